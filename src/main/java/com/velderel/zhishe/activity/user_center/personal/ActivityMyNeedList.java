/*
 * Shows the signed-in user's own needs in a pull-to-refresh list, paged ten at a time, and lets
 * them delete the checked entries. Page loads and deletes both post the user id and token. The
 * reply handlers fill one shared entity list and create the adapter on the first load. mPageNum is
 * shared: pulling down or a successful delete resets it to 1 so the next reply replaces the list,
 * while pulling up increments it so the reply is appended. Deleting happens in order: the delete
 * button collects the checked ids into nedId, opens a dimming confirm popup, and confirm posts
 * those ids.
 */
package com.velderel.zhishe.activity.user_center.personal;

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
import com.velderel.zhishe.activity.ActivityHomeNeedxq;
import com.velderel.zhishe.adapter.MyNeedAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.MyNeedEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的需求界面
 *
 */
public class ActivityMyNeedList extends BaseActivity {

    private PullToRefreshListView pullMyneed;// 集合上拉刷新控件
    private MyNeedAdapter myNeedAdapter;//我的需求适配器
    private List<MyNeedEntity> myNeedEntity;
    private View viewDelRecruitment;//删除招聘弹窗布局
    private PopupWindow popupDelNeed;//删除窗口

    /**
     * Starts at 1; the list loader clears the shared list only when this is 1, so every reset must
     * happen before the load is requested.
     */
    private int mPageNum = 1;//页码
    private int mPageSize = 10;//分页数

    /**
     * Comma-joined ids of the checked entries, written by the delete button and read only when the
     * popup's confirm sends the delete.
     */
    String nedId = "";// 需求id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_need_list);
        ViewUtils.inject(this);
        setTitle("我的需求");
        showCancel("删除");

        myNeedEntity = new ArrayList<>();

        viewDelRecruitment = LayoutInflater.from(this).inflate(R.layout.pop_del_recruitment, null);

        pullMyneed = (PullToRefreshListView) findViewById(R.id.pull_my_need);
        pullMyneed.setMode(PullToRefreshBase.Mode.BOTH);

        // No adapter yet; the first successful page reply creates one.
        pullMyneed.setAdapter(null);

