/*
 * Collects an enterprise certification: business-license photos, company name, address, website,
 * profile and a company type, then posts them with the login token and user id as a multipart
 * request. On creation it inflates two reusable popup views, one offering gallery pick or camera
 * capture and one listing company types fetched from the server; the type list becomes selectable
 * only once that fetch succeeds. Each picked or captured image is decoded, downsampled by 3 when
 * larger than 500 KB, rewritten as a timestamped JPEG in the picture folder, and its path appended
 * to the grid adapter's list, which redecodes the files at a quarter scale for display. Saving
 * needs at least two photos, the required text fields and a chosen type, and a success reply
 * closes the screen.
 */
package com.velderel.zhishe.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.All;
import com.common.util.DlgUtil;
import com.common.util.FileUtils;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.adapter.CompanyTypeAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.BusinessLicensePhoto;
import com.velderel.zhishe.model.CompanyType;
import com.velderel.zhishewang.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 企业认证
 */
public class ActivityEnterpriseCertification extends BaseActivity {

	/**
	 * Photo grid; onActivityResult makes it visible and hides ivChoosePhoto whenever an image
	 * result is processed.
	 */
	@ViewInject(R.id.gv_business_license)
	private GridView gvBusinessLicense;
	@ViewInject(R.id.iv_choose_photo)
	private ImageView ivChoosePhoto;
	
	@ViewInject(R.id.edt_company_name)
	private EditText edtCompanyName;
	@ViewInject(R.id.edt_company_address)
	private EditText edtCompanyAddress;
	@ViewInject(R.id.tv_choose_company_type)
	private TextView tvChooseCompanyType;
	@ViewInject(R.id.edt_company_web)
	private EditText edtCompanyWeb;
	@ViewInject(R.id.edt_company_profile)
	private EditText edtCompanyProfile;
	
	@ViewInject(R.id.tv_save_info)
	private TextView tvSaveInfo;
	
	/**
	 * Grid adapter whose mlistData is the single list of saved photo paths; both save validation
	 * and the upload read it directly.
	 */
	private MyAdapter mAdaper;
	private static int TAKE_PHOTO;
	private static int MOBILE_GET_PIC;
	/**
	 * Request code for a gallery pick, matched in onActivityResult.
	 */
	public static final int Request_ID = 1;
	/**
	 * Request code for a camera capture, matched in onActivityResult together with RESULT_OK.
	 */
	public static final int Request2_ID = 2;
	private View popupAvatarView;
	private PopupWindow popupAvatar;
	/**
	 * Full decoded image handed from onActivityResult to SavePic: it is set just before SavePic
	 * compresses it and is recycled and nulled right after, so outside that window it is null.
	 */
	private Bitmap mTempBitmap;
	
	private View viewPopupCompanyType;
	private PopupWindow popupCompanyType;
	private ListView lvCompanyType;
	
	private CompanyTypeAdapter companyTypeAdapter;
	private List<CompanyType> listCompanyType;
	
