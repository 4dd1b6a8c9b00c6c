/*
 * A search screen with two stages. On creation it requests a keyword list into the grid, and
 * tapping a keyword opens ActivitySeach with it as "mykeyword". Tapping the search button posts
 * the typed keyword with paging to the recruit search endpoint, hides linFriendSearch and fills
 * the pull-to-refresh list, whose rows open ActivityRecruitmentDetails by id. Paging works as in
 * the other list screens: mPageNum is reset to 1 for a new search or pull-down and incremented for
 * pull-up. Page 1 replaces the results, while later pages append.
 */
package com.velderel.zhishe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.activity.home.ActivitySeach;
import com.velderel.zhishe.adapter.MyHomeSeekAdapter;
import com.velderel.zhishe.adapter.MySeekAdapter;
import com.velderel.zhishe.model.HomeClickSeekEntity;
import com.velderel.zhishe.model.HomeSeekEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class ActivityHomeSearch extends Activity {
    /**
     * The back button id comes from the com.velderel.login R class, not this app's R.
     */
    @ViewInject(com.velderel.login.R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.et_context)
    EditText etContext;
    @ViewInject(R.id.tv_search)
    TextView tvSeach;
    @ViewInject(R.id.gv_more_search)
    GridView gvMoreSearch;
    @ViewInject(R.id.lin_friend_search)
    LinearLayout linFriendSearch;
    /**
     * Looked up with the same id as gvMoreSearch, so both fields refer to the one grid view.
     */
    private GridView myGridView;
    private MySeekAdapter mySeekAdapter;
    private List<HomeSeekEntity> homeSeekEntity;
    private PullToRefreshListView mySeekPull;
    private MyHomeSeekAdapter myHomeSeekAdapter;

    /**
     * 1-based results page; a value of 1 also makes the response handler clear earlier results.
     */
    private int mPageNum = 1;
    private int mPageSize = 10;

    /**
     * Search results, shared by reference with MyHomeSeekAdapter once it exists.
     */
    private List<HomeClickSeekEntity> homeClickSeekEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        ViewUtils.inject(this);
        homeSeekEntity = new ArrayList<>();
        myGridView = (GridView) findViewById(R.id.gv_more_search);
        homeClickSeekEntity = new ArrayList<>();
        mySeekPull = (PullToRefreshListView) findViewById(R.id.lv_search_result);
        mySeekPull.setMode(PullToRefreshBase.Mode.BOTH);
        mySeekPull.setAdapter(null);
        mySeekPull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parment, View view, int position, long id) {
                // The list's click position is one ahead of the adapter index, unlike the grid
                // below, which uses position directly.
                HomeClickSeekEntity homeClickSeekEntity = (HomeClickSeekEntity) myHomeSeekAdapter.getItem(position - 1);
                Intent intent = new Intent(ActivityHomeSearch.this, ActivityRecruitmentDetails.class);
                intent.putExtra("recruitmentId", homeClickSeekEntity.id);
                startActivity(intent);
            }
        });

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parment, View view, int position, long id) {
                // Keyword rows carry their text in the kewword field, passed on under the extra
                // "mykeyword".
                HomeSeekEntity homeSeekEntity = (HomeSeekEntity) mySeekAdapter.getItem(position);
                Intent intent = new Intent(ActivityHomeSearch.this, ActivitySeach.class);
                intent.putExtra("mykeyword", homeSeekEntity.kewword);
                startActivity(intent);
            }
        });

        ListPull();
        getServiceHomePage();
    }

    @OnClick({com.velderel.login.R.id.iv_back, R.id.tv_search, R.id.et_context})
    public void myClick(View view) {
        switch (view.getId()) {
            case com.velderel.login.R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // A new search starts again at page 1.
                mPageNum = 1;
                getSeriverSeek();
                // Hides linFriendSearch once a search is made; nothing here shows it again.
                linFriendSearch.setVisibility(View.GONE);
                break;
            case R.id.et_context:
                // Taps on the text field fall through with no action.
                break;
        }
    }

    public void ListPull() {
        mySeekPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNum = 1;
                getSeriverSeek();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page, and the posted runnable closes the indicator and
                // redraws after 1000 ms, independently of the request.
                mPageNum++;
                getSeriverSeek();
                mySeekPull.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mySeekPull.onRefreshComplete();
                        if (myHomeSeekAdapter != null)
                            myHomeSeekAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        });
    }

    private void getSeriverSeek() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNumber", String.valueOf(mPageNum));
        params.addBodyParameter("pageSize", String.valueOf(mPageSize));
        // The keyword is read from the text field on every request, so paging after editing the
        // text appends pages of the new keyword to the old results.
        params.addBodyParameter("keyword", etContext.getText().toString().trim());
        new HttpPost<GsonObjModel<List<HomeClickSeekEntity>>>("/service/index.php?controller=search_recruit&action=sub", params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<HomeClickSeekEntity>> response, String result) {
                mySeekPull.onRefreshComplete();
                if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
                    // For example, after pages 1 and 2 of size 10 the list holds up to 20 results;
                    // a new search or pull-down sets page 1, which clears them before adding.
                    if (mPageNum == 1) {
                        homeClickSeekEntity.clear();
                    }
                    homeClickSeekEntity.addAll(response.resultCode);
                    // The adapter is created on the first successful search; later responses just
                    // refresh it.
                    if (myHomeSeekAdapter == null) {
                        myHomeSeekAdapter = new MyHomeSeekAdapter(mContext, homeClickSeekEntity);
                        mySeekPull.setAdapter(myHomeSeekAdapter);
                    } else {
                        myHomeSeekAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                // A parse error closes the indicator and shows the server's message as a toast.
                mySeekPull.onRefreshComplete();
                DlgUtil.showToastMessage(mContext, response.message);
            }
        };
    }

    /**
     * Called only from onCreate, and its results are appended without a clear, so the grid gets
     * one load per screen.
     */
    private void getServiceHomePage() {
        new HttpPost<GsonObjModel<List<HomeSeekEntity>>>("/service/index.php?controller=search_keyword&action=list", this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<HomeSeekEntity>> response, String result) {
                if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
                    homeSeekEntity.addAll(response.resultCode);
                    if (mySeekAdapter == null) {
                        mySeekAdapter = new MySeekAdapter(mContext, homeSeekEntity);
                        myGridView.setAdapter(mySeekAdapter);
                    } else {
                        mySeekAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                // Errors on the keyword list are left to HttpPost's default handling.
                super.onParseError(response, result);
            }
        };
    }

}
