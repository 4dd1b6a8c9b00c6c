/*
 * Drives the publish tab (index 2) and the personal tab (index 3) through three states: logged
 * out, a personal account and a certified enterprise. In each state it checks which body is
 * visible and which screen each entry opens, calling resume() after every sign-in so the tab
 * re-reads the login. The avatar test feeds the picked, photographed and cropped results back with
 * receiveResult. It then reads the uploaded address from the server, the preferences, the view tag
 * and a new login.
 */
package com.velderel.zhishe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.common.util.FileUtils;
import com.common.util.PreferenceUtil;
import com.velderel.zhishe.activity.MainActivity;
import com.velderel.zhishe.activity.ProvisionActivity;
import com.velderel.zhishe.activity.home.ActivitySocialSecurityManagement;
import com.velderel.zhishe.activity.release.ActivityReleaseRecruitmentInfo;
import com.velderel.zhishe.activity.user_center.ActivityCollectList;
import com.velderel.zhishe.activity.user_center.ActivityCompanyCollectList;
import com.velderel.zhishe.activity.user_center.ActivityNeedCollect;
import com.velderel.zhishe.activity.user_center.ActivitySettings;
import com.velderel.zhishe.activity.user_center.enterprise.ActivityCollect;
import com.velderel.zhishe.activity.user_center.enterprise.ActivityMyRecruitmentList;
import com.velderel.zhishe.activity.user_center.enterprise.ActivityNewNotification;
import com.velderel.zhishe.activity.user_center.personal.ActivityFeedback;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyApply;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyEmployList;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyNeedList;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyResumeList;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyShare;
import com.velderel.zhishe.activity.user_center.personal.ActivityMySupplyList;
import com.velderel.zhishe.activity.user_center.personal.ActivityMymessage;
import com.velderel.zhishe.activity.user_center.personal.ActivityNeedSupply;
import com.velderel.zhishe.chat.ChatActivity;
import com.velderel.zhishe.insurance.InsuranceTestCase.Gallery;
import com.velderel.zhishe.login.LoginZhisheActivity;
import com.velderel.zhishe.login.RegisterZhisheActivity;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Jobs 43 and 44 and the publish tab: each tab's entries by role, and a new avatar. */
public class ReleaseAndPersonalTest extends MainTestCase {

	@Test
	public void releaseTabOffersLoginOrTheEntriesOfTheRole() {
		MainActivity main = main();
		tab(main, 2);
		// assertShown needs its first id VISIBLE and every other id GONE, so an INVISIBLE view
		// fails too.
		assertShown(main, R.id.lin_not_login, R.id.lin_personal_body, R.id.lin_enterprise_body);
		assertOpens(main, R.id.tv_login_in, LoginZhisheActivity.class);
		assertOpens(main, R.id.tv_register, RegisterZhisheActivity.class);

		signIn("13800000003", "1");
		// The sign-in happens outside the screen, so the tab must pass through onResume before it
		// can show the personal body.
		resume();
		assertShown(main, R.id.lin_personal_body, R.id.lin_not_login, R.id.lin_enterprise_body);
		assertOpens(main, R.id.tv_my_resume, ActivityMyResumeList.class);

		signIn("13900000003", "2");
		resume();
		assertShown(main, R.id.lin_enterprise_body, R.id.lin_not_login, R.id.lin_personal_body);
		assertOpens(main, R.id.tr_release_zhaopin, ActivityReleaseRecruitmentInfo.class);
		assertOpens(main, R.id.tv_release_supply, ProvisionActivity.class);
		assertOpens(main, R.id.tv_need_supply, ActivityNeedSupply.class);
	}

