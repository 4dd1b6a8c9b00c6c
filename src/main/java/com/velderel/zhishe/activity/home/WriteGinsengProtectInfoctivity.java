/*
 * Drives a form for entering social-insurance enrolment details. The user picks a city, household
 * type, billing cycle, and start and end month, enters a contribution base and optional credits,
 * and the form then computes the monthly insurance, the collected fee and a total. It submits an
 * order whose reply is handed to PayUtils for payment. Every choice opens one shared PopupWindow
 * whose content is chosen by isValue, and rows tapped in the shared ListView are read as a city,
 * start month or end month according to isClassifyItem. The results live only in TextViews:
 * calculateCost reads the selections back from the views, writes the fee and total texts, and
 * submission posts those same texts. City list, service-fee tiers and credit info arrive
 * asynchronously through HttpPost.
 */
package com.velderel.zhishe.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.pay.PayUtils;
import com.common.util.DlgUtil;
import com.common.util.TimeUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.AggIntegral;
import com.velderel.zhishe.model.SocialSecurityCityEntity;
import com.velderel.zhishe.util.DecimalCalculate;
import com.velderel.zhishewang.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 填写参保信息Activity
 */
public class WriteGinsengProtectInfoctivity extends BaseActivity {

	/**
	 * Contribution base typed by the user; after a city is picked its hint shows min_base to
	 * max_base, calculateCost may overwrite it with a clamped bound, and its trimmed text is
	 * posted as social_security_base.
	 */
	@ViewInject(R.id.edt_scope_of_base)
	private EditText edtScopeOfBase;

	/**
	 * Agreement checkbox; the submit handler in onClick refuses to post unless it is checked.
	 */
	@ViewInject(R.id.tv_ischoose)
	private CheckBox tvischoose;

	/**
	 * Button whose tap in myClick validates all selections and then runs calculateCost.
	 */
	@ViewInject(R.id.tv_calculate_sum)
	private TextView tvCalculateSum;
	@ViewInject(R.id.tv_choose_city)
	private TextView tvChooseCity;
	/**
	 * Shows the chosen payment channel; only the Alipay entry in the payment-mode popup sets it.
	 */
	@ViewInject(R.id.tv_choose_parment_mode)
	private TextView tvChooseParmentMode;
	@ViewInject(R.id.tv_choose_registered_permanent_residence)
	private TextView tvChooseRegisteredPermanentResidence;
	@ViewInject(R.id.tv_choose_start_month)
	private TextView tvChooseStartMonth;
	@ViewInject(R.id.tv_choose_end_month)
	private TextView tvChooseEndMonth;
	/**
	 * Its text doubles as the billing-cycle state: every branch compares it against payType
	 * entries, so it must hold exactly one of those strings or be empty.
	 */
	@ViewInject(R.id.tv_choose_pay_type)
	private TextView tvChoosePayType;
	/**
	 * Number of months covered, set to 1, 3, 6 or 12 when a cycle is picked and recomputed by
	 * setSumMonthTextview once both months are known.
	 */
	@ViewInject(R.id.tv_month_sum)
	private TextView tvMonthSum;
	/**
	 * Collected insurance amount, formatted to two decimals by calculateCost and posted as
	 * collecting_fees.
	 */
	@ViewInject(R.id.tv_collecting_fees)
	private TextView tvCollectingFees;
	/**
	 * Credits to apply; getselectdata parses it as a double and converts it to money, and the
	 * credit popup caps it at the available total.
	 */
	@ViewInject(R.id.tv_integral_fee)
	private TextView tvIntegralFee;
	/**
	 * Service fee shown and posted; calculateCost parses it as a double, so it must always hold
	 * numeric text, starting at "200" until a fee tier replaces it.
	 */
	@ViewInject(R.id.tv_service_fee)
	private TextView tvServiceFee;
	/**
	 * Final total; a non-empty value is what the submit handler treats as proof that a calculation
	 * was done, which is why clearInputContent empties it.
	 */
	@ViewInject(R.id.tv_sum)
	private TextView tvSum;
	@ViewInject(R.id.tv_xieyi)
	private TextView tvXieyi;

	/**
	 * Set only by a tap in the city list; calculateCost reads min_base, min_base2 and max_base
	 * from it, so calculation requires a city to have been picked first.
	 */
	private SocialSecurityCityEntity socialSecurityCityEntity;
	/**
	 * Credit amount field inside the credit popup, read when its confirm button is tapped.
	 */
	private EditText edMyIntegral;

	/** 公共弹出框布局 */
	View viewMultiFunction;
	/** 公共弹出框布局 */
	View viewPayType;
	/** 公共弹出框布局 */
	View viewRegisteredPermanentResidence;
	/** 公共弹出框布局 */
	View viewPaymentMode;
	/** 公共弹出框布局 */
	View viewAggIntegral;
	private TextView tvYueFu;
	private TextView tvJiFu;
	private TextView tvBannainFu;
	private TextView tvNianFu;
	private TextView tvCityTown;
	private TextView tvOutgoingTown;
	private TextView tvCityRural;
	private TextView tvOutgoingRural;

	private TextView tvYinLian;
	private TextView tvZhiFuBao;
	private TextView tvWweiXin;

	/** 公共弹出框 */
	private PopupWindow popupMultiFunction;

	/** 公共弹出框ListView */
	ListView lvMultiFunction;

	/** 公共弹出框adapter */
	private SocialSecurityCityAdapter socialSecurityCityAdapter;
	/**
	 * Rebuilt from startTime or endTime each time the start or end popup opens, and read back by
	 * the list click handler to get the tapped month string.
	 */
	private StartAndEndTimeAdapter startAndEndTimeAdapter;
	// 界面类型
	private int isClassifyItem;
	/**
	 * Starts as an empty AggIntegral so the credit_rate null checks in calculateSum and
	 * getselectdata pass harmlessly before the credit request returns; replaced by the server's
	 * object afterwards.
	 */
	private AggIntegral aggIntegral;
	/** 累计积分 */
	private TextView tvAggIntegral;
	/** 兑换比例 */
	private TextView tvExChange;
	// 确定按钮
	private TextView vtIsok;
	/**
	 * Credit state shared by calculateSum and getselectdata; select keeps its last value whenever
	 * a refresh is skipped, so an old deduction can carry into a later calculation.
	 */
	private double creditNum = 0;// 总积分
	private double creditRate = 0;// 比值多少个积分
	private double select = 0;
	/**
	 * Parallel month lists built once: entry i of startTime is the first day and entry i of
	 * endTime the last day of the same month.
	 */
	private ArrayList<String> startTime;
	private ArrayList<String> endTime;

	/**
	 * Household type 1 to 4 from the household popup; calculateCost and calculateSum branch on it,
	 * and the default 0 matches no case, leaving the totals unchanged.
	 */
	public int registeredPermanentResidenceType;// 户口类型

