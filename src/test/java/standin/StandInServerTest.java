package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvelix.cbframework.FrameworkManager2;
import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.security.SessionManager;
import com.lanvelix.newmobilebank.bean.Pagee;
import com.lanvelix.newmobilebank.bean.ResponseInfo;
import com.lanvelix.newmobilebank.common.manager.FrameworkManager;
import com.lanvelix.newmobilebank.common.util.ResponseMsgParseUtil;
import com.lanvelix.newmobilebank.ui.WebPageStage;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own request layer against the stand-in server, on the port res/raw/cbframework_config names. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

	@Before
	public void setUp() throws Exception {
		// the app's start, which makes its own handshake
		WebPageStage.startBank();
	}

	@After
	public void tearDown() {
		WebPageStage.stopBank();
	}

	/** A password field as the app writes it: each character 3DES-encrypted under the session's key parts */
	private static String secure(String plain) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < plain.length(); i++) {
			sb.append(CBConverter.bytesToHex(CB3Des.encrypt((plain.charAt(i) + "").getBytes(),
					SessionManager.getDecryptKeyPart(), SessionManager.getClientKeyPart(), SessionManager.getSessionCode())));
		}
		return sb.toString();
	}

	private static JSONObject login(String password) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("USERID", StandInServer.bank().user().userId);
		jo.put("LGNPWD", secure(password));
		jo.put("checkCode", "");
		jo.put("TERMTYPE", "1");
		jo.put("CHANL", "M");
		return FrameworkManager.request(jo, FrameworkManager.SERVER_NAME_LOGIN);
	}

	@Test
	public void handshakeEstablishesSessionAndRequestsReadTheAnswer() throws Exception {
		assertEquals(4, SessionManager.getState());
		StandInServer.Session session = null;
		for (StandInServer.Session s : StandInServer.sessions()) {
			if (s.sessionCode.equals(SessionManager.getSessionCode())) {
				session = s;
			}
		}
		assertNotNull(session);
		assertEquals(session.serviceNumber, SessionManager.INSTANCE.getAppSecret());

		JSONObject noUpdate = FrameworkManager.request(new JSONObject(), "PEMBVECK");
		assertEquals("0.0.0", noUpdate.getString("OLDVERSION"));
		StandInServer.SETTINGS.put("update.forceVersion", "99.0.0");
		JSONObject forced = FrameworkManager.request(new JSONObject(), "PEMBVECK");
		assertEquals("AAAAAAA", forced.getString("RETCODE"));
		assertEquals("99.0.0", forced.getString("OLDVERSION"));

		ResponseInfo unknown = FrameworkManager.getResponseInfo(FrameworkManager.request(new JSONObject(), "PEXXNONE"));
		assertEquals(Bank.UNKNOWN, unknown.getRetCode());
	}

	@Test
	public void loginChecksPasswordCountsFailuresAndSessionTimeoutAsksForLoginAgain() throws Exception {
		JSONObject wrong = login("wrong99");
		ResponseInfo info = FrameworkManager.getResponseInfo(wrong);
		assertEquals("PEMB151", info.getRespCode());
		assertEquals("1", wrong.getString("FAILEDLGNNM"));
		assertTrue(ResponseMsgParseUtil.getErrMsg(wrong).contains("2次"));
		assertEquals(4, SessionManager.getState());

		JSONObject right = login(StandInServer.bank().user().password);
		assertTrue(FrameworkManager.getResponseInfo(right).isSuccsess());
		assertEquals(StandInServer.bank().user().get("CSTNO"), right.getString("CSTNO"));
		assertEquals(6, FrameworkManager2.getSecurityState());
		assertTrue(FrameworkManager.getResponseInfo(FrameworkManager.request(new JSONObject(), "PEMBACQS")).isSuccsess());

		StandInServer.SETTINGS.put("sessionTimeoutSeconds", "0");
		Thread.sleep(5);
		ResponseInfo expired = FrameworkManager.getResponseInfo(FrameworkManager.request(new JSONObject(), "PEMBACQS"));
		assertEquals("MBFO010", expired.getRetCode());
		StandInServer.SETTINGS.remove("sessionTimeoutSeconds");
		assertTrue(FrameworkManager.getResponseInfo(login(StandInServer.bank().user().password)).isSuccsess());
		assertTrue(FrameworkManager.getResponseInfo(FrameworkManager.request(new JSONObject(), "PEMBACQS")).isSuccsess());
	}

	@Test
	public void payeeAddedShowsInNextPayeeList() throws Exception {
		assertTrue(FrameworkManager.getResponseInfo(login(StandInServer.bank().user().password)).isSuccsess());
		JSONObject payee = new JSONObject();
		payee.put("RECACCNO", "9900770000009999");
		payee.put("RECACCNAME", "测试新增收款人");
		payee.put("ISSELF", "0");
		assertEquals("AAAAAAA", FrameworkManager.request(payee, "PEMBPESA").getString("RETCODE"));

		JSONObject query = new JSONObject().put("QUERYFLD", "0").put("RECACCNAME", "新增");
		JSONObject list = FrameworkManager.request(query, "PETRRECQ");
		List<Pagee> payees = new Gson().fromJson(list.getString("resultList"), new TypeToken<List<Pagee>>() {
		}.getType());
		assertEquals(1, payees.size());
		assertEquals("9900770000009999", payees.get(0).getRECACCNO());
	}
}
