/*
 * Lets the user edit one piece of text of at most 100 characters; the title and initial value come
 * in the intent extras. A live counter shows the current length against the limit. Saving trims
 * the text, refuses an empty result and returns it with RESULT_OK, while the title's back button
 * returns RESULT_CANCELED.
 */
package com.quanodex.ecdemo.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.ui.ActivityTransition;
import com.quanodex.ecdemo.ui.ECFragmentActivity;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.utils.SimpleTextWatcher;

/**
 * Edits one text setting (a group's name or notice). Extras: "edit_title" the screen's title and
 * "edit_default_data" the current text. "保存" returns RESULT_OK with the edited text in "result_data";
 * back returns RESULT_CANCELED.
 */
@ActivityTransition(ActivityTransition.SLIDE)
public class EditConfigureActivity extends ECFragmentActivity {

    public static final String EXTRA_EDIT_TITLE = "edit_title";
    public static final String EXTRA_EDIT_DEFAULT_DATA = "edit_default_data";
    public static final String EXTRA_RESULT_DATA = "result_data";

    /**
     * Enforced by the input filter and shown as the counter's denominator, so an 8-character text
     * reads "8/100".
     */
    private static final int MAX_LENGTH = 100;

    private EditText mContent;
    private TextView mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecdemo_edit_configure);
        onActivityCreate();

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.ecdemo_title_text)).setText(intent.getStringExtra(EXTRA_EDIT_TITLE));
        findViewById(R.id.ecdemo_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        TextView save = (TextView) findViewById(R.id.ecdemo_title_action);
        save.setText("保存");
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        mCount = (TextView) findViewById(R.id.ecdemo_edit_count);
        mContent = (EditText) findViewById(R.id.ecdemo_edit_content);
        // Typing or pasting past 100 characters is cut off by the filter, so the counter never
        // goes beyond 100/100.
        mContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        mContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        String data = intent.getStringExtra(EXTRA_EDIT_DEFAULT_DATA);
        if (data != null) {
            // Placing the cursor after the last character lets the user append straight away.
            mContent.setText(data);
            mContent.setSelection(mContent.getText().length());
        }
        // Needed even without a default text: the watcher fires only on changes, so with a null
        // default this call is what first shows 0/100.
        updateCount();
    }

    private void updateCount() {
        mCount.setText(mContent.getText().length() + "/" + MAX_LENGTH);
    }

    private void save() {
        // Trimming first means whitespace-only input counts as empty: "   " is refused, while "
        // abc " is returned as "abc".
        String text = mContent.getText().toString().trim();
        if (text.length() == 0) {
            ToastUtil.showMessage("不允许为空");
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_DATA, text);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
