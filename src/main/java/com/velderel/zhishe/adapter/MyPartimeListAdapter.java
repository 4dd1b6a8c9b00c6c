/*
 * Binds each MyParttimeApplyEntity in the given list to an item_my_apply row, reusing recycled
 * rows through a ViewHolder kept in the view's tag. Each row shows the category with a background
 * color, the company name and certification, pay plus settlement, the date part of the post time,
 * a VIP row and the listing name. Tapping the cancel row posts a cancel request with the login
 * token, the user id and the entry id. On a success code, the entry is removed from the same list
 * the adapter reads, and the list view is told to redraw.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.TimeUtil;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.MyParttimeApplyEntity;
import com.velderel.zhishewang.R;

import java.util.List;

public class MyPartimeListAdapter extends BaseAdapter{
	
	Context context;
	/**
	 * Holds the caller's list reference, so a removal in delServiceDataApply also changes the
	 * caller's list, and getCount reflects it at once.
	 */
	List<MyParttimeApplyEntity> data;
	
	public MyPartimeListAdapter(Context context, List<MyParttimeApplyEntity> data) {
		this.context=context;
		this.data=data;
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
		// Ids are positions, so after a cancellation removes an entry, every later entry's id
		// shifts down by one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Child views are looked up only on a fresh inflation; recycled rows get them back from
		// the tag, so each value below is set on both paths.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_apply, null);
			
			viewholder.tvSupplyType = (TextView) convertView.findViewById(R.id.tv_supply_type);
			viewholder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
			viewholder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			viewholder.tvRecruitTime = (TextView) convertView.findViewById(R.id.tv_supply_time);
			viewholder.trHuiyuan = (TableRow) convertView.findViewById(R.id.tr_huiyuan);
			viewholder.tvCertStatus = (TextView) convertView.findViewById(R.id.tv_cert_status);
			viewholder.tvSupplyName=  (TextView) convertView.findViewById(R.id.tv_supply_name);
			viewholder.trDelApply = (TableRow) convertView.findViewById(R.id.tr_del_apply);
			
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// color is trimmed and passed to Color.parseColor, which throws IllegalArgumentException
		// for a string it cannot parse.
		final MyParttimeApplyEntity myParttimeApplyEntity = data.get(position);
		//设置颜色
		viewholder.tvSupplyType.setBackgroundColor(Color.parseColor(myParttimeApplyEntity.color.trim()));
		//公司是否认证
		if(myParttimeApplyEntity.company_cert.equals("1")){
			// Only the exact string "1" counts as certified, and any other value shows 未认证; a null
			// company_cert would throw NullPointerException at equals.
			viewholder.tvCertStatus.setText("已认证");
		}else{
			viewholder.tvCertStatus.setText("未认证");
		}
		//公司名称
		viewholder.tvCompanyName.setText(myParttimeApplyEntity.company_name);
		//兼职类型
		viewholder.tvSupplyType.setText(myParttimeApplyEntity.property);
		//兼职工资及结算方式
		viewholder.tvMoney.setText(myParttimeApplyEntity.recruit_money + myParttimeApplyEntity.settlement); 
		//发布时间
		String supplyTime = TimeUtil.timesOne(myParttimeApplyEntity.time);
		// Keeps the first ten characters of the formatted time; a string shorter than ten
		// characters throws StringIndexOutOfBoundsException.
		viewholder.tvRecruitTime.setText(supplyTime.substring(0, 10));
		//是否是VIP会员
		if(myParttimeApplyEntity.vip.equals("1")){
			// Both branches set the visibility, because a recycled row may still carry the
			// previous entry's VIP state.
			viewholder.trHuiyuan.setVisibility(View.VISIBLE);
		}else{
			viewholder.trHuiyuan.setVisibility(View.GONE);
		}
		//供应名称
		viewholder.tvSupplyName.setText(myParttimeApplyEntity.recruit_name);
		//取消申请
		viewholder.trDelApply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is rebuilt on every bind and captures the final entity, so a
				// recycled row cancels the entry it currently shows.
				delServiceDataApply(myParttimeApplyEntity);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		TextView tvSupplyType; //兼职类别
		TextView tvCompanyName;  //公司名称
		TextView tvMoney; //金额
		TextView tvRecruitTime; //时间
		TableRow trHuiyuan; //是否是会员
		TextView tvCertStatus; //是否认证
		TextView tvSupplyName; //供应名称
		TableRow trDelApply; //删除申请
	}
	
	/**
	 * Sends token, uid and recruit_id as body parameters; building the anonymous HttpPost subclass
	 * is the whole call made here. Success means a response code that matches
	 * HttpBase.HTTP_CODE_SUCCESS, ignoring case. List.remove then drops the first element equal to
	 * the entity, and notifyDataSetChanged redraws the list. Other codes leave the list unchanged.
	 */
	private void delServiceDataApply(final MyParttimeApplyEntity myParttimeApplyEntity) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("recruit_id", myParttimeApplyEntity.id);
		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=recruit_delivery&action=cancel", params, context) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					data.remove(myParttimeApplyEntity);
					notifyDataSetChanged();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				// Failures go only to the base class handling, so the row stays in the list.
				super.onParseError(response, result);
			}
		};
	}
	
}
