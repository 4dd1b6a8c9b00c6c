/*
 * Shows a form for publishing a job posting and sends it to the server. When the screen is created
 * it starts one location fix, asks the server for the company's certification status, and prepares
 * one popup list per choice field. Tapping a choice field fetches that field's options, binds them
 * to an adapter and shows a popup over a dimmed window. Picking a row puts its label in the
 * TextView and its id in a String field. Province, city and area share one popup, switched by
 * clickLocationStatus, and settlement and job property share another, switched by divideValue.
 * Benefits and job type come back from other activities through onActivityResult.
 * commitServiceDataRelease checks the collected ids and text fields, then posts them with the last
 * location fix.
 */
package com.velderel.zhishe.activity.release;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.adapter.JobPropertyAdapter;
import com.velderel.zhishe.adapter.LocationAdapter;
import com.velderel.zhishe.adapter.LocationAreaAdapter;
import com.velderel.zhishe.adapter.LocationCityAdapter;
import com.velderel.zhishe.adapter.PayTypeAdapter;
import com.velderel.zhishe.adapter.RecruitmentTypeAdapter;
import com.velderel.zhishe.adapter.SettlementTypeAdapter;
import com.velderel.zhishe.adapter.WorkExperienceTypeAdapter;
import com.velderel.zhishe.adapter.XueliTypeAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.EnterpriseInfo;
import com.velderel.zhishe.model.JobPropertyEntity;
import com.velderel.zhishe.model.LocationEntity;
import com.velderel.zhishe.model.LocationEntity.Area;
import com.velderel.zhishe.model.LocationEntity.City;
import com.velderel.zhishe.model.PayType;
import com.velderel.zhishe.model.RecruitmentTypeEntity;
import com.velderel.zhishe.model.SettlementTypeEntity;
import com.velderel.zhishe.model.WorkExperienceType;
import com.velderel.zhishe.model.XueliType;
import com.velderel.zhishewang.R;

import java.util.List;

/**
 * 发布招聘信息
 */
public class ActivityReleaseRecruitmentInfo extends BaseActivity
{

	/**
	 * Certification prompt. getServiceDataEnterpriseInfo shows it whenever it hides
	 * linEnterpriseBody, so exactly one of the two is visible after a response.
	 */
	@ViewInject(R.id.lin_enterprise_certification)
	LinearLayout						linEnterpriseCertification;

	/**
	 * The form body. It is made visible only when company_cert equals "1".
	 */
	@ViewInject(R.id.lin_enterprise_body)
	LinearLayout						linEnterpriseBody;

	/** 发布 */
	@ViewInject(R.id.tv_release_info)
	TextView							tvReleaseInfo;

	/**
	 * The job title. Its trimmed text is sent as recruit_name and must not be blank.
	 */
	@ViewInject(R.id.edt_recruit_name)
	EditText							edtRecruitName;

	/** 招聘类型 */
	@ViewInject(R.id.tv_choose_recruitment_type)
	TextView							tvChooseRecruitmentType;

	/** 选择薪资 */
	@ViewInject(R.id.tv_choose_pay)
	TextView							tvChoosePay;

	/** 交薪方式 */
	@ViewInject(R.id.tv_choose_settlement_type)
	TextView							tvChooseSettlementType;

	/**
	 * The amount typed by the user. Its trimmed text is sent as recruit_money.
	 */
	@ViewInject(R.id.edt_salary)
	EditText							edtSalary;

	/** 选择省 */
	@ViewInject(R.id.tv_choose_province)
	TextView							tvChooseProvince;

	/** 选择市 */
	@ViewInject(R.id.tv_choose_city)
	TextView							tvChooseCity;

	/**
	 * The detailed address. It is checked in the same condition as the three region ids and sent
	 * as recruit_address.
	 */
	@ViewInject(R.id.edt_address)
	EditText							edtAddress;

	/** 选择区域 */
	@ViewInject(R.id.tv_choose_area)
	TextView							tvChooseArea;

	/** 定位得到的经纬度，随招聘信息一起提交 */
	private double						latitude;
	/**
	 * Stays 0.0 until MyLocationListener receives a fix. commitServiceDataRelease sends whatever
	 * value is current at that moment.
	 */
	private double						longitude;

	/** 职业类型 */
	@ViewInject(R.id.tv_choose_job_type)
	TextView							tvChooseJobType;

	/** 工作年限 */
	@ViewInject(R.id.tv_work_experience)
	TextView							tvWorkExperience;

	/** 选择福利 */
	@ViewInject(R.id.tv_choose_benefits)
	TextView							tvChooseBenefits;

	/**
	 * The job description. Its trimmed text is sent as recruit_job_require.
	 */
	@ViewInject(R.id.edt_job_description)
	EditText							edtJobDescription;

	/** 联系人 */
	@ViewInject(R.id.edt_contact_name)
	EditText							edtContactName;

	/** 联系电话 */
	@ViewInject(R.id.edt_contact_mobile)
	EditText							edtContactMobile;

	/** 选择学历 */
	@ViewInject(R.id.tv_choose_xueli)
	TextView							tvChooseXueli;

	/** 招聘人数 */
	@ViewInject(R.id.edt_person_num)
	EditText							edtPersonNum;

	/** 工作性质 */
	@ViewInject(R.id.tv_choose_job_property)
	TextView							tvChooseJobProperty;