	/**
	 * Order matters: index 0 to 3 is compared against tvChoosePayType everywhere, and the pay-type
	 * handlers read the fee tier at the same index.
	 */
	String[] payType = new String[] { "月付", "季付", "半年付", "年付" };

	/**
	 * Service-fee tiers from the server, used by index 0 to 3; every read checks size first
	 * because the list stays empty until getServiceDataServiceFee succeeds.
	 */
	private List<ServiceFee> fee = new ArrayList<ServiceFee>();
	/**
	 * Reassigned inside calculateCost before each use.
	 */
	private DecimalFormat format;

	// 弹出框类型
	private String isValue;

	/**
	 * Row of the service-fee list; value is parsed with Integer.parseInt on the monthly path and
	 * Double.parseDouble when a cycle is chosen, so the monthly path needs integer text.
	 */
	class ServiceFee {
		String id;
		String key;
		String value;
	}

	// 所选的月份数
	private int mSelectMonth = 0;

	// 支付方式 1：支付宝
	String zhiFuFangShi = "";

	/**
	 * Injection must run before initView, which calls methods on the injected views, and the list
	 * listener is attached afterwards because initView is what finds lvMultiFunction.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_ginseng_protect_info);
		ViewUtils.inject(this);
		setTitle("填写参保信息");
		showEdit("提交");

		initView();

		// Dispatches on isClassifyItem, which myClick sets just before opening the list: 1 means
		// the rows are cities, 2 start months and 3 end months.
		lvMultiFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (isClassifyItem) {
				case 1:// 城市
					socialSecurityCityEntity = (SocialSecurityCityEntity) socialSecurityCityAdapter
							.getItem(position);
					tvChooseCity.setText(socialSecurityCityEntity.city_name);
					// 基数范围
					edtScopeOfBase.setHint("基数范围:" + socialSecurityCityEntity.min_base + " - " + socialSecurityCityEntity.max_base);
					// 选择城市清除已填内容
					clearInputContent();
					// Closing the popup also fires the dismiss listener that restores the window's
					// alpha.
					popupMultiFunction.dismiss();
					break;
				case 2:// 开始时间
					// For quarterly, half-yearly and yearly cycles the end month is derived from
					// the start, so the user never picks it; the monthly cycle clears it so the
					// user must choose one.
					String time = (String) startAndEndTimeAdapter.getItem(position);
					// 按付款方式推算结束时间
					if (tvChoosePayType.getText().toString().equals(payType[1])) {// 季付
						tvChooseEndMonth.setText(resultJiFu(time));
						tvChooseEndMonth.setTextColor(getResources().getColor(com.velderel.login.R.color.txt_gray));
					} else if (tvChoosePayType.getText().toString().equals(payType[2])) {// 半年付
						tvChooseEndMonth.setText(resultBannianFu(time));
						tvChooseEndMonth.setTextColor(getResources().getColor(com.velderel.login.R.color.txt_gray));
					}  else if (tvChoosePayType.getText().toString().equals(payType[3])) {// 年付
						tvChooseEndMonth.setText(resultNianFu(time));
						tvChooseEndMonth.setTextColor(getResources().getColor(com.velderel.login.R.color.txt_gray));
					} else {
						// Reached for the monthly cycle, where the end month has to be chosen
						// again after every new start.
						tvChooseEndMonth.setText("");
					}
					tvChooseStartMonth.setText(time);
					popupMultiFunction.dismiss();
					// Returns early while the end month is still empty, so on the monthly path the
					// count is only updated after the end is chosen.
					setSumMonthTextview();
					break;
				case 3:// 结束时间
					String month = (String) startAndEndTimeAdapter.getItem(position);
					// Both the chosen start and the tapped month go through the same
					// TimeUtil.dataOne conversion and are compared as longs.
					long startMonth = Long.parseLong(TimeUtil.dataOne(tvChooseStartMonth.getText().toString() + "-00-00-00"));
					long endMonth = Long.parseLong(TimeUtil.dataOne(month + "-00-00-00"));
					if (endMonth <= startMonth) {
						DlgUtil.showToastMessage(WriteGinsengProtectInfoctivity.this, "结束月份不能小于开始月份");
						// Returning without dismissing keeps the popup open so the user can choose
						// another month.
						return;
					}
					tvChooseEndMonth.setText(month);
					popupMultiFunction.dismiss();
					setSumMonthTextview();
					break;
				}
			}
		});

	}

	/**
	 * Builds every popup view once, wires its rows to this activity's onClick, prepares the month
	 * lists and starts the fee request.
	 */
	private void initView() {
		aggIntegral = new AggIntegral();

		/** 服务费 */
		tvServiceFee.setText("200");

		// These views are inflated once and reused; createPopupMultiFunction wraps one of them in
		// a new PopupWindow on every open.
		viewMultiFunction = LayoutInflater.from(this).inflate(R.layout.pop_multi_function, null);// 初始化公共弹出框
		viewPayType = LayoutInflater.from(this).inflate(R.layout.pop_pay_type, null);// 初始化⽀付类型弹出框
		viewRegisteredPermanentResidence = LayoutInflater.from(this).inflate(R.layout.pop_registered_permanent_residence, null);// 初始化户口性质弹出框
		viewPaymentMode = LayoutInflater.from(this).inflate(R.layout.pop_payment_mode, null);// 支付方式
		viewAggIntegral = LayoutInflater.from(this).inflate(R.layout.pop_aggintegral, null);// 累计视图

		tvAggIntegral = (TextView) viewAggIntegral.findViewById(R.id.tv_aggintegarl);
		tvExChange = (TextView) viewAggIntegral.findViewById(R.id.tv_exchange);
		edMyIntegral = (EditText) viewAggIntegral.findViewById(R.id.ed_my_integral);

		lvMultiFunction = (ListView) viewMultiFunction.findViewById(R.id.lv_multi_function);

		tvYueFu = (TextView) viewPayType.findViewById(R.id.tv_yue_fu);
		tvJiFu = (TextView) viewPayType.findViewById(R.id.tv_ji_fu);
		tvBannainFu = (TextView) viewPayType.findViewById(R.id.tv_bannian_fu);
		tvNianFu = (TextView) viewPayType.findViewById(R.id.tv_nian_fu);

		tvCityTown = (TextView) viewRegisteredPermanentResidence.findViewById(R.id.tv_city_town);
		tvOutgoingTown = (TextView) viewRegisteredPermanentResidence.findViewById(R.id.tv_outgoing_town);
		tvCityRural = (TextView) viewRegisteredPermanentResidence.findViewById(R.id.tv_city_rural);
		tvOutgoingRural = (TextView) viewRegisteredPermanentResidence.findViewById(R.id.tv_outgoing_rural);
		
		tvWweiXin = (TextView) viewPaymentMode.findViewById(R.id.tv_weixin);
		tvZhiFuBao = (TextView) viewPaymentMode.findViewById(R.id.tv_zhifubao);
		tvYinLian = (TextView) viewPaymentMode.findViewById(R.id.tv_yinlian);
		vtIsok = (TextView) viewAggIntegral.findViewById(R.id.vt_isok);

		tvYueFu.setOnClickListener(this);
		tvJiFu.setOnClickListener(this);
		tvBannainFu.setOnClickListener(this);
		tvNianFu.setOnClickListener(this);
		tvCityTown.setOnClickListener(this);
		tvOutgoingTown.setOnClickListener(this);
		tvCityRural.setOnClickListener(this);
		tvOutgoingRural.setOnClickListener(this);
		tvWweiXin.setOnClickListener(this);
		tvZhiFuBao.setOnClickListener(this);
		tvYinLian.setOnClickListener(this);
		vtIsok.setOnClickListener(this);
		
		// The month lists must exist before the start or end popup can be built; the fee request
		// runs asynchronously, and until it succeeds the size checks skip fee updates.
		obtainStartAndEndMonth();
		getServiceDataServiceFee();
	}
	
	
	/**
	 *  防止出现加重计算
	 */
	public void clearInputContent() {
		// Only the base, collected fee and total are cleared; months, service fee and credits
		// stay, and the empty total forces a recalculation before submission is allowed.
		edtScopeOfBase.setText("");
		tvCollectingFees.setText("");
		tvSum.setText("");
	}

