/*
 * Covers the seeker's resume screens: the list with default, edit, preview and delete, the
 * new-resume form and the change form. Setup signs the seeker in, mounts external storage and sets
 * the work path. The private helpers replay the user's steps in the order the forms need and
 * answer each intent started for a result by hand: photoSource and cropped for the avatar,
 * birthday for the date picker fragment, jobObjective through JobObjectiveActivity, and region for
 * the three location popups. Assertions then read the saved resume row from the server store.
 */
package com.velderel.zhishe.seeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.common.util.FileUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.velderel.server.Store.Row;
import com.velderel.zhishe.activity.user_center.personal.ActivityChangeResume;
import com.velderel.zhishe.activity.user_center.personal.ActivityCreateNewResume;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyResumeDetails;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyResumeList;
import com.velderel.zhishe.activity.user_center.personal.JobObjectiveActivity;
import com.velderel.zhishe.insurance.InsuranceTestCase;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Jobs 28-30: my resumes (list, default, edit, preview, delete), a new resume, editing one. */
public class ResumeTest extends SeekerTestCase {
	private UserInfo me;

	@Before
	public void seeker() {
		me = signIn("13700000001", "1");
		// External storage is mounted because the camera flow crops avatar.jpg in its directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileUtils.setWorkPath(RuntimeEnvironment.getApplication(), "ZSW"); // as StartActivity does
	}

	private Row resume(String id) {
		// Returns null once the resume is deleted, which the delete test checks.
		return server.store.table("resume").find(id);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the avatar, then the popup's gallery or camera item; answers the intent started for a result. */
	private Intent photoSource(Activity a, int source) {
		// source is the id of the popup item to tap; the returned intent is the one the caller
		// answers with receiveResult.
		click(a, R.id.iv_avatar);
		popup(source).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Answers the crop screen with a 250x350 picture. */
	private static void cropped(Activity a, Uri expected) {
		// The crop request must target the picked or captured image and keep a 5:7 aspect, the
		// same ratio as the 250x350 bitmap returned as its data.
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(expected, crop.getData());
		assertEquals(5, crop.getIntExtra("aspectX", 0));
		assertEquals(7, crop.getIntExtra("aspectY", 0));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(250, 350, Bitmap.Config.ARGB_8888)));
	}

	/** Picks the birthday: the date picker opens, and answers the screen as its listener. */
	private void birthday(Activity a, int year, int month, int day) {
		click(a, R.id.tv_choose_birthday);
		// The picker is shown as a fragment tagged datepicker; the assert fails if the tap did not
		// show it.
		DatePickerDialog picker = (DatePickerDialog) ((FragmentActivity) a).getSupportFragmentManager()
				.findFragmentByTag("datepicker");
		assertNotNull(picker);
		((DatePickerDialog.OnDateSetListener) a).onDateSet(picker, year, month, day);
	}

	/** The job objective, through JobObjectiveActivity and its result 1000. */
	private void jobObjective(Activity a, int position) {
		click(a, R.id.tv_choose_job_type);
		Intent started = shadowOf(a).getNextStartedActivity();
		// The intent the form started opens the real JobObjectiveActivity, so its list and its
		// result are exercised too.
		JobObjectiveActivity objective = open(JobObjectiveActivity.class, started);
		((ListView) objective.findViewById(R.id.lv_job_objective)).performItemClick(null, position, position);
		assertTrue(objective.isFinishing());
		assertEquals(1000, shadowOf(objective).getResultCode());
		// The objective screen's result intent is handed back to the form with code 1000.
		shadowOf(a).receiveResult(started, 1000, shadowOf(objective).getResultIntent());
	}

	/** Province, city and district, each from its popup list. */
	private void region(Activity a, int province, int city, int area) {
		// City and district lists depend on the chosen province, so the three are picked in this
		// order.
		pick(a, R.id.tv_choose_province, R.id.lv_choose_location, province);
		click(a, R.id.tv_choose_city);
		pickInPopup(R.id.lv_choose_location, city);
		click(a, R.id.tv_choose_area);
		pickInPopup(R.id.lv_choose_location, area);
	}

	/** Every field with a red star but the work experience. */
	private void fillRequiredButExperience(Activity a) {
		// Index 2 of the recruitment type list shows as 兼职 and is saved as resume_job_type "3".
		pick(a, R.id.tv_choose_recruitment_type, R.id.lv_choose_recruitment_type, 2);
		// Objective row 1 shows as 收银员 and is saved as job_type "12".
		jobObjective(a, 1);
		type(a, R.id.edt_name, "王五");
		birthday(a, 1995, 0, 15); // January: the picker counts months from 0
		// Province 0, city 0 and district 2 show as 北京北京市朝阳区 and are saved as regions 1/11/113.
		region(a, 0, 0, 2);
	}

