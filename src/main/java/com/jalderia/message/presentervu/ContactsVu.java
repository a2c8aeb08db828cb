/*
 * Shows a contact list under a titled back bar, with an empty-state panel that can take the list's
 * place. onCreateContentView builds the list and hands the single mData list to IContactAdapter.
 * addListData, getContact, onDataIsEmpty and onDataIsNotEmpty therefore rely on it having run
 * first. Each row is an IContactItemVu that the adapter fills with a contact's name and small
 * picture. Click handling is wired from outside through setConstactPeopleOnClickListener.
 */
package com.jalderia.message.presentervu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalderia.message.RememberMe;
import com.jalderia.message.entity.Contact;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.BorderImageView;
import com.prileria.layouts.BorderRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.mvp.BasePresenterAdapter;
import com.quanodex.mingshi.work.mvp.Vu;
import com.quanodex.mingshi.work.network.AccessServer;

import java.util.ArrayList;
import java.util.List;

public class ContactsVu extends BannerOnePageVu
{
    private LinearLayout empty_tips_linearlayout;
    private PullToRefreshListView listView;
    private IContactAdapter adapter;
    /**
     * The adapter reads this same list instance, so it is changed in place and the adapter
     * notified; it is never reassigned after onCreateContentView.
     */
    private List<Contact> mData;

    @Override
    public void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.o_pulltorefreshlistview_with_empty_tips);
        View findViewById = contentStub.inflate();
        empty_tips_linearlayout = LinearLayout.class.cast(findViewById.findViewById(R.id.empty_tips_linearlayout));
        listView = (PullToRefreshListView) findViewById.findViewById(R.id.listview);
        mData = new ArrayList<Contact>();
        adapter = new IContactAdapter(mData,view.getContext());
        listView.setAdapter(adapter);
    }

    /**
     * Hides the list and shows the empty tips; onDataIsNotEmpty reverses both, so after either
     * call only one of the two is visible.
     */
    public void onDataIsEmpty(){
        listView.setVisibility(View.GONE);
        empty_tips_linearlayout.setVisibility(View.VISIBLE);
    }

    public void onDataIsNotEmpty(){
        empty_tips_linearlayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_back_2);
        View findViewById = bannerStub.inflate();
        TextView textView = TextView.class.cast(findViewById.findViewById(R.id.ctb_title_label));
        textView.setText(R.string.fragment_im_back);
    }

	public void listviewOnRefreshComplete() {
		listView.onRefreshComplete();
	}

    /**
     * Replaces rather than appends: old rows are cleared, the new ones copied in, then the adapter
     * redraws from the shared list.
     */
    public void addListData(List<Contact> data) {
        mData.clear();
        mData.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Indexes the current shared list; a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public Contact getContact(int position){
        return mData.get(position);
    }

	/**
	 * Wires the title bar's back button and row clicks; call it after onCreateContentView, because
	 * listView is only set there.
	 */
	public void setConstactPeopleOnClickListener(View.OnClickListener constactPeople,AdapterView.OnItemClickListener itemClickListener) {
		view.findViewById(R.id.ctb_btn_back).setOnClickListener(constactPeople);
        listView.setOnItemClickListener(itemClickListener);
	}

    public static class IContactItemVu implements Vu {

        private View view;
        private BorderImageView img;
        private TextView name;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container) {
            view = inflater.inflate(R.layout.item_contact, container, false);
            img = BorderImageView.class.cast(view.findViewById(R.id.item_pic));
            name = TextView.class.cast(view.findViewById(R.id.item_name));
        }

        /**
         * A null record keeps whatever name and picture the row already shows, yet the border
         * rules below still run. Border changes apply only when the inflated root is a
         * BorderRelativeLayout.
         */
        public void setEntity(Contact record,boolean isfirst,boolean isLast) {
            if(record!=null) {
                name.setText(StringUtils.retIsNotBlank(record.getName()));
                ImageLoader.getInstance().displayImage(AccessServer.picSmallAppend(record.getId()), img, RememberMe.CACHE_ONDISK_OPTIONS);
            }
            if(isfirst && view instanceof BorderRelativeLayout){
                ((BorderRelativeLayout) view).setBorders(12);
            }
            // Runs after the first-row branch. In a one-item list, position 0 is also the last, so
            // the last-row borders and the zero bottom padding win.
            if(isLast && view instanceof BorderRelativeLayout){
                ((BorderRelativeLayout) view).setBorders(8);
                ((BorderRelativeLayout) view).setBorderBottomPaddingLeft(0);
            }
        }

        @Override
        public View getView() {
            return view;
        }

    }

    public static class IContactAdapter extends BasePresenterAdapter<Contact, IContactItemVu>
    {
        public IContactAdapter(List<Contact> data, Context ctx) {
            super(data, ctx);
        }

        @Override
        protected Class<IContactItemVu> getVuClass() {
            return IContactItemVu.class;
        }

        /**
         * Edge flags come from the position: with three contacts, row 0 gets isfirst, row 2 gets
         * isLast and row 1 gets neither.
         */
        @Override
        protected void onBindListItemVu(int position) {
            vu.setEntity(data.get(position),position==0,position==data.size()-1);
        }
    }

}
