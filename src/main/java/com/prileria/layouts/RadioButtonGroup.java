package com.prileria.layouts;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes compound buttons that need not share a parent act as one radio group: checking one
 * unchecks the others and tells the {@link IOnCheckedChangeListener} which button (by id) is now
 * checked.
 */
public class RadioButtonGroup {

    public interface IOnCheckedChangeListener {
        void onCheckedChanged(RadioButtonGroup radioGrp, int radioBtnId);
    }

    private final List<CompoundButton> buttons = new ArrayList<CompoundButton>();
    private IOnCheckedChangeListener onChangeListener;
    private boolean updating;

    public void setOnChangeListener(IOnCheckedChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Adds a button to the group. buttonListener (may be null) also hears every check change of
     * this button.
     */
    public void add(CompoundButton button, final CompoundButton.OnCheckedChangeListener buttonListener) {
        buttons.add(button);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonListener != null) {
                    buttonListener.onCheckedChanged(buttonView, isChecked);
                }
                if (!isChecked || updating) {
                    return;
                }
                updating = true;
                try {
                    for (CompoundButton other : buttons) {
                        if (other != buttonView) {
                            other.setChecked(false);
                        }
                    }
                } finally {
                    updating = false;
                }
                if (onChangeListener != null) {
                    onChangeListener.onCheckedChanged(RadioButtonGroup.this, buttonView.getId());
                }
            }
        });
    }
}
