package com.lanvelix.mobilebank.activity.login;

import static com.lanvelix.mobilebank.activity.login.FirstLoginTest.next;
import static com.lanvelix.mobilebank.activity.login.FirstLoginTest.tap;
import static com.lanvelix.mobilebank.activity.login.LoginStage.dialogText;
import static com.lanvelix.mobilebank.activity.login.LoginStage.waitFor;
import static com.lanvelix.mobilebank.activity.login.LoginStage.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.newmobilebank.bean.UserInfo;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.ui.MainActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** A set-up user without a security question sets one at login before the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PrivateQuestionTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.SETTINGS.clear();
		StandInServer.SETTINGS.put("questions.set", "false");
		Parameters.userInfo = new UserInfo();
		LoginStage.startSession();
	}

	@After
	public void tearDown() {
		StandInServer.stop();
		StandInServer.SETTINGS.clear();
	}

	@Test
	public void loginWithoutAQuestionSetsOnePickedFromTheBanksListThenOpensTheHomeScreen() throws Exception {
		Intent toSet = LoginStage.logIn();
		assertEquals(LoginSetPrivateIssueActivity.class.getName(), toSet.getComponent().getClassName());
		LoginSetPrivateIssueActivity set = LoginStage.open(LoginSetPrivateIssueActivity.class, toSet);

		// no question picked yet: refused before any request
		tap(set.findViewById(R.id.btn_next));
		assertTrue(dialogText().contains(RuntimeEnvironment.getApplication().getString(R.string.private_issue_empty)));
		assertNull(LoginStage.nextStarted());

		tap(set.findViewById(R.id.private_issue_layout));
		Intent toPick = waitForStarted();
		final CommonSeleteItemActivity picker = LoginStage.open(CommonSeleteItemActivity.class, toPick);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ListView) picker.findViewById(R.id.listview)).getAdapter().getCount() == 2;
			}
		});
		((ListView) picker.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(set).receiveResult(toPick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("您最喜欢的颜色？", ((TextView) set.findViewById(R.id.tv_problem)).getText().toString());

		((EditText) set.findViewById(R.id.et_answer)).setText("红色");
		tap(set.findViewById(R.id.btn_next));
		CompleteActivity done = next(CompleteActivity.class);
		assertEquals("设置私密问题成功", ((TextView) done.findViewById(R.id.tv_note)).getText().toString());
		tap(done.findViewById(R.id.btn_next_one));
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());

		// the bank keeps the question: the next login brings it and goes straight home
		Parameters.userInfo = new UserInfo();
		assertEquals(MainActivity.class.getName(), LoginStage.logIn().getComponent().getClassName());
		assertEquals("Q01", Parameters.userInfo.getPriQueList().get(0).getPrivateIssueId());
	}
}
