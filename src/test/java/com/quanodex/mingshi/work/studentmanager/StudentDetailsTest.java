/*
 * Robolectric tests for the student details screen and for EditStudentExecutor, which saves one
 * edited field. The details screen is opened from a list row as a result request. Each field
 * editor it opens is captured in editing, and returnResult feeds the editor's result back so the
 * details show the new value. Values are read from the screen as the text that directly follows a
 * row's title.
 */
package com.quanodex.mingshi.work.studentmanager;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.app.communication.excutor.EditStudentExecutor;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudentDetailsTest extends StudentsTestBase {

    private static Activity details(Activity screen, int item, ShadowActivity.IntentForResult[] request) throws Exception {
        // Taps the row at item on the first page and stores the request in request[0]. It then
        // waits until the phone label is on screen, meaning the details have loaded.
        tap(page(screen, 0), item);
        Activity details = startedForResult(screen, request);
        waitUntil(() -> texts(details.getWindow().getDecorView()).contains("电话"));
        return details;
    }

    /** The editor the details screen started last. */
    private final ShadowActivity.IntentForResult[] editing = new ShadowActivity.IntentForResult[1];

    /** Taps the details row titled title, types value into the editor and saves. */
    private Activity edit(Activity details, String title, String value) throws Exception {
        rowTitled(details, title).performClick();
        // The editor's request overwrites editing[0], so its result must be returned before the
        // next edit starts.
        Activity input = startedForResult(details, editing);
        ((EditText) input.findViewById(R.id.o_edittext)).setText(value);
        input.findViewById(R.id.ctb_btn_func).performClick();
        return input;
    }

    private static String valueOf(Activity details, String title) {
        List<String> texts = texts(details.getWindow().getDecorView());
        // Relies on each value directly following its title in the texts gathered from the screen.
        return texts.get(texts.indexOf(title) + 1);
    }

    @Test
    public void detailsShowTheStudentAndAnEditedFieldIsKeptAndShownOnReturn() throws Exception {
        Activity screen = openStudentManager();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Row 1 is the second student: name, phone and sex are checked.
        Activity details = details(screen, 1, started);
        assertEquals("刘思思", valueOf(details, "学生姓名"));
        assertEquals("13500002002", valueOf(details, "电话"));
        assertEquals("女", valueOf(details, "性别"));
        details.finish();

        // The fourth row's student has ended classes and has a mother's phone number.
        details = details(screen, 3, started);
        assertEquals("周婷婷", valueOf(details, "学生姓名"));
        assertEquals("结课", valueOf(details, "状态"));
        assertEquals("13700002101", valueOf(details, "母亲电话"));

        // An empty value is not sent.
        Activity input = edit(details, "母亲电话", "");
        assertEquals("请输入母亲电话", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        input.finish();

        Activity mother = edit(details, "母亲电话", "13811112222");
        waitUntil(mother::isFinishing);
        // The editor's result goes back to the details, which then show the new number. The
        // backend keeps it under motherPhone for the student at index 3.
        returnResult(details, editing[0], mother);
        Activity shown = details;
        waitUntil(() -> "13811112222".equals(valueOf(shown, "母亲电话")));
        assertEquals("13811112222", backend.collection("students").get(3).get("motherPhone").getAsString());

        // A new name shows in the list once the details screen is left.
        Activity name = edit(details, "学生姓名", "周婷");
        waitUntil(name::isFinishing);
        returnResult(details, editing[0], name);
        // Going back finishes the details. Their result reaches the list screen, which then shows
        // the new name on the all page.
        details.findViewById(R.id.ctb_btn_back).performClick();
        assertTrue(details.isFinishing());
        returnResult(screen, started[0], details);
        PullToRefreshListView all = page(screen, 0);
        waitUntil(() -> names(all).contains("周婷"));
        assertEquals("周婷", backend.collection("students").get(3).get("name").getAsString());
    }

    @Test
    public void eachFieldIsSentUnderTheNameTheBackEndKeeps() throws Exception {
        openStudentManager();
        // Each row holds the edit type, the value sent and the backend field. An optional fourth
        // entry is the expected stored text, used when the backend keeps a display name instead of
        // the code sent, such as STOP_CLASS kept under statusName.
        Object[][] fields = {
                {EditStudentExecutor.EditType.name, "赵一", "name"},
                {EditStudentExecutor.EditType.contact, "13511110000", "contact"},
                {EditStudentExecutor.EditType.studentStatus, "STOP_CLASS", "statusName", "停课"},
                {EditStudentExecutor.EditType.enrolDate, "2024-02-01", "enrolDate"},
                {EditStudentExecutor.EditType.icCardNo, "IC9", "icCardNo"},
                {EditStudentExecutor.EditType.sex, "0", "sex"},
                {EditStudentExecutor.EditType.schoolName, "执信中学", "schoolName"},
                {EditStudentExecutor.EditType.gradeId, "G9", "gradeName", "初三"},
                {EditStudentExecutor.EditType.address, "越秀区", "address"},
                {EditStudentExecutor.EditType.bothday, "2009-01-01", "bothday"},
                {EditStudentExecutor.EditType.fatherName, "赵大", "fatherName"},
                {EditStudentExecutor.EditType.fatherPhone, "13900000009", "fatherPhone"},
                {EditStudentExecutor.EditType.motherName, "孙二", "motherName"},
                {EditStudentExecutor.EditType.notherPhone, "13700000009", "motherPhone"}};
        // The table must cover every EditType, so a new type fails this test until a row is added.
        assertEquals(EditStudentExecutor.EditType.values().length, fields.length);
        for (Object[] f : fields) {
            // Every edit targets the student with id 2003, which is index 2 of the backend's
            // student list.
            new EditStudentExecutor(ManagerApi.getEndpoint(), "2003", (EditStudentExecutor.EditType) f[0],
                    (String) f[1], AppHelper.getIUser().getToken()).execute();
            JsonObject st = backend.collection("students").get(2);
            // Compares against f[3] when present and otherwise against the value sent, with the
            // edit type as the failure message.
            assertEquals(f[0].toString(), f.length > 3 ? f[3] : f[1], st.get((String) f[2]).getAsString());
        }
    }
}
