/*
 * Shows the user's supply entries as a paged list with pull-to-refresh at both ends, and tapping a
 * row opens its detail screen. mPageNum drives every load. Page 1 clears the shared data list and
 * later pages append to it, and the adapter is created once over that list. Deleting takes three
 * steps: the title button joins the checked ids into supplyId, createDelSupplyPopup dims the
 * window and asks for confirmation, and confirming posts the ids and then reloads from page 1.
 */
package com.velderel.zhishe.activity.user_center.personal;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.zhishe.activity.ActivityHomeSupplyxq;
import com.velderel.zhishe.adapter.MySupplyAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.MySupplyEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的供应
 */
public class ActivityMySupplyList extends BaseActivity {

	/**
	 * Set up in onCreate by findViewById, not by injection.
	 */
	private PullToRefreshListView pullMySupply;
	/**
	 * The same list object is given to the adapter, so changing it and calling
	 * notifyDataSetChanged is enough to redraw.
	 */
	private List<MySupplyEntity> data;
	private MySupplyAdapter mySupplyAdapter;
	/**
	 * Replaced by a new PopupWindow each time the delete button finds checked items.
	 */
	private PopupWindow delSuppyPopup;
	private View viewDelRecruitment;

	/**
	 * Set back to 1 by pull-down and by a successful delete, and raised by one on each pull-up.
	 */
	private int mPageNum = 1;
	private int mPageSize = 10;

