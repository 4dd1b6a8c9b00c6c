/*
 * Drives the account screens end to end against the test server. Each test starts a screen from
 * its intent, types into fields, clicks, and waits for the HTTP round trip. It then checks the
 * toasts, the saved preferences, LoginInfo and the server's own user rows. Third-party login goes
 * through the platform stub set with UMSocialService.setIdentity, and later screens are started
 * from the intents earlier ones sent. Password changes are proved both ways by calling the
 * server's login directly with the old and new passwords.
 */
package com.velderel.zhishe.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.velderel.login.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3–7: log in, third-party log in and bind, register, forgotten and changed password. */
public class AccountJobsTest extends AccountTestCase {

	@Test
	public void logInWithTheSavedPhoneAndPassword() {
		// Seeds the account with type 2; the saved password 123456 below must be the one register
		// gives it, or the login click would be refused.
		register("13800000001", "2");
		// The login screen fills its fields from these two keys when it starts, so they must be
		// written before startLogin.
		prefs().edit().putString("UserName", "13800000001").putString("UserPwd", "123456").commit();
		LoginZhisheActivity login = startLogin();
		assertEquals("13800000001", ((TextView) login.findViewById(R.id.edt_user_name)).getText().toString());
		assertEquals("123456", ((TextView) login.findViewById(R.id.edt_passwd)).getText().toString());

		click(login, R.id.tv_login);
		// The token comes from the server's row, so a match shows the login reply supplied it, not
		// the typed fields.
		assertEquals(user("13800000001").str("token"), LoginInfo.getToken());
		assertEquals(user("13800000001").str("id"), prefs().getString("anonymity", null));
		assertEquals("2", prefs().getString("memberType", null));
		assertEquals("0", LoginInfo.mUserInfo.cert);
		assertEquals("13800000001", EMChatManager.getInstance().getCurrentUser());
		assertTrue(login.isFinishing());
	}

	@Test
	public void weixinLoginOfANewAccountBindsAPhoneThenLogsIn() {
		// Makes the stubbed WeChat authorisation succeed with this token and openid; with no
		// identity set, the click ends in a cancel, as AccountRulesTest shows for QQ.
		UMSocialService.setIdentity(SHARE_MEDIA.WEIXIN, "wx-token", "wx-openid");
		LoginZhisheActivity login = startLogin();
		click(login, R.id.iv_weixin_login);
		assertTrue(ShadowToast.showedToast("授权完成"));
		assertTrue(ShadowToast.showedToast("获取平台数据开始..."));
		// No account is bound to the openid yet, so the screen asks to bind a phone instead of
		// logging in.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未绑定手机", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is run so whatever the button handler queued has happened before the started
		// intent is read.
		idle();

		Intent bind = shadowOf(login).getNextStartedActivity();
		assertEquals("wx-openid", bind.getStringExtra("openId"));
		ActivityBangding bangding = start(ActivityBangding.class, bind);
		// Chooses account type 2, which the act check below expects.
		click(bangding, R.id.tv_enterprise);
		getCode(bangding, "13800000002");
		click(bangding, R.id.tv_register);
		assertEquals("绑定账户成功，请重新登陆", ShadowToast.getTextOfLatestToast());
		assertTrue(bangding.isFinishing());
		assertEquals("2", user("13800000002").str("act"));

		// The same identity now finds the bound account and logs in with no dialog.
		click(login, R.id.iv_weixin_login);
		assertEquals("13800000002", LoginInfo.mUserInfo.mobile);
		assertEquals("2", prefs().getString("memberType", null));
		// A third-party login leaves the saved user name unset.
		assertNull(prefs().getString("UserName", null));
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerAPersonalAndAnEnterpriseAccount() {
		LoginZhisheActivity login = startLogin();
		login.findViewById(R.id.tv_register).performClick();
		// Both registrations reuse this one intent, each on a fresh screen.
		Intent intent = shadowOf(login).getNextStartedActivity();
		String[][] accounts = { { "13800000003", "1" }, { "13800000004", "2" } };
		for (String[] account : accounts) {
			RegisterZhisheActivity register = start(RegisterZhisheActivity.class, intent);
			// Only the type 2 account taps tv_enterprise; the personal one keeps the screen's
			// default and is stored as act 1.
			if (account[1].equals("2")) click(register, R.id.tv_enterprise);
			getCode(register, account[0]);
			assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
			// The code button stays disabled after a successful send.
			assertFalse(register.findViewById(R.id.tv_obtain_auth_code).isEnabled());
			type(register, R.id.edt_one_pwd, "abc_123");
			type(register, R.id.edt_two_pwds, "abc_123");
			click(register, R.id.tv_register);
			assertEquals("注册账户成功", ShadowToast.getTextOfLatestToast());
			assertTrue(register.isFinishing());
			assertEquals(account[1], user(account[0]).str("act"));
			assertEquals("10000", loginCode(account[0], "abc_123"));
		}
		// Registering doesn't sign in: the server accepts the new password, but LoginInfo stays
		// empty.
		assertNull(LoginInfo.mUserInfo);
	}

	@Test
	public void resetAForgottenPasswordThenChangeItFromSettings() {
		register("13800000005", "1");
		LoginZhisheActivity login = startLogin();
		login.findViewById(R.id.tv_forgot_pwd).performClick();
		ForgetPwdZhisheActivity forgot = start(ForgetPwdZhisheActivity.class, shadowOf(login).getNextStartedActivity());
		// Started from the login screen with no mode, the screen shows the forgotten-password
		// title; mode 2 below gets the reset title.
		assertEquals("忘记密码", ((TextView) forgot.findViewById(com.common.R.id.tv_titles)).getText().toString());
		getCode(forgot, "13800000005");
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		type(forgot, R.id.edt_one_pwd, "forgot1");
		click(forgot, R.id.tv_confirm_change);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(forgot.isFinishing());
		// 20000 for the seeded password and 10000 for the new one show the reset replaced it.
		assertEquals("20000", loginCode("13800000005", "123456"));
		assertEquals("10000", loginCode("13800000005", "forgot1"));

		// Settings' "change password" (ActivitySettings starts it for a result, mode "2").
		prefs().edit().putBoolean("remenberPwdName", true).putString("UserName", "13800000005")
				.putString("UserPwd", "forgot1").putString("memberType", "1").commit();
		// The saved login is filled first so the change can be seen to clear the user name and
		// member type.
		ForgetPwdZhisheActivity change = start(ForgetPwdZhisheActivity.class,
				new Intent(FORGET).putExtra("forgot_reset_pwd", "2"));
		assertEquals("重置密码", ((TextView) change.findViewById(com.common.R.id.tv_titles)).getText().toString());
		getCode(change, "13800000005");
		type(change, R.id.edt_one_pwd, "changed2");
		click(change, R.id.tv_confirm_change);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		// Result code 1 is what the caller reads back after a successful change.
		assertEquals(1, shadowOf(change).getResultCode());
		assertTrue(change.isFinishing());
		assertNull(prefs().getString("UserName", null));
		assertNull(prefs().getString("memberType", null));
		assertEquals("20000", loginCode("13800000005", "forgot1"));
		assertEquals("10000", loginCode("13800000005", "changed2"));
	}
}
