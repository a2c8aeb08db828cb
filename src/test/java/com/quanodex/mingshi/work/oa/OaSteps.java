package com.quanodex.mingshi.work.oa;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.AppTestBase;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;

/** Steps of the approval, arrival/leave, report and web screens' tests. */
public abstract class OaSteps extends AppTestBase {

    /** Starts the app with a remembered user and returns the main screen. */
    protected static Activity mainAs(String account, String password) throws Exception {
        remember(account, password);
        launch();
        return next();
    }

    /** Clicks the workspace row of that title and returns the screen it starts. */
    protected static Activity openRow(Activity main, String title) throws Exception {
        tapWorkspaceRow(main, title);
        return next();
    }

    /** Opens a screen the way the app opens its fragments: EmptyActivity with the class in "cls". */
    protected static Activity openScreen(Activity from, Class<? extends Fragment> screen) throws Exception {
        from.startActivity(EmptyActivity.newIntent(from, screen));
        return next();
    }

    protected static Fragment shown(Activity host) {
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.empty_container);
    }

    /** Turns the pager to that page and returns the page's list. */
    protected static ListView page(Activity screen, int pagerId, int index) throws Exception {
        ViewPager pager = (ViewPager) screen.findViewById(pagerId);
        pager.setCurrentItem(index);
        waitUntil(() -> pager.getChildCount() > index);
        return ((PullToRefreshListView) pager.getChildAt(index).findViewById(R.id.listview)).getRefreshableView();
    }

    /** The rows a list shows, past its header rows. */
    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected static View row(ListView list, int i) {
        int pos = list.getHeaderViewsCount() + i;
        list.measure(0, 0);
        list.layout(0, 0, 480, 8000);
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }
}
