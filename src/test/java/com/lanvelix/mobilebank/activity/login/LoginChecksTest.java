package com.lanvelix.mobilebank.activity.login;

import static com.lanvelix.mobilebank.activity.login.FirstLoginTest.tap;
import static com.lanvelix.mobilebank.activity.login.FirstLoginTest.tapRefused;
import static com.lanvelix.mobilebank.activity.login.FirstLoginTest.typeSmsCode;
import static com.lanvelix.mobilebank.activity.login.FirstLoginTest.waitForDialog;
import static com.lanvelix.mobilebank.activity.login.LoginStage.logInTo;
import static com.lanvelix.mobilebank.activity.login.LoginStage.next;
import static com.lanvelix.mobilebank.activity.login.LoginStage.typeSecure;
import static com.lanvelix.mobilebank.activity.login.LoginStage.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.lanvelix.mobilebank.activity.login.force.change.pwd.ForceChangePwdActivity;
import com.lanvelix.mobilebank.activity.login.force.change.pwd.ForceChangePwdBindDeviceActivity;
import com.lanvelix.mobilebank.activity.login.force.change.pwd.ForceChangePwdResultActivity;
import com.lanvelix.mobilebank.customview.LocusPassWordView;
import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The checks a login routes to: SMS code at login, the new-device SMS check with binding, gesture at login. */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest {

	@Rule
	public final LoginStage session = new LoginStage();

	@Test
	public void smsCodeAtLoginRefusesAWrongCodeThenOpensHome() throws Exception {
		StandInServer.SETTINGS.put("login.BSNRSN", "PESC012");
		LoginTrendsCommandActivity sms = logInTo(LoginTrendsCommandActivity.class);
		typeSmsCode(sms, R.id.checkvercodeview);
		EditText code = (EditText) sms.findViewById(R.id.checkvercodeview).findViewById(R.id.id_common_check_vercode_edt_input_code);
		String sent = code.getText().toString();
		code.setText(sent.equals("000000") ? "111111" : "000000");
		tapRefused(sms.findViewById(R.id.confirmbtn), "动态验证码错误");

		code.setText(sent);
		tap(sms.findViewById(R.id.confirmbtn));
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
	}

	@Test
	public void gestureStepAtLoginFollowsTheSmsCode() throws Exception {
		StandInServer.SETTINGS.put("login.FSTLGFLAG", "3");
		LoginTrendsCommandActivity sms = logInTo(LoginTrendsCommandActivity.class);
		typeSmsCode(sms, R.id.checkvercodeview);
		tap(sms.findViewById(R.id.confirmbtn));
		LoginSetGesturePwdActivity gesture = next(LoginSetGesturePwdActivity.class);
		LocusPassWordView pad = (LocusPassWordView) gesture.findViewById(R.id.mLocusPassWordView);
		LoginStage.draw(pad, 2, 4, 6, 7);
		// a different second pattern starts over
		LoginStage.draw(pad, 2, 4, 6, 8);
		assertEquals("两次手势密码不一致请重新绘制", ((TextView) gesture.findViewById(R.id.title)).getText().toString());
		LoginStage.draw(pad, 2, 4, 6, 7);
		LoginStage.draw(pad, 2, 4, 6, 7);
		CompleteActivity done = next(CompleteActivity.class);
		assertEquals("设置完成", ((TextView) done.findViewById(R.id.tv_note)).getText().toString());
		assertEquals("1", Parameters.userInfo.getGestureFlg());
	}

	@Test
	public void newDeviceIsCheckedBySmsAfterTheForcedChangeAndThenOpensHome() throws Exception {
		StandInServer.SETTINGS.put("login.CURRENTSTT", "02");
		StandInServer.SETTINGS.put("login.ALTERPWDTYPE", "01");
		StandInServer.SETTINGS.put("login.BSNRSN", "PESC010");
		ForceChangePwdActivity change = logInTo(ForceChangePwdActivity.class);
		typeSecure((EditText) change.findViewById(R.id.current_pwd), "test1357");
		typeSecure((EditText) change.findViewById(R.id.pwd), "abcdef1234");
		typeSecure((EditText) change.findViewById(R.id.pwd_again), "abcdef1234");
		tap(change.findViewById(R.id.btn_next));
		ForceChangePwdResultActivity result = next(ForceChangePwdResultActivity.class);
		assertEquals("下一步", ((TextView) result.findViewById(R.id.btn_next_one)).getText().toString());
		tap(result.findViewById(R.id.btn_next_one));

		ForceChangePwdBindDeviceActivity bind = next(ForceChangePwdBindDeviceActivity.class);
		typeSmsCode(bind, R.id.checkvercodeview);
		tap(bind.findViewById(R.id.confirmbtn));
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
		FirstLoginTest.assertBound();
	}

	@Test
	public void newDeviceSmsCheckAtLoginOpensHome() throws Exception {
		StandInServer.SETTINGS.put("login.BSNRSN", "PESC010");
		AnswerProblemWithCodeActivity sms = logInTo(AnswerProblemWithCodeActivity.class);
		tap(sms.findViewById(R.id.confirmbtn));
		waitForDialog("请先获取验证码");
		typeSmsCode(sms, R.id.checkvercodeview);
		tap(sms.findViewById(R.id.confirmbtn));
		assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
		FirstLoginTest.assertBound();
	}

	@Test
	public void deviceBindingFlagAtLoginOpensTheBindingStepAndAWebRegisteredUserTheSmsCheck() throws Exception {
		StandInServer.SETTINGS.put("login.FSTLGFLAG", "2");
		logInTo(LoginBindDeviceActivity.class);
		StandInServer.SETTINGS.put("login.REGISTERCHAL", "A");
		logInTo(LoginTrendsCommandActivity.class);
	}
}
