/*
 * Edits an existing resume named by the "resumeId" intent extra: onCreate builds the popups and
 * requests the resume details, showResumeDetails fills the form, and commitServiceDataNewResume
 * posts the whole form to the modify endpoint. The fields provinceId, cityId, areaId,
 * recruitmentTypeId, jobObjectiveId, birthday and tempAvatarPath are the values sent on commit;
 * they are seeded from the loaded resume and replaced by the popups, picker screens and
 * onActivityResult. Region choice is a cascade over one shared list: the province list is fetched
 * once, a chosen province supplies its cities, and a chosen city supplies its areas. The avatar
 * goes from gallery or camera to a crop screen, then to a file whose path is uploaded. Each popup
 * dims the window to half alpha and restores it when dismissed.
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
import com.common.util.BitmapHelp;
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
import com.velderel.zhishe.model.ResumeDetailsEntity;
import com.velderel.zhishewang.R;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class ActivityChangeResume extends BaseActivity implements
		DatePickerDialog.OnDateSetListener {

	/**
	 * Tag under which the date picker dialog is shown on the support fragment manager.
	 */
	public static final String DATEPICKER_TAG = "datepicker";

	/**
	 * One list serves provinces, cities and areas; myClick swaps its adapter before each showing,
	 * and clickLocationStatus tells the item handler which level the rows are.
	 */
	ListView lvChooseLocation;
	ListView lvChooseRecruitmentType;

	/**
	 * Views are inflated once in onCreate, while the matching PopupWindow objects are created
	 * again each time a create method shows them.
	 */
	View viewPopupChooseLocation;
	PopupWindow popupChooseLocation;

	private View viewPopupChooseRecruitmentType;
	PopupWindow popupChooseRecruitmentType;

	View mPopResumeNameView;
	PopupWindow mPopResumeName;
	EditText edtResumeName;

	/**
	 * Server copy of the resume, null until the details request succeeds; commit reads it only to
	 * send back the stored avatar.
	 */
	ResumeDetailsEntity resumeData;

	@ViewInject(R.id.tv_change_resume_name)
	TextView tvChangeResumeName; // 1 更改简历名称按钮
	@ViewInject(R.id.tv_resume_name)
	TextView tvResumeName;
	@ViewInject(R.id.iv_avatar)
	ImageView ivAvatar;
	@ViewInject(R.id.tv_choose_recruitment_type)
	TextView tvChooseRecruitmentType; // 2 简历类型
	@ViewInject(R.id.tv_choose_job_type)
	TextView tvChooseJobType; // 3 求职意向
	@ViewInject(R.id.edt_name)
	EditText edtChooseName; // 4 真实姓名
	@ViewInject(R.id.chk_gender)
	CheckBox chkboxGender; // 5 性别
	@ViewInject(R.id.tv_choose_birthday)
	TextView tvChooseBirthday; // 6 出生年月
	@ViewInject(R.id.edt_height)
	EditText edtChooseHeight; // 身高
	@ViewInject(R.id.tv_choose_province)
	TextView tvChooseProvince; // 8 省
	@ViewInject(R.id.tv_choose_city)
	TextView tvChooseCity; // 9 市
	@ViewInject(R.id.tv_choose_area)
	TextView tvChooseArea; // 11 区
	@ViewInject(R.id.edt_school)
	EditText edtChooseSchool; // 12
	@ViewInject(R.id.edt_mobile)
	EditText edtChooseMobile; // 13
	@ViewInject(R.id.edt_email)
	EditText edtChooseEmail; // 14
	@ViewInject(R.id.edt_qq)
	EditText edtChooseQq; // 15
	@ViewInject(R.id.edt_work_experience)
	EditText edtChooseWorkExperience; // 16
	@ViewInject(R.id.edt_readme)
	EditText edtChooseReadme; // 17 自我简介
	@ViewInject(R.id.tv_watch_resume)
	TextView tvWatchResume; // 查看简历预览界面
	@ViewInject(R.id.tv_commit_resume)
	TextView tvCommitResume; // 提交简历的修改
	TextView tvImageLine;
	TextView tvWatchImage;

	/**
	 * Province list, cached after the first successful fetch so later province taps skip the
	 * request.
	 */
	private List<LocationEntity> data = null;
	/**
	 * Children of the most recently chosen province and city, null until a choice is made in this
	 * screen.
	 */
	private List<LocationEntity.City> citys = null;
	private List<LocationEntity.Area> areas = null;
	/**
	 * Holds "1", "2" or "3" for province, city or area; myClick sets it before the shared popup
	 * opens.
	 */
	private String clickLocationStatus = null;
	public LocationAdapter locationAdapter;
	public LocationCityAdapter locationCityAdapter;
	public LocationAreaAdapter locationAreaAdapter;

	/**
	 * Sent as region_a, region_b and region_c on commit; choosing a higher level clears the lower
	 * ids.
	 */
	public String provinceId = null;
	public String cityId = null;
	public String areaId = null;

	private View popupAvatarView;
	private PopupWindow popupAvatar;
	/**
	 * Request codes for the gallery and the camera; onActivityResult also handles 3 for the crop
	 * and 19 for the job objective screen.
	 */
	private static final int MOBILE_GET_PIC = 1;
	private static final int TAKE_PHOTO = 2; // 拍摄的照片
	Bitmap bitmapAvatar;
	/**
	 * Path of the cropped avatar saved as a file; when non-null, commit uploads that file in place
	 * of the stored avatar value.
	 */
	public String tempAvatarPath = null;

	/**
	 * Ids chosen in the job objective screen and the type popup, sent as job_type and
	 * resume_job_type.
	 */
	public String jobObjectiveId = null;
	public String recruitmentTypeId = null;
	public RecruitmentTypeAdapter adapterRecruitmentType;

	/**
	 * Value sent as "age"; seeded from the loaded resume and replaced by onDateSet.
	 */
	public String birthday = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_resume);
		// Fills the @ViewInject fields and binds myClick to the @OnClick ids; it has to follow
		// setContentView so the ids resolve, and precede any use of those fields.
		ViewUtils.inject(this);
		setTitle("修改简历");

		// Mobile is filled only from the logged-in user; showResumeDetails does not set it, so
		// this is the field's only prefill.
		if (LoginInfo.mUserInfo != null) {
			edtChooseMobile.setText(LoginInfo.mUserInfo.mobile);
		}

		// ----------- popupAvatar -------------
		popupAvatarView = LayoutInflater.from(this).inflate(
				com.velderel.login.R.layout.dlg_pic_cut_menu, null);
		// Each menu button dismisses the popup first, which runs its dismiss listener and restores
		// the window alpha before the next screen opens.
		popupAvatarView.findViewById(com.velderel.login.R.id.tv_dlg_cancel)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupAvatar.dismiss();
					}
				});
		popupAvatarView.findViewById(com.velderel.login.R.id.tv_mobile_get_pic)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupAvatar.dismiss();
						// ACTION_PICK on the external images URI lets the user pick a gallery
						// image; its URI comes back under MOBILE_GET_PIC.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, MOBILE_GET_PIC);
					}
				});
		popupAvatarView.findViewById(com.velderel.login.R.id.tv_take_photo)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupAvatar.dismiss();
						// The camera writes the full image to avatar.jpg in the external storage
						// root through the "output" extra; the TAKE_PHOTO branch reads that same
						// path, so both names must stay equal.
						Intent intent = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						intent.putExtra("output",
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"avatar.jpg")));
						startActivityForResult(intent, TAKE_PHOTO);
					}
				});
		// ----------- popupAvatar -------------

		// ------------- popupChooseLocation ------------

		viewPopupChooseLocation = LayoutInflater.from(this).inflate(
				R.layout.pop_choose_location, null);
		lvChooseLocation = (ListView) viewPopupChooseLocation
				.findViewById(R.id.lv_choose_location);

		lvChooseLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A new province clears city and area ids and text, since they belong to the old
				// province, and keeps the new province's cities. Example: after a full choice,
				// picking another province leaves only provinceId set, so a city must be chosen
				// before an area.
				if (clickLocationStatus.equals("1")) {
					cityId = null;
					areaId = null;
					tvChooseCity.setText("");
					tvChooseArea.setText("");
					LocationEntity data = (LocationEntity) locationAdapter
							.getItem(position);
					citys = data.region;
					tvChooseProvince.setText(data.area_name);
					provinceId = data.area_id;

				} else if (clickLocationStatus.equals("2")) {
					// A new city clears only the area, and keeps that city's areas for the area
					// picker.
					areaId = null;
					tvChooseArea.setText("");
					LocationEntity.City data = (LocationEntity.City) locationCityAdapter
							.getItem(position);
					areas = data.regions;
					tvChooseCity.setText(data.area_name);
					cityId = data.area_id;
				} else if (clickLocationStatus.equals("3")) {
					LocationEntity.Area data = (LocationEntity.Area) locationAreaAdapter
							.getItem(position);
					tvChooseArea.setText(data.area_name);
					areaId = data.area_id;

				}
				// Any choice closes the popup, and the dismiss listener restores the window alpha.
				popupChooseLocation.dismiss();
			}
		});

		// ------------- popupChooseLocation ------------

		// ------------- 简历类型选择提示框 ------------

		viewPopupChooseRecruitmentType = LayoutInflater.from(this).inflate(
				R.layout.pop_choose_recruitment_type, null);
		lvChooseRecruitmentType = (ListView) viewPopupChooseRecruitmentType
				.findViewById(R.id.lv_choose_recruitment_type);

		lvChooseRecruitmentType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row gives the display text in type and the id stored for commit.
				RecruitmentTypeEntity data = (RecruitmentTypeEntity) adapterRecruitmentType
						.getItem(position);
				popupChooseRecruitmentType.dismiss();
				tvChooseRecruitmentType.setText(data.type);
				recruitmentTypeId = data.id;
			}
		});

		// ------------- 简历类型选择提示框 ------------

		// ---------------- 修改简历名称提示框View ----------------
		{
			mPopResumeNameView = LayoutInflater.from(this).inflate(
					R.layout.pop_change_resume_name, null);
			edtResumeName = (EditText) mPopResumeNameView
					.findViewById(R.id.edt_resume_name);
			mPopResumeNameView.findViewById(R.id.tv_confirm_logout)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Only a non-blank trimmed name is accepted; otherwise a toast shows
							// and the popup stays open. The name only changes tvResumeName, whose
							// text is read on commit.
							if (edtResumeName.getText().toString().trim()
									.equals("")) {
								DlgUtil.showToastMessage(
										ActivityChangeResume.this, "简历名称为空哦");
							} else {
								tvResumeName.setText(edtResumeName.getText()
										.toString().trim());
								mPopResumeName.dismiss();
							}
						}
					});
			{
				mPopResumeNameView.findViewById(R.id.tv_cancel_logout)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mPopResumeName.dismiss();
							}
						});
			}
		}
		// ---------------- 修改简历名称提示框View ----------------

		getServiceDataResumeDetails();

	}

	@OnClick({ R.id.iv_avatar, R.id.tv_change_resume_name,
			R.id.tv_choose_recruitment_type, R.id.tv_choose_job_type,
			R.id.tv_choose_birthday, R.id.tv_choose_province,
			R.id.tv_choose_city, R.id.tv_choose_area, R.id.tv_commit_resume,
			R.id.tv_watch_resume })
	public void myClick(View v) {
		switch (v.getId()) {

		case R.id.iv_avatar: {
			createPopupAvatar();

		}
			break;

		case R.id.tv_change_resume_name: {
			createPopResumeName();
		}
			break;
		case R.id.tv_watch_resume: {
			Intent intent = new Intent(ActivityChangeResume.this,
					ActivityMyResumeDetails.class);
			// Passes the same id this screen received; none of the edited form values are sent
			// along.
			intent.putExtra("resumeId", getIntent().getStringExtra("resumeId"));
			startActivity(intent);
		}
			break;
		case R.id.tv_choose_recruitment_type: {
			// The type list is requested on every tap, and its popup opens only after a successful
			// response.
			getServiceDataRecruitmentType();

		}
			break;
		case R.id.tv_choose_job_type: { // 选择求职意向
			Intent intent = new Intent();
			intent.setClass(ActivityChangeResume.this, JobObjectiveActivity.class);
			// Request code 19 is matched in onActivityResult together with result code 1000.
			startActivityForResult(intent, 19);
		}
			break;
		case R.id.tv_choose_birthday: {
			Calendar calendar = Calendar.getInstance();

			DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
					this, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), true);
			// The picker offers only years 1950 to 2037. It opens on today's date, not on the
			// stored birthday.
			datePickerDialog.setYearRange(1950, 2037); // the picker refuses an end past 2037
			datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
		}
			break;
		case R.id.tv_choose_province: {
			// The first tap fetches the region tree; later taps rebuild the adapter from the
			// cached list.
			clickLocationStatus = "1";
			if (data == null) {
				getServiceDataLocation();
			} else {
				locationAdapter = new LocationAdapter(
						ActivityChangeResume.this, data);
				lvChooseLocation.setAdapter(locationAdapter);
				createPopupChooseLocation();
			}
		}
			break;
		case R.id.tv_choose_city: {
			// A loaded resume sets provinceId but not citys, so until a province is chosen in this
			// screen, a tap reaches the second toast instead of a popup.
			if (provinceId == null) {
				DlgUtil.showToastMessage(ActivityChangeResume.this, "请选择省份");
				break;
			}
			clickLocationStatus = "2";
			if (citys == null) {
				DlgUtil.showToastMessage(ActivityChangeResume.this, "请先选择省份");
			} else {
				locationCityAdapter = new LocationCityAdapter(
						ActivityChangeResume.this, citys);
				lvChooseLocation.setAdapter(locationCityAdapter);
				createPopupChooseLocation();
			}

		}
			break;
		case R.id.tv_choose_area: {
			// Same rule one level down: cityId from the loaded resume alone leaves areas null, so
			// the area list needs a city chosen here.
			if (cityId == null) {
				DlgUtil.showToastMessage(ActivityChangeResume.this, "请选择城市");
				break;
			}
			clickLocationStatus = "3";
			if (areas == null) {
				DlgUtil.showToastMessage(ActivityChangeResume.this, "请先选择城市");
			} else {
				locationAreaAdapter = new LocationAreaAdapter(
						ActivityChangeResume.this, areas);
				lvChooseLocation.setAdapter(locationAreaAdapter);
				createPopupChooseLocation();
			}

		}
			break;

		case R.id.tv_commit_resume: // 提交简历修改
			commitServiceDataNewResume();
			break;

		default:
			break;
		}
	}

	/**
	 * Ids are copied into the fields first, so committing an untouched form sends the server's own
	 * values back.
	 */
	public void showResumeDetails(ResumeDetailsEntity data) {
		recruitmentTypeId = data.resume_job_type_id;
		birthday = data.age;
		jobObjectiveId = data.job_type_id;
		provinceId = data.region_a_id;
		cityId = data.region_b_id;
		areaId = data.region_c_id;

		BitmapHelp.displayOnImageView(this, ivAvatar, data.resume_avatar,
				com.velderel.login.R.drawable.ic_kongbai,
				com.velderel.login.R.drawable.ic_kongbai);
		tvResumeName.setText(data.resume_name);
		tvChooseRecruitmentType.setText(data.resume_job_type);
		tvChooseJobType.setText(data.job_type);
		edtChooseName.setText(data.name);
		// "1" checks the box and any other value clears it; commit maps checked to "1" and
		// unchecked to "2".
		if (data.gender.equals("1")) {
			chkboxGender.setChecked(true);
		} else {
			chkboxGender.setChecked(false);
		}

		// age must have at least three comma-separated parts; for example "1990,5,20" shows as
		// 1990年5月20日.
		String[] birthday = data.age.split(",");
		tvChooseBirthday.setText(birthday[0] + "年" + birthday[1] + "月"
				+ birthday[2] + "日");

		edtChooseHeight.setText(data.height);
		tvChooseProvince.setText(data.region_a);
		tvChooseCity.setText(data.region_b);
		tvChooseArea.setText(data.region_c);
		edtChooseSchool.setText(data.school);
		edtChooseEmail.setText(data.email);
		edtChooseQq.setText(data.qq);
		edtChooseWorkExperience.setText(data.experience);
		edtChooseReadme.setText(data.introduction);
	}

	/**
	 * Posts token, uid and resume id; a success code stores the result in resumeData and fills the
	 * form.
	 */
	private void getServiceDataResumeDetails() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("resume_id", getIntent()
				.getStringExtra("resumeId"));

		new HttpPost<GsonObjModel<ResumeDetailsEntity>>(
				"/service/index.php?controller=resume&action=info", params,
				this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<ResumeDetailsEntity> response, String result) {
				// The code is compared ignoring case; any other code leaves the form as it is.
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					resumeData = response.resultCode;
					showResumeDetails(resumeData);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				// Delegates to the default error handling in HttpPost.
				super.onParseError(response, result);
			}
		};
	}

	/**
	 * Sends no body parameters; the response is the full list of resume types.
	 */
	private void getServiceDataRecruitmentType() {
		new HttpPost<GsonObjModel<List<RecruitmentTypeEntity>>>(
				"/service/index.php?controller=recruit_type&action=list", this) {

			@Override
			public void onParseSuccess(
					GsonObjModel<List<RecruitmentTypeEntity>> response,
					String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					List<RecruitmentTypeEntity> recruitmentTypeEntity = response.resultCode;
					adapterRecruitmentType = new RecruitmentTypeAdapter(
							ActivityChangeResume.this, recruitmentTypeEntity);
					lvChooseRecruitmentType
							.setAdapter(adapterRecruitmentType);

					createPopupRecruitmentType();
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
	 * 获取地区数据
	 */
	private void getServiceDataLocation() {
		// Fetches the whole region tree in one response: provinces, each with cities in region,
		// each with areas in regions.
		new HttpPost<GsonObjModel<List<LocationEntity>>>(
				"/service/index.php?controller=region", this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<List<LocationEntity>> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					// Cached so the next province tap skips this request.
					data = response.resultCode;
					locationAdapter = new LocationAdapter(
							ActivityChangeResume.this, data);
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

	/**
	 * 修改简历
	 */
	public void commitServiceDataNewResume() {
		// Builds the request from the current fields and ids, not from the text shown in the
		// picker views.
		RequestParams params = new RequestParams();

		String gender;
		if (chkboxGender.isChecked()) {
			gender = "1";
		} else {
			gender = "2";
		}

		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("resume_id", getIntent()
				.getStringExtra("resumeId"));
		// Resume name is read back from the label set by the name popup or by showResumeDetails.
		params.addBodyParameter("resume_name", tvResumeName.getText()
				.toString().trim());
		// A new avatar is sent as a file. Otherwise the avatar value already stored on the resume
		// is sent back once resumeData has loaded.
		if (tempAvatarPath != null) {
			params.addBodyParameter("resume_avatar", new File(tempAvatarPath));
		} else if (resumeData != null) {
			params.addBodyParameter("resume_avatar", resumeData.resume_avatar);
		}
		// These ids are null when neither the loaded resume nor a picker has supplied them.
		params.addBodyParameter("resume_job_type",
				recruitmentTypeId);
		params.addBodyParameter("job_type", jobObjectiveId); // 求职意向
		params.addBodyParameter("name", edtChooseName.getText().toString()
				.toString().trim());
		params.addBodyParameter("gender", gender);
		params.addBodyParameter("age", birthday);
		// Height, email, qq, experience and introduction are sent untrimmed, while name and school
		// are trimmed.
		params.addBodyParameter("height", edtChooseHeight.getText().toString()); // 身高

		params.addBodyParameter("region_a", provinceId); // 地区
		params.addBodyParameter("region_b", cityId);
		params.addBodyParameter("region_c", areaId);

		params.addBodyParameter("school", edtChooseSchool.getText().toString()
				.trim());
		params.addBodyParameter("email", edtChooseEmail.getText().toString()); // 电子邮箱
		params.addBodyParameter("qq", edtChooseQq.getText().toString()); // qq
		params.addBodyParameter("experience", edtChooseWorkExperience.getText()
				.toString()); // 工作经验
		params.addBodyParameter("introduction", edtChooseReadme.getText()
				.toString()); // 自我介绍

		new HttpPost<GsonObjModel<String>>(
				"/service/index.php?controller=resume&action=modify", params,
				this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				// On success the screen closes and a toast confirms the change; other codes leave
				// the screen open.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					finish();
					DlgUtil.showToastMessage(ActivityChangeResume.this,
							"修改简历成功。");

				}
			}

			// Does not call super, so the default error handling in HttpPost is skipped for this
			// request.
			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
			}
		};
	}

	/**
	 * 展示修改简历名称提示框
	 */
	private void createPopResumeName() {
		// A new window wraps the view inflated in onCreate; the background drawable with outside
		// touch lets a tap outside close it.
		mPopResumeName = new PopupWindow(mPopResumeNameView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mPopResumeName.setBackgroundDrawable(new BitmapDrawable());
		mPopResumeName.setOutsideTouchable(true);
		mPopResumeName.setFocusable(true);
		// Halves the window alpha to dim the screen; the dismiss listener sets the same params
		// object back to 1.
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		mPopResumeName.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

				params.alpha = 1f;
				getWindow().setAttributes(params);
			}

		});

		// Shows only when the view has no parent, meaning no other window is still holding it.
		if (mPopResumeNameView != null && mPopResumeNameView.getParent() == null) {
			mPopResumeName.showAtLocation(mPopResumeNameView, Gravity.CENTER, 0, 0);
		}

	}

	/**
	 * 展示简历类型选择提示框
	 */
	private void createPopupRecruitmentType() {
		popupChooseRecruitmentType = new PopupWindow(
				viewPopupChooseRecruitmentType,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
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

		// Opens as a drop-down anchored under the type label rather than centered.
		popupChooseRecruitmentType.showAsDropDown(tvChooseRecruitmentType);
	}

	/**
	 * 展示选择地区提示框
	 */
	private void createPopupChooseLocation() {
		// Same window pattern as the name popup, wrapping the shared region list view.
		popupChooseLocation = new PopupWindow(viewPopupChooseLocation,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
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

		if (viewPopupChooseLocation != null
				&& viewPopupChooseLocation.getParent() == null) {
			// Centered on screen, again only when the list view is not attached elsewhere.
			popupChooseLocation.showAtLocation(viewPopupChooseLocation,
					Gravity.CENTER, 0, 0);
		}

	}

	public void createPopupAvatar() {
		// Same window pattern, holding the gallery, camera and cancel menu.
		popupAvatar = new PopupWindow(popupAvatarView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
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

		if (popupAvatarView != null && popupAvatarView.getParent() == null) {
			// The avatar menu is placed at the bottom of the screen.
			popupAvatar.showAtLocation(popupAvatarView, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The job objective result is handled ahead of the switch; 19 has no case there, so it
		// then falls to default.
		if (requestCode == 19 && resultCode == 1000) {
			if (data != null) {
				jobObjectiveId = data.getStringExtra("jobObjectiveId");
				tvChooseJobType.setText(data.getStringExtra("jobObjectiveName"));
			}
		}

		switch (requestCode) {
		// A picked gallery image goes to the crop screen by its URI, only on RESULT_OK.
		case MOBILE_GET_PIC: {
			if (resultCode == RESULT_OK) {
				cropPhoto(data.getData());
			}
		}
			break;
		case TAKE_PHOTO: {
			if (resultCode == RESULT_OK) {
				// Rebuilds the path the camera wrote to and sends that file to the crop screen.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/avatar.jpg");
				cropPhoto(Uri.fromFile(temp));
			}
		}
			break;
		// Crop result: because cropPhoto asks for return-data, the cropped bitmap arrives in the
		// extras under "data".
		case 3: {
			if (data != null) {
				Bundle extras = data.getExtras();

				if (extras != null) {
					bitmapAvatar = extras.getParcelable("data");
					ivAvatar.setImageBitmap(bitmapAvatar);
					// The returned file path is kept so commit uploads the cropped image.
					tempAvatarPath = All.conversionBitmapFile(bitmapAvatar,
							"avatar");
				}
			}
		}

			break;
		default:
			break;
		}
	}

	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		// Stores the birthday as "year,month,day" with commas, e.g. 20 May 1990 gives "1990,5,20"
		// and shows "1990年5月20日"; the picker passes month from 0. It is sent as "age", and
		// showResumeDetails splits this same format on commas, so both places must change together.
		birthday = year + "," + (month + 1) + "," + day;
		tvChooseBirthday.setText(year + "年" + (month + 1) + "月" + day + "日");
	}

	// 裁切照片
	public void cropPhoto(Uri uri) {
		// Asks the system crop screen for a 5:7 crop with the bitmap returned in the result; the
		// result comes back under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 7);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 3);

	}
}
