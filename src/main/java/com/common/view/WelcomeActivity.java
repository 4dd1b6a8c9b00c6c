/*
 * Shows three intro pages in a pager, with three indicator images kept in step by the page
 * listener. The class to open next comes from the "main_class" extra of the launching intent. The
 * login and register buttons on the last page both start that class and close this activity.
 */
package com.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.common.R;
import com.common.view.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * 功能介绍页面
 */
public class WelcomeActivity extends Activity {

	private Class<?> mMainClass;

	private ViewPager mViewPager;
	private ImageView mPage0;
	private ImageView mPage1;
	private ImageView mPage2;

	private View.OnClickListener mClickListener;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request just above must come before setContentView, or Android refuses it
		// at runtime.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_welcome);

		mMainClass = (Class<?>) getIntent().getSerializableExtra("main_class");
		mViewPager = (ViewPager) findViewById(R.id.vp_welcome);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		mPage0 = (ImageView) findViewById(R.id.page0);
		mPage1 = (ImageView) findViewById(R.id.page1);
		mPage2 = (ImageView) findViewById(R.id.page2);
		
		LayoutInflater mLi = getLayoutInflater();
		// Inflated without a parent, because the pager adapter attaches each page view itself.
		View view1 = mLi.inflate(R.layout.common_welcome_item, null);
		View view2 = mLi.inflate(R.layout.common_welcome_item2, null);
		View view3 = mLi.inflate(R.layout.common_welcome_item_end, null);

		ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);

		// 这里设置按钮监听
		mClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both buttons lead to the same class; the branches differ only in which id
				// matched.
				if (v.getId() == R.id.btn_login) {
					Intent intent = new Intent(getApplicationContext(),
							mMainClass);
					startActivity(intent);
					finish();
				} else if (v.getId() == R.id.btn_regist) {
					Intent intent = new Intent(getApplicationContext(),
							mMainClass);
					startActivity(intent);
					finish();

				}
			}
		};

		// 设置按钮监听器
		view3.findViewById(R.id.btn_login).setOnClickListener(mClickListener);
		view3.findViewById(R.id.btn_regist).setOnClickListener(mClickListener);

		// The views list fixes the page order, so page 2 is the one holding the buttons.
		ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(views,
				getApplicationContext());
		mViewPager.setAdapter(mPagerAdapter);

	}

	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int page) {
			// Only the neighbours of the new page are reset. That is enough while pages change one
			// step at a time, as swiping does: going from 0 to 1 clears 0, and going from 2 to 1
			// clears 2.
			switch (page) {
			case 0:
				mPage0.setImageResource(R.drawable.ic_page_now);
				mPage1.setImageResource(R.drawable.ic_page);
				break;
			case 1:
				mPage1.setImageResource(R.drawable.ic_page_now);
				mPage0.setImageResource(R.drawable.ic_page);
				mPage2.setImageResource(R.drawable.ic_page);
				break;
			case 2:
				mPage2.setImageResource(R.drawable.ic_page_now);
				mPage1.setImageResource(R.drawable.ic_page);
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}
}