	/** 立即认证 */
	@ViewInject(R.id.tv_right_away_certification)
	TextView							tvRightAwayCertification;

	/** 选择薪资 */
	ListView							lvChoosePay;
	/**
	 * Created on the first show by createPopupChoosePay and reused afterwards. Its content is
	 * viewPopupChoosePay.
	 */
	private PopupWindow					popupChoosePay;
	/**
	 * Inflated once in onCreate, so the ListView's click listener exists before any adapter is
	 * bound.
	 */
	View								viewPopupChoosePay;
	/** 弹出框中数据适配器 */
	public PayTypeAdapter				adapterPayType;
	/** 弹出框中获取的数据 */
	String								payTypeId				= null;

	/** 选择工作年限 */
	ListView							lvChooseWorkExperience;
	/**
	 * Created on the first show by createPopupWorkExperience and reused afterwards.
	 */
	private PopupWindow					popupWorkExperience;
	/**
	 * Inflated once in onCreate. It holds lvChooseWorkExperience.
	 */
	View								viewPopupChooseWorkExperience;
	/** 弹出框中数据适配器 */
	public WorkExperienceTypeAdapter	adapterWorkExperienceType;
	/**
	 * Id of the picked work experience row. It stays null until a pick, and
	 * commitServiceDataRelease refuses to submit while it is null.
	 */
	String								workExperienceTypeId	= null;

	/** 招聘类型 */
	ListView							lvChooseRecruitmentType;
	/**
	 * Created on the first show by createPopupRecruitmentType and reused afterwards.
	 */
	private PopupWindow					popupChooseRecruitmentType;
	/**
	 * Inflated once in onCreate. It holds lvChooseRecruitmentType.
	 */
	View								viewPopupChooseRecruitmentType;
	/** 适配器 */
	public RecruitmentTypeAdapter		adapterRecruitmentType;
	
	/** 选择福利ID */
	String								benefitsId				= null;
	/** 职业类型ID*/
	String								jobTypePidId		   	= null;
										
	/** 招聘类型Id */
	String								recruitmentTypeId		= null;
	/** 学历类型Id */
	String								xueliTypeId				= null;
	/** 交薪方式Id--结算方式Id */
	String								settlementId			= null;
	/** 工作性质Id */
	String								propertyId				= null;

	/** 省市区选择弹出框 */
	ListView							lvChooseLocation;
	/**
	 * One popup serves all three region levels. The adapter bound to lvChooseLocation decides
	 * which level is listed.
	 */
	private PopupWindow					popupChooseLocation;
	/**
	 * Inflated once in onCreate. Both createPopupChooseLocation and its showAtLocation call use
	 * this view.
	 */
	View								viewPopupChooseLocation;
	/**
	 * Province list, fetched once by getServiceDataLocation. Once it is non-null, later province
	 * taps reuse it without a request.
	 */
	private List<LocationEntity>		data;
	/**
	 * Cities of the last picked province, taken from that province's region list. This is what the
	 * city popup lists.
	 */
	private List<City>					citys					= null;
	/**
	 * Areas of the last picked city, taken from that city's regions. This is what the area popup
	 * lists.
	 */
	private List<Area>					areas					= null;
	/**
	 * Rebuilt on each province tap, or when the province list arrives.
	 */
	public LocationAdapter				locationAdapter;
	/**
	 * Rebuilt from citys on each city tap.
	 */
	public LocationCityAdapter			locationCityAdapter;
	/**
	 * Rebuilt from areas on each area tap.
	 */
	public LocationAreaAdapter			locationAreaAdapter;
	/**
	 * Set to "1", "2" or "3" in myClick before the location popup appears. The shared list
	 * listener uses it to decide which adapter a tapped row belongs to.
	 */
	private String						clickLocationStatus		= null;
	/**
	 * Id of the picked province. A non-null value is what unlocks the city chooser.
	 */
	public String						provinceId				= null;
	/**
	 * Id of the picked city. A non-null value unlocks the area chooser, and it is cleared whenever
	 * a province is picked.
	 */
	public String						cityId					= null;
	/**
	 * Id of the picked area. It is cleared whenever a province or a city is picked.
	 */
	public String						areaId					= null;
	/** 选择学历 */
	ListView							lvChooseXueliType;
	/**
	 * Created on the first show by createPopupXueliType and reused afterwards.
	 */
	private PopupWindow					popupChooseXueliType;
	/**
	 * Inflated once in onCreate. It holds lvChooseXueliType.
	 */
	View								viewPopupChooseXueliType;
	/**
	 * Rebuilt each time getServiceDataChooseXueli succeeds.
	 */
	public XueliTypeAdapter				adapterXueliType;

