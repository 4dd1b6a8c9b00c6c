/*
 * Shows a paged, pull-to-refresh list of supply and demand entries. Both the source endpoint and
 * the tap target are chosen from the "titleName" intent extra. onCreate reads the title, wires the
 * list and its click routing, then requests the first page. Pull-down resets mPageNum to 1 and
 * pull-up increments it before getServiceDataHRSupply posts pageNumber and pageSize. Each
 * successful response either replaces or extends the shared data list, and the adapter is created
 * lazily on the first success. Tapping a row opens ActivityHomeNeedxq or ActivityHomeSupplyxq with
 * the row's id, chosen by the title or, for the mixed list, by the row's type.
 */
package com.velderel.zhishe.activity;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.zhishe.adapter.HrSupplyAdapter;
import com.velderel.zhishe.model.HrSupplyEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityEnterpriseSupplyAndDemand extends BaseActivity {
    private PullToRefreshListView pullSupplyDemand;
    /**
     * 1-based page index sent as pageNumber; a value of 1 also tells the response handler to clear
     * data before adding the new rows.
     */
    private int mPageNum = 1;
    private final int mPageSize = 10;
    private HrSupplyAdapter hrSupplyAdapter;
    /**
     * Created here and handed by reference to HrSupplyAdapter, so later clear and addAll calls
     * only need notifyDataSetChanged to show.
     */
    private List<HrSupplyEntity> data;
    String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_supply_demand);
        ViewUtils.inject(this);
        // The extra must be present, because title is dereferenced with equals here and in every
        // request and click, so a missing titleName throws.
        title = getIntent().getStringExtra("titleName");
        setTitle(title);
        data = new ArrayList<>();
        if (title.equals("人力资源供应") || title.equals("人力资源需求") || title.equals("供需信息") || title.equals("推荐供应") || title.equals("推荐需求")) {
            getServiceDataHRSupply();
        }
        pullSupplyDemand = (PullToRefreshListView) findViewById(R.id.pull_supply_demand);
        pullSupplyDemand.setMode(PullToRefreshBase.Mode.BOTH);
        // The list starts with no adapter; one is attached only after the first successful
        // response.
        pullSupplyDemand.setAdapter(null);
        pullSupplyDemand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private HrSupplyEntity item;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ActivityEnterpriseSupplyAndDemand.this.title.equals("人力资源需求") || ActivityEnterpriseSupplyAndDemand.this.title.equals("推荐需求")) {
                    // The click position runs one ahead of the adapter index, so the first row,
                    // position 1, reads adapter item 0.
                    item = (HrSupplyEntity) ActivityEnterpriseSupplyAndDemand.this.hrSupplyAdapter.getItem(position - 1);
                    Intent intent = new Intent(ActivityEnterpriseSupplyAndDemand.this, ActivityHomeNeedxq.class);
                    intent.putExtra("needId", item.id);
                    startActivity(intent);
                }
                if (ActivityEnterpriseSupplyAndDemand.this.title.equals("人力资源供应") || ActivityEnterpriseSupplyAndDemand.this.title.equals("推荐供应")) {
                    item = (HrSupplyEntity) ActivityEnterpriseSupplyAndDemand.this.hrSupplyAdapter.getItem(position - 1);
                    Intent intent = new Intent(ActivityEnterpriseSupplyAndDemand.this, ActivityHomeSupplyxq.class);
                    intent.putExtra("suppyId", item.id);
                    startActivity(intent);
                }
                // For the mixed list, each row's own type field picks the detail screen; a type
                // matching neither value opens nothing.
                if (ActivityEnterpriseSupplyAndDemand.this.title.equals("供需信息")) {
                    item = (HrSupplyEntity) ActivityEnterpriseSupplyAndDemand.this.hrSupplyAdapter.getItem(position - 1);
                    if (item.type.equals("供应")) {
                        Intent intent = new Intent(ActivityEnterpriseSupplyAndDemand.this, ActivityHomeSupplyxq.class);
                        intent.putExtra("suppyId", item.id);
                        startActivity(intent);
                    }
                    if (item.type.equals("需求")) {
                        Intent intent = new Intent(ActivityEnterpriseSupplyAndDemand.this, ActivityHomeNeedxq.class);
                        intent.putExtra("needId", item.id);
                        startActivity(intent);
                    }
                }
            }
        });
        listPull();
        getServiceDataHRSupply();
    }

    public void listPull() {
        pullSupplyDemand.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNum = 1;
                getServiceDataHRSupply();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNum++;
                getServiceDataHRSupply();
                // Closes the refresh indicator and redraws after 1000 ms, independently of the
                // request, in addition to the onRefreshComplete calls in the response callbacks.
                pullSupplyDemand.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullSupplyDemand.onRefreshComplete();
                        if (hrSupplyAdapter != null)
                            hrSupplyAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        });
    }

    private void getServiceDataHRSupply() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNumber", String.valueOf(mPageNum));
        params.addBodyParameter("pageSize", String.valueOf(mPageSize));
        // Each endpoint is tied to a set of titles; a title outside all three checks leaves url
        // null.
        String url = null;
        if (title.equals("供需信息")) {
            url = "/service/index.php?controller=home_supply_demand&action=list";
        }
        if (title.equals("人力资源供应") || title.equals("推荐供应")) {
            url = "/service/index.php?controller=home_hr_supply&action=list";
        }
        if (title.equals("人力资源需求") || title.equals("推荐需求")) {
            url = "/service/index.php?controller=home_hr_demand&action=list";
        }
        new HttpPost<GsonObjModel<List<HrSupplyEntity>>>(url, params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<HrSupplyEntity>> response, String result) {
                pullSupplyDemand.onRefreshComplete();
                // A response whose code isn't the success code leaves data and the adapter
                // untouched; only the refresh indicator is closed.
                if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
                    // Page 1 replaces the list and later pages append: with pageSize 10, after
                    // pages 1 and 2 the list holds up to 20 rows, and page 3 adds up to 10 more.
                    if (mPageNum == 1) {
                        data.clear();
                    }
                    data.addAll(response.resultCode);
                    // The first success creates the adapter over data and attaches it; after that
                    // only a refresh is needed.
                    if (hrSupplyAdapter == null) {
                        hrSupplyAdapter = new HrSupplyAdapter(mContext, data);
                        pullSupplyDemand.setAdapter(hrSupplyAdapter);
                    } else {
                        hrSupplyAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                // Parse failures also close the indicator and show the server message as a toast.
                pullSupplyDemand.onRefreshComplete();
                DlgUtil.showToastMessage(mContext, response.message);
            }
        };
    }
}
