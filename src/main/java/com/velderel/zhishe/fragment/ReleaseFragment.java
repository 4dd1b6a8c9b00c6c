/*
 * Shows one of three panels depending on the stored "memberType" preference: the login/register
 * panel when it is absent, the personal panel for "1" and the enterprise panel for "2".
 * onCreateView inflates the layout once and caches it, and it also initialises PreferenceUtil with
 * LoginInfo.App_Setting before onResume reads from it. On every resume the panels are refreshed.
 * Then, if LoginInfo holds no token and a saved user name and password exist, a login request is
 * posted; a successful reply stores the user in LoginInfo and calls loginHX. Taps open the
 * register, login, recruitment, supply or resume screens.
 */
package com.velderel.zhishe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.activity.ProvisionActivity;
import com.velderel.zhishe.activity.release.ActivityReleaseRecruitmentInfo;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyResumeList;
import com.velderel.zhishe.activity.user_center.personal.ActivityNeedSupply;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

public class ReleaseFragment extends Fragment {
	@ViewInject(R.id.lin_not_login)
	LinearLayout linNotLogin;// 未登录时的背景
	@ViewInject(R.id.tr_login_register)
	TableRow trLogin;// 登录注册
	@ViewInject(R.id.tr_release_zhaopin)
	TableRow trReleaseZhaopin;// 发布招聘信息
	@ViewInject(R.id.lin_enterprise_body)
	LinearLayout linEnterpriseBody;// 企业的背景

	@ViewInject(R.id.tv_register)
	TextView tvRegister;// 注册
	@ViewInject(R.id.tv_login_in)
	TextView tvLoginIn;// 登录

	@ViewInject(R.id.lin_personal_body)
	LinearLayout linPersonalBody;// 个人的背景
	@ViewInject(R.id.tv_release_supply)
	TextView tvReleaseSupply;// 我要供应
	@ViewInject(R.id.tv_need_supply)
	TextView tvNeedSupply;// 我的供应
	@ViewInject(R.id.tv_my_resume)
	TextView tvMyResume;// 我的简历
	@ViewInject(R.id.tv_release_title)
	TextView tvReleaseTitle;// 发布招聘需求信息

	/**
	 * Kept across view destruction so the same inflated tree is reused each time the fragment's
	 * view is recreated.
	 */
	private View rootView;// 缓存Fragment view

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_release, null);
		} else {
			// A View can only have one parent, so the cached tree must be detached from its old
			// container before it is returned, or adding it to the new container fails.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Injection runs on every call, so the @ViewInject fields and the @OnClick handler are
		// rebound to the cached tree.
		ViewUtils.inject(this, rootView);

		// This must run before onResume, because refreshReleaseView and the auto-login read
		// preferences through PreferenceUtil.
		PreferenceUtil.init(getActivity(), LoginInfo.App_Setting);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs before the auto-login, and the login callback below never calls it again, so
		// the panels reflect only what memberType held at resume time.
		refreshReleaseView();

		// 未登录时使用保存的账号自动登录
		if (LoginInfo.getToken() == null) {
			String name = PreferenceUtil.getString("UserName", null);
			String pwd = PreferenceUtil.getString("UserPwd", null);
			if (name != null && pwd != null) {
				login(name, pwd);
			}
		}

	}

	/**
	 * One handler serves all six ids listed in the annotation and dispatches on the tapped view's
	 * id.
	 */
	@OnClick({ R.id.tv_register, R.id.tr_release_zhaopin, R.id.tv_need_supply,
			R.id.tv_my_resume, R.id.tv_release_supply, R.id.tv_login_in })
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register:
			// 跳入注册界面
			Intent intent = new Intent(
					"com.velderel.zhishe.login.RegisterZhisheActivity");
			startActivity(intent);
			break;
		case R.id.tv_login_in:// 登录
			// 跳入登录界面
			Intent intent2 = new Intent(
					"com.velderel.zhishe.login.LoginZhisheActivity");
			startActivity(intent2);
			break;
		case R.id.tr_release_zhaopin: // 发布招聘信息
			startActivity(new Intent(getActivity(),
					ActivityReleaseRecruitmentInfo.class));
			break;
		case R.id.tv_release_supply: // 我要供应
			startActivity(new Intent(getActivity(), ProvisionActivity.class));
			break;
		case R.id.tv_need_supply: // 我的供应
			startActivity(new Intent(getActivity(), ActivityNeedSupply.class));
			break;
		case R.id.tv_my_resume: // 我的简历
			startActivity(new Intent(getActivity(), ActivityMyResumeList.class));
			break;

		default:
			break;
		}
	}

	/** 刷新发表视图 */
	public void refreshReleaseView() {
		// When no memberType is stored, only the not-logged-in panel shows; when a value other
		// than "1" or "2" is stored, that panel is hidden and the two body panels keep their
		// previous visibility.
		if (PreferenceUtil.getString("memberType", null) == null) {
			linNotLogin.setVisibility(View.VISIBLE);
			linEnterpriseBody.setVisibility(View.GONE);
			linPersonalBody.setVisibility(View.GONE);

		} else {
			if (PreferenceUtil.getString("memberType", null) != null) {
				// 个人登录或注册
				if (PreferenceUtil.getString("memberType", null).equals("1")) {
					linEnterpriseBody.setVisibility(View.GONE);
					linPersonalBody.setVisibility(View.VISIBLE);
				} else if (PreferenceUtil.getString("memberType", null).equals(
						"2")) {
					// 企业登录或注册
					linPersonalBody.setVisibility(View.GONE);
					linEnterpriseBody.setVisibility(View.VISIBLE);
				}
			}
			linNotLogin.setVisibility(View.GONE);
		}

	}

	/**
	 * The stored name is sent as "mobile" and the password as "passwd"; no reference to the
	 * HttpPost is kept, and results arrive only through the two overridden callbacks.
	 */
	private void login(String name, String pwd) {
		RequestParams requestParams = new RequestParams();

		requestParams.addBodyParameter("mobile", name);
		requestParams.addBodyParameter("passwd", pwd);

		new HttpPost<GsonObjModel<UserInfo>>(
				"/service/index.php?controller=login", requestParams,
				getActivity()) {

			@Override
			public void onParseSuccess(GsonObjModel<UserInfo> response,
					String result) {

				// Only a code equal to HTTP_CODE_SUCCESS, ignoring case, stores the user; any
				// other code is dropped without a message.
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					LoginInfo.mUserInfo = response.resultCode;
					LoginInfo.loginHX();

				}

			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				// The toast text appends the server's message to the fixed failure prefix.
				DlgUtil.showToastMessage(ReleaseFragment.this.getActivity(), "登录失败:"
						+ response.message);
			}

		};

	}

}
