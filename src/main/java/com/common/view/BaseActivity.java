/*
 * Gives every subclass a shared screen frame with a title bar. setContentView always loads the
 * common base layout, puts the subclass layout inside its content container, then finds the
 * title-bar views and registers this activity as their click listener. Subclasses call the show
 * methods to reveal optional title-bar items. Here only the back button acts, by finishing the
 * activity; clicks on the other registered views do nothing unless a subclass overrides onClick.
 */
package com.common.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.common.R;

/**
 * 基类
 */
public class BaseActivity extends FragmentActivity implements OnClickListener{

	protected TextView mTitle;//标题
	protected ImageView mBack;//返回按钮
	protected TextView mEdit;//编辑
	protected TextView mCancel;//取消
	/**
	 * Content container of the base layout; each subclass layout is inflated into it as a child.
	 */
	public ViewGroup vg;//中间内容布局
	protected View mBaseView;//BaseView
	protected TableRow mTrSearch;//搜索框
	protected ImageView mIvOther;//更多按钮
	protected ImageView ivShare;//分享按钮
	protected ImageView mIvDel;//删除按钮
	protected ImageView ivCreateResume;//生成简历按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The requested id is never set directly; the base frame goes in first, and layoutResID is
		// inflated into its container on the next lines.
		super.setContentView(R.layout.common_base);
		vg = (ViewGroup) findViewById(R.id.linearlayout_base);
		getLayoutInflater().inflate(layoutResID, vg);
		// Both steps need the base layout to be in place, and addListener needs the fields that
		// setupView fills, so the order must stay as it is.
		setupView();
		addListener();
	}

	private void setupView() {
		mTitle = (TextView) findViewById(R.id.tv_titles);
		mBack = (ImageView) findViewById(R.id.iv_back);
		mEdit = (TextView) findViewById(R.id.tv_edit);
		mCancel = (TextView) findViewById(R.id.tv_cancel);
		mTrSearch = (TableRow) findViewById(R.id.tr_search);
		mIvOther = (ImageView) findViewById(R.id.iv_other);
		ivShare = (ImageView) findViewById(R.id.iv_share);
		mIvDel = (ImageView) findViewById(R.id.iv_del);
		ivCreateResume = (ImageView) findViewById(R.id.iv_create_resume);
	}

	private void addListener() {
		mBack.setOnClickListener(this);
		mEdit.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		mIvOther.setOnClickListener(this);
		mIvDel.setOnClickListener(this);
		ivCreateResume.setOnClickListener(this);
	}

	public void requestWindowNoTitle(int num) {
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// mTitle is only assigned inside setContentView, so this override must not run before the
		// layout is set.
		mTitle.setText(title);
	}

	@Override
	public void onClick(View view) {
		// Any other id falls through without action; a subclass that overrides onClick keeps
		// back-navigation only by calling super.onClick.
		if (R.id.iv_back == view.getId()) {
			finish();
		}
	}

	/**
	 * 显示编辑
	 */
	public void showEdit(String content) {
		mEdit.setText(content);
		mEdit.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示更多
	 */
	public void showOther() {
		mIvOther.setVisibility(View.VISIBLE);
	}

	/**
	 * 生成简历
	 */
	public void showCreateResume() {
		ivCreateResume.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示取消
	 */
	public void showCancel(String content) {
		mCancel.setText(content);
		mCancel.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示搜索框
	 */
	public void showSearch() {
		// The title and the search row share the bar, and nothing here makes the title visible
		// again.
		mTitle.setVisibility(View.GONE);
		mTrSearch.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示删除按钮
	 */
	public void showDel() {
		mIvDel.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示分享按钮
	 */
	public void showShare() {
		ivShare.setVisibility(View.VISIBLE);
	}

}
