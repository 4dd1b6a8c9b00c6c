/*
 * Binds a list of resume entries to rows of a ListView, showing each resume's avatar, name, view
 * count, dates and default marker, and wires each row's buttons to edit, view, delete or set it as
 * default. Edit and view start other activities carrying the resume id. Delete and set-default
 * post to the server with the logged-in token and user id, then update the shared data list and
 * the visible rows when the response code is a success. Deletion goes through a centered
 * confirmation popup that dims the host window until it closes, so the context must be an
 * Activity.
 */
package com.velderel.zhishe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.BitmapHelp;
import com.common.util.DlgUtil;
import com.common.util.TimeUtil;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.zhishe.activity.user_center.personal.ActivityChangeResume;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyResumeDetails;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.ResumeListEntity;
import com.velderel.zhishewang.R;

import java.util.List;

public class ResumeListAdapter extends BaseAdapter {

	private Context mContext;
	public ListView lvResume;
	/**
	 * Backing list shared with the caller; a successful delete removes from it directly, and a
	 * successful set-default rewrites every entry's resume_default flag.
	 */
	private List<ResumeListEntity> data;
	public ResumeListAdapter(Context context, List<ResumeListEntity> data,ListView lvResume) {
		this.mContext = context;
		this.data = data;
		this.lvResume=lvResume;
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
		return position;
	}

