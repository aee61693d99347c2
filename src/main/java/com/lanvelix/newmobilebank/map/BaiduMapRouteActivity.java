/*
 * Shows a walking, transit or driving route from the stored user position to the selected branch
 * on a Baidu map, with distance, time and a list of steps. On creation it builds the UI, starts a
 * location client and runs a walking search, and each tab click clears the map and runs the
 * matching search. Each result callback draws the first route line as an overlay, zooms to it,
 * fills in distance and time, and sends message 2 so the handler rebuilds the step list from
 * routeLine. The first location fix recenters the map and comes back as message 1. The three
 * marker overlays read the shared useCustomStartEndIcon flag, which changeRouteIcon toggles before
 * redrawing.
 */
package com.lanvelix.newmobilebank.map;

import android.location.Geocoder;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ToastCreater;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.lanvelix.newmobilebank.ui.adapter.RouteStepAdapter;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

/**
 * 网点导航页面：支持驾车、公交、步行路线搜索，并在地图上绘制路线
 */
public class BaiduMapRouteActivity extends BaseActivity implements
		View.OnClickListener, BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {
	private LinearLayout jcLayout, gjLayout, bxLayout;
	private TextView jcText, gjText, bxText, distanceText, timeText;
	private CommonTitle titleBar;
	private ListView stepList;
	private ImageView jcIcon, gjIcon, bxIcon;
	MapView mapView = null;
	BaiduMap baiduMap = null;
	/**
	 * The overlay currently drawn; each successful result replaces it and changeRouteIcon redraws
	 * it.
	 */
	RouteOverlay routeOverlay = null;
	/**
	 * First route line of the latest successful search; tab clicks reset it to null before
	 * searching, so getRouteSteps returns null until the new result arrives.
	 */
	RouteLine routeLine = null;
	/**
	 * Read by the three marker overlay classes when they supply start and end icons; while false
	 * they return null.
	 */
	boolean useCustomStartEndIcon = false;
	RoutePlanSearch routePlanSearch = null;
	private RouteStepAdapter stepAdapter;
	private ArrayList<String> steps = null;
	LocationClient locationClient;
	/**
	 * Both nodes are built from Parameters when the activity object is constructed, before
	 * onCreate, so Parameters.mLat, mLng and nodeInfo must already be set to numeric strings;
	 * every search here reuses these two nodes.
	 */
	PlanNode fromNode = PlanNode.withLocation(toLatLng(Parameters.mLat,
			Parameters.mLng));
	PlanNode toNode = PlanNode.withLocation(toLatLng(
			Parameters.nodeInfo.getBRANCHLAT(),
			Parameters.nodeInfo.getBRANCHLNG()));

	public MyLocationListener locationListener = new MyLocationListener();
	/**
	 * Lets MyLocationListener recenter the map and report the position only on the first fix, not
	 * on each periodic update.
	 */
	boolean firstLocation = true;
	private LatLng startLatLng = null;
	private static Geocoder geocoder;
	/**
	 * Transit searches need a city; nothing in this class changes this value.
	 */
	private String city = "北京市";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baiduroute);
		// initUI creates routePlanSearch, so it has to run before the search below.
		initUI();
		// 默认进来显示步行倒航
		routePlanSearch.walkingSearch((new WalkingRoutePlanOption()
				.from(fromNode).to(toNode)));
	}

	@Override
	protected void initUI() {
		super.initUI();
		titleBar = (CommonTitle) findViewById(R.id.common_title);
		titleBar.setTile("网点导航", new RouteBackClickListener(this));
		mapView = (MapView) findViewById(R.id.map);
		mapView.showZoomControls(false);// 隐藏缩放控件
		baiduMap = mapView.getMap();
		baiduMap.setOnMapClickListener(this);
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		stepList = (ListView) findViewById(R.id.listview_content);
		distanceText = (TextView) findViewById(R.id.text_distance);
		timeText = (TextView) findViewById(R.id.text_time);
		jcLayout = (LinearLayout) findViewById(R.id.ll_jc);
		gjLayout = (LinearLayout) findViewById(R.id.ll_gj);
		bxLayout = (LinearLayout) findViewById(R.id.ll_bx);
		jcLayout.setOnClickListener(this);
		gjLayout.setOnClickListener(this);
		bxLayout.setOnClickListener(this);
		jcIcon = (ImageView) findViewById(R.id.img_jc);
		gjIcon = (ImageView) findViewById(R.id.img_gj);
		bxIcon = (ImageView) findViewById(R.id.img_bx);
		jcIcon.setOnClickListener(this);
		gjIcon.setOnClickListener(this);
		bxIcon.setOnClickListener(this);
		jcText = (TextView) findViewById(R.id.text_jc);
		gjText = (TextView) findViewById(R.id.text_gj);
		bxText = (TextView) findViewById(R.id.text_bx);
		// The initial tab state matches the default walking search: walking pressed, driving and
		// transit normal.
		jcLayout.setBackgroundResource(R.drawable.actionsheet_bottom_normal);
		bxLayout.setBackgroundResource(R.drawable.actionsheet_bottom_pressed);
		gjLayout.setBackgroundResource(R.drawable.actionsheet_bottom_normal);
		jcIcon.setBackgroundResource(R.drawable.baidu_map_jc);
		bxIcon.setBackgroundResource(R.drawable.baidu_map_bx_press);
		gjIcon.setBackgroundResource(R.drawable.baidu_map_gj);
		startLocating();
	}

	private void startLocating() {
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		// Fixes are requested in bd09ll coordinates every 1000 ms and delivered to
		// locationListener.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
		geocoder = new Geocoder(this);
	}

	@Override
	public boolean bussnessHandlerMassage(Message message) {
		// The progress dialog is hidden for every message, whether or not a case handles it.
		ProgressDialogCreater.hideProgressDialog();
		switch (message.what) {
		// First location fix posted by MyLocationListener; it is only kept in startLatLng, and
		// searches still start from fromNode.
		case 1:
			// 获取当前定位经纬度信息
			startLatLng = (LatLng) message.obj;
			break;
		// Posted after a successful route result; a new adapter built from routeLine replaces the
		// old one, and if routeLine is null the list keeps its previous adapter.
		case 2:
			getRouteSteps();
			if (getRouteSteps() != null) {
				stepAdapter = new RouteStepAdapter(BaiduMapRouteActivity.this,
						getRouteSteps());
				stepList.setAdapter(stepAdapter);
			}
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_jc:// 驾车
			// Each tab resets routeLine and clears the map first so the previous mode's overlay is
			// not shown while the new search runs; setTravelMode records 3 for driving, 2 for
			// transit and 1 for walking.
			routeLine = null;
			baiduMap.clear();
			highlightTab(R.id.ll_jc);
			routePlanSearch.drivingSearch((new DrivingRoutePlanOption().from(
					fromNode).to(toNode)));
			setTravelMode(3);
			break;
		case R.id.ll_gj:// 公交
			routeLine = null;
			baiduMap.clear();
			highlightTab(R.id.ll_gj);
			// Transit is the only one of the three searches that takes a city.
			routePlanSearch.transitSearch((new TransitRoutePlanOption()
					.from(fromNode).city(city).to(toNode)));
			setTravelMode(2);
			break;

		case R.id.ll_bx:// 步行
			routeLine = null;
			baiduMap.clear();
			highlightTab(R.id.ll_bx);
			routePlanSearch.walkingSearch((new WalkingRoutePlanOption()
					.from(fromNode).to(toNode)));
			setTravelMode(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Marks one tab, its layout and its icon, as pressed and the other two as normal; an id other
	 * than the three tab layouts changes nothing.
	 */
	private void highlightTab(int id) {
		if (R.id.ll_jc == id) {
			jcLayout.setBackgroundResource(R.drawable.actionsheet_bottom_pressed);
			bxLayout.setBackgroundResource(R.drawable.actionsheet_bottom_normal);
			gjLayout.setBackgroundResource(R.drawable.actionsheet_bottom_normal);
			jcIcon.setBackgroundResource(R.drawable.baidu_map_jc_press);
			bxIcon.setBackgroundResource(R.drawable.baidu_map_bx);
			gjIcon.setBackgroundResource(R.drawable.baidu_map_gj);
		} else if (R.id.ll_gj == id) {
			jcLayout.setBackgroundResource(R.drawable.actionsheet_bottom_normal);
			bxLayout.setBackgroundResource(R.drawable.actionsheet_bottom_normal);
			gjLayout.setBackgroundResource(R.drawable.actionsheet_bottom_pressed);
			jcIcon.setBackgroundResource(R.drawable.baidu_map_jc);
			bxIcon.setBackgroundResource(R.drawable.baidu_map_bx);
			gjIcon.setBackgroundResource(R.drawable.baidu_map_gj_press);
		} else if (R.id.ll_bx == id) {
			jcLayout.setBackgroundResource(R.drawable.actionsheet_bottom_normal);
			bxLayout.setBackgroundResource(R.drawable.actionsheet_bottom_pressed);
			gjLayout.setBackgroundResource(R.drawable.actionsheet_bottom_normal);
			jcIcon.setBackgroundResource(R.drawable.baidu_map_jc);
			bxIcon.setBackgroundResource(R.drawable.baidu_map_bx_press);
			gjIcon.setBackgroundResource(R.drawable.baidu_map_gj);
		}
	}

	// 记录出行方式并刷新路线步骤列表
	private void setTravelMode(int travel) {
		// Stored globally in Parameters; the existing adapter is only told to redraw, and its step
		// strings are not changed here.
		Parameters.travel_mode = travel;
		if (stepAdapter != null) {
			stepAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Both strings must parse as doubles: Double.valueOf throws NumberFormatException on other
	 * text and NullPointerException on null, and since this runs from field initializers such a
	 * failure stops the activity from being constructed.
	 */
	private LatLng toLatLng(String latT, String lngT) {
		double lat = Double.valueOf(latT);
		double lng = Double.valueOf(lngT);
		return new LatLng(lat, lng);
	}

	/**
	 * Returns null when no route is held or it has no step list; otherwise one instruction string
	 * per driving, walking or transit step in route order, skipping any other step type, so an
	 * empty step list gives an empty list.
	 */
	private ArrayList<String> getRouteSteps() {
		if (routeLine == null || routeLine.getAllStep() == null) {
			return null;
		}
		ArrayList<String> steps = new ArrayList<String>();
		for (int i = 0; i < routeLine.getAllStep().size(); i++) {
			Object step = routeLine.getAllStep().get(i);
			if (step instanceof DrivingRouteLine.DrivingStep) {
				steps.add(((DrivingRouteLine.DrivingStep) step)
						.getInstructions());
			} else if (step instanceof WalkingRouteLine.WalkingStep) {
				steps.add(((WalkingRouteLine.WalkingStep) step)
						.getInstructions());
			} else if (step instanceof TransitRouteLine.TransitStep) {
				steps.add(((TransitRouteLine.TransitStep) step)
						.getInstructions());
			}
		}
		return steps;
	}

	/**
	 * 在系统与自定义起终点图标之间切换
	 * 
	 * @param v
	 */
	public void changeRouteIcon(View v) {
		// With no route drawn yet there is nothing to redraw, so the flag stays unchanged.
		if (routeOverlay == null) {
			return;
		}
		// The button text names the option the next tap will switch to, the opposite of the one
		// now chosen.
		if (useCustomStartEndIcon) {
			((Button) v).setText("自定义起终点图标");
			Toast.makeText(this, "将使用系统起终点图标", Toast.LENGTH_SHORT).show();

		} else {
			((Button) v).setText("系统起终点图标");
			Toast.makeText(this, "将使用自定义起终点图标", Toast.LENGTH_SHORT).show();

		}
		useCustomStartEndIcon = !useCustomStartEndIcon;
		// The overlay is removed and added again so its start and end markers are drawn after the
		// flag has flipped.
		routeOverlay.removeFromMap();
		routeOverlay.addToMap();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// The toast appears for any failed or empty result; an ambiguous start or end address then
		// returns without drawing anything.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastCreater.showToast(this, "抱歉，未找到结果");
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first returned route line is shown; storing it in routeLine keeps the step
			// list built on message 2 in line with the drawn overlay.
			routeLine = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new DrivingMarkerOverlay(baiduMap);
			routeOverlay = overlay;
			// The overlay also becomes the map's marker click handler, replacing any earlier one.
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setRouteLine(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			// routeLine is already set when this message is sent, so the handler can read it even
			// though the text views are filled afterwards.
			defaultHandler.sendEmptyMessage(2);
			distanceText.setText(String.valueOf(routeLine.getDistance()) + "米");
			// Duration is divided by 60 with integer division, e.g. 754 becomes 12 minutes;
			// distance is shown as the raw integer followed by metres.
			timeText.setText(routeLine.getDuration() / 60 + "分钟");
		}

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastCreater.showToast(this, "抱歉，未找到结果");
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		// Same steps as the driving result, drawn with a transit overlay.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			routeLine = result.getRouteLines().get(0);
			TransitRouteOverlay overlay = new TransitMarkerOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setRouteLine(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			defaultHandler.sendEmptyMessage(2);
			distanceText.setText(String.valueOf(routeLine.getDistance()) + "米");
			timeText.setText(routeLine.getDuration() / 60 + "分钟");
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastCreater.showToast(this, "抱歉，未找到结果");
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		// Same steps as the driving result, drawn with a walking overlay.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			routeLine = result.getRouteLines().get(0);
			WalkingRouteOverlay overlay = new WalkingMarkerOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setRouteLine(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			defaultHandler.sendEmptyMessage(2);
			distanceText.setText(String.valueOf(routeLine.getDistance()) + "米");
			timeText.setText(String.valueOf(routeLine.getDuration() / 60) + "分钟");
		}
	}

	@Override
	public void onMapClick(LatLng point) {
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	/**
	 * Walking overlay whose start and end icons follow useCustomStartEndIcon: custom drawables
	 * when true, null otherwise, which leaves the icon to the base overlay.
	 */
	private class WalkingMarkerOverlay extends WalkingRouteOverlay {

		public WalkingMarkerOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartIcon() {
			if (useCustomStartEndIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getEndIcon() {
			if (useCustomStartEndIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	/**
	 * Pushes each fix to the map's my-location layer; only the first fix also animates the map to
	 * that point and posts it to the handler as message 1.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 地图或定位结果为空时不处理
			if (mapView == null || location == null)
				return;
			// Accuracy comes from the fix radius, while direction is a constant 100 rather than a
			// measured heading.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			if (firstLocation) {
				firstLocation = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				baiduMap.animateMapStatus(u);
				Message message = Message.obtain();
				message.what = 1;
				message.obj = ll;
				defaultHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Same icon rule as WalkingMarkerOverlay, applied to transit routes.
	 */
	private class TransitMarkerOverlay extends TransitRouteOverlay {

		public TransitMarkerOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartIcon() {
			if (useCustomStartEndIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getEndIcon() {
			if (useCustomStartEndIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	/**
	 * Same icon rule as WalkingMarkerOverlay, applied to driving routes.
	 */
	private class DrivingMarkerOverlay extends DrivingRouteOverlay {

		public DrivingMarkerOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartIcon() {
			if (useCustomStartEndIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getEndIcon() {
			if (useCustomStartEndIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	@Override
	protected void onPause() {
		// The map view's pause and resume are forwarded before the base class calls.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped first so the listener gets no further fixes while the
		// search object and map view are torn down.
		locationClient.stop();// 退出时销毁定位
		baiduMap.setMyLocationEnabled(false);
		routePlanSearch.destroy();
		mapView.onDestroy();
		super.onDestroy();
	}
}
