/*
 * Shows the signed-in user the about-us text. onCreate binds the view and then posts the user's id
 * and token to the about endpoint. The success callback puts the returned content into the text
 * view.
 */
package com.velderel.zhishe.activity.user_center;

import android.os.Bundle;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishewang.R;

public class ActivityAboutUs extends BaseActivity {
    @ViewInject(R.id.tv_aboutus)
    TextView tvAboutus;
    /**
     * Holds an empty entity until a successful reply replaces it with the parsed one.
     */
    private AboutusEntity aboutusEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must run before the request, so that tvAboutus is already bound when the reply sets its
        // text.
        ViewUtils.inject(this);
        setTitle("关于我们");
        aboutusEntity =new AboutusEntity();
        getServiceAboutUs();
    }

    /*
	 * 获取关于我们
	 */
    public void getServiceAboutUs() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", LoginInfo.getUserID());
        params.addBodyParameter("token", LoginInfo.getToken());

        new HttpPost<GsonObjModel<AboutusEntity>>("/service/index.php?controller=about&action=info", params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<AboutusEntity> responseInfo, String result) {
                // Only a reply whose code equals HTTP_CODE_SUCCESS changes the text. Any other
                // code leaves the view as laid out.
                if (HttpBase.HTTP_CODE_SUCCESS.equals(responseInfo.code)) {
                    aboutusEntity =responseInfo.resultCode;

                    tvAboutus.setText(aboutusEntity.content);
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> errorInfo, String error) {
                super.onParseError(errorInfo, error);
            }
        };
    }
    /**
     * Reply payload; only its content field is read, and it goes into the text view.
     */
    class AboutusEntity {
        String content;

    }
}