	@Test
	public void createsAResumeWithPhotoFromTheGallery() {
		ActivityMyResumeList list = open(ActivityMyResumeList.class, intent(ActivityMyResumeList.class));
		// lin_not_resume is the empty state shown while the seeker has no resume.
		assertTrue(shown(list, R.id.lin_not_resume)); // no resume yet
		click(list, R.id.tv_create_resume);
		ActivityCreateNewResume a = open(ActivityCreateNewResume.class, shadowOf(list).getNextStartedActivity());
		assertEquals("新简历", text(a, R.id.tv_titles));
		// The mobile field starts filled with the login number.
		assertEquals("13700000001", text(a, R.id.edt_mobile));

		Uri picked = Uri.parse("content://media/external/images/media/7");
		Intent gallery = photoSource(a, com.velderel.login.R.id.tv_mobile_get_pic);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The gallery pick is answered with a content uri, and the crop that follows must be for
		// that same uri.
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		cropped(a, picked);
		assertNotNull(((ImageView) a.findViewById(R.id.iv_avatar)).getDrawable());

		fillRequiredButExperience(a);
		assertEquals("兼职", text(a, R.id.tv_choose_recruitment_type));
		assertEquals("收银员", text(a, R.id.tv_choose_job_type));
		assertEquals("1995年1月15日", text(a, R.id.tv_choose_birthday));
		assertEquals("北京北京市朝阳区", text(a, R.id.tv_choose_province) + text(a, R.id.tv_choose_city)
				+ text(a, R.id.tv_choose_area));
		((CheckBox) a.findViewById(R.id.chk_gender)).setChecked(true);
		type(a, R.id.edt_height, "175");
		type(a, R.id.edt_school, "北京大学");
		type(a, R.id.edt_email, "ww@example.com");
		type(a, R.id.edt_qq, "123456");
		type(a, R.id.edt_work_experience, "三年收银");
		type(a, R.id.edt_readme, "细心");
		// Every required field is filled, so the commit saves and the form finishes.
		click(a, R.id.tv_commit_resume);
		assertEquals("创建新简历成功。", toast());
		assertTrue(a.isFinishing());

		Row r = server.store.table("resume").first(x -> me.id.equals(x.str("uid")));
		assertEquals("王五", r.str("name"));
		// Ticking chk_gender stores gender "1"; left unticked, the other test stores "2".
		assertEquals("1", r.str("gender"));
		assertEquals("3", r.str("resume_job_type"));
		assertEquals("12", r.str("job_type"));
		// The birthday is stored as year,month,day with January as 1, one more than the picker's
		// 0.
		assertEquals("1995,1,15", r.str("age"));
		assertEquals("1/11/113", r.str("region_a") + "/" + r.str("region_b") + "/" + r.str("region_c"));
		assertEquals("175|北京大学|ww@example.com|123456|三年收银|细心", r.str("height") + "|" + r.str("school") + "|"
				+ r.str("email") + "|" + r.str("qq") + "|" + r.str("experience") + "|" + r.str("introduction"));
		// The avatar bitmap was uploaded, so the stored address points under the server's /upload/
		// path.
		assertTrue(r.str("resume_avatar").startsWith(server.url("/upload/")));
		// The seeker's first resume becomes the default.
		assertEquals("1", r.str("resume_default"));
	}

	@Test
	public void aNewResumeNeedsEveryStarredFieldAndNothingElse() {
		ActivityCreateNewResume a = open(ActivityCreateNewResume.class, intent(ActivityCreateNewResume.class));
		// An empty form is refused before anything is sent.
		click(a, R.id.tv_commit_resume);
		assertEquals("带红星的为必填项", toast());
		// A city cannot be chosen before a province.
		click(a, R.id.tv_choose_city);
		assertEquals("请选择省份", toast());

		fillRequiredButExperience(a);
		// Everything starred but experience is still refused: work experience is required too.
		click(a, R.id.tv_commit_resume);
		assertEquals("带红星的为必填项", toast());

		// another province clears the city and district, which are needed again
		type(a, R.id.edt_work_experience, "无");
		pick(a, R.id.tv_choose_province, R.id.lv_choose_location, 0);
		// Picking a province again empties both city and district.
		assertEquals("", text(a, R.id.tv_choose_city) + text(a, R.id.tv_choose_area));
		click(a, R.id.tv_commit_resume);
		assertEquals("带红星的为必填项", toast());
		// None of the refused commits reached the server.
		assertTrue(server.store.table("resume").where(x -> true).isEmpty());

		click(a, R.id.tv_choose_city);
		pickInPopup(R.id.lv_choose_location, 0);
		click(a, R.id.tv_choose_area);
		pickInPopup(R.id.lv_choose_location, 0);
		click(a, R.id.tv_commit_resume);
		assertEquals("创建新简历成功。", toast());
		Row r = server.store.table("resume").first(x -> true);
		// Left unticked, gender is saved as "2"; district 0 is saved as "111", and optional fields
		// left blank are saved as empty strings.
		assertEquals("2", r.str("gender"));
		assertEquals("111", r.str("region_c"));
		assertEquals("", r.str("height") + r.str("school") + r.str("email") + r.str("qq") + r.str("introduction"));
	}

