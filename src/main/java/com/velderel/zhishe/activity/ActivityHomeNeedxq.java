/*
 * Loads one demand record, identified by the "needId" intent extra, and fills the detail TextViews
 * from it. Two actions sit in llCallCollect: dialling the displayed phone number, and posting the
 * record's id to the collection endpoint with the login token and user id. The collect request
 * reads needXiangQing, which holds the entity from the last successful detail response.
 */
package com.velderel.zhishe.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.NeedXiangQingEntity;
import com.velderel.zhishewang.R;

public class ActivityHomeNeedxq extends BaseActivity {

    @ViewInject(R.id.need_name)
    TextView needName;
    @ViewInject(R.id.need_people_num)
    TextView needPeopleNum;
    @ViewInject(R.id.tv_proportion)
    TextView tvProportion;
    @ViewInject(R.id.tv_age)
    TextView tvAge;
    @ViewInject(R.id.tv_region)
    TextView tvRegion;
    @ViewInject(R.id.tv_deadline)
    TextView tvDeadline;
    @ViewInject(R.id.tv_treatment)
    TextView tvTreatment;
    @ViewInject(R.id.tv_jop_type)
    TextView tvJopType;
    @ViewInject(R.id.tv_job_exp)
    TextView tvJobExp;
    @ViewInject(R.id.tv_situation)
    TextView tvSituation;
    @ViewInject(R.id.tv_linkman)
    TextView tvLinkman;
    @ViewInject(R.id.tv_phone)
    TextView tvPhone;
    @ViewInject(R.id.ll_call_collect)
    LinearLayout llCallCollect;
    @ViewInject(R.id.tv_collect)
    TextView tvCollect;
    TextView tvCall;
    /**
     * Starts as an empty entity and is replaced only when the detail request succeeds; collect
     * sends this object's id.
     */
    private NeedXiangQingEntity needXiangQing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_xiangqing);
        ViewUtils.inject(this);
        setTitle("需求详情");
        // Only the presence of "isshow" matters, not its value: any non-null string hides the call
        // and collect actions.
        if (getIntent().getStringExtra("isshow") != null) {
            llCallCollect.setVisibility(View.GONE);
        } else {
            llCallCollect.setVisibility(View.VISIBLE);
        }
        needXiangQing = new NeedXiangQingEntity();
        getNeedXiangQing();
    }

    @OnClick({R.id.tv_collect, R.id.tv_call})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.tv_call:
                // The number is read from what tvPhone currently shows, which showNeed fills;
                // ACTION_DIAL opens the dialler with it filled in rather than placing the call.
                String phones = tvPhone.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + phones));
                startActivity(intent);
                break;
            case R.id.tv_collect:
                getCompanyCollect();
                break;
        }
    }

    /**
     * Sends token, uid and the loaded demand's id; the server's response code alone decides which
     * toast, if any, appears.
     */
    public void getCompanyCollect() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", LoginInfo.getToken());
        params.addBodyParameter("uid", LoginInfo.getUserID());
        params.addBodyParameter("demand_id", needXiangQing.id);

        new HttpPost<GsonObjModel<String>>("/service/index.php?controller=demand_collection&action=sub", params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<String> response, String result) {
                // Success shows a fixed toast, and codes 22000 and 23000 show the server's own
                // message; any other code, or a parse error, shows nothing.
                if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
                    DlgUtil.showToastMessage(mContext, "收藏成功");
                }
                if ("22000".equals(response.code)) {
                    DlgUtil.showToastMessage(mContext, response.message);
                }
                if ("23000".equals(response.code)) {
                    DlgUtil.showToastMessage(mContext, response.message);
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {

            }
        };
    }

    public void getNeedXiangQing() {
        RequestParams params = new RequestParams();
        // demand_id is taken straight from the "needId" extra that the list screens put in.
        params.addBodyParameter("demand_id", getIntent().getStringExtra("needId"));
        new HttpPost<GsonObjModel<NeedXiangQingEntity>>("/service/index.php?controller=home_demand&action=info", params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<NeedXiangQingEntity> response, String result) {
                // Only a success code replaces needXiangQing and renders it; otherwise the views
                // keep whatever they showed before.
                if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
                    needXiangQing = response.resultCode;
                    showNeed(needXiangQing);
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {

            }
        };
    }

    private void showNeed(NeedXiangQingEntity needXiangQing) {
        needName.setText(needXiangQing.demand_name);
        needPeopleNum.setText(needXiangQing.demand_number);
        // Fields are combined by string concatenation, so a null part prints as "null"; for
        // example, male "3" and female "2" give "3:2".
        tvProportion.setText(needXiangQing.male + ":" + needXiangQing.female);
        tvAge.setText(needXiangQing.age);
        // Region parts are joined with single spaces and the dates with "~", as in "a b c" and
        // "start~end".
        tvRegion.setText(needXiangQing.region_a + " " + needXiangQing.region_b + " " + needXiangQing.region_c);
        tvDeadline.setText(needXiangQing.begin_date + "~" + needXiangQing.end_date);
        // Money and settlement are joined with no separator.
        tvTreatment.setText(needXiangQing.demand_money + needXiangQing.settlement);
        tvJopType.setText(needXiangQing.type);
        tvJobExp.setText(needXiangQing.year);
        tvSituation.setText(needXiangQing.demand_situation);
        tvLinkman.setText(needXiangQing.demand_contacts);
        tvPhone.setText(needXiangQing.demand_phone);
    }
}
