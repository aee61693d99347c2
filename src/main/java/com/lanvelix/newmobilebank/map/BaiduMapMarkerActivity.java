/*
 * Shows bank branches or self-service points near the user on a Baidu map, with search, range and
 * type filters and buttons that open other menus. initUI wires the views and starts a
 * LocationClient that polls every second. Each fix updates the my-location overlay; only the first
 * fix posts message 1 with its LatLng to defaultHandler and recenters the map.
 * bussnessHandlerMassage then stores that position and calls requestNodes, and the reply comes
 * back to the same handler, where addMarkers draws the list. Filters, the selected node and the
 * info-window flag live in static Parameters fields shared with other screens.
 */
package com.lanvelix.newmobilebank.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.lanvelix.mobilebank.customview.CommonTitle;
import com.lanvelix.mobilebank.customview.DialogCenter;
import com.lanvelix.newmobilebank.bean.BaiduNodeInfo;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.manager.ServiceRequestManager;
import com.lanvelix.newmobilebank.common.manager.ThreadManager;
import com.lanvelix.newmobilebank.common.util.AllMenuParseUtil;
import com.lanvelix.newmobilebank.common.util.ProgressDialogCreater;
import com.lanvelix.newmobilebank.common.util.ToastCreater;
import com.lanvelix.newmobilebank.common.util.Util;
import com.lanvelix.newmobilebank.common.util.VersionManageUtil;
import com.lanvelix.newmobilebank.ui.BaseActivity;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.dom4j.Element;

//百度地图
public class BaiduMapMarkerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, BaiduMap.OnMapClickListener {
	/**
	 * Set to null in onDestroy so late location callbacks stop touching the map.
	 */
	MapView mapView = null;
	BaiduMap baiduMap = null;
	// 定位
	public BaiduLocationListener locationListener = new BaiduLocationListener();
	/**
	 * Created and started in initLocation; stopped in onDestroy.
	 */
	LocationClient locationClient;
	/** 是否首次定位标识 */
	boolean firstLocate = true;
	/**
	 * Stays null until handler message 1 arrives; requestNodes does nothing while it is null.
	 */
	private LatLng currentLatLng = null;
	private MyLocationConfiguration.LocationMode locationMode;
	private Button searchButton, nodeListButton;
	private EditText searchEdit;
	private LinearLayout netOrderLayout, myOrderLayout, remoteNumLayout;
	private TextView netOrderText, myOrderText, remoteNumText, busNodeText, atmText;
	private ImageView netOrderImage, myOrderImage, remoteNumImage;
	private Spinner scopeSpinner;

	private CommonTitle commonTitle;
	private TextView hintText = null;

	ArrayList<BaiduNodeInfo> nodeInfoList = null;// 网点信息列表

	/**
	 * Static, so it is shared by every instance; message 2 enables the order buttons only when it
	 * is true.
	 */
	public static boolean pendingOrderEnable = false;// 判断"挂号"、"远程叫码"启用

	/**
	 * 判断是否开启了网络或gps定位
	 * 
	 * @return 是否是gps 或 network定位
	 */
	public static final boolean isLocationEnabled(Context ctx) {
		// True when either provider is on; with network on and GPS off it still returns true.
		LocationManager locationManager = ((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE));
		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		return network || gps;
	}

