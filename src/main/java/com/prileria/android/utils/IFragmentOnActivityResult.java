/*
 * Lets an implementer receive an activity result's request code, result code and Intent.
 */
package com.prileria.android.utils;

import android.content.Intent;

public interface IFragmentOnActivityResult
{
    public void onFragmentActivityResult(int requestCode, int resultCode, Intent data);
}
