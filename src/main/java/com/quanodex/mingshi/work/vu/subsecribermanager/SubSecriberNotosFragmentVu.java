/*
 * Drives a screen of one customer's follow-up records: a pull-to-refresh list with a customer
 * header row, an empty-state panel, a title bar and a bottom voice/text input bar.
 * onCreateBannerView and onCreateContentView inflate the two stubs. The content path binds the
 * annotated fields and then lets initView build the header, adapter and item clicks. setData,
 * addData and addDatas all write into mData, the one list FollowUpAdapter reads. Per-record
 * expanded and voice-playing flags live on the record objects, so rows rebuilt by getView show
 * them again, while pos and prePos track which records' playing flags to clear.
 */
package com.quanodex.mingshi.work.vu.subsecribermanager;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.entity.CustomerRecordsLists;
import com.quanodex.mingshi.work.inter.INotosFragmentVuListener;
import com.quanodex.mingshi.work.inter.ISetData;
import com.quanodex.mingshi.work.mvp.BannerOnePageFrameVu;
import com.quanodex.mingshi.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.widget.VoiceEditBottomLayout;
import com.quanodex.mingshi.work.widget.voiceplayer.VoicePlayerHelper;
import com.quanodex.mingshi.work.widget.voiceplayer.VoicePlayerView;

import java.util.ArrayList;
import java.util.List;

public class SubSecriberNotosFragmentVu extends BannerOnePageFrameVu implements ISetData<List<CustomerRecordsLists>>, INotosFragmentVuListener<CustomerRecordsLists> {


    /**
     * These five header widgets are looked up in initView from headerView, not bound by id, so
     * they stay null until onCreateContentView has run.
     */
    public TextView tv_stu_name;
    public TextView tv_stu_school;
   public  TextView btn_header_func;
    public  TextView btn_order_detail;
    public TextView tv_customer_status;

    /**
     * Backing list shared by the adapter, getData and the voice callbacks. It is replaced in place
     * and never reassigned, so every holder sees the same contents.
     */
    public List<CustomerRecordsLists> mData = new ArrayList<>();
    @Bind(R.id.empty_tips_textview)
    public TextView empty_tips_textview;
    @Bind(R.id.listview)
    public PullToRefreshListView listview;
    public FollowUpAdapter adapter;

    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;

    @Bind(R.id.rl_container)
    public RelativeLayout rlContainer;

    @Bind(R.id.voice_layout)
    public VoiceEditBottomLayout voiceEditBottomLayout;

    //当前跟进方式的图标
    @Bind(R.id.current_follow_type_icon)
    public TextView current_follow_type_icon;


    //下一次跟进方式的图标
    @Bind(R.id.next_follow_type_icon)
    public TextView next_follow_type_icon;

    public View headerView;

    /**
     * Needs initView to have filled the header fields first. A null entity leaves the header as it
     * was, and an empty status name hides the status view instead of showing blank text.
     */
    public void setHeaderDetail(CustomerEntity entity){
        if(entity!=null) {
            tv_stu_name.setText(entity.getName());
            if (StringUtils.isEmpty(entity.getDealStatusName())) {
                tv_customer_status.setVisibility(View.GONE);
            } else {
                tv_customer_status.setVisibility(View.VISIBLE);
                tv_customer_status.setText(entity.getDealStatusName());
            }
        }
    }

    public void updateCurrentFollowType(String followType){
        voiceEditBottomLayout.updateToptip(followType);
    }



    public void updateNextFollowType(String nextFollowtype){
        voiceEditBottomLayout.updateBottomtips1(nextFollowtype);
    }


    /**
     * Joins the two parts with one space, so date "D" and time "T" show as "D T". A null part is
     * concatenated as the text "null".
     */
    public void setNextFollowTypeTime(String mDate,String mTime) {
        voiceEditBottomLayout.updateBottomtips2(mDate+ " "+ mTime);
    }

    public void clearFollowRecord(){
        voiceEditBottomLayout.setBottomTipsVisibility(View.GONE);
    }

    @Override
    public void setData(List<CustomerRecordsLists> data) {
        if (data.isEmpty()) {
            adapter.getData().clear();
            adapter.getData().addAll(data);
            empty_tips_textview.setText("暂无跟进记录");
            empty_tips_linearlayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();

        } else {
            empty_tips_linearlayout.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            adapter.getData().clear();
            adapter.getData().addAll(data);
            adapter.notifyDataSetChanged();
            listview.getRefreshableView().setSelection(0);
        }

    }

