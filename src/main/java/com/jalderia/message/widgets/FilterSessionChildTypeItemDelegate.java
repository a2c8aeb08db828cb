/*
 * Binds one row of the session-type filter popup to a SessionChildType. The constructor makes the
 * whole row clickable and reports the row's type to an ISelectFlagListener. The init methods look
 * up the icon, title and check-mark views by id, and the setters fill them in. Each init method
 * must run before its matching setter, because the view fields stay null until then. isShowSelect
 * toggles the check mark by comparing the row's type with the current selection.
 */
package com.jalderia.message.widgets;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FilterSessionChildTypeItemDelegate {
     private View view;
     private ImageView imageView;
     private TextView textView;
     private ImageView selectImageView;
     private SessionChildType mSessionChildType;

     /**
      * A null listener is allowed; taps on the row then do nothing.
      */
     public FilterSessionChildTypeItemDelegate(View view,final SessionChildType mSessionChildType,final ISelectFlagListener listener) {
          this.view = view;
          this.mSessionChildType = mSessionChildType;
          this.view.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if (listener != null) {
                         listener.onItemSelect(mSessionChildType);
                    }
               }
          });
     }

     public ImageView initPicLable(int id) {
          imageView = (ImageView) view.findViewById(id);
          return imageView;
     }

     public TextView initTitle(int id) {
          textView = (TextView) view.findViewById(id);
          return textView;
     }

     public ImageView initSelectImage(int id) {
          selectImageView = (ImageView) view.findViewById(id);
          return selectImageView;
     }

     public void setPicLable(int id) {
          imageView.setImageResource(id);
     }

     public void setTitle(String titleString) {
          this.textView.setText(titleString);
     }

     public void setTitle(Spanned Spanned) {
          this.textView.setText(Spanned);
     }
     public void setSelectImage(int id) {
          selectImageView.setImageResource(id);
     }
     private void setSelectImageVisibility(int visibility){
          selectImageView.setVisibility(visibility);
     }
     public static interface ISelectFlagListener {
          void onItemSelect(SessionChildType mChildType);
     }
     /**
      * INVISIBLE rather than GONE keeps the row's layout the same whether or not it is checked;
      * for example, the INOUT row shows its mark only when INOUT is passed.
      */
     public void isShowSelect(SessionChildType selectChildType) {
          if(mSessionChildType == selectChildType){
               setSelectImageVisibility(View.VISIBLE);
          }else{
               setSelectImageVisibility(View.INVISIBLE);
          }

     }

}
