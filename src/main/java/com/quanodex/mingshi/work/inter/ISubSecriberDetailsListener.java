/*
 * Extends IBannerOnePageListener for a details page with two checkable buttons. It covers checking
 * either button and wiring a RadioButtonGroup listener together with a CompoundButton listener. It
 * also covers building the pager adapter from a support FragmentManager and setting the visibility
 * of the function button.
 */
package com.quanodex.mingshi.work.inter;

import android.support.v4.app.FragmentManager;
import android.widget.CompoundButton;

import com.prileria.layouts.RadioButtonGroup;

/**
 * 客户详情页面的点监听接口实现
 */
public interface ISubSecriberDetailsListener extends IBannerOnePageListener{

    public void setFirstBtnChecked() ;

    public void setSecondBtnChecked() ;

    public void setRadioGroupListener(RadioButtonGroup.IOnCheckedChangeListener iOnCheckedListener, CompoundButton.OnCheckedChangeListener onCheckedChanged) ;

    public void setFragmentViewPagerAdapter(FragmentManager fragmentManager) ;

    public void setFunckButtonVisibility(int visibility) ;
}