	/**
	 * Filled only by a click in the type popup, and later sent as company_type; the label shows
	 * the name, this keeps the id.
	 */
	private String companyTypeId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_certification);
		// Injection must run before any annotated field is used; it also binds myClick to its
		// @OnClick views.
		ViewUtils.inject(this);
		initView();
		
		mAdaper = new MyAdapter(this);
		gvBusinessLicense.setAdapter(mAdaper);
		
		// The type popup view is inflated once and reused; each createPopupCompanyType call wraps
		// it in a new PopupWindow.
		viewPopupCompanyType = LayoutInflater.from(this).inflate(R.layout.pop_company_type, null);
		lvCompanyType = (ListView) viewPopupCompanyType.findViewById(R.id.lv_company_type);
		// companyTypeAdapter exists only after the type fetch succeeds; until then the list has no
		// adapter, so no item can be clicked here.
		lvCompanyType.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CompanyType companyType = (CompanyType) companyTypeAdapter.getItem(position);
				popupCompanyType.dismiss();
				tvChooseCompanyType.setText(companyType.type);
				companyTypeId = companyType.id;
			}
		});
		
		// Menu with cancel, gallery and camera entries, shared by every popup createPopupAvatar
		// builds.
		popupAvatarView = LayoutInflater.from(this).inflate(
				com.velderel.login.R.layout.dlg_pic_cut_menu, null);
		popupAvatarView.findViewById(com.velderel.login.R.id.tv_dlg_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupAvatar.dismiss();
					}
				});
		popupAvatarView.findViewById(com.velderel.login.R.id.tv_mobile_get_pic)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupAvatar.dismiss();
						startPhoto(Request_ID);
					}
				});

		popupAvatarView.findViewById(com.velderel.login.R.id.tv_take_photo).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupAvatar.dismiss();
						/**
						 * 调用系统相机拍照,照片写入临时文件 tempImg.jpg
						 */
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The capture is read back in onActivityResult from the same folder and
						// file name.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(FileUtils.getPicPath(),
										"tempImg.jpg")));
						startActivityForResult(intent, Request2_ID);
					}
				});
		
		// Fetched once per creation; the reply fills the type popup's list.
		getServiceDataCompanyType();
	}

	/**
	 * Posts token and uid to the type list endpoint; only a success code builds the adapter over
	 * the returned list and attaches it to the popup's ListView, and any other outcome leaves the
	 * list without an adapter.
	 */
	private void getServiceDataCompanyType() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		new HttpPost<GsonObjModel<List<CompanyType>>>("service/index.php?controller=company_type&action=list",
				params, this) {

			@Override
			public void onParseSuccess(GsonObjModel<List<CompanyType>> model,
					String info) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(model.code)) {
					listCompanyType = model.resultCode;
					companyTypeAdapter = new CompanyTypeAdapter(ActivityEnterpriseCertification.this, listCompanyType);
					lvCompanyType.setAdapter(companyTypeAdapter);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> model, String info) {
				super.onParseError(model, info);
			}

		};
	}

	private void initView() {
		setTitle("企业认证");
	}
	
	/**
	 * One handler for four views; edt_company_name is bound as well but falls to the default case
	 * and does nothing more.
	 */
	@OnClick({R.id.iv_choose_photo, R.id.tv_save_info, R.id.edt_company_name, R.id.tv_choose_company_type})
	public void myClick(View v){
		switch (v.getId()) {
		case R.id.iv_choose_photo:
			createPopupAvatar();
			break;
		case R.id.tv_choose_company_type:
			createPopupCompanyType();
			break;
		case R.id.tv_save_info:
			// Checks run in this order and stop at the first failure with one toast: at least two
			// photos, name, address, profile, then a chosen type. The website may be empty. Only
			// an exactly empty string fails, so text of spaces passes.
			if(mAdaper.mlistData.size() < 2){
				DlgUtil.showToastMessage(ActivityEnterpriseCertification.this, "营业执照至少两张");
				break;
			}
			if(edtCompanyName.getText().toString().equals("")){
				DlgUtil.showToastMessage(ActivityEnterpriseCertification.this, "公司名称不能为空");
				break;
			}
			if(edtCompanyAddress.getText().toString().equals("")){
				DlgUtil.showToastMessage(ActivityEnterpriseCertification.this, "公司地址不能为空");
				break;
			}
			if(edtCompanyProfile.getText().toString().equals("")){
				DlgUtil.showToastMessage(ActivityEnterpriseCertification.this, "公司简介不能为空");
				break;
			}
			if(companyTypeId == null){
				DlgUtil.showToastMessage(ActivityEnterpriseCertification.this, "公司性质不能为空");
				break;
			}
			
			commitServiceDataEnterpriseCertificationInfo();
			
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the picker over external images; the chosen URI comes back in onActivityResult under
	 * Request_ID.
	 */
	private void startPhoto(int requestcode) {
		Intent intent = new Intent(
				android.content.Intent.ACTION_PICK, null);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, Request_ID);
	}
//    获取图片大小
	private static long getFileSize(File file) throws Exception
    {
        // Size comes from available() on a fresh stream, which for a local file is its byte
        // length; a missing file yields 0, which keeps the image below the downsampling threshold.
        long size = 0;
        if (file.exists()){
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = fis.available();
        }
        else{
            file.createNewFile();
            Log.e("获取文件大小","文件不存在!");
        }
        return size;
    }
	/**
	 * Both sources follow the same steps: measure the file, choose a sample size, decode, save a
	 * JPEG copy, append its path to the grid, then free the bitmap.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Request_ID == requestCode) {
			// Without a returned intent there is no image URI, so nothing is added.
			if(data != null){
				gvBusinessLicense.setVisibility(View.VISIBLE);
				ivChoosePhoto.setVisibility(View.GONE);

				ContentResolver resolver = getContentResolver();
				Uri originalUri = data.getData();
				BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
				long dSize = 0;
				try {
					// The URI is turned into a File to measure it; if that throws, dSize stays 0
					// and the image is decoded at full size.
					dSize = getFileSize(All.conversionUriFile(this, originalUri));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Locale.US fixes '.' as the decimal mark so Double.valueOf can parse the text;
				// e.g. 600,000 bytes gives 585.94 KB, above 500, so inSampleSize becomes 3.
				DecimalFormat decimalFormat=new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));//格式化小数
		        //将字节转换成KB 后面除的时候要注意使用浮点型
		        if(Double.valueOf(decimalFormat.format(dSize/1024.0))>500){
				// Keeps this a real pixel decode rather than a bounds-only probe.
				factoryOptions.inJustDecodeBounds = false;
				factoryOptions.inSampleSize = 3;// 图片宽高都为原来的三分之一，即图片为原来的九分之一
		        }
				try {
					// Opened through the resolver since the pick returns a content URI; if it
					// can't be opened the bitmap stays null and nothing is saved.
					InputStream iStream = resolver.openInputStream(originalUri);
					mTempBitmap = BitmapFactory.decodeStream(iStream, null,
							factoryOptions);

		        } catch (FileNotFoundException e) {
					e.printStackTrace();

				}
				
				if (mTempBitmap != null) {
					SimpleDateFormat formatTime_1 = new SimpleDateFormat(
							"yyyyMMdd_HHmmss");
					String fileNameStr = formatTime_1.format(new Date())
							+ ".jpg";
					// SavePic compresses mTempBitmap, so it has to run before the bitmap is
					// recycled below.
					SavePic(FileUtils.getPicPath(), fileNameStr);
					
					BusinessLicensePhoto photoBL = new BusinessLicensePhoto();
					// This path must match what SavePic wrote: the same folder, a slash, and a
					// name that already ends in .jpg, so SavePic adds no suffix.
					photoBL.picBusinessLicense = FileUtils.getPicPath()+"/"+fileNameStr;
					// Adding and notifying shows the new tile and pushes the add tile one cell
					// along.
					mAdaper.mlistData.add(photoBL);
					mAdaper.notifyDataSetChanged();	
				}
				// The bitmap is freed and cleared once it has been written, so a later pick that
				// can't be opened saves nothing. The grid later decodes the saved file from its
				// path, not this bitmap.
				if (mTempBitmap != null && !mTempBitmap.isRecycled()) {
					mTempBitmap.recycle();
					System.gc();
				}
				mTempBitmap = null;
			}
		}
		// Only a picture taken counts; a cancelled camera adds nothing. The result intent is not
		// read here. The camera was told to write tempImg.jpg through EXTRA_OUTPUT, and that file
		// is read directly.
		if(Request2_ID == requestCode && resultCode == RESULT_OK){
			gvBusinessLicense.setVisibility(View.VISIBLE);
			ivChoosePhoto.setVisibility(View.GONE);
			File temp = new File(FileUtils.getPicPath()
                + "/tempImg.jpg");
			BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
			long dSize = 0;
			try {
				// Measured like a gallery pick: a tempImg.jpg over 500 KB is decoded at a third of
				// its width and height.
				dSize = getFileSize(temp);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			DecimalFormat decimalFormat=new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));//格式化小数
	        //将字节转换成KB 后面除的时候要注意使用浮点型
	        if(Double.valueOf(decimalFormat.format(dSize/1024.0))>500){
			factoryOptions.inJustDecodeBounds = false;
			factoryOptions.inSampleSize = 3;// 图片宽高都为原来的三分之一，即图片为原来的九分之一
	        }
			try {
				// A file URI opened through the resolver; a missing file leaves mTempBitmap null,
				// so nothing is saved or listed.
				InputStream iStream = getContentResolver().openInputStream(Uri.fromFile(temp));
				mTempBitmap = BitmapFactory.decodeStream(iStream, null,
						factoryOptions);

	        } catch (FileNotFoundException e) {
				e.printStackTrace();

			}
			if (mTempBitmap != null) {
				
				SimpleDateFormat formatTime_1 = new SimpleDateFormat(
						"yyyyMMdd_HHmmss");
				String fileNameStr = formatTime_1.format(new Date())
						+ ".jpg";
				// A separate timestamped copy is saved, so the next capture can overwrite
				// tempImg.jpg without changing photos already listed.
				SavePic(FileUtils.getPicPath(), fileNameStr);
				
				BusinessLicensePhoto photoBL = new BusinessLicensePhoto();
				photoBL.picBusinessLicense = FileUtils.getPicPath()+"/"+fileNameStr;
				mAdaper.mlistData.add(photoBL);
				mAdaper.notifyDataSetChanged();	
			}
			if (mTempBitmap != null && !mTempBitmap.isRecycled()) {
				mTempBitmap.recycle();
				System.gc();
			}
			mTempBitmap = null;
		}
	}
	
	/**
	 * Backs the grid with mlistData plus a trailing add tile; each photo tile decodes its saved
	 * file from disk each time it is bound.
	 */
	class MyAdapter extends BaseAdapter {

		int mGalleryItemBackground;
		private Context mContext;
		List<BusinessLicensePhoto> mlistData = new ArrayList<BusinessLicensePhoto>();
		public MyAdapter(Context context) {
			this.mContext = context;

			// Reads the first attribute of the Gallery styleable as a resource id, 0 when absent;
			// the TypedArray is recycled straight after.
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery);
			mGalleryItemBackground = a.getResourceId(0, 0);
			a.recycle();
		}
		@Override
		public Object getItem(int position) {
			
			return mlistData.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public int getCount() {
			// One extra cell for the add tile while fewer than four photos exist: 2 photos give 3
			// cells, 4 photos give 4 and the add tile is gone.
			return (mlistData.size()< 4)?  mlistData.size() + 1: mlistData.size();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			
			// Views are recycled through the ViewHolder tag, so every listener and visibility
			// below is set again on each call.
			if (convertView == null) {
				
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_second_pass_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.imageDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_add_img);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Rebound with the current position each time, so it removes the photo this view now
			// shows; later photos shift down one place and the grid redraws.
			viewHolder.imageDelete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mlistData.remove(position);
					mAdaper.notifyDataSetChanged();	
				}
			});
			
			// The position equal to the list size is the add tile, present only when getCount
			// added the extra cell.
			if(position == mlistData.size()){
				viewHolder.imageDelete.setVisibility(View.GONE);
				viewHolder.imageView.setImageResource(R.drawable.img_add_img);
				viewHolder.imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Rechecked at click time because the list may have changed since this
						// view was bound.
						if(position == mlistData.size()){
							createPopupAvatar();
						}
					}
				});
			} else{
				viewHolder.imageDelete.setVisibility(View.VISIBLE);
				mlistData.get(position).bitmapBusinessLicense = mTempBitmap;
				File file = new File(mlistData.get(position).picBusinessLicense );
				BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
				// Thumbnails decode at a quarter of each dimension, e.g. a 2000×1600 JPEG shows as
				// 500×400.
				factoryOptions.inSampleSize = 4;
				try {
					mlistData.get(position).bitmapBusinessLicense = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(Uri.fromFile(file)), null, factoryOptions);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				viewHolder.imageView.setImageBitmap(mlistData.get(position).bitmapBusinessLicense);
			}
			return convertView;
		}

	}

	class ViewHolder {
		public ImageView imageView;
		public ImageView imageDelete;
	}
	
	@SuppressLint("DefaultLocale")
	private void SavePic(String strFileName, String fileNameStr) {
		// Writes mTempBitmap as a JPEG at quality 75 into the folder strFileName, appending .jpg
		// when the name lacks it in any case; nothing is written unless external storage is
		// mounted. A failed open is only logged, and the finally block flushes and closes only a
		// stream that was opened.
		FileOutputStream fos = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
			if (fileNameStr.toLowerCase().endsWith(".jpg")){
				fileNameStr = strFileName+"/"+fileNameStr;
			}
			else{
				fileNameStr = strFileName+"/"+fileNameStr+".jpg";
			}
			
			try {
				fos = new FileOutputStream(fileNameStr);
				// 图片文件的压缩比例
				mTempBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	public void commitServiceDataEnterpriseCertificationInfo() {
		// Sends the form as a multipart POST; each listed photo becomes a file part indexed from
		// zero, e.g. three photos give company_file[0], company_file[1] and company_file[2]. The
		// save click validates first, so companyTypeId is non-null when called from there.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("company_name", edtCompanyName.getText().toString());
		params.addBodyParameter("company_address", edtCompanyAddress.getText().toString());
		params.addBodyParameter("company_type", companyTypeId);
		params.addBodyParameter("company_url", edtCompanyWeb.getText().toString());
		params.addBodyParameter("company_text", edtCompanyProfile.getText().toString());
		for (int i = 0; i < mAdaper.mlistData.size(); i++) {
			params.addBodyParameter("company_file[" + i + "]", new File(mAdaper.mlistData.get(i).picBusinessLicense ));
		}

		
		new HttpPost<GsonObjModel<String>>(
				"/service/index.php?controller=company&action=cert", params,
				this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> model,
					String info) {
				// Only a success code shows the pending-review toast and closes the screen; any
				// other code leaves the form open for another try.
				if (model.code.equals(HttpBase.HTTP_CODE_SUCCESS)) {
					DlgUtil.showToastMessage(ActivityEnterpriseCertification.this, "企业认证成功，等待审核");
					finish();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> model, String info) {
				super.onParseError(model, info);
			}

		};
	}
	
	public void createPopupAvatar() {
		// Each call builds a new PopupWindow around the shared menu view.
		popupAvatar = new PopupWindow(popupAvatarView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		// With a background drawable and outside touch enabled, a tap outside the popup dismisses
		// it.
		popupAvatar.setBackgroundDrawable(new BitmapDrawable());
		popupAvatar.setOutsideTouchable(true);
		popupAvatar.setFocusable(true);
		final LayoutParams params = getWindow().getAttributes();
		// Dims the activity to half alpha while the popup shows; the dismiss listener restores
		// full alpha however the popup closes, by a menu entry or an outside tap.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupAvatar.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}

		});
		if (popupAvatarView != null) {
			popupAvatarView.getParent();
		}
		popupAvatar.showAtLocation(popupAvatarView, Gravity.BOTTOM, 0, 0);
	}
	
	/**创建选择公司性质的popwindow*/
	private void createPopupCompanyType() {
		popupCompanyType = new PopupWindow(viewPopupCompanyType, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		popupCompanyType.setBackgroundDrawable(new BitmapDrawable());
		popupCompanyType.setOutsideTouchable(true);
		popupCompanyType.setFocusable(true);
		final LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupCompanyType.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}

		});
		// Anchored just below the type label rather than at the screen bottom; dimming and its
		// restore work as in createPopupAvatar.
		popupCompanyType.showAsDropDown(tvChooseCompanyType);
	}
}
