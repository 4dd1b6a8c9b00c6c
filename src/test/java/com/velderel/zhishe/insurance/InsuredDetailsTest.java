/*
 * Fills in the insured person's form on WriteSocialSecurityActivity, attaches photos through
 * gallery, camera and crop results, and checks what the server stored and which payment screen
 * comes next. Photo flows are played out by catching the intent the screen starts, preparing a
 * JPEG on disk and handing a result back with receiveResult, while the Gallery provider turns
 * content URIs into those files. The form is reopened with the housing-fund title to check that
 * stored details come back and an unchanged form is not sent again. Two further tests cover a
 * failed load of stored details and photo picks under a comma-decimal locale.
 */
package com.velderel.zhishe.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.common.util.FileUtils;
import com.velderel.server.Store.Row;
import com.velderel.server.ZhisheServer;
import com.velderel.zhishe.activity.home.ActivityPaymentGongJi;
import com.velderel.zhishe.activity.home.SocialSecurityHomeActivity;
import com.velderel.zhishe.activity.home.WriteGinsengProtectInfoctivity;
import com.velderel.zhishe.activity.home.WriteSocialSecurityActivity;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/** Job 38: entering the insured person's details (WriteSocialSecurityActivity). */
public class InsuredDetailsTest extends InsuranceTestCase {
	/**
	 * Paired by index with VALUES; both arrays must keep the same length and order, since the
	 * loops type VALUES[i] into FIELDS[i].
	 */
	private static final int[] FIELDS = { R.id.edt_last_name, R.id.edt_id_card, R.id.edt_hospital_one,
			R.id.edt_hospital_two, R.id.edt_hospital_three, R.id.edt_hospital_four, R.id.edt_call, R.id.edt_email,
			R.id.edt_dizhi };
	private static final String[] VALUES = { "张三", "110101199001011234", "协和医院", "同仁医院", "积水潭医院", "朝阳医院",
			"13800000038", "zs@example.com", "北京市东城区" };

	private WriteSocialSecurityActivity open(Intent intent) {
		WriteSocialSecurityActivity a = Robolectric.buildActivity(WriteSocialSecurityActivity.class, intent).setup()
				.get();
		waitForHttp();
		return a;
	}

