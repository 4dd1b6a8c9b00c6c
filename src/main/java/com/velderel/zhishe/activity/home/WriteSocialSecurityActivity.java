/*
 * Screen for filling in and submitting a person's insurance enrolment record, with nine text
 * fields, a checkbox and five photo slots. On start it posts an act=get request, keeps a
 * successful reply in socialSecurityInfoEntity and copies it into the form through showInfo.
 * Tapping a photo slot sets the shared request-code pair and opens a popup to pick from the album
 * or take a photo. onActivityResult routes each result by that code, either into the crop flow for
 * the first slot or into the decode-and-save helpers, which store a local file path in
 * imageInfoEntity and show a preview. Submitting validates the fields, compares them with the
 * loaded record, posts act=sub with new files or the stored image values, and then fetches again.
 */
package com.velderel.zhishe.activity.home;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.All;
import com.common.util.BitmapHelp;
import com.common.util.DlgUtil;
import com.common.util.FileUtils;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.ImageInfoEntity;
import com.velderel.zhishe.model.SocialSecurityInfoEntity;
import com.velderel.zhishewang.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener for the photo slots, the popup entries, the header action and the
 * navigation text, all dispatched in onClick.
 */
public class WriteSocialSecurityActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Injected by ViewUtils.inject in onCreate; they stay null until that call, so nothing may
	 * touch them earlier.
	 */
	@ViewInject(R.id.edt_last_name)
	private EditText edtLastName;
	@ViewInject(R.id.edt_id_card)
	private EditText edtIdCard;
	@ViewInject(R.id.edt_hospital_one)
	private EditText edtHospitalOne;
	@ViewInject(R.id.edt_hospital_two)
	private EditText edtHospitalTwo;
	@ViewInject(R.id.edt_hospital_three)
	private EditText edtHospitalThree;
	@ViewInject(R.id.edt_hospital_four)
	private EditText edtHospitalFour;
	@ViewInject(R.id.edt_call)
	private EditText edtCall;
	@ViewInject(R.id.edt_email)
	private EditText edtEmail;
	@ViewInject(R.id.edt_dizhi)
	private EditText edtDizhi;
	@ViewInject(R.id.check_canbao)
	private CheckBox checkCanbao;

	/**
	 * Request codes for the album and the camera for the slot tapped last; onClick sets them as a
	 * pair, the popup launches with them, and SavePic reads them again to choose which preview to
	 * update.
	 */
	private static int MOBILE_GET_PIC;
	private static int TAKE_PHOTO;

	/**
	 * Photo slots are looked up by findViewById in initView rather than injected.
	 */
	ImageView ivCunZhao, ivIdCardPositive, ivIdCardTheBack, ivHujiHome,
			ivHujiOneself;
	/**
	 * Created anew on every slot tap in createPopupAvatar, always around the same inflated
	 * popupAvatarView.
	 */
	private PopupWindow popupAvatar;
	private View popupAvatarView;
	TextView tvClgCancel, tvMobileGetPic;
	TextView tvTakePhoto;

	/**
	 * Holds local file paths of newly chosen images; a non-null field marks that slot as changed
	 * and makes submit upload it as a file.
	 */
	private ImageInfoEntity imageInfoEntity;
	Bitmap bitmapAvatar;
	/**
	 * Last record fetched from the server; it stays null until the first successful get reply, and
	 * while it is null every complete form counts as changed.
	 */
	private SocialSecurityInfoEntity socialSecurityInfoEntity;
	private TextView tvGotoShebao;

	/**
	 * Set to "0" or "1" from the checkbox just before each submit.
	 */
	private String isCheck;
	/**
	 * Intent extra read in initView; it decides the navigation label and which screen the
	 * navigation text opens.
	 */
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_social_security);
		// Injection must come before initView, which attaches listeners to the injected fields and
		// starts the fetch that fills them.
		ViewUtils.inject(this);
		initView();
		inidata();
	}

	private void inidata() {
		// Only the housing-fund title changes the label; any other title keeps the text from the
		// layout.
		if ("缴公积金".equals(title)) {
			tvGotoShebao.setText("去缴公积金");
		}
	}

	private void initView() {
		title = getIntent().getStringExtra("title");
		setTitle(title);
		showEdit("提交");
		// The popup layout comes from the login module's resources; it is inflated once here and
		// reused by every popup.
		popupAvatarView = LayoutInflater.from(this).inflate(
				com.velderel.login.R.layout.dlg_pic_cut_menu, null);

		imageInfoEntity = new ImageInfoEntity();
		ivCunZhao = (ImageView) findViewById(R.id.iv_cun_zhao);
		ivIdCardPositive = (ImageView) findViewById(R.id.iv_id_card_positive);
		ivIdCardTheBack = (ImageView) findViewById(R.id.iv_id_card_the_back);
		ivHujiHome = (ImageView) findViewById(R.id.iv_huji_home);
		ivHujiOneself = (ImageView) findViewById(R.id.iv_huji_oneself);

		tvClgCancel = (TextView) popupAvatarView
				.findViewById(com.velderel.login.R.id.tv_dlg_cancel);
		tvMobileGetPic = (TextView) popupAvatarView
				.findViewById(com.velderel.login.R.id.tv_mobile_get_pic);
		tvTakePhoto = (TextView) popupAvatarView.findViewById(com.velderel.login.R.id.tv_take_photo);
		tvGotoShebao = (TextView) findViewById(R.id.tv_goto_shebao);
		ivCunZhao.setOnClickListener(this);
		ivIdCardPositive.setOnClickListener(this);
		ivIdCardTheBack.setOnClickListener(this);
		ivHujiHome.setOnClickListener(this);
		ivHujiOneself.setOnClickListener(this);
		tvGotoShebao.setOnClickListener(this);

		tvClgCancel.setOnClickListener(this);
		tvMobileGetPic.setOnClickListener(this);
		tvTakePhoto.setOnClickListener(this);

		// The fetch starts last, after every view exists, because its reply writes into those
		// views.
		getServiceDataGinsengProtectInfo();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each slot sets its own album/camera pair before showing the popup; the first slot's
		// codes 1 and 2 lead into cropping, while codes 4 to 11 are decoded and saved directly.
		case R.id.iv_cun_zhao:// 存照
			MOBILE_GET_PIC = 1;
			TAKE_PHOTO = 2;
			createPopupAvatar();
			break;
		case R.id.iv_id_card_positive:// 身份证正面
			MOBILE_GET_PIC = 4;
			TAKE_PHOTO = 5;
			createPopupAvatar();
			break;
		case R.id.iv_id_card_the_back: // 身份证背面
			MOBILE_GET_PIC = 6;
			TAKE_PHOTO = 7;
			createPopupAvatar();
			break;
		case R.id.iv_huji_home: // 户籍首页
			MOBILE_GET_PIC = 8;
			TAKE_PHOTO = 9;
			createPopupAvatar();
			break;
		case R.id.iv_huji_oneself://户籍本人页
			MOBILE_GET_PIC = 10;
			TAKE_PHOTO = 11;
			createPopupAvatar();
			break;
		case R.id.tv_goto_shebao:
			// Titles other than these two make this tap do nothing.
			if (title.equals("缴社保")) {
				startActivity(new Intent(this, WriteGinsengProtectInfoctivity.class));
			}

			if (title.equals("缴公积金")) {
				startActivity(new Intent(this, ActivityPaymentGongJi.class));
			}

			break;
		case com.velderel.login.R.id.tv_edit:
			// All nine text fields must be non-blank after trimming; the checkbox plays no part in
			// this check.
			if (edtLastName.getText().toString().trim().equals("")
					|| edtIdCard.getText().toString().trim().equals("")
					|| edtHospitalOne.getText().toString().trim().equals("")
					|| edtHospitalTwo.getText().toString().trim().equals("")
					|| edtHospitalThree.getText().toString().trim().equals("")
					|| edtHospitalFour.getText().toString().trim().equals("")
					|| edtCall.getText().toString().trim().equals("")
					|| edtDizhi.getText().toString().trim().equals("")
					|| edtEmail.getText().toString().trim().equals("")) {
				DlgUtil.showToastMessage(WriteSocialSecurityActivity.this,
						"资料填写不完整");
			} else {
				// Submits when no record was loaded, when any trimmed field differs from the
				// loaded one, or when any slot has a new image path. The checkbox is not in this
				// comparison, so toggling only the checkbox gives the no-change toast.
				if (socialSecurityInfoEntity == null
						|| !edtLastName.getText().toString().trim()
								.equals(socialSecurityInfoEntity.name)
						|| !edtIdCard.getText().toString().trim()
								.equals(socialSecurityInfoEntity.number)
						|| !edtHospitalOne.getText().toString().trim()
								.equals(socialSecurityInfoEntity.hospital_1)
						|| !edtHospitalTwo.getText().toString().trim()
								.equals(socialSecurityInfoEntity.hospital_2)
						|| !edtHospitalThree.getText().toString().trim()
								.equals(socialSecurityInfoEntity.hospital_3)
						|| !edtHospitalFour.getText().toString().trim()
								.equals(socialSecurityInfoEntity.hospital_4)
						|| !edtCall.getText().toString().trim()
								.equals(socialSecurityInfoEntity.mobile)
						|| !edtDizhi.getText().toString().trim()
								.equals(socialSecurityInfoEntity.address)
						|| !edtEmail.getText().toString().trim()
								.equals(socialSecurityInfoEntity.email)
						|| imageInfoEntity.avatar != null
						|| imageInfoEntity.idCardPositive != null
						|| imageInfoEntity.idCardTheBack != null
						|| imageInfoEntity.hujiHome != null
						|| imageInfoEntity.hujiOneself != null) {

					commitServiceDataGinsengProtectInfo();
				} else {
					DlgUtil.showToastMessage(WriteSocialSecurityActivity.this,
							"参保信息没有修改，无需提交");
				}

			}
			break;
		case com.velderel.login.R.id.tv_dlg_cancel:
			popupAvatar.dismiss();
			break;
		case com.velderel.login.R.id.tv_mobile_get_pic:
			popupAvatar.dismiss();
			// The album pick returns the chosen image's URI in the result intent, which cropPhoto
			// or getImgPath reads later.
			Intent openAlbum = new Intent(Intent.ACTION_PICK, null);
			openAlbum.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(openAlbum, MOBILE_GET_PIC);
			break;
		case com.velderel.login.R.id.tv_take_photo:
			popupAvatar.dismiss();
			Intent openCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full photo to tempImg.jpg under the picture folder, so the
			// result handlers read that file rather than the returned intent.
			openCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(FileUtils.getPicPath(),
							"tempImg.jpg")));
			startActivityForResult(openCamera, TAKE_PHOTO);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the image to the system crop action with a 5:7 frame and a 250x350 output (250/350 =
	 * 5/7), and asks for the bitmap back in the result extras under "data"; the reply arrives as
	 * request code 3.
	 */
	public void cropPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 7);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 350);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3); // 调用裁剪方法
	}

	/*
	 * 弹出拍照或选择照片dialog
	 */
	public void createPopupAvatar() {
		// The popup spans the screen width, wraps its content height and is shown at the bottom of
		// the window.
		popupAvatar = new PopupWindow(popupAvatarView,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		popupAvatar.setBackgroundDrawable(new BitmapDrawable());
		popupAvatar.setOutsideTouchable(true);
		popupAvatar.setFocusable(true);
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the activity to half opacity while the popup is open; the dismiss listener restores
		// full opacity whichever way the popup closes.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupAvatar.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		if (null != popupAvatarView) {
			popupAvatarView.getParent();
		}
		popupAvatar.showAtLocation(popupAvatarView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cases use the literal codes that onClick assigns: 1 to 3 serve the first slot with
		// cropping, then the pairs 4/5, 6/7, 8/9 and 10/11 serve album/camera for the other four
		// slots.
		switch (requestCode) {
		case 1:
			// A cancelled picker or camera leaves the slot unchanged.
			if (resultCode == RESULT_OK) {
				cropPhoto(data.getData());
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// This is the same tempImg.jpg the camera intent wrote to.
				File temp = new File(FileUtils.getPicPath()
						+ "/tempImg.jpg");
				cropPhoto(Uri.fromFile(temp));// 裁剪图片
			}
			break;

		case 3:
			// Crop replies are judged by whether data and extras are present, not by resultCode.
			if (null != data) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					bitmapAvatar = extras.getParcelable("data");
					ivCunZhao.setImageBitmap(bitmapAvatar);// 在控件上显示图片

					// The cropped bitmap is shown directly and also written to a file, and that
					// path marks the first slot as changed.
					imageInfoEntity.avatar = All.conversionBitmapFile(
							bitmapAvatar, "avatar");
				}
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// The stored value is whatever getImgPath returns: the saved file path, an
					// empty string when decoding gave no bitmap, or null when storage is not
					// mounted.
					imageInfoEntity.idCardPositive = getImgPath(data);
				}
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) { // 拍照
				// There is no data check here because the photo is read from tempImg.jpg, not from
				// the intent.
				imageInfoEntity.idCardPositive = takePhotoGetImgPath();
			}
			break;
		case 6:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					imageInfoEntity.idCardTheBack = getImgPath(data);
				}
			}
			break;
		case 7:
			if (resultCode == RESULT_OK) { // 拍照
				imageInfoEntity.idCardTheBack = takePhotoGetImgPath();
			}
			break;
		case 8:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					imageInfoEntity.hujiHome = getImgPath(data);
				}
			}
			break;
		case 9:
			if (resultCode == RESULT_OK) { // 拍照
				imageInfoEntity.hujiHome = takePhotoGetImgPath();
			}
			break;
		case 10:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					imageInfoEntity.hujiOneself = getImgPath(data);
				}
			}
			break;
		case 11:
			if (resultCode == RESULT_OK) { // 拍照
				imageInfoEntity.hujiOneself = takePhotoGetImgPath();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 根据URI读取图片，保存后返回保存路径
	 */
	public String getImgPath(Intent data) {
		String img = "";
		ContentResolver resolver = getContentResolver();
		// 照片的原始资源地址
		Uri originalUri = data.getData();
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// 声明获取文件大小
		long fileSize = 0;
		try {
			// 调用方法获取文件大小
			fileSize = getFileSize(All.conversionUriFile(this, originalUri));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Locale.US symbols keep a dot as the decimal separator, so Double.valueOf can parse the
		// formatted text on any device locale.
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		// Size is compared in kilobytes rounded to two places: 614400 bytes gives 600.00, which is
		// above 500, so the decoder subsamples by 3; 409600 bytes gives 400.00 and decodes at full
		// size. A failed size lookup leaves 0, which means full size.
		if (Double.valueOf(df.format((double) fileSize / 1024)) > 500.0) {
			bitmapOptions.inJustDecodeBounds = false;
			bitmapOptions.inSampleSize = 3;
		}
		try {
			// 使用ContentProvider通过URI获取原始图片
			// Kept in mTempBitmap because SavePic compresses this field and then recycles it.
			mTempBitmap = BitmapFactory.decodeStream(
					resolver.openInputStream(originalUri), null,
					bitmapOptions);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Only a decoded bitmap is saved; otherwise the empty string is returned.
		if (mTempBitmap != null) {
			// Names have one-second resolution, so two saves within the same second share a name
			// and the later one overwrites the earlier file.
			SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String fileName = df2.format(new Date()) + ".jpg";
			img = SavePic(FileUtils.getPicPath(), fileName);
		}
		return img;
	}

	/**
	 * 拍照返回图片路径
	 */
	public String takePhotoGetImgPath() {
		// 储存该图片的路径
		String img = "";
		// 拍照时存放该照片的File
		File temp = new File(
				FileUtils.getPicPath() + "/tempImg.jpg");

		// Same size check and decode as getImgPath, but the source is always tempImg.jpg; if that
		// file is missing, getFileSize creates it empty and reports size 0.
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

		// 声明获取文件大小
		long fileSize = 0;
		try {
			// 调用方法获取文件大小
			fileSize = getFileSize(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		if (Double.valueOf(df.format((double) fileSize / 1024)) > 500.0) {
			bitmapOptions.inJustDecodeBounds = false;
			bitmapOptions.inSampleSize = 3;
		}
		try {
			// 用ContentProvider通过URI返回照片
			mTempBitmap = BitmapFactory.decodeStream(
					getContentResolver().openInputStream(
							Uri.fromFile(temp)), null,
					bitmapOptions);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (mTempBitmap != null) {
			SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String fileName = df2.format(new Date()) + ".jpg";
			img = SavePic(FileUtils.getPicPath(), fileName);
		}
		return img;
	}

	/**
	 * Shared between the decode methods and SavePic. It is recycled and cleared at the end of every
	 * save, so a later decode that fails leaves nothing to save.
	 */
	private Bitmap mTempBitmap;

	/**
	 * 保存图片到指定路径
	 */
	@SuppressLint("DefaultLocale")
	private String SavePic(String path, String picName) {
		// Remains null, and is returned as null, when external storage is not mounted; nothing is
		// written in that case.
		String fileName = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Appends .jpg unless the name already ends with it in any letter case; both callers
			// pass names that already end in .jpg.
			if (picName.toLowerCase().endsWith(".jpg")) {
				fileName = path + "/" + picName;
			} else {
				fileName = path + "/" + picName + ".jpg";
			}
			FileOutputStream os = null;
			try {
				os = new FileOutputStream(fileName);
				// Writes mTempBitmap as JPEG at quality 75.
				mTempBitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// Flushing and closing in finally completes the file before it is read back for
				// the preview below.
				if (os != null) {
					try {
						os.flush();
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The preview slot is chosen from the current code pair. Because onClick always sets
			// both codes together, exactly one of these blocks matches for the four later slots
			// and none matches for the first slot, whose preview comes from the cropped bitmap.
			if (MOBILE_GET_PIC == 4 || TAKE_PHOTO == 5) {
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				// Decodes the saved file at a quarter of each side for the thumbnail.
				bitmapOptions.inSampleSize = 4;
				try {
					// 设置图片设置指定路径
					Bitmap photo = BitmapFactory.decodeStream(
							getContentResolver().openInputStream(
									Uri.fromFile(new File(fileName))), null,
							bitmapOptions);
					ivIdCardPositive.setImageBitmap(photo);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (MOBILE_GET_PIC == 6 || TAKE_PHOTO == 7) {
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inSampleSize = 4;
				try {
					// 设置图片设置指定路径
					Bitmap photo = BitmapFactory.decodeStream(
							getContentResolver().openInputStream(
									Uri.fromFile(new File(fileName))), null,
							bitmapOptions);
					ivIdCardTheBack.setImageBitmap(photo);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (MOBILE_GET_PIC == 8 || TAKE_PHOTO == 9) {
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inSampleSize = 4;
				try {
					// 设置图片设置指定路径
					Bitmap photo = BitmapFactory.decodeStream(
							getContentResolver().openInputStream(
									Uri.fromFile(new File(fileName))), null,
							bitmapOptions);
					ivHujiHome.setImageBitmap(photo);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (MOBILE_GET_PIC == 10 || TAKE_PHOTO == 11) {
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inSampleSize = 4;
				try {
					// 设置图片设置指定路径
					Bitmap photo = BitmapFactory.decodeStream(
							getContentResolver().openInputStream(
									Uri.fromFile(new File(fileName))), null,
							bitmapOptions);
					ivHujiOneself.setImageBitmap(photo);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			// Recycling happens only after the previews, which use their own decoded bitmaps and
			// not mTempBitmap.
			if (!mTempBitmap.isRecycled()) {
				mTempBitmap.recycle();
			}
			mTempBitmap = null;
		}
		return fileName;
	}

	/**
	 * 获取上传图片的大小
	 */
	private static long getFileSize(File f) throws Exception {
		// Returns the byte count that available() reports on a new stream; a missing file is
		// created empty, logged and reported as 0, and a failed creation throws to the caller.
		long size = 0;
		if (f.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			size = fis.available();
		} else {
			f.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	/**
	 * 提交参保信息
	 */
	private void commitServiceDataGinsengProtectInfo() {
		// Each image is sent either as a new File upload or, when none was picked, as the stored
		// value from the last fetch. When nothing has been loaded there is no stored value to send.
		RequestParams params = new RequestParams();
		// Both requests post to the same endpoint; the act value "sub" selects submission here.
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("act", "sub");
		if (imageInfoEntity.avatar != null) {// 头像
			params.addBodyParameter("user_photo", new File(
					imageInfoEntity.avatar));
		} else if (socialSecurityInfoEntity != null) {
			params.addBodyParameter("user_photo",
					socialSecurityInfoEntity.user_photo);
		}
		if (imageInfoEntity.idCardPositive != null) {// 身份证正面
			params.addBodyParameter("number_photo_front", new File(
					imageInfoEntity.idCardPositive));
		} else if (socialSecurityInfoEntity != null) {
			params.addBodyParameter("number_photo_front",
					socialSecurityInfoEntity.number_photo_front);
		}
		if (imageInfoEntity.idCardTheBack != null) {// 身份证背面
			params.addBodyParameter("number_photo_back", new File(
					imageInfoEntity.idCardTheBack));
		} else if (socialSecurityInfoEntity != null) {
			params.addBodyParameter("number_photo_back",
					socialSecurityInfoEntity.number_photo_back);
		}
		if (imageInfoEntity.hujiHome != null) {// 户籍首页
			params.addBodyParameter("account_book_home", new File(
					imageInfoEntity.hujiHome));
		} else if (socialSecurityInfoEntity != null) {
			params.addBodyParameter("account_book_home",
					socialSecurityInfoEntity.account_book_home);
		}
		if (imageInfoEntity.hujiOneself != null) {// 户籍本人页
			params.addBodyParameter("account_book_user", new File(
					imageInfoEntity.hujiOneself));
		} else if (socialSecurityInfoEntity != null) {
			params.addBodyParameter("account_book_user",
					socialSecurityInfoEntity.account_book_user);
		}
		// Text values are trimmed the same way as in the change check, so what is compared is what
		// gets sent.
		params.addBodyParameter("mobile", edtCall.getText().toString().trim());
		params.addBodyParameter("email", edtEmail.getText().toString().trim());
		params.addBodyParameter("address", edtDizhi.getText().toString().trim());
		// is_on is "1" when the box is checked and "0" otherwise.
		if (!checkCanbao.isChecked()) {
			isCheck = "0";
		} else if (checkCanbao.isChecked()) {
			isCheck = "1";
		}
		params.addBodyParameter("is_on", isCheck);
		params.addBodyParameter("hospital_1", edtHospitalOne.getText()
				.toString().trim());
		params.addBodyParameter("hospital_2", edtHospitalTwo.getText()
				.toString().trim());
		params.addBodyParameter("hospital_3", edtHospitalThree.getText()
				.toString().trim());
		params.addBodyParameter("hospital_4", edtHospitalFour.getText()
				.toString().trim());
		params.addBodyParameter("name", edtLastName.getText().toString().trim());
		params.addBodyParameter("number", edtIdCard.getText().toString().trim());

		new HttpPost<GsonObjModel<String>>(
				"/service/index.php?controller=insurance_info&action=sub",
				params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				// Only a success code shows the toast and refetches; the refetch replaces
				// socialSecurityInfoEntity, so the next change check compares against the saved
				// state.
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					DlgUtil.showToastMessage(mContext, "提交参保信息成功"
							+ response.message);
					getServiceDataGinsengProtectInfo();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				// Error handling is left to the HttpPost base behaviour.
				super.onParseError(response, result);
			}

		};
	}

	/**
	 * 获取参保信息
	 */
	private void getServiceDataGinsengProtectInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		// act=get on the same endpoint returns the stored record.
		params.addBodyParameter("act", "get");
		new HttpPost<GsonObjModel<SocialSecurityInfoEntity>>(
				"/service/index.php?controller=insurance_info&action=sub",
				params, this) {

			@Override
			public void onParseSuccess(
					GsonObjModel<SocialSecurityInfoEntity> response,
					String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					// The record is taken from the reply's resultCode field and shown at once.
					socialSecurityInfoEntity = response.resultCode;
					showInfo();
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
	 * 显示参保信息
	 */
	private void showInfo() {
		// Overwrites any text typed before the reply arrived.
		edtLastName.setText(socialSecurityInfoEntity.name);
		edtIdCard.setText(socialSecurityInfoEntity.number);
		edtHospitalOne.setText(socialSecurityInfoEntity.hospital_1);
		edtHospitalTwo.setText(socialSecurityInfoEntity.hospital_2);
		edtHospitalThree.setText(socialSecurityInfoEntity.hospital_3);
		edtHospitalFour.setText(socialSecurityInfoEntity.hospital_4);
		edtCall.setText(socialSecurityInfoEntity.mobile);
		edtEmail.setText(socialSecurityInfoEntity.email);
		edtDizhi.setText(socialSecurityInfoEntity.address);
		// Values other than "0" or "1" leave the checkbox as it is.
		if (socialSecurityInfoEntity.is_on.equals("0")) {
			checkCanbao.setChecked(false);
		} else if (socialSecurityInfoEntity.is_on.equals("1")) {
			checkCanbao.setChecked(true);
		}
		// Remote images load into each slot through BitmapHelp, with ic_kongbai for both fallback
		// drawables. This does not touch imageInfoEntity, so images loaded from the server never
		// count as changed.
		BitmapHelp.displayOnImageView(this, ivCunZhao,
				socialSecurityInfoEntity.user_photo, com.velderel.login.R.drawable.ic_kongbai,
				com.velderel.login.R.drawable.ic_kongbai);
		BitmapHelp.displayOnImageView(this, ivIdCardPositive,
				socialSecurityInfoEntity.number_photo_front,
				com.velderel.login.R.drawable.ic_kongbai, com.velderel.login.R.drawable.ic_kongbai);
		BitmapHelp.displayOnImageView(this, ivIdCardTheBack,
				socialSecurityInfoEntity.number_photo_back,
				com.velderel.login.R.drawable.ic_kongbai, com.velderel.login.R.drawable.ic_kongbai);
		BitmapHelp.displayOnImageView(this, ivHujiHome,
				socialSecurityInfoEntity.account_book_home,
				com.velderel.login.R.drawable.ic_kongbai, com.velderel.login.R.drawable.ic_kongbai);
		BitmapHelp.displayOnImageView(this, ivHujiOneself,
				socialSecurityInfoEntity.account_book_user,
				com.velderel.login.R.drawable.ic_kongbai, com.velderel.login.R.drawable.ic_kongbai);
	}

}
