/*
 * Shows the reporting page in an embedded web view, or an empty-state screen if the user's menu
 * has no report entry. onActivityCreated builds the page address from the API endpoint, the menu
 * entry's relative URL and the user's token, and hosts a WebViewFragment whose URL changes come
 * back to onUrlChanged. When the report login page appears, onUrlChanged clears isTokenLoaded and
 * starts a silent re-authentication. The resulting RestartLoginEvent, delivered to
 * loginedListener, rebuilds the address with the new token and reloads the web view. The listener
 * is attached in onCreate and detached in onDestroy.
 */
package com.quanodex.mingshi.work.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.events.FilteredListener;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.RestartLoginEvent;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.MenuItemEntity;
import com.quanodex.mingshi.work.entity.PriorityMenuList;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.security.AuthenticationSilent;
import com.quanodex.mingshi.work.security.RememberMe;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.vu.ReportFormFragmentVu;

/**
 * @Description 报表页面
 */
public class ReportFormFragment extends BaseBannerOnePagePresenterFragment<ReportFormFragmentVu> implements WebViewFragment.UrlObserver {


    /**
     * Tells the base presenter fragment which view class to create for vu.
     */
    @Override
    protected Class<ReportFormFragmentVu> getVuClass() {
        return ReportFormFragmentVu.class;
    }


    /**
     * On re-login, rebuilds the report URL with the new token and reloads the web view.
     * isTokenLoaded is reset when the report login page appears, so the first event after each
     * silent re-login reloads.
     */
    private FilteredListener<RestartLoginEvent> loginedListener = new FilteredListener<RestartLoginEvent>() {//token刷新
        @Override
        protected void handleTypedEvent(RestartLoginEvent loginEvent) {
            // Ignores the event once the activity or this fragment is no longer alive.
            if (LifeUtils.isDead(getActivity(), ReportFormFragment.this)) return;
            if (isTokenLoaded) return;
            // Set before posting to the UI thread, so a second event that arrives before
            // onUrlChanged clears the flag cannot queue a second reload.
            isTokenLoaded = true;
            // The rebuild and reload are posted to the activity's UI thread, since web view calls
            // must run there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Strips "MobileInterface/" from the endpoint to get the site root; for
                    // example, endpoint "a/b/MobileInterface/", url "r.html" and token "t" give
                    // "a/b/r.html?token=t".
                    StringBuffer buffer = new StringBuffer(ManagerApi.getEndpoint().replace(
                            "MobileInterface/", ""
                    ));
                    buffer.append(url);
                    buffer.append("?token=");
                    buffer.append(AppHelper.getIUser().getToken());
                    // wbFragment is null when the user has no report menu entry, so there is
                    // nothing to reload.
                    if (wbFragment == null) return;
                    wbFragment.reLoadWeb(buffer.toString());
                }
            });
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with detach in onDestroy; otherwise the manager would keep a reference to a
        // destroyed fragment.
        AuthenticateManager.get().attach(loginedListener);
    }

    /**
     * Starts false, so the first re-login event also reloads, even if the login page has not yet
     * been seen.
     */
    private boolean isTokenLoaded;
    private String url;
    private WebViewFragment wbFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null menu list counts as empty, which leaves url null and leads to the empty-state
        // branch.
        final int count = null == AppHelper.getIUser().getMenuList() ? 0 : AppHelper.getIUser().getMenuList().size();
        for (int i = 0; i < count; i++) {
            // The first menu item whose id matches the report key wins, and its relative URL is
            // stored.
            if (PriorityMenuList.reportApp.key.equals(
                    AppHelper.getIUser().getMenuList().get(i).getId())
                    ) {
                url = AppHelper.getIUser().getMenuList().get(i).getRurl();
                break;
            }
        }

        // With no report URL, the message saying the report permission is missing goes into
        // vu.emptyContent, and the web fragment is not created.
        if (StringUtils.isEmpty(url)) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View noContent = layoutInflater.inflate(R.layout.f_emptycontent_tea, vu.emptyContent, false);
            vu.emptyContent.addView(noContent);
            TextView emptmsg = (TextView) noContent.findViewById(R.id.empty_tips_textview);
            emptmsg.setText("您的用户权限不能查看报表功能,请联系管理员开通!");
            // The full title bar is inflated only in this branch, so that the empty screen still
            // shows the report title.
            ViewStub viewStub = (ViewStub) getView().findViewById(R.id.fpo_titlebar);
            viewStub.setLayoutResource(R.layout.c_titlebar_full);//加载布局
            viewStub.inflate();
            TextView textView = TextView.class.cast(getView().findViewById(R.id.ctb_title_label));
            textView.setText(R.string.reportmanager);
            return;
        }
        StringBuffer buffer = new StringBuffer(ManagerApi.getEndpoint().replace(
                "MobileInterface/", ""
        ));
        buffer.append(url);
        buffer.append("?token=");
        buffer.append(AppHelper.getIUser().getToken());
        // Passes this fragment as the UrlObserver, which routes page changes to onUrlChanged.
        wbFragment = WebViewFragment.
                newFragment(buffer.toString(),
                        false, "经营指标", false, this);
        // Replaces whatever is in the same emptyContent container that the empty-state branch
        // would fill.
        getChildFragmentManager().beginTransaction().replace(R.id.emptyContent, wbFragment).commit();
    }

    @Override
    public void onDestroy() {
        AuthenticateManager.get().detach(loginedListener);
        super.onDestroy();
    }

    @Override
    public boolean onUrlChanged(String url) {
        // Returns true only for URLs containing "/report/login.html" and false for every other
        // URL; the url parameter hides the field of the same name.
        if (url.contains("/report/login.html")) {
            isTokenLoaded = false;
            // Locks the application context object, so this call does not overlap with other
            // blocks that lock the same object.
            synchronized (ManagerApplication.getContext()) {
                AuthenticateManager.get().authenticate(new AuthenticationSilent(RememberMe.get().getUsername(), RememberMe.get().getPasswd()), getContext());
            }
            return true;
        }
        return false;
    }
}