	private static void writeJpeg(File file) throws IOException {
		file.getParentFile().mkdirs();
		// An all-black 60 × 40 RGB image written with ImageIO, after creating the parent folders
		// so a fresh cache or picture path works.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	/** Taps the photo slot and the popup's item; answers the intent the screen started for a result. */
	private static Intent photoIntent(Activity a, int slot, int source) {
		click(a, slot);
		// The slot's tap opens a popup whose item, given as source, starts the gallery or camera
		// intent.
		popup(source).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void entersTheDetailsWithPhotosAndGoesOnToPayment() throws IOException {
		UserInfo user = signIn("13800000038", "1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Set before any photo is taken; the crop address checked below is built from
		// FileUtils.getPicPath().
		FileUtils.setWorkPath(RuntimeEnvironment.getApplication(), "ZSW");
		Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
		// Registered on the media authority too, as the Gallery comment describes, so scanning the
		// camera file resolves to a Gallery URI.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

		SocialSecurityHomeActivity home = Robolectric.buildActivity(SocialSecurityHomeActivity.class).setup().get();
		// Entered from the social-security home screen so the form gets the intent that screen
		// builds.
		home.findViewById(R.id.tv_come_in).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(WriteSocialSecurityActivity.class.getName(), started.getComponent().getClassName());
		WriteSocialSecurityActivity a = open(started);
		assertEquals("缴社保", text(a, R.id.tv_titles));
		// A fresh user has no stored record, so the loaded form stays empty.
		assertEquals("", text(a, R.id.edt_last_name)); // a new user's record is empty

		// Submitting the empty form is refused with the incomplete-details toast.
		click(a, com.velderel.login.R.id.tv_edit);
		assertToast("资料填写不完整");
		for (int i = 0; i < FIELDS.length; i++) type(a, FIELDS[i], VALUES[i]);
		((CheckBox) a.findViewById(R.id.check_canbao)).setChecked(true);

		// ID card front from the gallery
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front.jpg");
		writeJpeg(picked);
		Intent pick = photoIntent(a, R.id.iv_id_card_positive, com.velderel.login.R.id.tv_mobile_get_pic);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result carries a Gallery URI; the screen reads the file through it and shows an
		// image in the slot.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.uriOf(picked)));
		assertNotNull(((ImageView) a.findViewById(R.id.iv_id_card_positive)).getDrawable());

		// portrait from the camera, then cropped
		Intent camera = photoIntent(a, R.id.iv_cun_zhao, com.velderel.login.R.id.tv_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The JPEG is written where the camera intent asked, and the result comes back without
		// data, as with EXTRA_OUTPUT.
		writeJpeg(new File(output.getPath()));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// The camera result makes the screen start a crop on tempImg.jpg in the picture folder.
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(new File(FileUtils.getPicPath(), "tempImg.jpg")), crop.getData());
		// The crop answers a 250 × 350 bitmap in the data extra.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(250, 350, Bitmap.Config.ARGB_8888)));

		click(a, com.velderel.login.R.id.tv_edit);
		waitForHttp();
		// Checked with startsWith, as the success toast may carry more text after this prefix.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交参保信息成功"));

		Row info = server.store.table("insurance_info").first(r -> user.id.equals(r.str("uid")));
		assertEquals("张三", info.str("name"));
		assertEquals("110101199001011234", info.str("number"));
		assertEquals("积水潭医院", info.str("hospital_3"));
		assertEquals("zs@example.com", info.str("email"));
		assertEquals("1", info.str("is_on"));
		// Both photos were uploaded and stored as upload URLs; the household-book photo was never
		// given, so its column stays empty.
		assertTrue(info.str("user_photo").startsWith(server.url("/upload/")));
		assertTrue(info.str("number_photo_front").startsWith(server.url("/upload/")));
		assertEquals("", info.str("account_book_home"));

		// Under the social-security title the go-on button leads to
		// WriteGinsengProtectInfoctivity.
		click(a, R.id.tv_goto_shebao);
		assertEquals(WriteGinsengProtectInfoctivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// the housing-fund way in: the stored details come back, unchanged details are not sent again
		WriteSocialSecurityActivity fund = open(new Intent(RuntimeEnvironment.getApplication(),
				WriteSocialSecurityActivity.class).putExtra("title", "缴公积金"));
		assertEquals("去缴公积金", text(fund, R.id.tv_goto_shebao));
		assertEquals("北京市东城区", text(fund, R.id.edt_dizhi));
		assertTrue(((CheckBox) fund.findViewById(R.id.check_canbao)).isChecked());
		// The portrait slot carries the same upload URL the server holds as its tag.
		assertEquals(info.str("user_photo"), fund.findViewById(R.id.iv_cun_zhao).getTag());
		click(fund, com.velderel.login.R.id.tv_edit);
		// Nothing changed since the first submit, so the header tap shows the no-change toast.
		assertToast("参保信息没有修改，无需提交");
		click(fund, R.id.tv_goto_shebao);
		// Under the housing-fund title the same button leads to ActivityPaymentGongJi instead.
		assertEquals(ActivityPaymentGongJi.class.getName(),
				shadowOf(fund).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void submitsTheDetailsWhenTheStoredOnesCouldNotBeRead() {
		UserInfo user = signIn("13800000039", "1");
		// The real handler is read out of the server's private mApis map so the replacement can
		// pass other acts on to it.
		ZhisheServer.Api info = ((Map<String, ZhisheServer.Api>) ReflectionHelpers.getField(server, "mApis"))
				.get("insurance_info/sub");
		server.register("insurance_info/sub", req -> {
			// Loading stored details (act get) fails with an error; submits still reach the real
			// handler.
			if ("get".equals(req.param("act"))) throw new ZhisheServer.Refusal(ZhisheServer.ERROR, "网络繁忙");
			return info.handle(req);
		});
		WriteSocialSecurityActivity a = open(new Intent(RuntimeEnvironment.getApplication(),
				WriteSocialSecurityActivity.class).putExtra("title", "缴社保"));
		for (int i = 0; i < FIELDS.length; i++) type(a, FIELDS[i], VALUES[i]);
		// The form opened with nothing loaded, yet the typed details are still submitted and
		// stored.
		click(a, com.velderel.login.R.id.tv_edit);
		waitForHttp();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交参保信息成功"));
		Row row = server.store.table("insurance_info").first(r -> user.id.equals(r.str("uid")));
		assertEquals("张三", row.str("name"));
		// No photo was attached, so user_photo is stored empty.
		assertEquals("", row.str("user_photo"));
	}

	@Test
	public void picksAPhotoUnderACommaLocaleAndAPictureThatCannotBeOpenedChangesNothing() throws IOException {
		signIn("13800000040", "1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileUtils.setWorkPath(RuntimeEnvironment.getApplication(), "ZSW");
		Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
		Locale locale = Locale.getDefault();
		// Germany writes decimals with a comma; the picks below must still work. The finally block
		// restores the old default for other tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			WriteSocialSecurityActivity a = open(new Intent(RuntimeEnvironment.getApplication(),
					WriteSocialSecurityActivity.class).putExtra("title", "缴社保"));
			File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front.jpg");
			writeJpeg(picked);
			Intent pick = photoIntent(a, R.id.iv_id_card_positive, com.velderel.login.R.id.tv_mobile_get_pic);
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.uriOf(picked)));
			assertNotNull(((ImageView) a.findViewById(R.id.iv_id_card_positive)).getDrawable());

			ImageView back = (ImageView) a.findViewById(R.id.iv_id_card_the_back);
			Drawable shown = back.getDrawable();
			// Never written, so opening it through Gallery throws FileNotFoundException.
			File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone/back.jpg");
			pick = photoIntent(a, R.id.iv_id_card_the_back, com.velderel.login.R.id.tv_mobile_get_pic);
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.uriOf(gone)));
			// The same drawable instance shows, so the failed pick left the slot untouched.
			assertSame(shown, back.getDrawable());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
