/*
 * Builds the home screen: it inflates one layout, caches it and reuses it, injects the annotated
 * views and starts loading the banner ad list. Taps on the banner and on the menu entries open the
 * list, ad, social-security and earning screens, and most of them pass the tapped label's text as
 * the title. Each resume starts a location client whose listener stores the first fix in latitude
 * and longitude, and the "nearby" entries forward those values. Each resume also tries an
 * automatic login from saved credentials when no token is held. The ad list in data is shared by
 * the fetch callback and the banner click handler.
 */
package com.velderel.zhishe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.util.PreferenceUtil;
import com.common.view.TitleViewPager;
import com.fjl.widget.AutoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.activity.AdActivity;
import com.velderel.zhishe.activity.home.ActivityModuleClassificationList;
import com.velderel.zhishe.activity.home.ActivityQuanZhiList;
import com.velderel.zhishe.activity.home.ActivitySocialSecurityManagement;
import com.velderel.zhishe.activity.home.ActivitySwfugw;
import com.velderel.zhishe.activity.home.MakeMoneyActivity;
import com.velderel.zhishe.activity.home.SocialSecurityHomeActivity;
import com.velderel.zhishe.activity.home.WriteSocialSecurityActivity;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishe.model.HomeAdEntity;
import com.velderel.zhishewang.R;

