/*
 * Lets the user select welfare items from a server-supplied grid and returns the picks on save.
 * The fetched list and a parallel int array, benefitsSum, share the same indices, with 1 meaning
 * selected. The array is handed to BenefitsAdapter. The item click handler changes entries in that
 * array in place and then sets the adapter again. The save branch walks the list and the array
 * together to build a names string and an ids string, then finishes with result code 1000.
 */
package com.velderel.zhishe.activity.release;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.zhishe.adapter.BenefitsAdapter;
import com.velderel.zhishe.model.BenefitsEntity;
import com.velderel.zhishewang.R;

import java.util.List;

/**
 *	选择福利
 *
 */
public class BenefitsActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.gv_benefits)
	private GridView gvBenefits;
	private Intent intent;
		private List<BenefitsEntity> listBenefitModel;
		 private BenefitsAdapter adapterBenefits;
		 /**
		  * This array is created only when the server returns a non-empty list, and it is indexed
		  * exactly like listBenefitModel.
		  */
		 private int[] benefitsSum;
		 /**
		  * Counts the entries of benefitsSum that are set to 1.
		  */
		 private int selectnum=0;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_benefits);
			ViewUtils.inject(this);
			initview();
			getServiceDataBenefits();
			gvBenefits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					// Only the iteration where i equals position acts, so a tap toggles at most
					// one entry. The limit is checked before the toggle. For example, at selectnum
					// 10 a tap on an unselected item raises the count to 11. After that, taps on
					// unselected items change nothing, while taps on selected items drop the count
					// back down.
					for (int i = 0; i < parent.getCount(); i++) {
						if(selectnum<=10){//限制选择福利的个数
						if (position == i) {
							if(benefitsSum[i]==1){
								selectnum-=1;
								benefitsSum[i]=0;
							}else{
								selectnum+=1;
								benefitsSum[i]=1;
							}
							adapterBenefits.notifyDataSetInvalidated();
							// Setting the adapter again makes the grid rebuild its cells, so they
							// redraw from the changed benefitsSum.
							gvBenefits.setAdapter(adapterBenefits);
						}
					}else{//判断是否是已选择状态，判断条件成立即执行取消选择
						if(benefitsSum[position]==1){
							selectnum-=1;
							benefitsSum[position]=0;
							adapterBenefits.notifyDataSetInvalidated();
							gvBenefits.setAdapter(adapterBenefits);
							break;
						}
				}}}
			});
		}
	/**
	 * 初始化界面
	 */
	private void initview() {
		setTitle("选择福利");
		showEdit("保存");
	}

	/**
	 * 获取福利数据
	 */
	private void getServiceDataBenefits() {
		new HttpPost<GsonObjModel<List<BenefitsEntity>>>("/service/index.php?controller=recruit_welfare&action=list",BenefitsActivity.this){
			
			@Override
			public void onParseSuccess(GsonObjModel<List<BenefitsEntity>> response, String result) {
				Log.e("TAG", "福利请求成功");
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					listBenefitModel=response.resultCode;
					if (listBenefitModel.size()>0) {
						// A new int array starts with every entry at zero, so nothing is
						// preselected.
						benefitsSum = new int[listBenefitModel.size()];
						adapterBenefits=new BenefitsAdapter(BenefitsActivity.this,listBenefitModel,benefitsSum);
						gvBenefits.setAdapter(adapterBenefits);
					}else{
						Log.e("TAG", "没有获取到真数据..");
					}
				}
				}
		};
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_edit://保存
			String strBenefits="";
			String benefitsId="";
			// If save is tapped before the list arrives, both strings stay empty and are still
			// returned.
			if (listBenefitModel != null) {
			for(int j = 0;j<listBenefitModel.size();j++){
				if (benefitsSum[j]==1) {
					// Names end with a space and ids end with a comma. For example, selecting
					// items with ids 2 and 5 gives benefitsId "2,5,".
					strBenefits+=listBenefitModel.get(j).welfare+" ";
					benefitsId+=listBenefitModel.get(j).id+",";
				}
			}
			}
			intent = new Intent();
			intent.putExtra("benefitsName", strBenefits);
			intent.putExtra("benefitsId", benefitsId);
			// The caller receives 1000 as the result code, along with the two extras.
			setResult(1000, intent);
			finish();
		break;
		default:
			break;
		}
	}

}
