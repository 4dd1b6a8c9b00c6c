/*
 * Gathers the fields of a supply posting and sends them to the server. Text inputs are read
 * straight from their EditTexts. Each choice field (age, settlement, type, work nature,
 * experience, province, city, area) opens a popup list filled from a server request, and picking a
 * row writes its label into a TextView and its id into a paired String field. The three location
 * levels share one popup and one ListView: clickLocationStatus tells the row handler which level
 * is showing, and a province or city pick supplies the list for the next level. Submitting checks
 * the required inputs and ids in a fixed order and posts them only when all are present.
 */
package com.velderel.zhishe.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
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
import com.velderel.zhishe.model.LocationEntity.Area;
import com.velderel.zhishe.model.LocationEntity.City;
import com.velderel.zhishe.model.RecruitmentTypeEntity;
import com.velderel.zhishe.model.SettlementTypeEntity;
import com.velderel.zhishe.model.WorkExperienceType;
import com.velderel.zhishewang.R;

import java.util.List;

/**
 * Holds the form state. The String id fields stay null until a popup row is picked, and they, not
 * the visible labels, are what the submit step checks and sends.
 */
public class ProvisionActivity extends BaseActivity {
	@ViewInject(R.id.pro_name)
	EditText provisionName;// 名称
	@ViewInject(R.id.pro_people)
	EditText provisionPeopleNumber;// 人数
	private String validNumberId = null;
	@ViewInject(R.id.pro_number)
	EditText validNumber;// 有效数字
	@ViewInject(R.id.choose_age)
	TextView tvChooseAge;// 选择年龄
	/**
	 * Id of the picked age row; null until chosen, and required at submit.
	 */
	private String tvChooseAgeId = null;
	@ViewInject(R.id.pro_workNature)
	TextView proWorkNature;// 工作性质
	/**
	 * Id of the picked work nature row; required at submit.
	 */
	private String proWorkNatureId = null;
	@ViewInject(R.id.pro_type)
	TextView proType;// 选择类型
	/**
	 * Id of the picked recruitment type row; required at submit.
	 */
	private String proTypeId = null;
	@ViewInject(R.id.ib_youxiaoNumber)
	TextView youXiaoNumber;// 结算类型
	/**
	 * Id of the picked settlement entry, whose label is shown in youXiaoNumber; required at
	 * submit.
	 */
	private String youXiaoNumberId = null;
	@ViewInject(R.id.pro_workSuffer)
	TextView workSuffer;// 工作经验
	/**
	 * Id of the picked experience row; submit does not check it, so it may go out as null.
	 */
	private String workExperienceTypeId = null;
	@ViewInject(R.id.tv_choose_province)
	TextView tvChooseProvince;// 选择省
	/**
	 * Province id, set only by a level-1 pick; being non-null is what lets the city chooser open.
	 */
	private String provinceId = null;
	@ViewInject(R.id.tv_choose_city)
	TextView tvChooseCity;// 选择城市
	/**
	 * City id, cleared whenever a new province is picked; it must be set before the area chooser
	 * opens.
	 */
	private String cityId = null;
	@ViewInject(R.id.tv_choose_area)
	TextView tvChooseArea;// 选择地区
	/**
	 * Area id, cleared on every new province or city pick.
	 */
	private String areaId = null;
	/**
	 * Province list from the region request. Once loaded it is kept, so later province taps skip
	 * the network.
	 */
	private List<LocationEntity> data;
	/**
	 * Cities of the last picked province, taken from its region field; feeds the city adapter.
	 */
	private List<City> citys = null;
	/**
	 * Areas of the last picked city, taken from its regions field; feeds the area adapter.
	 */
	private List<Area> areas = null;
	@ViewInject(R.id.pro_peopleCondition)
	EditText peopleCondition;// 人员情况
	@ViewInject(R.id.tv_issue_supply)
	TextView tvIssueSuppy;// 发布供应