    public void onRefreshComplete() {
        listview.onRefreshComplete();
    }

    @Override
    public List<CustomerRecordsLists> getData() {
        return mData;
    }

    @Override
    public void setOnSendBtnClickListener(View.OnClickListener clickListener) {

    }

    @Override
    public String getSendContent() {
        return voiceEditBottomLayout.getContentText();
    }

    @Override
    public void addData(CustomerRecordsLists data) {
        if (mData.add(data)) {
            empty_tips_linearlayout.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(listview.getContext(), "发生错误", Toast.LENGTH_SHORT).show();
        }
    }

    public void addDatas(List<CustomerRecordsLists> datas) {
        // Appends rather than replaces, unlike setData, and then hides the empty panel.
        mData.addAll(datas);
        empty_tips_linearlayout.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearEditText() {
        voiceEditBottomLayout.clearContentText();
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.f_voicerecord_layout);
        contentStub.inflate();
        ButterKnife.bind(this, this.view);

        initView();
    }

    private void initView() {

        // Inflated without a parent and added as a list header. Its buttons get their listeners
        // later through setPhoneCallListner and setOrderListListner.
        headerView = LayoutInflater.from(this.view.getContext()).inflate(R.layout.f_customer_followup_header, null);
        tv_stu_name = (TextView) headerView.findViewById(R.id.tv_stu_name);
        tv_stu_school = (TextView) headerView.findViewById(R.id.tv_stu_school);
        btn_header_func = (TextView) headerView.findViewById(R.id.btn_customer_detail);
        btn_order_detail = (TextView) headerView.findViewById(R.id.btn_order_detail);
        tv_customer_status = (TextView) headerView.findViewById(R.id.tv_customer_status);
        // The header is added before setAdapter, so the list wraps the adapter with the header as
        // its first row. That is why item click positions count the header.
        listview.getRefreshableView().addHeaderView(headerView);
        // BOTH lets the user pull from the top and from the bottom of the list.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new FollowUpAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(itemClickListener);


        // Changes the existing layout params object in place, so the new 274 dp top margin,
        // converted to pixels, takes effect on the panel's next layout pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) empty_tips_linearlayout.getLayoutParams();

        layoutParams.topMargin = CommonUtil.dip2px(this.view.getContext(), 274);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        View titleView = bannerStub.inflate();
        TextView tv_titleLabel = (TextView) view.findViewById(R.id.ctb_title_label);
        tv_titleLabel.setText("客户跟进记录");

        TextView tv_btnFunc = (TextView) view.findViewById(R.id.ctb_btn_func);

        tv_btnFunc.setText("详情");


        // In landscape multi-fragment mode the back button is hidden.
        if (MultiFragmentManager.get().isLandMode((FragmentActivity) view.getContext())) {
            view.findViewById(R.id.ctb_btn_back).setVisibility(View.GONE);
        }


        // ARGB 0x66000000 is black at about 40% opacity (0x66 of 0xFF).
        titleView.setBackgroundDrawable(new ColorDrawable(0x66000000));

    }


    public void setDetailListener(View.OnClickListener detailListener) {
        view.findViewById(R.id.ctb_btn_func).setOnClickListener(detailListener);
    }

    public void setBackLCickListener(View.OnClickListener backListener) {
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(backListener);
    }

    public void setPhoneCallListner(View.OnClickListener listner) {
        btn_header_func.setOnClickListener(listner);
    }

    public void setOrderListListner(View.OnClickListener listner){
        btn_order_detail.setOnClickListener(listner);
    }

    /**
     * Both icons share one listener. The tags 0 and 1 let that listener tell the current-type icon
     * from the next-type icon.
     */
    public void setFollowTypeListner(View.OnClickListener listner){
        current_follow_type_icon.setTag(0);
        next_follow_type_icon.setTag(1);
        current_follow_type_icon.setOnClickListener(listner);
        next_follow_type_icon.setOnClickListener(listner);
    }
    /**
     * Row adapter over mData. Each row shows one record: author, time, remark text, follow type,
     * an optional next follow-up line and an optional voice player.
     */
    private class FollowUpAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public CustomerRecordsLists getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            CustomerRecordsLists item = getItem(position);
            // A record with an empty recording URL is type 0, text only. Any other record is type
            // 1, with a voice player.
            if(StringUtils.isEmpty(item.getRecordUrl())) {
                return 0;
            }else {
                return 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            // A new row is inflated only when there is nothing to recycle. Its child lookups are
            // cached once in a ViewHolder stored as the row's tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                Class<LinearLayout> linearLayoutClass = LinearLayout.class;
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_comment_customer_new, parent, false);

