/*
 * Builds a bottom tab navigation screen on a FragmentTabHost from parallel arrays of fragment
 * classes, icons, optional selected icons and titles. The arrays are set through one of the
 * setFragments overloads, and onCreate then inflates one indicator view per tab and adds it to the
 * host. Each title serves as both the tab tag and the key into the map of indicator views, so the
 * tab-change listener can find every indicator and restyle it. The arrays must be set before
 * onCreate reaches setupTabView, which reads their lengths and entries directly.
 */
package com.common.ctrl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.common.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主导航
 */
public class MyTabActivity extends FragmentActivity {
	
	private FragmentTabHost mTabHost;
	private int[] mIconArray_selected = null;
	private Class<?>[] mFragmentArray = null;
	private String[] mTitleArray = null;
	private int[] mIconArray = null;
	/**
	 * Keyed by title, so two tabs with the same title share one entry and only the last indicator
	 * added is restyled on tab changes.
	 */
	private Map<String, View> mTabs = new HashMap<String, View>();
	
	/**
	 * 不同样式，需要调用不同接口
	 * */
	public boolean setFragments(Class<?>[] fragments, int[] iconArray, int[] iconArray_selected, String[] titles){	
		// All four arrays are required, but the selected icons are not part of the length check
		// below.
		boolean anyNull = fragments == null || iconArray == null || titles == null || iconArray_selected == null;
		if( anyNull ) return false;
		
		// The arrays are stored even when the method goes on to return false for mismatched
		// lengths.
		mFragmentArray = fragments;
		mTitleArray = titles;
		mIconArray = iconArray;
		mIconArray_selected = iconArray_selected;
		// For example, 4 fragments, 4 titles and 3 icons return false.
		return mFragmentArray.length == mTitleArray.length && mTitleArray.length == mIconArray.length;
	}
	
	/**
	 * Leaves mIconArray_selected as it was, so a selected tab keeps its normal icon unless an
	 * earlier call set selected icons.
	 */
	public boolean setFragments(Class<?>[] fragments, int[] iconArray, String[] titles){
		boolean anyNull = fragments == null || iconArray == null || titles == null;
		if( anyNull ) return false;
		
		mFragmentArray = fragments;
		mTitleArray = titles;
		mIconArray = iconArray;
		
		return mFragmentArray.length == mTitleArray.length && mTitleArray.length == mIconArray.length;
	}
	
	public boolean setFragments(List<Class<?>> fragments, List<Integer> iconArray, List<String> titles){
		boolean anyNull = fragments == null || iconArray == null || titles == null;
		if( anyNull ) return false;
		
		// The lists are copied into new arrays, so later changes to the lists do not affect the
		// tabs.
		mFragmentArray = new Class[fragments.size()];
		fragments.toArray(mFragmentArray);		
		mTitleArray = new String[titles.size()];
		titles.toArray(mTitleArray);	
		
		//icon
		mIconArray = new int[iconArray.size()];
		// A null Integer in the list throws here when it is unboxed.
		for(int i=0; i< iconArray.size(); i++ )
			mIconArray[i] = iconArray.get(i).intValue();

		return mFragmentArray.length == mTitleArray.length && mTitleArray.length == mIconArray.length;
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_tab);
	    
		mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			public void onTabChanged(String tabId) {	
				// tabId is the title that setupTabView used as the tab tag, so comparing titles
				// finds the selected tab.
				for (int i = 0; i < mTitleArray.length; i++) {
					View view = mTabs.get(mTitleArray[i]);
					if (view == null) continue;
					
					TextView txt = (TextView) view.findViewById(R.id.tv_icon);
					ImageView iamgeView = (ImageView) view.findViewById(R.id.iv_icon);
					// An indicator without a tv_icon view is skipped entirely, and its icon is
					// left unchanged too.
					if(txt == null) continue;
		
					if (mTitleArray[i].compareTo(tabId) == 0) {
						txt.setTextColor(MyTabActivity.this.getResources().getColor(R.color.txt_red));
						// Without selected icons, the selected tab keeps whatever image it already
						// shows.
						if(mIconArray_selected != null){
							iamgeView.setImageResource(mIconArray_selected[i]);
						}

					} else {
						txt.setTextColor(MyTabActivity.this.getResources().getColor(R.color.txt_gray));
						iamgeView.setImageResource(mIconArray[i]);
					}	
				}
			}
		});
		
		setupTabView();
	}

	private void setupTabView() {
		// setup must come before any addTab, and it places the tab fragments in
		// R.id.realtabcontent.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.getTabWidget().setDividerDrawable(null);// 去掉每个Tab下的分割线

 		final int tabCount = mFragmentArray.length;
		for (int i = 0; i < tabCount; i++) {
			// 为每一个Tab按钮设置图标、文字和内容
			final int idx = i;
			View view = getTabItemView(i);
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTitleArray[i]).setIndicator(view);
			// The indicator is stored under the same title key that the change listener looks up.
			mTabs.put(mTitleArray[i], view);
			mTabHost.addTab(tabSpec, mFragmentArray[i], null);// 将Tab按钮添加到Tab选项卡中			
			
			// Replacing the tab's click handler routes every click through fragmentClick,
			// including clicks on the tab that is already current. A null fragment class entry
			// skips switching tabs but still calls fragmentClick.
			mTabHost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mFragmentArray[idx] != null) {
						mTabHost.setCurrentTab(idx);
					} 
				    fragmentClick(idx);
				}
			});
		}
	}
	
    /**此接口为了预留，点击事件*/
    public void fragmentClick(int idx){
    	
    }

	/**
	 * 给Tab按钮设置图标和文字
	 */
	@SuppressLint("InflateParams")
	private View getTabItemView(int index) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = null;
		boolean iconOnly = true;
		
		// A null or empty title selects the icon-only layout common_tab_nav2.
		if (mTitleArray[index] == null || mTitleArray[index].length() == 0)
			view = layoutInflater.inflate(R.layout.common_tab_nav2, null);
		else {
			iconOnly = false;
			view = layoutInflater.inflate(R.layout.common_tab_nav, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
			imageView.setImageResource(mIconArray[index]);

			TextView textView = (TextView) view.findViewById(R.id.tv_icon);
			textView.setText(mTitleArray[index]);
		}
		// Both layouts get mIconArray[index]; only the titled layout gets its text set.
		if(iconOnly){
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
			imageView.setImageResource(mIconArray[index]);
		}
		return view;
	}
}
