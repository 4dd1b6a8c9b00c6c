/*
 * Renders a user-centre screen that switches between a logged-out prompt, an individual-member
 * layout and an enterprise layout, based on the "memberType" preference and the static
 * LoginInfo.mUserInfo. onCreateView inflates the view hierarchy once, binds fields and clicks
 * through xUtils, and prepares the avatar menu. onResume redraws the layout and, when no token is
 * held, logs in again in the background with credentials saved in shared preferences. Taps go
 * through myClick to other screens. Changing the avatar chains activity results: pick (1) or
 * capture (2), then crop (3), then the bitmap is written to a file and uploaded, and the returned
 * address is stored under "avatars" and shown.
 */
package com.velderel.zhishe.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.All;
import com.common.util.BitmapHelp;
import com.common.util.DlgUtil;
import com.common.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.activity.home.ActivitySocialSecurityManagement;
import com.velderel.zhishe.activity.user_center.ActivityCollectList;
import com.velderel.zhishe.activity.user_center.ActivityCompanyCollectList;
import com.velderel.zhishe.activity.user_center.ActivityNeedCollect;
import com.velderel.zhishe.activity.user_center.enterprise.ActivityCollect;
import com.velderel.zhishe.activity.user_center.enterprise.ActivityMyRecruitmentList;
import com.velderel.zhishe.activity.user_center.enterprise.ActivityNewNotification;
import com.velderel.zhishe.activity.user_center.personal.ActivityFeedback;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyApply;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyEmployList;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyNeedList;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyResumeList;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyShare;
import com.velderel.zhishe.activity.user_center.personal.ActivityMySupplyList;
import com.velderel.zhishe.activity.user_center.personal.ActivityMymessage;
import com.velderel.zhishe.chat.ChatActivity;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import java.io.File;

public class PersonalFragment extends Fragment {

	@ViewInject(R.id.tr_login_register)
	TableRow trLogin;

	@ViewInject(R.id.lin_body)
	LinearLayout linBody;

	// 个人中心头部
	@ViewInject(R.id.lin_body_head)
	LinearLayout linBodyHead;
	@ViewInject(R.id.iv_head)
	ImageView ivHead;

	@ViewInject(R.id.tv_show_mobile)
	TextView tvShowMobile;// 账号

	@ViewInject(R.id.lin_not_login)
	LinearLayout linNotLogin;
	@ViewInject(R.id.tv_login_in)
	TextView tvLoginIn;// 登录

	@ViewInject(R.id.tv_register)
	TextView tvRegister;// 注册

	// 认证状态
	@ViewInject(R.id.tr_renzheng_status)
	TableRow trRenzhengStatus;
	
	@ViewInject(R.id.tv_isCert)
	TextView tvIsCert;// 认证状态文字

	@ViewInject(R.id.lin_personal_one)
	LinearLayout linPersonalOne;

	@ViewInject(R.id.tr_my_apply)
	TableRow trMyApply;// 全部
	@ViewInject(R.id.lin_yibaoming)
	LinearLayout linYibaoming;// 已报名
	@ViewInject(R.id.lin_yiluyong)
	LinearLayout linYiluyong;// 已录用
	@ViewInject(R.id.lin_yidaogang)
	LinearLayout linYidaogang;// 已到岗
	@ViewInject(R.id.lin_yijiesuan)
	LinearLayout linYijiesuan;// 已结算
	@ViewInject(R.id.tv_person_title)
	TextView tvPersonTitle;// 个人中心的右上角

	@ViewInject(R.id.tr_zhaopin)// 我的招聘
	TableRow trZhaopin;

	@ViewInject(R.id.tr_personal_one)
	TableRow trPersonalOne;

	@ViewInject(R.id.tv_my_message)
	TextView tvMyMessage;// 我的消息

	@ViewInject(R.id.tv_perfect_resume)
	TextView tvPerfectResume;// 完善简历

	@ViewInject(R.id.lin_my_employ)
	LinearLayout linMyEmploy;

	@ViewInject(R.id.tr_supply)
	TableRow trSupply;// 我的供应

	@ViewInject(R.id.tr_need)
	TableRow tvMyNeed;// 我的需求

	@ViewInject(R.id.tr_tongzhi)
	TableRow trTongzhi;// 新的通知

	@ViewInject(R.id.tr_share)
	TableRow trShare;// 我的分享

	@ViewInject(R.id.tr_company_collect)
	TableRow trCompanyCollect;// 我的职位关注

