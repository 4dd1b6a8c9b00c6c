/*
 * Runs a keyword search for recruitment entries and lists the results; tapping a result opens
 * ActivityRecruitmentDetails with that entry's id. The keyword comes from the launching intent's
 * "mykeyword" extra and is posted as "keyword" to the search_recruit endpoint. Results are
 * appended to homeClickSeekEntity, and the adapter is built from that list on the first success.
 */
package com.velderel.zhishe.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.zhishe.activity.ActivityRecruitmentDetails;
import com.velderel.zhishe.adapter.MyHomeSeekAdapter;
import com.velderel.zhishe.model.HomeClickSeekEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

//搜索结果页面
public class ActivitySeach extends BaseActivity {
	private ListView myList;
	private List<HomeClickSeekEntity> homeClickSeekEntity; 
	private MyHomeSeekAdapter myHomeSeekAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the full-time/part-time list layout and its lv_quanzhi ListView.
		setContentView(R.layout.activity_quan_zhi_list);
		ViewUtils.inject(this);
		setTitle("搜索");
		homeClickSeekEntity=new ArrayList<HomeClickSeekEntity>();
		myList=(ListView)findViewById(R.id.lv_quanzhi);
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parment, View view, int position,
					long id) {
				// Reads the tapped entry from the adapter; the ListView has no adapter until
				// results arrive, so taps can only happen after that.
				HomeClickSeekEntity data =(HomeClickSeekEntity)myHomeSeekAdapter.getItem(position);
				final Intent intent = new Intent(ActivitySeach.this, ActivityRecruitmentDetails.class);
				intent.putExtra("recruitmentId", data.id);
				startActivity(intent);
			}
		});
		getSeriverSeek();

	}
	
	private void getSeriverSeek() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("keyword", getIntent().getStringExtra("mykeyword"));
		new HttpPost<GsonObjModel<List<HomeClickSeekEntity>>>("/service/index.php?controller=search_recruit&action=sub",
				params, this) {

			@Override
			public void onParseSuccess(
					GsonObjModel<List<HomeClickSeekEntity>> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					// Results are appended rather than replacing the list. The adapter is created
					// once from this list, and later successes only call notifyDataSetChanged.
					homeClickSeekEntity. addAll(response.resultCode);
					if(myHomeSeekAdapter==null){
						myHomeSeekAdapter=new MyHomeSeekAdapter(mContext,homeClickSeekEntity);
						myList.setAdapter(myHomeSeekAdapter);
					}else{
						myHomeSeekAdapter.notifyDataSetChanged();
					}		
				} 
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {

				// A parse error shows the server's message as a toast.
				DlgUtil.showToastMessage(mContext, response.message);
			}
		};
	}
}
