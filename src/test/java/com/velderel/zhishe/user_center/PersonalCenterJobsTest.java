/*
 * Tests the personal-center tasks end to end against the test server: changing the password from
 * settings, logging out, the about and version pages, inviting a friend, leaving a message and the
 * customer-service chat. Each test signs in with its own phone number. Screens are built with
 * PersonalCenterTestCase.start, which also checks that an action intent resolves to the expected
 * class. After acting on a screen, the tests check the outcome twice: on the screen (toasts,
 * finishing, texts) and on the server side (its store, its data or a fresh server call).
 */
package com.velderel.zhishe.user_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.velderel.server.Store.Row;
import com.velderel.zhishe.activity.ActivityUserAppraise;
import com.velderel.zhishe.activity.user_center.ActivityAboutUs;
import com.velderel.zhishe.activity.user_center.ActivitySettings;
import com.velderel.zhishe.activity.user_center.ActivityVersions;
import com.velderel.zhishe.activity.user_center.personal.ActivityFeedback;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyShare;
import com.velderel.zhishe.activity.user_center.personal.ActivityRealNameAuthentication;
import com.velderel.zhishe.chat.ChatActivity;
import com.velderel.zhishe.login.ForgetPwdZhisheActivity;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 21, 45–48: settings, log out, about and version, invite a friend, leave a message, chat. */
public class PersonalCenterJobsTest extends PersonalCenterTestCase {

	@Test
	public void changePasswordFromSettingsClosesSettingsWhenItSucceeds() {
		signIn("13900000001", "1");
		ActivitySettings settings = startSettings();
		// performClick is used instead of click because the tap only starts an activity, so there
		// is no request to wait for.
		settings.findViewById(R.id.tv_change_pwd).performClick();
		// The recorded start carries request code 1, which the result delivered below must answer.
		IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		assertEquals("2", started.intent.getStringExtra("forgot_reset_pwd"));
		// The copy constructor is used so that starting the screen works on its own intent and
		// leaves the recorded one untouched for receiveResult.
		ForgetPwdZhisheActivity change = start(ForgetPwdZhisheActivity.class, new Intent(started.intent));
		assertEquals("重置密码", text(change, com.common.R.id.tv_titles));

		// The result code sent is 1, which is Activity.RESULT_FIRST_USER and not RESULT_OK (-1),
		// and settings is asserted to finish on it.
		shadowOf(settings).receiveResult(started.intent, 1, null);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void logOutWithTheConfirmPopup() {
		signIn("13900000002", "1");
		ActivitySettings settings = startSettings();
		click(settings, R.id.tv_logout);
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		// The confirm button is tapped directly because the popup is not part of the activity's
		// window.
		popup.getContentView().findViewById(R.id.tv_confirm_logout).performClick();

		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(LoginInfo.App_Setting,
				Context.MODE_PRIVATE);
		// getString(key, null) is null both for a removed key and for one never written, so this
		// also passes for keys that sign-in never stored.
		for (String key : new String[] { "UserName", "UserPwd", "myToken", "anonymity", "memberType", "avatars" })
			assertNull(key, prefs.getString(key, null));
		// The static login state is checked too, because other screens read it and not the
		// preferences.
		assertNull(LoginInfo.mUserInfo);
		assertFalse(popup.isShowing());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void readAboutUsAndTheVersion() {
		// No sign-in happens here, so about and version must open for a visitor.
		ActivitySettings settings = startSettings();
		// A direct performClick is used because opening the versions screen sends no request.
		settings.findViewById(R.id.tv_versions).performClick();
		Intent versions = shadowOf(settings).getNextStartedActivity();
		assertEquals(ActivityVersions.class.getName(), versions.getComponent().getClassName());
		assertEquals("版本检测", text(start(ActivityVersions.class, versions), com.common.R.id.tv_titles));

		settings.findViewById(R.id.tv_about_us).performClick();
		ActivityAboutUs about = start(ActivityAboutUs.class, shadowOf(settings).getNextStartedActivity());
		// start does not wait for HTTP as SupplyTestCase.open does, so the about text only arrives
		// after this wait.
		waitForHttp();
		// The expected text comes from the server's own data, so the test holds whatever that text
		// is set to.
		assertEquals(server.data.get("about").getAsString(), text(about, R.id.tv_aboutus));

		// The other screens open it by its action.
		ActivityRealNameAuthentication real = start(ActivityRealNameAuthentication.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityRealNameAuthentication.class));
		real.findViewById(R.id.tv_about_us).performClick();
		// The recorded intent carries an action, so start resolves it through the manifest and
		// proves the action reaches ActivityAboutUs.
		about = start(ActivityAboutUs.class, shadowOf(real).getNextStartedActivity());
		waitForHttp();
		assertEquals(server.data.get("about").getAsString(), text(about, R.id.tv_aboutus));
		ActivityUserAppraise appraise = start(ActivityUserAppraise.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityUserAppraise.class));
		// On this screen, the id tv_logout is the one that opens the about page.
		appraise.findViewById(R.id.tv_logout).performClick();
		about = start(ActivityAboutUs.class, shadowOf(appraise).getNextStartedActivity());
		waitForHttp();
		assertEquals(server.data.get("about").getAsString(), text(about, R.id.tv_aboutus));
	}

