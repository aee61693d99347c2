package com.lanvelix.newmobilebank.map;

import static com.lanvelix.newmobilebank.ui.WebPageStage.click;
import static com.lanvelix.newmobilebank.ui.WebPageStage.idle;
import static com.lanvelix.newmobilebank.ui.WebPageStage.next;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitFor;
import static com.lanvelix.newmobilebank.ui.WebPageStage.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.garretor.bank.mobile.R;
import com.lanvelix.newmobilebank.bean.BaiduNodeInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Nearby branches and ATMs (the map a page opens with PageMap: own position from the location service, the bank's
 * outlets near it as markers, type and keyword filters, info window, booking, settings prompt when location is
 * off) and the route to a branch (walking, driving, transit, steps listed).
 */
@RunWith(RobolectricTestRunner.class)
public class BranchMapJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final WebPageStage stage = new WebPageStage();

	@Before
	public void setUp() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** The device's location service: providers on or off and its current fix (a street in the sample city). */
	private void device(boolean locationOn) {
		device(locationOn, 30.0020, 120.0030);
	}

	private void device(boolean locationOn, double lat, double lng) {
		ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		lm.setLocationEnabled(locationOn);
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
		lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(25f);
		fix.setTime(System.currentTimeMillis());
		lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** The page asks for the map (activity.do PageMap), as the outlets page does. */
	private BaiduMapMarkerActivity openMap() throws Exception {
		stage.openPage();
		stage.call("PageMap", null);
		return next(BaiduMapMarkerActivity.class);
	}

	/**
	 * The map on a device at the sample street, once the two outlets within 3 km of it show: the scope spinner's
	 * first choice may ask for them again after the fix did, so the map settles before a marker is tapped.
	 */
	private BaiduMapMarkerActivity openMapAtTheSampleStreet() throws Exception {
		device(true);
		BaiduMapMarkerActivity map = openMap();
		waitMarkers(map.baiduMap, 2);
		WebPageStage.waitQuiet();
		waitMarkers(map.baiduMap, 2);
		return map;
	}

	private static List<String> markerNames(BaiduMap map) {
		List<String> names = new ArrayList<String>();
		for (Overlay o : map.getOverlays()) {
			names.add(((BaiduNodeInfo) o.getExtraInfo().get("myNodeInfo")).getBRANCHNAME());
		}
		return names;
	}

	private static void waitMarkers(final BaiduMap map, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.getOverlays().size() == n;
			}
		});
	}

	private static Marker marker(BaiduMap map, String name) {
		for (Overlay o : map.getOverlays()) {
			if (name.equals(((BaiduNodeInfo) o.getExtraInfo().get("myNodeInfo")).getBRANCHNAME())) {
				return (Marker) o;
			}
		}
		throw new AssertionError("no marker " + name);
	}

	/** The showing dialog with this text. */
	private static Dialog dialogSaying(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) {
				return d;
			}
		}
		throw new AssertionError("no dialog says " + text);
	}

	/** Job: the map shows the device's position and the bank's outlets within 3 km of it, nearest first. */
	@Test
	public void pageMapShowsOwnPositionAndOutletsNearIt() throws Exception {
		BaiduMapMarkerActivity map = openMapAtTheSampleStreet();

		assertEquals(30.0020, map.baiduMap.getLocationData().latitude, 1e-9);
		assertEquals(120.0030, map.baiduMap.getCenter().longitude, 1e-9);
		assertEquals("3000", Parameters.chooseDistance);
		assertEquals("[测试银行样例分行, 测试银行样例支行]", markerNames(map.baiduMap).toString());
		assertEquals(30.0000, ((Marker) map.baiduMap.getOverlays().get(0)).getPosition().latitude, 1e-9);
		assertEquals("30.002", Parameters.mLat);
	}

	/** The ATM tab lists the self-service points with the ATMs; a keyword narrows to names/addresses holding it. */
	@Test
	public void typeTabAndKeywordFilterTheMarkers() throws Exception {
		BaiduMapMarkerActivity map = openMapAtTheSampleStreet();

		click(map.findViewById(R.id.tv_atm));
		waitMarkers(map.baiduMap, 3);
		assertTrue(markerNames(map.baiduMap).contains("测试银行样例自助银行"));

		((EditText) map.findViewById(R.id.edit_search)).setText("支行");
		click(map.findViewById(R.id.btn_search));
		waitMarkers(map.baiduMap, 1);
		assertEquals("[测试银行样例支行]", markerNames(map.baiduMap).toString());
		assertEquals("", ((EditText) map.findViewById(R.id.edit_search)).getText().toString());

		click(map.findViewById(R.id.tv_bus_node));
		waitMarkers(map.baiduMap, 2);
		assertFalse(markerNames(map.baiduMap).contains("测试银行样例自助银行"));
	}

	/** The scope picked (3 km at first, then 5 km) bounds the outlets asked for. */
	@Test
	public void scopeChoiceBoundsTheOutlets() throws Exception {
		device(true, 29.9850, 120.0000); // 1.7 km from the branch, 3.4 km from the sub-branch
		BaiduMapMarkerActivity map = openMap();
		waitMarkers(map.baiduMap, 1);
		assertEquals("[测试银行样例分行]", markerNames(map.baiduMap).toString());
		((Spinner) map.findViewById(R.id.sp_scope)).setSelection(1);
		idle();
		waitMarkers(map.baiduMap, 2);
		assertEquals("5000", Parameters.chooseDistance);
	}

	/** Tapping a marker opens its info window; an outlet taking bookings enables booking, which opens the booking menu. */
	@Test
	public void tappedMarkerShowsInfoWindowAndBooking() throws Exception {
		BaiduMapMarkerActivity map = openMapAtTheSampleStreet();

		map.baiduMap.performMarkerClick(marker(map.baiduMap, "测试银行样例支行"));
		idle();
		TextView title = (TextView) map.baiduMap.getInfoWindow().getView().findViewById(R.id.text_title);
		assertEquals("测试银行样例支行", title.getText().toString());
		assertNotNull(withText(map.baiduMap.getInfoWindow().getView(), "距离：1863米"));
		assertFalse(map.findViewById(R.id.ll_net_order).isClickable()); // ISORDER 0

		map.baiduMap.performMarkerClick(marker(map.baiduMap, "测试银行样例分行"));
		idle();
		assertTrue(map.findViewById(R.id.ll_net_order).isClickable());
		assertTrue(map.findViewById(R.id.ll_remote_num).isClickable());

		click(map.findViewById(R.id.ll_net_order));
		assertEquals("2", Parameters.type);
		Intent booking = shadowOf(app).getNextStartedActivity();
		assertEquals("网点预约", booking.getStringExtra("title"));

		click(map.findViewById(R.id.ll_my_order));
		assertEquals("我的预约", shadowOf(app).getNextStartedActivity().getStringExtra("title"));

		map.baiduMap.performMapClick(null);
		assertNull(map.baiduMap.getInfoWindow());
		assertFalse(map.findViewById(R.id.ll_net_order).isClickable());
	}

	/** The page's ATMPosition pre-selects a node: back on the map its info window shows, and it leads to the route. */
	@Test
	public void atmPositionFromThePageOpensItsInfoWindow() throws Exception {
		device(true);
		stage.openPage();
		stage.call("PageMap", null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		ActivityController<BaiduMapMarkerActivity> c = Robolectric.buildActivity(BaiduMapMarkerActivity.class, intent).setup();
		idle();
		c.pause();
		stage.call("ATMPosition", new JSONObject().put("BRANCHNO", "990200").put("BRANCHNAME", "测试银行示范分行")
				.put("BRANCHLAT", "31.0000").put("BRANCHLNG", "121.0000").put("BRANCHADD", "示范市样板大道3号")
				.put("DISTANCE", "140000").put("ISORDER", "1"));
		c.resume();
		BaiduMap map = c.get().baiduMap;
		assertEquals("测试银行示范分行",
				((TextView) map.getInfoWindow().getView().findViewById(R.id.text_title)).getText().toString());
		assertEquals(31.0, map.getInfoWindow().getPosition().latitude, 1e-9);
		assertFalse(Parameters.isShowInfoWindow);

		click(map.getInfoWindow().getView().findViewById(R.id.ll_skip));
		BaiduMapRouteActivity route = next(BaiduMapRouteActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return route.routeLine != null;
			}
		});
		assertEquals(31.0, route.toNode.getLocation().latitude, 1e-9);
	}

	/** Location off on the device: the map asks to open the location settings, and opens them. */
	@Test
	public void locationOffPromptsForSettings() throws Exception {
		device(false);
		BaiduMapMarkerActivity map = openMap();
		idle();
		Dialog d = dialogSaying("获取经纬度需要开启定位权限，是否打开？");
		click(d.findViewById(R.id.centerBtn)); // 确定
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(map).getNextStartedActivityForResult().intent.getAction());
		assertTrue(map.isFinishing());
		assertEquals(0, map.baiduMap.getOverlays().size());
	}

	/** The outlet list can't be had (bank unreachable): the map says so. */
	@Test
	public void outletListFailureIsShown() throws Exception {
		device(true);
		stage.openPage();
		stage.call("PageMap", null);
		WebPageStage.stopBank();
		BaiduMapMarkerActivity map = next(BaiduMapMarkerActivity.class);
		WebPageStage.waitQuiet();
		dialogSaying("网络超时。若动账类交易，请查询余额或明细确认交易是否成功");
		assertEquals(0, map.baiduMap.getOverlays().size());
	}

	/** Job: from a marker's info window to the route: walking first, then driving and transit, each with its steps. */
	@Test
	public void routeToBranchByWalkingDrivingAndTransit() throws Exception {
		BaiduMapMarkerActivity map = openMapAtTheSampleStreet();
		map.baiduMap.performMarkerClick(marker(map.baiduMap, "测试银行样例分行"));
		idle();
		click(map.baiduMap.getInfoWindow().getView().findViewById(R.id.ll_skip));
		final BaiduMapRouteActivity route = next(BaiduMapRouteActivity.class);
		final ListView steps = (ListView) route.findViewById(R.id.listview_content);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return steps.getAdapter() != null;
			}
		});
		TextView distance = (TextView) route.findViewById(R.id.text_distance);
		TextView time = (TextView) route.findViewById(R.id.text_time);
		assertEquals("365米", distance.getText().toString());
		assertEquals("4分钟", time.getText().toString()); // 365 m at 4.5 km/h
		assertEquals(4, steps.getAdapter().getCount()); // title, start, one step, end
		assertEquals(2, route.baiduMap.getOverlays().size()); // start and end markers

		click(route.findViewById(R.id.ll_jc));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "0分钟".equals(((TextView) route.findViewById(R.id.text_time)).getText().toString());
			}
		});
		assertEquals(3, Parameters.travel_mode);
		assertEquals("驾车前往终点路线", titleRow(steps));
		assertEquals("从起点直行365米到达终点", stepRow(steps));

		click(route.findViewById(R.id.ll_gj));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1分钟".equals(((TextView) route.findViewById(R.id.text_time)).getText().toString());
			}
		});
		assertEquals("公交前往终点路线", titleRow(steps));
		assertEquals(2, route.baiduMap.getOverlays().size());
	}

	private static String titleRow(ListView list) {
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_title_info)).getText().toString();
	}

	private static String stepRow(ListView list) {
		return ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.text_content)).getText().toString();
	}
}
