/*
 * Screen for publishing a staffing demand: the user fills text boxes, picks age band, settlement
 * type, demand type, job property, work experience, province/city/area and start/end dates, then
 * submits. Each picker tap in mCilck fetches its option list from the server, fills that picker's
 * ListView adapter and opens a PopupWindow that dims the screen; the province list is fetched only
 * until it has loaded once. The item listeners wired in onCreate store the chosen entry's id in a
 * public String field and show its label. Both date fields share one onDateSet callback, and
 * clickDate decides which field it fills. commitServiceDataNeedSuppy checks the form in a fixed
 * order, shows a toast for the first gap, and otherwise posts every value and finishes the
 * activity on success.
 */
package com.velderel.zhishe.activity.user_center.personal;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.adapter.ChooseAgeAdapter;
import com.velderel.zhishe.adapter.JobPropertyAdapter;
import com.velderel.zhishe.adapter.LocationAdapter;
import com.velderel.zhishe.adapter.LocationAreaAdapter;
import com.velderel.zhishe.adapter.LocationCityAdapter;
import com.velderel.zhishe.adapter.RecruitmentTypeAdapter;
import com.velderel.zhishe.adapter.SettlementTypeAdapter;
import com.velderel.zhishe.adapter.WorkExperienceTypeAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.ChooseAgeEntity;
import com.velderel.zhishe.model.JobPropertyEntity;
import com.velderel.zhishe.model.LocationEntity;
import com.velderel.zhishe.model.RecruitmentTypeEntity;
import com.velderel.zhishe.model.SettlementTypeEntity;
import com.velderel.zhishe.model.WorkExperienceType;
import com.velderel.zhishewang.R;

import java.util.Calendar;
import java.util.List;

/**
 * 发布需求
 */
