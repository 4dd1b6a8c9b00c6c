/*
 * Shows one home-screen category as a pull-to-refresh list of job postings or resumes, chosen by
 * the "title" intent extra. initViewSettings reads that title, hides the filter bars that do not
 * apply and makes the first request. Each fetch method posts paging, filter and sort fields, then
 * fills the shared data or nearbyQiuFullTimeEntities list and sets or notifies the list adapter.
 * The four filter bars open popups whose rows come from further requests (city, job type,
 * settlement) or from a fixed layout (sort); a pick stores its id in a field, resets mPageNum to 1
 * and refetches for the current title. A location client started in onCreate reports the current
 * city name, which the city request later uses to choose the region list it shows.
 */
package com.velderel.zhishe.activity.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.activity.ActivityRecruitmentDetails;
import com.velderel.zhishe.activity.user_center.personal.ActivityMyResumeDetails;
import com.velderel.zhishe.adapter.JobTypeAdapter;
import com.velderel.zhishe.adapter.LocationAdapter;
import com.velderel.zhishe.adapter.LocationAreaAdapter;
import com.velderel.zhishe.adapter.LocationCityAdapter;
import com.velderel.zhishe.adapter.NearbyFullTimeAdapter;
import com.velderel.zhishe.adapter.NearbyQiuFullTimeAdapter;
import com.velderel.zhishe.adapter.SettlementTypeAdapter;
import com.velderel.zhishe.model.JobTypeEntity;
import com.velderel.zhishe.model.LocationEntity;
import com.velderel.zhishe.model.NearbyFullTimeEntity;
import com.velderel.zhishe.model.NearbyQiuFullTimeEntity;
import com.velderel.zhishe.model.SettlementTypeEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页各处点进去的分类列表
 */
public class ActivityModuleClassificationList extends BaseActivity {

	/**
	 * One list serves both the job type and the settlement popup; whichever request succeeded last
	 * owns its adapter, and screeningValue tells the click listener how to read a row.
	 */
	ListView lvMultiFunction;
	private PopupWindow popupMultiFunction;
	View viewMultiFunction;
	/**
	 * Built lazily by createPopupSortType; the sort options can only be tapped while it is
	 * showing, so their listeners find it non-null.
	 */
	private PopupWindow popupSortType;
	private View viewSortType;
	
