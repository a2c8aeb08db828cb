/*
 * Adds a boolean validateValue check to the IBannerOnePageListener callbacks.
 */
package com.quanodex.mingshi.work.inter;

/**
 * 添加学生监听器接口
 */
public interface IAddSubSecriberListener extends IBannerOnePageListener{
    public boolean validateValue();
}
