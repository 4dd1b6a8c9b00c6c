/*
 * Builds a splash pager from a server response. onCreate sets the layout, finds the login/register
 * bar and sends a POST. On a success code the parsed list is stored in infos and a FILL_DATA
 * message goes to the handler, which then builds one image page and one indicator dot per entry.
 * The page listener moves the highlighted dot, and on the last page it hides the dots and shows
 * the login/register bar. The login button starts an activity by its action string and closes the
 * splash.
 */
package com.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.common.R;
import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.BitmapHelp;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 */
public class SplashActivity extends Activity {

	/**
	 * Message code telling the handler that infos is ready to be shown.
	 */
	protected static final int FILL_DATA = 0;
	private ViewPager mViewPager;// viewpager
	private List<ImageView> mPoints;// point
	private List<ImageView> mList;// viewpager中的图片
	private LinearLayout mGroup;// point
	// 确定 || 注册
	private LinearLayout mLL;
	/**
	 * Written in the response callback before the message is sent, then read by the handler, so it
	 * is set whenever FILL_DATA arrives.
	 */
	private List<Info> infos;

	/**
	 * Created while the activity object is built, so it runs on the main thread's looper; view
	 * building is routed through it for that reason.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FILL_DATA:
				setUpViewPager(infos);
				break;

			default:
				break;
			}
		};

	};

	/**
	 * 初始化viewpager
	 */
	public void setUpViewPager(List<Info> imgs) {
		// 绑定控件
		mViewPager = (ViewPager) findViewById(R.id.vp);
		mGroup = (LinearLayout) findViewById(R.id.ll_point_group);

		mPoints = new ArrayList<ImageView>();
		mList = new ArrayList<ImageView>();

		// 初始化数据
		for (int i = 0; i < imgs.size(); i++) {

			// One full-size image per entry, with ic_kongbai given for both image-loading
			// fallbacks while pic is fetched.
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ScaleType.FIT_XY);
			BitmapHelp
					.displayOnImageView(this, imageView, imgs.get(i).pic,
							R.drawable.ic_kongbai, R.drawable.ic_kongbai);

			mList.add(imageView);
		}

		// 添加point
		LayoutParams layp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Margins are in pixels and are shared by every dot through the one params object.
		layp.setMargins(5, 5, 5, 5);
		for (int i = 0; i < mList.size(); i++) {
			ImageView point = new ImageView(this);
			point.setImageResource(R.drawable.ic_page);
			// The pager opens on page 0, so the first dot starts highlighted.
			if (i == 0) {
				point.setImageResource(R.drawable.ic_page_now);
			}

			point.setLayoutParams(layp);
			mPoints.add(point);

			mGroup.addView(point);
		}

		// 进行viewpager的adapter设置
		mViewPager.setAdapter(new AdvAdapter(mList, this));

		// 为viewpager添加监听
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			/**
			 * 当滑动界面发生改变时调用此方法
			 * 
			 * position :当前的位置
			 */
			@Override
			public void onPageSelected(int position) {
				// The loop stops before the last index, and that dot is never updated because the
				// dots are hidden on the last page. With 3 pages and position 1, dot 1 is
				// highlighted, dot 0 is cleared and dot 2 is left as it is. For every position the
				// bar is hidden and the dots are shown again.
				for (int i = 0; i < mList.size() - 1; i++) {
					mLL.setVisibility(View.INVISIBLE);
					mGroup.setVisibility(View.VISIBLE);
					if (i == position) {
						mPoints.get(i).setImageResource(R.drawable.ic_page_now);
					} else {
						mPoints.get(i).setImageResource(R.drawable.ic_page);
					}
				}
				// With 3 pages, position 2 is the last one: the login/register bar replaces the
				// dots.
				if (position == mList.size() - 1) {
					mLL.setVisibility(View.VISIBLE);
					mGroup.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		// Looked up right after setContentView, because the page listener changes its visibility.
		mLL = (LinearLayout) findViewById(R.id.ll_registerorlogin);
		setUpView();

		findViewById(R.id.login).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Implicit intent by action name; finishing removes the splash from the back
				// stack.
				startActivity(new Intent("com.velderel.zhishe.activity.MainActivity"));
				finish();
			}
		});

	}

	/**
	 * Serves the prebuilt image views. instantiateItem attaches the stored view and returns it, so
	 * the identity check in isViewFromObject matches it. destroyItem only detaches it, and it
	 * stays in the list for the next time that page is shown.
	 */
	private class AdvAdapter extends PagerAdapter {

		private List<ImageView> views = null;
		private Context context;

		public AdvAdapter(List<ImageView> data, Context context) {
			views = data;
			this.context = context;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		// 销毁虚拟的view
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
	}

	private void setUpView() {
		RequestParams params = new RequestParams();
		// Only onParseSuccess is overridden; a response with any other code leaves the pager
		// empty.
		new HttpPost<GsonObjModel<List<Info>>>("引导页接口", params, this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<List<SplashActivity.Info>> response, String result) {
				super.onParseSuccess(response, result);
				// The code comparison ignores letter case.
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					// resultCode carries the page list in this response model.
					infos = response.resultCode;
					Message msg = Message.obtain();
					msg.what = FILL_DATA;
					handler.sendMessage(msg);

				}
			}
		};
	}

	/**
	 * Shape of one splash entry in the parsed response; only pic is read in this class.
	 */
	private class Info {
		public String id;
		public String title;
		public String pic;
		public String flag;
		public String add_time;
	}
}
