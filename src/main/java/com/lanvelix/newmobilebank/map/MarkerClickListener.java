/*
 * Handles taps on branch markers in the marker activity: it disables the order buttons, flags them
 * for re-enabling, makes the tapped marker's branch the current Parameters.nodeInfo and shows an
 * info window with that branch's name, address and distance. The window's navigate button opens
 * the route screen, which reads Parameters.nodeInfo when it is constructed, so the branch chosen
 * here becomes the route destination.
 */
package com.lanvelix.newmobilebank.map;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.lanvelix.newmobilebank.bean.BaiduNodeInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.garretor.bank.mobile.R;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final BaiduMapMarkerActivity activity;

	MarkerClickListener(BaiduMapMarkerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		this.activity.disableOrderButtons();
		BaiduMapMarkerActivity.pendingOrderEnable = true;
		this.activity.defaultHandler.sendEmptyMessage(2);
		// Each marker must carry its BaiduNodeInfo in its extra-info bundle under the key
		// myNodeInfo for the lines below to fill the window.
		Parameters.nodeInfo = ((BaiduNodeInfo) marker.getExtraInfo().get(
				"myNodeInfo"));
		View localView = View.inflate(this.activity,
				R.layout.baidu_map_infowinfow, null);
		TextView branchName = (TextView) localView
				.findViewById(R.id.text_title);
		TextView branchAddress = (TextView) localView
				.findViewById(R.id.text_dress);
		TextView branchDistance = (TextView) localView
				.findViewById(R.id.text_distance);
		LinearLayout navigateBtn = (LinearLayout) localView
				.findViewById(R.id.ll_skip);
		branchName.setText(Parameters.nodeInfo.getBRANCHNAME());
		branchAddress.setText("地址：" + Parameters.nodeInfo.getBRANCHADD());
		branchDistance.setText("距离：" + Parameters.nodeInfo.getDISTANCE() + "米");
		navigateBtn.setOnClickListener(new RouteOpenClickListener(this));
		InfoWindow infoWindow = new InfoWindow(localView, marker.getPosition(),
				-67);
		this.activity.baiduMap.showInfoWindow(infoWindow);
		return false;
	}
}
