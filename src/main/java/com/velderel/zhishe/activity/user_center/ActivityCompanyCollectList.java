/*
 * Shows the user's saved supply listings under the title 收藏供应 and lets several be removed
 * together. onCreate wires row taps to the supply detail screen. It also wires the delete button
 * to collect the checked ids into suppId and open a confirm popup, then requests the list. The
 * popup's confirm posts suppId as supply_id to the cancel endpoint; a successful reply triggers a
 * reload and closes the popup. The window is dimmed to half opacity while the popup is open and
 * restored on dismiss.
 */
package com.velderel.zhishe.activity.user_center;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.velderel.zhishe.activity.ActivityHomeSupplyxq;
import com.velderel.zhishe.adapter.CompanyCllectAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.CompanyCllectEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityCompanyCollectList extends BaseActivity {
    private PopupWindow popupDelCompany;
    private View viewDelRecruitment;
    private ListView companyCllectList;
    /**
     * Same list object for every load: replies clear and refill it, and each refill gets a new
     * adapter.
     */
    private List<CompanyCllectEntity> companyCllectEntity;
    private CompanyCllectAdapter companyCllectAdapter;
    /**
     * Ids chosen for removal, set by the delete button just before the popup opens and sent by
     * getServiceDelCompanyCollect.
     */
    String suppId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        ViewUtils.inject(this);
        setTitle("收藏供应");
        showCancel("删除");
        companyCllectEntity=new ArrayList<>();

        companyCllectList = (ListView) findViewById(R.id.pull_collect_list);

        // One inflated view serves every confirm popup, so its confirm and cancel listeners are
        // attached once here.
        viewDelRecruitment = LayoutInflater.from(this).inflate(R.layout.pop_del_recruitment, null);
        companyCllectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the adapter built by the last load. The row's id is passed to
                // ActivityHomeSupplyxq under the key suppyId.
                CompanyCllectEntity companyCllectEntity= (CompanyCllectEntity) companyCllectAdapter.getItem(i);
                Intent intent=new Intent(ActivityCompanyCollectList.this,ActivityHomeSupplyxq.class);
                intent.putExtra("suppyId",companyCllectEntity.id);
                startActivity(intent);
            }
        });
        //删除
        viewDelRecruitment.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the suppId stored by the last delete press. The popup closes only after a
                // success reply.
                getServiceDelCompanyCollect();
            }
        });
        viewDelRecruitment.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDelCompany.dismiss();
            }
        });

        // Found in the activity layout rather than in viewDelRecruitment, so this is the screen's
        // delete button and not the popup's cancel.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id="";
                // The adapter's date list holds each row's checkbox state. For example, ids 12 and
                // 15 checked give "12,15,". Before a load has made the adapter, nothing is checked.
                for (int i=0;companyCllectAdapter!=null&&i<companyCllectAdapter.data.size();i++){
                    CompanyCllectEntity companyCllectEntity=companyCllectAdapter.data.get(i);
                    if (companyCllectEntity.isChkSeleted()){
                        id+=companyCllectEntity.id+",";
                    }
                }
                // No checked row leaves id empty. The user gets a toast and the popup is not
                // opened.
                if (id.equals("")){
                    DlgUtil.showToastMessage(ActivityCompanyCollectList.this,"请选择要删除的信息");
                    return;
                }
                // Removes the final comma, so "12,15," becomes "12,15".
                suppId=id.substring(0,id.length()-1);
                createDelCompanyPopup();
            }
        });
        getCompanyCllectList();
    }

    /**
     * 取消收藏供应接口
     */
    public void getServiceDelCompanyCollect() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LoginInfo.getUserID());
        params.addBodyParameter("token", LoginInfo.getToken());
        // All chosen ids travel in this single field, for example "12,15".
        params.addBodyParameter("supply_id", suppId);

        new HttpPost<GsonObjModel<String>>("/service/index.php?controller=supply_collection&action=cancel", params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<String> responseInfo, String result) {
                // The success code is matched ignoring case here, but exactly in the list load.
                if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(responseInfo.code)){
                    // The reload makes a new adapter from the server rows, so the check marks of
                    // the removed batch are replaced.
                    getCompanyCllectList();//取消收藏后重新获取供应列表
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
        new HttpPost<GsonObjModel<List<CompanyCllectEntity>>>("/service/index.php?controller=supply_collection&action=list", params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<CompanyCllectEntity>> responseInfo, String result) {
                if (HttpBase.HTTP_CODE_SUCCESS.equals(responseInfo.code)) {
                        // clear and addAll reuse the list object, and a fresh adapter is set so
                        // the ListView shows the new rows.
                        companyCllectEntity.clear();
                        companyCllectEntity.addAll(responseInfo.resultCode);
                        companyCllectAdapter=new CompanyCllectAdapter(mContext,companyCllectEntity);
                        companyCllectList.setAdapter(companyCllectAdapter);

                }
            }
            @Override
            public void onParseError(GsonObjModel<String> errorInfo, String error) {
                // Only HTTP_CODE_ERROR empties the list and sets an empty adapter. Any other error
                // code keeps the rows already shown.
                if (HttpBase.HTTP_CODE_ERROR.equals(errorInfo.code)) {
                    companyCllectEntity.clear();
                    companyCllectAdapter=new CompanyCllectAdapter(mContext,companyCllectEntity);
                    companyCllectList.setAdapter(companyCllectAdapter);

                }

            }
        };
    }
    /**
     * 删除弹窗
     */
    private void createDelCompanyPopup() {
        // Each delete builds a new PopupWindow, full width and as tall as its content.
        popupDelCompany = new PopupWindow(viewDelRecruitment, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupDelCompany.setBackgroundDrawable(new BitmapDrawable());
        popupDelCompany.setOutsideTouchable(true);
        popupDelCompany.setFocusable(true);
        // The dismiss listener keeps this params object and sets alpha back from 0.5 to 1.0
        // however the popup closes.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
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
        // The shared view may have only one parent, so the popup is shown only when no other
        // window holds it.
        if (viewDelRecruitment != null && viewDelRecruitment.getParent() == null) {
            popupDelCompany.showAtLocation(viewDelRecruitment, Gravity.CENTER, 0, 0);
        }
    }
}
