/*
 * Stand-in for the Umeng social SDK's service factory (third-party sign-in and share); see UMSocialService.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
