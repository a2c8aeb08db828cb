package com.prileria.layouts.slidingmenu;

/**
 * Receives the choices of a sliding filter menu when the user confirms it. The values and their
 * order are defined by each menu.
 */
public interface ISlidingMenuListener {

    void onSelector(String... data);
}