                holder.ll_next_followup_container = linearLayoutClass.cast(convertView.findViewById(R.id.ll_next_followup_container));
                holder.sendUserName = TextView.class.cast(convertView.findViewById(R.id.item_course_comment_name));
                holder.sendTime = TextView.class.cast(convertView.findViewById(R.id.item_course_comment_time));
                holder.sendContent = TextView.class.cast(convertView.findViewById(R.id.item_course_comment_content));
                holder.type = TextView.class.cast(convertView.findViewById(R.id.item_course_comment_type));

                holder.nextType = TextView.class.cast(convertView.findViewById(R.id.item_course_comment_next_type));
                holder.nextTime = TextView.class.cast(convertView.findViewById(R.id.item_course_comment_next_time));
                holder.voicePlayerView = (VoicePlayerView) convertView.findViewById(R.id.id_voice_player_layout);
                holder.ll_item_container= (LinearLayout) convertView.findViewById(R.id.ll_item_container);

                // The player's tag is set to the row position below. voiceClickListener reads that
                // tag to know which record to play.
                holder.voicePlayerView.setOnVoiceClickListener(voiceClickListener);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }

            if(getItemViewType(position) == 0){
                // Fully transparent background (alpha 0) for text-only rows. Voice rows get the
                // message bubble drawable and show the player.
                holder.sendContent.setBackground(new ColorDrawable(0x00FFFFFF));
                holder.voicePlayerView.setVisibility(View.GONE);
            }else if(getItemViewType(position) == 1){
                holder.sendContent.setBackground(view.getResources().getDrawable(R.drawable.up_message_backgroud));
                holder.voicePlayerView.setVisibility(View.VISIBLE);
                holder.voicePlayerView.setTag(position);
                holder.voicePlayerView.setText(getItem(position).getRecordTimeLongFormat());

            }

            // Adapter positions exclude the header, so position 0 is the first record, and it gets
            // a different background from the rest.
            if(position == 0){
                holder.ll_item_container.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.newst_follow_record));
            }else {
                holder.ll_item_container.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.history_follow_record));
            }



            holder.sendUserName.setText(getItem(position).getCreateUserName());
            holder.sendTime.setText(getItem(position).getCreateTime());
            holder.sendContent.setText(getItem(position).getRemark());
            // The record is stored on the content view so that onItemClick and setTextExpanded can
            // reach it from the view alone.
            holder.sendContent.setTag(getItem(position));

            // Single-line with an end ellipsis unless the record is marked expanded. The state is
            // re-applied on every bind because rows are recycled.
            if(getItem(position).getIsExpanded()){
                holder.sendContent.setSingleLine(false);
                holder.sendContent.setEllipsize(null);
            }else {
                holder.sendContent.setSingleLine(true);
                holder.sendContent.setEllipsize(TextUtils.TruncateAt.END);
            }
            // Starts or stops the player animation from the record's flag, so a recycled row does
            // not keep another record's animation.
            if(getItem(position).getIsPlayingVoice()){
                VoicePlayerHelper.getInstance().setartVoiceAnim(holder.voicePlayerView);
            }else {
                VoicePlayerHelper.getInstance().stopVoiceAnim(holder.voicePlayerView);
            }

            holder.type.setText(getItem(position).getFollowTypeName());
            String nextFollowupTiem = getItem(position).getNextFollowupTime();
            String nextFollowTypename = getItem(position).getNextFollowupTypeName();
            // The next follow-up line shows only when both the type name and the time are
            // non-empty. The check after it hides the line again when either value is "-" or
            // "null-null", for example type "phone" with time "-".
            if(!StringUtils.isEmpty(nextFollowTypename)&&!StringUtils.isEmpty(nextFollowupTiem)){
                holder.ll_next_followup_container.setVisibility(View.VISIBLE);
                holder.nextType.setText(nextFollowTypename);
                holder.nextTime.setText(nextFollowupTiem);
            }else {
                holder.ll_next_followup_container.setVisibility(View.GONE);
            }
            if("-".equals(nextFollowTypename)||"-".equals(nextFollowupTiem)||"null-null".equals(nextFollowTypename)||"null-null".equals(nextFollowupTiem)){
                holder.ll_next_followup_container.setVisibility(View.GONE);
            }
            return convertView;
        }

        public List<CustomerRecordsLists> getData() {
            return mData;
        }
    }

    /**
     * Caches one row's child views. It is created once per inflated row and reused through the
     * row's tag.
     */
    private class ViewHolder{
        private LinearLayout ll_next_followup_container;
        private TextView sendUserName;//姓名
        private TextView sendTime;//时间
        private TextView sendContent;//内容
        private TextView type;//跟进方式
        private TextView nextType;//下次跟进方式
        private TextView nextTime;//下次跟进时间
        private VoicePlayerView voicePlayerView;
        private LinearLayout ll_item_container;
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final Class<TextView> textViewClass = TextView.class;
            final Class<CustomerRecordsLists> recordsClass = CustomerRecordsLists.class;
            final TextView tv = textViewClass.cast ( view.findViewById(R.id.item_course_comment_content));
            // header rows have no record content
            if (tv == null) {
                return;
            }
            final CustomerRecordsLists entity = recordsClass.cast(tv.getTag());
            if(entity.getIsExpanded()){
                setTextExpanded(tv, false);
            }else {
                setTextExpanded(tv, true);
            }

            adapter.notifyDataSetChanged();
        }
    };


    /**
     * Applies the expanded or collapsed look and stores it on the record found in the view's tag,
     * so getView re-applies it after recycling. The view's tag must be a CustomerRecordsLists.
     */
    public void setTextExpanded(TextView tv,boolean isExpand){
        tv.setSingleLine(!isExpand);
        tv.setEllipsize(isExpand?null:TextUtils.TruncateAt.END);
        final CustomerRecordsLists entity =CustomerRecordsLists.class.cast(tv.getTag());
        entity.setIsExpanded(isExpand);


    }

    private VoicePlayerHelper.IVoiceControler iVoiceControler = new VoicePlayerHelper.IVoiceControler() {
        @Override
        public void onVoiceCompleted() {
            setEntityStopPlaying();
        }

        @Override
        public void onVoiceStart() {
            // Marks the current record as playing. The size check skips the update when the list
            // has been shrunk since the click.
            if (pos != -1) {
                if(mData.size()>pos){
                    mData.get(pos).setIsPlayingVoice(true);
                }
            }
        }
    };

    /**
     * Row position of the record last asked to play, and the one before it. -1 means none.
     */
    int pos = -1;
    int prePos = -1;
    private View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shadows the field of the same name, which is why the field is reached through
            // SubSecriberNotosFragmentVu.this below. The old value is kept in prePos so its
            // playing flag can be cleared later.
            int pos = (int) v.getTag();
            prePos = SubSecriberNotosFragmentVu.this.pos;
            SubSecriberNotosFragmentVu.this.pos = pos;
            // The clicked view sits two levels inside the VoicePlayerView, and three levels inside
            // the row layout that holds the content text. These parent hops depend on that
            // layout's nesting.
            VoicePlayerHelper.getInstance().playVoiceAt(view.getContext(),
                    adapter.getData().get(pos).getRecordUrl(), (VoicePlayerView) v.getParent().getParent(), iVoiceControler);

            final TextView tv = (TextView) ((LinearLayout)v.getParent().getParent().getParent()).findViewById(R.id.item_course_comment_content);
            // Playing a voice record also expands its text.
            setTextExpanded(tv, true);
        }
    };

    /**
     * Clears the playing flag on the previous and current records, skipping -1 and any index
     * beyond the current list size.
     */
    public void setEntityStopPlaying(){
        if (prePos != -1) {
            if(mData.size()>prePos){
                mData.get(prePos).setIsPlayingVoice(false);
            }
        }
        if (pos != -1) {
            if(mData.size()>pos){
                mData.get(pos).setIsPlayingVoice(false);
            }
        }
    }
    /**
     * Resets the record flags before stopping the shared player, so the rows show as not playing
     * on their next bind.
     */
    public void stopVoicePlaying(){
        setEntityStopPlaying();
        VoicePlayerHelper.getInstance().onStop();
    }
}
