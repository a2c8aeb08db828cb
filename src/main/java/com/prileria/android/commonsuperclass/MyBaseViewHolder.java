package com.prileria.android.commonsuperclass;

/**
 * Base of the view holders that {@link MyBaseAdapter} keeps as the tag of each row view.
 */
public class MyBaseViewHolder {
}
