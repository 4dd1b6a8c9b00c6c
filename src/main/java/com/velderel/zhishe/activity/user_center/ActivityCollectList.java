/*
 * Lists the user's saved job postings and lets the user remove several at once. onCreate wires row
 * taps to a detail screen and wires the delete button to gather the checked rows into collectId
 * and open a confirm popup. It then loads the list. Confirming posts collectId to the cancel
 * endpoint; on success the list is reloaded with a fresh adapter and the popup closes. While the
 * popup is open the window is dimmed, and dismissing it restores full opacity.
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
import com.velderel.zhishe.activity.ActivityRecruitmentDetails;
import com.velderel.zhishe.adapter.MyCollsetAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.MyCollestEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollectList extends BaseActivity {
    private PopupWindow popupDelCollect;
    private View viewDelRecruitment;
    private ListView myCollestList;
    /**
     * Backing list kept across loads: each reply clears and refills it, and then a new adapter is
     * made over it.
     */
    private List<MyCollestEntity> myCollestEntity;
    private MyCollsetAdapter myCollsetAdapter;
    /**
     * Comma-joined ids of the checked rows. The delete button writes it and getServiceDelCollect
     * reads it. It stays empty until a delete is started.
     */
    String collectId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        ViewUtils.inject(this);
        setTitle("我的收藏");
        showCancel("删除");
        myCollestEntity=new ArrayList<>();

        myCollestList = (ListView) findViewById(R.id.pull_collect_list);

        // Inflated once and wrapped by every confirm popup, so its two buttons are wired only
        // here.
        viewDelRecruitment = LayoutInflater.from(this).inflate(R.layout.pop_del_recruitment, null);
        myCollestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the row from the current adapter, which exists only after a load has
                    // answered. The id goes to the detail screen under the key recruitmentId.
                    MyCollestEntity myCollestEntity= (MyCollestEntity) myCollsetAdapter.getItem(position);
                    Intent intent=new Intent(ActivityCollectList.this,ActivityRecruitmentDetails.class);
                intent.putExtra("recruitmentId",myCollestEntity.id);
                startActivity(intent);
            }
        });
        //删除
        viewDelRecruitment.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Sends whatever collectId the delete button last stored. The popup stays open
                 // until the reply reports success.
                 getServiceDelCollect();
            }
        });
        viewDelRecruitment.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDelCollect.dismiss();
            }
        });

        // This tv_cancel is looked up in the activity layout, not in the popup view. It is the
        // screen's delete button, not the popup's cancel.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id="";
                // Checkbox state lives in the adapter's list. For example, rows with ids 3 and 7
                // checked give "3,7,". Before a load has made the adapter, nothing is checked.
                for (int i=0;myCollsetAdapter!=null&&i<myCollsetAdapter.myCollestEntity.size();i++){
                    MyCollestEntity myCollestEntity=myCollsetAdapter.myCollestEntity.get(i);
                    if (myCollestEntity.isChkSeleted()){
                        id+=myCollestEntity.id+",";
                    }
                }
                // An empty string means no row was checked, so the user is asked to pick one and
                // no popup opens.
                if (id.equals("")){
                    DlgUtil.showToastMessage(ActivityCollectList.this,"请选择要删除的信息");
                    return;
                }
                // Drops the trailing comma, so "3,7," becomes "3,7".
                collectId=id.substring(0,id.length()-1);
                createDelCollectPopup();
            }
        });
        MyCollestList();
    }

    /**
     * 取消收藏接口
     */
    public void getServiceDelCollect() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LoginInfo.getUserID());
        params.addBodyParameter("token", LoginInfo.getToken());
        params.addBodyParameter("recruit_id",collectId);

        new HttpPost<GsonObjModel<String>>("/service/index.php?controller=recruit_collection&action=cancel", params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<String> responseInfo, String result) {
                // The code is compared ignoring case here, while the list load compares it
                // exactly.
                if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(responseInfo.code)){

                    // Reloading builds a new adapter from the server rows, which replaces the one
                    // holding this batch's check marks.
                    MyCollestList();
                    popupDelCollect.dismiss();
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
    public void MyCollestList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", LoginInfo.getToken());
        params.addBodyParameter("uid", LoginInfo.getUserID());
        new HttpPost<GsonObjModel<List<MyCollestEntity>>>("/service/index.php?controller=recruit_collection&action=list", params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<MyCollestEntity>> responseInfo, String result) {
                if (HttpBase.HTTP_CODE_SUCCESS.equals(responseInfo.code)) {
                    // Clearing and then calling addAll keeps the same list object. Setting a new
                    // adapter is what makes the ListView show the fresh rows.
                    myCollestEntity.clear();
                    myCollestEntity.addAll(responseInfo.resultCode);
                    myCollsetAdapter=new MyCollsetAdapter(mContext,myCollestEntity);
                    myCollestList.setAdapter(myCollsetAdapter);
                }
            }
            @Override
            public void onParseError(GsonObjModel<String> errorInfo, String error) {
                super.onParseError(errorInfo, error);
                // When the server answers with HTTP_CODE_ERROR, the list is emptied and a new
                // adapter is set, so stale rows disappear. Other error codes leave the current
                // rows in place.
                if (HttpBase.HTTP_CODE_ERROR.equals(errorInfo.code)) {

                    myCollestEntity.clear();
                    myCollsetAdapter=new MyCollsetAdapter(mContext,myCollestEntity);
                    myCollestList.setAdapter(myCollsetAdapter);
                }
            }
        };
    }
    /**
     * 删除弹窗
     */
    private void createDelCollectPopup() {
        // A new PopupWindow is built for each delete, full width and as tall as its content.
        popupDelCollect = new PopupWindow(viewDelRecruitment, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupDelCollect.setBackgroundDrawable(new BitmapDrawable());
        popupDelCollect.setOutsideTouchable(true);
        popupDelCollect.setFocusable(true);
        // The dismiss listener captures this same params object. The 0.5 dim set here is reset to
        // 1.0 whenever the popup closes, whether from a button or an outside tap.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        //添加pop窗口关闭事件
        popupDelCollect.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        // The shared view can have only one parent, so the popup is shown only while no other
        // window holds it.
        if (viewDelRecruitment != null && viewDelRecruitment.getParent() == null) {
            popupDelCollect.showAtLocation(viewDelRecruitment, Gravity.CENTER, 0, 0);
        }
    }
}
