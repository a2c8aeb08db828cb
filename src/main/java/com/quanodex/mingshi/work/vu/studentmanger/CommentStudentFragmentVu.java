/*
 * Displays a student's comment list, with pull-to-refresh at both ends, above a voice and text
 * input bar for writing a new comment. Inflating the content stub finds the list and the input
 * bar, then binds a CommentAdapter over mData. setData replaces the list and takes the input hint
 * from the first comment's student name, while addData appends. The text to send is read and
 * written through the input bar.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.StudentCommentEntity;
import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;
import com.quanodex.mingshi.work.inter.ISetData;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.mvp.BasePresenterStatusAdapter;
import com.quanodex.mingshi.work.mvp.BaseVuStatus;
import com.quanodex.mingshi.work.widget.VoiceEditBottomLayout;

import java.util.LinkedList;
import java.util.List;

public class CommentStudentFragmentVu extends BannerOnePageVu implements ISetData<List<StudentCommentEntity>> {
	public PullToRefreshListView listview;
	/**
	 * The backing list handed to the adapter when it is built, and the list getData returns.
	 */
	private LinkedList<StudentCommentEntity> mData = new LinkedList<>();
	private CommentAdapter adapter;
	public VoiceEditBottomLayout voiceEditBottomLayout;

	/**
	 * Lets the host set the back button listener and the title text.
	 */
	private IBannerOnePagerImpl impl = new IBannerOnePagerImpl() {
		@Override
		public void setBackBtnClickListener(View.OnClickListener backClickListener) {
			view.findViewById(R.id.ctb_btn_back).setOnClickListener(backClickListener);
		}

		@Override
		public void setTitleLable(String text) {
			TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(text);
		}
	};

	public IBannerOnePagerImpl getBannerViewImpl() {
		return impl;
	}

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.f_voicerecord_layout);
		contentStub.inflate();
		initView();
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_titlebar_back_2);
		bannerStub.inflate();
	}

	private void initView() {
		voiceEditBottomLayout = (VoiceEditBottomLayout) view
				.findViewById(R.id.voice_layout);
		listview = PullToRefreshListView.class.cast(view.findViewById(R.id.listview));
		// Everything below depends on the views found here, so initView must run before setData,
		// addData or the send-content accessors.
		adapter = new CommentAdapter(mData, listview.getContext());
		listview.setAdapter(adapter);
		// Mode BOTH allows pulling from both the top and the bottom of the list.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.getRefreshableView().setSelector(R.drawable.s_color_menu_item);

	}

	@Override
	public void setData(List<StudentCommentEntity> data) {
		// The hint comes from the first entry; with no comments yet it keeps the one set before.
		if (!data.isEmpty()) {
			SetHintWord(data.get(0).getStudentName());
		}
		// The list is cleared before adding, so it is replaced rather than extended, and an empty
		// list leaves the view empty. A null list fails at isEmpty.
		adapter.getData().clear();
        adapter.getData().addAll(data);
        adapter.notifyDataSetChanged();
	}

	/**
	 * Appends to whatever is already shown and leaves the hint unchanged.
	 */
	public void addData(List<StudentCommentEntity> data) {
		adapter.getData().addAll(data);
        adapter.notifyDataSetChanged();
	}

	public void SetHintWord(String student) {
		// Puts the name inside the prompt "请点评…同学" (please comment on student …).
		voiceEditBottomLayout.setContentHint("请点评" + student + "同学");
	}

	@Override
	public List<StudentCommentEntity> getData() {
		return mData;
	}

	public void setSendContent(String s) {
		voiceEditBottomLayout.setConentText(s);
	}

	public String getSendContent() {
		return voiceEditBottomLayout.getContentText();
	}

	/**
	 * Binds one CommentItemVu per row. onBindListItemVu fills the base adapter's vu field with the
	 * entity at that position.
	 */
	private static class CommentAdapter extends
			BasePresenterStatusAdapter<StudentCommentEntity, CommentStudentFragmentVu.CommentItemVu> {

		public CommentAdapter(List<StudentCommentEntity> data, Context ctx) {
			super(data, ctx);
		}

		@Override
		protected Class<CommentItemVu> getVuClass() {
			return CommentItemVu.class;
		}

		@Override
		protected void onBindListItemVu(int position) {
			this.vu.setEntity(getItem(position));
		}

	}

	public static class CommentItemVu extends BaseVuStatus<StudentCommentEntity> {
		private TextView sendUserName;
		private TextView sendTime;
		private TextView sendContent;
        private TextView type;

		@Override
		public void init(LayoutInflater inflater, ViewGroup container,
				StudentCommentEntity t) {
			// The layout is inflated without attaching it to the container, because the list
			// attaches rows itself. init ignores the entity; setEntity fills the text later.
			view = inflater.inflate(
					R.layout.item_course_comment_student, container, false);
			sendUserName = TextView.class.cast(view.findViewById(R.id.item_course_comment_name));
			sendTime = TextView.class.cast(view.findViewById(R.id.item_course_comment_time));
			sendContent = TextView.class.cast(view.findViewById(R.id.item_course_comment_content));
		}

		@Override
		public void setEntity(StudentCommentEntity t) {
			// Shows the creation time, comment text and author name as the entity provides them,
			// with no formatting.
			sendTime.setText(t.getCreateTime());
			sendContent.setText(t.getComment());
			sendUserName.setText(t.getCreateUserName());
		}

	}

}
