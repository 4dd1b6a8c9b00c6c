/*
 * Shows one job posting and lets a member act on it. onCreate injects views, hides the call,
 * collect and apply controls when no memberType is stored, and requests the posting by the
 * "recruitmentId" extra. On a success code the entity goes into data, and showInfo fills the
 * screen, draws up to six applicant avatars and parses the map coordinates. The click handlers
 * then use data: collect and apply post data.id with the login token and uid, the contacted-users
 * row opens a list for this posting, and the locate button passes the parsed coordinates to the
 * map screen.
 */
package com.velderel.zhishe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.BitmapHelp;
import com.common.util.CommonTools;
import com.common.util.DlgUtil;
import com.common.util.PreferenceUtil;
import com.common.util.TimeUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.RecruitmentDetailsEntity;
import com.velderel.zhishewang.R;

public class ActivityRecruitmentDetails extends BaseActivity {
	@ViewInject(R.id.tv_watch_pinglun)
	private TextView tvWatchPinglun;// 看评论
	@ViewInject(R.id.tv_apply_job)
	private TextView tvApplyJob;// 申请职位
	@ViewInject(R.id.tv_recruitment_name)
	private TextView tvRecruitmentName;// 招聘名称
	@ViewInject(R.id.tv_job_type)
	private TextView tvJobType;// 职位类别
	@ViewInject(R.id.tv_nature_of_work)
	private TextView tvNatureOfWork;// 工作性质
	@ViewInject(R.id.tv_position_type)
	private TextView tvPositionType;// 职位种类
	@ViewInject(R.id.tv_recruit_num)
	private TextView tvRecruitNum;// 招聘人数
	@ViewInject(R.id.tv_xueli)
	private TextView tvXueli;// 学历
	@ViewInject(R.id.tv_work_experience)
	private TextView tvWorkExperience;// 工作经验
	@ViewInject(R.id.tv_salary)
	private TextView tvSalary;// 薪资
	@ViewInject(R.id.tv_welfare)
	private TextView tvWelfare;// 福利待遇
	@ViewInject(R.id.tv_work_content)
	private TextView tvWorkContent;
	@ViewInject(R.id.tr_not_show)
	private TableRow trNotShow;

	@ViewInject(R.id.tv_company_name)
	private TextView tvCompanyName;
	@ViewInject(R.id.tv_verify)
	private TextView tvVerify;
	@ViewInject(R.id.tv_location)
	private TextView tvLocation;
	@ViewInject(R.id.tv_address)
	private TextView tvAddress;
	@ViewInject(R.id.tv_contacts)
	private TextView tvContacts;
	@ViewInject(R.id.tv_browse_num)
	private TextView tvBrowseNum;// 浏览次数
	@ViewInject(R.id.tv_recruit_time)
	private TextView tvRecruitTime;// 时间
	@ViewInject(R.id.tv_contacts_phone)
	private TextView tvContactsPhone;
	@ViewInject(R.id.tv_more)
	private TextView tvMore;
	@ViewInject(R.id.tv_person_num)
	private TextView tvPersonNum;// 已联系的工作的人
	@ViewInject(R.id.lin_users)
	private LinearLayout linUsers;

	@ViewInject(R.id.lin_collect)
	private LinearLayout linCollect;

	/**
	 * Null until the detail request succeeds; the click handlers check it before reading data.id
	 * or the applicant list.
	 */
	private RecruitmentDetailsEntity data;
	@ViewInject(R.id.tv_company_jianjie)
	TextView tvCompanyJianjie;

	@ViewInject(R.id.ll_call)
	LinearLayout llCall;

	/**
	 * Filled at the end of showInfo; until then both stay 0.0, and that is what the map screen
	 * receives if the locate button is tapped earlier.
	 */
	private double recruitLati;

