/*
 * Drives the company-certification screen through Robolectric. Licence photos arrive as results of
 * the gallery-pick or camera intents the screen starts. The test then fills the text fields and
 * the company-type popup, saves, and checks the rows the test server stores. The @Before step
 * mounts external storage, sets the work path and registers Gallery under its own authority and
 * MediaStore's. The private helpers work on an already opened activity, since photoIntent reads
 * its views and its shadow's next started intent.
 */
package com.velderel.zhishe.employer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.common.util.FileUtils;
import com.velderel.server.Store.Row;
import com.velderel.zhishe.insurance.InsuranceTestCase.Gallery;
import com.velderel.zhishe.activity.ActivityEnterpriseCertification;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** Job 37: certifying the company (ActivityEnterpriseCertification). */
public class CertificationTest extends EmployerTestCase {
	/**
	 * The posting form starts this screen with the same implicit action, as the release test
	 * expects.
	 */
	private static final String ACTION = "com.velderel.zhishe.activity.ActivityEnterpriseCertification";

	@Before
	public void photos() {
		// Storage is marked mounted and the work path set before any screen opens, because the
		// camera's output file is expected under FileUtils.getPicPath().
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileUtils.setWorkPath(RuntimeEnvironment.getApplication(), "ZSW");
		// One Gallery provider answers both authorities, so URIs from Gallery.uriOf and MediaStore
		// URIs reach the same test data.
		Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	private ActivityEnterpriseCertification open() {
		return open(ActivityEnterpriseCertification.class, new Intent(ACTION));
	}

	/** Taps the photo slot (the first, or the grid's add cell) and the menu item; answers the intent started. */
	private static Intent photoIntent(Activity a, int source) {
		// Once a photo exists, the single choose-photo view is hidden and the grid shown, and the
		// helper treats the grid's last cell as the add cell. With one photo the count is 2, so
		// position 1 is tapped.
		GridView grid = a.findViewById(R.id.gv_business_license);
		if (grid.getVisibility() == View.VISIBLE) {
			grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.iv_add_img)
					.performClick();
		} else {
			a.findViewById(R.id.iv_choose_photo).performClick();
		}
		// Pending main-thread work runs first, so the source popup is the newest window when
		// popup() looks it up.
		idle();
		popup(source).performClick();
		// This is null if the tap started nothing, so a caller reading the action would fail
		// there.
		return shadowOf(a).getNextStartedActivity();
	}

