/*
 * Shows the user's promotion credit and a credit list, and offers a share dialog. onCreate injects
 * the annotated views and calls MyCreditList, which posts the login token and user id. On a
 * success code the response's credit fills tvIntergral, and the whole MyCreditEntity is handed to
 * MyCreditAadpter for the list. The share button builds a share object from fixed strings and
 * shows a dialog limited to the platforms it adds.
 */
package com.velderel.zhishe.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velderel.zhishe.adapter.MyCreditAadpter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.MyCreditEntity;
import com.velderel.zhishe.util.UMengShare;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广赚钱界面
 */
public class MakeMoneyActivity extends BaseActivity{
	@ViewInject(R.id.btn_share)
	Button btnShare;//立即分享
	@ViewInject(R.id.tv_integral)
	TextView tvIntergral;//我的积分
	private ListView myIntegralList;
	private MyCreditAadpter myCreditAadpter;
	private  MyCreditEntity myCreditEntity;
	private String productContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_makemoney);
		// Injection must come before any use of btnShare or tvIntergral, and it is also what binds
		// myOnClick to the share button through @OnClick.
		ViewUtils.inject(this);
		
		
		setTitle("推广赚钱");
		
		// This placeholder entity is replaced by the server's entity on a successful response.
		myCreditEntity = new MyCreditEntity();
		myIntegralList = (ListView) findViewById(R.id.lv_integral_list);
		//我的积分列表
		MyCreditList();
		
	}
	
		@OnClick(R.id.btn_share)
		public void myOnClick(View v){
			// Only btn_share is bound to this handler, so the default branch is never reached
			// through the annotation.
			switch(v.getId()){
			case R.id.btn_share: // 立即分享
				// The share object is built from a fixed title, a fixed description and two fixed
				// web addresses, used as the image and the target.
				UMengShare mengShare = new UMengShare(this, "职社网App", "推广赚钱", "https://ss0.baidu.com/6ONWsjip0QIZ8tyhnq/it/u=745473936,907122442&fm=58", "http://wwww.baidu.com");
				// Only the platforms added to this list are passed to showShareDlg.
				List<SHARE_MEDIA> shareMedia = new ArrayList<SHARE_MEDIA>();
				shareMedia.add(SHARE_MEDIA.WEIXIN);
				shareMedia.add(SHARE_MEDIA.WEIXIN_CIRCLE);
				shareMedia.add(SHARE_MEDIA.SINA);
				shareMedia.add(SHARE_MEDIA.QQ);
				shareMedia.add(SHARE_MEDIA.QZONE);
				shareMedia.add(SHARE_MEDIA.RENREN);
				mengShare.showShareDlg(shareMedia);
				break;
			default:
				break;
			}
		}
	
		
		
		/**
			 * 积分列表
			 */
			public void MyCreditList() {
				RequestParams params=new RequestParams();
				// Both values come from the stored login, so the server returns the signed-in
				// user's credit.
				params.addBodyParameter("token",LoginInfo.getToken());
				params.addBodyParameter("uid", LoginInfo.getUserID());
				
			new HttpPost<GsonObjModel<MyCreditEntity>>("/service/index.php?controller=extension&action=info",params,MakeMoneyActivity.this) {


					@Override
					public void onParseSuccess(GsonObjModel<MyCreditEntity> response, String result) {
						// On a non-success code the credit text and the list are left as they were
						// in the layout.
						if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
							myCreditEntity = response.resultCode;
							tvIntergral.setText(myCreditEntity.credit);
							myCreditAadpter = new MyCreditAadpter(mContext, myCreditEntity);
							myIntegralList.setAdapter(myCreditAadpter);
						}
					}

			
					@Override
					public void onParseError(GsonObjModel<String> response, String result) {
						super.onParseError(response, result);
					}
				};  
			}

		}
