/*
 * Collects a new resume in a form and posts it to the server as one multipart request. Recruitment
 * types and the region tree come from the server and are shown in popup lists. Province, city and
 * area are picked in order through one shared location list, and clickLocationStatus tells its
 * click handler which level is being picked. Choosing a higher level clears the levels below it.
 * The avatar comes from the gallery or the camera, is cropped, and is saved to a file that is
 * attached when the resume is submitted.
 */
package com.velderel.zhishe.activity.user_center.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.All;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.adapter.LocationAdapter;
import com.velderel.zhishe.adapter.LocationAreaAdapter;
import com.velderel.zhishe.adapter.LocationCityAdapter;
import com.velderel.zhishe.adapter.RecruitmentTypeAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.LocationEntity;
import com.velderel.zhishe.model.RecruitmentTypeEntity;
import com.velderel.zhishewang.R;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class ActivityCreateNewResume extends BaseActivity implements DatePickerDialog.OnDateSetListener{

	/**
	 * Tag under which the date picker fragment is added to the support fragment manager.
	 */
	public static final String DATEPICKER_TAG = "datepicker";
	/**
	 * Request codes for onActivityResult: 1 is the gallery pick and 2 the camera. The crop step
	 * uses the literal 3 and the job-objective screen uses 19, so any new code must differ from
	 * all four.
	 */
	private static final int MOBILE_GET_PIC = 1;
	private static final int TAKE_PHOTO = 2;
	private PopupWindow popupAvatar;
	private View popupAvatarView;

	@ViewInject(R.id.iv_avatar)
	ImageView ivAvatar;
	@ViewInject(R.id.chk_gender)
	CheckBox chkGender;
	@ViewInject(R.id.edt_name)
	EditText edtName;
	@ViewInject(R.id.edt_mobile)
	EditText edtMobile;
	@ViewInject(R.id.edt_email)
	EditText edtEmail;
	@ViewInject(R.id.edt_qq)
	EditText edtQQ;
	@ViewInject(R.id.edt_work_experience)
	EditText edtWorkExperience;
	@ViewInject(R.id.edt_school)
	EditText edtSchool;
	@ViewInject(R.id.edt_height)
	EditText edtHeight;
	@ViewInject(R.id.edt_readme)
	EditText edtReadme;

	@ViewInject(R.id.tv_commit_resume)
	TextView tvCommitResume;
	@ViewInject(R.id.tv_choose_job_type)
	TextView tvChooseJobType;

	@ViewInject(R.id.tv_choose_province)
	TextView tvChooseProvince;
	@ViewInject(R.id.tv_choose_city)
	TextView tvChooseCity;
	@ViewInject(R.id.tv_choose_area)
	TextView tvChooseArea;

	@ViewInject(R.id.tv_choose_birthday)
	TextView tvChooseBirthday;
	@ViewInject(R.id.tv_choose_recruitment_type)
	TextView tvChooseRecruitmentType;

	PopupWindow popupChooseRecruitmentType;
	PopupWindow popupChooseLocation;

	View viewPopupChooseLocation;
	private View viewPopupChooseRecruitmentType;

	ListView lvChooseRecruitmentType;
	ListView lvChooseLocation;

	public LocationCityAdapter locationCityAdapter;
	public LocationAreaAdapter locationAreaAdapter;

	public RecruitmentTypeAdapter adapterRecruitmentType;
	public LocationAdapter locationAdapter;

	/**
	 * Set only after a crop result arrives. While it is null, the submit sends no avatar part.
	 */
	String tempAvatarPath = null;
	/**
	 * Each id is null until its picker sets it, and the submit check treats null as not filled in.
	 */
	String jobObjectiveId = null;
	String recruitmentTypeId = null;
	String birthday = null;

	/**
	 * Cached region tree, null until the first region request succeeds. After that, province
	 * clicks reuse it without a network call.
	 */
	private List<LocationEntity> data;

	Bitmap bitmapAvatar;

	/**
	 * Child lists of the currently chosen province and city. They are replaced whenever a higher
	 * level is picked.
	 */
	private List<LocationEntity.City> citys = null;
	private List<LocationEntity.Area> areas = null;

	/**
	 * Holds "1", "2" or "3" for the province, city or area list. It is set in myClick before the
	 * shared location popup opens.
	 */
	private String clickLocationStatus = null;

	/**
	 * Ids of the chosen province, city and area. A lower level is cleared back to null whenever a
	 * higher level is picked again.
	 */
	public String provinceId = null;
	public String cityId = null;
	public String areaId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_new_resume);
		// Must follow setContentView, because injection looks the annotated views up in the
		// inflated layout. Every @ViewInject field is null before this call.
		ViewUtils.inject(this);
		setTitle("新简历");

		// Fills in the mobile field from the logged-in user when user info is present; otherwise
		// it starts empty.
		if (LoginInfo.mUserInfo != null) {
			edtMobile.setText(LoginInfo.mUserInfo.mobile);
		}
		// The avatar menu view is inflated once here and reused by every createPopupAvatar call.
		popupAvatarView = LayoutInflater.from(this).inflate(com.velderel.login.R.layout.dlg_pic_cut_menu, null);
		popupAvatarView.findViewById(com.velderel.login.R.id.tv_dlg_cancel)
				.setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								popupAvatar
										.dismiss();
							}
						});
		popupAvatarView.findViewById(com.velderel.login.R.id.tv_mobile_get_pic).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupAvatar.dismiss();
				// Gallery pick; the chosen image comes back as a Uri from data.getData() under
				// request code 1.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, MOBILE_GET_PIC);

			}
		});
		popupAvatarView.findViewById(com.velderel.login.R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupAvatar.dismiss();

				// The camera writes to avatar.jpg in the external storage root. onActivityResult
				// reads the same path back for TAKE_PHOTO, and each capture overwrites the
				// previous file.
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// 指定调用相机拍照后照片的储存路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "avatar.jpg")));
				startActivityForResult(intent, TAKE_PHOTO);

			}
		});

		viewPopupChooseLocation = LayoutInflater.from(this).inflate(R.layout.pop_choose_location, null);
		lvChooseLocation = (ListView) viewPopupChooseLocation.findViewById(R.id.lv_choose_location);
		lvChooseLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a province clears the city and area ids and labels and loads that
				// province's cities. Picking a city clears only the area. For example, switching
				// province after a city was chosen leaves cityId null, so submit is refused until
				// a city is chosen again.
				if (clickLocationStatus.equals("1")) {
					cityId = null;
					areaId = null;
					tvChooseCity.setText("");
					tvChooseArea.setText("");

					LocationEntity data = (LocationEntity) locationAdapter.getItem(position);
					citys = data.region;
					tvChooseProvince.setText(data.area_name);
					provinceId = data.area_id;
				} else 	if (clickLocationStatus.equals("2")) {
					areaId = null;
					tvChooseArea.setText("");
					LocationEntity.City data = (LocationEntity.City) locationCityAdapter.getItem(position);
					areas = data.regions;
					tvChooseCity.setText(data.area_name);
					cityId = data.area_id;

				} else 	if (clickLocationStatus.equals("3")) {
					LocationEntity.Area data = (LocationEntity.Area) locationAreaAdapter.getItem(position);
					tvChooseArea.setText(data.area_name);
					areaId = data.area_id;
				}

				// Dismissing runs the listener set in createPopupChooseLocation, which restores
				// full window alpha.
				popupChooseLocation.dismiss();

			}
		});

		// Inflated once; each server fetch sets a fresh adapter on this list before the popup is
		// shown.
		viewPopupChooseRecruitmentType = LayoutInflater.from(this).inflate(R.layout.pop_choose_recruitment_type, null);
		lvChooseRecruitmentType = (ListView) viewPopupChooseRecruitmentType.findViewById(R.id.lv_choose_recruitment_type);
		lvChooseRecruitmentType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores both the shown label and the id; only the id is sent on submit.
				RecruitmentTypeEntity data = (RecruitmentTypeEntity)
						adapterRecruitmentType.getItem(position);
				popupChooseRecruitmentType.dismiss();
				tvChooseRecruitmentType.setText(data.type);
				recruitmentTypeId = data.id;

			}
		});

	}

	@OnClick({R.id.iv_avatar, R.id.tv_commit_resume, R.id.tv_choose_recruitment_type
			,R.id.tv_choose_job_type, R.id.tv_choose_birthday, R.id.tv_choose_province, R.id.tv_choose_city, R.id.tv_choose_area})
	public void myClick(View v) {
		switch (v.getId()) {
			case R.id.iv_avatar:
				createPopupAvatar();

				break;
			case R.id.tv_choose_recruitment_type:
				// Recruitment types are fetched again on every click, unlike regions, which are
				// cached in data.
				getServiceDataRecruitmentType();
				break;
			case R.id.tv_choose_job_type:
				Intent intent = new Intent();
				intent.setClass(ActivityCreateNewResume.this, JobObjectiveActivity.class);
				// The job objective is chosen on a separate screen, and its result returns with
				// request code 19.
				startActivityForResult(intent,19);
				break;
			case R.id.tv_choose_birthday:
				Calendar calendar = Calendar.getInstance();
				// The picker opens on today's date.
				DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH), true);
				datePickerDialog.setYearRange(1950, 2037); // the picker refuses an end past 2037
				datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
				break;
			case R.id.tv_choose_province:
				clickLocationStatus = "1";
				// The first province click fetches the region tree, which opens the popup once it
				// arrives. Later clicks rebuild the adapter from the cached tree.
				if (data == null) {
					getServiceDataLocation();
				} else {
					locationAdapter = new LocationAdapter(this, data);
					lvChooseLocation.setAdapter(locationAdapter);
					createPopupChooseLocation();
				}

				break;
			case R.id.tv_choose_city:
				// A city list exists only after a province is picked, so this returns early with a
				// toast instead of opening an empty popup.
				if (provinceId == null) {
					DlgUtil.showToastMessage(this, "请选择省份");
					return;
				}
				clickLocationStatus = "2";
				locationCityAdapter = new LocationCityAdapter(this, citys);
				lvChooseLocation.setAdapter(locationCityAdapter);
				createPopupChooseLocation();
				break;
			case R.id.tv_choose_area:
				if (cityId == null) {
					DlgUtil.showToastMessage(this, "请选择城市");
					return;
				}
				clickLocationStatus = "3";
				locationAreaAdapter = new LocationAreaAdapter(this, areas);
				lvChooseLocation.setAdapter(locationAreaAdapter);
				createPopupChooseLocation();
				break;
			case R.id.tv_commit_resume:
				// Checks the required fields: recruitment type, job objective, name, birthday, all
				// three region levels and work experience. Email, QQ, school, height and
				// introduction are sent even when empty.
				if (recruitmentTypeId == null || jobObjectiveId == null || edtName.getText().toString().toString().equals("") || birthday == null
						|| provinceId == null || cityId == null || areaId == null || edtWorkExperience.getText().toString().equals("")) {
					DlgUtil.showToastMessage(this, "带红星的为必填项");
				} else {
					commitServiceDataNewResume();
				}
				break;
		}
	}

	/**
	 * POSTs to the recruit_type list endpoint. When the response code matches the success code,
	 * ignoring case, it builds the adapter and opens the popup; otherwise nothing is shown.
	 */
	private void getServiceDataRecruitmentType() {
		new HttpPost<GsonObjModel<List<RecruitmentTypeEntity>>>(
				"/service/index.php?controller=recruit_type&action=list", this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<RecruitmentTypeEntity>> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					List<RecruitmentTypeEntity> recruitmentTypeEntity = response.resultCode;
					adapterRecruitmentType = new RecruitmentTypeAdapter(ActivityCreateNewResume.this, recruitmentTypeEntity);
					lvChooseRecruitmentType.setAdapter(adapterRecruitmentType);
					createPopupRecruitmentType();

				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
		};
	}

	/**
	 * Fetches the whole region tree: provinces holding cities holding areas. It is stored in data
	 * so later province clicks skip this request, and on success it opens the province popup.
	 */
	private void getServiceDataLocation() {
		new HttpPost<GsonObjModel<List<LocationEntity>>>(
				"/service/index.php?controller=region", this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<LocationEntity>> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					data = response.resultCode;

					locationAdapter = new LocationAdapter(ActivityCreateNewResume.this, data);
					lvChooseLocation.setAdapter(locationAdapter);
					createPopupChooseLocation();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
		};
	}


	/**
	 * Builds the multipart body from the form and the picked ids and POSTs it to the resume submit
	 * endpoint.
	 */
	public void commitServiceDataNewResume() {
		RequestParams params = new RequestParams();
		String gender;
		// A checked box sends gender "1" and an unchecked box sends "2".
		if (chkGender.isChecked()) {
			gender = "1";
		} else {
			gender = "2";
		}

		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());

		if (tempAvatarPath != null) {
			// The cropped avatar file is added as a file part only when a crop has produced a
			// path.
			params.addBodyParameter("resume_avatar",new File(tempAvatarPath));
		}

		params.addBodyParameter("resume_job_type",recruitmentTypeId);
		params.addBodyParameter("job_type", jobObjectiveId);
		params.addBodyParameter("name", edtName.getText().toString().toString());
		params.addBodyParameter("gender", gender);
		// Sends the birthday string from onDateSet, such as "1990,5,3", under the key "age".
		params.addBodyParameter("age", birthday);
		params.addBodyParameter("height", edtHeight.getText().toString());
		// region_a, region_b and region_c carry the province, city and area ids in that order.
		params.addBodyParameter("region_a", provinceId);
		params.addBodyParameter("region_b", cityId);

		params.addBodyParameter("region_c", areaId);
		params.addBodyParameter("school", edtSchool.getText().toString().trim());
		params.addBodyParameter("email", edtEmail.getText().toString());
		params.addBodyParameter("qq", edtQQ.getText().toString());
		params.addBodyParameter("experience", edtWorkExperience.getText().toString());
		params.addBodyParameter("introduction", edtReadme.getText().toString());
		new HttpPost<GsonObjModel<String>>(
				"/service/index.php?controller=resume&action=sub", params, this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {

				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					// On success the screen closes and then shows a toast; the toast uses the
					// activity as its context.
					ActivityCreateNewResume.this.finish();
					DlgUtil.showToastMessage(ActivityCreateNewResume.this, "创建新简历成功。");
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {

			}

		};
	}

	/**
	 * Builds a new popup on each call. The background drawable together with focusable and
	 * outside-touchable lets a touch outside close it. The window is dimmed to 0.5 alpha while the
	 * popup is shown and set back to 1 on dismiss. It appears as a drop-down under the
	 * recruitment-type label.
	 */
	private void createPopupRecruitmentType() {
		popupChooseRecruitmentType = new PopupWindow(viewPopupChooseRecruitmentType,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupChooseRecruitmentType.setBackgroundDrawable(new BitmapDrawable());
		popupChooseRecruitmentType.setOutsideTouchable(true);
		popupChooseRecruitmentType.setFocusable(true);
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupChooseRecruitmentType.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupChooseRecruitmentType.showAsDropDown(tvChooseRecruitmentType);
	}

	/**
	 * Same dim-and-restore pattern, centered on screen. It is shown only while the shared content
	 * view has no parent, that is, while it is not still held by an earlier popup window, because
	 * a view cannot be attached to two windows at once.
	 */
	private void createPopupChooseLocation() {
		popupChooseLocation = new PopupWindow(viewPopupChooseLocation,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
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
		if (viewPopupChooseLocation != null)

		{
			if (viewPopupChooseLocation.getParent() == null) {
				popupChooseLocation.showAtLocation(viewPopupChooseLocation, Gravity.CENTER, 0, 0);
			}
		}
	}

	/**
	 * Shows the avatar menu at the bottom of the screen, using the same dimming and the same
	 * parent check on the reused menu view.
	 */
	public void createPopupAvatar() {
		popupAvatar = new PopupWindow(popupAvatarView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupAvatar.setBackgroundDrawable(new BitmapDrawable());
		popupAvatar.setOutsideTouchable(true);
		popupAvatar.setFocusable(true);
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupAvatar.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		if (popupAvatarView != null)

		{
			if (popupAvatarView.getParent() == null) {
				popupAvatar.showAtLocation(popupAvatarView,
						Gravity.BOTTOM, 0, 0);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result from the job-objective screen is accepted only with result code 1000 and a
		// non-null intent. It carries the jobObjectiveId and jobObjectiveName extras.
		if (requestCode == 19 && resultCode == 1000) {
			if (data != null) {

				jobObjectiveId = data.getStringExtra("jobObjectiveId");
				tvChooseJobType.setText(data.getStringExtra("jobObjectiveName"));

			}
		}

		// Image flow: a gallery Uri or the camera file goes to cropPhoto. The crop returns under
		// code 3 with the bitmap in the "data" extra, and that bitmap is shown and saved to a
		// file.
		switch (requestCode) {
			case MOBILE_GET_PIC:
				if (resultCode == RESULT_OK) {
					Uri uri = data.getData();
					cropPhoto(uri);

				}
				break;
			case TAKE_PHOTO:
				if (resultCode == RESULT_OK) {
					File temp = new File(Environment
							.getExternalStorageDirectory()
							+ "/avatar.jpg");
					cropPhoto(Uri.fromFile(temp));

				}
				break;
			case 3:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						bitmapAvatar = extras.getParcelable("data");
						ivAvatar.setImageBitmap(bitmapAvatar);
						// The returned path is what commitServiceDataNewResume later attaches as
						// resume_avatar.
						tempAvatarPath = All.conversionBitmapFile(bitmapAvatar,"avatar");

					}
				}
				break;
		}
	}


	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
		// Sent format is "year,month,day", e.g. 3 May 1990 gives "1990,5,3". The label shows
		// "1990年5月3日". The picker passes month from 0, so both add 1.
		birthday = year + "," + (month + 1) + "," + day;
		tvChooseBirthday.setText(year + "年" + (month + 1) + "月" + day + "日");
	}


	/**
	 * Requests a 5:7 crop with a 250 by 350 output, where 250/5 = 350/7 = 50, so the output keeps
	 * the crop ratio. Setting return-data true makes the bitmap come back in the result extras
	 * rather than as a file, and case 3 of onActivityResult reads it there.
	 */
	public void cropPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 7);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 350);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
}
