/*
 * Opens the 社保管理 screen and follows its rows to the insured-details screen and the bill list, with
 * data seeded through the server's API first. openFromManagement builds the management activity,
 * taps a row, checks which screen it started and builds that screen from the same intent, so any
 * extras the row passes reach it. Each test calls waitForHttp after opening, so the target
 * screen's requests have answered before its views are read.
 */
package com.velderel.zhishe.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velderel.server.ZhisheServer;
import com.velderel.zhishe.activity.home.ActivitySocialSecurityBillDetails;
import com.velderel.zhishe.activity.home.ActivitySocialSecurityDetails;
import com.velderel.zhishe.activity.home.ActivitySocialSecurityManagement;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;

/** Jobs 39 and 40: the insured details and the bills, from the 社保管理 screen. */
public class SocialSecurityManagementTest extends InsuranceTestCase {

	/** Opens 社保管理, taps the row and answers the screen it starts. */
	private <T extends android.app.Activity> T openFromManagement(int row, Class<T> screen) {
		ActivitySocialSecurityManagement m = Robolectric.buildActivity(ActivitySocialSecurityManagement.class)
				.setup().get();
		// Checked first so a wrong screen fails here rather than on a missing view.
		assertEquals("社保管理", text(m, R.id.tv_titles));
		click(m, row);
		Intent started = shadowOf(m).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// Built from the started intent so the target screen sees whatever the row put in it.
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	@Test
	public void showsTheInsuredDetails() {
		UserInfo user = signIn("13800000039", "1");
		// Seeded through the same API the app uses; is_on 1 is what makes the check box show
		// ticked.
		call("insurance_info/sub", "token", user.token, "uid", user.id, "act", "sub", "name", "李四", "number",
				"110101198505051234", "hospital_1", "协和医院", "hospital_2", "同仁医院", "hospital_3", "积水潭医院",
				"hospital_4", "朝阳医院", "mobile", "13800000039", "email", "ls@example.com", "address", "北京市西城区",
				"is_on", "1");
		// keepFile stores the bytes as an upload and answers its URL, which is then written
		// straight into the number_photo_front column.
		String photo = server.keepFile(new ZhisheServer.Upload("front.jpg", "jpeg".getBytes(StandardCharsets.UTF_8)));
		server.store.table("insurance_info").first(r -> user.id.equals(r.str("uid"))).put("number_photo_front", photo);

		ActivitySocialSecurityDetails d = openFromManagement(R.id.tr_canbao_info, ActivitySocialSecurityDetails.class);
		waitForHttp();
		assertEquals("参保信息", text(d, R.id.tv_titles));
		assertEquals("李四", text(d, R.id.edt_last_name));
		assertEquals("110101198505051234", text(d, R.id.edt_id_card));
		assertEquals("朝阳医院", text(d, R.id.edt_hospital_four));
		assertEquals("ls@example.com", text(d, R.id.edt_email));
		assertEquals("北京市西城区", text(d, R.id.edt_dizhi));
		assertTrue(((CheckBox) d.findViewById(R.id.check_canbao)).isChecked());
		// The photo slot keeps the stored URL as its tag; the bytes behind it are not a real
		// image.
		assertEquals(photo, d.findViewById(R.id.iv_id_card_positive).getTag());
	}

	@Test
	public void listsTheSocialSecurityAndHousingFundBills() {
		// Signed in first only to seed a bill for another user, which must not show in the later
		// user's list.
		UserInfo other = signIn("13800000044", "1"); // someone else's bills are not listed
		call("social_security/sub", "token", other.token, "uid", other.id, "begin_date", "2030-05-01", "end_date",
				"2030-05-31", "social_security_base", "4000", "collecting_fees", "1.00", "service_charge", "20",
				"total_cost", "21.0", "pay_mode", "1");
		UserInfo user = signIn("13800000040", "1");
		// A three-month social-security bill; credit is sent empty as no points were used.
		call("social_security/sub", "token", user.token, "uid", user.id, "begin_date", "2030-01-01", "end_date",
				"2030-03-31", "social_security_base", "5000", "collecting_fees", "6384.00", "service_charge", "50.0",
				"total_cost", "6434.0", "credit", "", "pay_mode", "1");
		call("accumulation_fund/sub", "token", user.token, "uid", user.id, "begin_date", "2030-02-01", "end_date",
				"2030-02-28", "accumulation_fund_base", "10000", "collecting_fees", "2400.0", "service_charge", "20",
				"total_cost", "2420.0", "credit", "", "pay_mode", "1");

		ActivitySocialSecurityBillDetails b = openFromManagement(R.id.tr_shebao_bill,
				ActivitySocialSecurityBillDetails.class);
		waitForHttp();
		assertEquals("账单明细", text(b, R.id.tv_titles));
		ListView list = (ListView) b.findViewById(R.id.lv_bill_details);
		// One row: the other user's bill is filtered out and the housing-fund bill belongs to the
		// other tab.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2030-01-01", ((TextView) row.findViewById(R.id.tv_start_time)).getText().toString());
		assertEquals("2030-03-31", ((TextView) row.findViewById(R.id.tv_end_time)).getText().toString());
		// The tv_basee column shows the service charge, not the base.
		assertEquals("50.0", ((TextView) row.findViewById(R.id.tv_basee)).getText().toString());
		assertEquals("6384.00", ((TextView) row.findViewById(R.id.tv_daishou)).getText().toString());
		assertEquals("6434.0", ((TextView) row.findViewById(R.id.tv_sum)).getText().toString());

		// Switching tabs refills the same list with housing-fund bills; it is read right after the
		// tap, without waiting for requests.
		click(b, R.id.tv_gongjijin);
		assertEquals(1, list.getAdapter().getCount());
		row = list.getAdapter().getView(0, null, list);
		assertEquals("2030-02-28", ((TextView) row.findViewById(R.id.tv_end_time)).getText().toString());
		assertEquals("2400.0", ((TextView) row.findViewById(R.id.tv_daishou)).getText().toString());
		assertEquals("2420.0", ((TextView) row.findViewById(R.id.tv_sum)).getText().toString());
		// Switching back shows the social-security bill again.
		click(b, R.id.tv_shebao);
		assertEquals("6384.00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_daishou))
				.getText().toString());
	}
}
