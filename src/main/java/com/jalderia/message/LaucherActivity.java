/*
 * Activity that only forwards onCreate to the platform and sets no layout or state.
 */
package com.jalderia.message;

import android.app.Activity;
import android.os.Bundle;

public class LaucherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
