/*
 * Holds fully qualified activity class names as string constants, plus a Context-backed helper
 * that lists the activities the package manager resolves. getClassByName only logs each resolved
 * name; targetActivity is never assigned, so the method returns null whatever str is.
 */
package com.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

/**
 * 用于获取activity的名称
 * 
 */
public class ActivityName {
	/**
	 * Source of the PackageManager in getClassByName, so it must be non-null before that call.
	 */
	private Context mContext;
	// 需要启动的Activity
	public static final String MainActivity = "com.velderel.zhishe.activity.MainActivity";
	public static final String RegisterActivity = "com.velderel.zhishe.login.RegisterZhisheActivity";// 注册
	public static final String LoginActivity = "com.velderel.zhishe.login.LoginZhisheActivity";// 登陆
	public static final String ChangePwdActivity = "com.velderel.zhishe.login.ForgetPwdZhisheActivity";// 重置密码
	public static final String CommentsList = "com.velderel.zhishe.activity.ActivityCommentsList";// 全部心得体会
	public static final String SETTINGS = "com.velderel.zhishe.activity.user_center.ActivitySettings";// 设置
	public static final String EnterpriseInfo = "com.velderel.fjhealth.login.ActivityEnterpriseInfo";// 企业信息
	public static final String RealNameAuthentication = "com.velderel.zhishe.activity.user_center.personal.ActivityRealNameAuthentication";// 实名认证
	public static final String Feedback = "com.velderel.fjhealth.ui.FeedbackActivity";// 反馈
	public static final String AboutUs = "com.velderel.fjhealth.ui.settings.ActivityAboutUs";// 关于我们
	public static final String ShowSingleImg = "com.velderel.zhishe.activity.ActivityShowSingleImages";// 查看图片
	public static final String HomeSearch = "com.velderel.zhishe.activity.ActivityHomeSearch";// 搜索
	public static final String Enterprise_Supply_Demand = "com.velderel.zhishe.activity.ActivityEnterpriseSupplyAndDemand"; // 我的[我的资料]
	public static final String MyResumeDetails = "com.velderel.zhishe.activity.user_center.personal.ActivityMyResumeDetails";// 我的简历
	public static final String RecruitmentDetails = "com.velderel.zhishe.activity.ActivityRecruitmentDetails";// 招聘详情
	public static final String UserAppraise = "com.velderel.zhishe.activity.ActivityUserAppraise";// 进入评价界面
	public static final String Enterprise_Certification = "com.velderel.zhishe.activity.ActivityEnterpriseCertification";// 企业认证
	
	
	public ActivityName(Context context) {
		this.mContext = context;
	}

	/**
	 * 查询已注册的activity并打印其名字，目前始终返回null
	 * 
	 * @param str
	 * @return null
	 */
	public String getClassByName(String str) {
		String targetActivity = null;
		PackageManager pmgr = mContext.getPackageManager();
		// The Intent has no action, data or component. The returned list therefore depends
		// entirely on how the system matches an empty Intent, and MATCH_DEFAULT_ONLY further
		// restricts it to activities declaring the default category.
		Intent intent = new Intent();
		List<ResolveInfo> rList = pmgr.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// Each match is only logged under the tag "test app"; nothing is compared with str or
		// stored.
		for (int i = 0; i < rList.size(); i++) {
			Log.i("test app", rList.get(i).activityInfo.name);
		}
		return targetActivity;
	}
}
