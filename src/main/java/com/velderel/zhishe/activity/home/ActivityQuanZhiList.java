/*
 * Shows a list of classification groups fetched from the server, each row holding a name and a
 * grid of child entries, and tapping a child opens ActivityModuleClassificationList. onCreate sets
 * the layout, injects the views and reads the "title" extra, which picks between the home_fulltime
 * and home_parttime list endpoints. On a success code the returned list is wrapped in Adapter,
 * whose getView builds a GridViewAdapter for each row from that group's array. The title field is
 * shared: it labels the screen, chooses the URL and is forwarded by every grid cell click.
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.zhishe.model.QuanZhiClassifyEntity;
import com.velderel.zhishewang.R;

import java.util.List;

//全职，兼职界面
public class ActivityQuanZhiList extends BaseActivity {
	/**
	 * Filled by ViewUtils.inject, so it stays null until initSettingsView has run after
	 * setContentView.
	 */
	@ViewInject(R.id.lv_quanzhi)
	ListView lvQuanzhi;
	/**
	 * Copied from the launching intent's "title" extra; besides labelling the screen it selects
	 * the endpoint and is passed on unchanged as "title" to the next screen.
	 */
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quan_zhi_list);
		initSettingsView();
	}

	private void initSettingsView() {
		// Injection must come after setContentView because the annotated ids are looked up in the
		// inflated layout.
		ViewUtils.inject(this);
		
		title = getIntent().getStringExtra("title");
		setTitle(title);

		getServiceDataQuanzhiList();

	}

	// 获取服务器数据
	public void getServiceDataQuanzhiList() {
		// The URL is chosen by exact match on the title: "全职信息" selects the fulltime controller
		// and "兼职信息" the parttime one.
		String url = null;
		if (title.equals("全职信息")) {
			url = "/service/index.php?controller=home_fulltime&action=list";
		}
		if (title.equals("兼职信息")) {
			url = "/service/index.php?controller=home_parttime&action=list";
		}

		// Constructing the anonymous HttpPost is what sends the request; the result arrives in the
		// callbacks below.
		new HttpPost<GsonObjModel<List<QuanZhiClassifyEntity>>>(url, this) {

			@Override
			public void onParseSuccess(
					GsonObjModel<List<QuanZhiClassifyEntity>> response,
					String result) {
				// Only a response whose code equals HTTP_CODE_SUCCESS fills the list; any other
				// code leaves the ListView without an adapter.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					List<QuanZhiClassifyEntity> data = response.resultCode;
					Adapter adapter = new Adapter(mContext, data);
					lvQuanzhi.setAdapter(adapter);

				}

			}

			// Overridden with an empty body, so the base class's error handling is not run for
			// this request.
			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
			}
		};
	}

	/**
	 * Row adapter over the top-level groups, where positions double as item ids.
	 */
	class Adapter extends BaseAdapter {
		public List<QuanZhiClassifyEntity> data;
		public Context mContext;

		public Adapter(Context Context, List<QuanZhiClassifyEntity> data) {
			this.data = data;
			this.mContext = Context;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			holderlist holder;
			// Rows are recycled through a holder stored in the view tag, so findViewById runs only
			// when a new row is inflated.
			if (convertView == null) {
				holder = new holderlist();

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_quanzhi, null);
				holder.tvClassifyName = (TextView) convertView
						.findViewById(R.id.tv_classify_name);
				holder.gvQuanzhi = (MyGridView) convertView.findViewById(R.id.gv_quanzhi);

				convertView.setTag(holder);
			} else
				holder = (holderlist) convertView.getTag();
			
			final QuanZhiClassifyEntity quanZhiClassifyEntity = data.get(position);
			holder.tvClassifyName.setText(quanZhiClassifyEntity.name);
			//gridView
			if(quanZhiClassifyEntity.array.size()!=0){
				holder.gvQuanzhi.setAdapter(new GridViewAdapter(mContext,quanZhiClassifyEntity.array));
			}else{
				holder.gvQuanzhi.setAdapter(null);
			}

			return convertView;
		}
		class holderlist {
			TextView tvClassifyName;//分类名字
			MyGridView gvQuanzhi;
		}
	}

	/**
	 * Grid adapter for one group's children. Each cell's click starts the next screen with the
	 * outer title, the cell's label as "mtitle" and the child's id.
	 */
	class GridViewAdapter extends BaseAdapter{

		public List<QuanZhiClassifyEntity.Child> data;
		public Context mContext;
		public GridViewAdapter(Context pContext,List<QuanZhiClassifyEntity.Child> pdata){
			this.data=pdata;
			mContext=pContext;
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.grid_quanzhi, null);
				holder.tvGvitem = (TextView) convertView.findViewById(R.id.tv_gvitem);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				
			}
				// The label comes from whichever name is present: a null recruit_name shows type,
				// and a null type shows recruit_name. The same value goes out as "mtitle". If both
				// are null, both branches run and the second one wins.
				if(data.get(position).recruit_name==null){
					holder.tvGvitem.setText(data.get(position).type);
					// The listener is set anew on every bind, so a recycled cell opens the child
					// at its current position, not the one it was first created for.
					holder.tvGvitem.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,ActivityModuleClassificationList.class);
							intent.putExtra("title", title);
							intent.putExtra("mtitle", data.get(position).type);
							intent.putExtra("id", data.get(position).id);
							startActivity(intent);
						}
					});
				}
				if(data.get(position).type==null){
					holder.tvGvitem.setText(data.get(position).recruit_name);
					holder.tvGvitem.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,ActivityModuleClassificationList.class);
							intent.putExtra("title", title);
							intent.putExtra("mtitle", data.get(position).recruit_name);
							intent.putExtra("id", data.get(position).id);
							startActivity(intent);
						}
					});
				}
			

			return convertView;
		}
		class ViewHolder{
			TextView tvGvitem;
		}
	}
	
	

}
