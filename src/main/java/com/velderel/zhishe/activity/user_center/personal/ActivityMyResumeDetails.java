/*
 * Shows one resume and lets the viewer move a job application through its status steps. onCreate
 * wires the views, then posts a details request; its success callback stores the entity in data
 * and fills the screen from it. The action buttons set waitState and open a confirm popup built on
 * one shared inflated view; OK posts that state, and the success callback hides the buttons
 * already used and shows a status label. The intent extras waitState, fromClassify, leibie,
 * resumeId, recruitId and isShowCollect steer which buttons, endpoints and phone source are used,
 * so every step reads them again from getIntent().
 */
package com.velderel.zhishe.activity.user_center.personal;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TableRow;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.util.PreferenceUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.ResumeDetailsEntity;
import com.velderel.zhishewang.R;

public class ActivityMyResumeDetails extends BaseActivity implements OnClickListener{
	
	@ViewInject(R.id.tv_name)
	private TextView tvName;
	@ViewInject(R.id.tv_gender)
	private TextView tvGender;
	@ViewInject(R.id.tv_birthday)
	private TextView tvBirthday;
	@ViewInject(R.id.tv_address)
	private TextView tvAddress;
	@ViewInject(R.id.tv_mobile)
	private TextView tvMobile;
	@ViewInject(R.id.tv_job_type)
	private TextView tvJobType;
	@ViewInject(R.id.tv_readme)
	private TextView tvReadme;
	@ViewInject(R.id.tv_work_experience)
	private TextView tvWorkExperience;
	/**
	 * Both feedback rows stay hidden until showResumeDetails makes the one matching fromClassify
	 * visible: "全职" shows the full-time row, "兼职" or "学生兼职" shows the part-time row.
	 */
	@ViewInject(R.id.tr_fulltime_feedback_users)
	private TableRow trFulltimeFeedbackUsers;
	@ViewInject(R.id.tr_parttime_feedback_users)
	private TableRow trParttimeFeedbackUsers;
	@ViewInject(R.id.tv_fulltime_agreed)
	private TextView tvFulltimeAgreed;
	@ViewInject(R.id.tv_fulltime_refuse)
	private TextView tvFulltimeRefuse;
	@ViewInject(R.id.tv_fulltime_stated)
	private TextView tvFulltimeStated;
	@ViewInject(R.id.tv_parttime_luyong)
	private TextView tvParttimeLuyong;
	@ViewInject(R.id.tv_parttime_yidaogang)
	private TextView tvParttimeYidaogang;
	@ViewInject(R.id.tv_parttime_yijiesuan)
	private TextView tvParttimeYijiesuan;
	@ViewInject(R.id.tv_parttime_stated)
	private TextView tvParttimeStated;
	
