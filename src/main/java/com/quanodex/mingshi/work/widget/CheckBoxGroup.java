package com.quanodex.mingshi.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A row of check boxes of which at most one is checked, like a radio group, except that the
 * checked box can be unchecked again, leaving none. Every change of a box is reported with the
 * box's id and whether it is now checked; a box unchecked because another was checked is not
 * reported.
 */
public class CheckBoxGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckBoxGroup group, int checkedId, boolean isChecked);
    }

    private OnCheckedChangeListener onCheckedChangeListener;
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (updating) {
                return;
            }
            if (isChecked) {
                uncheckOthers(buttonView.getId());
            }
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(CheckBoxGroup.this, buttonView.getId(), isChecked);
            }
        }
    };

    public CheckBoxGroup(Context context) {
        super(context);
        init();
    }

    public CheckBoxGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                hookButtons(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /** Checks the box with this id and unchecks the others. */
    public void check(int id) {
        View v = findViewById(id);
        if (v instanceof CompoundButton) {
            ((CompoundButton) v).setChecked(true);
            // Already checked: the change listener did not run, so the others are cleared here.
            uncheckOthers(id);
        }
    }

    /** Unchecks every box. */
    public void clearCheck() {
        for (CompoundButton button : buttons(this, new java.util.ArrayList<CompoundButton>())) {
            button.setChecked(false);
        }
    }

    /** The id of the checked box, or View.NO_ID. */
    public int getCheckedId() {
        for (CompoundButton button : buttons(this, new java.util.ArrayList<CompoundButton>())) {
            if (button.isChecked()) {
                return button.getId();
            }
        }
        return View.NO_ID;
    }

    private void uncheckOthers(int checkedId) {
        updating = true;
        try {
            for (CompoundButton button : buttons(this, new java.util.ArrayList<CompoundButton>())) {
                if (button.getId() != checkedId && button.isChecked()) {
                    // Like a radio group, only the newly checked box is reported.
                    button.setChecked(false);
                }
            }
        } finally {
            updating = false;
        }
    }

    private void hookButtons(View view) {
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }

    private static java.util.List<CompoundButton> buttons(View view, java.util.List<CompoundButton> out) {
        if (view instanceof CompoundButton) {
            out.add((CompoundButton) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                buttons(group.getChildAt(i), out);
            }
        }
        return out;
    }
}
