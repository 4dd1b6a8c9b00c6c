/*
 * Drives the housing-fund payment screen through its pickers, base field and calculate button,
 * then submits and checks the order row the server stored. open builds the activity fresh with an
 * empty intent and waits for its start-up requests, so each test begins on a loaded form. The
 * InsuranceTestCase helpers idle the main looper after every tap, which keeps the asserted texts
 * current. The first test pays with a set Alipay result; the second sets none and checks what was
 * stored before the cancelled payment.
 */
package com.velderel.zhishe.insurance;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.velderel.server.Store.Row;
import com.velderel.zhishe.activity.home.ActivityPaymentGongJi;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 42: calculating and paying the housing fund (ActivityPaymentGongJi). */
public class HousingFundPaymentTest extends InsuranceTestCase {

	private ActivityPaymentGongJi open() {
		ActivityPaymentGongJi a = Robolectric.buildActivity(ActivityPaymentGongJi.class, new Intent()).setup().get();
		waitForHttp();
		return a;
	}

	@Test
	public void calculatesSubmitsAndShowsAPaidAnswer() {
		UserInfo user = signIn("13800000051", "1");
		ActivityPaymentGongJi a = open();
		pickFromList(a, R.id.tv_choose_city, 0);
		pickFromPopup(a, R.id.tv_choose_pay_type, R.id.tv_yue_fu);
		pickFromList(a, R.id.tv_choose_start_month, 1);
		pickFromList(a, R.id.tv_choose_end_month, 3);
		assertEquals("3", text(a, R.id.tv_month_sum));
		type(a, R.id.edt_scope_of_base, "10000");
		pickFromPopup(a, R.id.tv_choose_parment_mode, R.id.tv_zhifubao);
		// Calculation goes through with only city, pay type, months, base and payment mode chosen.
		click(a, R.id.tv_calculate_sum); // no household type needed here

		// 10000 x (0.12 + 0.12) a month, for each of the three months picked
		assertAmount(7200, a, R.id.tv_collecting_fees);
		assertEquals("50", text(a, R.id.tv_service_fee));
		assertAmount(7250, a, R.id.tv_sum);

		// This first header tap is refused because the agreement box is still unchecked.
		click(a, com.velderel.login.R.id.tv_edit);
		assertToast("是否同意《协议代理服务》");
		((CheckBox) a.findViewById(R.id.tv_ischoose)).setChecked(true);
		// With this result the payment ends in the paid toast; the @After hook in
		// InsuranceTestCase clears it again.
		PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
		assertEquals("支付成功", submit(a));

		Row order = server.store.table("insurance_order").first(o -> user.id.equals(o.str("uid")));
		assertEquals("accumulation_fund", order.str("kind"));
		assertEquals(startMonth(1), order.str("begin_date"));
		assertEquals(endMonth(3), order.str("end_date"));
		assertEquals("10000", order.str("social_security_base"));
		// The 7200 in fees plus the 50 service fee, stored as a double's text.
		assertEquals("7250.0", order.str("total_cost"));
		assertEquals("1", order.str("pay_mode"));
	}

	@Test
	public void baseKeptInTheCityRangeAndPointsDeducted() {
		UserInfo user = signIn("13800000052", "1");
		// 100 points; ten points take one off the total, so these give 10.
		server.store.table("user").find(user.id).put("credit", 100);
		ActivityPaymentGongJi a = open();
		pickFromList(a, R.id.tv_choose_city, 0);
		pickFromPopup(a, R.id.tv_choose_pay_type, R.id.tv_ji_fu);
		pickFromList(a, R.id.tv_choose_start_month, 0);
		// With tv_ji_fu the end follows the start on its own: three months from this month,
		// written unpadded.
		assertEquals(periodEnd(0, 3), text(a, R.id.tv_choose_end_month));
		assertEquals("50.0", text(a, R.id.tv_service_fee));
		usePoints(a, "100");
		type(a, R.id.edt_scope_of_base, "1000");
		click(a, R.id.tv_calculate_sum);
		// 1000 is below the city range and is raised to 2320: 2320 × 0.24 × 3 = 1670.4 in fees,
		// minus 10 for the points, plus 50 gives 1710.4.
		assertEquals("2320.00", text(a, R.id.edt_scope_of_base));
		assertAmount(2320 * 0.24 * 3, a, R.id.tv_collecting_fees);
		assertAmount(2320 * 0.24 * 3 - 100 / 10.0 + 50, a, R.id.tv_sum);

		pickFromPopup(a, R.id.tv_choose_pay_type, R.id.tv_nian_fu);
		pickFromList(a, R.id.tv_choose_start_month, 0);
		assertEquals("12", text(a, R.id.tv_month_sum));
		assertEquals("160.0", text(a, R.id.tv_service_fee));
		type(a, R.id.edt_scope_of_base, "40000");
		click(a, R.id.tv_calculate_sum);
		// 40000 is above the range and is lowered to 31884: 31884 × 0.24 × 12 = 91825.92, minus
		// 10, plus 160 gives 91975.92.
		assertEquals("31884.00", text(a, R.id.edt_scope_of_base));
		assertAmount(31884 * 0.24 * 12, a, R.id.tv_collecting_fees);
		assertAmount(31884 * 0.24 * 12 - 100 / 10.0 + 160, a, R.id.tv_sum);

		((CheckBox) a.findViewById(R.id.tv_ischoose)).setChecked(true);
		// No Alipay result is set, so payment ends in the cancelled toast, yet the order row and
		// the points it carries are already stored.
		assertEquals("您取消了支付", submit(a));
		Row order = server.store.table("insurance_order").first(o -> user.id.equals(o.str("uid")));
		assertEquals("100", order.str("credit"));
		// The user's points are at zero once the order carrying them is stored.
		assertEquals(0, server.store.table("user").find(user.id).get("credit"));
	}
}
