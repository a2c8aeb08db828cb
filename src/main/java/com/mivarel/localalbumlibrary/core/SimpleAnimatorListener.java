package com.mivarel.localalbumlibrary.core;

import com.prileria.layouts.AnimatorListenerImpl;

/**
 * An animator listener with empty callbacks; override only those needed.
 */
public class SimpleAnimatorListener extends AnimatorListenerImpl {
}