	/**
	 * Holds the checked ids with the trailing comma removed. It is set just before the popup opens
	 * and is read by getServiceSupplyDel.
	 */
	String supplyId = "";
	/**
	 * Sent to the detail screen under the extra key "isshow".
	 */
	String isShow="我的";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_supply_list);
		ViewUtils.inject(this);
		setTitle("我的供应");
		showCancel("删除");

		data = new ArrayList<MySupplyEntity>();

		// Inflated once with no parent and reused by every popup that createDelSupplyPopup builds.
		viewDelRecruitment = LayoutInflater.from(this).inflate(R.layout.pop_del_recruitment, null);
		pullMySupply = (PullToRefreshListView) findViewById(R.id.pull_my_supply);
		pullMySupply.setMode(PullToRefreshBase.Mode.BOTH);
		// The list has no adapter until the first successful page creates one.
		pullMySupply.setAdapter(null);
		pullMySupply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parment, View view, int position, long id) {
				// The subtraction skips the refresh header row at position 0, so tapping position
				// 1 opens data index 0.
				MySupplyEntity mySupplyEntity = (MySupplyEntity) mySupplyAdapter.getItem(position - 1);
				Intent intent = new Intent(ActivityMySupplyList.this, ActivityHomeSupplyxq.class);
				intent.putExtra("suppyId",mySupplyEntity.id);
				intent.putExtra("isshow", isShow);
				startActivity(intent);
			}
		});

		viewDelRecruitment.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getServiceSupplyDel();
			}
		});

		// Cancel only closes the popup. supplyId keeps its value until the next delete tap
		// overwrites it.
		viewDelRecruitment.findViewById(com.velderel.login.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delSuppyPopup.dismiss();
			}
		});

		// The title-bar button labelled "删除" collects checked items into a comma-separated id
		// string. For example, ids 3 and 7 give "3," then "3,7,". With nothing checked, or no page
		// loaded yet, it toasts and opens no popup.
		findViewById(com.velderel.login.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String id = "";
				for (int i = 0; mySupplyAdapter != null && i < mySupplyAdapter.data.size(); i++) {
					MySupplyEntity entity = mySupplyAdapter.data.get(i);
					if (entity.isChkSeleted()) {
						id = id + entity.id + ",";
					}
				}
				if (id.equals("")) {
					DlgUtil.showToastMessage(ActivityMySupplyList.this, "请选择要删除的信息");

				} else {
					// Drops the trailing comma, so "3,7," becomes "3,7" before it is sent as
					// supply_id.
					supplyId = id.substring(0, id.length() - 1);
					createDelSupplyPopup();
				}
			}
		});

		// The refresh listeners are registered before the first page-1 request is sent.
		listPull();
		getServiceDateMySupply();
	}

	public void listPull() {
		pullMySupply.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageNum = 1;
				getServiceDateMySupply();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page counter goes up before the request, so the call sends the next page
				// number.
				mPageNum++;
				getServiceDateMySupply();
				// After 1000 ms the indicator stops and the adapter is notified, whether or not
				// the response has arrived by then.
				pullMySupply.postDelayed(new Runnable() {

					@Override
					public void run() {
						pullMySupply.onRefreshComplete();
						if (mySupplyAdapter != null) {
							mySupplyAdapter.notifyDataSetChanged();
						}
					}
				}, 1000);
			}
		});
	}

	/**
	 * Deletes every id in supplyId in one request. On "10000" it reloads the list from page 1 and
	 * closes the confirm popup.
	 */
	public void getServiceSupplyDel() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("supply_id", supplyId);

		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=user_supply&action=del", params, ActivityMySupplyList.this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> t, String result) {
				// This check ignores case, unlike the one in the list request. On any other code
				// the popup stays open and nothing is shown.
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(t.code)) {
					// Going back to page 1 makes the reload replace the list instead of appending
					// to it, so deleted rows disappear.
					mPageNum = 1;
					getServiceDateMySupply();
					delSuppyPopup.dismiss();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> t, String result) {
				super.onParseError(t, result);
			};
		};

	}

	/**
	 * Loads the page given by mPageNum, ten rows per page, for the logged-in uid and token.
	 */
	public void getServiceDateMySupply() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageNumber", String.valueOf(mPageNum));
		params.addBodyParameter("pageSize", String.valueOf(mPageSize));
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());

		new HttpPost<GsonObjModel<List<MySupplyEntity>>>("/service/index.php?controller=user_supply&action=list", params, ActivityMySupplyList.this) {

			@Override
			public void onParseSuccess(GsonObjModel<List<MySupplyEntity>> t, String result) {
				// The indicator stops before the code is checked, so it also stops when the code
				// is not success.
				pullMySupply.onRefreshComplete();
				if (HttpBase.HTTP_CODE_SUCCESS.equals(t.code)) {
					// After pull-up has reached page 3, for example, a pull-down shows only the
					// first ten rows again.
					if (mPageNum == 1) {
						data.clear();
					}
					data.addAll(t.resultCode);

					// The adapter is built and attached once. Later pages only notify it, because
					// it already holds data.
					if (mySupplyAdapter == null) {
						mySupplyAdapter = new MySupplyAdapter(mContext, data);
						pullMySupply.setAdapter(mySupplyAdapter);
					} else {
						mySupplyAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> t, String result) {
				DlgUtil.showToastMessage(mContext, t.message);
			};
		};

	}

	/**
	 * Builds a new focusable popup that closes on Back or on a touch outside it. While the popup
	 * is showing, the window is dimmed to half alpha.
	 */
	private void createDelSupplyPopup() {
		delSuppyPopup = new PopupWindow(viewDelRecruitment, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				false);
		// 这个是为了点击“返回Back”也能使其消失
		delSuppyPopup.setBackgroundDrawable(new BitmapDrawable());
		// 点击外部使其消失
		delSuppyPopup.setOutsideTouchable(true);
		// 设置PopupWindow可获得焦点
		delSuppyPopup.setFocusable(true);
		// The dismiss listener reuses this same attributes object to set alpha back to 1.
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		delSuppyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				params.alpha = 1;
				getWindow().setAttributes(params);
			}
		});
		// The popup is shown only when the shared view has no parent, which means it is not
		// already attached to another popup.
		if (viewDelRecruitment != null)
			if (viewDelRecruitment.getParent() == null) {
				delSuppyPopup.showAtLocation(viewDelRecruitment, Gravity.CENTER, 0, 0);
			}

	}
}