        viewDelRecruitment.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getServiceNeedDel();
            }
        });

        viewDelRecruitment.findViewById(com.velderel.login.R.id.tv_cancel).setOnClickListener(new View.OnClickListener()//取消
        {
            @Override
            public void onClick(View v) {
                popupDelNeed.dismiss();
            }
        });

        pullMyneed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                // The index is shifted by one because the pull-to-refresh list counts its header
                // row at position 0.
                MyNeedEntity offerEntity = (MyNeedEntity) myNeedAdapter.getItem(position -1);
                Intent intent = new Intent(ActivityMyNeedList.this,ActivityHomeNeedxq.class);
                intent.putExtra("needId",offerEntity.id);
                intent.putExtra("isshow","false");
                startActivity(intent);

            }
        });

        // The title-bar button given the delete label at startup; it starts the delete flow.
        findViewById(com.velderel.login.R.id.tv_cancel).setOnClickListener(new View.OnClickListener()//删除
        {
            @Override
            public void onClick(View v) {

                String id = "";
                if (myNeedAdapter != null) {
                    // Each checked entry adds its id and a comma, e.g. ids 3 and 7 give "3,7,",
                    // which the trim below turns into "3,7". With no adapter or nothing checked,
                    // the string stays empty and a prompt is shown instead.
                    for (int i = 0; i < myNeedAdapter.myNeedEntity.size(); i++) {
                        MyNeedEntity data = myNeedAdapter.myNeedEntity.get(i);
                        if (data.chkSeleted)
                        {
                            id += data.id + ",";
                        }
                    }
                }
                if (id.equals("")) {
                    DlgUtil.showToastMessage(ActivityMyNeedList.this, "请选择要删除的信息");
                } else {
                    nedId = id.substring(0, id.length() - 1);
                    createDelNeedPopup();
                }

            }
        });

        // Listeners are registered before the first page is requested.
        ListPull();
        getServiceDateMyNeed();
    }

    /**
     * listview上拉刷新
     */
    public void ListPull() {
        pullMyneed.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes the reply replace the list rather than append to it.
                mPageNum = 1;
                getServiceDateMyNeed();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page, e.g. page 2 with ten rows adds rows 11 to 20. The
                // delayed task ends the refresh indicator and redraws after one second whether or
                // not the reply has arrived.
                mPageNum++;
                getServiceDateMyNeed();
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
    /**
     * 删除
     *
     */
    public void getServiceNeedDel(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LoginInfo.getUserID());
        params.addBodyParameter("token", LoginInfo.getToken());
        params.addBodyParameter("demand_id",nedId);
        new HttpPost<GsonObjModel<String>>("/service/index.php?controller=user_demand&action=del", params, this) {

            @Override
            public void onParseSuccess(GsonObjModel<String> response, String result) {
                // "10000" reloads the list from page 1 and closes the popup; any other code leaves
                // it open.
                if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
                    // The list is reloaded from page 1 before the popup closes, so deleted rows
                    // drop out of the first page.
                    mPageNum = 1;
                    getServiceDateMyNeed();
                    popupDelNeed.dismiss();
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }

        };
    }


    /**
     * 获取网络数据请求
     */
    public void getServiceDateMyNeed() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageNumber", String.valueOf(mPageNum));
        params.addBodyParameter("pageSize", String.valueOf(mPageSize));
        params.addBodyParameter("token",LoginInfo.getToken());
        params.addBodyParameter("uid",LoginInfo.getUserID());

        new HttpPost<GsonObjModel<List<MyNeedEntity>>>("/service/index.php?controller=user_demand&action=list", params, this) {

            @Override
            public void onParseSuccess(GsonObjModel<List<MyNeedEntity>> response, String result) {
                // The refresh indicator is stopped before the code check, so it also ends when the
                // server reports a failure.
                pullMyneed.onRefreshComplete();

                if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {

                    // Page 1 replaces the old rows; later pages are appended to the same list.
                    if(mPageNum==1)
                    {
                        myNeedEntity.clear();
                    }

                    // The page's entries arrive in the resultCode field of the reply.
                    myNeedEntity.addAll(response.resultCode);
                    if(myNeedAdapter == null)
                    {
                        // The adapter is built once over the shared list; later pages only notify
                        // it of the change.
                        myNeedAdapter = new MyNeedAdapter(mContext, myNeedEntity);
                        pullMyneed.setAdapter(myNeedAdapter);
                    }
                    else
                    {
                        myNeedAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                // The server's message is shown when the reply cannot be parsed.
                DlgUtil.showToastMessage(mContext, response.message);
            }

        };
    }



    /**
     * 创建删除需求弹窗布局
     */
    private void createDelNeedPopup() {

        // A new popup is built on each delete tap, but it reuses the one inflated layout whose
        // buttons were wired in onCreate.
        popupDelNeed = new PopupWindow(viewDelRecruitment, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        // A background drawable together with outside touch lets a tap outside close the popup,
        // which runs the dismiss listener.
        popupDelNeed.setBackgroundDrawable(new BitmapDrawable());
        popupDelNeed.setOutsideTouchable(true);
        popupDelNeed.setFocusable(true);
        final WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is up; the dismiss listener sets alpha
        // back to 1.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        popupDelNeed.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        if (viewDelRecruitment != null) {
            // The layout is shown only when it has no parent; while an earlier popup still holds
            // it, it is not shown again.
            if (viewDelRecruitment.getParent() == null) {
                popupDelNeed.showAtLocation(viewDelRecruitment, Gravity.CENTER, 0, 0);
            }

        }
    }

}