	/**
	 * 返回季付结束月份
	 */
	private String resultJiFu(String currentTime) {
		// Takes a "yyyy-MM-dd" start and returns the last day of the month two months later,
		// making a three-month span including the start month; month and day are not zero-padded.
		String jiEndTime = "";
		// yyyy-MM-dd
		String[] ji = currentTime.split("-");
		int currentYear = Integer.parseInt(ji[0]);
		int currentMonth = Integer.parseInt(ji[1]);

		// Steps one month at a time with year wrap, e.g. start month 11 of year Y goes to 12, then
		// to 1 of Y+1, giving "Y+1-1-31".
		for (int i = 0; i < 2; i++) {
			if (currentMonth + 1 > 12) {
				currentYear++;
				currentMonth = 1;
			} else {
				currentMonth++;
			}
		}

		// February's length comes from Calendar.getActualMaximum so leap years give 29; other
		// months use the fixed 31 or 30 lists.
		if (currentMonth == 2) {
			Calendar cal = new GregorianCalendar();
			SimpleDateFormat oSdf = new SimpleDateFormat("yyyy-MM");
			try {
				cal.setTime(oSdf.parse(currentYear + "-" + currentMonth));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			int num = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

			jiEndTime = currentYear + "-" + currentMonth + "-" + num;
		} else if (currentMonth == 1 || currentMonth == 3 || currentMonth == 5 || currentMonth == 7
				|| currentMonth == 8 || currentMonth == 10 || currentMonth == 12) {
			jiEndTime = currentYear + "-" + currentMonth + "-" + 31;
		} else {
			jiEndTime = currentYear + "-" + currentMonth + "-" + 30;
		}

		return jiEndTime;
	}
	
	/**	
	 * 返回半年付结束月份
	 */
	private String resultBannianFu(String currentTime) {
		// Same as resultJiFu but advances five months for a six-month span, e.g. start month 8 of
		// year Y ends at month 1 of Y+1, day 31.
		String jiEndTime = "";
		// yyyy-MM-dd
		String[] ji = currentTime.split("-");
		int currentYear = Integer.parseInt(ji[0]);
		int currentMonth = Integer.parseInt(ji[1]);

		
		// Five single-month steps with year wrap, so the start month counts as the first of the
		// six.
		for (int i = 0; i < 5; i++) {
			if (currentMonth + 1 > 12) {
				currentYear++;
				currentMonth = 1;
			} else {
				currentMonth++;
			}
		}

		if (currentMonth == 2) {
			Calendar cal = new GregorianCalendar();
			SimpleDateFormat oSdf = new SimpleDateFormat("yyyy-MM");
			try {
				cal.setTime(oSdf.parse(currentYear + "-" + currentMonth));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			int num = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

			jiEndTime = currentYear + "-" + currentMonth + "-" + num;
		} else if (currentMonth == 1 || currentMonth == 3 || currentMonth == 5 || currentMonth == 7
				|| currentMonth == 8 || currentMonth == 10 || currentMonth == 12) {
			jiEndTime = currentYear + "-" + currentMonth + "-" + 31;
		} else {
			jiEndTime = currentYear + "-" + currentMonth + "-" + 30;
		}
		
		return jiEndTime;
	}
	/**
	 * 返回年付结束时间
	 * @param currentTime 开始时间 yyyy-MM-dd
	 * @return 结束时间
	 */
	private String resultNianFu(String currentTime) {
		// Advances eleven months for a twelve-month span, e.g. start month 3 of year Y ends at
		// month 2 of Y+1, whose length comes from the Calendar lookup.
		String jiEndTime = "";
		// yyyy-MM-dd
		String[] ji = currentTime.split("-");
		int currentYear = Integer.parseInt(ji[0]);
		int currentMonth = Integer.parseInt(ji[1]);

		
		// Eleven single-month steps with year wrap.
		for (int i = 0; i < 11; i++) {
			if (currentMonth + 1 > 12) {
				currentYear++;
				currentMonth = 1;
			} else {
				currentMonth++;
			}
		}
		
		if (currentMonth == 2) {
			Calendar cal = new GregorianCalendar();
			SimpleDateFormat oSdf = new SimpleDateFormat("yyyy-MM");
			try {
				cal.setTime(oSdf.parse(currentYear + "-" + currentMonth));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			int num = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			
			jiEndTime = currentYear + "-" + currentMonth + "-" + num;
		} else if (currentMonth == 1 || currentMonth == 3 || currentMonth == 5 || currentMonth == 7
				|| currentMonth == 8 || currentMonth == 10 || currentMonth == 12) {
			jiEndTime = currentYear + "-" + currentMonth + "-" + 31;
		} else {
			jiEndTime = currentYear + "-" + currentMonth + "-" + 30;
		}
		
		return jiEndTime;
	}

	@OnClick({ R.id.tv_choose_city, R.id.tv_choose_registered_permanent_residence,
			R.id.tv_choose_parment_mode,
			R.id.tv_xieyi, R.id.tv_choose_pay_type, R.id.tv_choose_start_month, R.id.tv_choose_end_month,
			R.id.tv_calculate_sum,R.id.tv_integral_fee })
	public void myClick(View view) {
		switch (view.getId()) {
		case R.id.tv_choose_city:// 选择城市
			// The popup is not opened here; getServiceDataCity opens it only after the city list
			// arrives.
			isClassifyItem = 1;
			isValue = "1";
			getServiceDataCity();
			break;
		case R.id.tv_choose_registered_permanent_residence:// 户口性质
			isValue = "3";
			createPopupMultiFunction();
			break;
		case R.id.tv_choose_pay_type:// 付款方式
			isValue = "2";
			createPopupMultiFunction();
			break;
		case R.id.tv_choose_start_month:// 开始时间
			// Start month requires a billing cycle because picking the start derives the end month
			// from that cycle.
			if (isCheckedPayType()) {
				isClassifyItem = 2;
				isValue = "1";
				// The shared list is given the start-month data before the popup that shows it is
				// created.
				startAndEndTimeAdapter = new StartAndEndTimeAdapter(startTime);
				lvMultiFunction.setAdapter(startAndEndTimeAdapter);
				createPopupMultiFunction();
			} else {
				DlgUtil.showToastMessage(WriteGinsengProtectInfoctivity.this, "请选择付款方式");
			}
			break;
		case R.id.tv_choose_end_month:// 结束时间
			if (!isCheckedPayType()) {
				DlgUtil.showToastMessage(WriteGinsengProtectInfoctivity.this, "请选择付款方式");
			} else {
				// End month requires a start month, since the row handler parses the start text
				// for its comparison.
				if (tvChooseStartMonth.getText().toString().equals("")) {
					DlgUtil.showToastMessage(WriteGinsengProtectInfoctivity.this, "请选择开始月份");
					return;
				}
				isClassifyItem = 3;
				isValue = "1";
				startAndEndTimeAdapter = new StartAndEndTimeAdapter(endTime);
				lvMultiFunction.setAdapter(startAndEndTimeAdapter);
				createPopupMultiFunction();
			}
			break;
		case R.id.tv_integral_fee:// 积分服务
			isValue = "5";
			// Credit info is fetched first and its success callback opens the popup.
			getServiceIntegral();
			break;
		case R.id.tv_choose_parment_mode: //支付方式
			isValue = "4";
			createPopupMultiFunction();
			break;
		case R.id.tv_xieyi:// 协议
			Uri uri = Uri.parse("http://203.0.113.10:10030/test/agreement.info.ctrl.html");
			// Opens the agreement page in whatever app handles ACTION_VIEW for that URI.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;

		case R.id.tv_calculate_sum:// 计算
			// Checks run in the order city, household type, billing cycle, months, base, and only
			// the first missing item is reported.
			if (tvChooseCity.getText().toString().trim().equals("")) {
				DlgUtil.showToastMessage(WriteGinsengProtectInfoctivity.this, "请选择城市");
			} else {
				if (tvChooseRegisteredPermanentResidence.getText().toString().trim().equals("")) {
					DlgUtil.showToastMessage(WriteGinsengProtectInfoctivity.this, "请选择户口性质");
				} else if (tvChoosePayType.getText().toString().trim().equals("")) {
					DlgUtil.showToastMessage(WriteGinsengProtectInfoctivity.this, "请选择付款方式");
				} else if (tvChooseStartMonth.getText().toString().trim().equals("") || tvChooseEndMonth.getText().toString().trim().equals("")) {
					DlgUtil.showToastMessage(WriteGinsengProtectInfoctivity.this, "请选择开始和结束月份");
				} else {
					if (edtScopeOfBase.getText().toString().trim().equals("")) {
						DlgUtil.showToastMessage(WriteGinsengProtectInfoctivity.this, "请填写基数");
					} else {
						// Reached only with every field filled, so calculateCost can read
						// socialSecurityCityEntity and parse the base.
						calculateCost();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 计算月份
	 */
	private void setSumMonthTextview() {
		// Derives the inclusive month count from the two month texts and, for the monthly cycle,
		// picks the matching service-fee tier.
		String start = tvChooseStartMonth.getText().toString();
		String end = tvChooseEndMonth.getText().toString();
		if (start.isEmpty() || end.isEmpty())
			return;
		int startYear;
		int startMonth;
		int endYear;
		int endMonth;

		// 开始时间
		{
			String[] dates = start.split("-");
			// Both texts must split into three parts; entries from the month lists and from the
			// result functions both do.
			if (dates.length == 3) {
				startYear = Integer.parseInt(dates[0]);
				startMonth = Integer.parseInt(dates[1]);
			} else {
				return;
			}
		}
		// 结束时间
		{
			String[] dates = end.split("-");
			if (dates.length == 3) {
				endYear = Integer.parseInt(dates[0]);
				endMonth = Integer.parseInt(dates[1]);
			} else {
				return;
			}
		}

		// Inclusive count, e.g. start Y-11 and end Y+1-02 gives 1 × 12 + 2 − 11 + 1 = 4.
		mSelectMonth = ((endYear - startYear) * 12 + endMonth - startMonth + 1);
		tvMonthSum.setText( String.valueOf(mSelectMonth) );

		// 找到对应的服务费
		if ( tvChoosePayType.getText().toString().compareTo("月付")==0){
			// Tiers by count: under 3 months uses tier 0 times the months, 3 to 5 tier 1, 6 to 11
			// tier 2, 12 or more tier 3, each as a flat value; e.g. 4 months takes tier 1 as is.
			if (mSelectMonth<3) {
				if (fee.size() > 0) {
					tvServiceFee.setText(String.valueOf(Integer.parseInt(fee.get(0).value) * mSelectMonth ));
				}
			}
			else if(mSelectMonth<6){
				if (fee.size() > 1) {
					tvServiceFee.setText(String.valueOf(Integer.parseInt(fee.get(1).value)) );
				}
			}
			else if(mSelectMonth<12){
				if (fee.size() > 2) {
					tvServiceFee.setText(String.valueOf(Integer.parseInt(fee.get(2).value)));
				}
			}
			else {
				if (fee.size() > 3) {
					tvServiceFee.setText(String.valueOf(Integer.parseInt(fee.get(3).value)));
				}
			}
		}
	}
	
	/**
	 * True only when the cycle text exactly matches one of the four payType labels, so an empty or
	 * unset text counts as not chosen.
	 */
	private boolean isCheckedPayType() {
		boolean isCheckedPayType = false;
		for (int i = 0; i < payType.length; i++) {
			String type = tvChoosePayType.getText().toString();
			if (type.equals(payType[i])) {
				isCheckedPayType = true;
				break;
			}
		}

		return isCheckedPayType;
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own views first; this switch then covers the submit button
		// and the rows inside the popups.
		super.onClick(v);
		switch (v.getId()) {
		case com.velderel.login.R.id.tv_edit: // 提交订单
			// Submission requires a calculated total and a checked agreement box, checked in that
			// order.
			if (tvSum.getText().toString().equals("")) {
				DlgUtil.showToastMessage(this, "请计算总金额");

			} else {
				if (tvischoose.isChecked()) {
					commitServiceDataSocialSecurityInfo();
				} else {
					DlgUtil.showToastMessage(this, "是否同意《协议代理服务》");
				}
			}

			break;
		case R.id.vt_isok:// 积分服务
			// An empty credit field simply closes the popup and leaves the earlier credit value in
			// place.
			if (edMyIntegral.getText().toString().equals("")) {
				popupMultiFunction.dismiss();
			}
			if (!edMyIntegral.getText().toString().equals("")) {
				double input = Double.parseDouble(edMyIntegral.getText().toString());
				double max = Double.parseDouble(aggIntegral.totle_credit);
				// Caps the input at the available total, e.g. 800 available and 1000 entered shows
				// 800.
				if (input >= max) {
					tvIntegralFee.setText(aggIntegral.totle_credit);
				} else {
					tvIntegralFee.setText(edMyIntegral.getText().toString());
				}
				popupMultiFunction.dismiss();
			}
			break;

		case R.id.tv_yue_fu:
			// The monthly cycle is the only one where the end month stays user-selectable, so the
			// end view is made clickable again and restored to black text.
			tvChooseEndMonth.setClickable(true);
			tvChooseEndMonth.setTextColor(getResources().getColor(com.common.R.color.txt_black));
			tvChooseEndMonth.setText("");
			// Changing the cycle clears both months and the computed amounts, since the old end
			// month and total no longer match the new cycle.
			tvChooseStartMonth.setText("");
			clearInputContent();
			tvChoosePayType.setText(tvYueFu.getText().toString());
			tvMonthSum.setText("1");
			if (fee.size() > 0) {
				// Double parsing renders the tier with a decimal part, e.g. "50" shows as "50.0",
				// which later parses fine in calculateCost.
				tvServiceFee.setText(""+Double.parseDouble(fee.get(0).value));
			}
			popupMultiFunction.dismiss();
			break;
		case R.id.tv_ji_fu:
			// Quarterly, half-yearly and yearly make the end month non-clickable because it is
			// derived from the start month.
			tvChooseEndMonth.setClickable(false);
			tvChooseEndMonth.setText("");
			tvChooseStartMonth.setText("");
			clearInputContent();
			tvChoosePayType.setText(tvJiFu.getText().toString());
			tvMonthSum.setText("3");
			if (fee.size() > 1) {
				tvServiceFee.setText(""+Double.parseDouble(fee.get(1).value));
			}
			popupMultiFunction.dismiss();
			break;
		case R.id.tv_bannian_fu: // 半年付
			tvChooseEndMonth.setClickable(false);
			tvChooseEndMonth.setText("");
			tvChooseStartMonth.setText("");
			clearInputContent();
			tvChoosePayType.setText(tvBannainFu.getText().toString());
			tvMonthSum.setText("6");
			if (fee.size() > 2) {
				tvServiceFee.setText(""+Double.parseDouble(fee.get(2).value));
			}
			popupMultiFunction.dismiss();
			break;
		case R.id.tv_nian_fu:
			tvChooseEndMonth.setClickable(false);
			tvChooseEndMonth.setText("");
			tvChooseStartMonth.setText("");
			clearInputContent();
			tvChoosePayType.setText(tvNianFu.getText().toString());
			tvMonthSum.setText("12");
			if (fee.size() > 3) {
				tvServiceFee.setText(""+Double.parseDouble(fee.get(3).value));
			}
			popupMultiFunction.dismiss();
			break;
			
		case R.id.tv_zhifubao:// 支付方式 
			// Only Alipay sets zhiFuFangShi; it is posted as pay_mode and passed to
			// PayUtils.ZhiFuBaoPay.
			zhiFuFangShi="1";
			tvChooseParmentMode.setText(tvZhiFuBao.getText().toString());
			popupMultiFunction.dismiss();
			break;

		case R.id.tv_weixin:
			// WeChat and UnionPay only show a toast, and the popup stays open.
			DlgUtil.showToastMessage(this, "微信支付暂未开通");
			break;
		case R.id.tv_yinlian:
			DlgUtil.showToastMessage(this, "银联支付暂未开通");
			break;
			
		case R.id.tv_city_town:
			// 清除已填内容
			clearInputContent();
			registeredPermanentResidenceType = 1;
			tvChooseRegisteredPermanentResidence.setText(tvCityTown.getText().toString());
			popupMultiFunction.dismiss();
			break;
		case R.id.tv_outgoing_town:
			// 清除已填内容
			clearInputContent();
			registeredPermanentResidenceType = 2;
			tvChooseRegisteredPermanentResidence.setText(tvOutgoingTown.getText().toString());
			popupMultiFunction.dismiss();
			break;
		case R.id.tv_city_rural:
			// 清除已填内容
			clearInputContent();
			registeredPermanentResidenceType = 3;
			tvChooseRegisteredPermanentResidence.setText(tvCityRural.getText().toString());
			popupMultiFunction.dismiss();
			break;
		case R.id.tv_outgoing_rural:
			// 清除已填内容
			clearInputContent();
			registeredPermanentResidenceType = 4;
			tvChooseRegisteredPermanentResidence.setText(tvOutgoingRural.getText().toString());
			popupMultiFunction.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Clamps the entered base into the city's range, computes the cost for the chosen cycle and
	 * household type, and writes the collected fee and total; returns the collected amount.
	 */
	private double calculateCost(){
		double retSum = 0;
		double baseOld = 0;
		double baseNow = 0;
		
		// baseOld feeds pension and unemployment while baseNow feeds work injury, maternity and
		// medical; both start as the entered value.
		baseOld = Double.parseDouble(edtScopeOfBase.getText().toString().trim());
		baseNow = Double.parseDouble(edtScopeOfBase.getText().toString().trim());
		
		// 低于最低基数按最低基数计算
		if (baseOld < Double.parseDouble(socialSecurityCityEntity.min_base)) {
			baseOld = Double.parseDouble(socialSecurityCityEntity.min_base);
			baseNow = Double.parseDouble(socialSecurityCityEntity.min_base2);
			edtScopeOfBase.setText(socialSecurityCityEntity.min_base);
		}
		// 超过最高基数时重置基数
		if (baseOld > Double.parseDouble(socialSecurityCityEntity.max_base)) {
			baseOld = Double.parseDouble(socialSecurityCityEntity.max_base);
			baseNow = Double.parseDouble(socialSecurityCityEntity.max_base);
			edtScopeOfBase.setText(socialSecurityCityEntity.max_base);
		}
		
		 //基数在这个范围内时取该范围的基数
		if (baseOld >= Double.parseDouble(socialSecurityCityEntity.min_base) && baseOld < Double.parseDouble(socialSecurityCityEntity.min_base2)) {
			baseNow = Double.parseDouble(socialSecurityCityEntity.min_base2);
		}

		// The credit deduction is computed once before the switch and subtracted from whichever
		// branch runs.
		double selectSum = getselectdata(); // 计算积分结果
		switch (registeredPermanentResidenceType) {
		case 1:    //本市城镇
			// Monthly multiplies the per-month cost by mSelectMonth, while the other cycles use
			// fixed 3, 6 or 12 rounded to two decimals.
			if (tvChoosePayType.getText().toString().equals(payType[0])) {
				   retSum = DecimalCalculate.mul( calculateSum(baseOld, baseNow), mSelectMonth); // 月付
			} else if (tvChoosePayType.getText().toString().equals(payType[1])) {
                   retSum = DecimalCalculate.round( DecimalCalculate.mul( calculateSum(baseOld, baseNow) , 3), 2 ); // 季付
			} else if (tvChoosePayType.getText().toString().equals(payType[2])) {
				 retSum =  DecimalCalculate.round( DecimalCalculate.mul( calculateSum(baseOld, baseNow) , 6 ), 2 ); // 半年付
			} else if (tvChoosePayType.getText().toString().equals(payType[3])) {
				retSum =  DecimalCalculate.round( DecimalCalculate.mul( calculateSum(baseOld, baseNow) , 12 ), 2 ); // 一年付
			}
			// Locale.US keeps '.' as the decimal separator, so the text posted as collecting_fees
			// reads the same on every device locale.
			format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			tvCollectingFees.setText(format.format(retSum));
			// Total is collected fee minus credit value plus service fee, e.g. 6384 − 5 + 200 =
			// 6579.
			tvSum.setText( DecimalCalculate.add(retSum - selectSum, Double.parseDouble(tvServiceFee.getText().toString()) ) + "");
			break;
		case 2: // 外地城镇
			if (tvChoosePayType.getText().toString().equals(payType[0])) {
				   retSum = DecimalCalculate.mul( calculateSum(baseOld, baseNow), mSelectMonth); // 月付
			} else if (tvChoosePayType.getText().toString().equals(payType[1])) {
                   retSum = DecimalCalculate.round( DecimalCalculate.mul( calculateSum(baseOld, baseNow) , 3), 2 ); // 季付
			} else if (tvChoosePayType.getText().toString().equals(payType[2])) {
				 retSum =  DecimalCalculate.round( DecimalCalculate.mul( calculateSum(baseOld, baseNow) , 6 ), 2 ); // 半年付
			} else if (tvChoosePayType.getText().toString().equals(payType[3])) {
				retSum =  DecimalCalculate.round( DecimalCalculate.mul( calculateSum(baseOld, baseNow) , 12 ), 2 ); //一年付
			}
			format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			tvCollectingFees.setText(format.format(retSum));
			tvSum.setText( DecimalCalculate.add(retSum - selectSum, Double.parseDouble(tvServiceFee.getText().toString()) ) + "");
			break;
		case 3: // 本市农村
			if (tvChoosePayType.getText().toString().equals(payType[0])) {
				   retSum = DecimalCalculate.mul( calculateSum(baseOld, baseNow), mSelectMonth); // 月付
			} else if (tvChoosePayType.getText().toString().equals(payType[1])) {
                   retSum = DecimalCalculate.round( DecimalCalculate.mul( calculateSum(baseOld, baseNow) , 3), 2 ); // 季付
			} else if (tvChoosePayType.getText().toString().equals(payType[2])) {
				 retSum =  DecimalCalculate.round( DecimalCalculate.mul( calculateSum(baseOld, baseNow) , 6 ), 2 ); // 半年付
			} else if (tvChoosePayType.getText().toString().equals(payType[3])) {
				retSum =  DecimalCalculate.round( DecimalCalculate.mul( calculateSum(baseOld, baseNow) , 12 ), 2 ); // 一年付
			}
			format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			tvCollectingFees.setText(format.format(retSum));
			tvSum.setText( DecimalCalculate.add(retSum - selectSum, Double.parseDouble(tvServiceFee.getText().toString()) ) + "");
			break;
		case 4: // 外地农村
			if (tvChoosePayType.getText().toString().equals(payType[0])) {
				   retSum = DecimalCalculate.round( DecimalCalculate.mul( calculateSum(baseOld, baseNow), mSelectMonth), 2); // 月付
			} else if (tvChoosePayType.getText().toString().equals(payType[1])) {
                   retSum = DecimalCalculate.round( DecimalCalculate.mul( calculateSum(baseOld, baseNow) , 3), 2 ); // 季付
			} else if (tvChoosePayType.getText().toString().equals(payType[2])) {
				 retSum =  DecimalCalculate.round( DecimalCalculate.mul( calculateSum(baseOld, baseNow) , 6 ), 2 ); // 半年付
			} else if (tvChoosePayType.getText().toString().equals(payType[3])) {
				retSum =  DecimalCalculate.round( DecimalCalculate.mul( calculateSum(baseOld, baseNow) , 12 ), 2 ); // 一年付
			}
			format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			tvCollectingFees.setText(format.format(retSum));
			tvSum.setText( DecimalCalculate.add(retSum - selectSum, Double.parseDouble(tvServiceFee.getText().toString()) ) + "");
			break;
		default:
             break;
		}
		
		return retSum;
	}
	
	
	/**
	 *  计算每月保险费用
	 */
	public double calculateSum(double baseOld, double baseNow) {

		// Per-month cost as the sum of five parts; e.g. base 5000 for both bases and type 1 gives
		// 1400 + 60 + 25 + 40 + 603 = 2128.
		double dollarSum = 0;
		double dollarPension = 0; // 养老
		double dollarUnemployment = 0; // 失业
		double dollarIndustrial = 0; // 工伤
		double dollarFertility = 0; // 生育
		double dollarMedical = 0; // 医疗
		double[] dobules = null;

		// Pension uses baseOld at 0.2 plus 0.08, e.g. 5000 gives 1000 + 400 = 1400.
		dollarPension = provideForTheAgedCost( baseOld, 0.2, 0.08);   //养老
		dollarIndustrial = inductrialInjuryCost(baseNow, 0.005);      //工伤
		dollarFertility = fertilityCost(baseNow, 0.008);              //生育
		dollarMedical = medicalCost( baseNow, 0.1, 0.02);             //医疗
		// Also refreshes the credit state shared with getselectdata, which calculateCost reads
		// before calling this.
		if (!"".equals(tvIntegralFee.getText().toString()) && tvIntegralFee.getText().toString() != null) {
			creditNum = Double.parseDouble(tvIntegralFee.getText().toString());
		}
		if (aggIntegral != null && aggIntegral.credit_rate != null && !"".equals(aggIntegral.credit_rate)) {
			creditRate = Double.parseDouble( aggIntegral.credit_rate );
			select = selectCost(creditNum, creditRate);
		}

		// 计费方法
		if (registeredPermanentResidenceType == 1 || registeredPermanentResidenceType == 2) {
			dollarUnemployment = unemploymentCost(baseOld, 0.01, 0.002);
		} else if (registeredPermanentResidenceType == 3 || registeredPermanentResidenceType == 4) {
			dollarUnemployment = unemploymentCost(baseOld, 0.01);
		}
		dobules = new double[] { dollarPension, dollarUnemployment, dollarIndustrial, dollarFertility, dollarMedical};
		
		// Summed through DecimalCalculate.add, one part at a time.
		for (int i = 0; i < dobules.length; i++) {
			dollarSum = DecimalCalculate.add(dollarSum,  dobules[i]);
		}

		return dollarSum;
	}


	/**
	 * 养老
	 * 
	 * @param base
	 *            个人基数
	 * @param companyRatio
	 *            单位比例
	 * @param personalRatio
	 *            个人比例
	 */
	private double provideForTheAgedCost(double base, double companyRatio, double personalRatio) {
		// Company share plus personal share of the same base.
		return  DecimalCalculate.mul(base, companyRatio) + DecimalCalculate.mul(base, personalRatio);
	}

	/**
	 * 失业
	 * 
	 * @param base  个人基数
	 * @param companyRatio 单位比例
	 * @param personalRatio
	 *            个人比例
	 */
	private double unemploymentCost(double base, double companyRatio, double personalRatio) {
		 // Two-share form used for household types 1 and 2.
		 return DecimalCalculate.mul(base, companyRatio) + DecimalCalculate.mul(base, personalRatio);
	} 

	private double unemploymentCost(double base, double companyRatio) {
		// Company-share-only form used for household types 3 and 4.
		return DecimalCalculate.mul(base, companyRatio);
	}

	/**
	 * 工伤
	 * 
	 * @param base  个人基数
	 * @param companyRatio 单位比例
	 */
	private double inductrialInjuryCost(double base, double companyRatio) {
		// Single company rate applied to the base.
		return DecimalCalculate.mul(base, companyRatio);
	}

	/**
	 * 生育
	 * 
	 * @param base
	 *            个人基数
	 * @param companyRatio
	 *            单位比例
	 */
	private double fertilityCost(double base, double companyRatio) {
		// Single company rate applied to the base.
		return  DecimalCalculate.mul(base,companyRatio);
	}

	/**
	 * 医疗
	 * 
	 * @param base
	 *            个人基数
	 * @param companyRatio
	 *            单位比例
	 * @param personalRatio
	 *            个人比例
	 */
	private double medicalCost(double base, double companyRatio, double personalRatio) {
		// Both shares plus a fixed 3, e.g. base 5000 gives 500 + 100 + 3 = 603.
		return DecimalCalculate.mul(base, companyRatio) + (DecimalCalculate.mul(base, personalRatio) + 3);
	}
	
	
	/**
	 * Returns the money value of the credits; when the credit text is empty creditNum keeps its
	 * earlier value, and when the rate is missing the earlier select is returned.
	 */
	private double getselectdata() {
		if (!"".equals(tvIntegralFee.getText().toString()) && tvIntegralFee.getText().toString() != null) {
			creditNum = Double.parseDouble(tvIntegralFee.getText().toString());
		}
		if (aggIntegral != null && aggIntegral.credit_rate != null && !"".equals(aggIntegral.credit_rate)) {
			creditRate = Double.parseDouble(aggIntegral.credit_rate);
			select = selectCost(creditNum, creditRate);
		}
		return select;
	}

	// 积分按兑换比例折算成金额
	private double selectCost(double creditNum, double creditRate) {
		// Both values must be non-zero, which also avoids dividing by zero; e.g. 500 credits at
		// rate 100 gives 5.
		double select = 0;
		if (creditRate != 0 && creditNum != 0) {
			select = creditNum / creditRate;
		}
		return select;
	}

	/**
	 * 一个 循环  记录月份开始  尾部
	 */
	private void obtainStartAndEndMonth(){
		// Fills startTime and endTime with twelve months beginning with the current one, e.g. a
		// current month of 11 gives 11, 12, then 01 to 10 of the next year.
		startTime = new ArrayList<String>();
		endTime = new ArrayList<String>();
		Calendar calendar  = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH) + 1;
		ArrayList<String> year = new ArrayList<String> ();
		ArrayList<String> month = new ArrayList<String> ();
		for (int i=0; i<12; i++) {
			year.add(String.valueOf(currentYear));
			// Months are zero-padded to two digits, which the string comparisons in the second
			// loop rely on.
			if ( currentMonth < 10 ) {
				month.add( "0" + String.valueOf(currentMonth));
			}
			else {
				month.add(String.valueOf(currentMonth));
			}
			if (currentMonth+1 > 12) {
				currentYear++;
				currentMonth = 1;
			}
			else{
				currentMonth++;
			}
		}
		
		for (int i = 0; i < year.size(); i++) {
			startTime.add(year.get(i) + "-" + month.get(i) + "-01");
			// Every start entry is the 1st of its month, and the matching end entry is that
			// month's last day.
			if (month.get(i).equals("01") || month.get(i).equals("03") || month.get(i).equals("05")
					|| month.get(i).equals("07") || month.get(i).equals("08") || month.get(i).equals("10")
					|| month.get(i).equals("12")) {
				endTime.add( year.get(i) + "-" + month.get(i) + "-31");
			} else if (month.get(i).equals("02")) {
				// February's last day comes from the calendar so leap years are handled.
				Calendar cal = new GregorianCalendar();
				SimpleDateFormat oSdf = new SimpleDateFormat("yyyy-MM");
				try {
					cal.setTime(oSdf.parse(year.get(i) + "-" + month.get(i)));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				int num = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				endTime.add( year.get(i) + "-" + month.get(i) + "-" + num);
			} else {
				endTime.add( year.get(i) + "-" + month.get(i) + "-30");
			}
		}
	}

	/**
	 * 获取城市列表
	 */
	private void getServiceDataCity() {
		// Fetches the city list; the adapter is replaced and the popup opened only on a success
		// code, so a failed request shows nothing.
		new HttpPost<GsonObjModel<List<SocialSecurityCityEntity>>>(
				"/service/index.php?controller=social_security_city&action=list", this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<SocialSecurityCityEntity>> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					List<SocialSecurityCityEntity> listSocialSecurityCityEntity = response.resultCode;
					socialSecurityCityAdapter = new SocialSecurityCityAdapter(listSocialSecurityCityEntity, mContext);
					lvMultiFunction.setAdapter(socialSecurityCityAdapter);
					createPopupMultiFunction();
				}

			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
		};

	}

	/**
	 * Fetches the service-fee tiers once at startup; until this succeeds fee is empty and every
	 * fee update is skipped.
	 */
	private void getServiceDataServiceFee() {
		new HttpPost<GsonObjModel<List<ServiceFee>>>(
				"/service/index.php?controller=service_charge&action=list", this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<ServiceFee>> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					// The whole list is replaced, and its order must match payType, since index 0
					// to 3 stands for monthly to yearly.
					fee = response.resultCode;
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
		};
	}

	/**
	 * 获取积分服务
	 */
	private void getServiceIntegral() {

		// Credit info is requested per user with the login token and user id.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		new HttpPost<GsonObjModel<AggIntegral>>(
				"/service/index.php?controller=credit&action=info", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<AggIntegral> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					// The new object also supplies credit_rate to getselectdata and totle_credit
					// to the credit popup's cap.
					aggIntegral = response.resultCode;
					tvAggIntegral.setText( aggIntegral.totle_credit );
					tvExChange.setText(aggIntegral.credit_rate);
					createPopupMultiFunction();
				}

			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
		};
	}

	/**
	 * Posts the order from the texts currently on screen, so the amounts sent are exactly what was
	 * displayed after the last calculation.
	 */
	private void commitServiceDataSocialSecurityInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("begin_date", tvChooseStartMonth.getText().toString());
		params.addBodyParameter("end_date", tvChooseEndMonth.getText().toString());
		params.addBodyParameter("social_security_base", edtScopeOfBase.getText().toString().trim());
		params.addBodyParameter("collecting_fees", tvCollectingFees.getText().toString());
		params.addBodyParameter("service_charge", tvServiceFee.getText().toString());
		params.addBodyParameter("total_cost", tvSum.getText().toString());
		params.addBodyParameter("credit", tvIntegralFee.getText().toString());
		// Empty unless Alipay was chosen in the payment-mode popup.
		params.addBodyParameter("pay_mode", zhiFuFangShi);

		new HttpPost<GsonObjModel<String>>(
				"/service/index.php?controller=social_security&action=sub", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					// On a success code, the response payload is handed to PayUtils along with
					// mHandler, which later receives the payment messages.
					PayUtils.ZhiFuBaoPay(WriteGinsengProtectInfoctivity.this, mHandler, LoginInfo.getToken(), response.resultCode, LoginInfo.getUserID(), zhiFuFangShi);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
		};

	}


	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every activity result to PayUtils.
		PayUtils.onResult(this, requestCode, resultCode, data);
	}
	
	/**
	 * Receives messages from the payment flow started in commitServiceDataSocialSecurityInfo and
	 * passes each one to PayUtils.result.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PayUtils.result(WriteGinsengProtectInfoctivity.this , msg);
		}
	};


	/**
	 * 创建公共的弹出框
	 */
	private void createPopupMultiFunction() {
		// A new PopupWindow is built on every call around the view chosen by isValue: "1" list,
		// "2" billing cycle, "3" household type, "4" payment mode, "5" credits, the last sized to
		// its content.
		if (isValue.equals("1")) {
			popupMultiFunction = new PopupWindow(viewMultiFunction, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}
		if (isValue.equals("2")) {
			popupMultiFunction = new PopupWindow(viewPayType, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}
		if (isValue.equals("3")) {
			popupMultiFunction = new PopupWindow(viewRegisteredPermanentResidence, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					false);
		}
		if(isValue.equals("4")){  //支付方式
			popupMultiFunction = new PopupWindow(viewPaymentMode, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					false);
		}
		if (isValue.equals("5")) {
			popupMultiFunction = new PopupWindow(viewAggIntegral, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}
		
		// A background drawable lets outside touches and the back key close the popup, which the
		// following setOutsideTouchable and setFocusable depend on.
		popupMultiFunction.setBackgroundDrawable(new BitmapDrawable());
		popupMultiFunction.setOutsideTouchable(true);// 设置点击空白区域是否消失
		popupMultiFunction.setFocusable(true);

		// 弹窗背景变暗
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		popupMultiFunction.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

		// Centres the popup in the window, and the call is skipped when viewMultiFunction already
		// has a parent.
		if (viewMultiFunction != null && viewMultiFunction.getParent() == null) {
			popupMultiFunction.showAtLocation(viewMultiFunction, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 城市列表 adapter
	 */
	class SocialSecurityCityAdapter extends BaseAdapter {

		/**
		 * Holds the row views; reused through the row view's tag so recycled rows skip
		 * findViewById.
		 */
		private ViewHolder viewHolder;
		List<SocialSecurityCityEntity> listSocialSecurityCityEntity;
		Context mContext;

		public SocialSecurityCityAdapter(List<SocialSecurityCityEntity> listSocialSecurityCityEntity, Context context) {
			this.listSocialSecurityCityEntity = listSocialSecurityCityEntity;
			mContext = context;
		}

		@Override
		public int getCount() {
			return listSocialSecurityCityEntity.size();
		}

		@Override
		public Object getItem(int position) {
			return listSocialSecurityCityEntity.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are inflated and tagged with their holder, while recycled rows take the
			// holder back from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_textview_left, null);
				viewHolder.tvSingleLeft = (TextView) convertView.findViewById(R.id.tv_single_left);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Each row shows only the city name; the row click handler reads the full entity back
			// through getItem.
			viewHolder.tvSingleLeft.setText(listSocialSecurityCityEntity.get(position).city_name);
			return convertView;
		}

		class ViewHolder {
			public TextView tvSingleLeft;
		}
	}
	
	
	/**
	 * Lists month strings from startTime or endTime; getItem returns the raw "yyyy-MM-dd" string,
	 * which the row click handler parses.
	 */
	class StartAndEndTimeAdapter extends BaseAdapter {
		
		private ViewHolder viewHolder;
		ArrayList<String> data;
		
		public StartAndEndTimeAdapter(ArrayList<String> data) {
			this.data = data;
		}
		
		@Override
		public int getCount() {
			return data.size();
		}
		
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Same recycling pattern as the city adapter, inflating with the activity as context.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(WriteGinsengProtectInfoctivity.this).inflate(R.layout.item_single_textview_left, null);
				viewHolder.tvSingleLeft = (TextView) convertView.findViewById(R.id.tv_single_left);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvSingleLeft.setText(data.get(position));
			return convertView;
		}
		
		class ViewHolder {
			public TextView tvSingleLeft;
		}
	}

}
