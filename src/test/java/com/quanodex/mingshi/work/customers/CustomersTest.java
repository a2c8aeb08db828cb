/*
 * Robolectric tests that drive the customer screens the way a consultant would, through the
 * CustomerSteps helpers, and check list contents, toasts and the JSON records the fake `backend`
 * stores. Data loads asynchronously, so each check waits with `waitUntil` before asserting.
 * Screens the app launches are not started automatically: after a click, `startedBy` takes the
 * launch request and `start` builds the screen from its intent. `returnResult` later hands a
 * finished screen's result back using that request's code, so the `IntentForResult` must be kept
 * between those two calls.
 */
package com.quanodex.mingshi.work.customers;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.SpeechRecognizer;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CustomerRecordsLists;
import com.quanodex.mingshi.work.widget.wheel.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomersTest extends CustomerSteps {

    @Test
    public void theTabsListTheCustomersWhichTheSearchAndTheFilterNarrow() throws Exception {
        FragmentActivity customers = openCustomers();
        ViewPager pager = (ViewPager) customers.findViewById(R.id.viewpager);
        // Each tab fills from its own back-end load. The test waits for a non-empty list before it
        // compares the full order. Tabs 1 and 2 are only checked after the pager has been moved to
        // them.
        waitUntil(() -> !names(tab(customers, 0)).isEmpty());
        assertEquals(asList("黄女士", "孙女士", "周先生", "吴女士"), names(tab(customers, 0)));
        pager.setCurrentItem(1);
        waitUntil(() -> !names(tab(customers, 1)).isEmpty());
        assertEquals(asList("孙女士", "周先生"), names(tab(customers, 1)));
        pager.setCurrentItem(2);
        waitUntil(() -> !names(tab(customers, 2)).isEmpty());
        assertEquals(asList("林先生", "陈先生"), names(tab(customers, 2)));

        // Filter: calls in, followed by 王芳; the result shows on the first tab.
        customers.findViewById(R.id.saixuan).performClick();
        View filter = menuPage(customers, R.id.gv_2);
        waitUntil(() -> texts(filter).contains("高意向"));
        // Picking in a filter grid only marks a choice. Nothing is narrowed until the confirm
        // button is tapped.
        pick((GridView) filter.findViewById(R.id.gv_2), "来电");
        ((View) filter.findViewById(R.id.menu_item_value).getParent()).performClick();
        // The half-second idle lets the sliding menu move to its next page before that page's list
        // is looked for.
        idle(500);
        View people = menuPage(customers, R.id.listView1);
        waitUntil(() -> texts(people).contains("王芳"));
        pick((ListView) people.findViewById(R.id.listView1), "王芳");
        idle(500);
        // Confirming applies both choices together. That narrows tab 0 to a single customer, and
        // the pager must end on tab 0 as well.
        tap(filter, customers.getString(R.string.comfrime));
        waitUntil(() -> names(tab(customers, 0)).equals(asList("黄女士")));
        assertEquals(0, pager.getCurrentItem());

        // Search: several matches, then none, then one that opens its follow-ups.
        customers.findViewById(R.id.search_edit).performClick();
        // The search screen is started for a result. `started` is kept so that `returnResult` can
        // pass back the same request code later.
        ShadowActivity.IntentForResult started = startedBy(customers);
        Activity search = start(started.intent);
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.listview)).getRefreshableView();
        // Three searches run on one screen. Each one replaces the list rather than adding to it,
        // so the second search must leave the list empty.
        search(search, "女");
        waitUntil(() -> names(found).equals(asList("黄女士", "孙女士", "吴女士")));
        search(search, "赵");
        waitUntil(() -> names(found).isEmpty());
        search(search, "周");
        waitUntil(() -> names(found).equals(asList("周先生")));
        // `clickItem` counts header rows, so position 1 here is the single match that sits below
        // the pull-to-refresh list's header.
        clickItem(found, 1);
        // The search screen finishes with the chosen customer as its result. Handing that result
        // back makes the customer screen start the follow-up screen, which the next line collects.
        returnResult(search, started, customers);
        Activity notes = start(startedBy(customers).intent);
        waitUntil(() -> texts(notes.getWindow().getDecorView()).contains("预约周六来校试听"));
        assertTrue(texts(notes.getWindow().getDecorView()).contains("周先生"));
    }

    @Test
    public void anEmptiedSearchBoxSearchesWithoutTheLastKeyword() throws Exception {
        FragmentActivity customers = openCustomers();
        waitUntil(() -> !names(tab(customers, 0)).isEmpty());
        customers.findViewById(R.id.search_edit).performClick();
        Activity search = start(startedBy(customers).intent);
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.listview)).getRefreshableView();
        search(search, "周");
        waitUntil(() -> names(found).equals(asList("周先生")));
        search(search, "");
        waitUntil(() -> names(found).size() > 1);
        assertTrue(names(found).containsAll(asList("黄女士", "周先生")));
    }

    @Test
    public void aCustomerIsAddedWithChoicesFromTheDataDictionary() throws Exception {
        FragmentActivity customers = openCustomers();
        waitUntil(() -> !names(tab(customers, 0)).isEmpty());
        customers.findViewById(R.id.ctb_btn_func).performClick();
        ShadowActivity.IntentForResult started = startedBy(customers);
        Activity add = start(started.intent);
        View form = add.getWindow().getDecorView();

        // The two saves with a partly empty form give the name toast first and then the contact
        // toast. Validation checks the name before the contact and stops at the first gap.
        add.findViewById(R.id.ctb_btn_func).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        row(form, R.string.customername).setText("郑先生");
        add.findViewById(R.id.ctb_btn_func).performClick();
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        row(form, R.string.customermobile).setText("13600004010");

        add.findViewById(R.id.tv_xuantian).performClick();
        ((View) row(form, R.string.resoureType).getParent()).performClick();
        // Each choice row opens a list dialog when its parent is clicked. `pick` waits until the
        // dialog's list holds the entry before clicking it.
        pick("上门");
        ((View) row(form, R.string.customerScale).getParent()).performClick();
        pick("高意向");
        ((View) row(form, R.string.studentSex).getParent()).performClick();
        pick("女");
        row(form, R.string.studentName).setText("郑小文");
        row(form, R.string.cus_age).setText("40");
        add.findViewById(R.id.ctb_btn_func).performClick();

        returnResult(add, started, customers);
        // The new customer is listed first, ahead of the four customers loaded at the start.
        waitUntil(() -> names(tab(customers, 0)).equals(asList("郑先生", "黄女士", "孙女士", "周先生", "吴女士")));
        // The stored record holds the dictionary codes of the choices, not their labels. For
        // example, the chosen intention is stored as INT_HIGH.
        JsonObject saved = last("customers");
        assertEquals("13600004010", saved.get("contact").getAsString());
        assertEquals("RES_VISIT", saved.get("cusType").getAsString());
        assertEquals("INT_HIGH", saved.get("intentionOfTheCustomerId").getAsString());
        assertEquals("0", saved.get("pointialStudentSex").getAsString());
        assertEquals("郑小文", saved.get("pointialStudentName").getAsString());
        assertEquals("1003", saved.get("deliverTarget").getAsString());
    }

    @Test
    public void aCustomerWhosePhoneIsStoredIsRefusedWithTheReason() throws Exception {
        FragmentActivity customers = openCustomers();
        customers.findViewById(R.id.ctb_btn_func).performClick();
        Activity add = start(startedBy(customers).intent);
        row(add.getWindow().getDecorView(), R.string.customername).setText("吴先生");
        row(add.getWindow().getDecorView(), R.string.customermobile).setText("13600004003");
        add.findViewById(R.id.ctb_btn_func).performClick();
        // The duplicate-phone refusal comes back from the back-end, so the toast is waited for.
        // The screen stays open, and the collection still holds six records, so nothing was
        // written.
        waitUntil(() -> "该电话的客户已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals(6, backend.collection("customers").size());
    }

    @Test
    public void aCustomersDetailsAreEditedAndTheScreensBehindShowTheChange() throws Exception {
        FragmentActivity customers = openCustomers();
        waitUntil(() -> !names(tab(customers, 0)).isEmpty());
        // `openCustomer` records in `opened` how the follow-up screen was started. That value is
        // used at the end to return to the list.
        Activity notes = openCustomer(customers, 0, "周先生");
        notes.findViewById(R.id.ctb_btn_func).performClick();
        ShadowActivity.IntentForResult started = startedBy(notes);
        Activity info = start(started.intent);
        View form = info.getWindow().getDecorView();
        // The form fills from a back-end load. Waiting for the student name first ensures the
        // other rows are read only after they have been filled.
        waitUntil(() -> "周杰".contentEquals(row(form, R.string.studentName).getText()));
        assertEquals("中意向", row(form, R.string.customerScale).getText().toString());
        assertEquals("跟进中", row(form, R.string.statusName).getText().toString());

        row(form, R.string.customername).setText("周建国");
        ((View) row(form, R.string.customerScale).getParent()).performClick();
        pick("高意向");
        ((View) row(form, R.string.cus_sex).getParent()).performClick();
        pick("男");
        info.findViewById(R.id.ctb_btn_func).performClick();

        // The edited customer is the second record in the collection. The follow-up screen shows
        // the new name as soon as the result is handed back.
        returnResult(info, started, notes);
        assertEquals("保存成功!!", ShadowToast.getTextOfLatestToast());
        JsonObject saved = backend.collection("customers").get(1);
        assertEquals("周建国", saved.get("name").getAsString());
        assertEquals("INT_HIGH", saved.get("intentionOfTheCustomerId").getAsString());
        assertEquals("1", saved.get("sex").getAsString());
        assertTrue(texts(notes.getWindow().getDecorView()).contains("周建国"));

        // Back on the list, which reloads.
        notes.findViewById(R.id.ctb_btn_back).performClick();
        // The follow-up screen was started by the list through `openCustomer`, so its result goes
        // back with the request code kept in `opened`.
        returnResult(notes, opened, customers);
        waitUntil(() -> names(tab(customers, 0)).contains("周建国"));
    }

    @Test
    public void followUpsAreAddedTypedOrSpokenWithTheNextFollowUp() throws Exception {
        FragmentActivity customers = openCustomers();
        waitUntil(() -> !names(tab(customers, 0)).isEmpty());
        Activity notes = openCustomer(customers, 0, "周先生");
        // The remarks are listed newest first, so the later of the two existing notes comes first.
        waitUntil(() -> remarks(notes).equals(asList("试听后反馈良好,考虑报名", "预约周六来校试听")));

        // Typed: switch from the voice button to the text field, open the panel.
        assertTrue(notes.findViewById(R.id.button_speak).isShown());
        // This click swaps the voice button for the text field. Clicking the field then opens the
        // input panel, and the 700 ms idle lets its animation finish.
        notes.findViewById(R.id.iv_speach).performClick();
        notes.findViewById(R.id.fragment_subsecriber_notos_content_edit).performClick();
        idle(700);
        // Submitting checks for content before the follow-up type, so an empty note gives the
        // content toast and a filled one gives the type toast.
        notes.findViewById(R.id.edit_submit).performClick();
        assertEquals(notes.getString(R.string.no_content_to_submit), ShadowToast.getTextOfLatestToast());
        ((TextView) notes.findViewById(R.id.et_edit_content)).setText("电话沟通,家长同意来校");
        notes.findViewById(R.id.edit_submit).performClick();
        assertEquals("请先填写本次跟进方式!!", ShadowToast.getTextOfLatestToast());
        tap(notes.findViewById(R.id.voice_layout), notes.getString(R.string.follow_type_current));
        pick("电话");

        // The next follow-up: a visit (the appointment) on 15 January next year at 10:30.
        tap(notes.findViewById(R.id.voice_layout), notes.getString(R.string.follow_type_next));
        pick("上门");
        // Choosing a visit as the next follow-up opens a date-wheel popup. Year index 1 is matched
        // by the expected `year` (this year + 1), month index 0 by January, and day index 14 by
        // the 15th. Confirming opens a time popup whose two wheels are found by walking its views.
        // Their values 10 and 30 give 10:30, so the stored value is `year-01-15-10:30`.
        View date = popup().getContentView();
        ((WheelView) date.findViewById(R.id.year)).setCurrentItem(1);
        ((WheelView) date.findViewById(R.id.month)).setCurrentItem(0);
        ((WheelView) date.findViewById(R.id.day)).setCurrentItem(14);
        date.findViewById(R.id.btnConfirm).performClick();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        List<WheelView> time = wheels(popup().getContentView(), new ArrayList<>());
        time.get(0).setCurrentItem(10);
        time.get(1).setCurrentItem(30);
        tap(popup().getContentView(), "确定");
        notes.findViewById(R.id.edit_submit).performClick();
        waitUntil(() -> remarks(notes).contains("电话沟通,家长同意来校"));
        JsonObject typed = last("customerRecords");
        assertEquals("PHONE", typed.get("followType").getAsString());
        assertEquals("VISIT", typed.get("nextFollowupType").getAsString());
        assertEquals(year + "-01-15-10:30", typed.get("nextFollowupTime").getAsString());
        // The next follow-up time is also copied onto the customer's own record.
        assertEquals(year + "-01-15-10:30", backend.collection("customers").get(1).get("nextFollowupTime").getAsString());

        // Spoken: hold the voice button, say the note, let go, submit what was recognised.
        idle(700);
        notes.findViewById(R.id.iv_speach).performClick();
        // The fake media info gives the recording a length of 2000 ms. That length comes back as
        // `recordTimeLong` "2.0", in seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        SpeechRecognizer.queueRecognizedText("家长想了解暑假班");
        View speak = notes.findViewById(R.id.button_speak);
        long down = SystemClock.uptimeMillis();
        // Down and up are 2000 ms apart, with the clock idled over the same span. The button
        // therefore sees a two-second hold, after which the queued recognised text fills the
        // field.
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(2000);
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(700);
        assertEquals("家长想了解暑假班", ((TextView) notes.findViewById(R.id.et_edit_content)).getText().toString());
        notes.findViewById(R.id.edit_submit).performClick();
        // (Saved within the same second as the typed one, it may list before or after it.)
        waitUntil(() -> remarks(notes).contains("家长想了解暑假班"));
        JsonObject spoken = last("customerRecords");
        assertEquals("VOICE", spoken.get("callRecordType").getAsString());
        assertEquals("2.0", spoken.get("recordTimeLong").getAsString());
        // The voice file is stored under a name built from the new record's id, so it can only be
        // looked up after the record is saved.
        assertNotNull(backend.file("CUSTOMER_FOLLOW_VOICE_" + spoken.get("id").getAsString() + ".wav"));
    }

    /** The remarks the follow-up list shows, newest first. */
    private static List<String> remarks(Activity notes) {
        ListView list = ((PullToRefreshListView) notes.findViewById(R.id.listview)).getRefreshableView();
        List<String> out = new ArrayList<>();
        // Only `CustomerRecordsLists` items are collected, so any other adapter items (headers,
        // for example) are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CustomerRecordsLists) out.add(((CustomerRecordsLists) item).getRemark());
        }
        return out;
    }

    private JsonObject last(String collection) {
        // This takes the newest record of a collection. An empty collection makes `get(-1)` throw.
        List<JsonObject> records = backend.collection(collection);
        return records.get(records.size() - 1);
    }

    /**
     * The walk is depth-first in child order, so the wheels come back in layout order. In the time
     * popup that puts the hour wheel at index 0 and the minute wheel at index 1.
     */
    private static List<WheelView> wheels(View view, List<WheelView> out) {
        if (view instanceof WheelView) out.add((WheelView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheels(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static PopupWindow popup() {
        // This returns the latest popup shown. After the date is confirmed, that is the time popup
        // rather than the date popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aFilterChoiceLeftUnconfirmedIsDroppedAndTheSignedStatusListsSignedCustomers() throws Exception {
        FragmentActivity customers = openCustomers();
        waitUntil(() -> !names(tab(customers, 0)).isEmpty());
        customers.findViewById(R.id.saixuan).performClick();
        // The page is found through `gv_1`, and the intention grid `gv_3` is read from that same
        // page.
        View filter = menuPage(customers, R.id.gv_1);
        waitUntil(() -> texts(filter).contains("低意向"));
        pick((GridView) filter.findViewById(R.id.gv_3), "低意向");
        // Leaving with back instead of confirm drops the intention choice. The later confirm with
        // only the signed status then lists exactly the two signed customers.
        tap(filter, customers.getString(R.string.back));
        idle(500);

        customers.findViewById(R.id.saixuan).performClick();
        idle(500);
        pick((GridView) filter.findViewById(R.id.gv_1), "已签合同");
        tap(filter, customers.getString(R.string.comfrime));
        waitUntil(() -> names(tab(customers, 0)).equals(asList("林先生", "陈先生")));

        customers.findViewById(R.id.saixuan).performClick();
        idle(500);
        // Choosing "全部" clears the status, so only the intention choice narrows the last result.
        pick((GridView) filter.findViewById(R.id.gv_1), "全部");
        pick((GridView) filter.findViewById(R.id.gv_3), "低意向");
        tap(filter, customers.getString(R.string.comfrime));
        waitUntil(() -> names(tab(customers, 0)).equals(asList("吴女士")));
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    public void inLandscapeTheCustomerOpensBesideTheList() throws Exception {
        FragmentActivity customers = openCustomers();
        View right = customers.findViewById(R.id.ll_container_right);
        waitUntil(() -> !names(tab(customers, 0)).isEmpty());
        idle(500);
        // The first customer opens by itself.
        waitUntil(() -> texts(right).containsAll(asList("黄女士", "新增")));
        tapCustomer(customers, 0, "周先生");
        waitUntil(() -> texts(right).containsAll(asList("周先生", "预约周六来校试听")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
