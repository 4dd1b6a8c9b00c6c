/*
 * Loads the user's part-time applications for one application state from the server, ten per page,
 * into a pull-to-refresh list. getApplyStateId sets the state and page 1, and fetches at once if
 * the view exists; otherwise onCreateView fetches when it builds the view. Pulling down reloads
 * page 1, and pulling up asks for the next page. A page-1 response replaces the shared list and
 * later pages append to it. The adapter is created on the first successful response and reads that
 * same list afterwards.
 */
package com.velderel.zhishe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.zhishe.adapter.MyPartimeListAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.MyParttimeApplyEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

public class YiLuYongFragment extends Fragment {
	private PullToRefreshListView pullYiLuyong;
	private View rootView;
	private MyPartimeListAdapter adapter;
	private List<MyParttimeApplyEntity> listMyParttimeApplyEntities;
	/**
	 * Stays null until getApplyStateId runs; while it is null, onCreateView makes no request.
	 */
	String applyStateId = null; // 兼职申请状态
	/** 页码 **/
	private int mPageNum = 1;
	/** 每页10条数据 **/
	private final int mPageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list lives on the fragment, so it survives view rebuilds and keeps earlier pages.
		if (listMyParttimeApplyEntities == null) {
			listMyParttimeApplyEntities = new ArrayList<MyParttimeApplyEntity>();
		}
		// The inflated root view is cached and reused; a reused view must first be detached from
		// its old parent, because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_yiluyong, null);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		ViewUtils.inject(this, rootView);
		pullYiLuyong = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_yi_luyong);
		pullYiLuyong.setMode(PullToRefreshBase.Mode.BOTH);
		// On the first build the adapter is still null; onParseSuccess attaches one once data
		// arrives.
		pullYiLuyong.setAdapter(adapter);
		pullYiLuyong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		// A rebuilt view with a known state reloads from page 1, so the list is not appended onto
		// stale pages.
		if (applyStateId != null) {
			mPageNum = 1;
			getServiceDataParttimeList();
		}
		listPull();
		return rootView;
	}

	// 获取数据接口
	public void getApplyStateId(int id) {
		// The state sent is the given id plus one, e.g. id 0 becomes "1" and id 2 becomes "3".
		applyStateId = String.valueOf(id + 1);
		mPageNum = 1;
		// The guard also keeps the response handler from touching pullYiLuyong before onCreateView
		// assigns it.
		if (rootView != null) getServiceDataParttimeList(); // before its view is built, onCreateView loads it
	}

	/**
	 * 列表拖动
	 */
	public void listPull() {
		pullYiLuyong
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mPageNum = 1;
						getServiceDataParttimeList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is raised before the request, e.g. 1 becomes 2, so the response
						// is appended rather than replacing the list.
						mPageNum++;
						getServiceDataParttimeList();
						// The indicator is closed after 1000 ms whether or not the response has
						// arrived.
						pullYiLuyong.postDelayed(new Runnable() {
							@Override
							public void run() {
								pullYiLuyong.onRefreshComplete();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
						}, 1000);
					}
				});
	}

	/**
	 * 服务器接口取数据
	 */
	private void getServiceDataParttimeList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("state", applyStateId);
		params.addBodyParameter("pageNumber", String.valueOf(mPageNum));
		params.addBodyParameter("pageSize", String.valueOf(mPageSize));
		new HttpPost<GsonObjModel<List<MyParttimeApplyEntity>>>(
				"/service/index.php?controller=parttime_delivery&action=list", params, getActivity()) {
			@Override
			public void onParseSuccess(
					GsonObjModel<List<MyParttimeApplyEntity>> model,
					String responseInfo) {
				// The indicator is closed before the code is checked, so it also stops when the
				// server reports failure.
				pullYiLuyong.onRefreshComplete();
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(model.code)) {
					// Page 1 replaces the list; any other page appends to it.
					if (mPageNum == 1) {
						listMyParttimeApplyEntities.clear();
					}
					listMyParttimeApplyEntities.addAll(model.resultCode);
					// The first adapter wraps the same list instance, so later addAll calls only
					// need notifyDataSetChanged.
					if (adapter == null) {
						adapter = new MyPartimeListAdapter(getActivity(),
								listMyParttimeApplyEntities);
						pullYiLuyong.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			};

			@Override
			public void onParseError(GsonObjModel<String> model,
					String responseInfo) {
				super.onParseError(model, responseInfo);
			};

		};
	}
}
