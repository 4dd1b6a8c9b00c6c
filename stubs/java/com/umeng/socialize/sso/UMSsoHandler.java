/*
 * Stand-in for the Umeng social SDK's single-sign-on handler: inert (no platform app to hand off to).
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