import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends Fragment
{
	/**
	 * Created anew by every initLocation call, which runs on each onResume, and stopped in
	 * onPause; it is null until the first resume.
	 */
	public LocationClient mLocationClient = null;
	@ViewInject(R.id.vp_home)
	AutoScrollViewPager vpHome;
	@ViewInject(R.id.lin_qiuzhijianli)
	LinearLayout linQiuzhijianli;
	@ViewInject(R.id.lin_part_time)
	LinearLayout linPartTime;
	@ViewInject(R.id.tv_home_search)
	TextView tvHomeSearch;// 首页搜索栏

	@ViewInject(R.id.tv_near_quanzhi)
	TextView tvNearQuanzhi;
	@ViewInject(R.id.tv_full_time)
	TextView tvFullTime;
	@ViewInject(R.id.tv_near_qiuquanzhi)
	TextView tvNearQiuquanzhi;
	@ViewInject(R.id.tv_students_jianzhi)
	TextView tvStudentsJianzhi;
	@ViewInject(R.id.tv_part_time)
	TextView tvPartTime;
	@ViewInject(R.id.tv_near_jianzhi)
	TextView tvNearJianzhi;
	@ViewInject(R.id.tv_daily)
	TextView tvDaily;
	@ViewInject(R.id.lin_imgs)
	LinearLayout linImgs;

	@ViewInject(R.id.lin_quanzhi)
	LinearLayout linQuanzhi;// 全职
	@ViewInject(R.id.tv_swfugw)
	TextView tvSwfugw;// 商务服务岗位
	@ViewInject(R.id.tv_hot_quanzhi)
	TextView tvHotQuanzhi;// 热门全职
	@ViewInject(R.id.tv_schygw)
	TextView tvSchygw;// 市场营岗位

	@ViewInject(R.id.tv_near_qiujianzhi)
	TextView tvNearQiujianzhi;// 附近求兼职
	@ViewInject(R.id.lin_daijiaoshebao)
	LinearLayout linDaijiaoshebao;// 代交社保
	@ViewInject(R.id.tv_swfwjl)
	TextView tvSwfwjl;// 商务服务类
	@ViewInject(R.id.tv_schyjl)
	TextView tvSchyjl;// 市场营销类
	@ViewInject(R.id.tv_qiuzhijianli)
	TextView tvQiuzhijianli;// 求职简历
	@ViewInject(R.id.tv_hot_jianzhi)
	TextView tvHotJianzhi;// 热门兼职
	@ViewInject(R.id.tv_social_security_management)
	TextView tvSocialSecurityManagement;// 社保管理
	@ViewInject(R.id.tv_jiaogongjijin)
	TextView tvJiaoGongJiJin;// 缴公积金
	@ViewInject(R.id.tv_jiaoshebao)
	TextView tvJiaoshebao;// 缴社保
	@ViewInject(R.id.tv_ptp)
	TextView tvPtp;// 赚钱
	@ViewInject(R.id.tv_gongxu_one)
	TextView tvGongxuOne;// 供需1
	@ViewInject(R.id.tv_gongxu_two)
	TextView tvGongxuTwo;// 供需2
	@ViewInject(R.id.tv_gongxu_three)
	TextView tvGongxuThree;// 供需3

	/**
	 * Set to false by the first location callback and never set back, so only the first fix this
	 * fragment instance receives is ever stored.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Stays 0.0 until the first fix arrives, so a "nearby" tap before that sends "0.0" as the
	 * coordinate.
	 */
	private double latitude;// 纬度
	private double longitude;// 经度
	/**
	 * Kept across calls to onCreateView so the same inflated tree is returned again.
	 */
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// On a later call the cached view may still be attached to the old container, and a view
		// can have only one parent, so it is detached first.
		if (rootView == null)
		{
			// Inflated with a null parent, so the layout params on the root of fragment_home are
			// not resolved against container.
			rootView = inflater.inflate(R.layout.fragment_home, null); // 加载fragment的布局
		}
		else
		{
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
			{
				parent.removeView(rootView);
			}
		}
		// Runs on every call and fills the annotated fields, which binds myClick to the listed
		// ids; it must come before the TitleViewPager constructor, which takes vpHome and linImgs.
		ViewUtils.inject(this, rootView); // 注入view

		// A new pager helper is built each time, and getServiceDataAd fills it later,
		// asynchronously, through init.
		titleViewPager = new TitleViewPager(getActivity(), vpHome, linImgs, true);
		getServiceDataAd();
		return rootView;
	}

	// 初始化百度定位
	public void initLocation()
	{
		// 定位初始化
		MyLocationListenner myListener = new MyLocationListenner();
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// Built on the application context rather than on the activity.
		mLocationClient = new LocationClient(getActivity().getApplicationContext());
		// The listener is registered before start so that the first fix reaches
		// MyLocationListenner.
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Fixes come back in the bd09ll system, and those are the values the nearby screens
		// receive.
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * An id missing from this list never reaches myClick, and a listed id with no matching case
	 * falls through to default and does nothing.
	 */
	@OnClick(
	{ R.id.tv_home_search, R.id.vp_home, R.id.lin_quanzhi, R.id.tv_near_quanzhi, R.id.tv_swfugw, R.id.tv_hot_quanzhi,
			R.id.tv_schygw, R.id.lin_part_time, R.id.tv_near_jianzhi, R.id.tv_students_jianzhi, R.id.tv_hot_jianzhi,
			R.id.tv_daily, R.id.lin_qiuzhijianli, R.id.tv_near_qiujianzhi, R.id.tv_near_qiuquanzhi, R.id.tv_swfwjl,
			R.id.tv_schyjl,
			R.id.tv_gongxu_one, R.id.tv_gongxu_two, R.id.tv_gongxu_three,
			R.id.lin_daijiaoshebao, R.id.tv_jiaoshebao, R.id.tv_ptp, R.id.tv_jiaogongjijin,
			R.id.tv_social_security_management, })
	public void myClick(View v)
	{

		// Several entries open the same class, ActivityModuleClassificationList or ActivitySwfugw,
		// and only the "title" extra copied from the label tells the target screen which listing
		// to show.
		switch (v.getId())
		{
		// 搜索首页
			case R.id.tv_home_search:// 搜索
				// An implicit intent by action string, so the target is whatever activity declares
				// this action in its intent filter.
				Intent intent = new Intent("com.velderel.zhishe.activity.ActivityHomeSearch");
				startActivity(intent);
				break;

			// 广告栏点击
			case R.id.vp_home: // 首页广告栏
				// Taps before the ad list arrives, or when the list is empty, do nothing; without
				// this check the modulo below would divide by zero.
				if (data == null || data.isEmpty())
				{
					break;
				}
				Intent viewIntent = new Intent(getActivity(), AdActivity.class);
				// The pager position is reduced modulo the list size, so positions past the end
				// wrap around; with 3 ads, position 7 gives 7 % 3 = 1, the second ad's link.
				viewIntent.putExtra("url", data.get(vpHome.getCurrentItem() % data.size()).link);
				startActivity(viewIntent);
				break;

			// 全职精英
			case R.id.lin_quanzhi: // “精英”
				Intent eliteIntent = new Intent(getActivity(), ActivityQuanZhiList.class);
				eliteIntent.putExtra("title", tvFullTime.getText().toString());
				startActivity(eliteIntent);
				break;
			case R.id.tv_near_quanzhi: // 附近全职
				Intent nearFullTimeIntent = new Intent(getActivity(),
						ActivityModuleClassificationList.class);// 模块类别列表
				nearFullTimeIntent.putExtra("title", tvNearQuanzhi.getText().toString());
				// The coordinates are sent as strings and hold the first fix, or 0.0 if no fix has
				// arrived yet.
				nearFullTimeIntent.putExtra("latitude", String.valueOf(latitude));
				nearFullTimeIntent.putExtra("longitude", String.valueOf(longitude));
				startActivity(nearFullTimeIntent);
				break;

			case R.id.tv_swfugw: // 商务服务岗位
				Intent swfugwIntent = new Intent(getActivity(), ActivitySwfugw.class);
				swfugwIntent.putExtra("title", tvSwfugw.getText().toString());
				startActivity(swfugwIntent);
				break;
			case R.id.tv_hot_quanzhi: // 热门全职 招聘列表
					Intent hotQuanzhiIntent = new Intent(getActivity(),
							ActivityModuleClassificationList.class);
					hotQuanzhiIntent.putExtra("title", tvHotQuanzhi.getText().toString());
					startActivity(hotQuanzhiIntent);
				break;
			case R.id.tv_schygw: // 市场营岗位
					Intent marketIntent = new Intent(getActivity(), ActivitySwfugw.class);
					marketIntent.putExtra("title", tvSchygw.getText().toString());
					startActivity(marketIntent);
				break;

			// 个人兼职
			case R.id.lin_part_time: // “精英”
					Intent partTimeIntent = new Intent(getActivity(), ActivityQuanZhiList.class);
					partTimeIntent.putExtra("title", tvPartTime.getText().toString());
					startActivity(partTimeIntent);
				break;
			case R.id.tv_near_jianzhi: // 附近兼职
					Intent nearIntent = new Intent(getActivity(), ActivityModuleClassificationList.class);// 模块类别列表
					nearIntent.putExtra("title", tvNearJianzhi.getText().toString());
					nearIntent.putExtra("latitude", String.valueOf(latitude));
					nearIntent.putExtra("longitude", String.valueOf(longitude));
					startActivity(nearIntent);
					break;
				case R.id.tv_students_jianzhi: // 在校学生
					Intent studentsIntent = new Intent(getActivity(),
							ActivityModuleClassificationList.class);
					studentsIntent.putExtra("title", tvStudentsJianzhi.getText().toString());
					startActivity(studentsIntent);
					break;
				case R.id.tv_hot_jianzhi: // 热门兼职 公司招聘列表
					Intent hotIntent = new Intent(getActivity(), ActivityModuleClassificationList.class);// 模块类别列表
					hotIntent.putExtra("title", tvHotJianzhi.getText().toString());
					startActivity(hotIntent);
				break;
			case R.id.tv_daily: // 日结工
					Intent dayIntent = new Intent(getActivity(), ActivityModuleClassificationList.class);
					dayIntent.putExtra("title", tvDaily.getText().toString());
					startActivity(dayIntent);
				break;

			// 网友求职
			case R.id.lin_qiuzhijianli:// 个人 求职简历
					Intent qiuzhijianliIntent = new Intent(getActivity(),
							ActivityModuleClassificationList.class);// 模块类别列表
					qiuzhijianliIntent.putExtra("title", tvQiuzhijianli.getText().toString());
					startActivity(qiuzhijianliIntent);
				break;
			case R.id.tv_near_qiujianzhi: // 附近求兼职
					Intent qiujianzhiIntent = new Intent(getActivity(),
							ActivityModuleClassificationList.class);// 模块类别列表
					qiujianzhiIntent.putExtra("title", tvNearQiujianzhi.getText().toString());
					qiujianzhiIntent.putExtra("latitude", String.valueOf(latitude));
					qiujianzhiIntent.putExtra("longitude", String.valueOf(longitude));
					startActivity(qiujianzhiIntent);
				break;
			case R.id.tv_near_qiuquanzhi: // 附近求全职
					Intent quanzhiIntent = new Intent(getActivity(),
							ActivityModuleClassificationList.class);// 模块类别列表
					quanzhiIntent.putExtra("title", tvNearQiuquanzhi.getText().toString());
					quanzhiIntent.putExtra("latitude", String.valueOf(latitude));
					quanzhiIntent.putExtra("longitude", String.valueOf(longitude));
					startActivity(quanzhiIntent);
				break;
			case R.id.tv_swfwjl: // 商务服务类
				Intent swflIntent = new Intent(getActivity(),
						ActivityModuleClassificationList.class);// 模块类别列表
				swflIntent.putExtra("title", tvSwfwjl.getText().toString());
				startActivity(swflIntent);
				break;
			case R.id.tv_schyjl: // 市场营销类
					Intent marketingIntent = new Intent(getActivity(),
							ActivityModuleClassificationList.class);// 模块类别列表
					marketingIntent.putExtra("title", tvSchyjl.getText().toString());
					startActivity(marketingIntent);
				break;

			// 供需
			case R.id.tv_gongxu_one:
				// The toast shows when memberType is "1", when memberType is absent, or when a
				// logged-in user has cert "0"; if mUserInfo is null the cert test is skipped. For
				// example, memberType "2" with cert "1" opens the supply-and-demand screen.
				if ("1".equals(PreferenceUtil.getString("memberType", null))
						|| PreferenceUtil.getString("memberType", null) == null
						|| (LoginInfo.mUserInfo != null && LoginInfo.mUserInfo.cert.equals("0")))
				{
					DlgUtil.showToastMessage(getActivity(), "只有认证过的企业才可以查看");
				}
				else
				{
					Intent swgw = new Intent("com.velderel.zhishe.activity.ActivityEnterpriseSupplyAndDemand");
					swgw.putExtra("titleName", tvGongxuOne.getText().toString());
					startActivity(swgw);
				}
				break;
			case R.id.tv_gongxu_two:
				// Same access rule as tv_gongxu_one; only the label passed as titleName differs.
				if ("1".equals(PreferenceUtil.getString("memberType", null))
						|| PreferenceUtil.getString("memberType", null) == null
						|| (LoginInfo.mUserInfo != null && LoginInfo.mUserInfo.cert.equals("0")))
				{
					DlgUtil.showToastMessage(getActivity(), "只有认证过的企业才可以查看");
				}
				else
				{
					Intent swgw = new Intent("com.velderel.zhishe.activity.ActivityEnterpriseSupplyAndDemand");
					swgw.putExtra("titleName", tvGongxuTwo.getText().toString());
					startActivity(swgw);
				}
				break;
			case R.id.tv_gongxu_three:
				// Same access rule again, here with the third label.
				if ("1".equals(PreferenceUtil.getString("memberType", null))
						|| PreferenceUtil.getString("memberType", null) == null|| (LoginInfo.mUserInfo != null && LoginInfo.mUserInfo.cert.equals("0"))) 
				{
					DlgUtil.showToastMessage(getActivity(), "只有认证过的企业才可以查看");
				}
				else
				{
					Intent swgw = new Intent("com.velderel.zhishe.activity.ActivityEnterpriseSupplyAndDemand");
					swgw.putExtra("titleName", tvGongxuThree.getText().toString());
					startActivity(swgw);
				}
				break;

			// 代交社保
			case R.id.lin_daijiaoshebao: // 代交社保
				// An absent memberType preference is treated as not logged in; any stored value,
				// whatever it is, lets the user through.
				if (PreferenceUtil.getString("memberType", null) == null )
				{
					DlgUtil.showToastMessage(getActivity(), "登陆后才可缴纳社保");
				}
				else
				{
					startActivity(new Intent(getActivity(), SocialSecurityHomeActivity.class));
				}

				break;
			case R.id.tv_jiaoshebao: // 缴社保
				if (PreferenceUtil.getString("memberType", null) == null )
				{
					DlgUtil.showToastMessage(getActivity(), "登陆后才可缴纳社保");
				}
				else
				{
					// Paying social security and paying the housing fund open the same activity,
					// told apart only by the title extra.
					Intent jiaoshebaoIntent = new Intent(getActivity(), WriteSocialSecurityActivity.class);
					jiaoshebaoIntent.putExtra("title", tvJiaoshebao.getText().toString());
					startActivity(jiaoshebaoIntent);
				}

				break;
			case R.id.tv_ptp: // 赚钱
				// Unlike the neighbouring entries, this one has no memberType check.
				startActivity(new Intent(getActivity(), MakeMoneyActivity.class));
				break;
			case R.id.tv_jiaogongjijin: // 缴公积金
				if (PreferenceUtil.getString("memberType", null) == null )
				{
					DlgUtil.showToastMessage(getActivity(), "登陆后才可缴纳公积金");
				}
				else
				{
					Intent jiaogongjijinIntent = new Intent(getActivity(), WriteSocialSecurityActivity.class);
					jiaogongjijinIntent.putExtra("title", tvJiaoGongJiJin.getText().toString());
					startActivity(jiaogongjijinIntent);
				}

				break;
			case R.id.tv_social_security_management: // 社保管理
				if (PreferenceUtil.getString("memberType", null) == null ) 
				{
					DlgUtil.showToastMessage(getActivity(), "登陆后才可查看账单");
				}
				else
				{
					startActivity(new Intent(getActivity(), ActivitySocialSecurityManagement.class));
				}

				break;
			default:
				break;
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();

		// A new client is created and started on every resume, and onPause stops the previous one.
		initLocation();

		// Automatic login is tried only while LoginInfo holds no token, so it is skipped once a
		// token has been set.
		if (LoginInfo.getToken() == null)
		{
			// 从sp取账号密码
			PreferenceUtil.init(getActivity(), LoginInfo.App_Setting);
			String name = PreferenceUtil.getString("UserName", null);
			String pwd = PreferenceUtil.getString("UserPwd", null);
			// Both the saved name and password must be present, or no request is made.
			if (name != null && pwd != null)
			{ // 自动登录
				login(name, pwd);
			}
		}

		// Resumes the banner pager's own behaviour, which onPause pauses again.
		if (titleViewPager != null)
		{
			titleViewPager.onResume();
		}

	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (mLocationClient != null)
		{
			// Stops location updates while the fragment is not in the foreground.
			mLocationClient.stop();
		}
		if (titleViewPager != null)
		{
			titleViewPager.onPause();
		}
	}

	private void login(String name, String pwd)
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", name);
		params.addBodyParameter("passwd", pwd);
		// Posts mobile and passwd to the login controller; the anonymous subclass receives the
		// parsed result.
		new HttpPost<GsonObjModel<UserInfo>>("/service/index.php?controller=login", params, getActivity())
		{

			@Override
			public void onParseSuccess(GsonObjModel<UserInfo> response, String result)
			{

				// Only a success code stores the user and then logs into HX through
				// LoginInfo.loginHX; any other code is ignored without feedback.
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code))
				{
					LoginInfo.mUserInfo = response.resultCode;
					LoginInfo.loginHX();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result)
			{
				super.onParseError(response, result);
				// Shows the server's message after the base class has handled the error.
				DlgUtil.showToastMessage(HomeFragment.this.getActivity(), "登录失败:" + response.message);
			}

		};
	}

	/**
	 * Null until an ad fetch succeeds, and replaced on each success; myClick reads it to resolve
	 * banner taps.
	 */
	private List<HomeAdEntity> data;
	private TitleViewPager titleViewPager;

	// 获取广告数据
	private void getServiceDataAd()
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("area", "1");

		// The result is parsed as a list of HomeAdEntity, and on success it feeds the banner.
		new HttpPost<GsonObjModel<List<HomeAdEntity>>>("/service/index.php?controller=ad&action=list", getActivity())
		{

			@Override
			public void onParseSuccess(GsonObjModel<List<HomeAdEntity>> response, String result)
			{
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code))
				{
					// Assigned before the empty check, so an empty list also replaces any earlier
					// data and the click guard then ignores banner taps.
					data = response.resultCode;
					String urls = "";
					String links = "";
					// Joins image URLs and links into comma-separated strings with a trailing
					// comma each time; for ads a.png and b.png, urls becomes "a.png,b.png," before
					// trimming.
					for (int i = 0; i < data.size(); i++)
					{
						urls = urls + data.get(i).img_url + ",";
						Log.e("link", data.get(i).link + ",");
						links = links + data.get(i).link + ",";
					}
					Log.e("links", links);
					// Trimming an empty string would call substring(0, -1) and throw, so trimming
					// and init happen only when at least one ad exists.
					if (!data.isEmpty())
					{
						urls = urls.substring(0, urls.length() - 1);
						links = links.substring(0, links.length() - 1);
						// URLs and links keep the same index order, which lets the pager match
						// each image to its link.
						titleViewPager.init(urls, links);
					}
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result)
			{
				super.onParseError(response, result);
				// Shows the server's message after the base class has handled the parse error.
				DlgUtil.showToastMessage(HomeFragment.this.getActivity(), "登录失败:" + response.message);
			}

		};

	}

	/**
	 * Writes straight into the enclosing fragment's latitude, longitude and isFirstLoc fields.
	 */
	public class MyLocationListenner implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{

			// After the first fix every later callback is ignored, including those from clients
			// created on later resumes.
			if (isFirstLoc) // 第一次定位
			{
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				Log.e("地址", location.getLatitude() + "和" + location.getLongitude());
				isFirstLoc = false;

			}
		}

	}

}
