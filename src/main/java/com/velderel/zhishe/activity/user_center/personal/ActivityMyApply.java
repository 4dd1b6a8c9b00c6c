/*
 * Shows a person's applications split into four pages of a ViewPager, with four text tabs above it
 * and a line image under the tabs that slides as the pages scroll. Setup runs once from onCreate:
 * the views are injected, the four fragments are reused or created, the starting page is read from
 * the "currentIndex" intent extra, and then the line width and the pager are set up. The selected
 * tab is red and the others gray, and each time a page is selected its fragment is given the page
 * index through getApplyStateId. currentIndex is shared by setup, the scroll listener and the
 * selection listener, and it holds the last selected page.
 */
package com.velderel.zhishe.activity.user_center.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.fragment.YiBaoMingFragment;
import com.velderel.zhishe.fragment.YiDaoGangFragment;
import com.velderel.zhishe.fragment.YiJieSuanFragment;
import com.velderel.zhishe.fragment.YiLuYongFragment;
import com.velderel.zhishewang.R;

import java.util.ArrayList;

/**
 * 我的申请
 */
public class ActivityMyApply extends BaseActivity {
	/**
	 * 已报名
	 */
	@ViewInject(R.id.tv_yibaoming)
	private TextView tvYibaoming;
	/**
	 * 已录用
	 */
	@ViewInject(R.id.tv_yiluyong)
	private TextView tvYiluyong;
	/**
	 * 已到岗
	 */
	@ViewInject(R.id.tv_yidaogang)
	private TextView tvYidaogang;
	/**
	 * 已结算
	 */
	@ViewInject(R.id.tv_yijiesuan)
	private TextView tvYijiesuan;

	@ViewInject(R.id.vp_my_apply)
	private ViewPager vpMyApply;

	@ViewInject(R.id.iv_tab_line)
	private ImageView ivTabLine;

	/**
	 * Screen width in pixels, set by initTabLineWidth; the tab line is a quarter of it wide and
	 * moves in steps of a quarter.
	 */
	private int screenWidth;
	/**
	 * 报名Fragment
	 */
	private YiBaoMingFragment fraYibaoming;
	/**
	 * 已录用Fragment
	 */
	private YiLuYongFragment fraYiluyong;
	/**
	 * 已到岗Fragment
	 */
	private YiDaoGangFragment fraYidaogang;
	/**
	 * 已结算Fragment
	 */
	private YiJieSuanFragment fraYijiesuan;

	/**
	 * Page that the tab line is measured from; it starts as the intent extra and then becomes the
	 * page passed to each onPageSelected call.
	 */
	private int currentIndex;
	