	/**
	 * Toggle state for row expansion: 1 means the tapped row's extension panel was gone and should
	 * be shown, 0 means it was visible and should be hidden.
	 */
	int itemClickStatus;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder = null;
		// Inflates a new row and caches its child views in a holder only when no recycled view is
		// given; recycled rows reuse the holder stored as their tag.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_my_resume, null);
			viewholder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_user_head);
			viewholder.tvResumeName = (TextView) convertView
					.findViewById(R.id.tv_resume_name);
			viewholder.tvBrowseSum = (TextView) convertView
					.findViewById(R.id.tv_browse_sum);
			viewholder.tvCreateUpdateTime = (TextView) convertView
					.findViewById(R.id.tv_create_update_time);
			viewholder.linChangeResume = (LinearLayout) convertView
					.findViewById(R.id.lin_change_resume);
			viewholder.linDelResume = (LinearLayout) convertView
					.findViewById(R.id.lin_del_resume);
			viewholder.linWatchResume = (LinearLayout) convertView
					.findViewById(R.id.lin_watch_resume);
			viewholder.tvReadmeDefault=(TextView) convertView
					.findViewById(R.id.tv_readme_default);
			viewholder.linDefaultReadme=(LinearLayout) convertView
					.findViewById(R.id.lin_default_readme);
			
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Replaces the shared popup content view on every bind, so the delete popup and the cancel
		// listener below act on whichever view this field holds at that moment.
		mPopLogoutView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_del_resume, null);
		final ResumeListEntity resume = data.get(position);
		String createTime=TimeUtil.timesOne(resume.time);
		String updateTime=TimeUtil.timesOne(resume.updata_time);
		BitmapHelp.displayOnImageView(mContext, viewholder.avatar,
				resume.resume_avatar, com.velderel.login.R.drawable.ic_kongbai, com.velderel.login.R.drawable.ic_kongbai);
		viewholder.tvResumeName.setText(resume.resume_name);
		viewholder.tvBrowseSum.setText("浏览："+resume.browse+"次");
		// Only the exact string "1" marks the resume as default; any other value clears the label,
		// which matters because recycled rows keep old text.
		if(resume.resume_default.equals("1")){
			viewholder.tvReadmeDefault.setText("默认");
		}else{
			viewholder.tvReadmeDefault.setText("");
		}
		// Keeps only the leading ten characters of each string returned by TimeUtil.timesOne,
		// update time first and creation time second.
		viewholder.tvCreateUpdateTime.setText("更新："+updateTime.substring(0, 10)+"   创建："+createTime.substring(0, 10));
		// Final copy so the set-default click listener can hand this row's label to the server
		// callback.
		final ViewHolder holder = viewholder;
		// The ListView holds one item click listener, set again on every bind; whichever was set
		// last handles taps on any row.
		lvResume.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the tapped row's current panel visibility to pick the new state; INVISIBLE
				// matches neither branch and leaves itemClickStatus as it was.
				if(view.findViewById(R.id.lin_resume_extension).getVisibility()==View.GONE){
					itemClickStatus=1;
				}else if(view.findViewById(R.id.lin_resume_extension).getVisibility()==View.VISIBLE){
					itemClickStatus=0;
				}
				if(itemClickStatus==0){
					view.findViewById(R.id.lin_resume_extension).setVisibility(View.GONE);
				}else if(itemClickStatus==1) {
					view.findViewById(R.id.lin_resume_extension).setVisibility(View.VISIBLE);
				}
			}
		});
		
		viewholder.linDefaultReadme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setServiceDataDefaultResume(resume.id,holder.tvReadmeDefault);
			}
		});
		
		viewholder.linChangeResume.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mContext,ActivityChangeResume.class);
						intent.putExtra("resumeId",resume.id);
						mContext.startActivity(intent);
					}
				}
		);

		viewholder.linWatchResume.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mContext,ActivityMyResumeDetails.class);
						intent.putExtra("resumeId",resume.id);
						mContext.startActivity(intent);
					}
				}
		);
		viewholder.linDelResume.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shows the popup first, then attaches the confirm listener to the content
						// view the popup was built around.
						createPopLogout();
						mPopLogoutView.findViewById(R.id.tv_confirm_logout)
								.setOnClickListener(
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Looks up the entry by this row's bound position
												// when the user confirms, then sends the delete
												// request for it.
												ResumeListEntity resume=(ResumeListEntity)getItem(position);
												getServiceDataDelResume(resume);
											}
										});
					}
				}
		);

		// Cancel only dismisses the popup; the window's opacity is restored by the dismiss
		// listener set in createPopLogout.
		mPopLogoutView.findViewById(R.id.tv_cancel_logout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopLogout.dismiss();
					}
				});

		return convertView;
	}

	/**
	 * Caches one row's child views so recycled rows skip repeated findViewById lookups.
	 */
	public class ViewHolder {
		ImageView avatar;
		TextView tvResumeName;
		TextView tvBrowseSum;
		TextView tvCreateUpdateTime;
		LinearLayout linChangeResume;
		LinearLayout linDelResume;
		LinearLayout linWatchResume;
		TextView tvReadmeDefault;
		LinearLayout linDefaultReadme;
	}
	/**
	 * Popup and its content view, shared across all rows of this adapter rather than held per row.
	 */
	private PopupWindow mPopLogout;
	private View mPopLogoutView;
	//删除简历
	private void createPopLogout() {
		// Builds a new popup around the current content view on each call, full width and as tall
		// as its content.
		mPopLogout = new PopupWindow(mPopLogoutView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// A non-null background lets the outside-touch setting below dismiss the popup when the
		// user taps outside it.
		mPopLogout.setBackgroundDrawable(new BitmapDrawable());

		mPopLogout.setOutsideTouchable(true);
		mPopLogout.setFocusable(true);
		// Dims the host window to half opacity while the popup shows; the cast throws if the
		// adapter was given a context that is not an Activity.
		final WindowManager.LayoutParams params = ((Activity) mContext)
				.getWindow().getAttributes();
		params.alpha = 0.5f;
		((Activity) mContext).getWindow().setAttributes(params);
		// Restores full opacity on any dismissal, whether from cancel, a successful delete or an
		// outside touch.
		mPopLogout.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				((Activity) mContext).getWindow().setAttributes(params);
			}
		});
		// Shows the popup only when its content view has no parent yet, since a PopupWindow cannot
		// host a view already attached elsewhere.
		if (mPopLogoutView != null && mPopLogoutView.getParent() == null) {
			mPopLogout.showAtLocation(mPopLogoutView, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 删除简历
	 */
	private void getServiceDataDelResume(final ResumeListEntity resume) {
		// Posts token, user id and resume id to the delete action; on a success code the entry
		// leaves the list, the rows redraw, the popup closes and a toast confirms.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("resume_id",resume.id );
		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=resume&action=del",
				params, mContext) {
			@Override
			public void onParseSuccess(
					GsonObjModel<String> response, String result) {
				// Any other response code leaves the list, rows and popup unchanged.
				if(HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)){
					data.remove(resume);
					notifyDataSetChanged();
					mPopLogout.dismiss();
					DlgUtil.showToastMessage(mContext, "删除简历成功");
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
										String result) {
				// Parse errors go to the base handler with no extra handling here.
				super.onParseError(response, result);
			}
		};
	}
	
	/**
	 * 设置默认简历
	 */
	private void setServiceDataDefaultResume(String id,final TextView defaultReadme) {
		// Posts the same credentials with the chosen resume id to the set-default action.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("resume_id",id );
		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=resume&action=default",
				params, mContext) {
			@Override
			public void onParseSuccess(
					GsonObjModel<String> response, String result) {
				if(HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)){
					// The rows bound later read the flags, so they follow the new default too.
					for(ResumeListEntity resume:data){
						resume.resume_default=resume.id.equals(id)?"1":"0";
					}
					// Clears the label on every visible row, then sets it on the tapped row's
					// label only, so just that row shows the marker until the next bind.
					for(int i=0;i<lvResume.getChildCount();i++){
						final TextView tv=(TextView)lvResume.getChildAt(i).findViewById(R.id.tv_readme_default);
						tv.setText("");
					}
					defaultReadme.setText("默认");
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
										String result) {
				super.onParseError(response, result);
			}
		};
	}
}