	/**
	 * Which location level the shared popup shows. myClick sets it before the popup opens, and the
	 * row listener reads it to choose the adapter and the cast.
	 */
	private String clickLocationStatus = null;// 1:省 2:市 3:区
	/**
	 * Each popup is built once on first use and then reused; its content view is inflated in
	 * onCreate.
	 */
	private PopupWindow popupChooseAge, popupChooseRecruitmentType,
			popupChooseLocation, popupMultiFunction, popupNature;
	ListView lvChooseAge, lvChooseRecruitmentType, lvChooseLocation,
			lvMultiFunction, lvNature;
	private ChooseAgeAdapter chooseAgeAdapter;
	/**
	 * Content views inflated once in onCreate and passed to the PopupWindows when they are first
	 * built.
	 */
	private View viewPopupChooseAge, viewPopupChooseWorkExperience,
			viewPopupChooseRecruitmentType, viewPopupChooseLocation;
	/**
	 * viewMultiFunction and viewNature inflate the same layout as separate instances, so the
	 * settlement and work nature popups each have their own list.
	 */
	private View viewMultiFunction, viewNature;
	@ViewInject(R.id.pro_linkman)
	EditText linkman;// 联系人
	@ViewInject(R.id.pro_phone)
	EditText phone;// 联系电话

