/*
 * Exercises the social-security payment form: picking city, residence type, pay period and base,
 * applying points, calculating the fees and submitting to Alipay. The fee tests check the months
 * and service fee each period sets, the clamping of the base to the city range and the monthly sum
 * of five insurance parts. Other tests cover a missing service-fee list, the order of validation
 * toasts, payment methods that are not available and the agreement link. Each test opens a fresh
 * activity and waits for its start-up requests, and the locale change is undone in a finally
 * block.
 */
package com.velderel.zhishe.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.velderel.server.Store.Row;
import com.velderel.server.ZhisheServer;
import com.velderel.zhishe.activity.home.WriteGinsengProtectInfoctivity;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

/** Job 41: calculating and paying social security (WriteGinsengProtectInfoctivity). */
public class SocialSecurityPaymentTest extends InsuranceTestCase {

	private WriteGinsengProtectInfoctivity open() {
		WriteGinsengProtectInfoctivity a = Robolectric
				.buildActivity(WriteGinsengProtectInfoctivity.class, new Intent()).setup().get();
		waitForHttp();
		return a;
	}

	@Test
	public void calculatesSubmitsAndPaysWithAlipayInACommaLocale() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // the fees still go to the server as 6384.00
		try {
			UserInfo user = signIn("13800000041", "1");
			// The user holds 200 points.
			server.store.table("user").find(user.id).put("credit", 200);
			WriteGinsengProtectInfoctivity a = open();

			pickFromList(a, R.id.tv_choose_city, 0);
			assertEquals("北京市", text(a, R.id.tv_choose_city));
			// City 0 carries the base range 3613 to 26541, shown as the field's hint.
			assertEquals("基数范围:3613.00 - 26541.00", ((android.widget.EditText) a.findViewById(R.id.edt_scope_of_base))
					.getHint().toString());
			pickFromPopup(a, R.id.tv_choose_registered_permanent_residence, R.id.tv_city_town);
			pickFromPopup(a, R.id.tv_choose_pay_type, R.id.tv_ji_fu);
			// Starts at next month; with tv_ji_fu the period spans three months.
			pickFromList(a, R.id.tv_choose_start_month, 1);
			type(a, R.id.edt_scope_of_base, "5000");
			usePoints(a, "300");
			// 300 typed, 200 held: the field shows 200.
			assertEquals("200", text(a, R.id.tv_integral_fee)); // capped at the points held
			pickFromPopup(a, R.id.tv_choose_parment_mode, R.id.tv_zhifubao);
			click(a, R.id.tv_calculate_sum);

			// a month: pension 1400 + unemployment 60 + injury 25 + maternity 40 + medical 603 = 2128; three months
			assertEquals("6384.00", text(a, R.id.tv_collecting_fees));
			assertEquals("50.0", text(a, R.id.tv_service_fee));
			// 6384 minus 200 / 10 = 20 for the points, plus 50, gives 6414.
			assertAmount(6384 - 200 / 10.0 + 50, a, R.id.tv_sum);

			((CheckBox) a.findViewById(R.id.tv_ischoose)).setChecked(true);
			// No Alipay result is set, so payment ends in the cancelled toast, yet the order is
			// already on the server.
			assertEquals("您取消了支付", submit(a));

			Row order = server.store.table("insurance_order").first(o -> user.id.equals(o.str("uid")));
			assertEquals("social_security", order.str("kind"));
			assertEquals(startMonth(1), order.str("begin_date"));
			// Three months from next month's start, written unpadded.
			assertEquals(periodEnd(1, 3), order.str("end_date"));
			assertEquals("5000", order.str("social_security_base"));
			assertEquals("6384.00", order.str("collecting_fees"));
			assertEquals("50.0", order.str("service_charge"));
			// The points applied, not the 300 typed.
			assertEquals("200", order.str("credit"));
			assertEquals("1", order.str("pay_mode"));
			// The order stays at trade status 0 after the cancelled payment.
			assertEquals("0", order.str("trade_status"));
			// The order was also reported through result_order.
			assertTrue(server.log.contains("result_order"));
			JsonObject credit = call("credit/info", "token", user.token, "uid", user.id).getAsJsonObject("resultCode");
			// All 200 points are spent once the order is stored.
			assertEquals("0", credit.get("totle_credit").getAsString());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void periodsSetMonthsAndServiceFeesAndTheBaseIsKeptInTheCityRange() {
		signIn("13800000042", "1");
		WriteGinsengProtectInfoctivity a = open();
		pickFromList(a, R.id.tv_choose_city, 0);
		pickFromPopup(a, R.id.tv_choose_registered_permanent_residence, R.id.tv_city_rural);

		pickFromPopup(a, R.id.tv_choose_pay_type, R.id.tv_bannian_fu);
		pickFromList(a, R.id.tv_choose_start_month, 0);
		// tv_bannian_fu sets six months and a 90.0 fee; tv_nian_fu below sets twelve and 160.0,
		// counted from the picked start.
		assertEquals("6", text(a, R.id.tv_month_sum));
		assertEquals(periodEnd(0, 6), text(a, R.id.tv_choose_end_month));
		assertEquals("90.0", text(a, R.id.tv_service_fee));
		pickFromPopup(a, R.id.tv_choose_pay_type, R.id.tv_nian_fu);
		pickFromList(a, R.id.tv_choose_start_month, 2);
		assertEquals("12", text(a, R.id.tv_month_sum));
		assertEquals(periodEnd(2, 12), text(a, R.id.tv_choose_end_month));
		assertEquals("160.0", text(a, R.id.tv_service_fee));

		// monthly: the months are picked, the fee follows their count
		pickFromPopup(a, R.id.tv_choose_pay_type, R.id.tv_yue_fu);
		// Switching to tv_yue_fu clears the start month, so both months must be picked again.
		assertEquals("", text(a, R.id.tv_choose_start_month));
		pickFromList(a, R.id.tv_choose_start_month, 1);
		pickFromList(a, R.id.tv_choose_end_month, 4);
		assertEquals("4", text(a, R.id.tv_month_sum));
		// Start 1 to end 4 is four months with fee 50; narrowing to end 2 gives two months and fee
		// 40.
		assertEquals("50", text(a, R.id.tv_service_fee));
		pickFromList(a, R.id.tv_choose_end_month, 2);
		// With tv_yue_fu the end comes from the list, zero-padded, unlike the computed ends above.
		assertEquals(endMonth(2), text(a, R.id.tv_choose_end_month));
		assertEquals("2", text(a, R.id.tv_month_sum));
		assertEquals("40", text(a, R.id.tv_service_fee));

		// under the minimum: pension and unemployment on 3613, injury, maternity and medical on 2320
		type(a, R.id.edt_scope_of_base, "1000");
		click(a, R.id.tv_calculate_sum);
		assertEquals("3613.00", text(a, R.id.edt_scope_of_base));
		// 3613 × 0.29 = 1047.77 and 2320 × 0.133 = 308.56; with the flat 3 that is 1359.33 a
		// month.
		double month = 3613 * (0.2 + 0.08 + 0.01) + 2320 * (0.005 + 0.008 + 0.1 + 0.02) + 3;
		// The fees field is rounded to cents: 2 × 1359.33 = 2718.66; the total adds the 40 fee for
		// 2758.66.
		assertAmount(Math.round(month * 2 * 100) / 100.0, a, R.id.tv_collecting_fees);
		assertAmount(month * 2 + 40, a, R.id.tv_sum);

		// over the maximum: everything on 26541
		type(a, R.id.edt_scope_of_base, "30000");
		click(a, R.id.tv_calculate_sum);
		assertEquals("26541.00", text(a, R.id.edt_scope_of_base));
		// 26541 × 0.423 = 11226.843, plus 3 gives 11229.843 a month; two months round to 22459.69
		// in fees, and the total is 22499.686 within the tolerance.
		month = 26541 * (0.2 + 0.08 + 0.01 + 0.005 + 0.008 + 0.1 + 0.02) + 3;
		assertAmount(Math.round(month * 2 * 100) / 100.0, a, R.id.tv_collecting_fees);
		assertAmount(month * 2 + 40, a, R.id.tv_sum);
	}

	@Test
	public void withoutTheServiceFeeListThePeriodsKeepTheStandingFee() {
		// Every service_charge/list request is refused, so no fee list arrives.
		server.register("service_charge/list", req -> {
			throw new ZhisheServer.Refusal(ZhisheServer.ERROR, "服务费暂不可查");
		});
		signIn("13800000044", "1");
		WriteGinsengProtectInfoctivity a = open();
		pickFromPopup(a, R.id.tv_choose_pay_type, R.id.tv_ji_fu);
		// No city was picked, yet the period still sets three months.
		assertEquals("3", text(a, R.id.tv_month_sum));
		pickFromPopup(a, R.id.tv_choose_pay_type, R.id.tv_yue_fu);
		pickFromList(a, R.id.tv_choose_start_month, 0);
		pickFromList(a, R.id.tv_choose_end_month, 1);
		assertEquals("2", text(a, R.id.tv_month_sum));
		// Without the list, two months keep the fee of 200.
		assertEquals("200", text(a, R.id.tv_service_fee));
	}

	@Test
	public void refusesIncompleteFormsAndUnavailablePayMethods() {
		UserInfo user = signIn("13800000043", "1");
		WriteGinsengProtectInfoctivity a = open();
		// Each calculate tap is refused for one missing choice at a time, in the order city,
		// residence type, pay type, months, base.
		click(a, R.id.tv_calculate_sum);
		assertToast("请选择城市");
		pickFromList(a, R.id.tv_choose_city, 1);
		click(a, R.id.tv_calculate_sum);
		assertToast("请选择户口性质");
		pickFromPopup(a, R.id.tv_choose_registered_permanent_residence, R.id.tv_outgoing_town);
		click(a, R.id.tv_calculate_sum);
		assertToast("请选择付款方式");
		// The start-month picker is refused too until a pay type is chosen.
		click(a, R.id.tv_choose_start_month);
		assertToast("请选择付款方式");
		pickFromPopup(a, R.id.tv_choose_pay_type, R.id.tv_yue_fu);
		// The end-month picker needs a start month first.
		click(a, R.id.tv_choose_end_month);
		assertToast("请选择开始月份");
		pickFromList(a, R.id.tv_choose_start_month, 3);
		click(a, R.id.tv_calculate_sum);
		// A start at position 3 is chosen, but no end yet.
		assertToast("请选择开始和结束月份");
		pickFromList(a, R.id.tv_choose_end_month, 2);
		// Position 2 lies before the start, so the pick is refused and the end field stays empty.
		assertToast("结束月份不能小于开始月份");
		assertEquals("", text(a, R.id.tv_choose_end_month));
		backOutOfPopup(); // the list stays open after a refused month
		pickFromList(a, R.id.tv_choose_end_month, 3);
		click(a, R.id.tv_calculate_sum);
		assertToast("请填写基数");
		// Submitting before calculating is refused.
		click(a, com.velderel.login.R.id.tv_edit);
		assertToast("请计算总金额");

		type(a, R.id.edt_scope_of_base, "6000");
		click(a, R.id.tv_calculate_sum);
		click(a, com.velderel.login.R.id.tv_edit);
		// Calculated now, but the agreement box is unchecked.
		assertToast("是否同意《协议代理服务》");
		click(a, R.id.tv_choose_parment_mode);
		popup(R.id.tv_weixin).performClick();
		// The tv_weixin and tv_yinlian items each answer a not-available toast and leave the
		// payment mode empty.
		assertToast("微信支付暂未开通");
		popup(R.id.tv_yinlian).performClick();
		assertToast("银联支付暂未开通");
		assertEquals("", text(a, R.id.tv_choose_parment_mode));
		waitForHttp();
		// Requests are drained first, so a stray order request would have landed; none was stored
		// for this user.
		assertEquals(null, server.store.table("insurance_order").first(o -> user.id.equals(o.str("uid"))));

		click(a, R.id.tv_xieyi);
		// The agreement link starts an ACTION_VIEW intent on the agreement page.
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://203.0.113.10:10030/test/agreement.info.ctrl.html"), browser.getData());
	}
}
