/*
 * Builds the personal-center page. onCreateContentView inflates the page layout, then initView
 * chains seven init methods. Each of them inflates one row from its ViewStub and wraps it in a
 * delegate kept in a field. The shared viewStub field is overwritten by every init, so afterwards
 * it only points at the last stub handled. Rows are filled and wired only through the object from
 * getUserCenterVuListenerImpl, whose methods dereference the delegate fields and so need
 * onCreateContentView to have run first. The settings row shows a notice point while the
 * environment reports that an update is needed.
 */
package com.quanodex.mingshi.work.vu.usercenter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.widgets.CircleImageView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.ManagerUser;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.widget.InfoItemArrowDelegate;
import com.quanodex.mingshi.work.widget.MenuItemDelegate;

public class UserCenterVu extends BannerOnePageVu{
	/**头像**/
	private MenuItemDelegate head;
	/**电话**/
	private InfoItemArrowDelegate<TextView> telephone;
	/**
	 * Job-title row; setEntity writes the manager's role name into it.
	 */
	private InfoItemArrowDelegate<TextView> position;
	/**所属校区**/
	private InfoItemArrowDelegate<TextView> campus;
	/**
	 * 设置
	 */
	public InfoItemArrowDelegate<TextView> setting;
	
	/**工作日志**/
	private InfoItemArrowDelegate<TextView> workDiary;
	/**扫码**/
	private InfoItemArrowDelegate<TextView> codeScanning;
	

	/**viewStub**/
	private ViewStub viewStub;
	/**
	 * Circular image of the head row, resized to a square in initName.
	 */
	private CircleImageView cImageView;
	/**
	 * Gender icon looked up on the whole page view; setEntity picks its drawable.
	 */
	private ImageView sex;
	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		// The page layout must be inflated before initView, because every init looks its stub up
		// in view.
		contentStub.setLayoutResource(R.layout.fragment_user);
		contentStub.inflate();

