package com.lanvelix.mobilebank.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.mobilebank.megvii.activity.LivenessActivity;
import com.lanvelix.mobilebank.megvii.activity.ReadyActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The face check before e-account opening: the start page, the 3-second countdown, then the liveness screen. */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

	@Test
	public void countdownOpensTheLivenessCheckWithTheIdentityEntered() {
		// what the identity page before it saved
		RuntimeEnvironment.getApplication().getSharedPreferences("IdentityChecking", Context.MODE_PRIVATE).edit()
				.putString("mTaskId", "T42").putString("CTFNO", "000000199001010000").putString("FULLNAME", "测试客户")
				.commit();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		RegisterYzActivity start = Robolectric.buildActivity(RegisterYzActivity.class).setup().get();
		start.findViewById(R.id.btn_start_yz).performClick();
		Intent ready = app.getNextStartedActivity();
		assertEquals(ReadyActivity.class.getName(), ready.getComponent().getClassName());
		assertTrue(start.isFinishing());

		ReadyActivity countdown = Robolectric.buildActivity(ReadyActivity.class, ready).setup().get();
		assertEquals("3", ((TextView) countdown.findViewById(R.id.tv_dumiao)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("1", ((TextView) countdown.findViewById(R.id.tv_dumiao)).getText().toString());
		assertNull(app.getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		Intent liveness = app.getNextStartedActivity();
		assertEquals(LivenessActivity.class.getName(), liveness.getComponent().getClassName());
		assertEquals("T42", liveness.getStringExtra("mTaskId"));
		assertEquals("000000199001010000", liveness.getStringExtra("CTFNO"));
		assertEquals("测试客户", liveness.getStringExtra("FULLNAME"));
		assertTrue(countdown.isFinishing());
	}
}
