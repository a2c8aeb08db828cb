/*
 * Builds a one-page screen where the user types a single piece of text under a title bar.
 * onCreateBannerView inflates a bar with a back button, a title and a text function button.
 * onCreateContentView inflates the edit box and lets a tap on the surrounding area close the
 * keyboard. Callers set up the bar through getIBannerOnePageListener and set hint, starting text,
 * length limit and digit-only input through the public methods. They read the result back with
 * getInfoContent. Every method that touches mEditText needs onCreateContentView to have run first,
 * or it throws a NullPointerException.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prileria.layouts.BorderEditText;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.utils.CommonUtil;

/**
 * 输入描述 (电话  地址等)
 */
public class InputInfoFragmentVu extends BannerOnePageVu{

    /**
     * Assigned only in onCreateContentView; until then it is null.
     */
    private BorderEditText mEditText;

    /**
     * Each method looks its view up again from the inflated root, so it works only once the banner
     * layout has been inflated.
     */
    private IBannerOnePagerImpl IBannerOnePageListener = new IBannerOnePagerImpl() {

        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener,int imageId) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
        }

        @Override
        public void setTitleLable(int text) {
            TextView titleLable = TextView.class.cast(view.findViewById(R.id.ctb_title_label));
            titleLable.setText(text);
        }

        @Override
        public void setTitleLable(String text) {
            TextView titleLable = TextView.class.cast(view.findViewById(R.id.ctb_title_label));
            titleLable.setText(text);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener funcClickListener,int resID) {
            // The function button in this bar layout is a TextView, so resID is used as the
            // button's label text.
            view.findViewById(R.id.ctb_btn_func).setOnClickListener(funcClickListener);
            TextView fuctBtn = TextView.class.cast(view.findViewById(R.id.ctb_btn_func));
            fuctBtn.setText(resID);
        }

    };

    public IBannerOnePagerImpl getIBannerOnePageListener() {
        return IBannerOnePageListener;
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.o_inputedittext);
        // The stub's views are not in the hierarchy until inflate runs, so the findViewById calls
        // below must come after it.
        contentStub.inflate();
        mEditText = (BorderEditText) view.findViewById(R.id.o_edittext);

        // tapping outside the edit box hides the soft keyboard
        view.findViewById(R.id.outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard through the tapped view's window token, which is the same
                // window the edit box is in; flag 0 asks for no special behaviour.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(v.getContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
            }
        });
    }

    public String getInfoContent(){
        return mEditText.getText().toString();
    }
    public EditText getEditText(){
        return mEditText;
    }
    public void putInfoEditHint(String id){
        // The prompt is the waitInput string with id appended directly, with no separator between
        // them.
        mEditText.setHint(mEditText.getContext().getResources().getString(R.string.waitInput)+id);
    }

    public void putInfoEditHint(int id){
        // Both the prompt and id are string resources, joined the same way as the String overload.
        mEditText.setHint(mEditText.getContext().getResources().getString(R.string.waitInput)+mEditText.getContext().getResources().getString(id));
    }
    public void putInfoEditContent(String string){
        CommonUtil.setEditTextContent(mEditText,string);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        bannerStub.inflate();
    }

    public void putEditNumLength(int num){
        // Replaces the whole filter array, so any filter set earlier on this box is dropped; num
        // is the maximum character count.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
    }

    public void setEditInputNum(){
        // The arguments allow no sign and allow a decimal point, so the box accepts digits and one
        // '.' but no minus sign.
        mEditText.setKeyListener(new DigitsKeyListener(false,true));
    }
}
