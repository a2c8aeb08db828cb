/*
 * A customer search screen: the banner holds the search box, and the content holds a label that
 * echoes the query, an empty-tips layout and a pull-to-refresh list of customers.
 * onCreateContentView creates the adapter that setData and addData write through, so both calls
 * need the content view to exist first. The listener setters reach mEditText, which
 * onCreateBannerView assigns, so they need the banner to exist. Each row is a MyAdapterVu, and
 * MyAdapter fills it from one CustomerEntity.
 */
package com.quanodex.mingshi.work.vu.subsecribermanager;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.BorderRelativeLayout;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.mvp.BasePresenterStatusAdapter;
import com.quanodex.mingshi.work.mvp.BaseVuStatus;

import java.util.ArrayList;
import java.util.List;

public class SubSecriberSearchFragmentVu
   extends BannerOnePageVu
{
   public LinearLayout empty_tips_linearlayout;
   public PullToRefreshListView listView;
   public MyAdapter adapter;
   public TextView searchContent;
   public EditText mEditText;
   private StringBuffer mSb;
   private List<CustomerEntity> mData;
   private View bannerView;

   /**
    * Clears the adapter's list before adding pData, so the list shows only the new rows, then
    * redraws.
    */
   public void setData( List<CustomerEntity> pData ) {
      adapter.getData().clear();
      adapter.getData().addAll(pData);
      adapter.notifyDataSetChanged();
   }

   /**
    * Keeps the rows already shown and adds pData after them, then redraws.
    */
   public void addData( List<CustomerEntity> pData ) {
      adapter.getData().addAll(pData);
      adapter.notifyDataSetChanged();
   }

   @Override
   protected void onCreateContentView( ViewStub contentStub ) {
      contentStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
      contentStub.inflate();

      searchContent = TextView.class.cast(view.findViewById(R.id.search_content));
      empty_tips_linearlayout = LinearLayout.class.cast(view.findViewById(R.id.empty_tips_linearlayout));
      listView = PullToRefreshListView.class.cast(view.findViewById(R.id.listview));
      listView.setBackgroundColor(0x00f0f0e0);

      // BOTH lets the list be pulled from the top and from the bottom.
      listView.setMode(PullToRefreshBase.Mode.BOTH);
      mData = new ArrayList<CustomerEntity>();
      adapter = new MyAdapter(mData, listView.getContext());
      listView.setAdapter(adapter);
   }

   @Override
   protected void onCreateBannerView( ViewStub bannerStub ) {
      bannerStub.setLayoutResource(R.layout.c_titlebar_search_1);
      bannerView = bannerStub.inflate();
      // Looked up from the page root rather than from bannerView, so the search_edit id must be
      // found under the page root once the banner is inflated.
      mEditText = EditText.class.cast(view.findViewById(R.id.search_edit));
   }

   public void addTextChangedListener( TextWatcher textwatcher ) {
      mEditText.addTextChangedListener(textwatcher);
   }

   public void addEditSetOnKeyListener( final View.OnKeyListener pKeyListenr ) {
      mEditText.setOnKeyListener(pKeyListenr);
   }

   /**
    * A new buffer is built on each call. For content abc the label reads 搜索 "abc"; a null content
    * appends the text null.
    */
   public void setSearchContent( String content ) {
      mSb = new StringBuffer();
      mSb.append("搜索").append(" ").append("\"").append(content).append("\"");
      searchContent.setText(mSb.toString());
   }

   /**
    * Finds the cancel button on each call, so the layout that holds cancleBtn must already be
    * inflated.
    */
   public void setCancleButtonClickListener( View.OnClickListener clickListener ) {
      view.findViewById(R.id.cancleBtn).setOnClickListener(clickListener);
   }

   /**
    * Supplies MyAdapterVu as the row view class and binds each row from the item at its position.
    */
   public static class MyAdapter
      extends BasePresenterStatusAdapter<CustomerEntity, MyAdapterVu>
   {

      public MyAdapter( List<CustomerEntity> data, Context ctx ) {
         super(data, ctx);
      }

      @Override
      protected Class<MyAdapterVu> getVuClass() {
         return MyAdapterVu.class;
      }

      @Override
      protected void onBindListItemVu( int position ) {
         vu.setEntity(getItem(position));
         if (position == data.size() - 1) vu.setViewBorderBottomPaddingLeft(0);
      }
   }

   /**
    * One list row, inflated from item_subsecriber, with six text fields filled from a
    * CustomerEntity.
    */
   public static class MyAdapterVu
      extends BaseVuStatus<CustomerEntity>
   {

      private TextView name;
      private TextView dealStatusName;
      private TextView campus;
      private TextView cusTypeName;
      private TextView cusOrgName;
      private TextView intentionOfTheCustomerName;

      @Override
      public void init( LayoutInflater layoutInflater, ViewGroup vg, CustomerEntity customer ) {
         // attachToRoot is false, so the row is returned unattached and the list adds it to vg
         // itself.
         view = layoutInflater.inflate(R.layout.item_subsecriber, vg, false);
         dealStatusName = TextView.class.cast(view.findViewById(R.id.dealStatusName));
         campus = TextView.class.cast(view.findViewById(R.id.BlCampusName));
         cusTypeName = TextView.class.cast(view.findViewById(R.id.cusTypeName));
         cusOrgName = TextView.class.cast(view.findViewById(R.id.cusOrgName));
         name = TextView.class.cast(view.findViewById(R.id.name));
         intentionOfTheCustomerName = TextView.class.cast(view.findViewById(R.id.intentionOfTheCustomerName));
      }

      /**
       * Does nothing unless the row root is a BorderRelativeLayout.
       */
      public void setViewBorderBottomPaddingLeft( int left ) {
         if (view instanceof BorderRelativeLayout) {
            BorderRelativeLayout.class.cast(view).setBorderBottomPaddingLeft(left);
         }
      }

      @Override
      public void setEntity( CustomerEntity customer ) {
         name.setText(StringUtils.retIsNotBlank(customer.getName()));
         dealStatusName.setText(StringUtils.retIsNotBlank(customer.getDealStatusName()));
         // Joins school and follower after a fixed prefix: school S and creator U give 当前跟进：S-U. A
         // null part shows as the text null, because string concatenation writes null that way.
         campus.setText(StringUtils.retIsNotBlank("当前跟进：" + customer.getBlSchoolName() + "-" + customer.getCreateUserName()));
         cusTypeName.setText(StringUtils.retIsNotBlank(customer.getCusTypeName()));
         cusOrgName.setText(StringUtils.retIsNotBlank(customer.getCusOrgName()));
         // The intention text is cleared for a null value. A value A is shown as A级.
         if (customer.getIntentionOfTheCustomerName() != null) {
            intentionOfTheCustomerName.setText(StringUtils.retIsNotBlank(customer.getIntentionOfTheCustomerName() + "级"));
         } else {
            intentionOfTheCustomerName.setText("");
         }
      }
   }
}