	private PopupWindow popupChooseLocation;
	private View viewPopupChooseLocation;
	private ListView lvChooseLocation;
	/**
	 * Null until a sort option is tapped, and only sent as "sort" when non-null; the first option
	 * stores "1" and the second stores "2".
	 */
	private String sortValue;
	private String title;
	/**
	 * Set by myClick before the request: 2 for job type, 3 for settlement, 4 for sort. Only 2 and
	 * 3 have a case in the multi-function click listener.
	 */
	private int screeningValue;
	@ViewInject(R.id.tv_city)
	TextView tvCity;
	@ViewInject(R.id.tv_job_type)//点击招聘信息跳转过来以这个为准
	TextView tvJobType;
	@ViewInject(R.id.tv_settlement)
	TextView tvSettlement;
	@ViewInject(R.id.tv_paixu)
	TextView tvPaixu;
	@ViewInject(R.id.img_one)
	ImageView imgOne;
	@ViewInject(R.id.img_two)
	ImageView imgTwo;
	@ViewInject(R.id.img_three)
	ImageView imgThree;
	@ViewInject(R.id.lin_screening_one)
	LinearLayout linScreeningOne;
	@ViewInject(R.id.lin_screening_two)
	LinearLayout linScreeningTwo;
	@ViewInject(R.id.lin_screening_three)
	LinearLayout linScreeningThree;
	@ViewInject(R.id.lin_screening_four)
	LinearLayout linScreeningFour;
	// 自定义适配器
	public NearbyFullTimeAdapter nearbyFullTimeAdapter;
	/**
	 * Rebuilt on each successful job type request over a freshly flattened list.
	 */
	public JobTypeAdapter jobTypeAdapter;
	public SettlementTypeAdapter settlementTypeAdapter;
	private LocationCityAdapter mLocationCityAdapter;
	private LocationAreaAdapter mLocationAreaAdapter;
	private LocationAdapter locationAdapter;
	/**
	 * Looked up with findViewById after injection rather than through an annotation.
	 */
	private PullToRefreshListView pullModuleClassifyList;
	// 数据
	private List<NearbyFullTimeEntity> data;
	private List<LocationEntity> locationCity;
	private List<LocationEntity> locations;
	/**
	 * The members of all job type groups, flattened into one list in group order.
	 */
	private ArrayList<JobTypeEntity.JobTypeMember> listJobType;
	private List<SettlementTypeEntity> settlementTypeEntities;
	MapView mMapView = null;
	public LocationClient mLocationClient = null; 
	/**
	 * Page number sent as pageNumber, starting at 1; pull-up raises it, and a new filter, sort or
	 * pull-down puts it back to 1.
	 */
	private int mPageNum = 1;
	private final int mPageSize = 10;
	/**
	 * Seeded from the "id" extra in initViewSettings, so a list opened with an id starts out
	 * filtered by it until the user picks another job type.
	 */
	private String jobTypeId = null;
	/**
	 * Null means no settlement filter is sent.
	 */
	private String settlementId = null;
	/**
	 * Holds either a city id or an area id; cityLevel records which one it is.
	 */
	private String cityId = null;
	private int cityLevel = 1;
    /**
     * Only the two 岗位 titles assign it ("1" and "2"); for any other title it stays null and is
     * still sent as "class".
     */
    private String type;
    private String mid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set and ViewUtils.inject must run before initViewSettings, which
		// writes to the injected filter views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_classification_list);
		ViewUtils.inject(this);
		// The listener is registered before initLocation starts the client, so the first fix
		// reaches MyLocationListener.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener( myListener );    //注册监听函数
		initLocation();
		initViewSettings();
		data = new ArrayList<NearbyFullTimeEntity>();
		nearbyQiuFullTimeEntities = new ArrayList<NearbyQiuFullTimeEntity>();
		pullModuleClassifyList = (PullToRefreshListView) findViewById(R.id.pull_module_classify_list);
		// BOTH turns on pull-down and pull-up, whose handlers are set in listPull.
		pullModuleClassifyList.setMode(Mode.BOTH);
		// The list has no rows until a fetch callback installs an adapter.
		pullModuleClassifyList.setAdapter(null);                  //点击事件
		pullModuleClassifyList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The posting and resume title sets do not overlap, so at most one of the two
				// branches runs. The pull-to-refresh list counts its own header as row 0, so
				// position - 1 indexes the adapter.
				if(title.equals("附近全职") || title.equals("附近兼职") || title.equals("热门全职") || title.equals("热门兼职") || title.equals("学生兼职") || title.equals("日结专区") || title.equals("全职信息") || title.equals("兼职信息") ||title.equals("商务服务岗位") ||title.equals("生产行业岗位")){ //招聘
					NearbyFullTimeEntity  nearbyFullTimeEnties = (NearbyFullTimeEntity) nearbyFullTimeAdapter.getItem(position - 1);
					Intent  intent = new Intent(ActivityModuleClassificationList.this,ActivityRecruitmentDetails.class);
					intent.putExtra("recruitmentId", nearbyFullTimeEnties.id);
					startActivity(intent);
				}
				if(title.equals("商务服务简历") || title.equals("生产行业简历") || title.equals("求职简历") || title.equals("附近求兼职") || title.equals("附近求全职")){//简历

					// Relies on nearbyQiuFullTimeAdapter having been installed by
					// getServiceDataNearbyQiuFullTime, the only fetch used for these titles.
					NearbyQiuFullTimeEntity  nearbyQiuFullTimeEntity = (NearbyQiuFullTimeEntity) nearbyQiuFullTimeAdapter.getItem(position - 1);
					Intent  intent = new Intent(ActivityModuleClassificationList.this,ActivityMyResumeDetails.class);
					intent.putExtra("resumeId", nearbyQiuFullTimeEntity.id);
					intent.putExtra("leibie", "1");
					startActivity(intent);
				}
			}
		});
		// 选择排序
		viewSortType = LayoutInflater.from(this).inflate(R.layout.pop_classify_sort, null);
		// Both branches dismiss the popup and mark the bar the same way and differ only in the
		// fetch. Every title outside the resume group, the two nearby posting titles included,
		// refetches through getServiceDataHotFullTime.
		viewSortType.findViewById(R.id.tv_default).setOnClickListener(new OnClickListener() {//最新发布
			@Override
			public void onClick(View v) {
				// A new order starts again at page 1.
				mPageNum = 1;
				if(title.equals("附近求兼职") || title.equals("附近求全职") || title.equals("求职简历") || title.equals("商务服务简历") || title.equals("生产行业简历")){//简历
		        	popupSortType.dismiss();
					tvPaixu.setTextColor(getResources().getColor(R.color.txt_red));
					tvPaixu.setText("最新发布");
					sortValue = 1+"";
					getServiceDataNearbyQiuFullTime();
				}else{
		            popupSortType.dismiss();
					tvPaixu.setTextColor(getResources().getColor(R.color.txt_red));
					tvPaixu.setText("最新发布");
					sortValue = 1+"";
					getServiceDataHotFullTime();
				}
			}
		});
		// Same flow as the first option, with sortValue "2".
		viewSortType.findViewById(R.id.tv_browse_num).setOnClickListener(new OnClickListener() {//薪资
			@Override
			public void onClick(View v) {
				// A new order starts again at page 1.
				mPageNum = 1;
				if(title.equals("附近求兼职") || title.equals("附近求全职") || title.equals("求职简历") || title.equals("商务服务简历") || title.equals("生产行业简历")){//简历
		        	popupSortType.dismiss();
					tvPaixu.setTextColor(getResources().getColor(R.color.txt_red));
					tvPaixu.setText("薪资");
					sortValue = 2+"";
					getServiceDataNearbyQiuFullTime();
				}else{
		            popupSortType.dismiss();
					tvPaixu.setTextColor(getResources().getColor(R.color.txt_red));
					tvPaixu.setText("薪资");
					sortValue = 2+"";
					getServiceDataHotFullTime();
				}
			}
		});
		// 多功能选择
		viewMultiFunction = LayoutInflater.from(ActivityModuleClassificationList.this).inflate(R.layout.pop_multi_function, null);
		lvMultiFunction = (ListView) viewMultiFunction.findViewById(R.id.lv_multi_function);
		lvMultiFunction.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The value is whatever bar was tapped last. Sort (4) has no case here, because
				// the sort popup uses its own layout.
				switch (screeningValue) {//根据不同的筛选
					case 2:// 岗位类型
						// A plain ListView with no header, so position indexes the adapter
						// directly.
						JobTypeEntity.JobTypeMember jobTypeData = (JobTypeEntity.JobTypeMember) jobTypeAdapter.getItem(position);
						popupMultiFunction.dismiss();
						tvJobType.setTextColor(getResources().getColor(R.color.txt_red));
						tvJobType.setText(jobTypeData.type);
						jobTypeId = jobTypeData.id;
						mPageNum = 1;
						// The three title checks are disjoint, so exactly one fetch runs for a
						// listed title.
						if(title.equals("附近全职")||title.equals("附近兼职")){
							getServiceDataNearbyFullTime();
						}
						if(title.equals("热门全职")||title.equals("热门兼职")||title.equals("学生兼职")||title.equals("日结专区")||title.equals("全职信息")||title.equals("兼职信息")||title.equals("商务服务岗位")||title.equals("生产行业岗位")){
							getServiceDataHotFullTime();
						}
						if(title.equals("附近求兼职") || title.equals("附近求全职") ||
								title.equals("求职简历") || title.equals("商务服务简历") ||
								title.equals("生产行业简历")){
							getServiceDataNearbyQiuFullTime();
						}
						break;
					// A settlement pick refetches the list of every posting title; the resume titles
					// hide this filter.
					case 3:// 结算类型
						// Reads settlementTypeAdapter, which is the adapter on lvMultiFunction
						// whenever screeningValue is 3.
						SettlementTypeEntity settlementTypeData = (SettlementTypeEntity) settlementTypeAdapter.getItem(position);
						popupMultiFunction.dismiss();
						tvSettlement.setTextColor(getResources().getColor(R.color.txt_red));
						tvSettlement.setText(settlementTypeData.settlement);
						settlementId = settlementTypeData.id;
						mPageNum = 1;
						if(title.equals("附近全职")||title.equals("附近兼职")){
							getServiceDataNearbyFullTime();
						}
						if(title.equals("热门全职")||title.equals("热门兼职")||title.equals("学生兼职")||title.equals("日结专区")||title.equals("全职信息")||title.equals("兼职信息")||title.equals("商务服务岗位")||title.equals("生产行业岗位")){
							getServiceDataHotFullTime();
						}
						break;
				}
			}
		});
		//所在城市
		viewPopupChooseLocation = LayoutInflater.from(ActivityModuleClassificationList.this).inflate(R.layout.pop_choose_location, null);
		lvChooseLocation = (ListView) viewPopupChooseLocation.findViewById(R.id.lv_choose_location);
		lvChooseLocation.setOnItemClickListener(new OnItemClickListener() {//一级城市
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Level 1 rows are LocationEntity.City and level 2 rows are LocationEntity.Area,
				// so the cast must match the adapter currently on the list.
				if(mCurCity ==1){
					LocationEntity.City cityData = (LocationEntity.City) mLocationCityAdapter.getItem(position);
					popupChooseLocation.dismiss();
					tvCity.setTextColor(getResources().getColor(R.color.txt_red));
					tvCity.setText(cityData.area_name);
					cityId = cityData.area_id;
					cityLevel = 1;
					mPageNum = 1;
					// After a city pick the same list is refilled with that city's regions and
					// shown again, so the user can narrow the choice to an area while the
					// city-wide list is already loading.
					mLocationAreaAdapter = new LocationAreaAdapter(ActivityModuleClassificationList.this, cityData.regions);
					lvChooseLocation.setAdapter(mLocationAreaAdapter);
					createPopupChooseLocation();
					// cityLevel 1 sends the id as recruit_region_b.
					getServiceDataHotFullTime();
				}else if(mCurCity ==2){
					// Example: picking a city sets cityId to its area_id with cityLevel 1 and
					// reopens the popup with its regions; picking an area there replaces cityId
					// with the area id and sets cityLevel 2.
					LocationEntity.Area areaData = (LocationEntity.Area) mLocationAreaAdapter.getItem(position);//二级区域
					popupChooseLocation.dismiss();
					tvCity.setTextColor(getResources().getColor(R.color.txt_red));
					tvCity.setText(areaData.area_name);
					cityId = areaData.area_id;
					cityLevel = 2;
					mPageNum = 1;
					// cityLevel 2 sends the area id as recruit_region_c.
					getServiceDataHotFullTime();
				}
				// The popup level advances after the pick; cityLevel keeps the kind of id in cityId.
				if (mCurCity ==1 ) {//在一级城市和二级区域之间切换
					// After a city pick the next tap is read as an area; after an area pick it
					// drops back to the city level for the next time the popup opens.
					mCurCity = mCurCity+1;
				}else if(mCurCity ==2){
					mCurCity = 1;
				}
			}
		});
		// Pull handling is attached last, after the list and every popup listener exist.
		listPull();
	}
	private void initViewSettings() {//判断是否隐藏的或加载数据的
		// Every branch here and in the listeners compares against this title with equals, so the
		// launching screen must pass a "title" extra.
		title = getIntent().getStringExtra("title");//title字段传递过来
		mid = getIntent().getStringExtra("id");
		jobTypeId = mid;
		setTitle(title);
		// For these four titles the job type bar shows the caller's "mtitle" label for the preset
		// job type id.
		if(title.equals("商务服务岗位") || title.equals("生产行业岗位") ||title.equals("全职信息") ||title.equals("兼职信息")){
			String mtitle = getIntent().getStringExtra("mtitle");
			tvJobType.setText(mtitle);
		}
		// The nearby posting titles hide the city and sort bars and the first and third icons;
		// their coordinates come from the launching intent.
		if(title.equals("附近全职") ||title.equals("附近兼职")){ //判断是否隐藏按钮
			linScreeningOne.setVisibility(View.GONE);
			linScreeningFour.setVisibility(View.GONE);
			imgOne.setVisibility(View.GONE);
			imgThree.setVisibility(View.GONE);
		}
		// Resume titles hide the city and settlement bars, leaving job type and sort.
		if(title.equals("附近求兼职") ||title.equals("附近求全职") || title.equals("求职简历") || title.equals("商务服务简历") || title.equals("生产行业简历")){
			linScreeningThree.setVisibility(View.GONE);
			imgThree.setVisibility(View.GONE);
			linScreeningOne.setVisibility(View.GONE);
			imgOne.setVisibility(View.GONE);
		}
		// The first request: the else branch sends 全职信息, 兼职信息, the two 岗位 titles and any other
		// title to getServiceDataHotFullTime, which falls back to the business_services_recruit
		// url.
		if(title.equals("附近全职") ||title.equals("附近兼职")){ //加载数据
			getServiceDataNearbyFullTime();
		}
		else if(title.equals("热门全职")||title.equals("热门兼职")||title.equals("学生兼职")||title.equals("日结专区")){
			getServiceDataHotFullTime();
		}
		else if(title.equals("附近求兼职") || title.equals("附近求全职") ||
				title.equals("求职简历") || title.equals("商务服务简历") ||
				title.equals("生产行业简历")){
			getServiceDataNearbyQiuFullTime();
		}else{
			getServiceDataHotFullTime();
		}
	}
	//所在城市
	public void getServiceDateCity() {
		
		// Posted with no parameters; the reply is the full region tree and is filtered on the
		// client by mCity.
		String url = "/service/index.php?controller=region";
		new HttpPost<GsonObjModel<List<LocationEntity>>>(url, ActivityModuleClassificationList.this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<List<LocationEntity>> obj, String json) {
				// The response code is not checked here before the list is read.
				locationCity = obj.resultCode;
				for (int i = 0; i < locationCity.size(); i++) {
					// mCity is only set once a location fix has arrived; until then nothing matches.
					// The match is a prefix test, so a reported name that begins with an area_name
					// counts. The loop does not break, so the last matching entry wins. If nothing
					// matches, the list keeps whatever adapter it had before.
					if(mCity != null && mCity.startsWith(locationCity.get(i).area_name)){
						mLocationCityAdapter = new LocationCityAdapter(ActivityModuleClassificationList.this, locationCity.get(i).region);
						lvChooseLocation.setAdapter(mLocationCityAdapter);
						// The popup lists cities again, so the next pick is read at the city level.
						mCurCity = 1;
					}
				}
				// Shown whether or not a province matched; before any match the list is empty, or
				// still holds the rows from the last time it was filled.
				createPopupChooseLocation();
			}

			@Override
			public void onParseError(GsonObjModel<String> obj, String json) {
				super.onParseError(obj, json);
			}
		};

	}
	//岗位类型
	public void getServiceDataJobType(){
		String url = "/service/index.php?controller=recruit_job_type&action=list";
		new HttpPost<GsonObjModel<List<JobTypeEntity>>>(url, ActivityModuleClassificationList.this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<List<JobTypeEntity>> obj, String json) {
				// Only a success code fills the list and opens the popup; on the error code or a
				// parse error nothing is shown.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(obj.code)) {
					listJobType = new ArrayList<JobTypeEntity.JobTypeMember>();
					List<JobTypeEntity> entity = obj.resultCode;
					// Example: groups A with members a1, a2 and B with member b1 flatten to a1,
					// a2, b1.
					for (int i = 0; i < entity.size(); i++) {
						for (int j = 0; j < entity.get(i).member.size(); j++) {
							if(entity.get(i).member.size() != 0){
								JobTypeEntity.JobTypeMember jobdata = entity.get(i).member .get(j);
								listJobType.add(jobdata);
							}
						}
					}
					// A new list and adapter are built on every request, so tapping the bar again
					// reloads the rows from the server.
					jobTypeAdapter = new JobTypeAdapter(mContext,
							listJobType);
					lvMultiFunction.setAdapter(jobTypeAdapter);
					createPopupMultiFunction();
				} else if (HttpBase.HTTP_CODE_ERROR.equals(obj.code)) {
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> obj, String json) {
			}
		};
	}
	//结算类型
	public void getServiceDataSettlement() {
		String url = "/service/index.php?controller=recruit_settlement&action=list";
		new HttpPost<GsonObjModel<List<SettlementTypeEntity>>>(url, this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<List<SettlementTypeEntity>> obj, String json) {
				// Like the job type request, the popup opens only on a success code.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(obj.code)) {
					settlementTypeEntities = obj.resultCode;
					settlementTypeAdapter = new SettlementTypeAdapter(mContext,settlementTypeEntities);
					lvMultiFunction.setAdapter(settlementTypeAdapter);
					createPopupMultiFunction();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> obj, String json) {
			}
		};
	}
	// 判断是附近全职还是兼职显示附近全职
	private void getServiceDataNearbyFullTime() {
		// Stays null for any title other than the two nearby ones; initViewSettings and listPull
		// call this method only for those two.
		String url = null;
		RequestParams p = new RequestParams();
		p.addBodyParameter("pageNumber",
				String.valueOf(mPageNum));
		p.addBodyParameter("pageSize", String.valueOf(mPageSize));
		// The coordinates are the ones passed in by the launching screen, not the fix from
		// MyLocationListener.
		p.addBodyParameter("recruit_lati",getIntent().getStringExtra("latitude"));//传过来纬度
		p.addBodyParameter("recruit_long",getIntent().getStringExtra("longitude"));//传过来经度
		// No sort or city fields are sent for the nearby posting lists.
		if (jobTypeId != null) {
			p.addBodyParameter("recruit_job_type", jobTypeId);
		}
		if (settlementId != null) {
			p.addBodyParameter("recruit_settlement", settlementId);
		}
		if(title.equals("附近全职")){
			url = "/service/index.php?controller=nearby_fulltime&action=list";
		}
		if(title.equals("附近兼职")){
			url = "/service/index.php?controller=nearby_parttime&action=list";
		}
		
		new HttpPost<GsonObjModel<List<NearbyFullTimeEntity>>>(url, p, this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<List<NearbyFullTimeEntity>> obj, String json) {
				// Ends the refresh spinner before the code check, so a non-success reply also
				// stops it.
				pullModuleClassifyList.onRefreshComplete();
				if (HttpBase.HTTP_CODE_SUCCESS.equals(obj.code)) {
					if (mPageNum == 1) {
						data.clear();
					}
					data.addAll(obj.resultCode);
					// The adapter is created on the first success and later only notified, which
					// works because data stays the same list instance.
					if (nearbyFullTimeAdapter == null) {
						nearbyFullTimeAdapter = new NearbyFullTimeAdapter(ActivityModuleClassificationList.this,
								data);
						pullModuleClassifyList
								.setAdapter(nearbyFullTimeAdapter);
					} else {
						nearbyFullTimeAdapter.notifyDataSetChanged();
					}

				}

			}

			@Override
			public void onParseError(GsonObjModel<String> obj, String json) {

				// On a parse error the list is emptied and a fresh adapter shows the empty list,
				// and the server message is shown as a toast.
				data.clear();
				nearbyFullTimeAdapter = new NearbyFullTimeAdapter(ActivityModuleClassificationList.this,
						data);
				pullModuleClassifyList.setAdapter(nearbyFullTimeAdapter);
				pullModuleClassifyList.onRefreshComplete();
				DlgUtil.showToastMessage(mContext, obj.message);

			}
		};
	}
	// 附近求
	private void getServiceDataNearbyQiuFullTime() {
		String url = null;
		RequestParams p = new RequestParams();
		p.addBodyParameter("pageNumber",
				String.valueOf(mPageNum));
		p.addBodyParameter("pageSize", String.valueOf(mPageSize));
		// Resume requests use resume_lati, resume_long and job_type where posting requests use
		// recruit_ names.
		p.addBodyParameter("resume_lati",getIntent().getStringExtra("latitude"));
		p.addBodyParameter("resume_long", getIntent().getStringExtra("longitude"));
		if (jobTypeId != null) {
			p.addBodyParameter("job_type", jobTypeId);
		}
		if (sortValue != null) {
			p.addBodyParameter("sort", sortValue);
		}
		if(title.equals("附近求兼职")){
			url = "/service/index.php?controller=resume_nearby_parttime&action=list";
		}
		if(title.equals("附近求全职")){
			url = "/service/index.php?controller=resume_nearby_fulltime&action=list";
		}
		if(title.equals("求职简历")){
			url = "/service/index.php?controller=home_resume&action=list";
		}
		// This url is used for the four listed titles; "class" is added only for the two 简历
		// titles, "1" and "2" respectively.
		if(title.equals("商务服务简历") || title.equals("生产行业简历") ||title.equals("全职信息") ||title.equals("兼职信息")){
			url = "/service/index.php?controller=business_services_resume&action=list";
			if(title.equals("商务服务简历")){
				p.addBodyParameter("class", "1");
			}else if(title.equals("生产行业简历")){
				p.addBodyParameter("class", "2");
			}
		}
		new HttpPost<GsonObjModel<List<NearbyQiuFullTimeEntity>>>(url, p, this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<NearbyQiuFullTimeEntity>> obj, String json) {
				pullModuleClassifyList.onRefreshComplete();
				if (HttpBase.HTTP_CODE_SUCCESS.equals(obj.code)) {
					if (mPageNum == 1) {
						nearbyQiuFullTimeEntities.clear();
					}
					nearbyQiuFullTimeEntities.addAll(obj.resultCode);
					// The adapter is also given the title, and like the nearby posting adapter it
					// is built once and then notified.
					if (nearbyQiuFullTimeAdapter == null) {
						nearbyQiuFullTimeAdapter = new NearbyQiuFullTimeAdapter(mContext,
								nearbyQiuFullTimeEntities,title);
						pullModuleClassifyList.setAdapter(nearbyQiuFullTimeAdapter);
					} else {
						nearbyQiuFullTimeAdapter.notifyDataSetChanged();
					}

				}

			}

			@Override
			public void onParseError(GsonObjModel<String> obj, String json) {
				// Same error handling as the nearby posting list: empty the list, install a fresh
				// adapter, show the server message.
				nearbyQiuFullTimeEntities.clear();
				nearbyQiuFullTimeAdapter = new NearbyQiuFullTimeAdapter(mContext,
						nearbyQiuFullTimeEntities,title);
				pullModuleClassifyList.setAdapter(nearbyQiuFullTimeAdapter);
				pullModuleClassifyList.onRefreshComplete();
				DlgUtil.showToastMessage(mContext, obj.message);

			}
		};
	}
	// 判断是热门全职还是兼职,以及日结专区
	private void getServiceDataHotFullTime() {
		// Serves every posting title except the two nearby ones; of the filters it sends job type,
		// settlement, city and sort when set.
		RequestParams p = new RequestParams();
		p.addBodyParameter("pageNumber",
				String.valueOf(mPageNum));
		p.addBodyParameter("pageSize", String.valueOf(mPageSize));
		if (jobTypeId != null) {
			p.addBodyParameter("recruit_job_type", jobTypeId);
		}
		if (settlementId != null) {
			p.addBodyParameter("recruit_settlement", settlementId);
		}
		// The parameter name follows the kind of id stored in cityId (cityLevel), not the popup level.
		if (cityId != null) {//一级城市传recruit_region_b,二级区域传recruit_region_c
			if (cityLevel == 1) {
				p.addBodyParameter("recruit_region_b", cityId);
			}else if(cityLevel == 2){
				p.addBodyParameter("recruit_region_c", cityId);
			}
		}
		// type is a field and is only ever set to "1" or "2", so after one of these titles has set
		// it the value stays for later requests.
		if(title.equals("商务服务岗位")){
			type = "1";
		}
		if(title.equals("生产行业岗位")){
			type = "2";
		}
		if (sortValue != null) {
			p.addBodyParameter("sort", sortValue);
		}
		p.addBodyParameter("class", type);
		String url;
		// Four titles have their own url; all others, 全职信息, 兼职信息 and the two 岗位 titles among them,
		// use business_services_recruit.
		if (title.equals("热门全职")) {
			url = "/service/index.php?controller=hot_fulltime&action=list";
		}
		else if(title.equals("热门兼职")){
			url = "/service/index.php?controller=hot_parttime&action=list";
		}
		else if(title.equals("学生兼职")){
			url = "/service/index.php?controller=student_parttime&action=list";
		}
		else if(title.equals("日结专区")){
			url = "/service/index.php?controller=daily_parttime&action=list";
		}
		else{
			url = "/service/index.php?controller=business_services_recruit&action=list";
		}
		new HttpPost<GsonObjModel<List<NearbyFullTimeEntity>>>(url, p, this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<NearbyFullTimeEntity>> obj, String json) {
				pullModuleClassifyList.onRefreshComplete();
				if (HttpBase.HTTP_CODE_SUCCESS.equals(obj.code)) {
					if (mPageNum == 1) {
						data.clear();
					}
					data.addAll(obj.resultCode);
					// Unlike getServiceDataNearbyFullTime, a new adapter over the same data list
					// is set on every success, pages after the first included.
					nearbyFullTimeAdapter = new NearbyFullTimeAdapter(ActivityModuleClassificationList.this,
								data);
					pullModuleClassifyList.setAdapter(nearbyFullTimeAdapter);

				}

			}

			@Override
			public void onParseError(GsonObjModel<String> obj, String json) {
				// Same error handling as the other lists: empty the list, install a fresh adapter,
				// show the server message.
				data.clear();
				nearbyFullTimeAdapter = new NearbyFullTimeAdapter(ActivityModuleClassificationList.this,
							data);
				pullModuleClassifyList.setAdapter(nearbyFullTimeAdapter);
				pullModuleClassifyList.onRefreshComplete();
				DlgUtil.showToastMessage(mContext,obj.message);
			}
		};
	}
	// 列表上拉下拉
	public void listPull() {
		pullModuleClassifyList
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {//下拉刷新
						// Page 1 makes the success callback clear the list before adding, so a
						// pull-down replaces the rows.
						mPageNum = 1;
						if(title.equals("附近全职") ||title.equals("附近兼职")){
							getServiceDataNearbyFullTime();
							
						}
						if(title.equals("热门全职")||title.equals("热门兼职")||title.equals("学生兼职")||title.equals("日结专区")||title.equals("全职信息")||title.equals("兼职信息")||title.equals("商务服务岗位")||title.equals("生产行业岗位")){
							getServiceDataHotFullTime();
						}
						if(title.equals("附近求兼职") || title.equals("附近求全职") ||
								title.equals("求职简历") || title.equals("商务服务简历") ||
								title.equals("生产行业简历")){
							getServiceDataNearbyQiuFullTime();
						}
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {//上拉加载更多
						// The page number rises before the request is built, so the fetch asks for
						// the next page and its success appends to the current rows.
						mPageNum++;
						if(title.equals("附近全职") ||title.equals("附近兼职")){
							getServiceDataNearbyFullTime();
						}
						if(title.equals("热门全职")||title.equals("热门兼职")||title.equals("学生兼职")||title.equals("日结专区")||title.equals("全职信息")||title.equals("兼职信息")||title.equals("商务服务岗位")||title.equals("生产行业岗位")){
							getServiceDataHotFullTime();
						}
						if(title.equals("附近求兼职") || title.equals("附近求全职") ||
								title.equals("求职简历") || title.equals("商务服务简历") ||
								title.equals("生产行业简历")){
							getServiceDataNearbyQiuFullTime();
						}
						// After 1500 ms this ends the refresh state and notifies the adapter if the
						// first page has created one, whether or not the response has arrived. The
						// success callbacks also end the refresh on their own.
						pullModuleClassifyList.postDelayed(new Runnable() {
							@Override
							public void run() {
								pullModuleClassifyList.onRefreshComplete();
								if(title.equals("附近全职") ||title.equals("附近兼职")){
									if (nearbyFullTimeAdapter != null) nearbyFullTimeAdapter.notifyDataSetChanged();
								}
								if(title.equals("热门全职")||title.equals("热门兼职")||title.equals("学生兼职")||title.equals("日结专区")){
									if (nearbyFullTimeAdapter != null) nearbyFullTimeAdapter.notifyDataSetChanged();
								}
								if(title.equals("附近求兼职") || title.equals("附近求全职") ||
										title.equals("求职简历") || title.equals("商务服务简历") ||
										title.equals("生产行业简历")){
									if (nearbyQiuFullTimeAdapter != null) nearbyQiuFullTimeAdapter.notifyDataSetChanged();
								}
							}
						}, 1500);
					}
				});
	}
	private void createPopupChooseLocation() {
		// Built on first use and reused; the non-null background together with outside touch lets
		// a tap outside the popup dismiss it.
		if (popupChooseLocation == null) {
			popupChooseLocation = new PopupWindow(viewPopupChooseLocation,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, false);
			popupChooseLocation.setBackgroundDrawable(new BitmapDrawable());
			popupChooseLocation.setOutsideTouchable(true);
			popupChooseLocation.setFocusable(true);
		}
		// The window is dimmed to half alpha while the popup shows, and the dismiss listener
		// restores full alpha. The listener is set again on each call, so a reshow after a pick
		// dims and restores again.
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupChooseLocation.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		// Drops down below the city bar.
		popupChooseLocation.showAsDropDown(linScreeningOne);
	}
	/**
	 * Same lazy build, dimming and restore as the location popup, anchored under the job type bar;
	 * job type and settlement both open it.
	 */
	private void createPopupMultiFunction() {
		if (popupMultiFunction == null) {
			popupMultiFunction = new PopupWindow(viewMultiFunction,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, false);
			popupMultiFunction.setBackgroundDrawable(new BitmapDrawable());
			popupMultiFunction.setOutsideTouchable(true);
			popupMultiFunction.setFocusable(true);
		}
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupMultiFunction.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupMultiFunction.showAsDropDown(linScreeningTwo);
	}
	/**
	 * Same lazy build, dimming and restore, anchored under the sort bar; its rows are fixed in
	 * pop_classify_sort, so no request is needed before showing it.
	 */
	private void createPopupSortType() {
		if (popupSortType == null) {
			popupSortType = new PopupWindow(viewSortType,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, false);
			popupSortType.setBackgroundDrawable(new BitmapDrawable());
			popupSortType.setOutsideTouchable(true);
			popupSortType.setFocusable(true);
		}
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupSortType.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupSortType.showAsDropDown(linScreeningFour);
	}
	@OnClick({ R.id.lin_screening_one, R.id.lin_screening_two,
				R.id.lin_screening_three, R.id.lin_screening_four })
	public void myClick(View v) {
			switch (v.getId()) {
				// The city bar leaves screeningValue alone, because the location popup has its own
				// list and click listener.
				case R.id.lin_screening_one:// 所在城市
					getServiceDateCity();
					break;
				case R.id.lin_screening_two:// 岗位类型
					// screeningValue is set before the request, so the popup click handler already
					// knows the row type when the rows arrive.
					screeningValue = 2;
					getServiceDataJobType();
					break;
				case R.id.lin_screening_three:// 结算类型
					screeningValue = 3;
					getServiceDataSettlement();
					break;
				case R.id.lin_screening_four:// 排序
					screeningValue = 4;
					createPopupSortType();
					break;
			}
	}
	private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks for coordinates in the Baidu latitude/longitude system.
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setOpenGps(true);
        // Address lookup is turned on so that the fix carries a city name for getCity.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }
	private double latitude;
	private double longitude;
	private String mCity;
	/**
	 * 1 while the location popup lists cities, 2 while it lists the areas of the chosen city.
	 */
	private int mCurCity = 1;
	/**
	 * Created in onCreate; page 1 of a resume request clears it and later pages append to it.
	 */
	private List<NearbyQiuFullTimeEntity> nearbyQiuFullTimeEntities;
	public NearbyQiuFullTimeAdapter nearbyQiuFullTimeAdapter;
	public BDLocationListener myListener = new MyLocationListener();
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and leaves mCity as it was.
			if (location == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			location.getLatitude();
			location.getLongitude();
			// The city name becomes the bar label and the key getServiceDateCity uses to pick a
			// region list.
			mCity = location.getCity();
			tvCity.setText(mCity);
		}
	}

}
