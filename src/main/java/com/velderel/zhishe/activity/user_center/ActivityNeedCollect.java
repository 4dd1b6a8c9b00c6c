/*
 * Shows the user's saved demand listings under the title 收藏需求 and supports removing several at
 * once. onCreate sends row taps to the demand detail screen, and the delete button joins the
 * checked ids into needId before a confirm popup opens. Once wired, the list is requested.
 * Confirming posts needId as demand_id to the cancel endpoint; after a success reply the list is
 * requested again and the popup closes. While the popup is up the window sits at half opacity, and
 * closing the popup brings it back to full.
 */
package com.velderel.zhishe.activity.user_center;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.zhishe.activity.ActivityHomeNeedxq;
import com.velderel.zhishe.adapter.CompanyNeedCllectAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.CompanyNeedCllectEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityNeedCollect extends BaseActivity {
    private PopupWindow popupDelCompany;
    private View viewDelRecruitment;
    private ListView companyCllectList;
    /**
     * Backing list reused on each load: replies clear and refill it, then a new adapter is made
     * over it.
     */
    private List<CompanyNeedCllectEntity> companyNeedCllectEntity;
    private CompanyNeedCllectAdapter companyNeedCllectAdapter;
    /**
     * Joined ids to remove. The delete button fills it before opening the popup, and the cancel
     * request reads it.
     */
    String needId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        ViewUtils.inject(this);
        setTitle("收藏需求");
        showCancel("删除");
        companyNeedCllectEntity = new ArrayList<>();

        companyCllectList = (ListView) findViewById(R.id.pull_collect_list);

        // Inflated once and wrapped by every confirm popup, which is why its buttons are wired
        // here and not per popup.
        viewDelRecruitment = LayoutInflater.from(this).inflate(R.layout.pop_del_recruitment, null);
        companyCllectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Depends on the adapter from the latest load. The row id reaches
                // ActivityHomeNeedxq under the key needId.
                CompanyNeedCllectEntity companyNeedCllectEntity = (CompanyNeedCllectEntity) companyNeedCllectAdapter.getItem(i);
                Intent intent = new Intent(ActivityNeedCollect.this, ActivityHomeNeedxq.class);
                intent.putExtra("needId", companyNeedCllectEntity.id);
                startActivity(intent);
            }
        });
        //删除
        viewDelRecruitment.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the needId set by the last delete press. The popup stays open until
                // success is reported.
                getServiceDelCompanyCollect();
            }
        });
        viewDelRecruitment.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDelCompany.dismiss();
            }
        });

        // Looked up in the activity layout, not in the popup view, so this tv_cancel is the
        // screen's delete button.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = "";
                // Checked state is read from the adapter's date list. For example, ids 4, 9 and 20
                // checked give "4,9,20,". Before a load has made the adapter, nothing is checked.
                for (int i = 0; companyNeedCllectAdapter != null && i < companyNeedCllectAdapter.data.size(); i++) {
                    CompanyNeedCllectEntity companyCllectEntity = companyNeedCllectAdapter.data.get(i);
                    if (companyCllectEntity.isChkSeleted()) {
                        id += companyCllectEntity.id + ",";
                    }
                }
                // When nothing is checked, id is empty. A toast asks for a choice and no popup
                // appears.
                if (id.equals("")) {
                    DlgUtil.showToastMessage(ActivityNeedCollect.this, "请选择要删除的信息");
                    return;
                }
                // Cuts the trailing comma, so "4,9,20," becomes "4,9,20".
                needId = id.substring(0, id.length() - 1);
                createDelCompanyPopup();
            }
        });
        getCompanyCllectList();
    }

    /**
     * 取消收藏需求接口
     */
    public void getServiceDelCompanyCollect() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LoginInfo.getUserID());
        params.addBodyParameter("token", LoginInfo.getToken());
        // The chosen ids are sent together in this one field, for example "4,9,20".
        params.addBodyParameter("demand_id", needId);

        new HttpPost<GsonObjModel<String>>("/service/index.php?controller=demand_collection&action=cancel", params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<String> responseInfo, String result) {
                // Here the success code is compared ignoring case, while the list load compares it
                // exactly.
                if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(responseInfo.code)) {
                    // The new list brings a new adapter built from server rows, which replaces the
                    // check marks of the removed batch.
                    getCompanyCllectList();//取消收藏后重新获取需求列表
                    popupDelCompany.dismiss();
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> errorInfo, String error) {
                super.onParseError(errorInfo, error);
            }
        };
    }

    /**
     * 获取收藏列表信息
     */
    public void getCompanyCllectList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LoginInfo.getUserID());
        params.addBodyParameter("token", LoginInfo.getToken());
        new HttpPost<GsonObjModel<List<CompanyNeedCllectEntity>>>("/service/index.php?controller=demand_collection&action=list", params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<CompanyNeedCllectEntity>> responseInfo, String result) {
                if (HttpBase.HTTP_CODE_SUCCESS.equals(responseInfo.code)) {
                    // The list object stays the same through clear and addAll. A new adapter is
                    // what makes the ListView show the fresh rows.
                    companyNeedCllectEntity.clear();
                    companyNeedCllectEntity.addAll(responseInfo.resultCode);
                    companyNeedCllectAdapter = new CompanyNeedCllectAdapter(mContext, companyNeedCllectEntity);
                    companyCllectList.setAdapter(companyNeedCllectAdapter);

                }
            }

            @Override
            public void onParseError(GsonObjModel<String> errorInfo, String error) {
                // The list is emptied and an empty adapter set only for HTTP_CODE_ERROR. Other
                // error codes keep the rows on screen.
                if (HttpBase.HTTP_CODE_ERROR.equals(errorInfo.code)) {
                    companyNeedCllectEntity.clear();
                    companyNeedCllectAdapter = new CompanyNeedCllectAdapter(mContext, companyNeedCllectEntity);
                    companyCllectList.setAdapter(companyNeedCllectAdapter);

                }

            }
        };
    }

    /**
     * 删除弹窗
     */
    private void createDelCompanyPopup() {
        // A fresh PopupWindow is built for every delete, spanning the width and sized to its
        // content's height.
        popupDelCompany = new PopupWindow(viewDelRecruitment, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupDelCompany.setBackgroundDrawable(new BitmapDrawable());
        popupDelCompany.setOutsideTouchable(true);
        popupDelCompany.setFocusable(true);
        // The dismiss listener captures this same params object, so the 0.5 alpha set here returns
        // to 1.0 whenever the popup closes.
        final android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        //添加pop窗口关闭事件
        popupDelCompany.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        // The shared view can belong to only one parent, so the popup is shown only while no other
        // window holds it.
        if (viewDelRecruitment != null && viewDelRecruitment.getParent() == null) {
            popupDelCompany.showAtLocation(viewDelRecruitment, Gravity.CENTER, 0, 0);
        }
    }
}