	/**
	 * Pages in tab order, index 0 to 3; the adapter is given this same list, not a copy.
	 */
	ArrayList<Fragment> fraApplyStatus=new ArrayList<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_apply);
		initview();

	}

	private void initview() {
		setTitle("我的申请");
		// Must come before resetTextViewColor and every later use of the injected views, which are
		// null until then.
		ViewUtils.inject(this);       
		resetTextViewColor();
		// After a recreation the FragmentManager has put back the pages under the tags
		// FragmentPagerAdapter gives them ("android:switcher:" + pager id + ":" + position); the
		// pager shows those, so those are the ones kept here.
		FragmentManager fm = getSupportFragmentManager();
		String tag = "android:switcher:" + R.id.vp_my_apply + ":";
		Fragment restored = fm.findFragmentByTag(tag + 0);
		fraYibaoming = restored != null ? (YiBaoMingFragment) restored : new YiBaoMingFragment();
		restored = fm.findFragmentByTag(tag + 1);
		fraYiluyong = restored != null ? (YiLuYongFragment) restored : new YiLuYongFragment();
		restored = fm.findFragmentByTag(tag + 2);
		fraYidaogang = restored != null ? (YiDaoGangFragment) restored : new YiDaoGangFragment();
		restored = fm.findFragmentByTag(tag + 3);
		fraYijiesuan = restored != null ? (YiJieSuanFragment) restored : new YiJieSuanFragment();

		fraApplyStatus.add(fraYibaoming);
		fraApplyStatus.add(fraYiluyong);
		fraApplyStatus.add(fraYidaogang);
		fraApplyStatus.add(fraYijiesuan);
		// Any value other than 0 to 3 leaves every tab gray and calls no fragment.
		currentIndex = getIntent().getIntExtra("currentIndex", 0);
		vpMyApply.setCurrentItem(currentIndex);
		if (currentIndex==0) {
			tvYibaoming.setTextColor(getResources().getColor(R.color.txt_red));
			fraYibaoming.getApplyStateId(currentIndex);
		}else if (currentIndex==1) {
			tvYiluyong.setTextColor(getResources().getColor(R.color.txt_red));
			fraYiluyong.getApplyStateId(currentIndex);
		}else if (currentIndex==2) {
			tvYidaogang.setTextColor(getResources().getColor(R.color.txt_red));
			fraYidaogang.getApplyStateId(currentIndex);
		}else if (currentIndex==3) {
			tvYijiesuan.setTextColor(getResources().getColor(R.color.txt_red));
			fraYijiesuan.getApplyStateId(currentIndex);
		}
		// 初始化tabbar的宽度
		initTabLineWidth();
		// 加载滑动的部分
		loadTheSlide();

	}

	/**
	 * 加载滑动的部分
	 */
	private void loadTheSlide() {
		// 设置标签页改变事件
		ApplyFragmentAdapter fragmentAdapter = new ApplyFragmentAdapter(getSupportFragmentManager(), fraApplyStatus);
		// The adapter reads fraApplyStatus directly, so the list must already hold all four
		// fragments, as initview ensures before calling here.
		vpMyApply.setAdapter(fragmentAdapter);
		vpMyApply.setCurrentItem(currentIndex);
		vpMyApply.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				// Moves the line by changing its left margin; screenWidth must already be set by
				// initTabLineWidth, or every margin works out to 0.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivTabLine.getLayoutParams();
				// Each branch pairs the current page with one neighbour: a position equal to
				// currentIndex means a swipe towards the next page, and a position one less means
				// a swipe towards the previous one. With screenWidth 1080 (a quarter is 270),
				// currentIndex 1, position 1 and offset 0.5 give 0.5*270 + 270 = 405, while
				// currentIndex 1, position 0 and offset 0.25 give -0.75*270 + 270 = 67. Other
				// pairs leave the margin unchanged.
				if (currentIndex == 0 && position == 0) {
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 4) + currentIndex * (screenWidth / 4));
				} else if (currentIndex == 1 && position == 0) {
					lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 4) + currentIndex * (screenWidth / 4));
				} else if (currentIndex == 1 && position == 1) {
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 4) + currentIndex * (screenWidth / 4));
				} else if (currentIndex == 2 && position == 1) {
					lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 4) + currentIndex * (screenWidth / 4));
				} else if (currentIndex == 2 && position == 2) {
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 4) + currentIndex * (screenWidth / 4));
				}else if (currentIndex == 3 && position == 2) {
					lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 4) + currentIndex * (screenWidth / 4));
				}else if (currentIndex == 3 && position == 3) {
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 4) + currentIndex * (screenWidth / 4));
				}
				ivTabLine.setLayoutParams(lp);

			}

			@Override
			public void onPageSelected(int position) {
				// Sets all four tabs to gray before one is painted red, so only the selected tab
				// stays red.
				resetTextViewColor();
				switch (position) {
				case 0:
					tvYibaoming.setTextColor(getResources().getColor(R.color.txt_red));
					fraYibaoming.getApplyStateId(position);
					break;
				case 1:
					tvYiluyong.setTextColor(getResources().getColor(R.color.txt_red));
					fraYiluyong.getApplyStateId(position);
					break;
				case 2:
					tvYidaogang.setTextColor(getResources().getColor(R.color.txt_red));
					fraYidaogang.getApplyStateId(position);
					break;
				case 3:
					tvYijiesuan.setTextColor(getResources().getColor(R.color.txt_red));
					fraYijiesuan.getApplyStateId(position);
					break;
				}
				// Updated after the fragment call so that the scroll branches measure later swipes
				// from this page.
				currentIndex = position;
			}
		});
	}

	
	/**
	 * Sets all four tab labels to the gray color taken from com.velderel.login.R.
	 */
	public void resetTextViewColor() {
		tvYibaoming.setTextColor(getResources().getColor(com.velderel.login.R.color.txt_gray));
		tvYiluyong.setTextColor(getResources().getColor(com.velderel.login.R.color.txt_gray));
		tvYidaogang.setTextColor(getResources().getColor(com.velderel.login.R.color.txt_gray));
		tvYijiesuan.setTextColor(getResources().getColor(com.velderel.login.R.color.txt_gray));
	}

	/**
	 * 初始化tab的线的长度
	 */
	private void initTabLineWidth() {
		// Reads the default display's width in pixels; the line is then set to a quarter of it, so
		// 1080 gives 270.
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivTabLine.getLayoutParams();
		lp.width = screenWidth / 4;
		ivTabLine.setLayoutParams(lp);

	}

	/**
	 * A tap only changes the pager page; the highlight and the fragment call then come from
	 * onPageSelected when the page changes.
	 */
	@OnClick({ R.id.tv_yibaoming, R.id.tv_yiluyong, R.id.tv_yidaogang, R.id.tv_yijiesuan })
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.tv_yibaoming:
			vpMyApply.setCurrentItem(0);
			break;
		case R.id.tv_yiluyong:
			vpMyApply.setCurrentItem(1);
			break;
		case R.id.tv_yidaogang:
			vpMyApply.setCurrentItem(2);
			break;
		case R.id.tv_yijiesuan:
			vpMyApply.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载滑动界面的adapter
	 */
	public class ApplyFragmentAdapter extends FragmentPagerAdapter {

		/**
		 * Replaced by the list passed to the constructor, so the adapter and the activity share
		 * one list.
		 */
		ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();

		public ApplyFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
			super(fm);
			this.fragmentsList = fragmentsList;
		}

		/**
		 * FragmentPagerAdapter calls this only when no fragment is already attached under that
		 * position's tag, so restored pages come from the FragmentManager instead.
		 */
		@Override
		public Fragment getItem(int potion) {
			return fragmentsList.get(potion);
		}

		@Override
		public int getCount() {
			// Four here, since initview adds four fragments before the adapter is created.
			return fragmentsList.size();
		}

	}

}
