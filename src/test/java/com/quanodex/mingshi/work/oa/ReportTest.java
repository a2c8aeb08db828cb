/*
 * Tests the report screen. An allowed user gets a WebView loaded with the report URL carrying the
 * user's token. Because the WebView renders nothing here, the test fetches that URL over HTTP to
 * check the figures. A second account gets a text message instead of any WebView. The other test
 * expires the backend's tokens, reports the page as finished on the login page, and expects a new
 * login and a reload with the fresh token.
 */
package com.quanodex.mingshi.work.oa;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.ReportFormFragment;
import com.quanodex.mingshi.work.utils.AppHelper;

import org.junit.Test;

import static com.quanodex.mingshi.work.oa.WebPageTest.fetch;
import static com.quanodex.mingshi.work.oa.WebPageTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends OaSteps {

    @Test
    public void theReportShowsTheBackEndsFiguresAndAStaffWithoutTheRightIsToldSo() throws Exception {
        Activity report = openScreen(mainAs("13800000001", "123456"), ReportFormFragment.class);
        waitUntil(() -> report.findViewById(R.id.webView1) != null);
        WebView web = (WebView) report.findViewById(R.id.webView1);
        assertEquals("经营指标", ((TextView) report.findViewById(R.id.ctb_title_label)).getText().toString());
        // The loaded URL is the backend base plus "web/report?token=" and the current user's
        // token.
        assertEquals(backend.baseUrl() + "web/report?token=" + AppHelper.getIUser().getToken(), loaded(web));
        String html = fetch(loaded(web));
        assertTrue(html, html.contains("<td>合同数</td><td>3</td>") && html.contains("<td>待审批</td><td>2</td>"));

        // Logs in again as the second account, whose report screen shows no WebView.
        Activity teacher = openScreen(mainAs("13800000002", "654321"), ReportFormFragment.class);
        assertEquals(null, teacher.findViewById(R.id.webView1));
        assertTrue(texts(teacher.getWindow().getDecorView()).contains("您的用户权限不能查看报表功能,请联系管理员开通!"));
    }

    @Test
    public void anExpiredReportLogsInAgainAndReloadsWithTheNewToken() throws Exception {
        Activity report = openScreen(mainAs("13800000001", "123456"), ReportFormFragment.class);
        waitUntil(() -> report.findViewById(R.id.webView1) != null);
        WebView web = (WebView) report.findViewById(R.id.webView1);
        String first = loaded(web);

        // After expiry the old URL answers with the expired-login text instead of figures.
        backend.expireTokens();
        assertTrue(fetch(first).contains("登录已过期"));
        // Robolectric does not finish pages on its own, so the client is called with the login
        // page URL, which is what the screen reacts to.
        shadowOf(web).getWebViewClient().onPageFinished(web, backend.baseUrl() + "report/login.html");
        waitUntil(() -> !first.equals(loaded(web)));
        assertEquals(backend.baseUrl() + "web/report?token=" + AppHelper.getIUser().getToken(), loaded(web));
        // The reload uses a token the backend currently accepts, and the figures come back.
        assertTrue(backend.tokens().contains(AppHelper.getIUser().getToken()));
        assertTrue(fetch(loaded(web)).contains("<td>合同数</td><td>3</td>"));
    }
}