public class ActivityNeedSupply extends BaseActivity implements
		DatePickerDialog.OnDateSetListener {
	/**
	 * Fragment tag passed when showing either the start or the closed date dialog; both pickers
	 * use this same tag.
	 */
	public static final String DATEPICKER_TAG = "datepicker";
	/**
	 * Bound by ViewUtils.inject in onCreate; these TextViews show each chosen label and serve as
	 * the anchors that the dropdown popups open under.
	 */
	@ViewInject(R.id.tv_choose_age)
	TextView tvChooseAge;
	@ViewInject(R.id.tv_choose_province)
	TextView tvChooseProvince;
	@ViewInject(R.id.tv_choose_city)
	TextView tvChooseCity;
	@ViewInject(R.id.tv_choose_area)
	TextView tvChooseArea;
	/**
	 * The text of the two date views, as written by onDateSet, is what the submit checks for
	 * blankness and sends as begin_date and end_date.
	 */
	@ViewInject(R.id.tv_start_date)
	TextView tvStartDate;
	@ViewInject(R.id.tv_closed_date)
	TextView tvClosedDate;
	@ViewInject(R.id.tv_choose_job_property)
	TextView tvChooseJobProperty;
	@ViewInject(R.id.tv_choose_need_type)
	TextView tvChooseNeedType;
	@ViewInject(R.id.tv_choose_settlement_type)
	TextView tvChooseSettlementType;
	@ViewInject(R.id.tv_choose_job_expe)
	TextView tvChooseJobExpe;

	/**
	 * Every EditText is read trimmed on submit, and each one that is blank blocks the submit with
	 * a toast, apart from the male/female pair.
	 */
	@ViewInject(R.id.et_need_name)
	EditText etNeedName;
	@ViewInject(R.id.et_need_people_num)
	EditText etNeedPeopleNum;
	/**
	 * etBoy and etGril pass the check when at least one holds text; a blank one is still sent, as
	 * an empty string.
	 */
	@ViewInject(R.id.et_boy)
	EditText etBoy;
	@ViewInject(R.id.et_gril)
	EditText etGril;
	@ViewInject(R.id.et_youxiao_num)
	EditText etYouxiaoNum;
	/* 人员需求选项 */
	@ViewInject(R.id.et_person_require)
	EditText etPersonRequice;
	/* 联系人 */
	@ViewInject(R.id.et_contact_name)
	EditText etContactName;
	@ViewInject(R.id.et_contact_mobile)
	EditText etContactMobile;

	@ViewInject(R.id.tv_release_info)
	TextView tvReleaseInfo;
	/* 年龄选择 */
	private ListView lvChooseAge;
	/**
	 * Recreated on every successful age fetch, while viewPopupChooseAge is inflated once in
	 * onCreate and reused as its content each time.
	 */
	private PopupWindow popupChooseAge;
	private View viewPopupChooseAge;
	private ChooseAgeAdapter chooseAgeAdapter;

	/* 选择地点 */
	private PopupWindow popupChooseLocation;
	private View viewPopupChooseLocation;
	private ListView lvChooseLocation;
	/**
	 * Province list cached after the first successful region fetch; once it is non-null, later
	 * province taps build the adapter from it without a request.
	 */
	private List<LocationEntity> data;
	// 省级地址数据
	public LocationAdapter locationAdapter;
	// 市级地址数据
	private List<LocationEntity.City> citys = null;
	// 城市地址数据
	public LocationCityAdapter locationCityAdapter;
	// 区级地址数据
	private List<LocationEntity.Area> areas = null;
	// 区级地址数据
	public LocationAreaAdapter locationAreaAdapter;

	// 被点击的地址type
	private String clickLocationStatus = null;
	// 被点击的时间type
	private String clickDate = null;

	/* 工作经验 */
	private PopupWindow popupWorkExperience;
	/**
	 * Inflated once in onCreate; each experience fetch wraps it in a new PopupWindow.
	 */
	private View viewPopupChooseWorkExperience;
	public WorkExperienceTypeAdapter adapterWorkExperienceType;
	private ListView lvChooseWorkExperience;

	// 结算类型
	private ListView lvSettlementType;
	/**
	 * Settlement and job property both inflate pop_multi_function, but as separate inflations, so
	 * each has its own lv_multi_function ListView and listener.
	 */
	private View viewSettlementType;
	private PopupWindow popupSettlementType;
	public SettlementTypeAdapter settlementTypeAdapter;
	// 需求类型
	private PopupWindow popupChooseRecruitmentType;
	private View viewPopupChooseRecruitmentType;
	private ListView lvChooseRecruitmentType;
	public RecruitmentTypeAdapter adapterRecruitmentType;
	// 工作性质
	private PopupWindow popupNature;
	private View viewNature;
	private ListView lvNature;
	public JobPropertyAdapter jobPropertyAdapter;

	// 拿到需要的字段id
	public String tvChooseAgeId = null;
	/**
	 * Each id stays null until its picker is used, and the submit refuses while any of these is
	 * null. Province, city and area form a chain: picking a province resets cityId and areaId, and
	 * picking a city resets areaId.
	 */
	public String provinceId = null;
	public String cityId = null;
	public String areaId = null;
	/**
	 * Filled by onDateSet as year,month,day with a one-based month; the submit reads the date
	 * TextViews instead of these fields.
	 */
	public String startDate = null;
	public String closedDate = null;
	public String workExperienceTypeId = null;
	public String tvChooseSettlementTypeId = null;
	public String tvChooseNeedTypeId = null;
	public String tvChooseJobPropertyId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_need_supply);
		ViewUtils.inject(this);
		setTitle("发布需求");

		// Inflated without a parent so that a PopupWindow can later host it as its content view.
		viewPopupChooseAge = LayoutInflater.from(this).inflate(
				R.layout.pop_choose_age, null);
		lvChooseAge = (ListView) viewPopupChooseAge
				.findViewById(R.id.lv_choose_age);
		lvChooseAge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the adapter installed by the most recent successful age fetch.
				ChooseAgeEntity ageEntity = (ChooseAgeEntity) chooseAgeAdapter
						.getItem(position);
				// Dismissing runs the popup's dismiss listener, which restores the window alpha to
				// 1.
				popupChooseAge.dismiss();
				tvChooseAge.setText(ageEntity.age);
				tvChooseAgeId = ageEntity.id;
			}
		});
		// One list serves all three location levels; mCilck swaps in the province, city or area
		// adapter and sets clickLocationStatus to match before opening the popup.
		viewPopupChooseLocation = LayoutInflater.from(this).inflate(
				R.layout.pop_choose_location, null);
		lvChooseLocation = (ListView) viewPopupChooseLocation
				.findViewById(R.id.lv_choose_location);
		lvChooseLocation
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// "1" means the province adapter is attached, "2" the city adapter and "3"
						// the area adapter, as set in mCilck just before the popup opened.
						if (clickLocationStatus.equals("1")) {
							// A new province makes the old city and area invalid. Example: with a
							// province, city and area chosen, re-picking the province nulls cityId
							// and areaId, so the area tap shows "请选择城市" and the submit rejects
							// until both are picked again.
							cityId = null;
							areaId = null;
							tvChooseCity.setText("");
							tvChooseArea.setText("");
							LocationEntity data = (LocationEntity) locationAdapter
									.getItem(position);
							// The selected province's region list becomes the source for the next
							// city tap, with no request needed.
							citys = data.region;
							tvChooseProvince.setText(data.area_name);
							provinceId = data.area_id;
						} else if (clickLocationStatus.equals("2")) {
							areaId = null;
							tvChooseArea.setText("");
							LocationEntity.City data = (LocationEntity.City) locationCityAdapter
									.getItem(position);
							// Same as above, one level down: the city's regions feed the area
							// adapter.
							areas = data.regions;
							tvChooseCity.setText(data.area_name);
							cityId = data.area_id;
						} else if (clickLocationStatus.equals("3")) {
							LocationEntity.Area data = (LocationEntity.Area) locationAreaAdapter
									.getItem(position);
							tvChooseArea.setText(data.area_name);
							areaId = data.area_id;
						}

						// Runs for every level, so each pick closes the popup and restores the
						// dimmed window.
						popupChooseLocation.dismiss();
					}
				});
		viewPopupChooseWorkExperience = LayoutInflater.from(this).inflate(
				R.layout.pop_choose_work_experience, null);
		lvChooseWorkExperience = (ListView) viewPopupChooseWorkExperience
				.findViewById(R.id.lv_choose_work_experience);
		lvChooseWorkExperience
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Stores the experience id that the submit sends as demand_experience;
						// year is only the display label.
						WorkExperienceType workExperienceType = (WorkExperienceType) adapterWorkExperienceType
								.getItem(position);
						popupWorkExperience.dismiss();
						tvChooseJobExpe.setText(workExperienceType.year);
						workExperienceTypeId = workExperienceType.id;
					}
				});

		// 结算类型
		viewSettlementType = LayoutInflater.from(this).inflate(
				R.layout.pop_multi_function, null);
		lvSettlementType = (ListView) viewSettlementType
				.findViewById(R.id.lv_multi_function);
		lvSettlementType
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Stores the settlement id sent as demand_settlement.
						SettlementTypeEntity settlementTypeEntity = (SettlementTypeEntity) settlementTypeAdapter
								.getItem(position);
						popupSettlementType.dismiss();
						tvChooseSettlementType
								.setText(settlementTypeEntity.settlement);
						tvChooseSettlementTypeId = settlementTypeEntity.id;
					}
				});

		// 选择需求类型
		viewPopupChooseRecruitmentType = LayoutInflater.from(this).inflate(
				R.layout.pop_choose_recruitment_type, null);
		lvChooseRecruitmentType = (ListView) viewPopupChooseRecruitmentType
				.findViewById(R.id.lv_choose_recruitment_type);
		lvChooseRecruitmentType
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Stores the type id sent as demand_type.
						RecruitmentTypeEntity recruitmentTypeEntity = (RecruitmentTypeEntity) adapterRecruitmentType
								.getItem(position);
						popupChooseRecruitmentType.dismiss();
						tvChooseNeedType.setText(recruitmentTypeEntity.type);
						tvChooseNeedTypeId = recruitmentTypeEntity.id;
					}
				});
		// 工作性质
		viewNature = LayoutInflater.from(this).inflate(
				R.layout.pop_multi_function, null);
		lvNature = (ListView) viewNature.findViewById(R.id.lv_multi_function);
		lvNature.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the property id sent as demand_property.
				JobPropertyEntity jobPropertyEntity = (JobPropertyEntity) jobPropertyAdapter
						.getItem(position);
				popupNature.dismiss();
				tvChooseJobProperty.setText(jobPropertyEntity.property);
				tvChooseJobPropertyId = jobPropertyEntity.id;
			}
		});
	}

	@OnClick({ R.id.tv_choose_age, R.id.tv_choose_province,
			R.id.tv_choose_city, R.id.tv_choose_area, R.id.tv_start_date,
			R.id.tv_closed_date, R.id.tv_choose_settlement_type,
			R.id.tv_choose_need_type, R.id.tv_choose_job_property,
			R.id.tv_choose_job_expe, R.id.tv_release_info })
	public void mCilck(View v) {
		// Each case either starts a fetch whose success opens a popup, opens a date dialog, or
		// submits the form.
		switch (v.getId()) {
		case R.id.tv_choose_province:
			clickLocationStatus = "1";
			// The first successful fetch fills data and opens the popup itself; if the response
			// code is not success, data stays null and the next tap retries.
			if (data == null) {
				getServiceDataLocation();
			} else {
				// A fresh province adapter is set because the shared ListView may still hold a
				// city or area adapter from an earlier tap.
				locationAdapter = new LocationAdapter(this, data);
				lvChooseLocation.setAdapter(locationAdapter);
				createPopupChooseLocation();
			}
			break;
		case R.id.tv_choose_city:
			// City options come from the chosen province, so nothing can be listed until
			// provinceId is set.
			if (provinceId == null) {
				DlgUtil.showToastMessage(this, "请选择省份");
			} else {
				clickLocationStatus = "2";
				// citys was filled from the province entity picked in the location list listener.
				locationCityAdapter = new LocationCityAdapter(this, citys);
				lvChooseLocation.setAdapter(locationCityAdapter);
				createPopupChooseLocation();
			}
			break;
		case R.id.tv_choose_area:
			if (cityId == null) {
				DlgUtil.showToastMessage(this, "请选择城市");
			} else {
				clickLocationStatus = "3";
				// areas was filled from the city entity picked in the location list listener.
				locationAreaAdapter = new LocationAreaAdapter(this, areas);
				lvChooseLocation.setAdapter(locationAreaAdapter);
				createPopupChooseLocation();
			}
			break;
		case R.id.tv_choose_age:
			// Age options are fetched on every tap; nothing is cached.
			getServiceDateChooseAge();
			break;

		case R.id.tv_start_date:
			// Tells onDateSet to fill the start fields.
			clickDate = "1";
			// Today's year, zero-based month and day are passed so the dialog opens on the current
			// date.
			final Calendar calendar = Calendar.getInstance();
			final DatePickerDialog datePickerDialog = DatePickerDialog
					.newInstance(this, calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DAY_OF_MONTH), true);
			// Selectable years are 1950 through 2037, the picker's own limit. It opens on today's date.
			datePickerDialog.setYearRange(1950, 2037);
			datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);

			break;
		case R.id.tv_closed_date:
			// "2" makes onDateSet fill the closed-date fields instead.
			clickDate = "2";
			final Calendar calendar1 = Calendar.getInstance();
			final DatePickerDialog datePickerDialog1 = DatePickerDialog
					.newInstance(this, calendar1.get(Calendar.YEAR),
							calendar1.get(Calendar.MONTH),
							calendar1.get(Calendar.DAY_OF_MONTH), true);
			datePickerDialog1.setYearRange(1950, 2037);
			datePickerDialog1.show(getSupportFragmentManager(),
					DATEPICKER_TAG);
			break;
		// 结算类型
		case R.id.tv_choose_settlement_type:
			// These four pickers refetch their list on every tap.
			getServiceDataSettlement();
			break;
		// 需求类型
		case R.id.tv_choose_need_type:
			getServiceDataRecruitmentType();
			break;
		// 工作性质
		case R.id.tv_choose_job_property:
			getServiceDataJobNature();
			break;

		case R.id.tv_choose_job_expe:
			getServiceDataChooseWorkExperience();
			break;
		case R.id.tv_release_info:
			// Validation and the request both happen inside commitServiceDataNeedSuppy.
			commitServiceDataNeedSuppy();
			break;
		}
	}

	/* 创建popup */
	private void createPopupChooseAge() {
		// Every popup builder follows one pattern: a new PopupWindow around the reused content
		// view, the screen dimmed to alpha 0.5 while it shows, and alpha restored to 1 on dismiss.
		popupChooseAge = new PopupWindow(viewPopupChooseAge,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		// A background combined with outside-touchable lets a tap outside close the popup, which
		// then runs the dismiss listener.
		popupChooseAge.setBackgroundDrawable(new BitmapDrawable());
		popupChooseAge.setOutsideTouchable(true);
		popupChooseAge.setFocusable(true);
		// The window's attributes object is captured as final so the dismiss listener can write
		// alpha back to 1 on the same object.
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupChooseAge.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		// Anchored directly under the age field.
		popupChooseAge.showAsDropDown(tvChooseAge);
	}

	/* 创建popup */
	private void createPopupChooseLocation() {
		// Unlike the other pickers, the location popup is centered on screen rather than dropped
		// under a field, because one list serves three different fields.
		popupChooseLocation = new PopupWindow(viewPopupChooseLocation,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		popupChooseLocation.setBackgroundDrawable(new BitmapDrawable());
		popupChooseLocation.setOutsideTouchable(true);
		popupChooseLocation.setFocusable(true);
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupChooseLocation.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		// A view can have only one parent, so the popup is shown only while the content view is
		// not still hosted by an earlier location popup.
		if (viewPopupChooseLocation != null
				&& viewPopupChooseLocation.getParent() == null) {
			popupChooseLocation.showAtLocation(viewPopupChooseLocation,
					Gravity.CENTER, 0, 0);
		}
	}

	/* 创建popup */
	private void createPopupWorkExperience() {
		// Builds the work-experience popup using the same pattern as the age popup.
		popupWorkExperience = new PopupWindow(
				viewPopupChooseWorkExperience,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		popupWorkExperience.setBackgroundDrawable(new BitmapDrawable());
		popupWorkExperience.setOutsideTouchable(true);
		popupWorkExperience.setFocusable(true);
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupWorkExperience
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						params.alpha = 1f;
						getWindow().setAttributes(params);
					}
				});
		// Anchored under the experience field.
		popupWorkExperience.showAsDropDown(tvChooseJobExpe);
	}

	/* 创建popup */
	private void createPopupSettlementType() {
		// Builds the settlement popup using the same pattern.
		popupSettlementType = new PopupWindow(viewSettlementType,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		popupSettlementType.setBackgroundDrawable(new BitmapDrawable());
		popupSettlementType.setOutsideTouchable(true);
		popupSettlementType.setFocusable(true);
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupSettlementType
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						params.alpha = 1f;
						getWindow().setAttributes(params);
					}
				});
		// Anchored under the settlement field.
		popupSettlementType.showAsDropDown(tvChooseSettlementType);
	}

	/* 创建popup */
	private void createPopupRecruitmentType() {
		popupChooseRecruitmentType = new PopupWindow(
				viewPopupChooseRecruitmentType,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		popupChooseRecruitmentType.setBackgroundDrawable(new BitmapDrawable());
		popupChooseRecruitmentType.setOutsideTouchable(true);
		popupChooseRecruitmentType.setFocusable(true);
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupChooseRecruitmentType
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						params.alpha = 1f;
						getWindow().setAttributes(params);
					}
				});
		// Anchored under the demand type field.
		popupChooseRecruitmentType.showAsDropDown(tvChooseNeedType);
	}

	/* 创建popup */
	private void createPopupNature() {
		// Builds the job property popup using the same pattern.
		popupNature = new PopupWindow(viewNature,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		popupNature.setBackgroundDrawable(new BitmapDrawable());
		popupNature.setOutsideTouchable(true);
		popupNature.setFocusable(true);
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupNature.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		// Anchored under the job property field.
		popupNature.showAsDropDown(tvChooseJobProperty);
	}

	/* 年龄获取 */
	public void getServiceDateChooseAge() {
		// Local request class: its constructor hands the URL and this activity to HttpPost.
		// Creating the instance is the only call made, and the popup opens from onParseSuccess.
		class MyHttpPost extends HttpPost<GsonObjModel<List<ChooseAgeEntity>>> {
			public MyHttpPost(String url) {
				super(url, ActivityNeedSupply.this);
			}

			@Override
			public void onParseSuccess(GsonObjModel<List<ChooseAgeEntity>> response,
					String result) {
				// resultCode holds the parsed list. This loader does not check response.code
				// before using it, unlike the others.
				List<ChooseAgeEntity> chooseAgeEntities = response.resultCode;
				chooseAgeAdapter = new ChooseAgeAdapter(
						ActivityNeedSupply.this, chooseAgeEntities);
				lvChooseAge.setAdapter(chooseAgeAdapter);
				// The popup is created only after its adapter is set, so it opens already filled.
				createPopupChooseAge();
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				// Errors go to HttpPost's default handling, and no popup opens.
				super.onParseError(response, result);
			}
		}
		new MyHttpPost("/service/index.php?controller=jb_age&action=list");
	}

	/* 地址获取 */
	private void getServiceDataLocation() {
		// Same request pattern as the age loader, but its result is cached in data.
		class MyHttpPost extends HttpPost<GsonObjModel<List<LocationEntity>>> {
			public MyHttpPost(String url) {
				super(url, ActivityNeedSupply.this);
			}

			@Override
			public void onParseSuccess(GsonObjModel<List<LocationEntity>> response,
					String result) {
				// The code is compared ignoring case; on any other code nothing is shown.
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					// Caching here is what lets later province taps skip the request.
					data = response.resultCode;
					locationAdapter = new LocationAdapter(
							ActivityNeedSupply.this, data);
					lvChooseLocation.setAdapter(locationAdapter);
					createPopupChooseLocation();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
			}
		}
		new MyHttpPost("/service/index.php?controller=region");
	}

	/* 工作年限获取 */
	private void getServiceDataChooseWorkExperience() {
		class MyHttpPost extends
				HttpPost<GsonObjModel<List<WorkExperienceType>>> {
			public MyHttpPost(String url) {
				super(url, ActivityNeedSupply.this);
			}

			@Override
			public void onParseSuccess(
					GsonObjModel<List<WorkExperienceType>> response, String result) {
				// The list is shown only on the success code, compared ignoring case.
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					List<WorkExperienceType> workExperienceTypes = response.resultCode;
					adapterWorkExperienceType = new WorkExperienceTypeAdapter(
							ActivityNeedSupply.this, workExperienceTypes);
					lvChooseWorkExperience.setAdapter(adapterWorkExperienceType);
					createPopupWorkExperience();
				}
			}

			@Override
			public void onParseError(
					GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
		}
		new MyHttpPost("/service/index.php?controller=recruit_job_experience&action=list");
	}

	/* 需求类型获取 */
	private void getServiceDataRecruitmentType() {
		class MyHttpPost extends HttpPost<GsonObjModel<List<RecruitmentTypeEntity>>> {
			public MyHttpPost(String url) {
				super(url, ActivityNeedSupply.this);
			}

			@Override
			public void onParseSuccess(
					GsonObjModel<List<RecruitmentTypeEntity>> response, String result) {
				// The same case-insensitive success check as the location and experience loaders.
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					List<RecruitmentTypeEntity> recruitmentTypeEntities = response.resultCode;
					adapterRecruitmentType = new RecruitmentTypeAdapter(
							mContext, recruitmentTypeEntities);
					lvChooseRecruitmentType.setAdapter(adapterRecruitmentType);
					createPopupRecruitmentType();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
			}
		}
		new MyHttpPost("/service/index.php?controller=recruit_type&action=list");
	}

	/* 工作性质获取 */
	public void getServiceDataJobNature() {
		class MyHttpPost extends
				HttpPost<GsonObjModel<List<JobPropertyEntity>>> {
			public MyHttpPost(String url) {
				super(url, ActivityNeedSupply.this);
			}

			@Override
			public void onParseSuccess(GsonObjModel<List<JobPropertyEntity>> response,
					String result) {
				// Uses exact-case equals, where the location, experience and recruitment loaders
				// use equalsIgnoreCase.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					List<JobPropertyEntity> jobPropertyEntities = response.resultCode;
					jobPropertyAdapter = new JobPropertyAdapter(mContext,
							jobPropertyEntities);
					lvNature.setAdapter(jobPropertyAdapter);
					createPopupNature();
				}
			}

			/**
			 * This handler does not call super.onParseError, so parse errors get no handling here
			 * and no popup opens.
			 */
			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
			}
		}
		new MyHttpPost("/service/index.php?controller=recruit_property&action=list");
	}

	/* 结算类型获取 */
	public void getServiceDataSettlement() {
		// Same request pattern; on success the list is trimmed before display.
		class MyHttpPost extends HttpPost<GsonObjModel<List<SettlementTypeEntity>>> {
			public MyHttpPost(String url) {
				super(url, ActivityNeedSupply.this);
			}

			@Override
			public void onParseSuccess(
					GsonObjModel<List<SettlementTypeEntity>> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					List<SettlementTypeEntity> settlementTypeEntities = response.resultCode;
					// The first entry of the returned list is removed before building the adapter.
					// Example: a response of [a, b, c] shows only b and c.
					settlementTypeEntities.remove(0);
					settlementTypeAdapter = new SettlementTypeAdapter(mContext,
							settlementTypeEntities);
					lvSettlementType.setAdapter(settlementTypeAdapter);
					createPopupSettlementType();
				}
			}

			/**
			 * Also skips super.onParseError, like the job property loader.
			 */
			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
			}
		}
		new MyHttpPost("/service/index.php?controller=recruit_settlement&action=list");
	}

	/* DATEPIKER数据回调 */
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int monthOfYear, int dayOfMonth) {
		// monthOfYear 从 0 开始
		if (clickDate.equals("1")) {
			// monthOfYear is zero-based, so it is written with 1 added: month 0 appears as 1. startDate
			// and closedDate use comma-separated year, month, day. The TextViews show the 年/月/日 form.
			startDate = year + "," + (monthOfYear + 1) + "," + dayOfMonth;
			tvStartDate.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth
					+ "日");

		}
		// clickDate holds a single value, so only one of the two branches runs for a given pick.
		if (clickDate.equals("2")) {
			closedDate = year + "," + (monthOfYear + 1) + "," + dayOfMonth;
			tvClosedDate.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth
					+ "日");

		}
	}

	/* 发布需求提交 */
	public void commitServiceDataNeedSuppy() {
		// The checks run in a fixed order. The first failing one shows its toast and skips the
		// rest, and params is filled and sent only in the final else.
		RequestParams params = new RequestParams();
		// 需求名称不能为空
		if (etNeedName.getText().toString().trim().equals("")) {
			DlgUtil.showToastMessage(this, "名称不能为空");
		}
		// 需要人数不能为空
		else if (etNeedPeopleNum.getText().toString().trim().equals("")) {
			DlgUtil.showToastMessage(this, "人数不能为空");
		}
		// 男女比例至少填写一个
		else if (etBoy.getText().toString().trim().equals("")
				&& etGril.getText().toString().trim().equals("")) {
			// Reached only when both the male and female boxes are blank.
			DlgUtil.showToastMessage(this, "请填写男女比例");
		}
		// 薪资不能为空
		else if (etYouxiaoNum.getText().toString().trim().equals("")) {
			DlgUtil.showToastMessage(this, "薪资不能为空");
		}
		// 结算类型
		else if (tvChooseSettlementTypeId == null) {
			DlgUtil.showToastMessage(this, "请选择结算类型");
		}
		// 地址不能为空
		else if (provinceId == null || cityId == null || areaId == null) {
			// All three location ids must be set. Re-picking a province or city nulls the lower
			// levels, so they must be chosen again.
			DlgUtil.showToastMessage(this, "省市区地址不能为空");
		}
		// 年龄段
		else if (tvChooseAgeId == null) {
			DlgUtil.showToastMessage(this, "请选择年龄段");
		}
		// 开始时间不能为空
		else if (tvStartDate.getText().toString().trim().equals("")) {
			// This checks the TextView text that onDateSet writes, not the startDate field.
			DlgUtil.showToastMessage(this, "请选择开始时间");
		}
		// 结束时间不能为空
		else if (tvClosedDate.getText().toString().trim().equals("")) {
			DlgUtil.showToastMessage(this, "请选择结束时间");
		}
		// 工作性质不能为空
		else if (tvChooseJobPropertyId == null) {
			DlgUtil.showToastMessage(this, "请选择工作性质");
		}
		// 需求类型不能为空
		else if (tvChooseNeedTypeId == null) {
			DlgUtil.showToastMessage(this, "请选择需求类型");
		}
		// 需求人员经验不能为空
		else if (workExperienceTypeId == null) {
			DlgUtil.showToastMessage(this, "请选择需求人员经验");
		}
		else if (etPersonRequice.getText().toString().trim().equals("")) {
			DlgUtil.showToastMessage(this, "请填写人员要求");
		}
		// 联系人不能为空
		else if (etContactName.getText().toString().trim().equals("")) {
			DlgUtil.showToastMessage(this, "请填写联系人");
		}
		// 联系电话不能为空
		else if (etContactMobile.getText().toString().trim().equals("")) {
			DlgUtil.showToastMessage(this, "请填写联系电话");
		}
		// 提交数据
		else {
			// Token and uid come from LoginInfo and identify the sender. Every text value is
			// trimmed, and begin_date and end_date carry the displayed year年month月day日 text.
			params.addBodyParameter("token", LoginInfo.getToken());
			params.addBodyParameter("uid", LoginInfo.getUserID());
			params.addBodyParameter("demand_name", etNeedName.getText()
					.toString().trim());
			params.addBodyParameter("demand_number", etNeedPeopleNum.getText()
					.toString().trim());
			params.addBodyParameter("demand_money", etYouxiaoNum.getText()
					.toString().trim());
			// 结算
			params.addBodyParameter("demand_settlement", tvChooseSettlementTypeId);
			// 年龄段
			params.addBodyParameter("demand_age", tvChooseAgeId);
			// 开始时间
			params.addBodyParameter("begin_date", tvStartDate.getText()
					.toString().trim());
			// 结束时间
			params.addBodyParameter("end_date", tvClosedDate.getText()
					.toString().trim());
			// 男
			params.addBodyParameter("male", etBoy.getText().toString().trim());
			// 女
			params.addBodyParameter("female", etGril.getText().toString()
					.trim());
			// region_a, region_b and region_c carry the province, city and area ids from the
			// location pickers.
			params.addBodyParameter("region_a", provinceId);
			params.addBodyParameter("region_b", cityId);
			params.addBodyParameter("region_c", areaId);
			// 工作性质参数
			params.addBodyParameter("demand_property", tvChooseJobPropertyId);
			// 需求类型参数
			params.addBodyParameter("demand_type", tvChooseNeedTypeId);
			params.addBodyParameter("demand_experience", workExperienceTypeId);
			params.addBodyParameter("demand_situation", etPersonRequice.getText()
					.toString().trim());
			// 联系人
			params.addBodyParameter("demand_contacts", etContactName.getText()
					.toString().trim());
			// 联系电话
			params.addBodyParameter("demand_phone", etContactMobile.getText()
					.toString().trim());
			// Local request class that carries params in the request body, unlike the list
			// loaders, which pass only a URL.
			class MyHttpPost extends HttpPost<GsonObjModel<String>> {
				public MyHttpPost(String url, RequestParams params) {
					super(url, params, ActivityNeedSupply.this);
				}

				@Override
				public void onParseSuccess(GsonObjModel<String> response,
						String result) {
					// 发布成功并返回
					if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
						// The activity closes only on the success code; otherwise the form stays
						// open with its values intact.
						ActivityNeedSupply.this.finish();
						DlgUtil.showToastMessage(mContext, "发布成功");
					}
				}

				@Override
				public void onParseError(GsonObjModel<String> response,
						String result) {
					// Errors go to HttpPost's default handling, and the screen stays open.
					super.onParseError(response, result);
				}
			}
			// Creating the instance sends the filled params to the submit endpoint.
			new MyHttpPost("/service/index.php?controller=user_demand&action=sub",
					params);

		}

	}
}
