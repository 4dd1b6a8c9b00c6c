/*
 * Lists the jobs the logged-in user has applied to, ten per page, with pull down to reload and
 * pull up to load the next page, and lets the user delete checked rows after confirming in a
 * popup. getServiceDataEmployList posts the token, user id, page number and page size, and on
 * success it clears the list for page 1 or appends to it. The adapter is made on the first
 * successful result and shares that list. The delete icon gathers the checked ids into
 * recruitmentId and opens the popup; the popup's confirm button posts those ids, and success
 * reloads page 1. Each row's check box writes its state into its entity, and that flag is what the
 * delete icon reads.
 */
package com.velderel.zhishe.activity.user_center.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.zhishe.activity.ActivityRecruitmentDetails;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.EmployListEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyEmployList extends BaseActivity {
	/**
	 * Made anew on each delete-icon tap around the single viewDelRecruitment, whose buttons are
	 * wired once in onCreate.
	 */
	private PopupWindow popDelRecruitment;
	private View viewDelRecruitment;
	
	private PullToRefreshListView pullEmploy;
	/**
	 * Null until the first list response succeeds; the delete icon and the pull-up callback check
	 * for null before using it.
	 */
	private EmployListAdapter employListAdapter;
	//下拉刷新时第几页及每页显示条数
	private int mPageNum = 1;
	/**
	 * Sent as pageSize with every list request; page numbers count from 1.
	 */
	private final int mPageSize = 10;
	
	/**
	 * Shared with the adapter, which keeps this same list, so changes made here show after
	 * notifyDataSetChanged.
	 */
	private List<EmployListEntity> data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_employ_list);
		ViewUtils.inject(this);
		setTitle("我的应聘");
		
		viewDelRecruitment  = LayoutInflater.from(this).inflate(R.layout.pop_del_recruitment, null);
		data = new ArrayList<EmployListEntity>();
		pullEmploy = (PullToRefreshListView) findViewById(R.id.pull_employ_list);
		pullEmploy.setMode(PullToRefreshBase.Mode.BOTH);
		// The list stays empty until the first successful response sets the adapter.
		pullEmploy.setAdapter(null);
		
		//提交 删除应聘招聘数据
		viewDelRecruitment.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getServiceDataDelRecruitment();
			}
		});
		//取消删除
		viewDelRecruitment.findViewById(com.velderel.login.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popDelRecruitment.dismiss();
			}
		});
		
		//跳转到应聘详情页
		pullEmploy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is one more than the index into the adapter's data, so
				// subtracting one picks the tapped entity.
				EmployListEntity employListEntity  = (EmployListEntity) employListAdapter.getItem(position - 1);
				Intent intent = new Intent(ActivityMyEmployList.this, ActivityRecruitmentDetails.class);
				intent.putExtra("recruitmentId", employListEntity.id);
				startActivity(intent);
			}
		});
		
		findViewById(com.velderel.login.R.id.iv_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = "";
				// Stops at once if no list has loaded yet; inside the loop, data is one entity and
				// hides the field of the same name.
				for (int i = 0; employListAdapter != null && i < employListAdapter.data.size(); i++) {
					EmployListEntity data = employListAdapter.data.get(i);
					if (data.isChkSeleted()) {
						// Builds a comma-separated id list, e.g. ids 3 and 7 give "3,7,"; an empty
						// string means nothing is checked or no page has loaded yet.
						id += data.id+",";
					}
				}
				if (id.equals("")) {
					DlgUtil.showToastMessage(ActivityMyEmployList.this, "请先选中要删除的信息");
				}else {
					// Drops the trailing comma, so "3,7," becomes "3,7", which is then sent as
					// recruit_id.
					recruitmentId = id.substring(0, id.length()-1);
					createPopDelRecruitment();
				}
			}
		});
		listPull();
		getServiceDataEmployList();
	}
	
	
	 /**
     * 列表下拉刷新
     */
    public void listPull() {
    	// Pull down restarts from page 1; pull up asks for the next page and adds it to the end of
    	// the list.
    	pullEmploy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mPageNum = 1;
				// 刷新数据
				getServiceDataEmployList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mPageNum++;
				// 加载数据
				getServiceDataEmployList();
				// Ends the refresh and redraws one second later, in addition to the refresh end
				// done when the response arrives.
				pullEmploy.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullEmploy.onRefreshComplete();
						if (employListAdapter != null) {
							employListAdapter.notifyDataSetChanged();
						}
					}
				}, 1000);
			}
		});
    }
	
	/**
	 * Set by the delete icon just before the popup opens, and read by the delete request when the
	 * user confirms.
	 */
	String recruitmentId = "";
	/**
	 * 发送请求 删除信息
	 */
	private void getServiceDataDelRecruitment() {
		// Sends the token, the user id and the comma-separated ids; the popup's confirm button is
		// the only caller.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("recruit_id", recruitmentId);
		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=user_recruit&action=del", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				// "10000" is the success code: the list reloads from page 1 and the popup closes; on
				// any other code the popup stays open.
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					mPageNum = 1;
					getServiceDataEmployList();
					popDelRecruitment.dismiss();
				}
			}
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				// Errors are left to HttpPost's default handling.
				super.onParseError(response, result);
			}
		};
	}
	
	
	/**
	 * 发送请求我的应聘列表
	 */
	private void getServiceDataEmployList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		
		params.addBodyParameter("pageNumber", String.valueOf(mPageNum));
		params.addBodyParameter("pageSize", String.valueOf(mPageSize));
		new HttpPost<GsonObjModel<List<EmployListEntity>>>("/service/index.php?controller=fulltime_delivery&action=list", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<EmployListEntity>> response, String result) {
				// Ends the pull animation for any response code, before the code is checked; a
				// failing code leaves the list as it was.
				pullEmploy.onRefreshComplete();
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					// Page 1 replaces the list, which happens on first load, on pull down and
					// after a delete; later pages append, so page 2 adds its rows after the first
					// ten.
					if (mPageNum==1) {
						data.clear();
					}
					data.addAll(response.resultCode);
					// The adapter is given the shared list once; later responses only notify it of
					// changes.
					if (employListAdapter == null) {
						employListAdapter = new EmployListAdapter(mContext, data);
						pullEmploy.setAdapter(employListAdapter);
					} else {
						employListAdapter.notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				// Shows the server's message as a toast.
				DlgUtil.showToastMessage(mContext, response.message);
			}
		};
	}
	
	/**
	 * 创建PopupWindow提示框
	 */
	private void createPopDelRecruitment() {
		popDelRecruitment = new PopupWindow(viewDelRecruitment, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// The background drawable together with outside touch lets a tap outside the popup close
		// it.
		popDelRecruitment.setBackgroundDrawable(new BitmapDrawable());
		popDelRecruitment.setOutsideTouchable(true);
		popDelRecruitment.setFocusable(true);
        // Dims the activity window to half opacity while the popup shows; the dismiss listener
        // sets the same params back to full opacity.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popDelRecruitment.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
		// 提示框视图未被显示时才显示
		if (viewDelRecruitment.getParent()==null) {
			// A view can have only one parent, so a content view that is still attached means a
			// popup is already showing it, and adding it again would throw.
			popDelRecruitment.showAtLocation(viewDelRecruitment, Gravity.CENTER, 0, 0);
		}
	}
	
	
	/**
	 * 我的应聘列表
	 */
	class EmployListAdapter extends BaseAdapter{
		Context context;
		/**
		 * The activity's own list; the delete icon reads the check flags straight from it.
		 */
		public List<EmployListEntity> data;
		public EmployListAdapter(Context context, List<EmployListEntity> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its views are found only once; recycled rows reuse the views
			// saved in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_employ, null);
				holder.tvRecruitmentName = (TextView) convertView.findViewById(R.id.tv_recruitment_name);
				holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
				holder.tvWaitingStatus = (TextView) convertView.findViewById(R.id.tv_waiting_status);
				holder.tvWorkingProperty= (TextView) convertView.findViewById(R.id.tv_working_property); 
				holder.chkIsSelected = (CheckBox) convertView.findViewById(R.id.chk_is_selected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final EmployListEntity employListEntity = data.get(position);
			holder.tvRecruitmentName.setText(employListEntity.recruit_name);
			holder.tvCompanyName.setText(employListEntity.company_name);
			holder.tvWaitingStatus.setText(employListEntity.state);
			holder.tvWorkingProperty.setText(employListEntity.property);
			// Set on every bind so a recycled row writes the checked flag to the entity now at
			// this position, then shows that entity's flag.
			holder.chkIsSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						employListEntity.setChkSeleted(true);
					}else {
						employListEntity.setChkSeleted(false);
					}
				}
			});
			// Runs after the new listener is attached, so the box's change goes to this entity; in
			// the reverse order, a recycled box's old listener would copy this flag into the
			// previous row's entity.
			holder.chkIsSelected.setChecked(employListEntity.isChkSeleted());
			return convertView;
		}
	}
	
	/**
	 * Holds the five views of one row so that getView need not look them up again.
	 */
	class ViewHolder {
		TextView tvRecruitmentName;
		TextView tvCompanyName;
		TextView tvWaitingStatus;
		TextView tvWorkingProperty;
		CheckBox chkIsSelected;
	}
}
