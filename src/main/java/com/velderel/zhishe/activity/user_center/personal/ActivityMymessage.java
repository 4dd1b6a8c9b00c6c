/*
 * Shows the user's messages as a paged list with pull-to-refresh at both ends. mPageMum is the
 * only paging state: pull-down sets it to 1, pull-up raises it, and getSerivceMessage sends it
 * along with the uid and token. Each successful response fills the myMessageEntity list.
 */
package com.velderel.zhishe.activity.user_center.personal;

import android.os.Bundle;
import android.widget.ListView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.zhishe.adapter.MessageAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.MyMessageEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityMymessage extends BaseActivity {

	/**
	 * Pages start at 1, ten messages a page. Pull-down goes back to page 1 and pull-up asks for the
	 * next page.
	 */
	private int mPageSize = 10;
	private int mPageMum = 1;
	private PullToRefreshListView pullMyMessage;
    /**
     * One list is kept across all pages, and every new MessageAdapter is handed this list.
     */
    private List<MyMessageEntity> myMessageEntity;
    private MessageAdapter messageAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message_list);
		ViewUtils.inject(this);
		setTitle("我的消息");
		myMessageEntity=new ArrayList<MyMessageEntity>();
		pullMyMessage=(PullToRefreshListView) findViewById(R.id.pull_my_message);
		// BOTH turns on pull-down and pull-up together, which the two listener methods in ListPull
		// depend on.
		pullMyMessage.setMode(PullToRefreshBase.Mode.BOTH);
		// Listeners are registered first, then page 1 is requested.
		ListPull();
		getSerivceMessage();
		
	}
	/**
	 * Pull-down resets to page 1 and pull-up advances a page. The delayed task stops the indicator
	 * after 1000 ms; messageAdapter exists only after a successful response.
	 */
	public void ListPull(){
		pullMyMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageMum=1;
				getSerivceMessage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageMum++;
				getSerivceMessage();
				pullMyMessage.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						pullMyMessage.onRefreshComplete();
						if (messageAdapter != null) {
							messageAdapter.notifyDataSetChanged();
						}
						
					}
				}, 1000);
				
			}
			
		});
	
	}
	public void getSerivceMessage(){
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("token", LoginInfo.getToken());
		// mPageMum is read when the request is built, so pull-up must raise it before calling this
		// method.
		params.addBodyParameter("pageNumber", String.valueOf(mPageMum));
		params.addBodyParameter("pageSize", String.valueOf(mPageSize));
		new HttpPost<GsonObjModel<List<MyMessageEntity>>>("/service/index.php?controller=recruit_notify&action=list",params,ActivityMymessage.this) {

			@Override
			public void onParseSuccess(GsonObjModel<List<MyMessageEntity>> t, String result) {
				// Page 1 replaces myMessageEntity, later pages append to it. A new adapter over
				// the whole list is then built and set again.
				pullMyMessage.onRefreshComplete();
				// Any code other than success leaves the current list unchanged.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(t.code)) {
					if (mPageMum == 1) {
						myMessageEntity.clear();
					}
					for(MyMessageEntity entity:t.resultCode){
						myMessageEntity.add(entity);
					}
					messageAdapter=new MessageAdapter(ActivityMymessage.this,myMessageEntity);
					pullMyMessage.setAdapter(messageAdapter);
									
				}
				
			}

			// Shows the server's message, then runs the base class's error handling.
			@Override
			public void onParseError(GsonObjModel<String> t, String result) {
				DlgUtil.showToastMessage(ActivityMymessage.this, t.message);
				super.onParseError(t, result);
			}
			
		};
		
		
		
	}
	
}