	/**
	 * Lists last returned by the server, kept so each adapter and its row listener index the same
	 * data.
	 */
	private List<RecruitmentTypeEntity> recruitmentTypeEntities;
	private List<JobPropertyEntity> jobPropertyEntities;
	private List<SettlementTypeEntity> settlementTypeEntities;
	protected RecruitmentTypeAdapter adapterRecruitmentType;
	/**
	 * Adapters are replaced on every successful fetch; the row listeners always call getItem on
	 * whichever adapter is current.
	 */
	public WorkExperienceTypeAdapter adapterWorkExperienceType;
	public LocationAdapter locationAdapter;
	public LocationCityAdapter locationCityAdapter;
	public LocationAreaAdapter locationAreaAdapter;
	public SettlementTypeAdapter settlementTypeAdapter;
	private JobPropertyAdapter jobPropertyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provision);
		// Must follow setContentView, because injection looks up the annotated ids in the content
		// layout.
		ViewUtils.inject(this);
		setTitle("发布供应");

		viewPopupChooseAge = LayoutInflater.from(this).inflate(
				R.layout.pop_choose_age, null);
		lvChooseAge = (ListView) viewPopupChooseAge
				.findViewById(R.id.lv_choose_age);
		lvChooseAge.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// chooseAgeAdapter is set in getServiceDateChooseAge before the popup is shown, so
				// a tap always finds an adapter here.
				ChooseAgeEntity ageEntity = (ChooseAgeEntity) chooseAgeAdapter
						.getItem(position);
				// Dismissing restores the window alpha through the listener that
				// createPopupChooseAge installs.
				popupChooseAge.dismiss();
				tvChooseAge.setText(ageEntity.age);
				tvChooseAgeId = ageEntity.id;
			}
		});

		viewPopupChooseRecruitmentType = LayoutInflater.from(this).inflate(
				R.layout.pop_choose_recruitment_type, null);
		lvChooseRecruitmentType = (ListView) viewPopupChooseRecruitmentType
				.findViewById(R.id.lv_choose_recruitment_type);
		lvChooseRecruitmentType.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the row from the recruitment type adapter and stores the type label and
				// its id.
				RecruitmentTypeEntity recruitmentTypeEntity = (RecruitmentTypeEntity) adapterRecruitmentType
						.getItem(position);
				popupChooseRecruitmentType.dismiss();
				proType.setText(recruitmentTypeEntity.type);
				proTypeId = recruitmentTypeEntity.id;
			}
		});

		viewMultiFunction = LayoutInflater.from(this).inflate(
				R.layout.pop_multi_function, null);
		lvMultiFunction = (ListView) viewMultiFunction
				.findViewById(R.id.lv_multi_function);
		lvMultiFunction.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions count over the settlement list after its first entry was removed in
				// getServiceDataSettlement.
				SettlementTypeEntity settlementTypeEntity = (SettlementTypeEntity) settlementTypeAdapter
						.getItem(position);
				popupMultiFunction.dismiss();
				youXiaoNumber.setText(settlementTypeEntity.settlement);
				youXiaoNumberId = settlementTypeEntity.id;
			}
		});
		viewPopupChooseWorkExperience = LayoutInflater.from(this).inflate(
				R.layout.pop_choose_work_experience, null);
		lvChooseWorkExperience = (ListView) viewPopupChooseWorkExperience
				.findViewById(R.id.lv_choose_work_experience);
		lvChooseWorkExperience.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Fills workSuffer with the year label and keeps the row id for the experience
				// parameter.
				WorkExperienceType workExperienceType = (WorkExperienceType) adapterWorkExperienceType
						.getItem(position);
				popupWorkExperience.dismiss();
				workSuffer.setText(workExperienceType.year);
				workExperienceTypeId = workExperienceType.id;
			}
		});
		// Inflates pop_multi_function a second time to give work nature its own list view.
		viewNature = LayoutInflater.from(this).inflate(
				R.layout.pop_multi_function, null);
		lvNature = (ListView) viewNature.findViewById(R.id.lv_multi_function);
		lvNature.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JobPropertyEntity jobPropertyEntity = (JobPropertyEntity) jobPropertyAdapter
						.getItem(position);
				popupNature.dismiss();
				proWorkNature.setText(jobPropertyEntity.property);
				proWorkNatureId = jobPropertyEntity.id;
			}
		});

		viewPopupChooseLocation = LayoutInflater.from(this).inflate(
				R.layout.pop_choose_location, null);
		lvChooseLocation = (ListView) viewPopupChooseLocation
				.findViewById(R.id.lv_choose_location);
		lvChooseLocation.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The same ListView holds province, city or area rows, depending on
				// clickLocationStatus. For example, after a tap on the city field it is "2", so
				// position 0 is read as the first City of the chosen province.
				if (clickLocationStatus.equals("1")) {
					// A new province invalidates the earlier city and area, so their ids and
					// labels are cleared. The area chooser then stays closed until a city is
					// picked again, and that pick replaces the area list.
					cityId = null;
					areaId = null;
					tvChooseCity.setText("");
					tvChooseArea.setText("");
					LocationEntity data = (LocationEntity) locationAdapter
							.getItem(position);
					// Keeps this province's cities as the source for the next level.
					citys = data.region;
					tvChooseProvince.setText(data.area_name);
					provinceId = data.area_id;
				} else if (clickLocationStatus.equals("2")) {
					// A new city invalidates only the area, so the province stays as chosen.
					areaId = null;
					tvChooseArea.setText("");
					City data = (City) locationCityAdapter.getItem(position);
					areas = data.regions;
					tvChooseCity.setText(data.area_name);
					cityId = data.area_id;
				} else if (clickLocationStatus.equals("3")) {
					Area data = (Area) locationAreaAdapter.getItem(position);
					tvChooseArea.setText(data.area_name);
					areaId = data.area_id;
				}
				// Closes the popup after a pick at any level, which also undims the window.
				popupChooseLocation.dismiss();
			}
		});
	}

	/**
	 * Requests the age ranges on every tap. The list is filled and the popup shown from the
	 * success callback, so the popup appears only after a reply. Unlike the other fetches, this
	 * one uses resultCode without checking response.code.
	 */
	public void getServiceDateChooseAge() {// 获取年龄段
		new HttpPost<GsonObjModel<List<ChooseAgeEntity>>>(
				"/service/index.php?controller=jb_age&action=list",
				ProvisionActivity.this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<List<ChooseAgeEntity>> response, String result) {
				List<ChooseAgeEntity> chooseAgeEntities = response.resultCode;
				chooseAgeAdapter = new ChooseAgeAdapter(
						ProvisionActivity.this, chooseAgeEntities);
				lvChooseAge.setAdapter(chooseAgeAdapter);
				createPopupChooseAge();
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
			}
		};
	}

	/**
	 * Declared here, away from the other fields; wired in onCreate and shown by
	 * createPopupWorkExperience.
	 */
	ListView lvChooseWorkExperience;
	private PopupWindow popupWorkExperience;

	/**
	 * Only a success code builds the experience adapter and opens its popup; any other reply shows
	 * nothing.
	 */
	private void getServiceDataChooseWorkExperience() {
		new HttpPost<GsonObjModel<List<WorkExperienceType>>>(
				"/service/index.php?controller=recruit_job_experience&action=list",
				ProvisionActivity.this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<List<WorkExperienceType>> response,
					String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					List<WorkExperienceType> workExperienceTypes = response.resultCode;
					adapterWorkExperienceType = new WorkExperienceTypeAdapter(
							ProvisionActivity.this, workExperienceTypes);
					lvChooseWorkExperience
							.setAdapter(adapterWorkExperienceType);
					createPopupWorkExperience();
				}

			}

			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
			};
		};
	}

	/**
	 * Keeps the list in recruitmentTypeEntities and rebuilds the adapter each time the type field
	 * is tapped.
	 */
	private void getServiceDataRecruitmentType() {
		new HttpPost<GsonObjModel<List<RecruitmentTypeEntity>>>(// 选择招聘类型业务类型
				"/service/index.php?controller=recruit_type&action=list",
				ProvisionActivity.this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<List<RecruitmentTypeEntity>> response,
					String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					recruitmentTypeEntities = response.resultCode;
					adapterRecruitmentType = new RecruitmentTypeAdapter(
							mContext, recruitmentTypeEntities);
					lvChooseRecruitmentType
							.setAdapter(adapterRecruitmentType);
					createPopupRecruitmentType();
				}
			};

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
			}

		};
	}

	/**
	 * Compares the code case-sensitively, unlike the location and experience fetches. Its error
	 * callback is empty, so a failed request shows nothing.
	 */
	public void getServiceDataJobNature() {
		new HttpPost<GsonObjModel<List<JobPropertyEntity>>>(// 选择工作性质业务类型
				"/service/index.php?controller=recruit_property&action=list",
				ProvisionActivity.this) {

			@Override
			public void onParseSuccess(
					GsonObjModel<List<JobPropertyEntity>> response,
					String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					jobPropertyEntities = response.resultCode;
					jobPropertyAdapter = new JobPropertyAdapter(mContext,
							jobPropertyEntities);
					lvNature.setAdapter(jobPropertyAdapter);
					createPopupNature();
				}
			};

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {

			}

		};
	}

	/**
	 * Fetches the settlement types on every tap and shows them below the settlement field.
	 */
	public void getServiceDataSettlement() {// 查找结算类型业务类型
		new HttpPost<GsonObjModel<List<SettlementTypeEntity>>>(
				"/service/index.php?controller=recruit_settlement&action=list",
				ProvisionActivity.this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<List<SettlementTypeEntity>> response,
					String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					settlementTypeEntities = response.resultCode;
					// Drops the first entry of each fresh reply, so the popup lists entries from
					// the second onward, and the row listener's positions count from there.
					settlementTypeEntities.remove(0);
					settlementTypeAdapter = new SettlementTypeAdapter(mContext,
							settlementTypeEntities);
					lvMultiFunction.setAdapter(settlementTypeAdapter);
					createPopupMultiFunction();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
			}
		};
	}

	/**
	 * Called only while data is null. The success callback stores the provinces in data, which
	 * myClick reuses on later taps.
	 */
	private void getServiceDataLocation() {// 获取地区
		new HttpPost<GsonObjModel<List<LocationEntity>>>(
				"/service/index.php?controller=region",
				ProvisionActivity.this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<List<LocationEntity>> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					// Qualified so the reply lands in the activity's data field that myClick
					// checks.
					ProvisionActivity.this.data = response.resultCode;
					locationAdapter = new LocationAdapter(
							ProvisionActivity.this, ProvisionActivity.this.data);
					lvChooseLocation.setAdapter(locationAdapter);
					createPopupChooseLocation();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
			}
		};
	}

	@OnClick(value = { R.id.choose_age, R.id.pro_type, R.id.ib_youxiaoNumber, R.id.tv_issue_supply,
			R.id.tv_edit, R.id.pro_workSuffer, R.id.pro_workNature, R.id.tv_choose_province, R.id.tv_choose_city,
			R.id.tv_choose_area })
	public void myClick(View v) {// 按钮点击事件统一管理
		switch (v.getId()) {
		case R.id.tv_choose_province:// 选择省
			// Set before the fetch, so the row listener reads province rows even when the popup
			// opens later from the async callback.
			clickLocationStatus = "1";
			if (data == null) {
				getServiceDataLocation();
			} else {
				locationAdapter = new LocationAdapter(this, data);
				lvChooseLocation.setAdapter(locationAdapter);
				createPopupChooseLocation();
			}
			break;
		case R.id.tv_choose_city:
			// Without a province there is no city list, so a toast asks for one and the popup
			// stays closed.
			if (provinceId == null) {
				DlgUtil.showToastMessage(this, "请选择省份");
			} else {
				clickLocationStatus = "2";
				// A new adapter on each tap, since citys changes with every province pick.
				locationCityAdapter = new LocationCityAdapter(this, citys);
				lvChooseLocation.setAdapter(locationCityAdapter);
				createPopupChooseLocation();
			}
			break;
		case R.id.tv_choose_area:
			// Same guard one level down: the area list only exists once a city has been picked.
			if (cityId == null) {
				DlgUtil.showToastMessage(this, "请选择城市");
			} else {
				clickLocationStatus = "3";
				locationAreaAdapter = new LocationAreaAdapter(this, areas);
				lvChooseLocation.setAdapter(locationAreaAdapter);
				createPopupChooseLocation();
			}

			break;
		case R.id.ib_youxiaoNumber:// 选择结算类型
			getServiceDataSettlement();
			break;
		case R.id.choose_age:
			getServiceDateChooseAge();
			break;
		case R.id.pro_type:// 选择招聘类型
			getServiceDataRecruitmentType();
			break;
		case R.id.pro_workNature:// 选择工作性质
			getServiceDataJobNature();
			break;
		case R.id.pro_workSuffer:// 选择工作经验
			getServiceDataChooseWorkExperience();
			break;
		case R.id.tv_issue_supply:// 发布供应
			commitServiceDataNewSupply();
			break;
		}
	}

	/**
	 * Builds the popup on the first call, with outside touch and focus enabled, and sets a
	 * background drawable so a touch outside can close it. On each call it dims the activity
	 * window to half alpha and restores full alpha when the popup is dismissed.
	 */
	private void createPopupChooseLocation() {
		if (popupChooseLocation == null) {
			popupChooseLocation = new PopupWindow(viewPopupChooseLocation,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, false);
			popupChooseLocation.setBackgroundDrawable(new BitmapDrawable());
			popupChooseLocation.setOutsideTouchable(true);
			popupChooseLocation.setFocusable(true);
		}
		// params is the window's attribute object. The dismiss listener captures it and is
		// replaced on each call, so the latest params is the one restored to alpha 1.
		final WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(
				params);
		popupChooseLocation
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						params.alpha = 1f;
						getWindow().setAttributes(
								params);
					}
				});
		// Shows only when the content view has no parent, that is, when the popup is not already
		// on screen, so a repeated tap does not show it twice.
		if (viewPopupChooseLocation != null
				&& viewPopupChooseLocation.getParent() == null) {
			popupChooseLocation.showAtLocation(viewPopupChooseLocation,
					Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Same build-once, dim-and-restore setup as the location popup, anchored below the age field.
	 */
	private void createPopupChooseAge() {
		if (popupChooseAge == null) {
			popupChooseAge = new PopupWindow(viewPopupChooseAge,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, false);
			popupChooseAge.setBackgroundDrawable(new BitmapDrawable());
			popupChooseAge.setOutsideTouchable(true);
			popupChooseAge.setFocusable(true);
		}
		final WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(
				params);
		popupChooseAge.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(
						params);
			}
		});
		popupChooseAge.showAsDropDown(tvChooseAge);
	}

	/**
	 * Same setup for the experience list, dropped below the experience field.
	 */
	private void createPopupWorkExperience() {
		if (popupWorkExperience == null) {
			popupWorkExperience = new PopupWindow(
					viewPopupChooseWorkExperience,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, false);
			popupWorkExperience.setBackgroundDrawable(new BitmapDrawable());
			popupWorkExperience.setOutsideTouchable(true);
			popupWorkExperience.setFocusable(true);
		}
		final WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(
				params);
		popupWorkExperience
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						params.alpha = 1f;
						getWindow().setAttributes(
								params);
					}
				});
		popupWorkExperience.showAsDropDown(workSuffer);
	}

	/**
	 * Same setup for the recruitment type list, dropped below the type field.
	 */
	private void createPopupRecruitmentType() {
		if (popupChooseRecruitmentType == null) {
			popupChooseRecruitmentType = new PopupWindow(
					viewPopupChooseRecruitmentType,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, false);
			popupChooseRecruitmentType.setBackgroundDrawable(new BitmapDrawable());
			popupChooseRecruitmentType.setOutsideTouchable(true);
			popupChooseRecruitmentType.setFocusable(true);
		}
		final WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(
				params);
		popupChooseRecruitmentType
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						params.alpha = 1f;
						getWindow().setAttributes(
								params);
					}
				});
		popupChooseRecruitmentType.showAsDropDown(proType);
	}

	/**
	 * Same setup for the work nature list.
	 */
	private void createPopupNature() {
		if (popupNature == null) {
			popupNature = new PopupWindow(viewNature,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, false);
			popupNature.setBackgroundDrawable(new BitmapDrawable());
			popupNature.setOutsideTouchable(true);
			popupNature.setFocusable(true);
		}
		final WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(
				params);
		popupNature.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(
						params);
			}
		});
		// Centered in the window rather than dropped below its field.
		popupNature.showAtLocation(viewNature, Gravity.CENTER, 0, 0);
	}

	/**
	 * Same setup for the settlement list, dropped below the settlement field.
	 */
	private void createPopupMultiFunction() {
		if (popupMultiFunction == null) {
			popupMultiFunction = new PopupWindow(viewMultiFunction,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, false);
			popupMultiFunction.setBackgroundDrawable(new BitmapDrawable());
			popupMultiFunction.setOutsideTouchable(true);
			popupMultiFunction.setFocusable(true);
		}
		final WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(
				params);
		popupMultiFunction
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						params.alpha = 1f;
						getWindow().setAttributes(
								params);
					}
				});
		popupMultiFunction.showAsDropDown(youXiaoNumber);
	}

	/**
	 * Validates in a fixed order and stops at the first gap with a toast naming it. For example,
	 * with a name and a people count filled but the number field empty, only the number toast
	 * shows and no request is made. The request is built and posted only when every check passes.
	 */
	public void commitServiceDataNewSupply() {
		RequestParams params = new RequestParams();
		if (provisionName.getText().toString().trim().equals("")) {// 名称
			DlgUtil.showToastMessage(this, "名称不能为空");
		} else if (provisionPeopleNumber.getText().toString().trim()
				.equals("")) {// 人数
			DlgUtil.showToastMessage(this, "人数不能为空");
		} else if (validNumber.getText().toString().trim().equals("")) {// 有效数字
			DlgUtil.showToastMessage(this, "请填写有效数字");
		} else {
			// The chosen ids are checked after the three text fields. Work experience and the
			// situation text are not checked, so they are sent as they stand.
			if (youXiaoNumberId == null) {
				DlgUtil.showToastMessage(this, "请选择结算类型");
			} else if (proTypeId == null) {
				DlgUtil.showToastMessage(this, "请选择供应类型");
			} else if (proWorkNatureId == null) {
				DlgUtil.showToastMessage(this, "请选择工作性质");
			} else if (linkman.getText().toString().trim().equals("")) {// 联系人
				DlgUtil.showToastMessage(this, "请填写联系人");
			} else if (tvChooseAgeId == null) {
				DlgUtil.showToastMessage(this, "请选择年龄段");
			} else if (provinceId == null || cityId == null || areaId == null) {
				DlgUtil.showToastMessage(this, "省市区地址不能为空");
			} else if (phone.getText().toString().trim().equals("")) {
				DlgUtil.showToastMessage(this, "请填写联系人电话");
			} else {
				// Token and user id come from the stored login and are sent along with the form
				// fields.
				params.addBodyParameter("token", LoginInfo.getToken());
				params.addBodyParameter("uid", LoginInfo.getUserID());
				params.addBodyParameter("supply_name", provisionName.getText()
						.toString().trim());
				params.addBodyParameter("supply_number",
						provisionPeopleNumber.getText().toString().trim());
				params.addBodyParameter("supply_money", validNumber.getText()
						.toString().trim());
				// Each chosen field is sent as its id, not its visible label.
				params.addBodyParameter("supply_age", tvChooseAgeId);
				params.addBodyParameter("supply_settlement", youXiaoNumberId);
				params.addBodyParameter("supply_type", proTypeId);
				params.addBodyParameter("supply_property", proWorkNatureId);
				params.addBodyParameter("supply_experience",
						workExperienceTypeId);
				params.addBodyParameter("supply_situation", peopleCondition
						.getText().toString().trim());
				params.addBodyParameter("supply_contacts", linkman.getText()
						.toString().trim());
				params.addBodyParameter("supply_phone", phone.getText()
						.toString().trim());
				// region_a, region_b and region_c carry the province, city and area ids in that
				// order.
				params.addBodyParameter("region_a", provinceId);
				params.addBodyParameter("region_b", cityId);
				params.addBodyParameter("region_c", areaId);
				new HttpPost<GsonObjModel<String>>(
						"/service/index.php?controller=user_supply&action=sub",
						params, this) {

					@Override
					public void onParseSuccess(
							GsonObjModel<String> response, String result) {
						// On a success code the activity closes and a toast confirms the post. Any
						// other code leaves the form open with no message, and the error callback
						// ignores parse errors.
						if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
							ProvisionActivity.this.finish();
							DlgUtil.showToastMessage(mContext, "发布成功。");
						}

					}

					@Override
					public void onParseError(GsonObjModel<String> response,
							String result) {
					}

				};
			}
		}
	}
}