		initView();
	}

	
	private void initView(){
		// Each init returns this so the calls chain. A ViewStub can be inflated only once, so this
		// chain must run once per page. initSetting is last and already refreshes the update
		// notice point.
		initName().initTelephone().initPosition().initCampus()
		.initWorkDiary().initCodeScanning()
		.initSetting()
		;
	}
	
	/**头像**/
	private UserCenterVu initName(){
		// ViewStub.class.cast throws ClassCastException if the id resolves to a different view
		// type.
		viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_user_viewstub_head));
		viewStub.setLayoutResource(R.layout.info_item_layout_10);
		View inflateView1= viewStub.inflate();
		head =new MenuItemDelegate(inflateView1);
		head.setBorders(
				12,
				2,
				view.getResources().getColor(R.color.com_border));
		
		// The head row's image must be a CircleImageView in info_item_layout_10, or this cast
		// throws.
		cImageView=CircleImageView.class.cast(head.getImg());
		ViewGroup.LayoutParams params= cImageView.getLayoutParams();
		// The same 80dp value, converted to pixels, is used for height and width so the avatar
		// stays square.
		params.height=CommonUtil.dip2px(cImageView.getContext(), 80);
		params.width=CommonUtil.dip2px(cImageView.getContext(), 80);
		cImageView.setLayoutParams(params);
		// Looked up after the head row is inflated, so the lookup searches the full inflated tree.
		sex = (ImageView)view.findViewById(R.id.sex);
		// Fixes the head row at 102dp tall with 10dp margins above and below it.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				CommonUtil.dip2px(viewStub.getContext(), 102));
		params1.setMargins(0,CommonUtil.dip2px(viewStub.getContext(), 10),0,CommonUtil.dip2px(viewStub.getContext(), 10));
		head.setLayoutParams(params1);
		return this;
	}
	/**电话**/
	private UserCenterVu initTelephone(){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_user_viewstub_name));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		View inflateView2= viewStub.inflate();
		telephone =new InfoItemArrowDelegate<TextView>(inflateView2,4);

		// Titles here are literal strings, while the campus row uses a string resource.
		telephone.title("手机");
		telephone.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
		telephone.setBorderBottomPaddingLeft(20);
		return this;
	}
	
	
	/**职位**/
	private UserCenterVu initPosition(){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_user_viewstub_studentid));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		View inflateView3= viewStub.inflate();
		position =new InfoItemArrowDelegate<TextView>(inflateView3,4);

		position.title("职位");
		position.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		position.setBorderBottomPaddingLeft(20);

		return this;
	}
	
	
	/**所在校区**/
	private UserCenterVu initCampus(){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_user_viewstub_campus));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		View inflateView4= viewStub.inflate();
		campus =new InfoItemArrowDelegate<TextView>(inflateView4,4);

		// Campus gets no bottom-border left padding, unlike the telephone and position rows.
		campus.title(R.string.fragment_user_infomenuitem_campus);
		campus.setBorders(8, 2, view.getResources().getColor(R.color.com_border));

		return this;
	}
	
	
	/**工作日志**/
	private UserCenterVu initWorkDiary(){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_user_viewstub_manager_mobile));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		View inflateView7= viewStub.inflate();
		workDiary =new InfoItemArrowDelegate<TextView>(inflateView7,0);
		// The work-diary row starts hidden. Nothing shown here makes it visible again, and
		// attaching a click listener does not show it.
		workDiary.setVisibility(View.GONE);
		workDiary.title("工作日志");

		workDiary.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
		workDiary.setBorderBottomPaddingLeft(20);
		// 53dp tall with a 10dp top margin only, separating it from the rows above.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				CommonUtil.dip2px(viewStub.getContext(), 53));
		params2.setMargins(0,CommonUtil.dip2px(viewStub.getContext(), 10),0,0);
		workDiary.setLayoutParams(params2);
		return this;
	}
	/**扫码**/
	private UserCenterVu initCodeScanning(){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_user_viewstub_campus_mobile));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		View inflateView8= viewStub.inflate();
		codeScanning =new InfoItemArrowDelegate<TextView>(inflateView8,0);

		codeScanning.title("扫码");

		codeScanning.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		codeScanning.setBorderBottomPaddingLeft(20);
		return this;
	}
	
	/**设置*/
	private UserCenterVu initSetting(){
		viewStub = ViewStub.class.cast(view.findViewById(R.id.fragment_user_viewstub_manager));
		viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
		View inflatedView =viewStub.inflate();
		setting =new InfoItemArrowDelegate<TextView>(inflatedView,0);
				
		setting.title("设置");
		setting.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
		// Sets the badge state once when the row is built. The method is public so callers can
		// refresh it later.
		setUpdateNoticePoint();
		return this;
	}
	
	public void setUpdateNoticePoint(){
		// The null check lets callers invoke this before initSetting has run, in which case it
		// does nothing.
		if(setting!=null){
			// True shows the notice dot on the settings row; false removes it entirely with GONE.
			if (JoyeEnvironment.Instance.isNeedUpdate()) {
				setting.setNoticePointVisiBility(View.VISIBLE);
			} else {
				setting.setNoticePointVisiBility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_titlebar_full);
		bannerStub.inflate();
		// The label is found on view, so the banner layout must already be inflated, which the
		// previous line does.
		TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText("个人中心");
	}
	
	/**
	 * Contract through which a presenter fills the page and attaches listeners without touching
	 * the delegate fields.
	 */
	public static abstract class UserCenterVuListenerImpl{

		/**
		 * 返回头像视图
		 * @return
		 */
		public abstract ImageView getHeadImageView();
		/**
		 * 给实体
		 * @param manager
		 */
		public abstract void setEntity(ManagerUser manager);
		/**设置点击事件*/
		public abstract void setSettingOnclickListener(View.OnClickListener settingClickListener);
		/**设置工作日志的点击事件*/
		public abstract void setWorkDiaryClickListener(View.OnClickListener onclickListener);
		/**设置扫码的点击事件*/
		public abstract void setCodeScanningClickListener(View.OnClickListener onclickListener);
		/**整体点击事件*/
		public abstract void setHeadItemClickListener(View.OnClickListener onclickListener);

	}
	
	
	/**
	 * Every method dereferences delegate fields set by initView, so calling them before
	 * onCreateContentView throws NullPointerException.
	 */
	private UserCenterVuListenerImpl userCenterVuListenerImpl = new UserCenterVuListenerImpl() {
		
		@Override
		public void setEntity(ManagerUser manager) {
			
			// A null manager throws here. Each text goes through StringUtils.retIsNotBlank rather
			// than being set directly.
			head.title(StringUtils.retIsNotBlank(manager.getName()));
			telephone.value(StringUtils.retIsNotBlank(manager.getContact()));
			position.value(StringUtils.retIsNotBlank(manager.getRoleName()));
			campus.value(StringUtils.retIsNotBlank(manager.getOrganizationName()));
			// Only the exact string "0" selects the women icon. Null, "1" or any other value shows
			// the man icon, and the constant-first equals avoids a NullPointerException on null.
			if("0".equals(manager.getSex())){
				sex.setImageResource(R.drawable.ico_women);

			}else {
				sex.setImageResource(R.drawable.ico_man);

			}
			
			
		}
		
		@Override
		public ImageView getHeadImageView() {
			// Hands out the head row's image so the caller can load an avatar into it.
			return head.getImg();
		}
		
		@Override
		public void setSettingOnclickListener(
				android.view.View.OnClickListener settingClickListener) {
			setting.setOnClickListener(settingClickListener);
		}
		
		@Override
		public void setWorkDiaryClickListener(
				android.view.View.OnClickListener onclickListener) {
			workDiary.setOnClickListener(onclickListener);
		}
		@Override
		public void setCodeScanningClickListener(
				android.view.View.OnClickListener onclickListener) {
			codeScanning.setOnClickListener(onclickListener);
		}
		
		@Override
		public void setHeadItemClickListener(
				android.view.View.OnClickListener onclickListener) {
			//个人信息
			head.setOnClickListener(onclickListener);
		}
	};
	
	
	
	

	/**
	 * Returns the same instance on every call, created with this object.
	 */
	public UserCenterVuListenerImpl getUserCenterVuListenerImpl() {
		return userCenterVuListenerImpl;
	}

	
	
	
	
}
