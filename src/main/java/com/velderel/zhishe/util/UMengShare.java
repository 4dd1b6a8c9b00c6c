/*
 * Wraps one UMSocialService. The share content is set once in the constructor, and each
 * showShareDlg call opens the share panel for the stored activity.
 */
package com.velderel.zhishe.util;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

/**
 * 友盟分享：标题、内容、图片地址和链接在构造时给出，showShareDlg 打开分享面板，列出给定的平台
 */
public class UMengShare {
	private Activity mActivity;
	private UMSocialService mController;

	public UMengShare(Activity activity, String title, String content, String imageUrl, String targetUrl) {
		mActivity = activity;
		// The controller is looked up under the fixed descriptor "com.umeng.share".
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController.setShareContent(title, content, imageUrl, targetUrl);
	}

	/** 打开分享面板，平台按给定的顺序排列 */
	public void showShareDlg(List<SHARE_MEDIA> platforms) {
		mController.openShare(mActivity, platforms);
	}
}
