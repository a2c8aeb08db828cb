package com.quanodex.mingshi.work.widget.datetime;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A date picker dialog: a header with the weekday, month, day and year of the chosen date, and
 * below it either a list of month grids (tap a day) or a list of years (tap the year in the
 * header). The layout, the animator that switches the two lists, the year item layout and the
 * header text views are given by resource id with the init* calls; a missing piece is made in
 * code. The chosen date goes to the {@link OnDateSetListener} (month 0-based).
 */
public class DatePickerDialog extends DialogFragment implements DatePickerController, View.OnClickListener {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }

    /** Told whenever the chosen date changes. */
    interface OnDateChangedListener {
        void onDateChanged();
    }

    private static final int MONTH_AND_DAY_VIEW = 0;
    private static final int YEAR_VIEW = 1;
    private static final int DEFAULT_MIN_YEAR = 1900;
    private static final int DEFAULT_MAX_YEAR = 2100;

    private OnDateSetListener onDateSetListener;
    private final Calendar calendar = Calendar.getInstance();
    private final Set<OnDateChangedListener> listeners = new HashSet<OnDateChangedListener>();
    private boolean vibrate = true;
    private boolean closeOnSingleTapDay;
    private int minYear = DEFAULT_MIN_YEAR;
    private int maxYear = DEFAULT_MAX_YEAR;
    private int preWeek;
    private int suffixWeek;

    private int mainLayoutId;
    private int animatorId;
    private int yearItemLayoutId;
    private int yearTextViewId;
    private int monthTextViewId;
    private int dayTextViewId;
    private int dayOfWeekTextViewId;

    private ViewAnimator animator;
    private TextView yearView;
    private TextView monthView;
    private TextView dayView;
    private TextView dayOfWeekView;
    private ListView dayPicker;
    private ListView yearPicker;
    private SimpleMonthAdapter monthAdapter;

    public DatePickerDialog() {
    }

    /** month is 0-based. */
    public static DatePickerDialog newInstance(OnDateSetListener onDateSetListener, int year, int month, int day,
            boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.onDateSetListener = onDateSetListener;
        dialog.calendar.set(Calendar.YEAR, year);
        dialog.calendar.set(Calendar.MONTH, month);
        dialog.calendar.set(Calendar.DAY_OF_MONTH, day);
        dialog.vibrate = vibrate;
        return dialog;
    }

    public DatePickerDialog initMainLayout(int layoutId) {
        this.mainLayoutId = layoutId;
        return this;
    }

    public DatePickerDialog initAnimator(int animatorId) {
        this.animatorId = animatorId;
        return this;
    }

    public DatePickerDialog initYearItemView(int layoutId) {
        this.yearItemLayoutId = layoutId;
        return this;
    }

    public DatePickerDialog initYearTextView(int id) {
        this.yearTextViewId = id;
        return this;
    }

    public DatePickerDialog initMonthTextView(int id) {
        this.monthTextViewId = id;
        return this;
    }

    public DatePickerDialog initDayTextView(int id) {
        this.dayTextViewId = id;
        return this;
    }

    public DatePickerDialog initDayOfWeekTextView(int id) {
        this.dayOfWeekTextViewId = id;
        return this;
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    /** With true, tapping a day sets the date and closes the dialog. */
    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        this.closeOnSingleTapDay = closeOnSingleTapDay;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /** Extra weeks of the next month shown under each month grid. */
    public void setSuffixweek(int suffixWeek) {
        this.suffixWeek = Math.max(0, suffixWeek);
    }

    /** Extra weeks of the previous month shown above each month grid. */
    public void setPreweek(int preWeek) {
        this.preWeek = Math.max(0, preWeek);
    }

    /** The years that can be chosen; the chosen date is moved into them. */
    public void setYearRange(int minYear, int maxYear) {
        if (maxYear < minYear) {
            throw new IllegalArgumentException("maxYear < minYear");
        }
        this.minYear = minYear;
        this.maxYear = maxYear;
        int year = calendar.get(Calendar.YEAR);
        if (year < minYear || year > maxYear) {
            setYearKeepingDay(Math.max(minYear, Math.min(maxYear, year)));
            fixDay();
        }
        if (dayPicker != null) {
            monthAdapter.notifyDataSetChanged();
            refreshYears();
        }
    }

    // ---------------------------------------------------------------- dialog

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            calendar.setTimeInMillis(savedInstanceState.getLong("date", calendar.getTimeInMillis()));
            vibrate = savedInstanceState.getBoolean("vibrate", vibrate);
            closeOnSingleTapDay = savedInstanceState.getBoolean("closeOnSingleTapDay", closeOnSingleTapDay);
            minYear = savedInstanceState.getInt("minYear", minYear);
            maxYear = savedInstanceState.getInt("maxYear", maxYear);
            preWeek = savedInstanceState.getInt("preWeek", preWeek);
            suffixWeek = savedInstanceState.getInt("suffixWeek", suffixWeek);
            mainLayoutId = savedInstanceState.getInt("mainLayoutId", mainLayoutId);
            animatorId = savedInstanceState.getInt("animatorId", animatorId);
            yearItemLayoutId = savedInstanceState.getInt("yearItemLayoutId", yearItemLayoutId);
            yearTextViewId = savedInstanceState.getInt("yearTextViewId", yearTextViewId);
            monthTextViewId = savedInstanceState.getInt("monthTextViewId", monthTextViewId);
            dayTextViewId = savedInstanceState.getInt("dayTextViewId", dayTextViewId);
            dayOfWeekTextViewId = savedInstanceState.getInt("dayOfWeekTextViewId", dayOfWeekTextViewId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("date", calendar.getTimeInMillis());
        outState.putBoolean("vibrate", vibrate);
        outState.putBoolean("closeOnSingleTapDay", closeOnSingleTapDay);
        outState.putInt("minYear", minYear);
        outState.putInt("maxYear", maxYear);
        outState.putInt("preWeek", preWeek);
        outState.putInt("suffixWeek", suffixWeek);
        outState.putInt("mainLayoutId", mainLayoutId);
        outState.putInt("animatorId", animatorId);
        outState.putInt("yearItemLayoutId", yearItemLayoutId);
        outState.putInt("yearTextViewId", yearTextViewId);
        outState.putInt("monthTextViewId", monthTextViewId);
        outState.putInt("dayTextViewId", dayTextViewId);
        outState.putInt("dayOfWeekTextViewId", dayOfWeekTextViewId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        Context context = inflater.getContext();
        View root = mainLayoutId != 0 ? inflater.inflate(mainLayoutId, container, false) : null;
        LinearLayout fallback = null;
        if (root == null || !(root instanceof ViewGroup)) {
            fallback = new LinearLayout(context);
            fallback.setOrientation(LinearLayout.VERTICAL);
            fallback.setBackgroundColor(Color.WHITE);
            root = fallback;
        }
        yearView = findText(root, yearTextViewId);
        monthView = findText(root, monthTextViewId);
        dayView = findText(root, dayTextViewId);
        dayOfWeekView = findText(root, dayOfWeekTextViewId);
        View found = animatorId != 0 ? root.findViewById(animatorId) : null;
        animator = found instanceof ViewAnimator ? (ViewAnimator) found : null;

        ViewGroup rootGroup = (ViewGroup) root;
        if (dayOfWeekView == null || monthView == null || dayView == null || yearView == null) {
            rootGroup.addView(buildHeader(context), 0);
        }
        if (animator == null) {
            animator = new AccessibleDateAnimator(context);
            rootGroup.addView(animator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 320)));
        }
        animator.removeAllViews();

        monthAdapter = new SimpleMonthAdapter(context, this);
        dayPicker = new ListView(context);
        dayPicker.setDivider(null);
        dayPicker.setVerticalScrollBarEnabled(false);
        dayPicker.setAdapter(monthAdapter);
        animator.addView(dayPicker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        yearPicker = new ListView(context);
        yearPicker.setDivider(null);
        yearPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tryVibrate();
                onYearSelected(minYear + position);
            }
        });
        refreshYears();
        animator.addView(yearPicker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        if (!closeOnSingleTapDay) {
            TextView done = new TextView(context);
            done.setText("确定");
            done.setGravity(Gravity.CENTER);
            done.setTextColor(Color.parseColor("#3F9BF0"));
            done.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            done.setPadding(0, dp(context, 12), 0, dp(context, 12));
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDateSetAndDismiss();
                }
            });
            rootGroup.addView(done);
        }

        yearView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        dayView.setOnClickListener(this);
        showView(MONTH_AND_DAY_VIEW);
        updateDisplay();
        return root;
    }

    @Override
    public void onClick(View v) {
        tryVibrate();
        showView(v == yearView ? YEAR_VIEW : MONTH_AND_DAY_VIEW);
    }

    // ---------------------------------------------------------------- DatePickerController

    @Override
    public int getMaxYear() {
        return maxYear;
    }

    @Override
    public int getMinYear() {
        return minYear;
    }

    @Override
    public int getPreWeek() {
        return preWeek;
    }

    @Override
    public int getSuffixWeek() {
        return suffixWeek;
    }

    @Override
    public void onYearSelected(int year) {
        setYearKeepingDay(year);
        fixDay();
        updateDisplay();
        showView(MONTH_AND_DAY_VIEW);
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        updateDisplay();
        if (closeOnSingleTapDay) {
            notifyDateSetAndDismiss();
        }
    }

    @Override
    public void registerOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void tryVibrate() {
        if (!vibrate || getActivity() == null) {
            return;
        }
        try {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(5);
            }
        } catch (SecurityException e) {
            // The app may lack the VIBRATE permission; picking works without it.
        }
    }

    @Override
    public SimpleMonthAdapter.CalendarDay getSelectedDay() {
        return new SimpleMonthAdapter.CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public int getFirstDayOfWeek() {
        return calendar.getFirstDayOfWeek();
    }

    // ---------------------------------------------------------------- helpers

    private void notifyDateSetAndDismiss() {
        if (onDateSetListener != null) {
            onDateSetListener.onDateSet(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
        dismissAllowingStateLoss();
    }

    /** Sets the year, moving e.g. Feb 29 to Feb 28 instead of rolling into March. */
    private void setYearKeepingDay(int year) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** Moves e.g. Feb 29 to Feb 28 after a year change. */
    private void fixDay() {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar probe = (Calendar) calendar.clone();
        probe.set(Calendar.DAY_OF_MONTH, 1);
        int max = probe.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day > max) {
            calendar.set(Calendar.DAY_OF_MONTH, max);
        }
    }

    private void showView(int which) {
        if (animator == null) {
            return;
        }
        animator.setDisplayedChild(which);
        if (yearView != null) yearView.setSelected(which == YEAR_VIEW);
        if (monthView != null) monthView.setSelected(which == MONTH_AND_DAY_VIEW);
        if (dayView != null) dayView.setSelected(which == MONTH_AND_DAY_VIEW);
        if (which == YEAR_VIEW) {
            yearPicker.setSelectionFromTop(calendar.get(Calendar.YEAR) - minYear, dp(yearPicker.getContext(), 120));
        } else {
            dayPicker.setSelection(monthAdapter.positionOf(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
        }
    }

    private void updateDisplay() {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        if (dayOfWeekView != null) {
            dayOfWeekView.setText(weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        }
        if (monthView != null) monthView.setText((calendar.get(Calendar.MONTH) + 1) + "月");
        if (dayView != null) dayView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        if (yearView != null) yearView.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        if (animator instanceof AccessibleDateAnimator) {
            ((AccessibleDateAnimator) animator).setDateMillis(calendar.getTimeInMillis());
        }
        for (OnDateChangedListener listener : new ArrayList<OnDateChangedListener>(listeners)) {
            listener.onDateChanged();
        }
    }

    private void refreshYears() {
        if (yearPicker == null) {
            return;
        }
        List<String> years = new ArrayList<String>();
        for (int y = minYear; y <= maxYear; y++) {
            years.add(String.valueOf(y));
        }
        final int itemLayout = yearItemLayoutId != 0 ? yearItemLayoutId : android.R.layout.simple_list_item_1;
        yearPicker.setAdapter(new ArrayAdapter<String>(yearPicker.getContext(), itemLayout, years) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
                TextView text = firstText(view);
                if (text != null) {
                    text.setText(getItem(position));
                    text.setGravity(Gravity.CENTER);
                    boolean selected = minYear + position == calendar.get(Calendar.YEAR);
                    text.setSelected(selected);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 22 : 16);
                }
                return view;
            }
        });
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = firstText(group.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static TextView findText(View root, int id) {
        if (id == 0) {
            return null;
        }
        View v = root.findViewById(id);
        return v instanceof TextView ? (TextView) v : null;
    }

    /** A header made in code for a layout that lacks the header text views. */
    private View buildHeader(Context context) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        header.setBackgroundColor(Color.parseColor("#3F9BF0"));
        header.setPadding(0, dp(context, 10), 0, dp(context, 10));
        dayOfWeekView = headerText(context, 14);
        header.addView(dayOfWeekView);
        LinearLayout monthDay = new LinearLayout(context);
        monthDay.setGravity(Gravity.CENTER);
        monthView = headerText(context, 28);
        dayView = headerText(context, 28);
        dayView.setPadding(dp(context, 6), 0, 0, 0);
        monthDay.addView(monthView);
        monthDay.addView(dayView);
        header.addView(monthDay);
        yearView = headerText(context, 18);
        header.addView(yearView);
        return header;
    }

    private static TextView headerText(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
