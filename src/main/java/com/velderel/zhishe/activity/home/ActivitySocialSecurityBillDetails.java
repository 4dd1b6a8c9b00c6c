/*
 * Shows bill details in one ListView with two tabs, social security and accumulation fund.
 * onCreate requests user_order with the token and uid. On success the response list replaces
 * shebaoAndGongjijin, and the first element's social_security entries are shown through
 * DetailAdapter. Clicking a tab turns it grey and the other white, then swaps the ListView between
 * a DetailAdapter over social_security and a DetailGongjijinAdapter over accumulation_fund of that
 * same first element.
 */
package com.velderel.zhishe.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import com.velderel.zhishe.adapter.DetailAdapter;
import com.velderel.zhishe.adapter.DetailGongjijinAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.ShebaoAndGongjijin;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

public class ActivitySocialSecurityBillDetails extends BaseActivity{
	@ViewInject(R.id.tv_shebao)
	private TextView tvShebao;
	@ViewInject(R.id.tv_gongjijin)
	private TextView tvGongjijin;
	private ListView detailList;
	private List<ShebaoAndGongjijin> shebaoAndGongjijin;
	private DetailAdapter detailAdapter;
	private DetailGongjijinAdapter detailGongjijinAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_security_bill_details);
		ViewUtils.inject(this);
		setTitle("账单明细");
		// Starts as an empty list, so tab clicks before the response arrives find size 0 and
		// change only the colours.
		shebaoAndGongjijin=new ArrayList<ShebaoAndGongjijin>();
		detailList=(ListView)findViewById(R.id.lv_bill_details);
		getServiceDetail();
	}
	/**
	 * Wired by ViewUtils.inject to both tab views; a new adapter is built on every tap.
	 */
	@OnClick({R.id.tv_shebao, R.id.tv_gongjijin})
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shebao:
			tvShebao.setBackgroundColor(Color.parseColor("#808080"));
			tvGongjijin.setBackgroundColor(Color.parseColor("#ffffff"));			
			// Only the first element of the response is read, and an empty response leaves the
			// list as it was.
			if(shebaoAndGongjijin.size()>0){
				detailAdapter=new DetailAdapter(getBaseContext(),shebaoAndGongjijin.get(0).social_security);
				detailList.setAdapter(detailAdapter);
			}
			break;
		case R.id.tv_gongjijin:
			tvGongjijin.setBackgroundColor(Color.parseColor("#808080"));
			tvShebao.setBackgroundColor(Color.parseColor("#ffffff"));
			if(shebaoAndGongjijin.size()>0){
				detailGongjijinAdapter=new DetailGongjijinAdapter(getBaseContext(),shebaoAndGongjijin.get(0).accumulation_fund);
				detailList.setAdapter(detailGongjijinAdapter);
			}
			break;
		default:
			break;
		}
	}
	private void getServiceDetail() {
	RequestParams params = new RequestParams();
	// The user's token and id from LoginInfo are sent as body parameters with the request.
	params.addBodyParameter("token", LoginInfo.getToken());
	params.addBodyParameter("uid", LoginInfo.getUserID());
	new HttpPost<GsonObjModel<List<ShebaoAndGongjijin>>>("/service/index.php?controller=user_order",params, this) {

		@Override
		public void onParseSuccess(GsonObjModel<List<ShebaoAndGongjijin>> response, String result) {			
			if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {	
				// The field now points to the response list itself, replacing the initial empty
				// list that the click handler checks.
				shebaoAndGongjijin=response.resultCode;
				if(shebaoAndGongjijin.size()>0){
					// Loads the social security entries as the initial content of the list.
					setdata(shebaoAndGongjijin.get(0));
				}
			}
		}
		@Override
		public void onParseError(	GsonObjModel<String> response, String result) {
			// Defers to the base class's error handling.
			super.onParseError(response, result);
		}
	};
}
	protected void setdata(ShebaoAndGongjijin pbean) {
		detailAdapter=new DetailAdapter(getBaseContext(),pbean.social_security);
		detailList.setAdapter(detailAdapter);
	}
	protected void setdata2(ShebaoAndGongjijin pbean) {
		detailGongjijinAdapter=new DetailGongjijinAdapter(getBaseContext(),pbean.accumulation_fund);
		detailList.setAdapter(detailGongjijinAdapter);
	}
	
}
