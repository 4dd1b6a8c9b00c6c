/*
 * Shows the recruitment posts of the user identified by LoginInfo in a pull-to-refresh list, and
 * lets them open a post or delete checked posts. onCreate wires the views and loads page 1.
 * Pull-down reloads from page 1 and pull-up asks for the next page; both go through
 * getServiceDataRecruitmentList, which merges results into the data list shared with the adapter.
 * Each row's checkbox state lives on its entity. The delete button gathers the checked ids into
 * recruitmentId and opens a confirmation popup, whose confirm button posts the deletion and then
 * reloads page 1.
 */
package com.velderel.zhishe.activity.user_center.enterprise;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.util.TimeUtil;
import com.common.view.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.zhishe.activity.ActivityRecruitmentDetails;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.RecruitmentListEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 企业：我的招聘
 */
public class ActivityMyRecruitmentList extends BaseActivity {
	/**
	 * Page to request next. Pull-down and a successful delete reset it to 1, pull-up increments
	 * it, and a page-1 response replaces the list instead of appending to it.
	 */
	private int mPageNum = 1;
	private final int mPageSize = 10;
	/**
	 * Comma-joined ids of the checked posts, such as "3,7". The delete button sets it and the
	 * delete request sends it as recruit_id.
	 */
	String recruitmentId = "";

