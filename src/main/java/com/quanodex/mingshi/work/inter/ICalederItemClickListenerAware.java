/*
 * Lets a holder be given the calendar item click listener that is declared in
 * CalenderWidgetsDelegate.
 */
package com.quanodex.mingshi.work.inter;

import com.quanodex.mingshi.work.widget.datetime.CalenderWidgetsDelegate;

public interface ICalederItemClickListenerAware {
    void setICalederItemClickListener(CalenderWidgetsDelegate.ICalederItemClickListener iCalederItemClickListener);
}
