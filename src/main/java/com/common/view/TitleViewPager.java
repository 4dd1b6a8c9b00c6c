/*
 * Runs an auto-scrolling image banner with indicator dots. Each init overload turns an AdInfo list
 * or a comma-separated URL string into full image URLs. It then rebuilds one dot per image and
 * installs an adapter with an almost endless page count, starting in the middle so swiping works
 * both ways. The page listener and initPoints share index, so a later init highlights the last
 * selected image modulo the new count. A touch down pauses auto scroll, while move or up restarts
 * it. The owner forwards onResume and onPause.
 */
package com.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.common.R;
import com.common.db.AdInfo;
import com.common.util.BitmapHelp;
import com.common.util.MyUrlUtils;
import com.fjl.widget.AutoScrollViewPager;
import com.lidroid.xutils.BitmapUtils;

import java.util.LinkedList;
import java.util.List;

public class TitleViewPager {
	// 页码
	private int index = 0;
	// 图片是否能点击
	private boolean isClick = false;
	// Viewpager
	private AutoScrollViewPager mPosterPager;
	// 存放图片路径的集合
	private List<String> posterImage = new LinkedList<String>();
	// point的集合
	private List<ImageView> points = new LinkedList<ImageView>();
	// 图片的数量
	private int count = 4;
	
	private LinearLayout pointsLayout;
	private Context context;
	private Activity mActivity;
	private BitmapUtils bitmapUtils = null;
	/**
	 * Auto-scroll interval handed to the pager in initPoster.
	 */
	private int interval=4000;
	
	/**
	 * 快速设置
	 * @param activity
	 * @param viewPager
	 * @param linearLayout
	 */
	public TitleViewPager(Activity activity, AutoScrollViewPager viewPager,LinearLayout linearLayout,boolean isClick) {
		// For a null activity the pager, dot layout and context stay unset, so init must not be
		// called on such an object.
		this.mActivity = activity;
		if (mActivity != null) {
			mPosterPager = viewPager;
			pointsLayout = linearLayout;
			this.context = mActivity;
			this.isClick = isClick;
		}
	}

	public void init(List<AdInfo> adInfoList) {
		// Each overload starts from an empty posterImage, so a second init replaces the images.
		posterImage.clear();
		for (int i = 0; i < adInfoList.size(); i++) {
			posterImage.add(MyUrlUtils.getFullURL(adInfoList.get(i).pic));
		}
		// An empty list gives count 0; the adapter then has no pages, so position % count is never
		// taken. "".split(",") yields one element, so the string overloads give count of at least 1.
		count = posterImage.size();
		// 初始化图标
		initPoints();
		// 初始化广告
		initPoster();
	}

	/**
	 * Click targets matched to images by index, so links[k] belongs to image k.
	 */
	String []links;
	public void init(String strUrl,String linkUrl) {
		// links is set only for a non-empty linkUrl. A click on an image without a link (no links,
		// or fewer links than images) opens nothing.
		if(!"".equals(linkUrl)){
			links = linkUrl.split(",");
		}
		posterImage.clear();
		// "a.jpg,b.jpg,c.jpg" gives three images; empty parts between commas still count as
		// entries.
		String[] pics = strUrl.split(",");
		for (int i = 0; i < pics.length; i++) {
			posterImage.add(MyUrlUtils.getFullURL(pics[i]));
		}
		count = posterImage.size();
		initPoints();
		initPoster();
	}
	/**
	 * This overload leaves links as it is, so links from an earlier two-argument init still apply
	 * to clicks.
	 */
	public void init(String strUrl) {
		posterImage.clear();
		String []pics=strUrl.split(",");
		for(int i=0;i<pics.length;i++){
			posterImage.add(MyUrlUtils.getFullURL(pics[i]));
		}
		count=posterImage.size();

		initPoints();
		initPoster();
	}

	public void initlink(){
		
	}

	/**
	 * 初始化图标
	 */
	private void initPoints() {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(8, 15, 8, 15);
		// Clearing first stops a repeated init from adding a second set of dots.
		pointsLayout.removeAllViews();
		points.clear();
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(mActivity);
			// index can be a large page number; with index 2001 and count 4 the highlighted dot is
			// 2001 % 4 = 1. With count 0 the loop body never runs, so nothing is divided by zero.
			if (i == (index % count)) {
				point.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				point.setBackgroundResource(R.drawable.feature_point);
			}
			point.setLayoutParams(lp);
			points.add(point);
			pointsLayout.addView(point);
		}
	}

	private void initPoster() {
		// A fixed height of 360 pixels with the full parent width.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 360);
		mPosterPager.setLayoutParams(params);
		
		mPosterPager.setAdapter(new PosterPagerAdapter());
		// 刚进入轮播条的时候
		mPosterPager.setCurrentItem(count * 500);
		mPosterPager.setInterval(interval);
		mPosterPager.setOnPageChangeListener(new PosterPageChange());
		mPosterPager.setSlideBorderMode(1);
		mPosterPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mPosterPager.stopAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
					mPosterPager.startAutoScroll();
					break;
				case MotionEvent.ACTION_MOVE:
					mPosterPager.startAutoScroll();
					break;
				}
				// Returning false lets the pager still handle the event, so swiping keeps working.
				return false;
			}
		});

	}

	/**
	 * Fills and returns the metrics of the activity's default display.
	 */
	public DisplayMetrics getScreen(Activity act) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics;
	}

	public void onResume() {
		System.out.println("启动滑动");
		// Auto scroll runs only between this call and onPause, so the owning activity must forward
		// both.
		mPosterPager.startAutoScroll();
	}

	public void onPause() {
		mPosterPager.stopAutoScroll();
		
		
	}

	/**
	 * 点击事件
	 * 
	 */
	class PosterClickListener implements android.view.View.OnClickListener {
		private int position;

		public PosterClickListener(int pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			// position is already an image index, because the adapter passes the page reduced
			// modulo count.
			if (links == null || position >= links.length) {
				return;
			}
			Intent intent = new Intent(context,
					AdActivity2.class);
			intent.putExtra("url", links[position]);
			context.startActivity(intent);
		}
	}

	class PosterPageChange implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int i) {
			// Stored so that initPoints can highlight the same image after a re-init.
			index = i;
			// Every dot is reset and then the one for i % count is set; for page 2002 and 4 images
			// that is dot 2.
			for (int j = 0; j < count; j++) {
				points.get(j)
						.setBackgroundResource(R.drawable.feature_point);
			}
			points.get(i % count).setBackgroundResource(
					R.drawable.feature_point_cur);
		}
	}

	
	class PosterPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// A virtually endless page count, so positions are reduced modulo count. For count 4,
			// page 2005 shows image 1. Without images there are no pages.
			return count == 0 ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh view is made for each page instance, because the same image appears on many
			// pages. destroyItem drops it again.
			ImageView imageView = null;
				imageView = new ImageView(context);
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				android.view.ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(params);
				BitmapHelp.displayOnImageView(context, imageView,
						posterImage.get((position % count)),
						R.drawable.ic_launcher, R.drawable.ic_launcher);
			

			((ViewPager) container).addView(imageView);

			// Without isClick the images get no listener, so taps do nothing.
			if (isClick) {
				imageView
						.setOnClickListener(new PosterClickListener(position
								% count));
			}

			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself, so identity is enough to match it.
			return view == object;
		}
	}
}
