/*
 * Shows a two-level list of job categories fetched from the server, where each category row holds
 * a grid of sub-items that open a classification list. onCreate reads the title extra, and
 * getServiceDateSwfugw maps it to the request's class parameter before posting. On a success code
 * the returned list feeds ListAdapter, and ListAdapter builds a GridAdapter from each row's
 * sub-items. Tapping a grid item starts ActivityModuleClassificationList with this activity's
 * title plus the item's type and id.
 */
package com.velderel.zhishe.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ctrl.MyGridView;
import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.zhishe.model.SwufugwEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

public class ActivitySwfugw extends BaseActivity {

	private String title;
	private String type;
	private List<SwufugwEntity> swufugwEntity;
	private ListView lvSwufugw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swfugw);
		ViewUtils.inject(this);
		// The title has to be read before getServiceDateSwfugw runs, because that method compares
		// it to choose the request's class value.
		title = getIntent().getStringExtra("title");
		setTitle(title);
		// This empty list only stands until a successful response replaces the field with the
		// server's list.
		swufugwEntity = new ArrayList<SwufugwEntity>();
		lvSwufugw = (ListView) findViewById(R.id.lv_swfugw);
		//网络请求
		getServiceDateSwfugw();
	}

	private void getServiceDateSwfugw() {
		RequestParams params=new RequestParams();
		// The title is mapped to a class value: "商务服务岗位" sends "1" and "生产行业岗位" sends "2". Any
		// other title leaves type unchanged, which is null on the first call, and that value is
		// what gets added to the body.
		if (title.equals("商务服务岗位")) {
			type = "1";
		}
		if (title.equals("生产行业岗位")) {
			type = "2";
		}
		params.addBodyParameter("class", type);
		// Nothing more is called on the HttpPost object after it is built, and the response is
		// handled in onParseSuccess below.
		new HttpPost<GsonObjModel<List<SwufugwEntity>>>("/service/index.php?controller=business_services&action=list",params,ActivitySwfugw.this){
			
			@Override
			public void onParseSuccess(GsonObjModel<List<SwufugwEntity>> response, String result) {
				// With any other response code no adapter is set, so the list stays empty.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					swufugwEntity=response.resultCode;
					ListAdapter listAdapter=new ListAdapter(mContext, swufugwEntity);
					lvSwufugw.setAdapter(listAdapter);
				}
			}
			
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
			}
			
		};
	}
	
	/**
	 * Each row shows one category's name and a grid of its sub-items. Rows are recycled through
	 * the ViewHolder stored in the view's tag.
	 */
	class ListAdapter extends BaseAdapter{
		
		public Context mContext;
		public List<SwufugwEntity> swufugwEntity;
		public SwufugwEntity bean;

		public ListAdapter(Context mContext,List<SwufugwEntity> swufugwObject) {
			this.swufugwEntity=swufugwObject;
			this.mContext=mContext;
		}
		
		@Override
		public int getCount() {
			return swufugwEntity.size();
		}

		@Override
		public Object getItem(int position) {
			return swufugwEntity.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A fresh row is inflated and its two child views are looked up only once. A recycled
			// row reuses the holder saved by setTag.
			if (convertView==null) {
				viewHolder=new ViewHolder();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.item_quanzhi, null);
				viewHolder.tvClassifyName=(TextView) convertView.findViewById(R.id.tv_classify_name);
				viewHolder.gvQuanzhi=(MyGridView) convertView.findViewById(R.id.gv_quanzhi);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			bean = swufugwEntity.get(position);
			viewHolder.tvClassifyName.setText(swufugwEntity.get(position).name);
			// A new GridAdapter is built on every bind. Categories with no sub-items get an empty
			// grid, so a recycled row drops the previous category's items.
			if (swufugwEntity.get(position).array.size()!=0) {
				GridAdapter gridAdapter=new GridAdapter(mContext,swufugwEntity.get(position).array);
				viewHolder.gvQuanzhi.setAdapter(gridAdapter);
			}else{
				viewHolder.gvQuanzhi.setAdapter(null);
			}
			return convertView;
		}

		class ViewHolder{
			TextView tvClassifyName;
			MyGridView gvQuanzhi;
		}
	}
	
	/**
	 * Each cell of a category's inner grid shows a sub-item's type text.
	 */
	class GridAdapter extends BaseAdapter{
		
		public Context mContext;
		public List<SwufugwEntity.MyArray> array;
		
		public GridAdapter(Context mContext,List<SwufugwEntity.MyArray> arrayObjest) {
			this.array=arrayObjest;
			this.mContext=mContext;
		}

		@Override
		public int getCount() {
			return array.size();
		}

		@Override
		public Object getItem(int position) {
			return array.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GridHolder gridHolder;
			if (convertView==null) {
				gridHolder=new GridHolder();
				convertView= LayoutInflater.from(mContext).inflate(R.layout.grid_quanzhi, null);
				gridHolder.tvGvitem=(TextView) convertView.findViewById(R.id.tv_gvitem);
				convertView.setTag(gridHolder);
			}else{
				gridHolder=(GridHolder) convertView.getTag();
			}
			gridHolder.tvGvitem.setText(array.get(position).type);
			// The listener is set again on every bind, so a recycled cell always opens the item at
			// its current position rather than the one it first showed.
			gridHolder.tvGvitem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext, ActivityModuleClassificationList.class);
					// Because GridAdapter is an inner class, this is the outer activity's title,
					// not the sub-item's. The sub-item's own text goes in "mtitle".
					intent.putExtra("title", title);
					intent.putExtra("mtitle", array.get(position).type);
					intent.putExtra("id", array.get(position).id);
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		class GridHolder{
			TextView tvGvitem;
		}
	}
}
