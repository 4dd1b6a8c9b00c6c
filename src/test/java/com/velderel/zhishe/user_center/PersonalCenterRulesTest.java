/*
 * Checks what the personal-center screens refuse: invitations that are malformed, aimed at
 * yourself, already invited, already registered or sent while logged out; messages with missing or
 * malformed fields; and logging out while not logged in. Each refusal is checked through the
 * latest toast, and the screen must stay open. server.log and a fresh credit query confirm that
 * the refused input stored nothing.
 */
package com.velderel.zhishe.user_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.velderel.zhishe.activity.user_center.ActivitySettings;
import com.velderel.zhishe.activity.user_center.personal.ActivityFeedback;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyShare;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules under settings, invitations and messages. */
public class PersonalCenterRulesTest extends PersonalCenterTestCase {

	/**
	 * This answers the latest toast of the test, so if the invite shows none, the previous
	 * invite's toast is returned and the comparison fails.
	 */
	private String invite(ActivityMyShare share, String phone) {
		type(share, R.id.et_phone_number, phone);
		click(share, R.id.tv_share);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void invitationsThatAreRefused() {
		UserInfo other = signIn("13900000011", "1");
		// The other user invites 13900000098, which makes that number already invited. The other
		// user's own phone 13900000011 counts as registered.
		call("extension/sub", "token", other.token, "uid", other.id, "recommended", "13900000098");
		UserInfo me = signIn("13900000012", "1");
		ActivityMyShare share = start(ActivityMyShare.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityMyShare.class));

		int asked = server.log.size();
		assertEquals("电话号码输入有误", invite(share, "1390000"));
		// Seven digits are refused by the screen itself: the server log did not grow, so no
		// request was sent.
		assertEquals(asked, server.log.size());
		assertEquals("不能邀请自己", invite(share, "13900000012"));
		assertEquals("该号码已被邀请过", invite(share, "13900000098"));
		assertEquals("该号码已注册，不能邀请", invite(share, "13900000011"));
		// Clearing the static login comes last, because every earlier case needs a signed-in user
		// to reach the server's checks.
		LoginInfo.mUserInfo = null;
		assertEquals("你还没有登录，请先登录！", invite(share, "13900000097"));
		assertFalse(share.isFinishing());

		// Credit 0 shows that none of the refused invitations earned anything.
		assertEquals("0", call("extension/info", "token", me.token, "uid", me.id)
				.getAsJsonObject("resultCode").get("credit").getAsString());
	}

	@Test
	public void messagesThatAreNotSent() {
		signIn("13900000013", "1");
		ActivityFeedback feedback = start(ActivityFeedback.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityFeedback.class));
		// Each case sets both fields: empty content, a blank contact that fails once trimmed, and
		// a five-digit contact that is neither phone nor e-mail.
		String[][] cases = { { "", "13900000013", "请填写留言内容" }, { "留言", " ", "请填写联系方式" },
				{ "留言", "12345", "电话或邮箱格式不正确" } };
		for (String[] c : cases) {
			type(feedback, R.id.et_feekback, c[0]);
			type(feedback, R.id.et_phone, c[1]);
			click(feedback, R.id.et_submit);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(server.log.contains("user_message/sub"));
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void logOutWhenNotLoggedIn() {
		ActivitySettings settings = startSettings();
		click(settings, R.id.tv_logout);
		assertEquals("亲，您还没有登录哦。", ShadowToast.getTextOfLatestToast());
		// latestPopup is application-wide, so null means no popup was shown at any point in the
		// test.
		assertNull(latestPopup());
	}
}
