/*
 * Collects a housing-fund order (city, payment cycle, start and end month, contribution base,
 * household type, payment mode and an optional points deduction), computes the fund cost, service
 * fee and total, submits the order and starts a payment. The click handlers write each choice into
 * a TextView. Those TextViews are the shared state: later steps such as the month count, cost
 * calculation and submission read their text back instead of keeping separate fields. One
 * PopupWindow field is reused for every picker. isValue chooses which inflated view it wraps, and
 * isClassifyItem tells the shared list's item listener how to read a tap. Service fees are fetched
 * at startup and the city list and points on demand; a successful submission hands the server
 * response to PayTask on a worker thread and sends the result through mHandler to PayUtils.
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

import com.alipay.sdk.app.PayTask;
import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.pay.PayInfo;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ActivityPaymentGongJi extends BaseActivity{

	@ViewInject(R.id.tv_choose_city)
	private TextView tvChooseCity;
	@ViewInject(R.id.tv_choose_pay_type)
	private TextView tvChoosePayType;
	@ViewInject(R.id.tv_sum)
	private TextView tvSum;
	@ViewInject(R.id.tv_choose_start_month)
	private TextView tvChooseStartMonth;
	@ViewInject(R.id.tv_choose_end_month)
	private TextView tvChooseEndMonth;
	@ViewInject(R.id.tv_choose_registered_permanent_residence)
	private TextView tvChooseRegisteredPermanentResidence;
	@ViewInject(R.id.tv_choose_parment_mode)
	private TextView tvChooseParmentMode;
	@ViewInject(R.id.tv_calculate_sum)
	private TextView tvCalculateSum;
	@ViewInject(R.id.tv_month_sum)
	private TextView tvMonthSum;
	@ViewInject(R.id.tv_collecting_fees)
	private TextView tvCollectingFees;
	@ViewInject(R.id.tv_service_fee)
	private TextView tvServiceFee;
	@ViewInject(R.id.tv_integral_fee)
	private TextView tvIntegralFee;
	@ViewInject(R.id.tv_xieyi)
	private TextView tvXieyi;
	/**
	 * Despite its prefix this is a CheckBox; its checked state is one of the two conditions for
	 * submission in onClick.
	 */
	@ViewInject(R.id.tv_ischoose)
	private CheckBox tvIschoose;
	/**
	 * Holds the base the user types; a city pick sets its hint to the city's min-max range, and
	 * gongjijinCost may overwrite the text with the clamped value.
	 */
	@ViewInject(R.id.edt_scope_of_base)
	private EditText edtScopeOfBase;

	/**
	 * The five popup content views are inflated once in initView and reused; every
	 * createPopupMultiFunction call wraps one of them in a new PopupWindow.
	 */
	View viewMultiFunction;// 城市列表
	View viewPayType;// 付款方式
	View viewRegisteredPermanentResidence;// 户口类型
	View viewPaymentMode;// 付款方案
	View viewAggIntegral;// 积分抵扣
	/**
	 * Lives inside viewMultiFunction and is shared by the city, start-month and end-month pickers;
	 * its adapter is swapped before each of those popups is shown.
	 */
	ListView lvMultiFunction;// 弹出框列表
	private TextView tvYueFu;// 月付
	private TextView tvJiFu;// 季付
	private TextView tvBannainFu;// 半年付
	private TextView tvNianFu;// 年付
	private TextView tvCityTown;// 城镇城市
	private TextView tvOutgoingTown;// 城镇外出
	private TextView tvCityRural;// 农村城市
	private TextView tvOutgoingRural;// 农村外出
	private TextView tvWweiXin;// 微信
	private TextView tvZhiFuBao;// 支付宝
	private TextView tvYinLian;// 银联
	private TextView tvAggIntegral;// 总积分
	private TextView tvExChange;// 多少个积分可兑换一块钱
	private TextView vtIsok;// 确定
	/**
	 * Replaced on every createPopupMultiFunction call; dismiss calls in the handlers always act on
	 * the most recently created popup.
	 */
	private PopupWindow popupMultiFunction;

	/**
	 * Starts as an empty model and is replaced by the server result in getServiceIntegral; vt_isok
	 * reads totle_credit and getselectdata reads credit_rate from it.
	 */
	private AggIntegral aggIntegral;
	private EditText edMyIntegral;// 我的积分
	private double base;
	/**
	 * creditNum, creditRate and select keep their last values between calculations, because
	 * getselectdata only overwrites them when its inputs are non-empty.
	 */
	private double creditNum= 0;
	private double creditRate= 0;

	private SocialSecurityCityEntity socialSecurityCityEntity;
	private SocialSecurityCityAdapter socialSecurityCityAdapter;
	private StartAndEndTimeAdapter startAndEndTimeAdapter;
	/**
	 * Parallel lists of twelve entries built by obtainStartAndEndMonth: index i holds the first
	 * day and the last day of the same month.
	 */
	private ArrayList<String> startTime;
	private ArrayList<String> endTime;
	/**
	 * Index i is used for payType[i] (0 monthly to 3 yearly). The list stays empty until the
	 * server replies, which is why every lookup is guarded by a size check.
	 */
	private List<ServiceFee> fee;// 服务费列表
	/**
	 * 1 means city list, 2 start month, 3 end month; it is set only in myClick, before the
	 * matching list popup opens.
	 */
	private int isClassifyItem;// 区分popupListView 的item 点击条目
	/**
	 * Set to 1 to 4 by the four household-type options in onClick.
	 */
	public int registeredPermanentResidenceType;// 户口类型
	/**
	 * "1" wraps the shared list view, "2" pay type, "3" household type, "4" payment mode, "5"
	 * points; createPopupMultiFunction reads it.
	 */
	private String isValue;// 记录要弹出的弹框类型

	/**
	 * Labels compared against tvChoosePayType's text. That text is copied from the popup option
	 * views, so matching works only while those views show exactly these strings.
	 */
	String[] payType = new String[] { "月付", "季付", "半年付", "年付" };
	/**
	 * Inclusive month count, computed only in setSumMonthTextview; calculateCost multiplies by it
	 * for monthly payment.
	 */
	private int mSelectMonth = 0;// 选择月份
	private double select;
	/**
	 * Stays empty until the Alipay option sets it to "1"; it is sent as pay_mode on submit.
	 */
	String zhiFuFangShi = "";// 支付方式


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_gongjijin_info);
		ViewUtils.inject(this);
		setTitle("填写公积金信息");
		showEdit("提交");
		initView();
		lvMultiFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (isClassifyItem) {
				case 1:// 城市弹框条目点击
					// Changing the city clears the base, fund cost and total, because they depend
					// on that city's bounds and rates.
					socialSecurityCityEntity = (SocialSecurityCityEntity) socialSecurityCityAdapter.getItem(position);
					tvChooseCity.setText(socialSecurityCityEntity.city_name);
					edtScopeOfBase.setHint("基数范围:"+socialSecurityCityEntity.min_base+" - "+socialSecurityCityEntity.max_base);
					clearInputContent();
					popupMultiFunction.dismiss();
					break;
				case 2:// 开始时间弹框条目点击
					// For quarterly, half-yearly and yearly payment the end month is derived from
					// the start and shown in gray. For monthly payment it is cleared so the user
					// picks it.
					String startMonth = (String) startAndEndTimeAdapter.getItem(position);
					if (tvChoosePayType.getText().toString().equals(payType[1])) {
						tvChooseEndMonth.setText(resultJiFu(startMonth));// 季付处理
						tvChooseEndMonth.setTextColor(getResources().getColor(com.velderel.login.R.color.txt_gray));
					}else if (tvChoosePayType.getText().toString().equals(payType[2])) {
						tvChooseEndMonth.setText(resultBannianFu(startMonth));//半年付处理
						tvChooseEndMonth.setTextColor(getResources().getColor(com.velderel.login.R.color.txt_gray));
					}else if (tvChoosePayType.getText().toString().equals(payType[3])) {
						tvChooseEndMonth.setText(resultNianFu(startMonth));//年付处理
						tvChooseEndMonth.setTextColor(getResources().getColor(com.velderel.login.R.color.txt_gray));
					}else {// 月付结束时间设置
						tvChooseEndMonth.setText("");
					}
					// The start is written after the end so that setSumMonthTextview sees both
					// values from this tap.
					tvChooseStartMonth.setText(startMonth);
					popupMultiFunction.dismiss();
					setSumMonthTextview();
					break;
				case 3:// 结束时间弹框条目点击
					String endMonth = (String) startAndEndTimeAdapter.getItem(position);
					// 时间转换毫秒数
					long startTime = Long.parseLong(TimeUtil.dataOne(tvChooseStartMonth.getText().toString() + "-00-00-00"));
					long endTime = Long.parseLong(TimeUtil.dataOne(endMonth + "-00-00-00"));
					if (endTime <= startTime) {
						DlgUtil.showToastMessage(ActivityPaymentGongJi.this, "结束月份不能小于开始月份");
						// Returning early leaves the popup open so the user can pick another end
						// month.
						return;
					}
					tvChooseEndMonth.setText(endMonth);
					popupMultiFunction.dismiss();
					setSumMonthTextview();
					break;
				}
			}
		});

	}

	private void initView() {
		aggIntegral = new AggIntegral();//实例化总积分model
		fee = new ArrayList<ServiceFee>();// 服务费列表加载前为空
		// Default fee text shown until a pay type is chosen and the fee list has arrived;
		// calculateCost parses whatever this text holds.
		tvServiceFee.setText("200");
		viewMultiFunction = LayoutInflater.from(this).inflate(R.layout.pop_multi_function, null);
		viewPayType = LayoutInflater.from(this).inflate(R.layout.pop_pay_type, null);
		viewRegisteredPermanentResidence = LayoutInflater.from(this).inflate(R.layout.pop_registered_permanent_residence, null);
		viewPaymentMode = LayoutInflater.from(this).inflate(R.layout.pop_payment_mode, null);
		viewAggIntegral = LayoutInflater.from(this).inflate(R.layout.pop_aggintegral, null);
		tvAggIntegral = (TextView) viewAggIntegral.findViewById(R.id.tv_aggintegarl);
		tvExChange = (TextView) viewAggIntegral.findViewById(R.id.tv_exchange);
		edMyIntegral = (EditText) viewAggIntegral.findViewById(R.id.ed_my_integral);
		// 弹出框列表
		lvMultiFunction = (ListView) viewMultiFunction.findViewById(R.id.lv_multi_function);
		tvYueFu = (TextView) viewPayType.findViewById(R.id.tv_yue_fu);
		tvJiFu = (TextView) viewPayType.findViewById(R.id.tv_ji_fu);
		tvBannainFu = (TextView) viewPayType.findViewById(R.id.tv_bannian_fu);
		tvNianFu = (TextView) viewPayType.findViewById(R.id.tv_nian_fu);
		// 户口类型
		tvCityTown = (TextView) viewRegisteredPermanentResidence.findViewById(R.id.tv_city_town);
		tvOutgoingTown = (TextView) viewRegisteredPermanentResidence.findViewById(R.id.tv_outgoing_town);
		tvCityRural = (TextView) viewRegisteredPermanentResidence.findViewById(R.id.tv_city_rural);
		tvOutgoingRural = (TextView) viewRegisteredPermanentResidence.findViewById(R.id.tv_outgoing_rural);
		// 付款方式
		tvWweiXin = (TextView) viewPaymentMode.findViewById(R.id.tv_weixin);
		tvZhiFuBao = (TextView) viewPaymentMode.findViewById(R.id.tv_zhifubao);
		tvYinLian = (TextView) viewPaymentMode.findViewById(R.id.tv_yinlian);

		vtIsok = (TextView) viewAggIntegral.findViewById(R.id.vt_isok);//抵扣确定

		// All popup option views report to this activity's onClick.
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

		// Built synchronously, so the month pickers always have data.
		obtainStartAndEndMonth();// 获取今年开始月份集合和结束月份集合

		// Asynchronous: a pay type picked before the reply arrives finds fee empty and keeps the
		// previous service-fee text.
		getServiceDataServiceFee();// 获取服务费列表

	}
	
	/**
	 * Clearing tvSum matters because submission requires it to be non-empty, so any changed input
	 * forces a fresh calculation before submit.
	 */
	public void clearInputContent() {
		edtScopeOfBase.setText("");
		tvCollectingFees.setText("");
		tvSum.setText("");
	}

	/**
	 * 处理季付数据
	 * 
	 * @param string
	 * @return
	 */
	private String resultJiFu(String string) {
		String endTime = "";
		String[] dates;
		dates = string.split("-");
		int year = Integer.parseInt(dates[0]);
		int month = Integer.parseInt(dates[1]);
		// Two increments make the result the third month of the quarter, counting the start month.
		for (int i = 0; i < 2; i++) {
			month++;
			if (month > 12) {//向前进位
				month = 1;
				year++;
			}
		}
		// February is the only month whose length varies, so only it asks Calendar for the actual
		// maximum day, which covers leap years.
		if (month == 2) {
			Calendar cal = new GregorianCalendar();
			SimpleDateFormat oSdf = new SimpleDateFormat( "yyyy-MM" );
			try {
				cal.setTime( oSdf.parse(year+"-"+month));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int num = cal.getActualMaximum( Calendar.DAY_OF_MONTH );
			endTime = year + "-" + month + "-" + num;
		} else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {//大月
			endTime = year + "-" + month + "-" + 31;
		} else {//小月
			endTime = year + "-" + month + "-" + 30;
		}
		return endTime;
	}
	
	/**
	 * 处理半年付
	 * @param string
	 * @return
	 */
	private String resultBannianFu(String string) {
		String endTime = "";
		String[] dates;
		dates = string.split("-");
		int year = Integer.parseInt(dates[0]);
		int month = Integer.parseInt(dates[1]);
		for (int i = 0; i < 5; i++) {
			month++;
			if (month > 12) {//向前进位
				month = 1;
				year++;
			}
		}
		if (month == 2) {
			Calendar cal = new GregorianCalendar();
			SimpleDateFormat oSdf = new SimpleDateFormat( "yyyy-MM" );
			try {
				cal.setTime( oSdf.parse(year+"-"+month));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int num = cal.getActualMaximum( Calendar.DAY_OF_MONTH );
			endTime = year + "-" + month + "-" + num;
		} else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {//大月
			endTime = year + "-" + month + "-" + 31;
		} else {//小月
			endTime = year + "-" + month + "-" + 30;
		}
		return endTime;
	}
	
	/**
	 * 处理年付
	 * @param string
	 * @return
	 */
	private String resultNianFu(String string) {
		String endTime = "";
		String[] dates;
		dates = string.split("-");
		int year = Integer.parseInt(dates[0]);
		int month = Integer.parseInt(dates[1]);
		for (int i = 0; i < 11; i++) {
			month++;
			if (month > 12) {//向前进位
				month = 1;
				year++;
			}
		}
		if (month == 2) {
			Calendar cal = new GregorianCalendar();
			SimpleDateFormat oSdf = new SimpleDateFormat( "yyyy-MM" );
			try {
				cal.setTime( oSdf.parse(year+"-"+month));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int num = cal.getActualMaximum( Calendar.DAY_OF_MONTH );
			endTime = year + "-" + month + "-" + num;
		} else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {//大月
			endTime = year + "-" + month + "-" + 31;
		} else {//小月
			endTime = year + "-" + month + "-" + 30;
		}
		return endTime;
	}

	@OnClick({ R.id.tv_calculate_sum, R.id.tv_choose_city, R.id.tv_choose_pay_type, R.id.tv_choose_start_month, R.id.tv_choose_end_month, R.id.tv_choose_registered_permanent_residence, R.id.tv_choose_parment_mode,R.id.tv_integral_fee,R.id.tv_xieyi })
	public void myClick(View view) {
		String isAvai = "";
		switch (view.getId()) {
		case R.id.tv_choose_city:// 点击选择城市
			isClassifyItem = 1;
			isValue = "1";
			// The city list is fetched again on every tap; the popup opens only from the success
			// callback.
			getServiceDataCity();
			break;
		case R.id.tv_choose_registered_permanent_residence:// 点击选择户口类型
			isValue = "3";
			createPopupMultiFunction();
			break;
		case R.id.tv_choose_pay_type:// 点击选择付款方式
			isValue = "2";
			createPopupMultiFunction();
			break;
		case R.id.tv_choose_start_month:// 选择开始时间
			// A pay type is needed first because the start-month handler derives the end month
			// from it.
			if (!isCheckedPayType()) {
				DlgUtil.showToastMessage(ActivityPaymentGongJi.this, "请选择付款方式");
				return;
			}
			isClassifyItem = 2;
			isValue = "1";
			// A new adapter over the startTime list replaces whatever the shared ListView showed
			// before.
			startAndEndTimeAdapter = new StartAndEndTimeAdapter(startTime);
			lvMultiFunction.setAdapter(startAndEndTimeAdapter);
			createPopupMultiFunction();
			break;
		case R.id.tv_choose_end_month:// 点击结束时间
			if (!isCheckedPayType()) {
				DlgUtil.showToastMessage(ActivityPaymentGongJi.this, "请选择付款方式");
				return;
			}
			// The end-month handler parses the start month, so an empty start would break that
			// comparison.
			if (tvChooseStartMonth.getText().toString().equals("")) {
				DlgUtil.showToastMessage(ActivityPaymentGongJi.this, "请选择开始月份");
				return;
			}
			isClassifyItem = 3;
			isValue = "1";
			startAndEndTimeAdapter = new StartAndEndTimeAdapter(endTime);
			lvMultiFunction.setAdapter(startAndEndTimeAdapter);
			createPopupMultiFunction();
			break;
		case R.id.tv_integral_fee:// 点击积分抵扣
			isValue = "5";
			getServiceIntegral();
			break;
		case R.id.tv_choose_parment_mode:// 点击选择付款方案
			isValue = "4";
			createPopupMultiFunction();
			break;
		case R.id.tv_xieyi://点击查看协议
			// Hands the URI to whatever app handles ACTION_VIEW.
			Uri uri = Uri.parse("http://203.0.113.10:10030/test/agreement.info.ctrl.html");   
			Intent it = new   Intent(Intent.ACTION_VIEW,uri);   
			startActivity(it);
			break;
		case R.id.tv_calculate_sum://点击计算总费用
			// The first missing field wins; "no" is the marker meaning every checked field is
			// filled.
			if (tvChooseCity.getText().toString().trim().equals("")) {
				isAvai = "请选择城市";
			}else if (tvChoosePayType.getText().toString().trim().equals("")) {
				isAvai = "请选择付款方式";
			}else if(tvChooseStartMonth.getText().toString().trim().equals("")||tvChooseEndMonth.getText().toString().trim().equals("")){
				isAvai = "请选择开始和结束月份";
			}else if (edtScopeOfBase.getText().toString().trim().equals("")) {
				isAvai = "请填写基数";
			}else {
				isAvai = "no";
			}
			if (!isAvai.equals("no")) {
				DlgUtil.showToastMessage(this, isAvai);
				return;
			}
			calculateCost();// 计算公积金费用
			break;
		}
	}
	
	/**
	 * 选择付款方式后重新设置结束月份,开始月份,总月数,总费用
	 */
	private void setSumMonthTextview() {
		// 设置总月数
		String startMonth = tvChooseStartMonth.getText().toString();
		String endMonth = tvChooseEndMonth.getText().toString();
		if (startMonth.isEmpty() || endMonth.isEmpty()) {
			return;
		}
		String[] dates = startMonth.split("-");
		if (dates.length != 3) {
			return;
		}
		int year = Integer.parseInt(dates[0]);
		int month = Integer.parseInt(dates[1]);
		dates = endMonth.split("-");
		if (dates.length != 3) {
			return;
		}
		int year2 = Integer.parseInt(dates[0]);
		int month2 = Integer.parseInt(dates[1]);

		mSelectMonth = (year2 - year) * 12 + month2 - month + 1;
		tvMonthSum.setText(String.valueOf(mSelectMonth));
		
		// Only monthly payment re-tiers the service fee. Fewer than 3 months uses fee[0] times the
		// months (fee "100" for 2 months gives "200"). Then 3-5 months uses fee[1], 6-11 uses
		// fee[2] and 12 or more uses fee[3]. Integer.parseInt throws if a fee value is not an
		// integer string.
		if (tvChoosePayType.getText().toString().compareTo(payType[0]) == 0) {// 月付总费用
			if (mSelectMonth < 3) {
				if (fee.size() > 0) {
					tvServiceFee.setText(String.valueOf(Integer.parseInt((fee.get(0).value)) * mSelectMonth));// 服务费
				}
			}else if (mSelectMonth < 6) {
				if (fee.size() > 1) {
					tvServiceFee.setText(String.valueOf((Integer.parseInt(fee.get(1).value))));// 服务费
				}
			}else if (mSelectMonth < 12) {
				if (fee.size() > 2) {
					tvServiceFee.setText(String.valueOf((Integer.parseInt(fee.get(2).value))));// 服务费
				}
			}else {
				if (fee.size() > 3) {
					tvServiceFee.setText(String.valueOf(Integer.parseInt((fee.get(3).value))));// 服务费
				}
			}
		}
	}

	/**
	 * 选择付款方式
	 * 
	 * @return
	 */
	private boolean isCheckedPayType() {
		boolean isChecked = false;
		for (int i = 0; i < payType.length; i++) {
			if (tvChoosePayType.getText().toString().equals(payType[i])) {
				isChecked = true;
				break;
			}
		}
		return isChecked;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		String isAvai = "";
		switch (view.getId()) {
		// The title-bar button shown by showEdit. Submission needs a computed total and the
		// agreement box checked.
		case com.velderel.login.R.id.tv_edit://右上角确定按钮
			if (tvSum.getText().toString().equals("")) {
				//提示信息填写不完整
				isAvai = "请计算总金额";
			}else if (!tvIschoose.isChecked()) {
				isAvai = "是否同意《协议代理服务》";
			}else {
				isAvai = "no";
			}
			if (isAvai.equals("no")) {
				commitServiceDataSocialSecurityInfo();// 提交公积金信息
			}else {
				DlgUtil.showToastMessage(ActivityPaymentGongJi.this, isAvai);
			}
			break;
		case R.id.vt_isok://积分抵扣确定按钮
			// An empty input just closes the popup and keeps any previous deduction text.
			if (edMyIntegral.getText().toString().equals("")) {
				popupMultiFunction.dismiss();
			}
			if (!edMyIntegral.getText().toString().equals("")) {
				// Caps the entry at the total points: with totle_credit "500", an entry of 800
				// shows "500". The deduction only reaches tvSum on the next calculation.
				double input = Double.parseDouble(edMyIntegral.getText().toString());
				double max = Double.parseDouble(aggIntegral.totle_credit);//所有的积分
				if (input>=max) {
					tvIntegralFee.setText(aggIntegral.totle_credit);
				}else {
					tvIntegralFee.setText(edMyIntegral.getText().toString());
				}
				popupMultiFunction.dismiss();
			}
			break;
		case R.id.tv_yue_fu://选择月付
			// Monthly payment re-enables the end-month picker; the other cycles disable it because
			// their end month is derived.
			tvChooseEndMonth.setClickable(true);
			tvChooseEndMonth.setTextColor(getResources().getColor(com.common.R.color.txt_black));
			tvChooseEndMonth.setText("");
			tvChooseStartMonth.setText("");
			clearInputContent();
			tvChoosePayType.setText(tvYueFu.getText().toString());// 月付
			// tvMonthSum is preset to the cycle length. The fee text comes from
			// Double.parseDouble, so "300" is shown as "300.0".
			tvMonthSum.setText("1");
			if (fee.size() > 0) {
				tvServiceFee.setText(""+Double.parseDouble(fee.get(0).value));// 月付服务费
			}
			popupMultiFunction.dismiss();
			break;
		case R.id.tv_ji_fu://选择季付
			tvChooseEndMonth.setClickable(false);
			tvChooseEndMonth.setText("");
			tvChooseStartMonth.setText("");
			clearInputContent();
			tvChoosePayType.setText(tvJiFu.getText().toString());// 季付
			tvMonthSum.setText("3");
			if (fee.size() > 1) {
				tvServiceFee.setText(""+Double.parseDouble(fee.get(1).value));// 季付服务费
			}
			popupMultiFunction.dismiss();
			break;
		case R.id.tv_bannian_fu://选择半年付
			tvChooseEndMonth.setClickable(false);
			tvChooseEndMonth.setText("");
			tvChooseStartMonth.setText("");
			clearInputContent();
			tvChoosePayType.setText(tvBannainFu.getText().toString());// 半年付
			tvMonthSum.setText("6");
			if (fee.size() > 2) {
				tvServiceFee.setText(""+Double.parseDouble(fee.get(2).value));// 半年付服务费
			}
			popupMultiFunction.dismiss();
			break;
		case R.id.tv_nian_fu://选择年付
			tvChooseEndMonth.setClickable(false);
			tvChooseEndMonth.setText("");
			tvChooseStartMonth.setText("");
			clearInputContent();
			tvChoosePayType.setText(tvNianFu.getText().toString());// 年付
			tvMonthSum.setText("12");
			if (fee.size() > 3) {
				tvServiceFee.setText(""+Double.parseDouble(fee.get(3).value));// 年付服务费
			}
			popupMultiFunction.dismiss();
			break;
		case R.id.tv_zhifubao://选择支付宝
			// Only this option sets zhiFuFangShi. The WeChat and UnionPay options show a toast and
			// leave the popup open.
			zhiFuFangShi = "1";
			tvChooseParmentMode.setText(tvZhiFuBao.getText().toString());
			popupMultiFunction.dismiss();
			break;
		case R.id.tv_weixin://选择微信支付
			DlgUtil.showToastMessage(ActivityPaymentGongJi.this, "微信支付暂未开通");
			break;
		case R.id.tv_yinlian://选择银联支付
			DlgUtil.showToastMessage(ActivityPaymentGongJi.this, "银联支付暂未开通");
			break;
		case R.id.tv_city_town:// 城镇城市
			// Each household option clears the computed fields and stores its type number 1 to 4.
			clearInputContent();
			registeredPermanentResidenceType = 1;
			tvChooseRegisteredPermanentResidence.setText(tvCityTown.getText().toString());
			popupMultiFunction.dismiss();
			break;
		case R.id.tv_outgoing_town:// 城镇外出
			clearInputContent();
			registeredPermanentResidenceType = 2;
			tvChooseRegisteredPermanentResidence.setText(tvOutgoingTown.getText().toString());
			popupMultiFunction.dismiss();
			break;
		case R.id.tv_city_rural:// 农村城市
			clearInputContent();
			registeredPermanentResidenceType = 3;
			tvChooseRegisteredPermanentResidence.setText(tvCityRural.getText().toString());
			popupMultiFunction.dismiss();
			break;
		case R.id.tv_outgoing_rural:// 农村外出
			clearInputContent();
			registeredPermanentResidenceType = 4;
			tvChooseRegisteredPermanentResidence.setText(tvOutgoingRural.getText().toString());
			popupMultiFunction.dismiss();
			break;
		}
	}

	/**
	 * 计算总费用
	 */
	private double calculateCost() {
		// 基数
		base = Double.parseDouble(edtScopeOfBase.getText().toString().trim());
		// 公积金总费用
		double costSum = 0;
		// socialSecurityCityEntity is non-null here only because myClick requires a chosen city,
		// which is set only by the city list handler.
		double monthCost = gongjijinCost(base, Double.parseDouble(socialSecurityCityEntity.company_base)//企业
				,Double.parseDouble(socialSecurityCityEntity.personal_base));//个人
		// The deduction is computed before the cycle branch so the same value is subtracted
		// whichever cycle applies.
		double deduction = getselectdata();//积分抵扣金额
		// 判断付款方式
		if (tvChoosePayType.getText().toString().equals(payType[0])) {// 月付
			costSum = DecimalCalculate.mul(monthCost, mSelectMonth);
		} else if (tvChoosePayType.getText().toString().equals(payType[1])) {// 季付
			// 保留两位小数
			costSum = DecimalCalculate.round(DecimalCalculate.mul(monthCost, 3.0), 2);
		} else if (tvChoosePayType.getText().toString().equals(payType[2])) {// 半年付
			// 保留两位小数
			costSum = DecimalCalculate.round(DecimalCalculate.mul(monthCost, 6.0), 2);
		} else if (tvChoosePayType.getText().toString().equals(payType[3])) {// 年付
			// 保留两位小数
			costSum = DecimalCalculate.round(DecimalCalculate.mul(monthCost, 12.0), 2);
		}
		// 公积金费用
		tvCollectingFees.setText(costSum+"");
		// 总费用
		tvSum.setText(""+DecimalCalculate.add ( (costSum-deduction) , Double.parseDouble(tvServiceFee.getText().toString()) ) );
		
		return costSum;
	}

	/**
	 * 计算公积金
	 * 
	 * @param companyBase
	 * @param personalBase
	 * @return
	 */
	private double gongjijinCost(double salary, double companyBase, double personalBase) {
		double cost=0;
		if (salary <= Double.parseDouble(socialSecurityCityEntity.min_base)) {// 防止基数小于最小基数
			salary = Double.parseDouble(socialSecurityCityEntity.min_base);
			edtScopeOfBase.setText(socialSecurityCityEntity.min_base);
			cost = DecimalCalculate.mul(salary, companyBase)+ DecimalCalculate.mul(salary, personalBase);
		} else if (salary >= Double.parseDouble(socialSecurityCityEntity.max_base)) {// 防止基数超出最大基数
			salary = Double.parseDouble(socialSecurityCityEntity.max_base);
			edtScopeOfBase.setText(socialSecurityCityEntity.max_base);
			cost = DecimalCalculate.mul(salary, companyBase)+ DecimalCalculate.mul(salary, personalBase);
		}else {
			cost = DecimalCalculate.mul(salary, companyBase)+ DecimalCalculate.mul(salary, personalBase);
		}
		// 保留两位小数
		return DecimalCalculate.round ( cost ,2) ;
	}
	
	/**
	 * 获取积分抵扣的金额
	 * @return
	 */
	private double getselectdata() {
		if (!"".equals(tvIntegralFee.getText().toString()) && tvIntegralFee.getText().toString() != null ) {
			creditNum = Double.parseDouble(tvIntegralFee.getText().toString());//我的输入积分
		}
		if (aggIntegral != null && aggIntegral.credit_rate != null) {
			if (!"".equals(aggIntegral.credit_rate)) {
				creditRate = Double.parseDouble(aggIntegral.credit_rate);
				select = selectCost(creditNum, creditRate);//返回积分抵扣的多少钱
			}
		}
		return select;
	}
	
	/**
	 * 积分算钱
	 * @param creditNum
	 * @param creditRate
	 */
	private double selectCost(double creditNum,double creditRate){
		double deduction = 0;
		if (creditRate!=0 && creditNum!=0) {
			deduction = creditNum/creditRate;
		}
		return deduction;
		
	}

	/**
	 * 生成从本月起十二个月的开始日期和结束日期
	 */
	private void obtainStartAndEndMonth() {
		startTime = new ArrayList<String>();
		endTime = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		ArrayList<String> years = new ArrayList<String>();
		ArrayList<String> months = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			years.add(String.valueOf(year));
			if (month < 10) {
				months.add("0" + String.valueOf(month));
			} else {
				months.add(String.valueOf(month));
			}
			month++;
			if (month > 12) {//向前进位
				month = 1;
				year++;
			}
		}
		// startTime gets the first day of each month and endTime its last day; February again uses
		// getActualMaximum for leap years.
		for (int i = 0; i < years.size(); i++) {
			String m = months.get(i);
			startTime.add(years.get(i) + "-" + m + "-01");
			if (m.equals("01") || m.equals("03") || m.equals("05") || m.equals("07")
					|| m.equals("08") || m.equals("10") || m.equals("12")) {//大月
				endTime.add(years.get(i) + "-" + m + "-31");
			} else if (m.equals("02")) {
				Calendar cal = new GregorianCalendar();
				SimpleDateFormat oSdf = new SimpleDateFormat( "yyyy-MM" );
				try {
					cal.setTime( oSdf.parse(years.get(i) + "-" + m));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				int num = cal.getActualMaximum( Calendar.DAY_OF_MONTH );
				endTime.add(years.get(i) + "-" + m + "-" + num);
			} else {//小月
				endTime.add(years.get(i) + "-" + m + "-30");
			}
		}
	}

	/**
	 * 创建pop
	 */
	private void createPopupMultiFunction() {
		if (isValue.equals( "1")) {
			popupMultiFunction = new PopupWindow(viewMultiFunction, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}
		if (isValue.equals( "2")) {
			popupMultiFunction = new PopupWindow(viewPayType, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}
		if (isValue.equals( "3")) {
			popupMultiFunction = new PopupWindow(viewRegisteredPermanentResidence, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}
		if (isValue.equals( "4")) {
			popupMultiFunction = new PopupWindow(viewPaymentMode, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}if (isValue.equals( "5")) {
			popupMultiFunction = new PopupWindow(viewAggIntegral, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}

		// The background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it.
		popupMultiFunction.setBackgroundDrawable(new BitmapDrawable());
		popupMultiFunction.setOutsideTouchable(true);
		popupMultiFunction.setFocusable(true);
		final WindowManager.LayoutParams params = this.getWindow().getAttributes();

		// Dims the activity window while the popup is open; the dismiss listener restores full
		// opacity.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupMultiFunction.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		// The popup is shown centered, using viewMultiFunction as the showAtLocation anchor, and
		// only while that view has no parent.
		if (viewMultiFunction != null && viewMultiFunction.getParent() == null) {
			popupMultiFunction.showAtLocation(viewMultiFunction, Gravity.CENTER, 0, 0);
		}
		
	}


	/**
	 * 获取城市列表信息
	 */
	private void getServiceDataCity() {
		// On success the list is wrapped in a fresh adapter and the list popup opens. On error the
		// base handling runs and no popup appears.
		new HttpPost<GsonObjModel<List<SocialSecurityCityEntity>>>("/service/index.php?controller=accumulation_fund_city&action=list", this) {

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
			public void onParseError(GsonObjModel<String> response,String result) {
				super.onParseError(response, result);
			}
		};
	}
	
	
	
	/**
	 * 获取服务费列表
	 */
	private void getServiceDataServiceFee() {
		// A successful reply replaces fee; on failure the empty list stays, so fee-dependent
		// fields keep their earlier text.
		new HttpPost<GsonObjModel<List<ServiceFee>>>("/service/index.php?controller=service_charge&action=list", this) {

			@Override
			public void onParseSuccess(GsonObjModel<List<ServiceFee>> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					fee = response.resultCode;
				}
			}
			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
			}
		};
	}
	
	/**
	 * Filled from the response by Gson; value is parsed as a number elsewhere, while key and id
	 * are not read in this class.
	 */
	class ServiceFee{
		String key;
		String value;
		String id;
	}
	
	/**
	 * 获取积分
	 */
	private void getServiceIntegral() {
		// Sends the login token and user id. On success it stores the model, shows the total and
		// rate, and opens the points popup.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		new HttpPost<GsonObjModel<AggIntegral>>("/service/index.php?controller=credit&action=info", params
				, this) {

			@Override
			public void onParseSuccess(GsonObjModel<AggIntegral> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					aggIntegral = response.resultCode;
					tvAggIntegral.setText(aggIntegral.totle_credit);
					tvExChange.setText(aggIntegral.credit_rate);
					createPopupMultiFunction();
				}
			}
			
			@Override
			public void onParseError(GsonObjModel<String> response,String result) {
				super.onParseError(response, result);
			}
		};
	}

	/**
	 * 提交服务信息
	 */
	private void commitServiceDataSocialSecurityInfo() {
		// Every field is sent as its displayed text, so the submitted figures are exactly what the
		// user last saw.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("begin_date", tvChooseStartMonth.getText().toString());//开始日期
		params.addBodyParameter("end_date", tvChooseEndMonth.getText().toString());//结束日期
		params.addBodyParameter("accumulation_fund_base", edtScopeOfBase.getText().toString().trim());//公积金基数
		params.addBodyParameter("collecting_fees", tvCollectingFees.getText().toString());//公积金费用
		params.addBodyParameter("service_charge", tvServiceFee.getText().toString());//服务费
		params.addBodyParameter("total_cost", tvSum.getText().toString());//总费用
		params.addBodyParameter("credit", tvIntegralFee.getText().toString());//使用积分
		params.addBodyParameter("pay_mode", zhiFuFangShi);//付款方式
		
		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=accumulation_fund&action=sub", params, this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					// PayTask.pay blocks while the payment runs, so it is called on a new thread
					// with the server's resultCode as the order string.
					new Thread(new Runnable() {
						@Override
						public void run() {
							PayTask pay = new PayTask(ActivityPaymentGongJi.this);
							String resultcode = response.resultCode;
							String msg = pay.pay(resultcode);
							// The result is wrapped in a PayInfo with what = 2 and posted to
							// mHandler, so PayUtils.result runs on the main thread.
							Message message = Message.obtain(mHandler);
							message.what = 2;
							PayInfo payInfo = new PayInfo();
							payInfo.orderID="";
							payInfo.result = msg;
							payInfo.token="";
							message.obj = payInfo;
							mHandler.sendMessage(message);
						}
					}).start();
				}
			}
			@Override
			public void onParseError(GsonObjModel<String> response,String result) {
				super.onParseError(response, result);
				
			}
		};
	}

	/**
	 * 支付请求结果
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PayUtils.result(ActivityPaymentGongJi.this,msg);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PayUtils.onResult(ActivityPaymentGongJi.this,requestCode, resultCode, data);
	}

	/**
	 * 开始和结束时间适配器
	 *
	 */
	class StartAndEndTimeAdapter extends BaseAdapter {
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
			// Reuses recycled rows through the tag-stored holder, so each row layout is inflated
			// only once.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ActivityPaymentGongJi.this).inflate(R.layout.item_single_textview_left, null);
				holder.tvSingleLeft = (TextView) convertView.findViewById(R.id.tv_single_left);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvSingleLeft.setText(data.get(position));
			return convertView;
		}

		class ViewHolder {
			public TextView tvSingleLeft;
		}
	}

	/**
	 * 城市适配器
	 *
	 */
	class SocialSecurityCityAdapter extends BaseAdapter {
		List<SocialSecurityCityEntity> listSocialSecurityCityEntity;
		Context mContext;

		public SocialSecurityCityAdapter(List<SocialSecurityCityEntity> listSocialSecurityCityEntity, Context mContext) {
			this.listSocialSecurityCityEntity = listSocialSecurityCityEntity;
			this.mContext = mContext;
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_textview_left, null);
				holder.tvSingleLeft = (TextView) convertView.findViewById(R.id.tv_single_left);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvSingleLeft.setText(listSocialSecurityCityEntity.get(position).city_name);
			return convertView;
		}

		class ViewHolder {
			public TextView tvSingleLeft;
		}
	}
}
