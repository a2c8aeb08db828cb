/*
 * Implementers return the IFragmentOnActivityResult delegate that receives activity results.
 */
package com.prileria.android.utils;

public interface IGetFragmentOnActivityResult
{
    /**
     * Activity中的fragment的托管，一般是fragment必须的代理.
     */
    public IFragmentOnActivityResult getDelegate();
}