	@ViewInject(R.id.tr_company_collect_need)
	TableRow trCompanyCollectNeed;// 我的需求关注

	@ViewInject(R.id.tr_collect)
	TableRow trCollect;// 人员关注
	
	
	

	@ViewInject(R.id.tr_liuyan)
	TableRow trLiuyan;// 我的留言

	@ViewInject(R.id.tr_shebao)
	TableRow trShebao;// 社保管理

	@ViewInject(R.id.tr_kefu)
	TableRow trKefu;// 在线客服

	@ViewInject(R.id.tr_settings)
	TableRow trSettings;// 设置

	/**
	 * Cropped bitmap taken from the request-3 result, which exists because cropPhoto asks for
	 * return-data.
	 */
	Bitmap bitmapAvatar = null;
	/**
	 * File path produced by All.conversionBitmapFile from bitmapAvatar; it is passed straight to
	 * commitServiceDataAvatar.
	 */
	String tempAvatarPath = null;
	/**
	 * Rebuilt on every createPopupAvatar call; the menu's click handlers dismiss whichever
	 * instance is current, so they only work after the menu has been shown once.
	 */
	private PopupWindow popupAvatar;
	private View popupAvatarView;
	/**
	 * Cached across onCreateView calls so the fragment keeps the same view tree when it is
	 * recreated.
	 */
	private View rootView;
	/**
	 * Sent as the "company" extra when opening the recruitment list.
	 */
	String yiyebiaoji = "个人中心";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation happens only on the first call; later calls reuse the existing tree and its
		// state.
		if (rootView == null)
			rootView = inflater.inflate(R.layout.fragment_personal, null);
		// A view can have only one parent, so the cached tree is removed from its previous
		// container before being returned; otherwise attaching it again would throw an
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Injection runs on every call, so fields and @OnClick handlers are bound again to the
		// same views.
		ViewUtils.inject(this, rootView);

		// PreferenceUtil must be initialised before onResume calls refreshUserView, because every
		// getString and putString in this class goes through it.
		PreferenceUtil.init(getActivity(), LoginInfo.App_Setting);