	private double recruitLong;
	@ViewInject(R.id.tv_positioning)
	TextView tvPositioning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruitment_details);
		ViewUtils.inject(this);
		initView();
		getServiceDataRecruitmentDetails();
	}

	private void initView() {
		setTitle("详情");
		// A missing memberType hides these controls. showInfo masks the phone number under the
		// same condition, so the masked number only appears while the call row is hidden.
		if (PreferenceUtil.getString("memberType", null) == null) {
			llCall.setVisibility(View.GONE);
			linCollect.setVisibility(View.GONE);
			tvApplyJob.setVisibility(View.GONE);
		}
	}

	@OnClick({ R.id.lin_users, R.id.tv_watch_pinglun, R.id.ll_call,
			R.id.lin_collect, R.id.tv_apply_job, R.id.tv_positioning })
	public void myClick(View v) {
		switch (v.getId()) {
		// 已联系工作的人的点击
		case R.id.lin_users:
			// Opens the contacted-users list only once the posting has loaded with at least one
			// user attached. The "company" and "fromClassify" extras are passed through unchanged.
			if (data != null && data.delivery_user.size() != 0) {
				Intent intent = new Intent(this,
						EnterpriseHaveContactActivity.class);
				intent.putExtra("recruitId", data.id);
				intent.putExtra("company",
						getIntent().getStringExtra("company"));
				intent.putExtra("fromClassify",
						getIntent().getStringExtra("fromClassify"));
				startActivity(intent);
			}
			break;

		// 收藏
		case R.id.lin_collect:
			// Collect and apply both send data.id, so they do nothing until the posting has
			// loaded.
			if (data != null)
				commitServiceDataCollectJob();
			break;
		// 申请职位
		case R.id.tv_apply_job:
			if (data != null)
				commitServiceDataApplyJob();
			break;
		// 查看评论
		case R.id.tv_watch_pinglun:
			DlgUtil.showToastMessage(this, "哈哈");
			break;
		case R.id.ll_call:
			// Strips the label that showInfo puts in front of the number, so only the number goes
			// into the tel: URI.
			String call = tvContactsPhone.getText().toString().replace("联系方式：", "").trim();
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ call));
			startActivity(intent);
			break;
		case R.id.tv_positioning:
			// The map screen receives longitude under "jingdu" and latitude under "weidu".
			Intent intent1 = new Intent(this, ActivityBaiduMap.class);
			Bundle bd = new Bundle();
			bd.putDouble("jingdu", recruitLong);
			bd.putDouble("weidu", recruitLati);
			intent1.putExtras(bd);
			startActivity(intent1);
			break;
		}

	}

	@SuppressLint("NewApi")
	public void showInfo() {
		// Members whose act is "2" do not see the row held in trNotShow.
		if (LoginInfo.mUserInfo != null) {
			if (LoginInfo.mUserInfo.act.equals("2")) {
				trNotShow.setVisibility(View.GONE);
			}
		}
		if (data.delivery_user.size() != 0) {

			int width = CommonTools.getMobileWidth(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 0, 5, 0);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins(5, 10, 5, 10);
			// Avatars are square at one eighth of the screen width, e.g. 90 px on a 720 px wide
			// screen.
			int ivWidth = width / 8;
			int ivHeight = width / 8;
			for (int i = 0; i < data.delivery_user.size(); i++) {
				final ImageView iv = new ImageView(this);
				TextView tv = new TextView(this);
				// The check comes after both views are created but before they are added, so at
				// most six avatars (indexes 0 to 5) are shown, however many users the posting has.
				if (i > 5) {
					break;
				}
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ivWidth, ivHeight));
				// A 10 px wide white TextView goes before each avatar as a spacer, with its height
				// set to the avatar size.
				tv.setLayoutParams(new ViewGroup.LayoutParams(10, ivWidth));
				tv.setBackgroundColor(getResources().getColor(com.common.R.color.white));
				BitmapHelp.displayOnImageView(this, iv,
						data.delivery_user.get(i).avatar, com.velderel.login.R.drawable.ic_kongbai,
						com.velderel.login.R.drawable.ic_kongbai);
				linUsers.addView(tv);
				linUsers.addView(iv);

			}
		}

		tvCompanyJianjie.setText(data.recruit_company_description);
		tvRecruitmentName.setText(data.recruit_name);
		tvLocation.setText(data.recruit_region_b + data.recruit_region_c);
		// TimeUtil.timesOne must return at least ten characters, or the substring below throws.
		String time = TimeUtil.timesOne(data.recruit_time);

		// 只显示日期部分
		tvRecruitTime.setText(time.substring(0, 10));
		tvBrowseNum.setText(data.recruit_browse);
		tvJobType.setText(data.recruit_type);
		tvNatureOfWork.setText(data.recruit_property);
		tvPositionType.setText(data.recruit_job_type);
		tvRecruitNum.setText(data.recruit_number + "人");
		tvXueli.setText(data.recruit_education);
		tvWorkExperience.setText(data.recruit_job_experience);
		tvSalary.setText(data.recruit_money + data.recruit_settlement);
		tvCompanyName.setText(data.recruit_company);
		// Only the value "1" counts as verified; anything else shows as unverified.
		if (data.recruit_verify.equals("1")) {
			tvVerify.setText("已认证");
		} else {
			tvVerify.setText("未认证");
		}

		String[] str = data.recruit_welfare;
		String welfare = "";
		// Each benefit is followed by two spaces, e.g. {"A", "B"} becomes "A  B  ". An empty array
		// leaves the text empty.
		for (int i = 0; i < str.length; i++) {
			welfare += str[i] + "  ";
		}
		tvWelfare.setText(welfare);
		tvWorkContent.setText(data.recruit_job_require);
		tvPersonNum.setText("已联系的工作的人(" + data.delivery_user.size() + ")");
		tvAddress.setText(data.recruit_address);
		tvContacts.setText("联系人：" + data.recruit_contacts);
		String phone = data.recruit_phone;
		// 未登录时隐藏电话号码后几位
		if (PreferenceUtil.getString("memberType", null) == null) {

			// Keeps the first seven characters and appends four asterisks, e.g. an 11-digit number
			// shows 7 digits plus "****". Numbers of seven characters or fewer are shown whole.
			if (phone.length() > 7) {
				String mPhone = phone.substring(0, 7) + "****";
				tvContactsPhone.setText("联系方式：" + mPhone);
			} else {
				tvContactsPhone.setText("联系方式：" + phone);

			}
		} else {
			tvContactsPhone.setText("联系方式：" + phone);
		}
		// Without a token the label changes and the view is made unclickable.
		if (LoginInfo.getToken() != null) {
			tvWatchPinglun.setText("查看评论");
		} else {
			tvWatchPinglun.setText("[登陆后可查看]");
			tvWatchPinglun.setClickable(false);
		}

		// Parsed last, so if an earlier step throws, the coordinates keep their previous values.
		// Non-numeric text here raises NumberFormatException.
		recruitLati = Double.parseDouble(data.recruit_lati);
		recruitLong = Double.parseDouble(data.recruit_long);
	}

	private void getServiceDataRecruitmentDetails() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("recruit_id",
				getIntent().getStringExtra("recruitmentId"));
		new HttpPost<GsonObjModel<RecruitmentDetailsEntity>>(
				"/service/index.php?controller=home_recruit&action=info",
				params, ActivityRecruitmentDetails.this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<RecruitmentDetailsEntity> response,
					String result) {
				// Only a success code stores the entity and fills the screen; otherwise data stays
				// null and the guarded clicks do nothing.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					data = response.resultCode;
					showInfo();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
			}
		};
	}

	/**
	 * Posts the application to recruit_delivery. A success code shows a fixed toast, codes "22000"
	 * and "23000" show the server message, and any other code shows nothing here.
	 */
	private void commitServiceDataApplyJob() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("recruit_id", data.id);
		new HttpPost<GsonObjModel<String>>(
				"/service/index.php?controller=recruit_delivery&action=sub",
				params, ActivityRecruitmentDetails.this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					DlgUtil.showToastMessage(mContext, "申请职位成功");
				}
				if ("22000".equals(response.code)) {
					DlgUtil.showToastMessage(mContext, response.message);
				}
				if ("23000".equals(response.code)) {
					DlgUtil.showToastMessage(mContext, response.message);
				}

			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
			}
		};
	}

	/**
	 * Posts to recruit_collection with the same token, uid and recruit_id as applying, and handles
	 * the reply codes the same way.
	 */
	private void commitServiceDataCollectJob() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("recruit_id", data.id);
		new HttpPost<GsonObjModel<String>>(
				"/service/index.php?controller=recruit_collection&action=sub",
				params, ActivityRecruitmentDetails.this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					DlgUtil.showToastMessage(mContext, "收藏职位成功");
				}
				if ("22000".equals(response.code)) {
					DlgUtil.showToastMessage(mContext, response.message);
				}
				if ("23000".equals(response.code)) {
					DlgUtil.showToastMessage(mContext, response.message);
				}

			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
			}
		};
	}
}
