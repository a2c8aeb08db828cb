/*
 * Builds the communication screen. The banner is a title bar that holds a two-button radio group,
 * and the content is an empty layout. A caller can link both radio buttons into a RadioButtonGroup
 * and check either one. The banner must be inflated before setRadioGroupListener, because that
 * method reads the children of group. setRadioGroupListener must in turn run before either checked
 * setter, because the setters use the buttons it stores.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.RadioButtonGroup;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

public class CommunicationFragmentVu extends BannerOnePageVu {

    @Bind(R.id.addBtn)
    public ImageButton groupChatBtn;

    RadioGroup group;

    private RadioButton radioButtonOneToOne;
    private RadioButton radioButtonOneToMany;

    /**
     * Unchecks the one-to-many button first and then checks the one-to-one button. Both fields
     * stay null until setRadioGroupListener has run.
     */
    public void setFirstBtnChecked() {
        radioButtonOneToMany.setChecked(false);
        radioButtonOneToOne.setChecked(true);
    }

    public void setSecondBtnChecked() {
        radioButtonOneToOne.setChecked(false);
        radioButtonOneToMany.setChecked(true);
    }

    /**
     * Takes child 0 of the inflated group as the one-to-one button and child 1 as the one-to-many
     * button, so the layout must keep that order. A new RadioButtonGroup gets onChangeListener,
     * and each button is added to it with checkedChangeListener.
     */
    public void setRadioGroupListener(RadioButtonGroup.IOnCheckedChangeListener onChangeListener, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        RadioButtonGroup radioGroup = new RadioButtonGroup();
        radioGroup.setOnChangeListener(onChangeListener);
        radioButtonOneToOne = (RadioButton) group.getChildAt(0);
        radioGroup.add(radioButtonOneToOne, checkedChangeListener);
        radioButtonOneToMany = (RadioButton) group.getChildAt(1);
        radioGroup.add(radioButtonOneToMany, checkedChangeListener);
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.f_emptycontent);
        contentStub.inflate();
        // Binding after the content is inflated lets ButterKnife find addBtn inside this.view.
        ButterKnife.bind(this, this.view);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_communication);
        bannerStub.inflate();
        // The radio group is looked up in the whole root view once the title bar is inflated, and
        // it stays null until this runs.
        group = (RadioGroup) this.view.findViewById(R.id.radioGroup);
    }

}
