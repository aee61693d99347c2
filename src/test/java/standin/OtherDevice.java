package standin;

import org.json.JSONObject;

/** The stand-in user on a second phone: its own session, as the server sees one after a handshake. */
public final class OtherDevice {

	private OtherDevice() {
	}

	/** Logs the user in from that other session; the answer's RETCODE */
	public static String logIn(String password) throws Exception {
		StandInServer.Session other = new StandInServer.Session("JSESSIONID=0THERDEV1CE00:1", "SN0123456789ABCD",
				"CN0123456789ABCD", "1.0.0");
		JSONObject req = new JSONObject();
		req.put("USERID", StandInServer.bank().user().userId);
		req.put("LGNPWD", StandInServer.encryptField(other, password));
		return StandInServer.bank().handle(other, "MBSMQKLG", req, new StandInServer.Reply()).optString("RETCODE");
	}
}
