/*
 * Lets the user submit one phone number as a recommendation. Tapping tv_share checks the trimmed
 * phone text locally. If the check fails, it shows a toast and sends no request. Otherwise it
 * posts uid, token and the number as "recommended", then reports the server's answer in a toast.
 */
package com.velderel.zhishe.activity.user_center.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.util.StringUtils;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishewang.R;

/**
 * @Description: 我的分享
 */
public class ActivityMyShare extends BaseActivity {

	/**
	 * Filled in by ViewUtils.inject in onCreate, so these fields stay null until that call runs.
	 */
	@ViewInject(R.id.et_phone_number)
	EditText etPhoneNumber;
	@ViewInject(R.id.tv_share)
	TextView tvShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_share);
		// Must come after setContentView, because the injected ids are looked up in the layout
		// that call inflates.
		ViewUtils.inject(this);
		setTitle("我的邀请");
	}

	@OnClick({ R.id.tv_share })
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share:
			getSharePeople();
			break;
		}
	}

	public void getSharePeople() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("uid", LoginInfo.getUserID());
		requestParams.addBodyParameter("token", LoginInfo.getToken());
		// The same trimmed text is both validated and sent, so leading or trailing spaces never
		// reach the server.
		if (!StringUtils.CheckIsPhone(etPhoneNumber.getText().toString().trim())) {
			DlgUtil.showToastMessage(ActivityMyShare.this, "电话号码输入有误");
		} else {
			requestParams.addBodyParameter("recommended", etPhoneNumber.getText().toString().trim());
			new HttpPost<GsonObjModel<String>>("/service/index.php?controller=extension&action=sub", requestParams, ActivityMyShare.this) {

				@Override
				public void onParseSuccess(GsonObjModel<String> t, String result) {
					// Only the success code closes the screen. The four listed codes and the error
					// code each toast the server's message. Any other code leaves the screen open
					// and shows nothing.
					if (HttpBase.HTTP_CODE_SUCCESS.equals(t.code)) {
						DlgUtil.showToastMessage(mContext,"分享成功");
						finish();
					}else if("24000".equals(t.code)){
						DlgUtil.showToastMessage(mContext, t.message);
					}else if("23000".equals(t.code)){
						DlgUtil.showToastMessage(mContext, t.message);
					}else if("22000".equals(t.code)){
						DlgUtil.showToastMessage(mContext, t.message);
					}else if("21000".equals(t.code)){
						DlgUtil.showToastMessage(mContext, t.message);
					}else if(HttpBase.HTTP_CODE_ERROR.equals(t.code)){
						DlgUtil.showToastMessage(mContext, t.message);
					}
					
				}

				// A response that fails to parse still toasts t.message and keeps the screen open.
				@Override
				public void onParseError(GsonObjModel<String> t, String result) {
					DlgUtil.showToastMessage(mContext, t.message);
				}

			};
		}
	}

}
