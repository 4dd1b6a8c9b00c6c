/*
 * Shows the system messages for the user identified by LoginInfo in a pull-to-refresh list.
 * onCreate loads page 1. Pull-down reloads from page 1 and pull-up asks for the next page, both
 * through getServicrSystemInform, which clears the list on page 1 and otherwise appends to it.
 * Tapping a row does nothing.
 */
package com.velderel.zhishe.activity.user_center.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.view.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.zhishe.adapter.SystemInformAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.SystemInformEneity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业：最新通知
 */
public class ActivityNewNotification extends BaseActivity {
	private PullToRefreshListView pullNotification;
	private SystemInformAdapter systemInformAdapter;
	private List<SystemInformEneity> systemInformEneity;
	/**
	 * Page to request. Pull-down resets it to 1 and pull-up increments it; a first-page response
	 * replaces the list.
	 */
	private int mPageNum = 1;
	private int mPageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_notification_list);
		ViewUtils.inject(this);
		setTitle("最新通知");
		systemInformEneity = new ArrayList<SystemInformEneity>();
		pullNotification = (PullToRefreshListView) findViewById(R.id.pull_notification_list);
		pullNotification.setMode(Mode.BOTH);
		pullNotification.setAdapter(null);

		pullNotification.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		listPull();
		getServicrSystemInform();
	}

	/**
	 * 下拉刷新
	 */
	public void listPull() {
		// Both pull directions use the same request and differ only in the page number they set
		// before calling it.
		pullNotification.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mPageNum = 1;
				getServicrSystemInform();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mPageNum++;
				getServicrSystemInform();
				// Stops the pull-up indicator after 1000 ms even if the response has not yet
				// arrived.
				pullNotification.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullNotification.onRefreshComplete();
						if (systemInformAdapter != null) {
							systemInformAdapter.notifyDataSetChanged();
						}
					}
				}, 1000);
			}
		});
	}

	public void getServicrSystemInform() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("pageNumber", String.valueOf(mPageNum));
		params.addBodyParameter("pageSize", String.valueOf(mPageSize));
		new HttpPost<GsonObjModel<List<SystemInformEneity>>>(
				"/service/index.php?controller=system_message&action=list", params, this) {

			@Override
			public void onParseSuccess(
					GsonObjModel<List<SystemInformEneity>> response,
					String result) {
				// The indicator stops before the code is checked, so a failure code also stops it.
				pullNotification.onRefreshComplete();
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					// A page-1 response replaces the old messages; later pages are appended to
					// them.
					if (mPageNum == 1) {
						systemInformEneity.clear();
					}

					systemInformEneity.addAll(response.resultCode);
					// The adapter is created only on the first success and wraps the same list, so
					// later pages only need a change notification.
					if (systemInformAdapter == null) {
						systemInformAdapter = new SystemInformAdapter(mContext,
								systemInformEneity);
						pullNotification.setAdapter(systemInformAdapter);
					} else {
						systemInformAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				// Errors go to the base handler, and the list is left unchanged.
				super.onParseError(response, result);
			}
		};
	}

}
