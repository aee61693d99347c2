package com.lanvelix.newmobilebank.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lanvelix.cbframework.FrameworkCallback;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.exception.CBCommunicationException;
import com.lanvelix.cbframework.common.util.AppUtil;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Connectivity watch: the receiver the framework registers at start follows the system's
 * CONNECTIVITY_CHANGE broadcast, tells listeners the new network kind (event 2001: 0 none, 1 mobile,
 * 2 wifi), and while there is none a request is refused before it is built (MPCC011) and no crash
 * report is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityWatchTest {

	private static void change(Application app) {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String refusal() {
		try {
			CBCommunicationHelper.createPost("http://127.0.0.1/query.do", new JSONObject());
			return null;
		} catch (CBCommunicationException e) {
			return e.getMessage();
		}
	}

	@Test
	public void networkGoingAwayAndComingBackOnWifiReachesListenersAndRequests() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CiticMobilebankInit.getInstance().initCMBFramework(app);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, FrameworkManager2.getNetworkState()); // Robolectric starts on a connected mobile network

		final List<Integer> codes = new ArrayList<Integer>();
		FrameworkManager2.addCallback(new FrameworkCallback.CodeCallback() {
			public void onCode(int code) {
				codes.add(code);
			}
		});
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));

		cm.setActiveNetworkInfo(null);
		change(app);
		assertEquals(0, FrameworkManager2.getNetworkState());
		assertFalse(AppUtil.canUpload());
		assertEquals("MPCC011", refusal());

		change(app); // same state again: no new event
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		cm.setActiveNetworkInfo(wifi);
		change(app);
		assertEquals(2, FrameworkManager2.getNetworkState());
		assertTrue(AppUtil.canUpload());
		if ("MPCC011".equals(refusal())) {
			fail("request still refused for no network");
		}
		assertEquals("[0, 2]", codes.toString());
	}
}