	@Test
	public void managesResumesDefaultEditPreviewDeleteAndCreate() {
		String zhang = createResume(me, "张三", "1");
		String li = createResume(me, "李四", "2");
		ActivityMyResumeList a = open(ActivityMyResumeList.class, intent(ActivityMyResumeList.class));
		assertEquals("我的简历", text(a, R.id.tv_titles));
		ListView list = (ListView) a.findViewById(R.id.lv_resume);
		// Rows come newest first, so the second resume is row 0 and the first, the default, is row
		// 1.
		assertEquals(2, list.getChildCount());
		View liRow = list.getChildAt(0), zhangRow = list.getChildAt(1);
		assertEquals("李四的简历", text(liRow, R.id.tv_resume_name));
		assertEquals("", text(liRow, R.id.tv_readme_default));
		assertEquals("默认", text(zhangRow, R.id.tv_readme_default));
		assertEquals("浏览：0次", text(zhangRow, R.id.tv_browse_sum));
		// Both times read as today, separated by three spaces.
		assertEquals("更新：" + today() + "   创建：" + today(), text(zhangRow, R.id.tv_create_update_time));

		// Tapping a row expands its extension area holding the row actions.
		list.performItemClick(liRow, 0, 0);
		assertEquals(View.VISIBLE, liRow.findViewById(R.id.lin_resume_extension).getVisibility());
		// Making row 0 the default clears the flag on the other resume, both on screen and in the
		// store.
		liRow.findViewById(R.id.lin_default_readme).performClick();
		waitForHttp();
		assertEquals("默认", text(liRow, R.id.tv_readme_default));
		assertEquals("", text(zhangRow, R.id.tv_readme_default));
		assertEquals("1/0", resume(li).str("resume_default") + "/" + resume(zhang).str("resume_default"));
		// Binds row 0 fresh, then rebinds that same view as row 1, so a recycled view must show
		// its own default flag.
		View rebound = list.getAdapter().getView(0, null, list); // rows bound after the change, one recycled
		assertEquals("默认", text(rebound, R.id.tv_readme_default));
		assertEquals("", text(list.getAdapter().getView(1, rebound, list), R.id.tv_readme_default));

		liRow.findViewById(R.id.lin_change_resume).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityChangeResume.class.getName(), edit.getComponent().getClassName());
		assertEquals(li, edit.getStringExtra("resumeId"));
		liRow.findViewById(R.id.lin_watch_resume).performClick();
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityMyResumeDetails.class.getName(), preview.getComponent().getClassName());
		assertEquals(li, preview.getStringExtra("resumeId"));

		zhangRow.findViewById(R.id.lin_del_resume).performClick();
		// Cancelling the confirm popup deletes nothing; the second attempt confirms.
		popup(R.id.tv_cancel_logout).performClick();
		assertFalse(popupShowing());
		zhangRow.findViewById(R.id.lin_del_resume).performClick();
		popup(R.id.tv_confirm_logout).performClick();
		waitForHttp();
		assertEquals("删除简历成功", toast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(null, resume(zhang));

		click(a, R.id.iv_create_resume);
		assertEquals(ActivityCreateNewResume.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theDefaultMovesWhenItIsDeletedAndApplicationsSendIt() {
		String first = createResume(me, "张三", "1");
		String second = createResume(me, "张三", "1");
		String third = createResume(me, "张三", "1");
		// Only the first resume created is the default.
		assertEquals("1/0/0", resume(first).str("resume_default") + "/" + resume(second).str("resume_default") + "/"
				+ resume(third).str("resume_default"));
		ActivityMyResumeList a = open(ActivityMyResumeList.class, intent(ActivityMyResumeList.class));
		ListView list = (ListView) a.findViewById(R.id.lv_resume);
		// Deletes the bottom row, the oldest resume and the default.
		list.getChildAt(2).findViewById(R.id.lin_del_resume).performClick();
		popup(R.id.tv_confirm_logout).performClick();
		waitForHttp();

		// After reloading the list, the newest remaining resume shows as the default.
		click(a, R.id.tv_refresh_resume_list);
		assertEquals(2, list.getChildCount());
		assertEquals("默认", text(list.getChildAt(0), R.id.tv_readme_default)); // the newest one left
		assertEquals("", text(list.getChildAt(1), R.id.tv_readme_default));

		UserInfo boss = signInCertified("13900000001");
		String job = postRecruit(boss, "1");
		apply(me, job);
		// An application sends the current default, which is now the third resume.
		assertEquals(third, server.store.table("delivery").first(d -> job.equals(d.str("recruit_id"))).str("resume_id"));
	}

	@Test
	public void editsAResumeWithPhotoFromTheCameraAndPreviewsIt() {
		String id = createResume(me, "张三", "1");
		// Registers InsuranceTestCase.Gallery as the provider for the MediaStore authority before
		// the form opens.
		Robolectric.setupContentProvider(InsuranceTestCase.Gallery.class, MediaStore.AUTHORITY);
		ActivityChangeResume a = open(ActivityChangeResume.class, intent(ActivityChangeResume.class).putExtra("resumeId", id));
		assertEquals("张三的简历", text(a, R.id.tv_resume_name));
		assertEquals("全职|服务员|张三|1995年6月1日|北京北京市海淀区", text(a, R.id.tv_choose_recruitment_type) + "|"
				+ text(a, R.id.tv_choose_job_type) + "|" + text(a, R.id.edt_name) + "|" + text(a, R.id.tv_choose_birthday)
				+ "|" + text(a, R.id.tv_choose_province) + text(a, R.id.tv_choose_city) + text(a, R.id.tv_choose_area));
		// The loaded gender "1" shows as ticked.
		assertTrue(((CheckBox) a.findViewById(R.id.chk_gender)).isChecked());

		click(a, R.id.tv_watch_resume);
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals(id, preview.getStringExtra("resumeId"));
		assertEquals("张三", text(open(ActivityMyResumeDetails.class, preview), R.id.tv_name));

		click(a, R.id.tv_choose_city);
		assertEquals("请先选择省份", toast()); // the loaded city list is not at hand
		click(a, R.id.tv_change_resume_name);
		popup(R.id.tv_confirm_logout).performClick();
		// An empty resume name is refused with a toast, and the popup's text field is filled next.
		assertEquals("简历名称为空哦", toast());
		((EditText) popup(R.id.edt_resume_name)).setText(" 餐饮简历 ");
		popup(R.id.tv_confirm_logout).performClick();
		// The spaces around the typed name are trimmed before it is shown.
		assertEquals("餐饮简历", text(a, R.id.tv_resume_name));

		Intent camera = photoSource(a, com.velderel.login.R.id.tv_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera answers with no data, so the crop targets avatar.jpg on external storage.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		cropped(a, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "avatar.jpg")));
		type(a, R.id.edt_name, "张小三");
		birthday(a, 1996, 0, 15);
		assertEquals("1996年1月15日", text(a, R.id.tv_choose_birthday));
		((CheckBox) a.findViewById(R.id.chk_gender)).setChecked(false);
		click(a, R.id.tv_commit_resume);
		assertEquals("修改简历成功。", toast());
		assertTrue(a.isFinishing());

		Row r = resume(id);
		assertEquals("餐饮简历|张小三|2|1996,1,15", r.str("resume_name") + "|" + r.str("name") + "|" + r.str("gender")
				+ "|" + r.str("age"));
		assertEquals("1/11/1/11/114", r.str("resume_job_type") + "/" + r.str("job_type") + "/" + r.str("region_a") + "/"
				+ r.str("region_b") + "/" + r.str("region_c"));
		// The new avatar was uploaded, so the stored address points under the server's /upload/
		// path.
		assertTrue(r.str("resume_avatar").startsWith(server.url("/upload/")));
	}

	@Test
	public void aResumeThatDidNotLoadCanStillBeCommitted() {
		// Resume 999 does not exist, so nothing loads and the form holds only what the test types.
		ActivityChangeResume a = open(ActivityChangeResume.class, intent(ActivityChangeResume.class).putExtra("resumeId", "999"));
		type(a, R.id.edt_name, "王五");
		birthday(a, 1995, 0, 15);
		click(a, R.id.tv_commit_resume); // no such resume: the server refuses it and the form stays
		// The form stays open after the refusal, and no resume row is created.
		assertFalse(a.isFinishing());
		assertTrue(server.store.table("resume").where(x -> true).isEmpty());
	}

	private static String text(View row, int id) {
		// Overload that reads a text view inside a list row rather than an activity.
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}
}
