/*
 * Lists the applicants for one recruitment. The "recruitId" extra is posted together with the
 * token and user id, and the returned user list is shown through a view-holder adapter. The
 * request runs in onCreate and again in every onResume, so the first display sends it twice, and
 * each return to the screen builds a new adapter from fresh data. Rows open resume details only
 * under one condition: the stored member type is "2", the user's cert is "1" and the intent's
 * "company" extra is "个人中心". The listener reads the adapter field when a row is tapped, so it
 * always uses the latest list.
 */
package com.velderel.zhishe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.BitmapHelp;
import com.common.util.PreferenceUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyResumeDetails;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.UsersInfoEntity;
import com.velderel.zhishewang.R;

import java.util.List;

public class EnterpriseHaveContactActivity extends BaseActivity {

	private ListView lvHavaContact;
	private HavaContactAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_have_contact);
		setTitle("申请人列表");
		lvHavaContact = (ListView) findViewById(R.id.lv_hava_contact);
		commitServiceDataApplyJob();

		// This condition is checked only once, in onCreate. When it fails, no listener is attached
		// and rows cannot be tapped.
		if ("2".equals(PreferenceUtil.getString("memberType", null)) && LoginInfo.mUserInfo.cert.equals("1")&&"个人中心".equals(getIntent().getStringExtra("company"))) {
			lvHavaContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View mView, int position, long arg3) {
					// The row position indexes straight into the adapter's list, matching
					// getItemId, which returns the position itself.
					UsersInfoEntity userInfo = (UsersInfoEntity) adapter.getItem(position);
					Intent intent = new Intent(EnterpriseHaveContactActivity.this, ActivityMyResumeDetails.class);
					// The "leibie" extra is always "1" here, while "fromClassify" is copied from
					// this screen's own launching intent.
					intent.putExtra("leibie", "1");
					intent.putExtra("resumeId", userInfo.resume_id);
					intent.putExtra("fromClassify", getIntent().getStringExtra("fromClassify"));
					intent.putExtra("waitState", userInfo.state);
					intent.putExtra("recruitId", userInfo.recruit_id);//招聘Id
					startActivity(intent);
				}
			});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		commitServiceDataApplyJob();
	}

	private void commitServiceDataApplyJob() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("recruit_id", getIntent().getStringExtra("recruitId"));
		new HttpPost<GsonObjModel<List<UsersInfoEntity>>>("/service/index.php?controller=delivery_user&action=list", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<UsersInfoEntity>> model, String vlaue) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(model.code)) {
					List<UsersInfoEntity> datas = model.resultCode;
					// Each successful response builds a new adapter over the returned list instead
					// of changing the old one.
					adapter = new HavaContactAdapter(datas, mContext);
					lvHavaContact.setAdapter(adapter);
				}
			}
		};
	}

	class HavaContactAdapter extends BaseAdapter {

		List<UsersInfoEntity> data;
		Context mContext;

		public HavaContactAdapter(List<UsersInfoEntity> data, Context mContext) {
			super();
			this.data = data;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			// This assumes the list is non-null; an empty list gives a ListView with no rows.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View mView, ViewGroup parent) {
			ViewHolder mHolder;

			// A fresh row is inflated once and its child views are cached in a holder stored as
			// the tag. Recycled rows get the holder back from the tag and skip the lookups.
			if (mView == null) {
				mHolder = new ViewHolder();
				mView = LayoutInflater.from(mContext).inflate(R.layout.item_hava_contact, null);

				mHolder.ivGender = (ImageView) mView.findViewById(R.id.iv_gender);
				mHolder.ivAvatar = (ImageView) mView.findViewById(R.id.iv_avatar);
				mHolder.tvName = (TextView) mView.findViewById(R.id.tv_nickname);
				mHolder.tvSchool = (TextView) mView.findViewById(R.id.tv_school);

				mView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) mView.getTag();
			}

			UsersInfoEntity userInfo = data.get(position);
			BitmapHelp.displayOnImageView(mContext, mHolder.ivAvatar, userInfo.avatar, R.drawable.default_avatar,
					R.drawable.default_avatar);
			
			// The value "1" selects the male icon. Any other value shows the female icon.
			if (userInfo.gender.equals("1")) {
				mHolder.ivGender.setImageDrawable(getResources().getDrawable(R.drawable.ic_sex_man));
			} else {
				mHolder.ivGender.setImageDrawable(getResources().getDrawable(R.drawable.ic_sex_woman));
			}
			
			mHolder.tvName.setText(userInfo.name);
			mHolder.tvSchool.setText(userInfo.school);
			
			return mView;
		}

	}

	/**
	 * Holds the child views of one row so that recycled rows need no findViewById calls.
	 */
	class ViewHolder {
		ImageView ivAvatar;
		ImageView ivGender;
		TextView tvName;
		TextView tvSchool;
	}
}
