/*
 * Lets the user send a feedback message with a contact phone number or email. Tapping the submit
 * view runs the checks in order, and only the first one that fails shows a toast. The message and
 * contact are then posted with the user's uid and token, and the screen closes when the server
 * returns the success code.
 */
package com.velderel.zhishe.activity.user_center.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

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
 * 功能：意见反馈
 */
public class ActivityFeedback extends BaseActivity {

	@ViewInject(R.id.et_feekback)
	EditText etFeekback;
	@ViewInject(R.id.et_phone)
	EditText etPhone;
	@ViewInject(R.id.et_submit)
	LinearLayout etSubmint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feekback);
		ViewUtils.inject(this);
		setTitle("我的留言");
	}

	@OnClick({R.id.et_submit})
	public void myOnClick(View v){
		switch (v.getId()){
			case R.id.et_submit:
				commitServiceFeed();
				break;
		}
	}


	public void commitServiceFeed() {
		RequestParams params = new RequestParams();
		// The content is checked without trimming, so a message made only of spaces passes. The
		// contact is trimmed both for the checks and for the value sent, so " 13800000000 " is
		// checked and sent without its spaces.
		if (etFeekback.getText().toString().equals("")) {
			DlgUtil.showToastMessage(this, "请填写留言内容");
		} else if (etPhone.getText().toString().trim().equals("")) {
			DlgUtil.showToastMessage(this, "请填写联系方式");
		}else if(StringUtils.CheckIsPhone(etPhone.getText().toString().trim())||StringUtils.CheckIsEmail(etPhone.getText().toString().trim())){
			params.addBodyParameter("uid", LoginInfo.getUserID());
			params.addBodyParameter("token", LoginInfo.getToken());
			params.addBodyParameter("content", etFeekback.getText().toString());
			params.addBodyParameter("contact", etPhone.getText().toString().trim());
			new HttpPost<GsonObjModel<String>>("/service/index.php?controller=user_message&action=sub",
					params, this) {
				@Override
				public void onParseSuccess(GsonObjModel<String> response, String result) {
					// On success the screen finishes first and then shows a toast. If the code is
					// not the success code, nothing happens and the form stays open.
					if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
						ActivityFeedback.this.finish();
						DlgUtil.showToastMessage(mContext,"提交成功");
					}
				}
				@Override
				public void onParseError(GsonObjModel<String> response, String result) {
					super.onParseError(response, result);
				}
			};
		}else {
			DlgUtil.showToastMessage(this,"电话或邮箱格式不正确");
		}
	}
}
