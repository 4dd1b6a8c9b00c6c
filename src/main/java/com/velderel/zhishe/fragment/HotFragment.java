/*
 * Shows a home tab with a banner ad, a list of recommended entries and four shortcut tiles.
 * Opening or resuming the view requests the ad list first; only a successful ad response triggers
 * the list request, which fills a list kept across view recreations. Clicks on the ad, a tile or a
 * list row open another activity, with the last two tiles limited by membership and certification
 * checks. On resume, a login with saved credentials is started when no token is held, and the user
 * data it returns feeds those checks.
 */
package com.velderel.zhishe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.BitmapHelp;
import com.common.util.DlgUtil;
import com.common.util.PreferenceUtil;
import com.common.view.HomePageListView;
import com.fjl.widget.AutoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.activity.ActivityEnterpriseSupplyAndDemand;
import com.velderel.zhishe.activity.ActivityRecruitmentDetails;
import com.velderel.zhishe.activity.AdActivity;
import com.velderel.zhishe.activity.home.ActivityModuleClassificationList;
import com.velderel.zhishe.adapter.HotspotAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishe.model.HomeAdEntity;
import com.velderel.zhishe.model.HotspotEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends Fragment {
    private HomePageListView hostpostList;
    @ViewInject(R.id.lin_imgs)
    LinearLayout linImgs;
    @ViewInject(R.id.hot_tr_one)
    LinearLayout hotTrOne;
    @ViewInject(R.id.hot_tr_two)
    TableRow hotTrTwo;
    @ViewInject(R.id.hot_tr_three)
    TableRow hotTrThree;
    @ViewInject(R.id.hot_tr_four)
    TableRow hotTrFour;
    @ViewInject(R.id.vp_home)
    AutoScrollViewPager vpHome;
    private View rootView;
    /**
     * Ads from the last successful ad response; null until then. Only the first entry is used, for
     * the banner image and its click link.
     */
    private List<HomeAdEntity> data;

    @ViewInject(R.id.hot_ll_title_one)
    TextView hotllTitleOne;
    @ViewInject(R.id.hot_ll_title_two)
    TextView hotllTitleTwo;
    @ViewInject(R.id.hot_ll_title_three)
    TextView hotllTitleThree;
    @ViewInject(R.id.hot_ll_title_four)
    TextView hotllTitleFor;
    @ViewInject(R.id.iv_hot_ad)
    ImageView ivHotAd;

    private HotspotAdapter hotspotAdapter;
    /**
     * Page number sent with the list request; page 1 makes a response replace the list instead of
     * extending it.
     */
    private int mNumber = 1;
    private int mSize = 10;

    /**
     * Backing list for the adapter, created once and kept for the fragment's life so that a
     * rebuilt view still shows the same rows.
     */
    private List<HotspotEntity> hotspotEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a second onCreateView reuses it with its current
        // contents instead of inflating a new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hot, null);

        }

        // A cached view may still be attached to the container from the last pass, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        hostpostList = (HomePageListView) rootView.findViewById(R.id.hot_list);

        if (hotspotEntity == null) {
            hotspotEntity = new ArrayList<HotspotEntity>();
        }
        // Binds the annotated fields and the click handler to views inside rootView, so it must
        // follow inflation and come before any use of those fields.
        ViewUtils.inject(this, rootView);

        hostpostList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parment, View view, int position, long id) {
                // Reads the row from the adapter, not from the field of the same name, which this
                // local variable hides.
                HotspotEntity hotspotEntity = (HotspotEntity) hotspotAdapter.getItem(position);

                Intent intent = new Intent(getActivity(), ActivityRecruitmentDetails.class);
                intent.putExtra("recruitmentId", hotspotEntity.id);
                startActivity(intent);
            }
        });

        // onResume also calls this, so on first display the ad request, and the list request after
        // it, are each sent twice.
        getServiceDataAd();


        return rootView;
    }


    /**
     * 获取广告
     */
    private void getServiceDataAd() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("area", "4");

        // Building the anonymous HttpPost is the only step that sends the request; nothing else is
        // called on the object.
        new HttpPost<GsonObjModel<List<HomeAdEntity>>>("/service/index.php?controller=ad&action=list", params, getActivity()) {

            @Override
            public void onParseSuccess(GsonObjModel<List<HomeAdEntity>> response, String result) {
                // Any non-success code stops here, so the list below is never requested and keeps
                // its earlier contents.
                if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
                    data = response.resultCode;
                    // An empty ad list leaves the banner image as it was; data is still replaced,
                    // so the click guard sees the empty list.
                    if (!data.isEmpty()) {
                        BitmapHelp.displayOnImageView(mContext, ivHotAd, data.get(0).img_url,
                                com.velderel.login.R.drawable.ic_kongbai, com.velderel.login.R.drawable.ic_kongbai);
                    }
                    getServiceHotspotList();
                }
            }

            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                DlgUtil.showToastMessage(getActivity(), "登录失败:" + response.message);
            }


        };

    }


    /**
     * 获取热点
     */
    public void getServiceHotspotList() {
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("pageNumber", String.valueOf(mNumber));
        rp.addBodyParameter("pageSize", String.valueOf(mSize));
        new HttpPost<GsonObjModel<List<HotspotEntity>>>(
                "/service/index.php?controller=new_recommend&action=list", rp, getActivity()) {

            @Override
            public void onParseSuccess(GsonObjModel<List<HotspotEntity>> response, String result) {
                if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
                    // mNumber is never changed here, so each success replaces the list: 10 rows
                    // shown plus a refresh returning 10 gives 10, not 20.
                    if (mNumber == 1) {
                        hotspotEntity.clear();
                    }
                    hotspotEntity.addAll(response.resultCode);
                    // The adapter is built once on hotspotEntity; later responses change that same
                    // list in place and only notify, so the field must never be given a new list.
                    if (hotspotAdapter == null) {
                        hotspotAdapter = new HotspotAdapter(mContext, hotspotEntity);
                        hostpostList.setAdapter(hotspotAdapter);
                    } else {
                        hotspotAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);

            }
        };
    }

    @OnClick({R.id.iv_hot_ad, R.id.hot_tr_one, R.id.hot_tr_two, R.id.hot_tr_three, R.id.hot_tr_four})
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hot_ad:
                // data is null before the first ad response arrives and empty when the server sent
                // no ads; either way the tap does nothing.
                if (data == null || data.isEmpty()) {
                    break;
                }
                Intent adIntent = new Intent(getActivity(), AdActivity.class);
                adIntent.putExtra("url", data.get(0).link);
                startActivity(adIntent);
                break;
            case R.id.hot_tr_one:
                Intent intent1 = new Intent(getActivity(), ActivityModuleClassificationList.class);
                intent1.putExtra("title", hotllTitleOne.getText().toString());
                startActivity(intent1);

                break;
            case R.id.hot_tr_two:

                Intent intent2 = new Intent(getActivity(), ActivityModuleClassificationList.class);
                intent2.putExtra("title", hotllTitleTwo.getText().toString());
                startActivity(intent2);

                break;
            case R.id.hot_tr_three:

                // only certified enterprise members may open this list
                if ("1".equals(PreferenceUtil.getString("memberType", null))
                        || PreferenceUtil.getString("memberType", null) == null
                        || (LoginInfo.mUserInfo != null && LoginInfo.mUserInfo.cert.equals("0"))) {
                    DlgUtil.showToastMessage(getActivity(), "只有认证过的企业才可以查看");
                } else {
                    Intent intent3 = new Intent(getActivity(), ActivityEnterpriseSupplyAndDemand.class);
                    intent3.putExtra("titleName", hotllTitleThree.getText().toString());
                    startActivity(intent3);
                }



                break;

            case R.id.hot_tr_four:

                // Same gate as the third tile: the toast shows when memberType is "1" or missing,
                // or when loaded user info has cert "0". With memberType "2" and no user info
                // loaded, the cert test is skipped and the activity opens.
                if ("1".equals(PreferenceUtil.getString("memberType", null))
                        || PreferenceUtil.getString("memberType", null) == null
                        || (LoginInfo.mUserInfo != null && LoginInfo.mUserInfo.cert.equals("0"))) {
                    DlgUtil.showToastMessage(getActivity(), "只有认证过的企业才可以查看");
                } else {
                    Intent intent4 = new Intent(getActivity(), ActivityEnterpriseSupplyAndDemand.class);
                    intent4.putExtra("titleName", hotllTitleFor.getText().toString());
                    startActivity(intent4);
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores a session when no token is held, using credentials kept in preferences; both
        // must be present or no login is tried.
        if (LoginInfo.getToken() == null) {
            // Preferences are opened on the app settings file before the saved user name and
            // password are read.
            PreferenceUtil.init(getActivity(), LoginInfo.App_Setting);
            String username = PreferenceUtil.getString("UserName", null);
            String pwd = PreferenceUtil.getString("UserPwd", null);
            if ((username != null) && (pwd != null)) {
                login(username, pwd);
            }
        }
        // Sent without waiting for the login above, so the ad and list requests can run before the
        // login finishes.
        getServiceDataAd();
    }

    private void login(String username, String pwd) {
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("mobile", username);
        rp.addBodyParameter("passwd", pwd);
        new HttpPost<GsonObjModel<UserInfo>>("/service/index.php?controller=login", rp, getActivity()) {
            public void onParseSuccess(GsonObjModel<UserInfo> response, String result) {
                if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
                    // Stores the user globally; the cert test in myClick reads it, so until this
                    // returns, that part of the tile gate does not apply.
                    LoginInfo.mUserInfo = response.resultCode;
                    LoginInfo.loginHX();
                }
            }

            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                // A failed login only shows a toast; the stored credentials are kept, so the next
                // resume without a token tries again.
                DlgUtil.showToastMessage(getActivity(), "登录失败:" + response.message);
            }
        };
    }


}