	/** 结算方式，工作性质 */
	ListView							lvMultiFunction;
	/**
	 * Shared by the settlement and job property lists. It is always shown as a drop-down below
	 * tvChooseSettlementType, whichever list it holds.
	 */
	private PopupWindow					popupMultiFunction;
	/**
	 * Inflated once in onCreate. It holds lvMultiFunction.
	 */
	View								viewMultiFunction;
	/**
	 * Rebuilt each time the settlement list arrives.
	 */
	public SettlementTypeAdapter		settlementTypeAdapter;
	/**
	 * Rebuilt each time the job property list arrives.
	 */
	private JobPropertyAdapter			jobPropertyAdapter;
	/**
	 * Set to 1 for settlement or 2 for job property before the matching request, so the shared
	 * listener reads rows from the right adapter. Any other value makes a row tap do nothing.
	 */
	public int							divideValue;
	/**
	 * Last settlement list from the server, with its first item already removed.
	 */
	private List<SettlementTypeEntity>	settlementTypeEntities;
	/**
	 * Last job property list from the server, bound unchanged.
	 */
	private List<JobPropertyEntity>		jobPropertyEntities;
	/**
	 * Stays null until the company info request succeeds. The certification button reads it.
	 */
	private EnterpriseInfo				enterpriseInfo;

	/** 主要用于定位 */
	public LocationClient				mLocationClient			= null;
	/**
	 * Created at field initialisation, so it already exists when onCreate registers it on the
	 * client.
	 */
	public BDLocationListener			myListener				= new MyLocationListener();