	@ViewInject(R.id.tv_call)
	TextView tvCall;
	/**
	 * Set only by the details request's success callback; the popup text and the OK handler read
	 * name and uid from it, so those actions need that request to have finished.
	 */
	private ResumeDetailsEntity data;
	/**
	 * The status code sent by commitServiceDataWaitState, either set by the button tapped in
	 * myClick or copied from the intent; the same code means different steps per classify, e.g.
	 * "3" is a notice for full-time but on-post for part-time.
	 */
	String waitState;
	TextView tvSetContent;
	TextView tvOk;
	TextView tvCancel;
	/**
	 * Inflated once in initView and reused by every popup, so the confirm text and the OK/Cancel
	 * listeners are set up only once.
	 */
	View viewWaitState;
	PopupWindow popWaitState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_resume_details);
		initView();
		getServiceDataResumeDetails();
	}

	private void initView() {
		ViewUtils.inject(this);
		setTitle("简历预览");
		
		findViewById(R.id.tv_favirate).setOnClickListener(this);
		// Restores the buttons for a status already reached before the screen opened, with the
		// same hide/label steps the commit callback uses; waitState holds one value, so at most
		// one branch runs.
		if(getIntent().getStringExtra("waitState") != null){
	    	if(getIntent().getStringExtra("waitState").equals("3")&&"全职".equals(getIntent().getStringExtra("fromClassify"))){
	    		tvFulltimeRefuse.setVisibility(View.GONE);
	    		tvFulltimeAgreed.setVisibility(View.GONE);
	    		tvFulltimeStated.setVisibility(View.VISIBLE);
	    		tvFulltimeStated.setText("已通知");
			}
			if(getIntent().getStringExtra("waitState").equals("4")&&"全职".equals(getIntent().getStringExtra("fromClassify"))){
				tvFulltimeRefuse.setVisibility(View.GONE);
				tvFulltimeAgreed.setVisibility(View.GONE);
				tvFulltimeStated.setVisibility(View.VISIBLE);
				tvFulltimeStated.setText("已拒绝");
			}
			if( getIntent().getStringExtra("waitState").equals("2")&&"兼职".equals(getIntent().getStringExtra("fromClassify")) ||
					getIntent().getStringExtra("waitState").equals("2")&&"学生兼职".equals(getIntent().getStringExtra("fromClassify"))){
				tvParttimeLuyong.setVisibility(View.GONE);
				tvParttimeStated.setVisibility(View.VISIBLE);
				tvParttimeStated.setText("已录用");
	    	}
			if(getIntent().getStringExtra("waitState").equals("3")&&"兼职".equals(getIntent().getStringExtra("fromClassify")) || 
					getIntent().getStringExtra("waitState").equals("3")&&"学生兼职".equals(getIntent().getStringExtra("fromClassify"))){
	    		tvParttimeLuyong.setVisibility(View.GONE);
	    		tvParttimeYidaogang.setVisibility(View.GONE);
	    		tvParttimeStated.setVisibility(View.VISIBLE);
	    		tvParttimeStated.setText("已到岗");
			}
			if(getIntent().getStringExtra("waitState").equals("4")&&"兼职".equals(getIntent().getStringExtra("fromClassify")) || 
					getIntent().getStringExtra("waitState").equals("4")&&"学生兼职".equals(getIntent().getStringExtra("fromClassify"))){
				tvParttimeLuyong.setVisibility(View.GONE);
				tvParttimeYidaogang.setVisibility(View.GONE);
				tvParttimeYijiesuan.setVisibility(View.GONE);
				tvParttimeStated.setVisibility(View.VISIBLE);
				tvParttimeStated.setText("已结算");
			}
	    }
		
		// The popup content is built ahead of time so myClick only has to change its text before
		// showing it.
		viewWaitState = LayoutInflater.from(ActivityMyResumeDetails.this).inflate(R.layout.pop_wait_state, null);
		tvSetContent = (TextView) viewWaitState.findViewById(R.id.tv_set_content);
		tvOk = (TextView) viewWaitState.findViewById(R.id.tv_ok);
		tvCancel = (TextView) viewWaitState.findViewById(R.id.tv_cancel);
		tvOk.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		
		// 判断会员类型是不是普通会员
		if((PreferenceUtil.getString("memberType", null)) != null
				&& !"1".equals(PreferenceUtil.getString("memberType", null))) {
			tvCall.setVisibility(View.VISIBLE);
		}else {
			// A missing memberType lands here just like "1", hiding both the call button and the
			// favourite button.
			tvCall.setVisibility(View.GONE);
			findViewById(R.id.tv_favirate).setVisibility(View.GONE);
		}
		
		// The extra defaults to true, so favourite only disappears when a caller passes false,
		// whatever the member type.
		if (!getIntent().getBooleanExtra("isShowCollect", true)) {
			findViewById(R.id.tv_favirate).setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the screen from the loaded entity and picks which feedback row to show from
	 * fromClassify.
	 */
	private void showResumeDetails(ResumeDetailsEntity data) {
		if("全职".equals(getIntent().getStringExtra("fromClassify"))){
			trFulltimeFeedbackUsers.setVisibility(View.VISIBLE);
		}
		if("兼职".equals(getIntent().getStringExtra("fromClassify")) || 
				"学生兼职".equals(getIntent().getStringExtra("fromClassify"))){
			trParttimeFeedbackUsers.setVisibility(View.VISIBLE);
		}
		
		tvName.setText(data.name);
		// Only "1" maps to 男; every other value, including an empty one, shows 女.
		if(data.gender.equals("1")){
			tvGender.setText("男");
		}else{
			tvGender.setText("女");
		}
		// Each comma in the stored value becomes a hyphen before display.
		tvBirthday.setText(data.age.replace(",", "-"));
		// The three region parts are joined with no separator between them.
		tvAddress.setText(data.region_a+data.region_b+data.region_c);
		
		// With leibie the phone comes from the resume itself; without it the logged-in user's own
		// mobile is shown.
		if(getIntent().getStringExtra("leibie") != null){
			
			if((PreferenceUtil.getString("memberType", null)) != null && 
					(PreferenceUtil.getString("memberType", null)).compareTo("1") != 0){
				tvMobile.setText(data.phone);
			}else {
				// Viewers whose memberType is missing or "1" see the first 7 characters plus
				// "****", e.g. "12345678901" becomes "1234567****"; numbers of 7 characters or
				// fewer are shown whole.
				if (data.phone.length() > 7) {
					String mPhone = data.phone.substring(0, 7) + "****";
					tvMobile.setText(mPhone);
				} else {
					tvMobile.setText(data.phone);
				}
			}
			
		}else{
			
			String phone = LoginInfo.mUserInfo.mobile;
			
			if((PreferenceUtil.getString("memberType", null)) != null && 
					(PreferenceUtil.getString("memberType", null)).compareTo("1") != 0){
				tvMobile.setText(phone);
			}else {
				if (phone.length() > 7) {
					String mPhone = phone.substring(0, 7) + "****";
					tvMobile.setText(mPhone);
				} else {
					tvMobile.setText(phone);
				}
			}
		}
		tvJobType.setText(data.job_type);
		tvReadme.setText(data.introduction);
		tvWorkExperience.setText(data.experience);
		
	}

	/**
	 * Posts token, uid and resumeId; leibie chooses between the home_resume and resume info
	 * endpoints, matching the phone source picked in showResumeDetails.
	 */
	private void getServiceDataResumeDetails() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("resume_id", getIntent().getStringExtra("resumeId"));
		
		String url;
		if(getIntent().getStringExtra("leibie") != null){
			url = "/service/index.php?controller=home_resume&action=info";
		}else{
			url = "/service/index.php?controller=resume&action=info";
		}
		new HttpPost<GsonObjModel<ResumeDetailsEntity>>(url, params, this) {
			public void onParseSuccess(GsonObjModel<ResumeDetailsEntity> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					data = response.resultCode;
					showResumeDetails(data);
					// Opening a full-time application whose waitState is "1" posts a new state
					// right away with no tap, using the resume owner's uid.
					if(getIntent().getStringExtra("waitState") != null){
					    if(getIntent().getStringExtra("waitState").equals("1")&&"全职".equals(getIntent().getStringExtra("fromClassify"))){
					    	waitState = getIntent().getStringExtra("waitState");
					    	commitServiceDataWaitState(data.uid);
						}
					}
					
				} 
			}
			
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
		};
	}
	
	/**
	 * Posts the status change for the resume owner and recruitId; on a success code it updates the
	 * buttons and closes the popup according to waitState and fromClassify.
	 */
	private void commitServiceDataWaitState(String uid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("recruit_id", getIntent().getStringExtra("recruitId"));
		// A full-time "1" is sent as "2"; every other code is sent unchanged.
		if("1".equals(waitState)&&"全职".equals(getIntent().getStringExtra("fromClassify"))){
			params.addBodyParameter("state", "2");
		}else{
			params.addBodyParameter("state", waitState);
		}
		new HttpPost<GsonObjModel<String>>(
				"/service/index.php?controller=delivery_user&action=state",
				params, this) {
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				// No branch matches "1", so the automatic update from the details callback changes
				// no view and leaves the popup alone.
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					if(waitState.equals("3")&&"全职".equals(getIntent().getStringExtra("fromClassify"))){
			    		tvFulltimeRefuse.setVisibility(View.GONE);
			    		tvFulltimeAgreed.setVisibility(View.GONE);
			    		tvFulltimeStated.setVisibility(View.VISIBLE);
			    		tvFulltimeStated.setText("已通知");
			    		popWaitState.dismiss();
					}
					else if(waitState.equals("4")&&"全职".equals(getIntent().getStringExtra("fromClassify"))){
						tvFulltimeRefuse.setVisibility(View.GONE);
						tvFulltimeAgreed.setVisibility(View.GONE);
						tvFulltimeStated.setVisibility(View.VISIBLE);
						tvFulltimeStated.setText("已拒绝");
						popWaitState.dismiss();
					}
					// The part-time chain is tested apart from the full-time one, but since
					// fromClassify holds one value, at most one label is set.
					if( waitState.equals("2")&&"兼职".equals(getIntent().getStringExtra("fromClassify")) ||
							waitState.equals("2")&&"学生兼职".equals(getIntent().getStringExtra("fromClassify"))){
						tvParttimeLuyong.setVisibility(View.GONE);
						tvParttimeStated.setVisibility(View.VISIBLE);
						tvParttimeStated.setText("已录用");
						popWaitState.dismiss();
			    	}
					else if(waitState.equals("3")&&"兼职".equals(getIntent().getStringExtra("fromClassify")) || 
							waitState.equals("3")&&"学生兼职".equals(getIntent().getStringExtra("fromClassify"))){
			    		tvParttimeLuyong.setVisibility(View.GONE);
			    		tvParttimeYidaogang.setVisibility(View.GONE);
			    		tvParttimeStated.setVisibility(View.VISIBLE);
			    		tvParttimeStated.setText("已到岗");
			    		popWaitState.dismiss();
					}
					else if(waitState.equals("4")&&"兼职".equals(getIntent().getStringExtra("fromClassify")) || 
							waitState.equals("4")&&"学生兼职".equals(getIntent().getStringExtra("fromClassify"))){
						tvParttimeLuyong.setVisibility(View.GONE);
						tvParttimeYidaogang.setVisibility(View.GONE);
						tvParttimeYijiesuan.setVisibility(View.GONE);
						tvParttimeStated.setVisibility(View.VISIBLE);
						tvParttimeStated.setText("已结算");
						popWaitState.dismiss();
					}
				} 
			}
			
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
		};
	}

	/**
	 * Handles the favourite button and the popup's own OK/Cancel; the status buttons and call
	 * button go through myClick instead.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_favirate:
			myfavrate();
			break;
		case R.id.tv_cancel:
			popWaitState.dismiss();
			break;
		case R.id.tv_ok:
			// Sends whatever waitState the last tapped status button stored.
			commitServiceDataWaitState(data.uid);
			break;
		default:
			break;
		}
	}
	/**
	 * 我的收藏
	 */
	private void myfavrate() {
		// Posts the resume id to the collection endpoint and turns each known result code into a
		// toast.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("resume_id", getIntent().getStringExtra("resumeId"));

		String url = "service/index.php?controller=resume_collection&action=sub";
		new HttpPost<GsonObjModel<String>>(url, params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					DlgUtil.showToastMessage(mContext, "恭喜你收藏简历成功！");
				} else if (response.code.compareTo(HttpBase.HTTP_CODE_ERROR) == 0) {
					DlgUtil.showToastMessage(mContext, "你还没有登录，请先登录！");
				} else if (response.code.compareTo("21000") == 0) {
					DlgUtil.showToastMessage(mContext, "参数不完整！");
				} else if (response.code.compareTo("22000") == 0) {
					DlgUtil.showToastMessage(mContext, "该简历你已经收藏过！");
				} else if (response.code.compareTo("23000") == 0) {
					DlgUtil.showToastMessage(mContext, "不能收藏自己发布的信息！");
				} else if (response.code.compareTo("24000") == 0) {
					// Any other code shows no message.
					DlgUtil.showToastMessage(mContext, "没有找到要收藏的信息！");
				}
			}
		};
	}
	/**
	 * 录用
	 * 到岗
	 * 结算
	 */
	@OnClick({R.id.tv_fulltime_agreed,R.id.tv_fulltime_refuse,R.id.tv_parttime_luyong,R.id.tv_parttime_yidaogang,R.id.tv_parttime_yijiesuan,R.id.tv_call})
	public void myClick(View v) {
		// Each status button stores its code in waitState and fills the confirm text with the
		// applicant's name before opening the popup; nothing is posted until OK is tapped.
		switch (v.getId()) {
			case R.id.tv_fulltime_agreed:
				waitState = "3";
				tvSetContent.setText("‘" +data.name+"’符合该职位的要求，是否通知这位同学面试");
				createPopWaitState();
				break;
			case R.id.tv_fulltime_refuse:
				waitState = "4";
				tvSetContent.setText("是否拒绝‘" + data.name+"’同学的面试申请？");
				createPopWaitState();
				break;
			case R.id.tv_parttime_luyong:
				// Part-time steps go "2" hired, "3" on post, "4" settled, and each step's success
				// hides the buttons up to it.
				waitState = "2";
				tvSetContent.setText("确认‘" + data.name+"’同学通过兼职申请。");
				createPopWaitState();
				break;
			case R.id.tv_parttime_yidaogang:
				waitState = "3";
				tvSetContent.setText("确认‘" + data.name+"’同学已经到岗了。");
				createPopWaitState();
				break;
			case R.id.tv_parttime_yijiesuan:
				waitState = "4";
				tvSetContent.setText("确认‘" + data.name+"’同学已经完成工作了，可以结算了。");
				createPopWaitState();
				break;
			case R.id.tv_call :
				// The dialed number is the displayed text; this button is only visible under the
				// same memberType test that leaves the number unmasked.
				String phone = tvMobile.getText().toString().trim();
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
				startActivity(intent);
				break;
			default:
				break;
		}

	}

	/**
	 * Opens the shared confirm view in a new focusable popup and dims the activity window while it
	 * is up.
	 */
	private void createPopWaitState() {
		// A view can have only one parent: while the shared view still shows in an earlier popup,
		// that popup stays the one shown and dismissed.
		if (viewWaitState.getParent() != null) {
			return;
		}
		popWaitState = new PopupWindow(viewWaitState,
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		popWaitState.setBackgroundDrawable(new BitmapDrawable());
		popWaitState.setOutsideTouchable(true);
		popWaitState.setFocusable(true);
		// 设置背景为阴影
		final LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		// The listener keeps the same attributes object and puts alpha back to 1 however the popup
		// is closed, by Cancel, by a success callback or by an outside touch.
		popWaitState.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		// Shown only while the shared view is detached.
		if (viewWaitState != null && viewWaitState.getParent() == null) {
			popWaitState.showAtLocation(viewWaitState,Gravity.CENTER, 0, 0);
		}
	}

}
