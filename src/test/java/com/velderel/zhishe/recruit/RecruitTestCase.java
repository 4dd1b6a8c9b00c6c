/*
 * Base for the recruitment tests. The seeding methods send the same form fields the app's screens
 * send straight to the server through call() and return the new id from resultCode, so the screens
 * under test find ready data. open() and click() run a screen or a click and then waitForHttp(),
 * while idle() only drains the main looper. The static helpers read a view's text, its visibility
 * and the latest toast.
 */
package com.velderel.zhishe.recruit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.velderel.zhishe.ServerTestCase;
import com.velderel.zhishe.login.model.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Seeds postings, resumes and applications through the server's own calls, as the app's forms send them. */
public abstract class RecruitTestCase extends ServerTestCase {

	/** A posting as the release form sends it (服务员, 北京市海淀区, 长期, 月结, 五险一金 + 包吃); answers its id. */
	protected String postRecruit(UserInfo employer, String recruitType) {
		// Other tests check against these fixed values: the name, the 5000 salary, the address and
		// contact, recruit_number 3, and coordinates 116.31/39.98. recruitType "1" is shown as
		// full-time on the details screen.
		return call("recruit/sub", "token", employer.token, "uid", employer.id, "recruit_name", "餐厅服务员",
				"recruit_money", "5000", "recruit_address", "中关村大街1号", "recruit_job_type", "11",
				"recruit_job_experience", "1", "recruit_job_require", "负责点餐和传菜", "recruit_contacts", "王经理",
				"recruit_phone", "13800138000", "recruit_type", recruitType, "recruit_welfare", "1,2",
				"recruit_education", "5", "recruit_number", "3", "recruit_region_a", "1", "recruit_region_b", "11",
				"recruit_region_c", "114", "recruit_property", "1", "recruit_settlement", "3", "recruit_long",
				"116.31", "recruit_lati", "39.98").get("resultCode").getAsString();
	}

	/** A resume as the new-resume form sends it (no photo); answers its id. */
	protected String createResume(UserInfo seeker, String name, String gender) {
		// Every resume gets the same school, which the applicant list shows; gender "1" gives the
		// man icon and "2" the woman icon in ApplicantsTest.
		return call("resume/sub", "token", seeker.token, "uid", seeker.id, "resume_job_type", "1", "job_type", "11",
				"name", name, "gender", gender, "age", "1995,6,1", "height", "170", "region_a", "1", "region_b", "11",
				"region_c", "114", "school", "北京大学", "email", "a@b.cn", "qq", "10001", "experience", "两年餐厅经验",
				"introduction", "踏实肯干").get("resultCode").getAsString();
	}

	protected void apply(UserInfo seeker, String recruitId) {
		call("recruit_delivery/sub", "token", seeker.token, "uid", seeker.id, "recruit_id", recruitId);
	}

	/** The applicant's notifications, as 我的消息 asks for them. */
	protected JsonArray notifications(UserInfo seeker) {
		// Sends paging values of 0 and returns the resultCode array, which the tests index newest
		// first.
		return call("recruit_notify/list", "uid", seeker.id, "token", seeker.token, "pageNumber", "0", "pageSize", "0")
				.getAsJsonArray("resultCode");
	}

	/** The state of the only application to a posting, read by its owner. */
	protected String state(UserInfo employer, String recruitId) {
		// Reads index 0 only, so with several applications it gives the newest one, not a chosen
		// one.
		return call("delivery_user/list", "token", employer.token, "uid", employer.id, "recruit_id", recruitId)
				.getAsJsonArray("resultCode").get(0).getAsJsonObject().get("state").getAsString();
	}

	/** Starts a screen as the app does and waits until the requests it sends on opening are handled. */
	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		waitForHttp();
		return activity;
	}

	/** Clicks a view and waits until the requests the click sends are handled. */
	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		waitForHttp();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void idle() {
		// Runs the queued main-looper tasks without waiting for requests, which is enough for
		// popups and started intents.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
