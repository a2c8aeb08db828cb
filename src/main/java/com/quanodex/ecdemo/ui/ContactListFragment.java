package com.quanodex.ecdemo.ui;

/**
 * The contact lists' callback to the activity that hosts them in selection mode.
 */
public final class ContactListFragment {

    private ContactListFragment() {
    }

    /** Told the number of contacts selected after every selection change. */
    public interface OnContactClickListener {
        void onContactClick(int count);
    }
}
