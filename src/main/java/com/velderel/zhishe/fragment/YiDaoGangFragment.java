/*
 * Lists the user's part-time applications for one apply state, ten per page, with pull-to-refresh
 * in both directions; the state comes from getApplyStateId as a one-based string. If the view
 * already exists when the state is set, page 1 loads at once; otherwise onCreateView loads it once
 * the view is built. Pull-down reloads page 1 and pull-up fetches the next page. Each successful
 * reply clears the shared list on page 1, appends the new rows, and creates the adapter on first
 * use. Tapping a row does nothing.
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

/**
 * 兼职界面的已到岗
 */

public class YiDaoGangFragment extends Fragment {

    private PullToRefreshListView pullYiDaogang;

    /**
     * Kept across view destruction so the same inflated tree is reused each time the fragment's
     * view is recreated.
     */
    private View rootView;// 缓存Fragment view
    private MyPartimeListAdapter adapter;
    /**
     * One-based page counter; page 1 means the reply replaces the list instead of extending it.
     */
    private int mPageNum = 1;
    private final int mPageSize = 10;// 此处下拉框一次包含10条item
    /**
     * Stays null until getApplyStateId is called, and while it is null onCreateView does not
     * request data.
     */
    String applyStateId = null;
    /**
     * The same instance is handed to the adapter, so appending to it and notifying the adapter
     * updates the rows.
     */
    private List<MyParttimeApplyEntity> listMyParttimeApplyEntities;// 我的兼职界面List

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created only once, so already loaded rows survive when the view is destroyed and
        // rebuilt.
        if (listMyParttimeApplyEntities == null) {
            listMyParttimeApplyEntities = new ArrayList<MyParttimeApplyEntity>();
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_yidaogang, null);
        } else {
            // The cached tree must be detached from its old parent before it is returned, because
            // a View can have only one parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        ViewUtils.inject(this, rootView);
        pullYiDaogang = (PullToRefreshListView) rootView.findViewById(R.id.pull_yi_daogang);

        pullYiDaogang.setMode(PullToRefreshBase.Mode.BOTH);
        // On the first build the adapter is null; a real adapter is attached when the first
        // successful reply arrives.
        pullYiDaogang.setAdapter(adapter);
        pullYiDaogang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
        // If a state was chosen before the view existed, or the view is being rebuilt, page 1 is
        // fetched again here.
        if (applyStateId != null) {
            mPageNum = 1;
            getServiceDataParttimeList();
        }
        // This must come after pullYiDaogang is looked up, since the refresh listener is attached
        // to it.
        listPull();
        return rootView;
    }

    // 根据页码位置设置状态ID并加载数据
    public void getApplyStateId(int applyid) {

        // The index is zero-based and the state id is one-based: for example, index 1 becomes "2".
        applyStateId = String.valueOf(applyid + 1);
        // The page is reset so the next reply replaces the rows from the previous state.
        mPageNum = 1;

        if (rootView != null) getServiceDataParttimeList(); // before its view is built, onCreateView loads it

    }

    public void listPull() {

        // 上拉下拉过的逻辑
        pullYiDaogang.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新逻辑
                mPageNum = 1;
                getServiceDataParttimeList();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                mPageNum++;
                // The page is advanced before the request, so its reply is appended after the rows
                // already shown.
                getServiceDataParttimeList();

                // After 1000 ms the indicator is stopped whether or not a reply has arrived;
                // onParseSuccess also stops it.
                pullYiDaogang.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullYiDaogang.onRefreshComplete();
                        // 通知更新UI
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);

            }
        });
    }

    // 获取数据, 加载数据,展示数据
    private void getServiceDataParttimeList() {

        RequestParams requestParams = new RequestParams();

        requestParams.addBodyParameter("token", LoginInfo.getToken());// 设置请求参数，可以多次调用添加多个
        requestParams.addBodyParameter("uid", LoginInfo.getUserID());// 设置请求参数，可以多次调用添加多个
        // The state is sent as the one-based string set by getApplyStateId.
        requestParams.addBodyParameter("state", applyStateId);// 参数为状态ID
        requestParams.addBodyParameter("pageNumber", String.valueOf(mPageNum));
        // For example, the second pull-up sends pageNumber "3" with pageSize "10".
        requestParams.addBodyParameter("pageSize", String.valueOf(mPageSize));
        new HttpPost<GsonObjModel<List<MyParttimeApplyEntity>>>(
                "/service/index.php?controller=parttime_delivery&action=list",
                requestParams, getActivity()) {
            @Override
            public void onParseSuccess(
                    GsonObjModel<List<MyParttimeApplyEntity>> response,
                    String result) {
                // The indicator is stopped before the code is checked, so it also stops for
                // replies whose code is not a success.
                pullYiDaogang.onRefreshComplete();
                if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
                    // Page 1 replaces the list; later pages accumulate, so after page 3 it holds
                    // up to 30 entries.
                    if (mPageNum == 1) {
                        listMyParttimeApplyEntities.clear();
                    }

                    listMyParttimeApplyEntities.addAll(response.resultCode);
                    // The adapter is built on the first successful reply and wraps the shared
                    // list; later replies only notify it.
                    if (adapter == null) {
                        adapter = new MyPartimeListAdapter(YiDaoGangFragment.this.getActivity(),
                                listMyParttimeApplyEntities);
                        pullYiDaogang.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onParseError(GsonObjModel<String> response,
                                     String result) {
                // Errors are left entirely to the base class; the rows already shown stay as they
                // are.
                super.onParseError(response, result);
            }
        };
    }

}
