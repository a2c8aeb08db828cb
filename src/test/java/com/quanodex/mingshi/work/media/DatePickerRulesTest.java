/*
 * Opens the follow-up date picker for 陈小明 and checks the day wheel against java.time for every
 * month of this year and next. It also checks that a day past the end of a shorter month is moved
 * back to that month's last day. Relies on the MediaSteps helpers.
 */
package com.quanodex.mingshi.work.media;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.widget.wheel.WheelView;

import org.junit.Test;

import java.time.YearMonth;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class DatePickerRulesTest extends MediaSteps {

    @Test
    public void theDayWheelHoldsTheChosenMonthsDaysAndKeepsTheDayInsideIt() throws Exception {
        Activity followUps = action(studentList(), "陈小明", R.id.pop_item_student_hfjl);
        followUps.findViewById(R.id.ctb_btn_func).performClick();
        Activity add = next();
        infoRow(add, "回访日期").performClick();
        View picker = popup();
        WheelView year = (WheelView) picker.findViewById(R.id.year);
        WheelView month = (WheelView) picker.findViewById(R.id.month);
        WheelView day = (WheelView) picker.findViewById(R.id.day);
        // This year and the next, every month (whatever day of the month today is).
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Year index 0 is this year and index 1 is next year.
        for (int y = 0; y < 2; y++) {
            year.setCurrentItem(y);
            for (int m = 0; m < 12; m++) {
                month.setCurrentItem(m);
                // A leap-year February must give 29 items, other Februaries 28.
                assertEquals(thisYear + y + "-" + (m + 1), YearMonth.of(thisYear + y, m + 1).lengthOfMonth(),
                        day.getViewAdapter().getItemsCount());
            }
        }

        // The 31st of January moved to April is the 30th.
        year.setCurrentItem(1);
        month.setCurrentItem(0);
        // Indices start at 0, so 30 is the 31st of January.
        day.setCurrentItem(30);
        month.setCurrentItem(3);
        // April has 30 days, so the day moves to index 29, the 30th.
        assertEquals(29, day.getCurrentItem());
        picker.findViewById(R.id.btnConfirm).performClick();
        // The chosen date is written as year, month and day, with the month and day padded to two
        // digits.
        assertEquals((thisYear + 1) + "-04-30", ((TextView) infoRow(add, "回访日期").findViewById(R.id.menu_item_value)).getText().toString());
    }
}
