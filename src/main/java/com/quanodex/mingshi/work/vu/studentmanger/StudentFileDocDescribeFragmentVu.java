/*
 * Builds a page for entering a short record description, with a title bar offering Save. The
 * banner is given its title and Save label when inflated, and callers attach the back and save
 * click handlers through getBannerImpl. As the user types, a watcher shows how many of 20
 * characters remain. It disables Save whenever the box is empty and enables it otherwise.
 * getEditContent returns the typed text.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

public class StudentFileDocDescribeFragmentVu extends BannerOnePageVu {

    /**
     * Set in onCreateContentView; edit is the input box and hint is the remaining-count label.
     */
    private EditText edit;
    private TextView hint;

    public IBannerOnePagerImpl getBannerImpl() {
        return bannerImpl;
    }

    /**
     * Each method finds its button in the inflated banner, so calls must come after
     * onCreateBannerView.
     */
    private IBannerOnePagerImpl bannerImpl = new IBannerOnePagerImpl() {

        @Override
        public void setBackBtnClickListener(View.OnClickListener backClickListener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener funcClickListener) {
            view.findViewById(R.id.ctb_btn_func).setOnClickListener(funcClickListener);
        }

    };


    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_filedocdescriber);
        contentStub.inflate();
        edit = (EditText) view.findViewById(R.id.input);
        hint = (TextView) view.findViewById(R.id.recordNum);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // remaining characters out of 20; save is enabled only when text is present
                hint.setText(""+(20-s.length()));
                // The Save button's state follows each edit, for example going back to disabled
                // after the last character is deleted.
                if (s.length()==0){
                    TextView.class.cast(view.findViewById(R.id.ctb_btn_func)).setEnabled(false);
                }else {
                    TextView.class.cast(view.findViewById(R.id.ctb_btn_func)).setEnabled(true);
                }
            }
        });
    }

    public String getEditContent(){
        return edit.getText().toString();
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        bannerStub.inflate();
        // The banner's function button is given the Save label and the title is set to the record
        // description string, both right after inflation.
        TextView.class.cast(view.findViewById(R.id.ctb_btn_func)).setText(R.string.save);
        TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(R.string.recordDec);
    }
}