	private static void fromGallery(Activity a, String name) throws IOException {
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// A real 60x40 JPEG is written, because the screen decodes what the returned URI points
		// to.
		writeJpeg(picked);
		Intent pick = photoIntent(a, com.velderel.login.R.id.tv_mobile_get_pic);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The result carries only a data URI, as a gallery picker returns.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.uriOf(picked)));
	}

	@Test
	public void certifiesWithPhotosFromGalleryAndCameraAndIsLeftPending() throws IOException {
		// Every employer in these tests signs in with type "2". The returned id and token find the
		// stored company and query company/info.
		UserInfo boss = signIn("13900000037", "2");
		ActivityEnterpriseCertification a = open();
		assertEquals("企业认证", text(a, R.id.tv_titles));

		fromGallery(a, "licence.jpg");
		// The camera intent names tempImg.jpg under the picture path as EXTRA_OUTPUT. The test
		// writes the image there itself and answers RESULT_OK with no data, so the photo is read
		// from that file.
		Intent camera = photoIntent(a, com.velderel.login.R.id.tv_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(new File(FileUtils.getPicPath(), "tempImg.jpg").getPath(), output.getPath());
		writeJpeg(new File(output.getPath()));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		GridView grid = a.findViewById(R.id.gv_business_license);
		assertEquals(3, grid.getAdapter().getCount()); // two photos and the add cell
		assertTrue(shown(a, R.id.gv_business_license));
		// After the first photo, the choose-photo view gives way to the grid.
		assertFalse(shown(a, R.id.iv_choose_photo));

		type(a, R.id.edt_company_name, "海淀餐饮有限公司");
		type(a, R.id.edt_company_address, "北京市海淀区中关村大街1号");
		type(a, R.id.edt_company_web, "www.example.cn");
		type(a, R.id.edt_company_profile, "连锁餐厅");
		click(a, R.id.tv_choose_company_type);
		ListView types = popup(R.id.lv_company_type);
		assertEquals(4, types.getAdapter().getCount());
		// Position 2 of the four types shows 外企, and the server stores "3", one more than the
		// position.
		types.performItemClick(null, 2, 2);
		assertEquals("外企", text(a, R.id.tv_choose_company_type));

		click(a, R.id.tv_save_info);
		assertEquals("企业认证成功，等待审核", toast());
		assertTrue(a.isFinishing());
		Row company = server.store.table("company").first(c -> boss.id.equals(c.str("uid")));
		assertEquals("海淀餐饮有限公司", company.str("company_name"));
		assertEquals("3", company.str("company_type"));
		assertEquals("www.example.cn", company.str("company_url"));
		// The test name calls this state pending, and company/info reports the same "0" below.
		assertEquals("0", company.str("company_cert"));
		// There is one entry per photo, and the second is expected as a URL under the server's
		// /upload/ path.
		List<?> files = (List<?>) company.get("company_file");
		assertEquals(2, files.size());
		assertTrue(files.get(1).toString().startsWith(server.url("/upload/")));
		assertEquals("0", call("company/info", "token", boss.token, "uid", boss.id).getAsJsonObject("resultCode")
				.get("company_cert").getAsString());
	}

	@Test
	public void eachCheckRefusesInTurnAndNothingIsSent() throws IOException {
		signIn("13900000038", "2");
		ActivityEnterpriseCertification a = open();
		// Saving with no photos, and then with one, gives the same refusal, so at least two are
		// needed.
		click(a, R.id.tv_save_info);
		assertEquals("营业执照至少两张", toast());
		fromGallery(a, "one.jpg");
		click(a, R.id.tv_save_info);
		assertEquals("营业执照至少两张", toast());
		fromGallery(a, "two.jpg");
		fromGallery(a, "three.jpg");
		// a removed photo leaves two
		GridView grid = a.findViewById(R.id.gv_business_license);
		// Three photos with one removed leaves two photos plus the add cell, which is enough for
		// the photo check.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_delete).performClick();
		assertEquals(3, grid.getAdapter().getCount());

		// The checks refuse in a fixed order. After each of the first three refusals, the matching
		// field gets "填写" plus the index. The company type is never picked, so its refusal comes
		// last.
		String[] refusals = { "公司名称不能为空", "公司地址不能为空", "公司简介不能为空", "公司性质不能为空" };
		int[] fields = { R.id.edt_company_name, R.id.edt_company_address, R.id.edt_company_profile };
		for (int i = 0; i < refusals.length; i++) {
			click(a, R.id.tv_save_info);
			assertEquals(refusals[i], toast());
			if (i < fields.length) type(a, fields[i], "填写" + i);
		}
		// No company row means no refused save reached the server.
		assertNull(server.store.table("company").first(c -> true));
		assertFalse(a.isFinishing());
	}

	@Test
	public void photosUnderACommaLocaleShowAtAQuarterAndACancelledCameraOrUnreadablePickAddsNothing() throws IOException {
		Locale locale = Locale.getDefault();
		// German defaults use a comma as decimal separator. The finally block restores the old
		// locale so later tests are unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			signIn("13900000039", "2");
			ActivityEnterpriseCertification a = open();
			fromGallery(a, "licence.jpg");
			Intent camera = photoIntent(a, com.velderel.login.R.id.tv_take_photo);
			writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
			shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
			GridView grid = a.findViewById(R.id.gv_business_license);
			assertEquals(3, grid.getAdapter().getCount());
			// Position 1 is the camera photo, and its ImageView holds the scaled bitmap.
			ImageView cell = grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_add_img);
			assertEquals(15, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth()); // 60 px saved

			camera = photoIntent(a, com.velderel.login.R.id.tv_take_photo);
			// A cancelled camera result adds no cell.
			shadowOf(a).receiveResult(camera, Activity.RESULT_CANCELED, null);
			assertEquals(3, grid.getAdapter().getCount());
			Intent pick = photoIntent(a, com.velderel.login.R.id.tv_mobile_get_pic); // a picture that can't be opened
			File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone/licence.jpg");
			// The URI names a file that was never written, so it cannot be opened and the count
			// stays at 3.
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.uriOf(gone)));
			assertEquals(3, grid.getAdapter().getCount());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