	@Test
	public void inviteAFriendEarnsPoints() {
		UserInfo me = signIn("13900000003", "1");
		ActivityMyShare share = start(ActivityMyShare.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityMyShare.class));
		type(share, R.id.et_phone_number, "13900000099");
		click(share, R.id.tv_share);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());

		// The server is asked directly, not through a screen, so the credit reflects only what the
		// invitation stored.
		JsonObject info = call("extension/info", "token", me.token, "uid", me.id).getAsJsonObject("resultCode");
		// With a single invitation, both the inviter's credit and the one friend row's credit are
		// 10.
		assertEquals("10", info.get("credit").getAsString());
		assertEquals(1, info.getAsJsonArray("extension").size());
		JsonObject friend = info.getAsJsonArray("extension").get(0).getAsJsonObject();
		assertEquals("13900000099", friend.get("username").getAsString());
		assertEquals("10", friend.get("credit").getAsString());
	}

	@Test
	public void leaveAMessage() {
		UserInfo me = signIn("13900000004", "1");
		ActivityFeedback feedback = start(ActivityFeedback.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityFeedback.class));
		type(feedback, R.id.et_feekback, "希望多些兼职信息");
		// The spaces around the contact check that it is trimmed: the stored contact asserted
		// below has none.
		type(feedback, R.id.et_phone, " me@example.com ");
		click(feedback, R.id.et_submit);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());

		// The filter accepts any row, so this checks the first stored message, which is this
		// test's only one.
		Row message = server.store.table("user_message").first(m -> true);
		assertEquals(me.id, message.str("uid"));
		assertEquals("希望多些兼职信息", message.str("content"));
		assertEquals("me@example.com", message.str("contact"));
	}

	@Test
	public void chatWithCustomerService() {
		signIn("13900000005", "1");
		// This logs in to EMChatManager, whose conversation map is read below.
		LoginInfo.loginHX();
		ChatActivity chat = start(ChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "001"));
		assertEquals("在线客服", text(chat, com.common.R.id.tv_titles));
		type(chat, R.id.et_chat_message, "请问怎么缴社保？");
		click(chat, R.id.tv_chat_send);

		// getConversation creates an empty list for an unknown user, so if nothing was sent,
		// sent.get(-1) throws IndexOutOfBoundsException.
		List<String> sent = EMChatManager.getInstance().getConversation("001");
		assertEquals("请问怎么缴社保？", sent.get(sent.size() - 1));
		ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		// The chat list must show every message of the conversation, with the newest last.
		assertEquals(sent.size(), list.getAdapter().getCount());
		assertEquals("请问怎么缴社保？", list.getAdapter().getItem(sent.size() - 1));
		// The input must be emptied after sending.
		assertEquals("", text(chat, R.id.et_chat_message));
	}
}