	/**
	 * Order matters here. Injection must run before any view is touched, and the listener is
	 * registered before initLocation starts the client. initView fires the company info request.
	 * Only then are the popup views inflated and their row listeners attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_recruitment_info);
		// Fills every @ViewInject field and binds myClick to the ids in its @OnClick list. Every
		// later step reads these fields.
		ViewUtils.inject(this);

		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		// Registered before start() in initLocation, so the first fix reaches myListener.
		mLocationClient.registerLocationListener(myListener); // 注册监听函数

		initLocation();

		initView();

		/** 选择薪资 */
		viewPopupChoosePay = LayoutInflater.from(this).inflate(R.layout.pop_choose_pay, null);
		// The pay list's row listener reads adapterPayType. That adapter is always bound by
		// getServiceDataChoosePay before createPopupChoosePay shows the popup.
		lvChoosePay = (ListView) viewPopupChoosePay.findViewById(R.id.lv_choose_pay);
		lvChoosePay.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position indexes the list most recently bound to lvChoosePay.
				PayType payType = (PayType) adapterPayType.getItem(position);
				popupChoosePay.dismiss();
				// The money text is shown and the id is kept in payTypeId.
				tvChoosePay.setText(payType.money);
				payTypeId = payType.id;
			}
		});

		/** 选择工作年限 */
		viewPopupChooseWorkExperience = LayoutInflater.from(this).inflate(R.layout.pop_choose_work_experience, null);
		lvChooseWorkExperience = (ListView) viewPopupChooseWorkExperience.findViewById(R.id.lv_choose_work_experience);
		lvChooseWorkExperience.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The row comes from the adapter set in getServiceDataChooseWorkExperience just
				// before the popup was shown.
				WorkExperienceType workExperienceType = (WorkExperienceType) adapterWorkExperienceType.getItem(position);
				popupWorkExperience.dismiss();
				// The year text is shown and the id is kept for submission.
				tvWorkExperience.setText(workExperienceType.year);
				workExperienceTypeId = workExperienceType.id;
			}
		});

		/** 选择招聘类型 */
		viewPopupChooseRecruitmentType = LayoutInflater.from(this).inflate(R.layout.pop_choose_recruitment_type, null);
		lvChooseRecruitmentType = (ListView) viewPopupChooseRecruitmentType.findViewById(R.id.lv_choose_recruitment_type);
		lvChooseRecruitmentType.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// This local data shadows the province list field of the same name inside this
				// listener.
				RecruitmentTypeEntity data = (RecruitmentTypeEntity) adapterRecruitmentType.getItem(position);
				popupChooseRecruitmentType.dismiss();
				// The type text is shown, and recruitmentTypeId becomes the value sent as
				// recruit_type.
				tvChooseRecruitmentType.setText(data.type);
				recruitmentTypeId = data.id;
			}
		});

		/** 选择学历 */
		viewPopupChooseXueliType = LayoutInflater.from(this).inflate(R.layout.pop_xueli_type, null);
		lvChooseXueliType = (ListView) viewPopupChooseXueliType.findViewById(R.id.lv_xueli_type);
		lvChooseXueliType.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// This local data also shadows the province list field.
				XueliType data = (XueliType) adapterXueliType.getItem(position);
				popupChooseXueliType.dismiss();
				// The education text is shown and the id is kept in xueliTypeId, which is sent as
				// recruit_education.
				tvChooseXueli.setText(data.education);
				xueliTypeId = data.id;
			}

		});
		/** 选择省市区 */
		viewPopupChooseLocation = LayoutInflater.from(this).inflate(R.layout.pop_choose_location, null);
		lvChooseLocation = (ListView) viewPopupChooseLocation.findViewById(R.id.lv_choose_location);
		lvChooseLocation.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Read at tap time, so it must match the adapter that myClick or
				// getServiceDataLocation bound to lvChooseLocation.
				if (clickLocationStatus.equals("1"))
				{
					// A new province clears the city and area ids and labels, so a city from the
					// previous province cannot be submitted with it.
					cityId = null;
					areaId = null;
					tvChooseCity.setText("");
					tvChooseArea.setText("");

					LocationEntity data = (LocationEntity) locationAdapter.getItem(position);
					// Replaces the city list, so the next city tap lists only this province's
					// cities.
					citys = data.region;
					tvChooseProvince.setText(data.area_name);
					provinceId = data.area_id;
				} else if (clickLocationStatus.equals("2"))
				{
					// A new city clears only the area, and the picked province is kept.
					areaId = null;
					tvChooseArea.setText("");

					City data = (City) locationCityAdapter.getItem(position);
					// Replaces the area list used by the next area tap.
					areas = data.regions;
					tvChooseCity.setText(data.area_name);
					cityId = data.area_id;
				} else if (clickLocationStatus.equals("3"))
				{
					Area data = (Area) locationAreaAdapter.getItem(position);
					tvChooseArea.setText(data.area_name);
					areaId = data.area_id;
				}
				// Runs for every level. The popup's dismiss listener then puts the window alpha
				// back to 1.
				popupChooseLocation.dismiss();
			}

		});
		/** 选择结算方式，工作性质 */
		viewMultiFunction = LayoutInflater.from(this).inflate(R.layout.pop_multi_function, null);
		lvMultiFunction = (ListView) viewMultiFunction.findViewById(R.id.lv_multi_function);
		lvMultiFunction.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// For example, tapping settlement sets divideValue to 1, so a row tap here reads
				// settlementTypeAdapter and fills settlementId.
				switch (divideValue)
				{
				// Settlement rows are shifted by one against the server list, because its first
				// item was removed before binding.
				case 1:/** 结算方式 */
					SettlementTypeEntity settlementTypeEntity = (SettlementTypeEntity) settlementTypeAdapter.getItem(position);
					popupMultiFunction.dismiss();
					tvChooseSettlementType.setText(settlementTypeEntity.settlement);
					settlementId = settlementTypeEntity.id;
					break;
				// The row is read from jobPropertyAdapter, which was bound when the job property
				// list arrived.
				case 2:/** 选择工作性质 */
					JobPropertyEntity jobPropertyEntity = (JobPropertyEntity) jobPropertyAdapter.getItem(position);
					popupMultiFunction.dismiss();
					tvChooseJobProperty.setText(jobPropertyEntity.property);
					propertyId = jobPropertyEntity.id;
					break;
				default:
					break;
				}
			}
		});
	}

	/** 初始化控件 */
	private void initView()
	{
		// The form sections stay as declared in the layout until the company info response toggles
		// them.
		setTitle("填写招聘信息");
		/** 获取企业认证状态，进行相关操作 */
		getServiceDataEnterpriseInfo();
	}

	/** 多个可点击的控件处理点击事件的方法抽出来处理 */
	@OnClick({ R.id.tv_choose_recruitment_type, R.id.tv_choose_job_type, R.id.tv_choose_province, R.id.tv_choose_city, R.id.tv_choose_area, R.id.tv_work_experience, R.id.tv_choose_settlement_type, R.id.tv_choose_job_property,
			R.id.tv_release_info, R.id.tv_right_away_certification, R.id.tv_choose_pay, R.id.tv_choose_xueli, R.id.tv_choose_benefits })
	public void myClick(View v)
	{
		// Every id in the @OnClick list has a case below, so default is never reached from this
		// binding.
		switch (v.getId())
		{
		case R.id.tv_choose_recruitment_type: /** 弹窗选择招聘类型 */
			getServiceDataRecruitmentType();
			break;

		case R.id.tv_choose_job_type: /** 选择职业类型 */
			// The job type is picked in ActivityChooseJobType. Its result comes back under request
			// code 10003 and is read in onActivityResult.
			Intent intent = new Intent();
			intent.setClass(this, ActivityChooseJobType.class);
			startActivityForResult(intent, 10003);
			break;

		case R.id.tv_choose_province: /** 选择地区-省 */
			// Set before a possible network fetch, so the listener already treats rows as
			// provinces when the popup appears.
			clickLocationStatus = "1";
			// The first tap fetches the list. Later taps reuse the cached list with a fresh
			// adapter.
			if (data == null)
			{
				getServiceDataLocation();
			} else
			{
				locationAdapter = new LocationAdapter(this, data);
				lvChooseLocation.setAdapter(locationAdapter);
				createPopupChooseLocation();
			}
			break;

		case R.id.tv_choose_city: /** 选择地区-市 */
			// Without a province there is no city list to show, so only a toast appears.
			if (provinceId == null)
			{
				DlgUtil.showToastMessage(this, "请选择省份");
			} else
			{
				clickLocationStatus = "2";
				// Uses citys from the last province pick.
				locationCityAdapter = new LocationCityAdapter(this, citys);
				lvChooseLocation.setAdapter(locationCityAdapter);
				createPopupChooseLocation();
			}
			break;

		case R.id.tv_choose_area: /** 选择地区-区 */
			// Without a city there is no area list to show, so only a toast appears.
			if (cityId == null)
			{
				DlgUtil.showToastMessage(this, "请选择城市");
			} else
			{
				clickLocationStatus = "3";
				// Uses areas from the last city pick.
				locationAreaAdapter = new LocationAreaAdapter(this, areas);
				lvChooseLocation.setAdapter(locationAreaAdapter);
				createPopupChooseLocation();
			}
			break;

		case R.id.tv_work_experience: /** 获取选择工作年限数据 */
			getServiceDataChooseWorkExperience();
			break;

		case R.id.tv_choose_settlement_type: /** 交薪方式 */
			// Must be set before the request, because the popup and its listener read it once the
			// list arrives.
			divideValue = 1;
			getServiceDataSettlement();
			break;

		case R.id.tv_choose_job_property: /** 选择工作性质 */
			// Set to 2 so that rows in the shared popup are read as job properties.
			divideValue = 2;
			getServiceDataJobProperty();
			break;

		case R.id.tv_release_info: /** 提交招聘信息 */
			commitServiceDataRelease();
			break;
		case R.id.tv_right_away_certification:/** 立即认证 */
			// With status "0" it only shows a toast. Any other status, or info that has not loaded
			// yet, opens the certification screen.
			if(enterpriseInfo!=null && enterpriseInfo.company_cert.equals("0")){
				DlgUtil.showToastMessage(this, "认证审核中，无需重复认证");
			}else{
				// Started by action string instead of by class.
				startActivity(new Intent("com.velderel.zhishe.activity.ActivityEnterpriseCertification"));
			}
			break;
		case R.id.tv_choose_pay:/** 选择薪资 */
			getServiceDataChoosePay();
			break;
		case R.id.tv_choose_xueli: /** 选择学历 */
			getServiceDataChooseXueli();
			break;
		case R.id.tv_choose_benefits: /** 选择福利 */
			Intent benefitsIntent = new Intent();
			// The class is named by string. Its result returns under request code 10, which
			// onActivityResult checks.
			benefitsIntent.setClassName(this, "com.velderel.zhishe.activity.release.BenefitsActivity");
			startActivityForResult(benefitsIntent, 10);
			break;
		default:
			break;
		}
	}

	/** 选择结算方式、工作性质 */
	private void createPopupMultiFunction()
	{
		// Built once. The background drawable, outside touchability and focus let a tap outside or
		// the back key dismiss it.
		if (popupMultiFunction == null)
		{
			popupMultiFunction = new PopupWindow(viewMultiFunction, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
			popupMultiFunction.setBackgroundDrawable(new BitmapDrawable());
			popupMultiFunction.setOutsideTouchable(true);
			popupMultiFunction.setFocusable(true);
		}
		// params is the window's attribute object. Alpha 0.5 dims the activity while the popup is
		// up, and the dismiss listener restores 1 on the same object.
		final LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		// The listener is replaced on every show and captures this call's params.
		popupMultiFunction.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

		// Anchored below the settlement field for both lists that share this popup.
		popupMultiFunction.showAsDropDown(tvChooseSettlementType);
	}

	/** 地区选择 */
	private void createPopupChooseLocation()
	{
		// Built once and reused for province, city and area.
		if (popupChooseLocation == null)
		{
			popupChooseLocation = new PopupWindow(viewPopupChooseLocation, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
			popupChooseLocation.setBackgroundDrawable(new BitmapDrawable());
			popupChooseLocation.setOutsideTouchable(true);
			popupChooseLocation.setFocusable(true);
		}
		final LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupChooseLocation.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

		// A parent on the content view means the popup is already on screen, so it is not shown
		// again.
		if (viewPopupChooseLocation != null && viewPopupChooseLocation.getParent() == null)
		{
			popupChooseLocation.showAtLocation(viewPopupChooseLocation, Gravity.CENTER, 0, 0);
		}
	}

	/** 选择薪资 */
	private void createPopupChoosePay()
	{
		// Built once. The background drawable and focus let an outside tap dismiss it.
		if (popupChoosePay == null)
		{
			popupChoosePay = new PopupWindow(viewPopupChoosePay, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
			popupChoosePay.setBackgroundDrawable(new BitmapDrawable());
			popupChoosePay.setOutsideTouchable(true);
			popupChoosePay.setFocusable(true);
		}

		// Dims the activity until the popup is dismissed.
		final LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupChoosePay.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

		// Drops down below the pay field.
		popupChoosePay.showAsDropDown(tvChoosePay);
	}

	/** 招聘类型 */
	private void createPopupRecruitmentType()
	{
		// Built once and then reused.
		if (popupChooseRecruitmentType == null)
		{
			popupChooseRecruitmentType = new PopupWindow(viewPopupChooseRecruitmentType, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
			popupChooseRecruitmentType.setBackgroundDrawable(new BitmapDrawable());
			popupChooseRecruitmentType.setOutsideTouchable(true);
			popupChooseRecruitmentType.setFocusable(true);
		}
		// Dims the activity until the popup is dismissed.
		final LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupChooseRecruitmentType.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupChooseRecruitmentType.showAsDropDown(tvChooseRecruitmentType);
	}

	/** 选择工作年限 */
	private void createPopupWorkExperience()
	{
		// Built once and then reused.
		if (popupWorkExperience == null)
		{
			popupWorkExperience = new PopupWindow(viewPopupChooseWorkExperience, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
			popupWorkExperience.setBackgroundDrawable(new BitmapDrawable());
			popupWorkExperience.setOutsideTouchable(true);
			popupWorkExperience.setFocusable(true);
		}
		// Dims the activity until the popup is dismissed.
		final LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupWorkExperience.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupWorkExperience.showAsDropDown(tvWorkExperience);
	}

	/** 学历类型 */
	private void createPopupXueliType()
	{
		// Built once and then reused.
		if (popupChooseXueliType == null)
		{
			popupChooseXueliType = new PopupWindow(viewPopupChooseXueliType, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
			popupChooseXueliType.setBackgroundDrawable(new BitmapDrawable());
			popupChooseXueliType.setOutsideTouchable(true);
			popupChooseXueliType.setFocusable(true);
		}
		// Dims the activity until the popup is dismissed.
		final LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupChooseXueliType.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupChooseXueliType.showAsDropDown(tvChooseXueli);
	}

	/** 数据交互 */

	/** 获取结算列表 */
	public void getServiceDataSettlement()
	{
		// The anonymous HttpPost is only constructed here. The response arrives in onParseSuccess
		// or onParseError.
		new HttpPost<GsonObjModel<List<SettlementTypeEntity>>>("/service/index.php?controller=recruit_settlement&action=list", this)
		{
			@Override
			public void onParseSuccess(GsonObjModel<List<SettlementTypeEntity>> response, String result)
			{
				// Compared exactly, unlike the pay, region and choice requests, which ignore case.
				// On any other code nothing is shown.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code))
				{
					// The list's first server item is removed before binding. For example, with
					// server items A, B and C the popup lists B and C, and row 0 is B.
					settlementTypeEntities = response.resultCode;
					/** 去除第一个选项 */
					settlementTypeEntities.remove(0);
					settlementTypeAdapter = new SettlementTypeAdapter(mContext, settlementTypeEntities);
					lvMultiFunction.setAdapter(settlementTypeAdapter);
					createPopupMultiFunction();
				}
			}

			// Parse failures are ignored here: no toast and no popup.
			@Override
			public void onParseError(GsonObjModel<String> response, String result)
			{
			}
		};
	}

	/** 获取工作性质列表 */
	public void getServiceDataJobProperty()
	{
		new HttpPost<GsonObjModel<List<JobPropertyEntity>>>("/service/index.php?controller=recruit_property&action=list", this)
		{
			@Override
			public void onParseSuccess(GsonObjModel<List<JobPropertyEntity>> response, String result)
			{
				// Compared exactly. On any other code no popup opens.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code))
				{
					jobPropertyEntities = response.resultCode;
					jobPropertyAdapter = new JobPropertyAdapter(mContext, jobPropertyEntities);
					lvMultiFunction.setAdapter(jobPropertyAdapter);
					createPopupMultiFunction();
				}
			}

			// Parse failures are ignored here.
			@Override
			public void onParseError(GsonObjModel<String> response, String result)
			{
			}
		};
	}

	/** 获取选择薪资数据 */
	private void getServiceDataChoosePay()
	{
		// Pay ranges are fetched on every tap, so the list shown is always the server's current
		// one.
		new HttpPost<GsonObjModel<List<PayType>>>("/service/index.php?controller=recruit_money&action=list", this)
		{

			@Override
			public void onParseSuccess(GsonObjModel<List<PayType>> response, String result)
			{
				// Compared ignoring case. On any other code no popup opens.
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code))
				{
					List<PayType> payTypes = response.resultCode;
					adapterPayType = new PayTypeAdapter(ActivityReleaseRecruitmentInfo.this, payTypes);
					lvChoosePay.setAdapter(adapterPayType);
					createPopupChoosePay();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result)
			{
				// Only the base class handling runs.
				super.onParseError(response, result);
			}
		};
	}

	/** 获取选择省市区域 */
	private void getServiceDataLocation()
	{
		// This region request is made only while the province list is still null.
		new HttpPost<GsonObjModel<List<LocationEntity>>>("/service/index.php?controller=region", this)
		{
			@Override
			public void onParseSuccess(GsonObjModel<List<LocationEntity>> response, String result)
			{
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code))
				{
					// Cached in the field, so later province taps skip this request.
					data = response.resultCode;
					locationAdapter = new LocationAdapter(ActivityReleaseRecruitmentInfo.this, data);
					lvChooseLocation.setAdapter(locationAdapter);
					createPopupChooseLocation();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result)
			{
				super.onParseError(response, result);
			}
		};
	}

	/** 选择招聘类型 */
	private void getServiceDataRecruitmentType()
	{
		// Fetched again on every tap of the recruitment type field.
		new HttpPost<GsonObjModel<List<RecruitmentTypeEntity>>>("/service/index.php?controller=recruit_type&action=list", this)
		{
			@Override
			public void onParseSuccess(GsonObjModel<List<RecruitmentTypeEntity>> response, String result)
			{
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code))
				{
					List<RecruitmentTypeEntity> recruitmentTypeEntity = response.resultCode;
					adapterRecruitmentType = new RecruitmentTypeAdapter(ActivityReleaseRecruitmentInfo.this, recruitmentTypeEntity);
					lvChooseRecruitmentType.setAdapter(adapterRecruitmentType);
					// The adapter is bound before the popup is shown, so row taps always find it.
					createPopupRecruitmentType();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result)
			{
				super.onParseError(response, result);
			}
		};
	}

	/** 选择工作年限 */
	private void getServiceDataChooseWorkExperience()
	{
		// Fetched again on every tap of the work experience field.
		new HttpPost<GsonObjModel<List<WorkExperienceType>>>("/service/index.php?controller=recruit_job_experience&action=list", this)
		{
			@Override
			public void onParseSuccess(GsonObjModel<List<WorkExperienceType>> response, String result)
			{
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code))
				{
					List<WorkExperienceType> workExperienceTypes = response.resultCode;
					adapterWorkExperienceType = new WorkExperienceTypeAdapter(ActivityReleaseRecruitmentInfo.this, workExperienceTypes);
					lvChooseWorkExperience.setAdapter(adapterWorkExperienceType);
					// The adapter is bound before the popup is shown.
					createPopupWorkExperience();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result)
			{
				super.onParseError(response, result);
			}
		};
	}

	/** 选择学历 */
	private void getServiceDataChooseXueli()
	{
		// Fetched again on every tap of the education field.
		new HttpPost<GsonObjModel<List<XueliType>>>("/service/index.php?controller=recruit_education&action=list", this)
		{
			@Override
			public void onParseSuccess(GsonObjModel<List<XueliType>> response, String result)
			{
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code))
				{
					List<XueliType> data = response.resultCode;
					adapterXueliType = new XueliTypeAdapter(ActivityReleaseRecruitmentInfo.this, data);
					lvChooseXueliType.setAdapter(adapterXueliType);
					// The adapter is bound before the popup is shown.
					createPopupXueliType();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result)
			{
				super.onParseError(response, result);
			}
		};
	}

	/** 获取企业认证基本信息 */
	private void getServiceDataEnterpriseInfo()
	{
		RequestParams param = new RequestParams();
		// Token and user id identify whose company info is returned.
		param.addBodyParameter("token", LoginInfo.getToken());
		param.addBodyParameter("uid", LoginInfo.getUserID());
		new HttpPost<GsonObjModel<EnterpriseInfo>>("/service/index.php?controller=company&action=info", param , this)
		{

			@Override
			public void onParseSuccess(GsonObjModel<EnterpriseInfo> response, String result)
			{
				// On success, company_cert decides the sections. "0" and "2" hide the body and
				// show the prompt, "1" shows the body, and "2" also shows a toast. Any other value
				// leaves visibility as declared in the layout.
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code))
				{
					// Stored for the certification button, which reads company_cert again later.
					enterpriseInfo = response.resultCode;
					/** 表示认证状态为未审核 */
					if(enterpriseInfo.company_cert.equals("0")){
						linEnterpriseBody.setVisibility(View.GONE);
						linEnterpriseCertification.setVisibility(View.VISIBLE);
						
					}else if(enterpriseInfo.company_cert.equals("1")){
						linEnterpriseBody.setVisibility(View.VISIBLE);
						linEnterpriseCertification.setVisibility(View.GONE);
						
					}else if(enterpriseInfo.company_cert.equals("2")){
						linEnterpriseBody.setVisibility(View.GONE);
						linEnterpriseCertification.setVisibility(View.VISIBLE);
						DlgUtil.showToastMessage(ActivityReleaseRecruitmentInfo.this, "您的认证未通过");
					}
				}else if(HttpBase.HTTP_CODE_ERROR.equals(response.code)){
					DlgUtil.showToastMessage(ActivityReleaseRecruitmentInfo.this, response.message);
					linEnterpriseBody.setVisibility(View.GONE);
					linEnterpriseCertification.setVisibility(View.VISIBLE);
				}
				
				
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result)
			{
				// A parse failure is handled like the error code: a toast, the body hidden, and
				// the prompt shown.
				super.onParseError(response, result);
				DlgUtil.showToastMessage(ActivityReleaseRecruitmentInfo.this, response.message);
				linEnterpriseBody.setVisibility(View.GONE);
				linEnterpriseCertification.setVisibility(View.VISIBLE);
			}
		};
	}

	/** 将页面数据进行拼接，完成提交数据的动作 */
	public void commitServiceDataRelease()
	{
		// The request is built only when every check below passes.
		RequestParams params = new RequestParams();
		// The checks run in order, and only the first failure shows its toast. No request is sent
		// after a failure. Text is trimmed, so an entry of only spaces counts as empty. For
		// example, a complete form with no settlement picked stops at the settlement check.
		if (provinceId == null || cityId == null || areaId == null||edtAddress.getText().toString().trim().equals(""))
		{
			DlgUtil.showToastMessage(this, "省市区详细地址不能为空");
		} else if (edtRecruitName.getText().toString().trim().equals(""))
		{
			DlgUtil.showToastMessage(this, "职位名称不能为空");
		} else if (edtSalary.getText().toString().trim().equals(""))
		{
			DlgUtil.showToastMessage(this, "输入的金额不能为空");
		} else if (edtJobDescription.getText().toString().trim().equals(""))
		{
			DlgUtil.showToastMessage(this, "职位详情不能为空");
		} else if (edtContactName.getText().toString().trim().equals("") || edtContactMobile.getText().toString().trim().equals(""))
		{
			DlgUtil.showToastMessage(this, "联系人和联系电话很重要哦");
		} else if (edtPersonNum.getText().toString().trim().equals(""))
		{
			DlgUtil.showToastMessage(this, "招聘人数不能为空");
		} else if (workExperienceTypeId == null)
		{
			DlgUtil.showToastMessage(this, "工作年限不能为空");
		} else if (benefitsId == null)
		{
			DlgUtil.showToastMessage(this, "福利不能为空");
		} else if (jobTypePidId == null)
		{
			DlgUtil.showToastMessage(this, "职业类型不能为空");
		} else if (recruitmentTypeId == null)
		{
			DlgUtil.showToastMessage(this, "招聘类型不能为空");
		} else if (settlementId == null)
		{
			DlgUtil.showToastMessage(this, "结算类型不能为空");
		} else if (propertyId == null)
		{
			DlgUtil.showToastMessage(this, "工作性质不能为空");
		} else
		{
			// The same token and uid as the company info request.
			params.addBodyParameter("token", LoginInfo.getToken());
			params.addBodyParameter("uid", LoginInfo.getUserID());
			params.addBodyParameter("recruit_name", edtRecruitName.getText().toString().trim());
			params.addBodyParameter("recruit_money", edtSalary.getText().toString().trim());
			params.addBodyParameter("recruit_address", edtAddress.getText().toString().trim());
			// This holds the second comma-separated part returned by ActivityChooseJobType.
			params.addBodyParameter("recruit_job_type", jobTypePidId);
			params.addBodyParameter("recruit_job_experience", workExperienceTypeId);
			params.addBodyParameter("recruit_job_require", edtJobDescription.getText().toString().trim());
			params.addBodyParameter("recruit_contacts", edtContactName.getText().toString().trim());
			params.addBodyParameter("recruit_phone", edtContactMobile.getText().toString().trim());
			params.addBodyParameter("recruit_type", recruitmentTypeId);// 提交的是招聘类型Id
			// Holds the benefits string with its last character removed in onActivityResult.
			params.addBodyParameter("recruit_welfare", benefitsId);
			params.addBodyParameter("recruit_education", xueliTypeId);
			params.addBodyParameter("recruit_number", edtPersonNum.getText().toString().trim());
			// The three region ids are sent as separate fields, from province down to area.
			params.addBodyParameter("recruit_region_a", provinceId);
			params.addBodyParameter("recruit_region_b", cityId);
			params.addBodyParameter("recruit_region_c", areaId);
			params.addBodyParameter("recruit_property", propertyId);
			params.addBodyParameter("recruit_settlement", settlementId);
			// Sent as decimal strings. With no fix received yet, both are "0.0".
			params.addBodyParameter("recruit_long", String.valueOf(longitude));
			params.addBodyParameter("recruit_lati", String.valueOf(latitude));

			// Posted to the recruit submit endpoint with the full parameter set.
			new HttpPost<GsonObjModel<String>>("/service/index.php?controller=recruit&action=sub", params, this)
			{
				@Override
				public void onParseSuccess(GsonObjModel<String> response, String result)
				{
					// Only an exact success code closes the screen. The toast uses this activity
					// as its context right after finish().
					if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code))
					{
						ActivityReleaseRecruitmentInfo.this.finish();
						DlgUtil.showToastMessage(ActivityReleaseRecruitmentInfo.this, "发布招聘成功，大批人才等你挑");
					}
				}

				// Parse failures are ignored, so the form stays open with no message.
				@Override
				public void onParseError(GsonObjModel<String> response, String result)
				{
				}
			};
		}
	}

	/**
	 * Each returning screen is matched by its own pair of request and result codes. Any other
	 * pair, or a null Intent, changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Benefits come back under request 10 with result 1000. The last character of the id
		// string is dropped: for a returned "3,5," the stored value is "3,5".
		if (requestCode == 10 && resultCode == 1000 && data != null)
		{
			/** 获取福利选择返回值 */
			String tempStr = data.getStringExtra("benefitsId");
			/** 去除末尾的一个字符 */
			benefitsId = tempStr.substring(0, tempStr.length()-1);
			// The name shown comes from a separate extra, not from benefitsId.
			tvChooseBenefits.setText(data.getStringExtra("benefitsName"));
		}
		
		// The job type comes back under request 10003 with result 7000. Only the second
		// comma-separated part is kept: for "12,34" jobTypePidId becomes "34".
		if (requestCode == 10003 && resultCode == 7000 && data != null)
		{
			/** 获取职业类型选择返回值 */
			jobTypePidId = data.getStringExtra("jobTypePidId").split(",")[1];
			// The label comes from its own extra, unchanged.
			tvChooseJobType.setText(data.getStringExtra("jobTypeName"));
		}
	}
	
	/** 初始化定位 */
	private void initLocation()
	{
		// Applied to the client before start(). The listener is already registered by onCreate.
		LocationClientOption option = new LocationClientOption();
		/** 坐标类型：百度经纬度 */
		option.setCoorType("bd09ll");
		/** 0 表示只定位一次 */
		option.setScanSpan(0);
		/** 打开GPS
		 * 可选，设置是否使用gps，默认false */
		option.setOpenGps(true);
		/** 可选，默认false,设置是否需要地址信息，默认不需要 */
		option.setIsNeedAddress(true);

		// The options must be set before start() for this request to use them.
		mLocationClient.setLocOption(option);
		mLocationClient.start(); // 调用此方法开始定位
	}

	/**
	 * An inner class, so it writes straight into the activity's latitude and longitude fields.
	 */
	public class MyLocationListener implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// A null result is skipped, and the coordinates keep their previous values, which are
			// 0.0 before the first fix.
			if (location != null)
			{
				/** 此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的结果信息 */

				new MyLocationData.Builder().accuracy(location.getRadius())
						.direction(100.0f).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				// These two fields are what commitServiceDataRelease sends as recruit_lati and
				// recruit_long.
				latitude = location.getLatitude();// 获取纬度信息
				longitude = location.getLongitude();

			}
		}
	}
}
