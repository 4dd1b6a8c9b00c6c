/*
 * Lists the logged-in user's bookmarked resumes in a pull-to-refresh list, ten per page, opens a
 * resume when a row is tapped, and removes checked bookmarks. getServiceDateMyNeed posts the page
 * number and size, then replaces the rows for page 1 or appends them for later pages. Pulling down
 * resets to page 1 and pulling up moves to the next page. The activity's tv_cancel button joins
 * the checked rows' ids into nedId and shows a confirm popup. Confirming calls getServiceNeedDel,
 * which on success reloads page 1 and closes the popup.
 */
package com.velderel.zhishe.activity.user_center.enterprise;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyResumeDetails;
import com.velderel.zhishe.adapter.MyCollectAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.ResumeDetailsEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 简历收藏
 */
public class ActivityCollect extends BaseActivity {

	/**
	 * This is the list handed to MyCollectAdapter on the first load; later loads change this same
	 * list and then call notifyDataSetChanged.
	 */
	private List<ResumeDetailsEntity> myNeedEntity;
	private PopupWindow popupDelNeed;
	private View viewDelRecruitment;
	private PullToRefreshListView pullMyneed;
	/**
	 * 1-based page number: set back to 1 on pull-down and after a delete, raised by one on
	 * pull-up.
	 */
	private int mPageNum = 1;
	private int mPageSize = 10;
	/**
	 * Comma-separated ids of the checked resumes, built by the delete button and sent by
	 * getServiceNeedDel.
	 */
	String nedId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_need_list);
		ViewUtils.inject(this);
		setTitle("简历收藏");
		showCancel("删除");
		myNeedEntity = new ArrayList<>();
		/*弹出窗口*/
		viewDelRecruitment = LayoutInflater.from(this).inflate(R.layout.pop_del_recruitment, null);
		pullMyneed = (PullToRefreshListView) findViewById(R.id.pull_my_need);
		pullMyneed.setMode(PullToRefreshBase.Mode.BOTH); //两头刷新
		// The adapter stays unset until the first successful load creates one.
		pullMyneed.setAdapter(null);
		
		viewDelRecruitment.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getServiceNeedDel();
			}
		});
		viewDelRecruitment.findViewById(com.velderel.login.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the popup; nedId is rebuilt on the next delete tap.
				popupDelNeed.dismiss();
			}
		});

		/*列表点击*/
		pullMyneed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list counts its header as a row, so tapping the first data
				// row gives position 1, which maps to item 0.
				ResumeDetailsEntity myNeedEntity = (ResumeDetailsEntity) myNeedAdapter.getItem(position - 1);
				Intent intent = new Intent(ActivityCollect.this,ActivityMyResumeDetails.class);
				intent.putExtra("leibie","1");
				intent.putExtra("resumeId", myNeedEntity.id);
				intent.putExtra("isShowCollect", false);
				startActivity(intent);
			}
		});
		/*删除简历*/
		findViewById(com.velderel.login.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String id  = "";
				// The adapter null check means nothing can be selected before the first load,
				// which leads to the toast below.
				for(int i = 0 ; myNeedAdapter != null && i < myNeedAdapter.myNeedEntity.size() ; i++){
					ResumeDetailsEntity data = myNeedAdapter.myNeedEntity.get(i);
					if(data.chkSeleted == true ){
						 id += data.id+ ",";
					}
				}
				if (id.equals("")){
					DlgUtil.showToastMessage(ActivityCollect.this, "请选择要删除的信息");
				}else{
				 // Drops the trailing comma: checked ids 12 and 15 build "12,15," and then become
				 // "12,15".
				 nedId = id.substring(0,id.length()-1);
				 createDelNeedPopup();
				}
			}
		});
		ListPull();
		getServiceDateMyNeed();
	}

	
	/**
	 * listview刷新
	 */
	public void ListPull() {
		pullMyneed.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mPageNum = 1;
				getServiceDateMyNeed();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mPageNum++;
				getServiceDateMyNeed();
				// After 1000 ms this stops the refresh spinner and redraws the list, whether or
				// not the response has arrived yet.
				pullMyneed.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullMyneed.onRefreshComplete();
						if (myNeedAdapter != null) {
							myNeedAdapter.notifyDataSetChanged();
						}
					}
				}, 1000);
			}
		});
	}
	
	public void getServiceNeedDel() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("resume_id", nedId);
		new HttpPost<GsonObjModel<String>>(
				"service/index.php?controller=resume_collection&action=cancel",
				params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> resultInfo,
					String orgJson) {
				// This check ignores case, while the list request compares the code with equals.
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(resultInfo.code)) { // 请求成功
					// Reloads the list from page 1 so deleted rows disappear, then closes the
					// confirm popup.
					mPageNum = 1;
					getServiceDateMyNeed();
					popupDelNeed.dismiss();
				}
			}
			@Override
			public void onParseError(GsonObjModel<String> resultInfo,
					String orgJson) {
				super.onParseError(resultInfo, orgJson);
			}
		};
	}
	private MyCollectAdapter myNeedAdapter;
	public void getServiceDateMyNeed(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("pageNumber", String.valueOf(mPageNum));
		params.addBodyParameter("pageSize", String.valueOf(mPageSize));
		
		new HttpPost<GsonObjModel<List<ResumeDetailsEntity>>>("service/index.php?controller=resume_collection&action=list", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<ResumeDetailsEntity>> resultInfo, String orgJson) {
				// Stops the spinner first, so it also ends when the result code is not a success.
				pullMyneed.onRefreshComplete();
				if (HttpBase.HTTP_CODE_SUCCESS.equals(resultInfo.code)) {
					// Page 1 replaces the rows and later pages append, so pages 1 and 2 of size 10
					// give up to 20 rows.
					if (mPageNum == 1) {
						myNeedEntity.clear();
					}
					myNeedEntity.addAll(resultInfo.resultCode);
					// The adapter is created on the first success; after that, the shared list is
					// changed and the adapter is only notified.
					if(myNeedAdapter == null){
						myNeedAdapter= new MyCollectAdapter(mContext, myNeedEntity);
						pullMyneed.setAdapter(myNeedAdapter);
					}else{
						myNeedAdapter.notifyDataSetChanged();
					}
				}
			}
			@Override
			public void onParseError(GsonObjModel<String> resultInfo, String orgJson) {
				// With the error code and rows on screen, the list is emptied; the server message
				// is shown as a toast in every error case.
				if (resultInfo.code.compareTo(HttpBase.HTTP_CODE_ERROR) == 0  && myNeedAdapter != null && myNeedAdapter.getCount() > 0) {
					myNeedAdapter.myNeedEntity.clear();
					myNeedAdapter.notifyDataSetChanged();
				}
				DlgUtil.showToastMessage(mContext, resultInfo.message);
			}
		};
	};
	
	
	/*删除简历弹窗，提示*/
	private void createDelNeedPopup() {
		// A new popup is built on each delete tap around the same inflated view; it dims the
		// window to 0.5 and restores full opacity on dismiss.
		popupDelNeed = new PopupWindow(viewDelRecruitment, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, false);
		popupDelNeed.setBackgroundDrawable(new BitmapDrawable());
		popupDelNeed.setOutsideTouchable(true);
		popupDelNeed.setFocusable(true);

		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupDelNeed.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		// A view that still has a parent cannot be attached again, so the popup is only shown when
		// the view is free.
		if (viewDelRecruitment != null && viewDelRecruitment.getParent() == null) {
			popupDelNeed.showAtLocation(viewDelRecruitment, Gravity.CENTER, 0, 0);
		}
	}

}