	/**
	 * 打开定位服务设置
	 */
	final void openLocationSettings() {
		Intent intent = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The settings screen's result returns to this activity under request code 2.
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.activity_baidumarker);
		// initUI must run after setContentView, since it looks up views in that layout.
		initUI();
	}

	@Override
	protected void initUI() {
		super.initUI();
		commonTitle = (CommonTitle) findViewById(R.id.common_title);
		commonTitle.setTile("网点导航", new BackClickListener(this));
		mapView = (MapView) findViewById(R.id.map);
		// 获取地图
		baiduMap = mapView.getMap();

		searchEdit = (EditText) findViewById(R.id.edit_search);
		searchButton = (Button) findViewById(R.id.btn_search);
		nodeListButton = (Button) findViewById(R.id.btn_nodeListSearch);
		netOrderLayout = (LinearLayout) findViewById(R.id.ll_net_order);
		myOrderLayout = (LinearLayout) findViewById(R.id.ll_my_order);
		remoteNumLayout = (LinearLayout) findViewById(R.id.ll_remote_num);
		netOrderText = (TextView) findViewById(R.id.text_net_order);
		netOrderImage = (ImageView) findViewById(R.id.img_net_order);
		myOrderText = (TextView) findViewById(R.id.text_my_order);
		myOrderImage = (ImageView) findViewById(R.id.img_my_order);
		remoteNumText = (TextView) findViewById(R.id.text_remote_num);
		remoteNumImage = (ImageView) findViewById(R.id.img_remote_num);
		busNodeText = (TextView) findViewById(R.id.tv_bus_node);
		atmText = (TextView) findViewById(R.id.tv_atm);
		scopeSpinner = (Spinner) findViewById(R.id.sp_scope);

		searchButton.setOnClickListener(this);
		nodeListButton.setOnClickListener(this);
		netOrderLayout.setOnClickListener(this);
		myOrderLayout.setOnClickListener(this);
		remoteNumLayout.setOnClickListener(this);
		busNodeText.setOnClickListener(this);
		atmText.setOnClickListener(this);
		scopeSpinner.setOnItemSelectedListener(this);// 范围设置
		// Sets checkedNode to "1" before any request, so the first query asks for business
		// outlets.
		selectBusNode();// 选中网点
		// The order buttons stay disabled until a node is chosen.
		disableOrderButtons();// "网银预约"、"远程叫码"禁用
		mapView.showZoomControls(false);

		baiduMap.setOnMapClickListener(this);// 点击地图隐藏infoWindow
		// Started last because location callbacks post to the handler, which uses the views and
		// map set up above.
		initLocation();
	}

	/**
	 * 
	 * 方法功能描述：定位</br>
	 */
	private void initLocation() {
		locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		// Fixes arrive in bd09ll, the coordinate type used for the LatLng values on this map.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		locationClient.setLocOption(option);
		locationClient.start();
	}

	@Override
	public boolean bussnessHandlerMassage(Message msg) {
		// Runs for every message, including unknown ones, so any reply dismisses the progress
		// dialog.
		ProgressDialogCreater.hideProgressDialog();
		switch (msg.what) {
		case 1:// 定位到当前位置
			currentLatLng = (LatLng) msg.obj;
			if (currentLatLng != null) {
				//检查是否定位服务打开
				if (!isLocationEnabled(this)) {
					DialogCenter.showOneButtonDialogWithAlert(this, "获取经纬度需要开启定位权限，是否打开？", new CloseMarkerClickListener(this), false, false);
				} else {
					requestNodes("");
				}
				// Concatenation with "" stores the coordinates as decimal strings.
				Parameters.mLat = "" + currentLatLng.latitude;
				Parameters.mLng = "" + currentLatLng.longitude;
			}
			break;
		case 2:// 挂号
			if (pendingOrderEnable) {
				enableOrderButtons();
			}
			break;
		case ServiceRequestManager.BAIDU_NODE_INFO_LIST_OK:// 网点列表获取成功
			nodeInfoList = (ArrayList<BaiduNodeInfo>) msg.obj;
			// A null list leaves the map as it was.
			if (nodeInfoList != null) {
				ProgressDialogCreater.hideProgressDialog();
				addMarkers(nodeInfoList);
			}
			break;
		case ServiceRequestManager.BAIDU_NODE_INFO_LIST_ERROR:// 网点列表获取失败
			ResponseInfo responseInfo = (ResponseInfo) msg.obj;
			DialogCenter.showMessageDialogWithAlert(this, responseInfo.toString());
			break;
		default:
			break;
		}
		// Returns true for every message, including unhandled codes.
		return true;
	}

	/**
	 * 添加地图覆盖物
	 * 
	 * @param nodeList
	 */
	private void addMarkers(ArrayList<BaiduNodeInfo> nodeList) {
		// Clearing removes the old markers and any open info window before redrawing.
		baiduMap.clear();
		for (int i = 0; i < nodeList.size(); i++) {
			BaiduNodeInfo nodeInfo = nodeList.get(i);
			// 构建Marker图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.marker);
			// The branch coordinates are numeric strings; a non-numeric value throws here and
			// stops the remaining markers.
			Double lat = Double.valueOf(nodeInfo.getBRANCHLAT());
			Double lng = Double.valueOf(nodeInfo.getBRANCHLNG());
			LatLng point = new LatLng(lat, lng);
			Bundle myBundle = new Bundle();
			// Each marker carries its node under "myNodeInfo" so a marker click can recover it
			// from the marker's extra info.
			myBundle.putSerializable("myNodeInfo", nodeInfo);
			// 构建MarkerOption，用于在地图上添加Marker
			MarkerOptions option = new MarkerOptions().icon(bitmap)
					.position(point).extraInfo(myBundle);
			// 在地图上添加Marker，并显示
			Marker marker = (Marker) baiduMap.addOverlay(option);
		}
		// Set after the loop and replaced on every call, so one listener serves all markers.
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));// 添加覆盖物点击事件
	}

	/**
	 * 请求网点信息，并在地图展示
	 * 
	 * @param keyWord
	 */
	private void requestNodes(String keyWord) {
		// Does nothing until the first fix has set currentLatLng. The map is cleared before the
		// request, so stale markers disappear even if the request fails.
		if (currentLatLng == null) {
			return;
		}
		baiduMap.clear();
		HashMap<String, String> bodyContent = new HashMap<String, String>();
		// The current position and the static range and type filters make up the query body.
		bodyContent.put("CPLAT", currentLatLng.latitude + "");
		bodyContent.put("CPLNG", currentLatLng.longitude + "");
		bodyContent.put("QUERYSCOPE", Parameters.chooseDistance);// 范围
		// KEYWORD is always sent; a null or empty keyword goes out as an empty string.
		if (keyWord != null && keyWord != "") {
			bodyContent.put("KEYWORD", keyWord);
		} else {
			bodyContent.put("KEYWORD", "");
		}
		bodyContent.put("QUERYTYPE", Parameters.checkedNode);// 网点类型，1:营业网点;2:自助网点
		bodyContent.put("STARTNM", "");
		bodyContent.put("QUERYNM", "");

		// Replies go to defaultHandler: BAIDU_NODE_INFO_LIST_OK carries the node list,
		// BAIDU_NODE_INFO_LIST_ERROR carries the failure.
		ServiceRequestManager.getCiticMapNodeRequest(this, defaultHandler, true, bodyContent);
	}

	@Override
	public void onMapClick(LatLng arg0) {
		baiduMap.hideInfoWindow();// 使浮窗消失
		disableOrderButtons();// 禁用功能按钮
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	// 按钮点击事件
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_search:// 网点名搜索
			// The keyword is trimmed, and the field is cleared after the request is sent.
			requestNodes(searchEdit.getText().toString().trim());
			searchEdit.setText("");
			disableOrderButtons();
			break;
		case R.id.btn_nodeListSearch:
			// Menu 7001010 opens in three modes told apart by Parameters.type ("1" node list, "2"
			// online booking, "3" remote queue number), so type must be set before openMenuById.
			Parameters.type = "1";
			openMenuById("7001010");
			break;
		case R.id.ll_net_order:
			Parameters.type = "2";
			openMenuById("7001010");
			break;
		case R.id.ll_my_order:// 我的网银预约
			openMenuById("100514");
			break;
		case R.id.ll_remote_num:// 远程叫码
			Parameters.type = "3";
			openMenuById("7001010");
			break;
		case R.id.tv_bus_node:
			// Switching the node type resets the order buttons and reloads markers for the new
			// type.
			selectBusNode();
			disableOrderButtons();
			requestNodes("");
			break;
		case R.id.tv_atm:
			selectAtm();
			disableOrderButtons();
			requestNodes("");
			break;
		default:
			break;
		}
	}

	// 范围
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// view may be null while the spinner has no rendered item, hence the check before
		// shrinking the text.
		if (view != null) {
			((TextView) view).setTextSize(11);
		}
		// Position 0 gives "3000", 1 gives "5000" and 2 gives "10000"; any other position keeps
		// the previous range.
		switch (pos) {
		case 0:
			Parameters.chooseDistance = "3000";
			break;
		case 1:
			Parameters.chooseDistance = "5000";
			break;
		case 2:
			Parameters.chooseDistance = "10000";
			break;
		default:
			break;
		}
		if (currentLatLng != null) {
			requestNodes("");
		}
		disableOrderButtons();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * 通过点击事件根据menuId打开菜单
	 * 
	 * @param menuId
	 */
	public void openMenuById(String menuId) {
		AllMenuParseUtil menuParseUtil = AllMenuParseUtil.getInstance();
		// A menu id with no matching element only shows a toast.
		Element ele = (Element) menuParseUtil.getELementById(this, menuId);
		if (ele == null) {
			ToastCreater.showToast(this, "menu元素为空");
			return;
		}
		// An element that needs an update either shows the version dialog or is downloaded on the
		// download pool behind a progress dialog; otherwise the menu opens at once.
		if (Util.isElementNeedUpdate(ele)) {
			if (VersionManageUtil.checkMenuVersionUpdate(ele)) {
				VersionManageUtil.showMenuVersionUpdateDialog(this);
			} else {
				ProgressDialogCreater.showProgressDialog(this, "", null, false);
				ThreadManager.getDownloadPool().execute(
						new DownloadRunnable(this, ele));
			}
		} else {
			Util.clickItemEvent(this, ele);
		}
	}

	/**
	 * 禁用"网银预约"、"远程叫码"
	 */
	public void disableOrderButtons() {
		// Only booking and remote queue number are disabled; "my booking" stays clickable.
		netOrderLayout.setClickable(false);
		netOrderImage.setImageResource(R.drawable.baidu_map_net_order_normal);
		netOrderText.setTextColor(Color.GRAY);
		remoteNumLayout.setClickable(false);
		remoteNumImage.setImageResource(R.drawable.baidu_map_remote_num_normal);
		remoteNumText.setTextColor(Color.GRAY);
	}

	/**
	 * 网点支持预约时启用"网银预约"、"远程叫码"
	 */
	public void enableOrderButtons() {
		// Parameters.nodeInfo must be set before this runs; buttons are enabled only when its
		// ISORDER is "1".
		if ("1".equals(Parameters.nodeInfo.getISORDER())) {
			netOrderLayout.setClickable(true);
			netOrderImage.setImageResource(R.drawable.baidu_map_net_order_pressed);
			netOrderText.setTextColor(Color.BLACK);
			remoteNumLayout.setClickable(true);
			remoteNumImage.setImageResource(R.drawable.baidu_map_remote_num_pressed);
			remoteNumText.setTextColor(Color.BLACK);
		}
	}

	public void selectBusNode() {
		Parameters.checkedNode = "1";
		busNodeText.setTextColor(Color.BLACK);
		atmText.setTextColor(Color.GRAY);
	}

	public void selectAtm() {
		// ATM mode disables only remote queue number; the booking button keeps its state.
		Parameters.checkedNode = "2";
		busNodeText.setTextColor(Color.GRAY);
		atmText.setTextColor(Color.BLACK);
		remoteNumLayout.setClickable(false);// 禁用"远程叫码"
		remoteNumImage.setImageResource(R.drawable.baidu_map_remote_num_normal);
		remoteNumText.setTextColor(Color.GRAY);
	}

	@Override
	protected void onPause() {
		// The MapView's pause and resume are forwarded alongside the activity's own.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The flag is cleared inside showNodeInfoWindow, so the window reopens once per resume
		// request.
		if (Parameters.isShowInfoWindow) {
			showNodeInfoWindow();
		}
		mapView.onResume();
		super.onResume();
	}

	/**
	 * 退出时注销定位监听和地图显示
	 */
	@Override
	protected void onDestroy() {
		// mapView is nulled after destruction so the location listener returns early on any late
		// fix.
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	/**
	 * 
	 * 方法功能描述：打开覆盖物浮窗</br>
	 */
	private void showNodeInfoWindow() {
		View infoWindow = View.inflate(this, R.layout.baidu_map_infowinfow, null);
		TextView titleText = (TextView) infoWindow.findViewById(R.id.text_title);
		TextView dressText = (TextView) infoWindow.findViewById(R.id.text_dress);
		TextView distanceText = (TextView) infoWindow.findViewById(R.id.text_distance);
		LinearLayout navigateLayout = (LinearLayout) infoWindow.findViewById(R.id.ll_skip);
		titleText.setText(Parameters.nodeInfo.getBRANCHNAME());
		dressText.setText("地址：" + Parameters.nodeInfo.getBRANCHADD());
		// The distance string is shown with the unit 米 appended.
		distanceText.setText("距离：" + Parameters.nodeInfo.getDISTANCE() + "米");
		navigateLayout.setOnClickListener(new NavigateClickListener(this));
		Double lat = Double.valueOf(Parameters.nodeInfo.getBRANCHLAT());
		Double lng = Double.valueOf(Parameters.nodeInfo.getBRANCHLNG());
		LatLng myLatLng = new LatLng(lat, lng);
		// The window is anchored at the node's coordinates with a fixed vertical offset.
		InfoWindow mInfoWindow = new InfoWindow(infoWindow, myLatLng, -67);
		baiduMap.showInfoWindow(mInfoWindow);
		// Resetting the flag stops the next onResume from reopening the window.
		Parameters.isShowInfoWindow = false;
	}

	/**
	 * 百度定位监听
	 */
	public class BaiduLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null)
				return;
			MyLocationData locationData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locationData);
			// Only the first fix is posted to defaultHandler as message 1, which triggers the node
			// request and also recenters the map.
			if (firstLocate) {
				firstLocate = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = ll;
				defaultHandler.sendMessage(msg);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				baiduMap.animateMapStatus(u);
			}
		}

	}

}
