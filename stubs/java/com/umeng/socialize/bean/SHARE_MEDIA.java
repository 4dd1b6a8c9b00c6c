/*
 * Stand-in for the Umeng social SDK's platform enum (sign-in and share); see
 * com.umeng.socialize.controller.UMSocialService for what the stand-in does.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only six platforms are defined, whereas the SDK's enum also has SMS, EMAIL and others.
	 */
	SINA, WEIXIN, QQ, WEIXIN_CIRCLE, QZONE, RENREN
}