	private PullToRefreshListView pullRecruitment;
	private RecruitmentListAdapter recruitmentListAdapter;
	private PopupWindow popDelRecruitment;
	private View viewDelRecruitment;
	/**
	 * The same list object becomes the adapter's data, so clearing or appending here changes what
	 * the adapter shows once it is notified.
	 */
	private List<RecruitmentListEntity> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_recruitment_list);
		ViewUtils.inject(this);
		setTitle("我的招聘");
		showDel();
		// Inflated once and reused as the content of every confirmation popup that
		// createPopDelRecruitment builds.
		viewDelRecruitment = LayoutInflater.from(this).inflate(R.layout.pop_del_recruitment, null);
		data = new ArrayList<RecruitmentListEntity>();
		pullRecruitment = (PullToRefreshListView) findViewById(R.id.pull_recruitment_list);
		pullRecruitment.setMode(Mode.BOTH);
		// No adapter is attached until the first successful page arrives.
		pullRecruitment.setAdapter(null);
		viewDelRecruitment.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getServiceDataDelRecruitment();
			}
		});
		//取消删除
		viewDelRecruitment.findViewById(com.velderel.login.R.id.tv_cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popDelRecruitment.dismiss();
			}
		});
		pullRecruitment.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is one higher than the adapter index, so position 1 maps to
				// data entry 0.
				RecruitmentListEntity recruitmentListEntity = (RecruitmentListEntity) recruitmentListAdapter.getItem(position - 1);
				Intent intent = new Intent(ActivityMyRecruitmentList.this, ActivityRecruitmentDetails.class);
				intent.putExtra("recruitmentId", recruitmentListEntity.id);
				// The company extra is passed through unchanged from the intent that started this
				// screen.
				intent.putExtra("company", getIntent().getStringExtra("company"));
				intent.putExtra("fromClassify", recruitmentListEntity.recruit_type_name);
				startActivity(intent);
			}
		});
		findViewById(com.velderel.login.R.id.iv_del).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 String id="";
				// Joins the ids of checked rows with a trailing comma. Checked ids 3 and 7 give
				// "3,7,", and no checked rows (or no list loaded yet) leave it empty.
				for(int i=0; recruitmentListAdapter!=null && i<recruitmentListAdapter.data.size();i++){
					RecruitmentListEntity recruitmentListEntity = recruitmentListAdapter.data.get(i);
					if (recruitmentListEntity.isChkSeleted()) {
						id=id+recruitmentListEntity.id+",";
					}
				}
				if( id.equals("")) {
					DlgUtil.showToastMessage(ActivityMyRecruitmentList.this, "请先选中要删除的信息");
				}else {
					// Drops the trailing comma, so "3,7," becomes "3,7".
					recruitmentId=id.substring(0,id.length()-1);
					createPopDelRecruitment();
				}
			}
		});
		listPull();
		getServiceDataRecruitmentList();
	}
	/**
	 * 下拉刷新
	 */
	public void listPull() {
		pullRecruitment.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageNum = 1;
				getServiceDataRecruitmentList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageNum++;
				getServiceDataRecruitmentList();
				// Ends the pull-up animation after 1000 ms whether or not the page response has
				// arrived; the response handler also ends it when it lands.
				pullRecruitment.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullRecruitment.onRefreshComplete();
						if (recruitmentListAdapter != null) {
							recruitmentListAdapter.notifyDataSetChanged();
						}
					}
				}, 1000);
			}
		});
	}
	/**
	 * 删除招聘
	 */
	private void getServiceDataDelRecruitment() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("recruit_id", recruitmentId);
		// Posts the comma-joined ids in a single request, so one confirmation deletes every
		// checked post.
		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=user_recruit&action=del", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				// On success it reloads the list from page 1 before closing the popup. Any other
				// code keeps the popup open.
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					mPageNum = 1;
					getServiceDataRecruitmentList();
					popDelRecruitment.dismiss();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
		};
	}
	/**
	 * 招聘列表
	 */
	private void getServiceDataRecruitmentList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("pageNumber", String.valueOf(mPageNum));
		params.addBodyParameter("pageSize", String.valueOf(mPageSize));
		new HttpPost<GsonObjModel<List<RecruitmentListEntity>>>("/service/index.php?controller=user_recruit&action=list", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<RecruitmentListEntity>> response, String result) {
				// The refresh indicator stops before the code is checked, so it stops on a failure
				// code as well.
				pullRecruitment.onRefreshComplete();
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					if (mPageNum == 1) {
						data.clear();
					}
					// For page 2 or later the new rows are appended, so 10 rows plus a page of 10
					// gives 20.
					data.addAll(response.resultCode);
					// The adapter is built only once, around the shared list; later pages only
					// need a change notification.
					if (recruitmentListAdapter == null) {
						recruitmentListAdapter = new RecruitmentListAdapter(mContext, data);
						pullRecruitment.setAdapter(recruitmentListAdapter);
					} else {
						recruitmentListAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				// Errors are shown as a toast with the server's message, and the list is left
				// unchanged.
				DlgUtil.showToastMessage(mContext, response.message);
			}
		};
	}

	/**
	 * Builds a new centered popup on each call and dims the activity window to half opacity; the
	 * dismiss listener restores full opacity whether the popup closes through cancel, a successful
	 * delete or an outside touch.
	 */
	private void createPopDelRecruitment() {
		// 提高背景板的透明度
		popDelRecruitment = new PopupWindow(viewDelRecruitment, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popDelRecruitment.setBackgroundDrawable(new BitmapDrawable());
		popDelRecruitment.setOutsideTouchable(true);
		popDelRecruitment.setFocusable(true);
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popDelRecruitment.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		// The popup is shown only if the reused content view is not still attached to an earlier
		// popup.
		if (viewDelRecruitment != null && viewDelRecruitment.getParent() == null) {
			popDelRecruitment.showAtLocation(viewDelRecruitment, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Binds each RecruitmentListEntity to an item_recruitment row through a ViewHolder kept in the
	 * row's tag, so recycled rows skip the view lookups.
	 */
	class RecruitmentListAdapter extends BaseAdapter {
		Context context;
		public List<RecruitmentListEntity> data;
		HashMap<String, Boolean> chkStatus = new HashMap<String, Boolean>();

		public RecruitmentListAdapter(Context context, List<RecruitmentListEntity> data) {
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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_recruitment, null);

				holder.tvRecruitmentName = (TextView) convertView.findViewById(R.id.tv_recruitment_name);
				holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
				holder.tvXueli = (TextView) convertView.findViewById(R.id.tv_xueli);
				holder.tvRecruitmentTime = (TextView) convertView.findViewById(R.id.tv_recruitment_time);
				holder.chkIsSelected = (CheckBox) convertView.findViewById(R.id.chk_is_selected);
				holder.tvRecruitmentType = (TextView) convertView.findViewById(R.id.tv_recruitment_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final RecruitmentListEntity recruitmentListEntity = data.get(position);
			holder.tvRecruitmentName.setText(recruitmentListEntity.recruit_name);
			holder.tvRecruitmentType.setText(recruitmentListEntity.recruit_type_name);
			// Location is shown as the two region fields joined by a hyphen.
			holder.tvLocation.setText(recruitmentListEntity.recruit_region_b + "-" + recruitmentListEntity.recruit_region_c);
			holder.tvXueli.setText(recruitmentListEntity.recruit_education);
			String time = TimeUtil.timesOne(recruitmentListEntity.recruit_time);
			// Keeps only the first ten characters of the formatted time; a shorter string would
			// throw StringIndexOutOfBoundsException.
			holder.tvRecruitmentTime.setText("发布时间：" + time.substring(0, 10));
			// Checking a box stores the choice on the entity, which the delete button reads. The
			// listener is replaced on each bind so a recycled row updates the entity it now shows,
			// and the box is then set from that entity.
			holder.chkIsSelected.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						recruitmentListEntity.setChkSeleted(true);
					} else {
						recruitmentListEntity.setChkSeleted(false);
					}
				}
			});
			holder.chkIsSelected.setChecked(recruitmentListEntity.isChkSeleted());
			return convertView;
		}

	}

	/**
	 * Caches the views of one row so getView can rebind a recycled row without looking them up
	 * again.
	 */
	class ViewHolder {
		TextView tvRecruitmentName;// 招聘名
		TextView tvLocation;// 地点
		TextView tvXueli;// 学历
		TextView tvRecruitmentTime;// 招聘时间
		TextView tvRecruitmentType;// 招聘类型
		CheckBox chkIsSelected;
	}
}