		// The menu's layout and ids come from the login module's resources, not from this app's R.
		popupAvatarView = LayoutInflater.from(getActivity()).inflate(
				com.velderel.login.R.layout.dlg_pic_cut_menu, null);
		popupAvatarView.findViewById(com.velderel.login.R.id.tv_dlg_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Dismissing also runs the listener set in createPopupAvatar, which
						// restores the window alpha.
						popupAvatar.dismiss();
					}
				});
		popupAvatarView.findViewById(com.velderel.login.R.id.tv_mobile_get_pic)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						popupAvatar.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, MOBILE_GET_PIC);
					}
				});
		popupAvatarView.findViewById(com.velderel.login.R.id.tv_take_photo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						popupAvatar.dismiss();
						// The camera writes the full image to avatar.jpg in the external storage
						// root. The TAKE_PHOTO branch rebuilds the same path instead of reading
						// the returned intent, so both paths must stay identical.
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 指定调用相机拍照后照片的储存路径
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"avatar.jpg")));
						startActivityForResult(intent, TAKE_PHOTO);
					}
				});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws from cached preferences first; a background login below does not redraw, so its
		// result only shows on the next refreshUserView call.
		refreshUserView();
		// A null token means no session exists in this process. Both saved fields must be present
		// before a login is tried.
		if (LoginInfo.getToken() == null) {
			SharedPreferences mSharePreferences = getActivity()
					.getSharedPreferences(LoginInfo.App_Setting, 0);
			String mobile = mSharePreferences.getString("UserName", null);
			String passwd = mSharePreferences.getString("UserPwd", null);
			if (mobile != null && passwd != null) {
				login(mobile, passwd);
			}
		}

	}

	/**
	 * tr_reusume_collect has no injected field; its visibility is set in refreshUserView through
	 * findViewById. The register, login and settings screens are opened by action string, so they
	 * must be declared with matching intent filters.
	 */
	@OnClick({ R.id.tv_register, R.id.tv_login_in, R.id.lin_body_head,
			R.id.iv_head, R.id.tv_my_message, R.id.lin_my_employ,
			R.id.tr_my_apply, R.id.lin_yibaoming, R.id.lin_yiluyong,
			R.id.lin_yidaogang, R.id.lin_yijiesuan, R.id.tr_zhaopin,
			R.id.tr_supply, R.id.tr_need, R.id.tr_share, R.id.tr_tongzhi,
			R.id.tr_collect, R.id.tr_company_collect,
			R.id.tr_company_collect_need, R.id.tr_reusume_collect,
			R.id.tr_liuyan, R.id.tr_shebao, R.id.tr_kefu, R.id.tr_settings, })
	public void myClick(View view) {
		switch (view.getId()) {
		case R.id.tv_register:// 注册
			startActivity(new Intent("com.velderel.zhishe.login.RegisterZhisheActivity"));
			break;

		case R.id.tv_login_in:// 立即登录
				startActivity(new Intent("com.velderel.zhishe.login.LoginZhisheActivity"));
			break;

		// Opens the resume list. Enterprise accounts set this header to non-clickable in
		// refreshUserView, which runs after injection.
		case R.id.lin_body_head:// 完善简历
			startActivity(new Intent(getActivity(),
					ActivityMyResumeList.class));
			break;

		case R.id.iv_head:// 点击头像
			createPopupAvatar();
			break;

		case R.id.tv_my_message:// 我的消息
				startActivity(new Intent(getActivity(),
						ActivityMymessage.class));
			break;

		case R.id.lin_my_employ:
			startActivity(new Intent(getActivity(),
					ActivityMyEmployList.class));
			break;

		case R.id.tr_my_apply:// 全部
		{
			// Tab index per entry: all and signed-up both open tab 0, hired opens 1, on-duty opens
			// 2 and settled opens 3.
			Intent intent = new Intent(getActivity(), ActivityMyApply.class);
			intent.putExtra("currentIndex", 0);
			startActivity(intent);
		}
			break;

		case R.id.lin_yibaoming:// 已报名
		{
			Intent intent = new Intent(getActivity(), ActivityMyApply.class);
			intent.putExtra("currentIndex", 0);
			startActivity(intent);
		}
			break;

		case R.id.lin_yiluyong:// 已录用
		{
			Intent intent = new Intent(getActivity(), ActivityMyApply.class);
			intent.putExtra("currentIndex", 1);
			startActivity(intent);
		}
			break;

		case R.id.lin_yidaogang:// 已到岗
		{
			Intent intent = new Intent(getActivity(), ActivityMyApply.class);
			intent.putExtra("currentIndex", 2);
			startActivity(intent);
		}
			break;

		case R.id.lin_yijiesuan:// 已结算
		{
			Intent intent = new Intent(getActivity(), ActivityMyApply.class);
			intent.putExtra("currentIndex", 3);
			startActivity(intent);
		}
			break;

		case R.id.tr_zhaopin: {
			// 我的招聘
			Intent intent = new Intent(getActivity(),
					ActivityMyRecruitmentList.class);
			intent.putExtra("company", yiyebiaoji);
			startActivity(intent);
		}

			break;

		case R.id.tr_supply:// 我的供应
			startActivity(new Intent(getActivity(),
					ActivityMySupplyList.class));
			break;

		case R.id.tr_need:// 我的需求
				startActivity(new Intent(getActivity(),
						ActivityMyNeedList.class));
			break;

		case R.id.tr_share:// 我的分享
			startActivity(new Intent(getActivity(), ActivityMyShare.class));
			break;

		case R.id.tr_tongzhi:// 新的通知
			startActivity(new Intent(getActivity(), ActivityNewNotification.class));
			break;

		case R.id.tr_collect:// 我的关注
			startActivity(new Intent(getActivity(), ActivityCollectList.class));
			break;

		case R.id.tr_company_collect:// 公司收藏
			startActivity(new Intent(getActivity(), ActivityCompanyCollectList.class));
			break;

		case R.id.tr_company_collect_need:// 供应收藏
			startActivity(new Intent(getActivity(), ActivityNeedCollect.class));
			break;

		case R.id.tr_reusume_collect: {
			// 人事经理收藏求职
			startActivity(new Intent(getActivity(), ActivityCollect.class));
		}
			break;

		case R.id.tr_liuyan:// 我的留言
			startActivity(new Intent(getActivity(), ActivityFeedback.class));
			break;

		case R.id.tr_shebao:// 社保管理
			startActivity(new Intent(getActivity(),
					ActivitySocialSecurityManagement.class));
			break;

		case R.id.tr_kefu:// 在线客服

			// Opens the chat screen with the fixed "userId" extra "001".
			startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", "001"));
			break;

		case R.id.tr_settings:// 设置
			startActivity(new Intent("com.velderel.zhishe.activity.user_center.ActivitySettings"));
			break;
		default:
			break;
		}
	}

	/**
	 * Being logged in is judged only by whether "memberType" is stored, not by the token. "1"
	 * selects the individual layout, and any other non-null value selects the enterprise layout.
	 * The two branches must set the same views with opposite visibility, because the view tree is
	 * reused across account changes.
	 */
	public void refreshUserView() {
		if (PreferenceUtil.getString("memberType", null) == null) {
			linNotLogin.setVisibility(View.VISIBLE);
			linBody.setVisibility(View.GONE);
		} else {
			linNotLogin.setVisibility(View.GONE);
			linBody.setVisibility(View.VISIBLE);
			// The same drawable is passed for both fallback arguments, so a missing or unloadable
			// avatar shows the same blank image.
			BitmapHelp.displayOnImageView(getActivity(), ivHead,
					PreferenceUtil.getString("avatars", null),
					com.velderel.login.R.drawable.ic_kongbai, com.velderel.login.R.drawable.ic_kongbai);

			if ("1".equals(PreferenceUtil.getString("memberType", null))) {// 个人
				tvPersonTitle.setText("个人中心");

				// mUserInfo can still be null here, for example before the background login in
				// onResume returns, so the mobile text may stay empty.
				if (LoginInfo.mUserInfo != null) {
					tvShowMobile.setText(LoginInfo.mUserInfo.mobile);
				}
				trRenzhengStatus.setVisibility(View.GONE);// 认证状态
				linPersonalOne.setVisibility(View.VISIBLE);
				trPersonalOne.setVisibility(View.VISIBLE);
				trLiuyan.setVisibility(View.VISIBLE);
				trShebao.setVisibility(View.VISIBLE);
				trKefu.setVisibility(View.VISIBLE);

				// --- 企业
				trZhaopin.setVisibility(View.GONE);// 招聘-0-个人的
				trTongzhi.setVisibility(View.GONE);
				linBodyHead.setClickable(true);
				tvPerfectResume.setVisibility(View.VISIBLE);
				// --------
				trSupply.setVisibility(View.GONE);// 供应
				tvMyNeed.setVisibility(View.GONE);// 需求
				trCompanyCollect.setVisibility(View.GONE);// 公司收藏
				trCollect.setVisibility(View.VISIBLE);

				trShare.setVisibility(View.VISIBLE);
				trCompanyCollectNeed.setVisibility(View.GONE);// 供应收藏
				// ---- 人事经理
				rootView.findViewById(R.id.tr_reusume_collect).setVisibility(
						View.GONE);
			} else {
				// The enterprise title is set only once user info is loaded; until then the text
				// from the layout or an earlier state stays.
				if (LoginInfo.mUserInfo != null) {
					tvPersonTitle.setText("企业中心");
				}
				// ---- 人事经理
				rootView.findViewById(R.id.tr_reusume_collect).setVisibility(
						View.VISIBLE);
				if (LoginInfo.mUserInfo != null) {
					tvShowMobile.setText(LoginInfo.mUserInfo.mobile);
				}
				trRenzhengStatus.setVisibility(View.VISIBLE);
				linPersonalOne.setVisibility(View.GONE);
				trPersonalOne.setVisibility(View.GONE);
				trLiuyan.setVisibility(View.GONE);
				trShebao.setVisibility(View.GONE);// 社保管理
				trKefu.setVisibility(View.GONE);// 客服
				// --- 企业
				trZhaopin.setVisibility(View.VISIBLE);// 招聘-1-企业的
				trTongzhi.setVisibility(View.VISIBLE);// 新的通知
				linBodyHead.setClickable(false);
				tvPerfectResume.setVisibility(View.GONE);// 完善简历-1-企业的
				// --------
				trSupply.setVisibility(View.VISIBLE);// 供应
				tvMyNeed.setVisibility(View.VISIBLE);// 需求
				trCompanyCollect.setVisibility(View.VISIBLE);// 公司收藏
				trCollect.setVisibility(View.GONE);

				trShare.setVisibility(View.GONE);
				trCompanyCollectNeed.setVisibility(View.VISIBLE);// 供应收藏

				// Any cert value other than "1" or "0" leaves the certification text unchanged.
				if (LoginInfo.mUserInfo != null
						&& LoginInfo.mUserInfo.cert.equals("1")) {
					tvIsCert.setText("已认证");
				} else if (LoginInfo.mUserInfo != null
						&& LoginInfo.mUserInfo.cert.equals("0")) {
					tvIsCert.setText("未认证");
				}

			}

		}
	}

	/**
	 * 弹出头像对话框
	 */
	public void createPopupAvatar() {
		// The popup is created non-focusable and then made focusable. A background drawable is set
		// so that, together with outside-touchable, a tap outside the menu dismisses it.
		popupAvatar = new PopupWindow(popupAvatarView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupAvatar.setBackgroundDrawable(new BitmapDrawable());
		popupAvatar.setOutsideTouchable(true);
		popupAvatar.setFocusable(true);

		// Dims the activity window to half opacity while the menu is open. The same params object
		// is changed back to 1.0 on dismiss, so the dim never outlives the popup.
		final WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		getActivity().getWindow().setAttributes(params);
		popupAvatar.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1.0f;
				getActivity().getWindow().setAttributes(params);
			}
		});
		// The popup is shown only when the content view has no parent, that is, when it is not
		// already shown by an earlier popup; this avoids adding the same view twice.
		if (popupAvatarView != null && popupAvatarView.getParent() == null) {
			popupAvatar.showAtLocation(popupAvatarView, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Silent re-login with the saved mobile and password. On a success code the parsed user
	 * becomes the shared LoginInfo.mUserInfo, and the chat login runs through LoginInfo.loginHX.
	 * Failure shows a toast with the server message. The token itself is not handled here.
	 */
	private void login(String mobile, String pwd) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("passwd", pwd);
		new HttpPost<GsonObjModel<UserInfo>>(
				"/service/index.php?controller=login", params, getActivity()) {
			@Override
			public void onParseSuccess(GsonObjModel<UserInfo> response,
					String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					LoginInfo.mUserInfo = response.resultCode;
					LoginInfo.loginHX();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				DlgUtil.showToastMessage(getActivity(), "登录失败:" + response.message);
			}
		};

	}

	/**
	 * Uploads the saved avatar file as "avatar_file" along with the current token and user id.
	 */
	private void commitServiceDataAvatar(final String avatarPath) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("avatar_file", new File(avatarPath));
		new HttpPost<GsonObjModel<String>>(
				"/service/index.php?controller=user_avatar&action=upload",
				params, getActivity()) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					// On success resultCode holds the new avatar's address. It is saved first and
					// then read back for display, so later refreshUserView calls show the same
					// image.
					PreferenceUtil.putString("avatars", response.resultCode);
					BitmapHelp.displayOnImageView(getActivity(), ivHead,
							PreferenceUtil.getString("avatars", null),
							com.velderel.login.R.drawable.ic_kongbai, com.velderel.login.R.drawable.ic_kongbai);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
		};
	}

	/**
	 * Request code 3, used for cropping, is written as a literal in cropPhoto and onActivityResult
	 * and must stay distinct from these two.
	 */
	private static final int MOBILE_GET_PIC = 1;
	private static final int TAKE_PHOTO = 2;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理结果
		switch (requestCode) {
		case MOBILE_GET_PIC:// 从图库获取
			if (resultCode == Activity.RESULT_OK) {
				// For a gallery pick, the chosen image's URI comes from the result intent and is
				// sent straight to cropping.
				cropPhoto(data.getData());
			}
			break;
		case TAKE_PHOTO:// 拍照获取然后裁减
			if (resultCode == Activity.RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/avatar.jpg");
				cropPhoto(Uri.fromFile(temp));// 裁剪图片
			}
			break;
		/*
		 * 裁减图片
		 */
		case 3:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The bitmap is read from the "data" extra because cropPhoto set return-data
					// to true.
					bitmapAvatar = extras.getParcelable("data");

					// The bitmap is written to a file named "avatar" first, because the upload
					// sends a file rather than a bitmap.
					tempAvatarPath = All.conversionBitmapFile(bitmapAvatar,
							"avatar");

					commitServiceDataAvatar(tempAvatarPath);
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 裁减图片的方法
	 * 
	 * @param uri
	 *            需要裁减的图片路径
	 */
	public void cropPhoto(Uri uri) {
		// Asks the system crop activity for a 5:7 selection scaled to 250×350. Both sides give the
		// same factor of 50 (250/5 and 350/7), so the output keeps the selected ratio. The result
		// returns as request 3 with the bitmap in the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 5);// 图片的宽高比
		intent.putExtra("aspectY", 7);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 350);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

}