	@Test
	public void personalTabShowsTheCentreOfTheRoleWithItsMenu() {
		MainActivity main = main();
		tab(main, 3);
		assertShown(main, R.id.lin_not_login, R.id.lin_body);
		assertOpens(main, R.id.tv_login_in, LoginZhisheActivity.class);
		assertOpens(main, R.id.tv_register, RegisterZhisheActivity.class);

		signIn("13800000004", "1");
		resume();
		// For a personal account, every enterprise-only row on the personal tab must be GONE.
		assertShown(main, R.id.lin_body, R.id.lin_not_login, R.id.tr_zhaopin, R.id.tr_tongzhi, R.id.tr_supply, R.id.tr_need,
				R.id.tr_company_collect, R.id.tr_company_collect_need, R.id.tr_reusume_collect, R.id.tr_renzheng_status);
		assertEquals("个人中心", text(main, R.id.tv_person_title));
		assertEquals("13800000004", text(main, R.id.tv_show_mobile));
		// Each row is {view id, expected screen, extra name, extra value}. currentIndex picks the
		// apply list's tab: 0 for both the list row and its first stage, and 1 to 3 for the next
		// three stages.
		Object[][] personal = { { R.id.lin_body_head, ActivityMyResumeList.class },
				{ R.id.tr_my_apply, ActivityMyApply.class, "currentIndex", 0 },
				{ R.id.lin_yibaoming, ActivityMyApply.class, "currentIndex", 0 },
				{ R.id.lin_yiluyong, ActivityMyApply.class, "currentIndex", 1 },
				{ R.id.lin_yidaogang, ActivityMyApply.class, "currentIndex", 2 },
				{ R.id.lin_yijiesuan, ActivityMyApply.class, "currentIndex", 3 },
				{ R.id.tv_my_message, ActivityMymessage.class }, { R.id.lin_my_employ, ActivityMyEmployList.class },
				{ R.id.tr_collect, ActivityCollectList.class }, { R.id.tr_share, ActivityMyShare.class },
				{ R.id.tr_liuyan, ActivityFeedback.class }, { R.id.tr_shebao, ActivitySocialSecurityManagement.class },
				{ R.id.tr_kefu, ChatActivity.class, "userId", "001" }, { R.id.tr_settings, ActivitySettings.class } };
		// copy drops the id and the class, leaving only the name/value pairs assertOpens expects.
		for (Object[] e : personal) assertOpens(main, (Integer) e[0], (Class<?>) e[1], copy(e));

		// Now a certified enterprise: the rows checked GONE below are the personal-only ones.
		signInCertified("13900000004");
		resume();
		assertShown(main, R.id.tr_renzheng_status, R.id.lin_personal_one, R.id.tr_personal_one, R.id.tr_liuyan, R.id.tr_shebao,
				R.id.tr_kefu, R.id.tv_perfect_resume, R.id.tr_collect, R.id.tr_share);
		assertEquals("企业中心", text(main, R.id.tv_person_title));
		assertEquals("已认证", text(main, R.id.tv_isCert));
		// The recruitment list gets the same company extra that ApplicantsTest passes when the
		// details screen is reached from the personal centre.
		Object[][] enterprise = { { R.id.tr_zhaopin, ActivityMyRecruitmentList.class, "company", "个人中心" },
				{ R.id.tr_tongzhi, ActivityNewNotification.class }, { R.id.tr_supply, ActivityMySupplyList.class },
				{ R.id.tr_need, ActivityMyNeedList.class }, { R.id.tr_company_collect, ActivityCompanyCollectList.class },
				{ R.id.tr_company_collect_need, ActivityNeedCollect.class }, { R.id.tr_reusume_collect, ActivityCollect.class },
				{ R.id.tr_settings, ActivitySettings.class } };
		for (Object[] e : enterprise) assertOpens(main, (Integer) e[0], (Class<?>) e[1], copy(e));
	}

	@Test
	public void aPictureFromTheGalleryOrCameraCroppedBecomesTheAvatar() {
		// Kept so this user's row can be read on the server after the upload.
		UserInfo user = signIn("13800000005", "1");
		// Mounted storage is set before the work path and before main() builds the screen, because
		// the camera output below is expected under the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileUtils.setWorkPath(RuntimeEnvironment.getApplication(), "ZSW");
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY); // the camera intent's media scan
		MainActivity main = main();
		tab(main, 3);

		// from the gallery: the picked picture goes to the crop
		Intent pick = avatarMenu(main, com.velderel.login.R.id.tv_mobile_get_pic);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Any content URI will do; the test only checks that the same URI reaches the crop intent.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		// An aspect of 5:7 matches the 250×350 bitmap the crop returns below.
		assertEquals(5, crop.getIntExtra("aspectX", 0));
		assertEquals(7, crop.getIntExtra("aspectY", 0));

		// from the camera: its picture goes to the crop, the cropped one is uploaded
		Intent camera = avatarMenu(main, com.velderel.login.R.id.tv_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera's output URI must point at avatar.jpg directly under external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "avatar.jpg").getPath(), photo.getPath());
		// The camera returns no data intent, so the crop that follows must take its picture from
		// the output URI passed to the camera.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		crop = shadowOf(main).getNextStartedActivity();
		assertEquals(photo.getPath(), crop.getData().getPath());
		// The cropped result arrives as a bitmap in the data extra; waitForHttp lets the upload it
		// starts finish before the checks.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(250, 350, Bitmap.Config.ARGB_8888)));
		waitForHttp();

		String avatar = server.store.table("user").find(user.id).str("avatar");
		// The assertion message is the address itself, so a failure shows what was stored.
		assertTrue(avatar, avatar.startsWith(server.url("/upload/")));
		assertEquals(avatar, PreferenceUtil.getString("avatars", null));
		assertEquals(avatar, main.findViewById(R.id.iv_head).getTag());
		// A new login must return the same avatar, so the address is kept on the server and not
		// only on the device.
		assertEquals(avatar, call("login", "mobile", "13800000005", "passwd", "123456").getAsJsonObject("resultCode")
				.get("avatar").getAsString());
	}

	/** Taps the avatar, then this entry of its menu; answers the intent the entry started. */
	private static Intent avatarMenu(MainActivity main, int entry) {
		main.findViewById(R.id.iv_head).performClick();
		idle();
		// The menu is taken as the most recent popup, so no other popup may open between the two
		// clicks.
		latestPopup().getContentView().findViewById(entry).performClick();
		idle();
		return shadowOf(main).getNextStartedActivity();
	}

	private static Object[] copy(Object[] entry) {
		// Example: {id, ActivityMyApply.class, "currentIndex", 0} becomes {"currentIndex", 0},
		// while a two-element row becomes empty and assertOpens checks no extras.
		return java.util.Arrays.copyOfRange(entry, 2, entry.length);
	}

	/** The first view is shown, the others are not. */
	private static void assertShown(Activity a, int shown, int... hidden) {
		assertEquals(View.VISIBLE, a.findViewById(shown).getVisibility());
		for (int id : hidden) assertEquals(View.GONE, a.findViewById(id).getVisibility());
	}
}
