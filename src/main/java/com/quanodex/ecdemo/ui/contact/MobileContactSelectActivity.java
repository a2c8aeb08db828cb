/*
 * The activity hosts the customer fragment. The fragment reports its selection count through
 * onContactClick, which sets the label of the confirm button and whether it is enabled. On
 * confirm, the activity takes the selected rows from the static LinkCustormersFragment.positions
 * and finds the fragment's ListView by walking its view tree. For each row it reads the contactid
 * of the adapter's item. Back returns RESULT_CANCELED with no data.
 */
package com.quanodex.ecdemo.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragment.LinkCustormersFragment;
import com.quanodex.ecdemo.ui.ActivityTransition;
import com.quanodex.ecdemo.ui.ContactListFragment;
import com.quanodex.ecdemo.ui.ECFragmentActivity;
import com.quanodex.mingshi.work.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks customers from the customer list (LinkCustormersFragment in selection mode). "确定" returns
 * RESULT_OK with the picked customers' phone numbers, comma-separated, in "result_data".
 */
@ActivityTransition(ActivityTransition.PUSH_UP)
public class MobileContactSelectActivity extends ECFragmentActivity implements ContactListFragment.OnContactClickListener {

    public static final String EXTRA_RESULT_DATA = "result_data";

    private TextView mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list fragment reads its mode from this activity's intent.
        getIntent().putExtra("type", LinkCustormersFragment.TYPE_SELECT);
        // The extra is added before super.onCreate, so the intent already holds it when the
        // fragment reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecdemo_fragment_activity);
        onActivityCreate();

        ((TextView) findViewById(R.id.ecdemo_title_text)).setText("选择客户");
        findViewById(R.id.ecdemo_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        mConfirm = (TextView) findViewById(R.id.ecdemo_title_action);
        mConfirm.setVisibility(View.VISIBLE);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The button starts disabled and labelled "确定", before anything is picked.
        onContactClick(0);

        // On recreation the fragment manager restores the fragment itself, and adding another
        // would put a second list in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ecdemo_fragment_container, new LinkCustormersFragment())
                    .commit();
        }
    }

    @Override
    public void onContactClick(int count) {
        // A count of 3 gives an enabled "确定(3)"; a count of 0 gives a disabled "确定".
        mConfirm.setEnabled(count > 0);
        mConfirm.setText(count > 0 ? "确定(" + count + ")" : "确定");
    }

    private void confirm() {
        List<String> numbers = new ArrayList<String>();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ecdemo_fragment_container);
        ListView listView = fragment == null ? null : findListView(fragment.getView());
        // positions is a static field, not state of this activity. When it is null, numbers stays
        // empty and the toast below is shown.
        List<Integer> positions = LinkCustormersFragment.positions;
        if (listView != null && listView.getAdapter() != null && positions != null) {
            ListAdapter adapter = listView.getAdapter();
            int headers = listView.getHeaderViewsCount();
            for (Integer position : positions) {
                // The stored positions don't count header rows, but the ListView's adapter lists
                // the headers first. With one header, position 0 is therefore adapter item 1.
                int index = headers + position;
                // Positions outside the adapter are skipped without notice.
                if (index < 0 || index >= adapter.getCount()) {
                    continue;
                }
                Object item = adapter.getItem(index);
                // Items that aren't ECContacts, or whose contactid is empty, add nothing.
                if (item instanceof ECContacts && !TextUtils.isEmpty(((ECContacts) item).getContactid())) {
                    numbers.add(((ECContacts) item).getContactid());
                }
            }
        }
        // When no number was collected, the activity stays open and shows a toast.
        if (numbers.isEmpty()) {
            ToastUtil.showMessage(R.string.mobile_list_empty);
            return;
        }
        Intent data = new Intent();
        // Picks with the numbers "111" and "222" give the string "111,222".
        data.putExtra(EXTRA_RESULT_DATA, TextUtils.join(",", numbers));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /** The first ListView in the view tree. */
    private static ListView findListView(View view) {
        // The search is depth first with children in index order, so it returns the first ListView
        // it reaches. A null view matches neither instanceof test and gives null.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
