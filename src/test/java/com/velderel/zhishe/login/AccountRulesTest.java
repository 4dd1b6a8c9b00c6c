/*
 * Covers the refusals behind the account jobs. Some field checks stop a request before it reaches
 * the server, and server refusals are shown as toasts. The third-party tests cover the branches
 * for a cancelled or unbound identity. Helpers fill a screen's fields, click, and compare the
 * latest toast, so each refusal is checked by its message alone. server.log shows whether a
 * request was sent, and direct login and oauth calls show that nothing changed on the server after
 * a refusal.
 */
package com.velderel.zhishe.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.velderel.login.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks, refusals and branches the account jobs rest on. */
public class AccountRulesTest extends AccountTestCase {

	/**
	 * Overwrites both fields each time, so several attempts can follow one another on one screen.
	 */
	private void logInAs(Activity login, String name, String passwd, String toast) {
		type(login, R.id.edt_user_name, name);
		type(login, R.id.edt_passwd, passwd);
		click(login, R.id.tv_login);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginRefusesBadFormatsAndAWrongPassword() {
		register("13800000010", "1");
		LoginZhisheActivity login = startLogin();
		// A seven-digit number fails the phone check.
		logInAs(login, "1380000", "123456", "手机号输入有误");
		// A space and a ! fail the password check.
		logInAs(login, "13800000010", "12 34!", "密码输入有误");
		// Both failures were caught before any login request.
		assertFalse(server.log.contains("login"));
		// A non-phone name gets past the screen's checks and is refused by the server with the
		// same message as a wrong password.
		logInAs(login, "someone@example.com", "123456", "登录失败:用户名或密码错误");
		logInAs(login, "13800000010", "654321", "登录失败:用户名或密码错误");
		assertNull(LoginInfo.mUserInfo);
		assertNull(prefs().getString("UserName", null));
		assertFalse(login.isFinishing());
	}

	/**
	 * Fills all four fields, blanks included, so a value left from an earlier call can't hide the
	 * check under test.
	 */
	private void submit(Activity register, String mobile, String pwd, String pwds, String code, String toast) {
		type(register, R.id.edt_user_name, mobile);
		type(register, R.id.edt_one_pwd, pwd);
		type(register, R.id.edt_two_pwds, pwds);
		type(register, R.id.edt_auth_code, code);
		click(register, R.id.tv_register);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerChecksItsFieldsAndRefusesATakenPhone() {
		RegisterZhisheActivity register = start(RegisterZhisheActivity.class,
				new Intent("com.velderel.zhishe.login.RegisterZhisheActivity"));
		// An empty phone is caught first; then a number starting with 2 is refused as malformed.
		click(register, R.id.tv_obtain_auth_code);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(register, R.id.edt_user_name, "23800000011");
		click(register, R.id.tv_obtain_auth_code);
		assertEquals("手机号有误", ShadowToast.getTextOfLatestToast());
		// The second password is empty.
		submit(register, "13800000011", "123456", "", "1234", "信息不能为空");
		// Ten digits is one short.
		submit(register, "1380000001", "123456", "123456", "1234", "手机号输入有误");
		// The two passwords differ.
		submit(register, "13800000011", "123456", "123457", "1234", "密码输入有误");
		// Five characters is refused.
		submit(register, "13800000011", "12345", "12345", "1234", "密码输入有误");
		// A hyphen is refused in a password.
		submit(register, "13800000011", "12345-6", "12345-6", "1234", "密码输入有误");
		// None of the refused submits or code requests reached the server.
		assertTrue(server.log.isEmpty());

		// Registered behind the screen's back, so the code request succeeds but the submit is
		// refused as a taken phone.
		register("13800000011", "1");
		getCode(register, "13800000011");
		submit(register, "13800000011", "654321", "654321", server.smsCode("13800000011"), "错误信息:该手机号已注册");
		// The original password still works, so the refused register overwrote nothing.
		assertEquals("10000", loginCode("13800000011", "123456"));
		assertFalse(register.isFinishing());
	}

	/**
	 * Swaps the sixth character so the result always differs, e.g. 482916 becomes 482910 and
	 * 123450 becomes 123451; characters after the sixth are dropped, and a code shorter than six
	 * throws.
	 */
	private static String wrong(String code) {
		return code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
	}

	@Test
	public void aWrongSmsCodeChangesNothing() {
		RegisterZhisheActivity register = start(RegisterZhisheActivity.class,
				new Intent("com.velderel.zhishe.login.RegisterZhisheActivity"));
		getCode(register, "13800000012");
		submit(register, "13800000012", "123456", "123456", wrong(server.smsCode("13800000012")), "错误信息:验证码错误");
		// A wrong code creates no user row.
		assertNull(user("13800000012"));

		register("13800000013", "1");
		ForgetPwdZhisheActivity forgot = start(ForgetPwdZhisheActivity.class,
				new Intent(FORGET).putExtra("forgot_reset_pwd", "1"));
		// An unregistered phone is refused at the code request.
		getCode(forgot, "13800000019");
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		getCode(forgot, "13800000013");
		type(forgot, R.id.edt_one_pwd, "abcdef");
		type(forgot, R.id.edt_auth_code, wrong(server.smsCode("13800000013")));
		click(forgot, R.id.tv_confirm_change);
		// The password screen shows the bare server message, without the prefix the register
		// screen adds.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(forgot.isFinishing());
		assertEquals("10000", loginCode("13800000013", "123456"));

		// The bind screen shows nothing for a refusal; the account stays unbound.
		ActivityBangding bangding = start(ActivityBangding.class, new Intent().putExtra("token", "qq-token")
				.putExtra("openId", "qq-openid").putExtra("bangType", "1"));
		getCode(bangding, "13800000013");
		type(bangding, R.id.edt_auth_code, wrong(server.smsCode("13800000013")));
		click(bangding, R.id.tv_register);
		assertFalse(bangding.isFinishing());
		// The oauth lookup with the same token and openid still returns 21000.
		assertEquals("21000", call("oauth", "oauth_type", "1", "access_token", "qq-token", "openid", "qq-openid")
				.get("code").getAsString());
	}

	@Test
	public void thirdPartyLoginCancelsWithoutAnAccountAndAsksToBindAnUnknownOne() {
		LoginZhisheActivity login = startLogin();
		// No identity is set for QQ, so the stub cancels and no oauth request is sent.
		click(login, R.id.iv_qq_login);
		assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
		assertFalse(server.log.contains("oauth"));

		UMSocialService.setIdentity(SHARE_MEDIA.SINA, "sina-key", "sina-uid");
		click(login, R.id.iv_sina_login);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否去绑定手机", shadowOf(dialog).getMessage().toString());
		// Declining the bind starts nothing and leaves the user signed out.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(LoginInfo.mUserInfo);

		// Bound by hand on the server, the same Weibo account now logs in.
		register("13800000014", "1");
		// Asks for a code, then binds with oauth_type 3, the type the sina bind screen below
		// passes as bangType.
		call("register/givecode", "mobile", "13800000014");
		call("oauth/binding", "act", "1", "code", server.smsCode("13800000014"), "mobile", "13800000014",
				"oauth_type", "3", "access_token", "sina-key", "openid", "sina-uid");
		click(login, R.id.iv_sina_login);
		assertEquals("13800000014", LoginInfo.mUserInfo.mobile);
		assertTrue(login.isFinishing());

		// A different openid, used only for the bind screen's own field checks.
		ActivityBangding bangding = start(ActivityBangding.class, new Intent().putExtra("token", "sina-key")
				.putExtra("openId", "other-uid").putExtra("bangType", "3"));
		click(bangding, R.id.tv_register);
		assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());
		type(bangding, R.id.edt_auth_code, "123456");
		type(bangding, R.id.edt_user_name, "1380000001");
		click(bangding, R.id.tv_register);
		assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
		// The code button checks the phone on its own, with its own message.
		click(bangding, R.id.tv_obtain_auth_code);
		assertEquals("手机号有误", ShadowToast.getTextOfLatestToast());
	}
}
