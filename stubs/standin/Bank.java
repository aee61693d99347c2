/*
 * Stand-in for the bank's business back end behind the mobile-banking server (see StandInServer): the
 * answers to each request code, computed from the invented data in bankdata.json and from what earlier
 * requests changed (payees, reminders, notice states, passwords, gesture, bound devices ...), kept in memory.
 */
package standin;

import java.io.InputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-memory bank: its user, accounts and lists, and one handler per request code. A code it doesn't know
 * is answered with RETCODE {@link #UNKNOWN}; a code that needs a logged-in session, asked without one
 * (never logged in, logged out, or idle past the session timeout), with MBFO010.
 */
public final class Bank {

	public static final String OK = "AAAAAAA";
	public static final String UNKNOWN = "STUB404";
	public static final String SESSION_TIMEOUT = "MBFO010";
	/** The user logged in from another session: this one is ended (single sign-on) */
	public static final String KICKED_OUT = "MBFO123";
	static final int MAX_LOGIN_FAILS = 3;

	/** Codes answered only in a logged-in session; the others need just a handshaken session */
	static final Set<String> PRIVATE = new HashSet<String>(Arrays.asList(
			"FOGETACC", "MBTDMAKE", "PEABADRV", "PEABDLRV", "PEABMDRV", "PEABQRRV", "PEACQCAI", "PECITRCL",
			"PEDBACTY", "PEDBMDEQ", "PEDBMLIQ", "PEDBMRCB", "PEDFEXQY", "PEFACUIF",
			"PEFDPDGZ", "PEFPBQYA", "PEIDCMQL", "PEIRESPP", "PEISUSPP", "PEMBACQS", "PEMBACUP", "PEMBADRE",
			"PEMBBCUP", "PEMBCCSG", "PEMBCCSL", "PEMBDERE", "PEMBDYBC", "PEMBENLG", "PEMBFCPL", "PEMBGCST", "PEMBGTCK",
			"PEMBGTSA", "PEMBGTST", "PEMBGTSTN", "PEMBLGRS", "PEMBLMQY", "PEMBNRED", "PEMBPESA", "PEMBPESD",
			"PEMBPESM", "PEMBPPST", "PEMBPQCH", "PEMBPWUP", "PEMBQTTQ", "PEMBQUWX", "PEMBRLQD", "PEMBRLQM", "PEMBRLQY",
			"PEMBUBTC", "PEMBUPDMJ", "PEMBUPDMN", "PEMBUPRF", "PEMBVAIFWEB", "PENFNSIQ", "PENFQRQN", "PESCPWDL", "PESMDMCK", "PESMQKIF", "PETRRECQ"));

	/** The bank's one customer */
	public static final class User {
		public final String userId;
		public volatile String password;
		public volatile String tranPwd;
		public volatile String gesture;
		final JSONObject info;
		int loginFails;
		String failDay = "";
		int gestureFails;
		String lastLoginTime = "";
		String lastLoginMac = "";
		/** The day (yyyyMMdd) from which the login reminds of an old password again ("remind me in N days") */
		String pwdRemindFrom = "";
		/** The push client id the app sent at its last login (MACHINE), "" when it had none */
		public volatile String pushClientId = "";

		User(JSONObject info) {
			this.info = info;
			this.userId = info.optString("USERID");
			this.password = info.optString("PASSWORD");
			this.tranPwd = info.optString("TRANPWD");
			this.gesture = info.optString("GESTURE");
		}

		String get(String key) {
			return info.optString(key, "");
		}
	}

	private final JSONObject data;
	private final User user;
	private final List<JSONObject> payees;
	private final List<JSONObject> overseasPayees;
	private final List<JSONObject> reminders = new ArrayList<JSONObject>();
	private final List<JSONObject> notices;
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	private final List<String> crashLogs = new ArrayList<String>();
	private final List<JSONObject> bugReports = new ArrayList<JSONObject>();
	private final Set<String> boundDevices = new HashSet<String>();
	private final Set<String> followedFunds = new HashSet<String>();
	private final Map<String, String> qrCodes = new LinkedHashMap<String, String>();
	private final Map<String, String> answers = new LinkedHashMap<String, String>();
	private final List<JSONObject> linkedCards = new ArrayList<JSONObject>();
	/** The session the user is logged in on, and those a later login elsewhere ended */
	private StandInServer.Session loginSession;
	private int questionFails;
	private final Set<StandInServer.Session> kickedOut = new HashSet<StandInServer.Session>();
	private final AtomicInteger seq = new AtomicInteger(1);

	private Bank(JSONObject data) throws JSONException {
		this.data = data;
		this.user = new User(data.getJSONObject("user"));
		this.payees = list(data.optJSONArray("payees"));
		this.overseasPayees = list(data.optJSONArray("overseasPayees"));
		this.notices = list(data.optJSONArray("notices"));
		// the security questions the user has set (setting questions.set false: none yet)
		if (!"false".equals(StandInServer.setting("questions.set", "true"))) {
			for (JSONObject q : list(data.optJSONArray("questions"))) {
				answers.put(q.optString("QUESTIONID"), q.optString("ANSWER"));
			}
		}
	}

	/** Loads bankdata.json (setting datafile, else the copy next to this class on the classpath or in stubs/standin/) */
	static Bank load() {
		try {
			String path = StandInServer.setting("datafile", null);
			InputStream in;
			if (path != null) {
				in = new FileInputStream(path);
			} else {
				in = Bank.class.getResourceAsStream("/standin/bankdata.json");
				if (in == null) {
					in = new FileInputStream(new File("stubs/standin/bankdata.json"));
				}
			}
			return new Bank(new JSONObject(new String(StandInServer.readAll(in), "UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException("stand-in data set not readable: " + e, e);
		}
	}

	public User user() {
		return user;
	}

	public synchronized List<JSONObject> payees() {
		return new ArrayList<JSONObject>(payees);
	}

	public synchronized List<JSONObject> reminders() {
		return new ArrayList<JSONObject>(reminders);
	}

	public synchronized List<JSONObject> feedback() {
		return new ArrayList<JSONObject>(feedback);
	}

	public synchronized List<String> crashLogs() {
		return new ArrayList<String>(crashLogs);
	}

	public synchronized List<JSONObject> bugReports() {
		return new ArrayList<JSONObject>(bugReports);
	}

	/** The promotion notices with their present status (YXSTATUS) */
	public synchronized List<JSONObject> notices() {
		return new ArrayList<JSONObject>(notices);
	}

	/** The last one-time code sent (the stand-in has no SMS or mail: tests and the log read it here) */
	public static String lastOtp(StandInServer.Session s) {
		return s.otps.get("last");
	}

	// ------------------------------------------------------------------------------------------------
	// helpers

	static JSONObject error(String code, String msg) {
		JSONObject o = new JSONObject();
		try {
			o.put("RETCODE", code);
			o.put("RETMSG", msg);
			o.put("BSNRSN", code);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	static JSONObject ok() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("RETCODE", OK);
		o.put("RETMSG", "交易成功");
		o.put("BSNRSN", "");
		return o;
	}

	static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		if (a != null) {
			for (int i = 0; i < a.length(); i++) {
				l.add(new JSONObject(a.getJSONObject(i).toString()));
			}
		}
		return l;
	}

	static JSONArray array(List<JSONObject> l) {
		JSONArray a = new JSONArray();
		for (JSONObject o : l) {
			a.put(o);
		}
		return a;
	}

	static String s(JSONObject o, String key) {
		Object v = o.opt(key);
		return v == null || v == JSONObject.NULL ? "" : String.valueOf(v).trim();
	}

	static boolean contains(String text, String part) {
		return part.length() == 0 || text.contains(part);
	}

	/** Dates as the client sends them (yyyy-MM-dd, yyyy.MM.dd, yyyyMMdd) made yyyyMMdd (or yyyyMM) */
	static String day(String d) {
		return d == null ? "" : d.replace("-", "").replace(".", "").replace("/", "").trim();
	}

	static String today() {
		String t = StandInServer.setting("today", null);
		return t != null ? t : new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
	}

	static String mask(String accNo) {
		if (accNo.length() <= 8) {
			return accNo;
		}
		return accNo.substring(0, 4) + " **** **** " + accNo.substring(accNo.length() - 4);
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	static double amount(String s) {
		try {
			return Double.parseDouble(s.replace(",", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Pages by STARTNM (1-based page number) and QUERYNM (rows per page); all rows when QUERYNM is absent */
	static List<JSONObject> page(List<JSONObject> rows, JSONObject req) {
		int size;
		int page;
		try {
			size = Integer.parseInt(s(req, "QUERYNM"));
		} catch (NumberFormatException e) {
			return rows;
		}
		try {
			page = Math.max(1, Integer.parseInt(s(req, "STARTNM")));
		} catch (NumberFormatException e) {
			page = 1;
		}
		int from = Math.min(rows.size(), (page - 1) * size);
		return new ArrayList<JSONObject>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	JSONObject listAnswer(List<JSONObject> all, JSONObject req) throws JSONException {
		JSONObject o = ok();
		o.put("resultList", array(page(all, req)));
		o.put("TOTALNUM", String.valueOf(all.size()));
		o.put("TOTALNM", String.valueOf(all.size()));
		return o;
	}

	static List<JSONObject> where(List<JSONObject> rows, String key, String value) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : rows) {
			if (value.length() == 0 || value.equals(s(r, key))) {
				l.add(r);
			}
		}
		return l;
	}

	/** The feature package menu (menu.xml) of a branch from bankdata branchFeatures, or null */
	public synchronized byte[] branchMenu(String branchNo) throws Exception {
		for (JSONObject f : data("branchFeatures")) {
			if (s(f, "branchNo").equals(branchNo) && f.has("menu")) {
				return f.getString("menu").getBytes("UTF-8");
			}
		}
		return null;
	}

	/** Where the ad pictures are served (DETAILPATH) */
	static String adPath() {
		return "http://127.0.0.1:" + StandInServer.getPort() + StandInServer.BASE + "adimage/";
	}

	List<JSONObject> data(String key) throws JSONException {
		return list(data.optJSONArray(key));
	}

	// ------------------------------------------------------------------------------------------------
	// dispatch

	synchronized JSONObject handle(StandInServer.Session session, String code, JSONObject req,
			StandInServer.Reply reply) throws Exception {
		long now = System.currentTimeMillis();
		long timeout = Long.parseLong(StandInServer.setting("sessionTimeoutSeconds", "600")) * 1000L;
		if (session.loggedIn && now - session.lastAccess > timeout) {
			session.loggedIn = false;
			StandInServer.log("session " + session.cookie + " expired");
		}
		session.lastAccess = now;
		if (PRIVATE.contains(code) && !session.loggedIn && kickedOut.contains(session)) {
			return error(KICKED_OUT, "您的账号已在其他设备登录，本设备已退出登录");
		}
		if (PRIVATE.contains(code) && !session.loggedIn) {
			return error(SESSION_TIMEOUT, "会话已超时，请重新登录");
		}
		// setting "fail.CODE": the bank's system behind that code is out of service, with this message
		String outage = StandInServer.setting("fail." + code, null);
		if (outage != null) {
			return error("PEMB999", outage);
		}
		JSONObject answer = answer(session, code, req, reply);
		StandInServer.log(code + " -> " + answer.optString("RETCODE"));
		return answer;
	}

	private JSONObject answer(StandInServer.Session session, String code, JSONObject req,
			StandInServer.Reply reply) throws Exception {
		switch (code) {
		// session, bootstrap, config
		case "MBSMQKLG":
			return login(session, req, reply);
		case "logout":
			session.loggedIn = false;
			reply.headers.put("sessionState", "1");
			return ok();
		case "MANIFESTUPDATE": {
			// no signed resources are offered (they would need the bank's key): the client keeps its own
			JSONObject o = ok();
			o.put("result", 0);
			o.put("hash", s(req, "hash"));
			return o;
		}
		case "BUGREPORT": {
			if (s(req, "BUGREPORT").length() == 0) {
				return error("PEMB001", "缺少报告内容");
			}
			bugReports.add(req);
			return ok();
		}
		case "PEMBCRLG": {
			String log = s(req, "CRASHLOG");
			if (log.length() == 0) {
				return error("PEMB001", "缺少崩溃日志");
			}
			crashLogs.add(log);
			return ok();
		}
		case "PEMBVECK":
			return version(session, "update");
		case "PEHCQURL":
			return version(session, "hce");
		case "WHITELIST": {
			JSONObject o = ok();
			String devices = StandInServer.setting("whitelist.devices", "");
			boolean listed = "true".equals(StandInServer.setting("whitelist", "false"))
					|| (s(req, "MAC").length() > 0 && Arrays.asList(devices.split(",")).contains(s(req, "MAC")));
			o.put("ISWHITELIST", String.valueOf(listed));
			return o;
		}
		case "MBVDMENU": {
			JSONObject o = ok();
			byte[] menu = StandInServer.menuBytes();
			String sent = s(req, "hash");
			if (menu == null) {
				o.put("hash", sent);
				o.put("url", "");
			} else {
				String md5 = StandInServer.md5Hex(menu);
				o.put("hash", md5.equalsIgnoreCase(sent) ? sent : md5);
				o.put("url", StandInServer.MENU_PATH);
			}
			return o;
		}
		case "MBSYTIME": {
			JSONObject o = ok();
			String t = today();
			String time = new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(new Date());
			// the calendar (its only caller) reads the first ten characters as yyyy-MM-dd
			o.put("CURRENTDATE", t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " " + time);
			return o;
		}
		case "PEMBGCST": {
			JSONObject o = ok();
			o.put("CSTNO", user.get("CSTNO"));
			return o;
		}
		case "GETDICDT": {
			JSONObject dict = data.optJSONObject("dictionaries");
			String para = s(req, "PARACODE");
			if (dict == null || !dict.has(para)) {
				return error("PEMB002", "无此参数代码: " + para);
			}
			return listAnswer(list(dict.getJSONArray(para)), req);
		}

		// login, security settings, device binding
		case "PEMBUIBM": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			if (s(req, "MAC").length() > 0 && boundDevices.contains(s(req, "MAC"))) {
				JSONObject u = new JSONObject();
				u.put("USERID", user.userId);
				u.put("CTFNO", user.get("CTFNO"));
				l.add(u);
			}
			return listAnswer(l, req);
		}
		case "PEMBDYBC": {
			if (!otpMatches(session, req)) {
				return error("PEMB160", "动态验证码错误");
			}
			if (s(req, "MAC").length() > 0) {
				boundDevices.add(s(req, "MAC"));
			}
			// the code checked out (the check before sign-in reads REWARD)
			JSONObject o = ok();
			o.put("REWARD", "Y");
			return o;
		}
		case "PEIDCMQL": {
			if (!otpMatches(session, req)) {
				return error("PEMB160", "动态验证码错误");
			}
			return ok();
		}
		case "PECPGDYN":
		case "PECPGEMD": {
			String otp = StandInServer.randomDigits(6);
			String id = "V" + seq.getAndIncrement();
			session.otps.put(id, otp);
			session.otps.put("last", otp);
			StandInServer.log("one-time code " + otp + " (" + id + ") for " + ("PECPGDYN".equals(code) ? s(req, "MOBPHNO") : s(req, "CSTMAIL")));
			JSONObject o = ok();
			o.put("PECPGDYN".equals(code) ? "PWDID" : "VAID", id);
			return o;
		}
		case "PESCPLQL": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject q : data("questions")) {
				q.remove("ANSWER");
				l.add(q);
			}
			return listAnswer(l, req);
		}
		case "PEMBPPST": {
			if (s(req, "QUESTIONID").length() == 0 || s(req, "PRIQUEANSW").length() == 0) {
				return error("PEMB003", "请选择问题并填写答案");
			}
			answers.put(s(req, "QUESTIONID"), s(req, "PRIQUEANSW"));
			return ok();
		}
		case "PEMBPQCH": {
			// five wrong answers a day: the question can't be used any more (the SMS code can)
			if (questionFails >= 5) {
				return error("PEMB177", "私密问题已经连续回答错误5次");
			}
			String expected = answers.get(s(req, "QUESTIONID"));
			boolean right = expected != null && expected.equals(s(req, "PRIQUEANSW"));
			questionFails = right ? 0 : questionFails + 1;
			if (right && s(req, "MAC").length() > 0) {
				boundDevices.add(s(req, "MAC"));
			}
			JSONObject o = ok();
			o.put("QUESTIONFLAG", right ? "Y" : "N");
			o.put("ANSWERFLAG", right ? "T" : "F");
			o.put("TODAYFAILANSWERNO", String.valueOf(questionFails));
			return o;
		}
		case "PESCPWDL": {
			int days;
			try {
				days = Integer.parseInt(s(req, "DELAYDAYS"));
			} catch (NumberFormatException e) {
				return error("PEMB004", "延期天数有误");
			}
			Calendar remind = Calendar.getInstance();
			remind.setTime(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(today()));
			remind.add(Calendar.DAY_OF_MONTH, days);
			user.pwdRemindFrom = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(remind.getTime());
			JSONObject o = ok();
			o.put("DELAYDAYS", String.valueOf(days));
			return o;
		}
		case "PEMBLGRS":
			user.loginFails = 0;
			return ok();
		case "PEMBUPDMJ":
			// the strengthened change comes with the SMS code
			if (!otpMatches(session, req)) {
				return error("PEMB160", "动态验证码错误");
			}
			return checkedChange(session, req);
		case "PEMBUPDMN":
			return checkedChange(session, req);
		case "PEMBPWUP": {
			// the first-login password: the new one and its repetition (sent as OLDLGNPWD) must agree
			String neu = session.decryptField(s(req, "NEWLGNPWD"));
			if (neu == null || !neu.equals(session.decryptField(s(req, "OLDLGNPWD")))) {
				return error("PEMB019", "两次输入的新密码不一致");
			}
			if (neu.length() < 6) {
				return error("PEMB019", "新密码不符合要求");
			}
			user.password = neu;
			return ok();
		}
		case "PEIRESPP":
		case "PEMBBCUP":
			return changePassword(session, req, true);
		case "PEMBACUP": {
			if (!otpMatches(session, req)) {
				return error("PEMB160", "动态验证码错误");
			}
			return changePassword(session, req, false);
		}
		case "PESMDMCK": {
			// the dynamic (SMS) code the user was sent, as the login's SMS check and the gesture's SMS path send it
			if (!otpMatches(session, req)) {
				return error("PEMB160", "动态验证码错误");
			}
			return ok();
		}
		case "PEMBGTST":
		case "PEMBGTSA":
		case "PEMBGTSTN": {
			String enc = s(req, "GESTUREPWD");
			String gesture = enc.length() == 0 ? "" : session.decryptField(enc);
			if (gesture == null) {
				return error("PEMB005", "手势密码格式有误");
			}
			user.gesture = gesture;
			user.gestureFails = 0;
			JSONObject o = ok();
			o.put("GESTUREFLAG", gesture.length() > 0 ? "1" : "0");
			o.put("ANSWERFLAG", "T");
			o.put("TODAYFAILANSWERNO", "0");
			return o;
		}
		case "PEMBGTCK": {
			if (user.gesture.length() == 0) {
				return error("PEMB006", "尚未设置手势密码");
			}
			String gesture = session.decryptField(s(req, "GESTUREPWD"));
			boolean right = user.gesture.equals(gesture);
			user.gestureFails = right ? 0 : user.gestureFails + 1;
			JSONObject o = ok();
			o.put("ANSWERFLAG", right ? "T" : "F");
			o.put("TODAYFAILANSWERNO", String.valueOf(user.gestureFails));
			return o;
		}
		case "PEISUSPP":
		case "PEMBENLG": {
			JSONObject o = ok();
			o.put("USERID", user.userId);
			o.put("CSTNO", user.get("CSTNO"));
			o.put("CSTNAME", user.get("CSTNAME"));
			o.put("TOKENID", StandInServer.randomHex(8));
			return o;
		}
		case "PEMBLMQY": {
			JSONObject limits = data.optJSONObject("limits");
			double daily = amount(limits == null ? "0" : limits.optString("DATELMTAMT"));
			double spent = 0;
			for (JSONObject t : data("transactions")) {
				if (today().equals(s(t, "TRANDATE")) && "D".equals(s(t, "CTFLAG"))) {
					spent += amount(s(t, "TRANAMT"));
				}
			}
			JSONObject o = ok();
			o.put("SINGLEAMT", limits == null ? "0.00" : limits.optString("SINGLEAMT"));
			o.put("DATELMTAMT", money(daily));
			o.put("DATETOTAL", money(spent));
			o.put("DATEBANLANCE", money(daily - spent));
			return o;
		}

		// accounts and assets
		case "PEMBACQS":
			return assets();
		case "PEACQCAI": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			List<JSONObject> def = new ArrayList<JSONObject>();
			for (JSONObject a : data("accounts")) {
				a.put("ACCNO_Show", mask(s(a, "ACCNO")));
				a.remove("BALANCE");
				l.add(a);
				if ("1".equals(s(a, "DEFACCNO"))) {
					JSONObject d = new JSONObject(a.toString());
					d.put("DEFACCNO", s(a, "ACCNO"));
					d.put("DEFACCNO_Show", mask(s(a, "ACCNO")));
					def.add(d);
				}
			}
			JSONObject o = listAnswer(l, req);
			o.put("defAccList", array(def));
			return o;
		}
		case "MBTDMAKE": {
			// the receiving QR code of an account: the request's business id (bid) and DATA {RECACCNO} (an
			// object or its JSON text); the answer's DATA is the JSON text of {bid, data, s}
			Object d = req.opt("DATA");
			JSONObject in = d instanceof JSONObject ? (JSONObject) d : d instanceof String && ((String) d).trim().startsWith("{") ? new JSONObject((String) d) : req;
			String acc = s(in, "RECACCNO");
			String bid = s(req, "bid");
			if (account(acc) == null) {
				return error("PEMB007", "账户不存在");
			}
			if (bid.length() == 0) {
				return error("PEMB021", "业务编号为空");
			}
			String payload = java.util.Base64.getEncoder().encodeToString((acc + "|" + user.get("CSTNAME")).getBytes("UTF-8"));
			JSONObject qr = new JSONObject();
			qr.put("bid", bid);
			qr.put("data", payload);
			qr.put("s", StandInServer.md5Hex((bid + payload).getBytes("UTF-8")));
			JSONObject o = ok();
			o.put("DATA", qr.toString());
			return o;
		}
		case "FOGETACC": {
			String part = s(req, "accNO").replace("*", "").replace(" ", "");
			// a payee's account as the payee screens hold it
			if (payee(part) != null) {
				JSONObject o = ok();
				o.put("accNO", part);
				return o;
			}
			for (JSONObject a : data("accounts")) {
				if (part.length() >= 4 && s(a, "ACCNO").endsWith(part.substring(part.length() - 4))) {
					JSONObject o = ok();
					o.put("accNO", s(a, "ACCNO"));
					return o;
				}
			}
			return error("PEMB007", "账户不存在");
		}
		case "PEDBACTY": {
			String acc = s(req, "ACCNO");
			// the user's own cards are the bank's
			JSONObject own = account(acc);
			if (own != null) {
				JSONObject o = ok();
				o.put("BANKNAME", s(own, "BRANCHNAME"));
				o.put("BANKCODE", s(data("banks").get(0), "BANKCODE"));
				return o;
			}
			for (JSONObject b : data("banks")) {
				if (acc.length() > 4 && acc.startsWith("99" + s(b, "BANKCODE").substring(0, 2))) {
					JSONObject o = ok();
					o.put("BANKNAME", s(b, "BRANCHNAME"));
					o.put("BANKCODE", s(b, "BANKCODE"));
					return o;
				}
			}
			return error("PEMB008", "无法识别该卡号所属银行");
		}
		case "PEMBVAIFWEB": {
			JSONObject card = account(s(req, "ACCNO"));
			if (card == null) {
				return error("PEMB007", "账户不存在");
			}
			if (!user.get("CTFNO").equals(s(req, "CTFNO"))) {
				return error("PEMB009", "证件号码与账户不符");
			}
			if (s(req, "TRANPWD").length() > 0 && !user.tranPwd.equals(session.decryptField(s(req, "TRANPWD")))) {
				return error("UU02001", "交易密码错误");
			}
			// a credit card is checked by its expiry (MMYY) and the 3 digits on its back
			if (s(req, "ICVV2").length() > 0 && (!s(card, "IVLDPRD").equals(session.decryptField(s(req, "IVLDPRD")))
					|| !s(card, "CVV2").equals(session.decryptField(s(req, "ICVV2"))))) {
				return error("PEMB010", "信用卡有效期或卡背面末三位有误");
			}
			return ok();
		}
		case "PEFACUIF": {
			if (!user.get("CSTNAME").equals(s(req, "RELCSTNAME"))) {
				return error("PEMB009", "户名与本人不符");
			}
			if (s(req, "RELACCNO").length() < 8) {
				return error("PEMB007", "卡号有误");
			}
			JSONObject card = new JSONObject();
			card.put("ACCNO", s(req, "RELACCNO"));
			linkedCards.add(card);
			JSONObject o = ok();
			o.put("ISACCORDANCE", "1");
			return o;
		}
		case "PEMBCCSL": {
			// the credit cards signed to mobile banking (the app's card pickers send an empty body)
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject a : where(data("accounts"), "ACCTYPE", "22")) {
				l.add(new JSONObject().put("ACCNO", s(a, "ACCNO")).put("ACCALIAS", s(a, "ACCALIAS"))
						.put("ACCNO_Show", mask(s(a, "ACCNO"))));
			}
			return listAnswer(l, req);
		}
		case "PEMBCCSG": {
			// credit card signed to mobile banking: 0 yes, 1 held at the bank but not signed, 2 none held
			JSONObject o = ok();
			o.put("RESULT", signState(true));
			return o;
		}
		case "PEMBUBTC": {
			// QRYTYPE 2: debit account signed to mobile banking (ACCRESULT as PEMBCCSG's RESULT)
			if (!"2".equals(s(req, "QRYTYPE"))) {
				return error("PEMB016", "查询类型有误");
			}
			JSONObject o = ok();
			o.put("ACCRESULT", signState(false));
			return o;
		}

		// calendar
		case "PEMBRLQY":
			return calendarYear(req);
		case "PEMBRLQM":
			return calendarMonth(req);
		case "PEMBRLQD":
			return calendarDay(req);
		case "PEMBADRE": {
			String date = day(s(req, "REMINDDATE"));
			if (date.length() != 8 || s(req, "REMINDTYPE").length() == 0) {
				return error("PEMB010", "提醒日期或类型有误");
			}
			JSONObject r = new JSONObject();
			String id = "R" + seq.getAndIncrement();
			r.put("ID", id);
			r.put("CURRDATE", date);
			r.put("REMINDFALG", "1");
			for (String k : new String[] { "REMINDTYPE", "REMINDNAME", "LINKNAME", "MONEY", "ISOPEN", "REMARK" }) {
				r.put(k, s(req, k));
			}
			reminders.add(r);
			JSONObject o = ok();
			o.put("ID", id);
			return o;
		}
		case "PEMBDERE": {
			String id = s(req, "ID");
			for (Iterator<JSONObject> it = reminders.iterator(); it.hasNext();) {
				if (s(it.next(), "ID").equals(id)) {
					it.remove();
					return ok();
				}
			}
			return error("PEMB011", "提醒不存在");
		}
		case "PEMBQUWX": {
			JSONObject o = ok();
			o.put("ISOPENWXBANK", StandInServer.setting("wxbank", "0"));
			return o;
		}

		// payees
		case "PETRRECQ": {
			String flag = s(req, "QUERYFLD");
			String name = s(req, "RECACCNAME");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : payees) {
				boolean self = "1".equals(s(p, "ISSELF"));
				if (("1".equals(flag) && !self) || ("2".equals(flag) && self) || !contains(s(p, "RECACCNAME"), name)) {
					continue;
				}
				JSONObject row = new JSONObject(p.toString());
				row.put("RECACCNO_Show", mask(s(p, "RECACCNO")));
				l.add(row);
			}
			return listAnswer(l, req);
		}
		case "PEMBPESA": {
			if (s(req, "RECACCNO").length() == 0 || s(req, "RECACCNAME").length() == 0) {
				return error("PEMB012", "收款人账号和户名不能为空");
			}
			JSONObject old = payee(s(req, "RECACCNO"));
			if (old != null) {
				mergePayee(old, req);
			} else {
				JSONObject p = new JSONObject();
				mergePayee(p, req);
				if (s(p, "ISSELF").length() == 0) {
					p.put("ISSELF", "0");
				}
				payees.add(p);
			}
			return ok();
		}
		case "PEMBPESM": {
			JSONObject old = payee(s(req, "RECACCNO"));
			if (old == null) {
				return error("PEMB013", "收款人不存在");
			}
			mergePayee(old, req);
			return ok();
		}
		case "PEMBPESD": {
			JSONObject old = payee(s(req, "RECACCNO"));
			if (old == null) {
				return error("PEMB013", "收款人不存在");
			}
			payees.remove(old);
			return ok();
		}
		case "PEABQRRV":
			return listAnswer(new ArrayList<JSONObject>(overseasPayees), req);
		case "PEABADRV": {
			if (s(req, "RECACCNO").length() == 0 || s(req, "RECNM").length() == 0) {
				return error("PEMB012", "收款人账号和名称不能为空");
			}
			if (overseasPayee(s(req, "RECACCNO")) != null) {
				return error("SSR0260", "该收款人已存在");
			}
			JSONObject p = new JSONObject();
			merge(p, req);
			p.remove("CSTNO");
			overseasPayees.add(p);
			return ok();
		}
		case "PEABMDRV": {
			JSONObject old = overseasPayee(s(req, "RECACCNO"));
			if (old == null) {
				return error("PEMB013", "收款人不存在");
			}
			merge(old, req);
			old.remove("CSTNO");
			return ok();
		}
		case "PEABDLRV": {
			// the app sends the payee to delete as userDataList [{RECACCNO}]
			JSONArray del = req.optJSONArray("userDataList");
			JSONObject old = overseasPayee(del != null && del.length() > 0 ? s(del.getJSONObject(0), "RECACCNO") : s(req, "RECACCNO"));
			if (old == null) {
				return error("PEMB013", "收款人不存在");
			}
			overseasPayees.remove(old);
			return ok();
		}
		case "PEABCNTQ": {
			String v = s(req, "RECVALUE").toLowerCase(Locale.ROOT);
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : data("countries")) {
				if (v.length() == 0 || s(c, "RECVALUE").toLowerCase(Locale.ROOT).startsWith(v)
						|| s(c, "RECPINYIN").startsWith(v) || s(c, "RECSHOWMSG").contains(v)) {
					l.add(c);
				}
			}
			return listAnswer(l, req);
		}

		// quick transfers the user saved, for the home screen's tiles (it shows those with HOMESHOW 1):
		// only those whose payee is still held
		case "PEMBQTTQ": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject q : data("quickTransfers")) {
				if (payee(s(q, "RECACCNO")) != null) {
					l.add(new JSONObject().put("QKTRANID", s(q, "QKTRANID")).put("TEMPALIAS", s(q, "TEMPALIAS")).put("HOMESHOW", s(q, "HOMESHOW")));
				}
			}
			return listAnswer(l, req);
		}
		case "PESMQKIF": {
			// the overseas ones, named by their payee, and the remitter they are sent as
			JSONArray l = new JSONArray();
			for (JSONObject q : data("overseasQuickTransfers")) {
				JSONObject p = overseasPayee(s(q, "REV_ACCNO"));
				if (p != null) {
					l.put(new JSONObject().put("PAY_ACCNO", s(q, "PAY_ACCNO")).put("REV_ACCNO", s(q, "REV_ACCNO"))
							.put("ACCOUNT_NAME_TIP", s(p, "RECNM")).put("HOMESHOW", s(q, "HOMESHOW")));
				}
			}
			JSONObject o = ok();
			o.put("quickOutTranList", l);
			o.put("PHONE", user.get("MOBILENO"));
			o.put("NAME", user.get("CSTNAME"));
			o.put("CSTNAME", user.get("CSTNAME"));
			o.put("CTFTYPE", user.get("CTFTYPE"));
			o.put("CTFNO", user.get("CTFNO"));
			o.put("CTFNO_Show", mask(user.get("CTFNO")));
			return o;
		}

		// transfers: options, banks, cities, branches
		case "PEMBTYQY":
		case "PEMBCBCQ": {
			JSONObject opt = data.getJSONObject("options");
			JSONObject o = ok();
			o.put("accountTypeList", opt.getJSONArray("accountTypeList"));
			o.put("protocolSTTList", opt.getJSONArray("protocolSTTList"));
			if ("PEMBCBCQ".equals(code)) {
				// the bank-transfer filter reads a query type as QUERYTYPE (two digits) and names it itself
				JSONArray types = new JSONArray();
				for (JSONObject t : list(opt.getJSONArray("queryTypeList"))) {
					types.put(new JSONObject().put("QUERYTYPE", (s(t, "CODE").length() == 1 ? "0" : "") + s(t, "CODE")));
				}
				o.put("queryTypeList", types);
			}
			return o;
		}
		case "PEMBDQCQ": {
			// the detail filter's channels, under the names its picker reads
			JSONArray channels = new JSONArray();
			for (JSONObject c : list(data.getJSONObject("options").getJSONArray("tranChanlList"))) {
				channels.put(new JSONObject().put("tranChanl", s(c, "CODE")).put("tranChanl_Show", s(c, "DISC")));
			}
			JSONObject o = ok();
			o.put("tranChanlList", channels);
			return o;
		}
		case "PEMBBTBQ":
			return listAnswer(data("banks"), req);
		case "PESMPROQ":
		case "PECPPROV": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : data("provinces")) {
				p.remove("cities");
				p.put("PROVINCE", s(p, "PRONAME"));
				l.add(p);
			}
			return listAnswer(l, req);
		}
		case "PEMBUDAC":
		case "PEMBPROQ":
		case "PESMCITQ":
		case "PETRCTQY":
		case "PECPCYQY":
		case "PEMBCDLQ": {
			String pro = s(req, "PROCODE").length() > 0 ? s(req, "PROCODE") : s(req, "RECPROVINCEID");
			String proName = s(req, "PROVINCE");
			// PEMBCDLQ looks a city up by its name (the province it lies in comes with it)
			String cityName = "PEMBCDLQ".equals(code) ? s(req, "CITYNAME") : "";
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : data("provinces")) {
				if ((pro.length() > 0 && !pro.equals(s(p, "PROCODE"))) || (proName.length() > 0 && !proName.equals(s(p, "PRONAME")))) {
					continue;
				}
				for (JSONObject c : list(p.getJSONArray("cities"))) {
					if (!contains(s(c, "CITYNAME"), cityName)) {
						continue;
					}
					c.put("CITYID", s(c, "CITYCODE"));
					c.put("cityNo", s(c, "CITYCODE"));
					c.put("cityNm", s(c, "CITYNAME"));
					c.put("AREANM", s(c, "CITYNAME"));
					c.put("AREANO", s(c, "CITYCODE"));
					c.put("BRANCHCODE", branchOfCity(s(c, "CITYCODE")));
					c.put("PROCODE", s(p, "PROCODE"));
					c.put("PRONAME", s(p, "PRONAME"));
					l.add(c);
				}
			}
			return listAnswer(l, req);
		}
		case "PETRBAQY":
		case "PEMBZFHQ":
		case "PECPBRQY": {
			String bankCode = s(req, "BANKCODE").length() > 0 ? s(req, "BANKCODE") : s(req, "RECBANK");
			String city = s(req, "CITYCODE").length() > 0 ? s(req, "CITYCODE") : s(req, "CITYID");
			String cityName = s(req, "CITYNAME");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject b : data("branches")) {
				if ((bankCode.length() > 0 && !bankCode.equals(s(b, "BANKCODE"))) || (city.length() > 0 && !city.equals(s(b, "CITYCODE")))
						|| !contains(s(b, "CITYNAME"), cityName)) {
					continue;
				}
				b.put("Branches", s(b, "BRANCHNAME"));
				// the receiving-branch fields of a transfer (Branches bean: tgname, tgfi, bankid, aecd)
				b.put("tgname", s(b, "BRANCHNAME"));
				b.put("tgfi", s(b, "BRANCHNO"));
				b.put("BRANCHCODE", s(b, "BRANCHNO"));
				b.put("bankid", s(b, "BANKCODE"));
				b.put("aecd", s(b, "CITYCODE"));
				l.add(b);
			}
			JSONObject o = listAnswer(l, req);
			o.put("FHINFO", array(l));
			return o;
		}
		case "PEODROQY":
			return nearbyBranches(req);
		case "PESMFHRK": {
			// the branches that have a feature package (bankdata branchFeatures), as gson reads them
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject f : data("branchFeatures")) {
				JSONObject b = new JSONObject();
				b.put("branchName", s(f, "branchName"));
				b.put("branchNo", s(f, "branchNo"));
				b.put("imageName", s(f, "imageName"));
				l.add(b);
			}
			JSONObject o = ok();
			o.put("FHINFO", array(l));
			return o;
		}

		// funds, wealth, gold, insurance
		case "PEMBFQCQ": {
			JSONObject o = ok();
			o.put("companyList", array(data("fundCompanies")));
			o.put("fundTypeList", array(data("fundTypes")));
			o.put("sortList", array(data("fundSorts")));
			o.put("openAccountFlag", linkedCards.isEmpty() && followedFunds.isEmpty() ? "0" : "1");
			return o;
		}
		case "PEMBFCPL": {
			Map<String, JSONObject> companies = new LinkedHashMap<String, JSONObject>();
			for (JSONObject f : data("funds")) {
				if (s(req, "QUERYTYPE").equals("1") && !followedFunds.contains(s(f, "PRDCODE"))) {
					continue;
				}
				JSONObject c = new JSONObject();
				c.put("taCode", s(f, "TACODE"));
				c.put("TASHORTNAME", s(f, "TASHORTNAME"));
				companies.put(s(f, "TACODE"), c);
			}
			return listAnswer(new ArrayList<JSONObject>(companies.values()), req);
		}
		case "PEFDPDGZ": {
			String fund = s(req, "FUNDCODE");
			if (where(data("funds"), "PRDCODE", fund).isEmpty() || fund.length() == 0) {
				return error("PEMB014", "基金不存在");
			}
			if ("0".equals(s(req, "VIEWFLAG"))) {
				followedFunds.remove(fund);
			} else {
				followedFunds.add(fund);
			}
			return ok();
		}
		case "PEMBFICQ": {
			// field names as InnvestmentQueryActivity reads them: type/type_Show, currType/currType_Show, ...
			JSONObject o = ok();
			JSONObject dict = data.getJSONObject("dictionaries");
			JSONArray types = new JSONArray();
			for (JSONObject t : list(dict.getJSONArray("PRDTYPE"))) {
				types.put(new JSONObject().put("type", s(t, "CODE")).put("type_Show", s(t, "DISC")));
			}
			o.put("typeList", types);
			JSONArray currs = new JSONArray();
			for (JSONObject c : list(dict.getJSONArray("CURRTYPE"))) {
				currs.put(new JSONObject().put("currType", s(c, "CODE")).put("currType_Show", s(c, "DISC")));
			}
			o.put("currTypeList", currs);
			JSONArray status = new JSONArray();
			status.put(new JSONObject().put("status", "0").put("status_Show", "在售"));
			status.put(new JSONObject().put("status", "1").put("status_Show", "停售"));
			o.put("statusList", status);
			Set<Integer> limits = new java.util.TreeSet<Integer>();
			for (JSONObject p : data("products")) {
				limits.add(Integer.valueOf(s(p, "PRDDEADLINE")));
			}
			JSONArray tl = new JSONArray();
			for (Integer d : limits) {
				tl.put(new JSONObject().put("timeLimit", String.valueOf(d)).put("timeLimit_Show", d + "天"));
			}
			o.put("timeLimitList", tl);
			return o;
		}
		case "PECPQPST": {
			List<JSONObject> l = data("products");
			// "2" (the voice grammar's request) asks for every product
			if (s(req, "isRecommend").length() > 0 && !"2".equals(s(req, "isRecommend"))) {
				l = where(l, "isRecommend", s(req, "isRecommend"));
			}
			l = where(l, "AREANO", s(req, "AREANO"));
			l = where(l, "PRODUCTRISK", s(req, "PRODUCTRISK"));
			l = where(l, "PRDSTT", s(req, "PRDSTT"));
			return listAnswer(l, req);
		}
		case "PECPQSTD": {
			List<JSONObject> l = where(where(data("products"), "AREANO", s(req, "AREANO")), "PRDCODE", s(req, "PRDCODE"));
			return listAnswer(l, req);
		}
		case "PEFPBQYA": {
			Map<String, JSONObject> areas = new LinkedHashMap<String, JSONObject>();
			for (JSONObject p : data("products")) {
				areas.put(s(p, "AREANO"), new JSONObject().put("AREANO", s(p, "AREANO")).put("AREANAME", s(p, "AREANAME")));
			}
			return listAnswer(new ArrayList<JSONObject>(areas.values()), req);
		}
		case "PEDFEXQY": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			Set<String> types = new java.util.TreeSet<String>();
			for (JSONObject p : data("products")) {
				types.add(s(p, "PRDTYPE"));
			}
			if (!followedFunds.isEmpty()) {
				types.add("F");
			}
			for (String t : types) {
				l.add(new JSONObject().put("PRODUCTTYPE", t));
			}
			return listAnswer(l, req);
		}
		case "PEISCOMQ": {
			// the insurance companies of the products (InsuranceProductQueryResultActivity lists CMPCODE/CMPNAME)
			List<JSONObject> l = data("insurance");
			l = where(l, "COMPANY", s(req, "COMPANY"));
			l = where(l, "PRODUCTRISK", s(req, "PRODUCTRISK"));
			Map<String, JSONObject> companies = new LinkedHashMap<String, JSONObject>();
			for (JSONObject p : l) {
				companies.put(s(p, "CMPCODE"), new JSONObject().put("CMPCODE", s(p, "CMPCODE")).put("CMPNAME", s(p, "COMPANY")));
			}
			return listAnswer(new ArrayList<JSONObject>(companies.values()), req);
		}
		case "PENMCPIQ":
			return listAnswer(data("goldEntities"), req);
		case "PENMDCIQ": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject b : where(data("branches"), "BANKCODE", "999")) {
				l.add(new JSONObject().put("SUBBANKNO", s(b, "BRANCHNO")).put("SUBBANKNM", s(b, "BRANCHNAME")));
			}
			return listAnswer(l, req);
		}

		// notices
		case "PEDBMLIQ": {
			String status = s(req, "YXSTATUSCON");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject n : notices) {
				if ("5".equals(s(n, "YXSTATUS")) || (status.length() > 0 && !"0".equals(status) && !status.equals(s(n, "YXSTATUS")))) {
					continue;
				}
				l.add(new JSONObject(n.toString()));
			}
			JSONObject o = listAnswer(l, req);
			o.put("YXCOUNT", String.valueOf(l.size()));
			return o;
		}
		case "PEDBMDEQ": {
			JSONObject n = notice(s(req, "YXPHASEID"));
			if (n == null || "5".equals(s(n, "YXSTATUS"))) {
				return error("PEMB015", "该通知不存在或已删除");
			}
			JSONObject o = ok();
			for (Iterator<String> it = n.keys(); it.hasNext();) {
				String k = it.next();
				o.put(k, n.get(k));
			}
			// the products the notice promotes, typed with the notice's business-type code (9244000014 funds ...)
			List<JSONObject> related = new ArrayList<JSONObject>();
			if ("9244000014".equals(s(n, "YXTYPE"))) {
				for (JSONObject f : data("funds")) {
					related.add(new JSONObject().put("PRODUCTTYPE", s(n, "YXTYPE")).put("PRODUCTNAME", s(f, "PRDNAME")).put("PRODUCTCODE", s(f, "PRDCODE")));
				}
			} else if ("9244000006".equals(s(n, "YXTYPE")) || "9244000013".equals(s(n, "YXTYPE"))) {
				for (JSONObject p : data("products")) {
					related.add(new JSONObject().put("PRODUCTTYPE", s(n, "YXTYPE")).put("PRODUCTNAME", s(p, "PRDNAME")).put("PRODUCTCODE", s(p, "PRDCODE")));
				}
			}
			o.put("resultList", array(related));
			return o;
		}
		case "PEDBMRCB": {
			JSONArray changes = req.optJSONArray("list");
			if (changes == null || changes.length() == 0) {
				return error("PEMB016", "缺少通知状态");
			}
			for (int i = 0; i < changes.length(); i++) {
				JSONObject c = changes.getJSONObject(i);
				if (notice(s(c, "YXPHASEID")) == null || s(c, "YXSTATUS").length() == 0) {
					return error("PEMB015", "该通知不存在或已删除");
				}
			}
			for (int i = 0; i < changes.length(); i++) {
				JSONObject c = changes.getJSONObject(i);
				notice(s(c, "YXPHASEID")).put("YXSTATUS", s(c, "YXSTATUS"));
			}
			return ok();
		}
		// e-account opening: identity check with the ID-card photos, card-issuing city, occupations
		case "PECPAUCF": {
			for (String img : new String[] { "IMGINF1", "IMGINF2" }) {
				byte[] jpeg;
				try {
					jpeg = java.util.Base64.getMimeDecoder().decode(s(req, img));
				} catch (IllegalArgumentException e) {
					jpeg = new byte[0];
				}
				if (jpeg.length < 4 || (jpeg[0] & 0xff) != 0xFF || (jpeg[1] & 0xff) != 0xD8) {
					return error("PECP001", "身份证照片缺失或无法识别");
				}
			}
			String end = day(s(req, "CTFENDDATE"));
			if (end.length() > 0 && end.compareTo(today()) < 0) {
				return error("PECP002", "身份证已过期");
			}
			JSONObject o = ok();
			o.put("CTFAUTHSTT", "1");
			return o;
		}
		case "PECPCFOG": {
			String name = s(req, "CTFORGARNM");
			if (name.length() == 0) {
				return error("PEMB016", "请输入城市名称");
			}
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : data("provinces")) {
				for (JSONObject c : list(p.getJSONArray("cities"))) {
					if (contains(s(p, "PRONAME") + s(c, "CITYNAME"), name)) {
						l.add(new JSONObject().put("CTFORGARCD", s(c, "CITYCODE")).put("CTFORGARNM", s(p, "PRONAME") + s(c, "CITYNAME")));
					}
				}
			}
			return listAnswer(l, req);
		}
		case "PECPCRQY": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : list(data.getJSONObject("dictionaries").optJSONArray("CAREERTYPE"))) {
				l.add(new JSONObject().put("CAREERTYPE", s(c, "CODE")).put("CAREERNAME", s(c, "DISC")));
			}
			return listAnswer(l, req);
		}
		case "PECITRCL": {
			if (s(req, "AUTHSPONSOR").length() == 0) {
				return error("PEMB016", "缺少授权方");
			}
			return ok();
		}
		case "PEMBNRED": {
			JSONObject o = ok();
			o.put("NOTREADCOUNT", String.valueOf(where(notices, "YXSTATUS", "1").size()));
			return o;
		}
		case "PEMBUPRF": {
			for (JSONObject n : notices) {
				if ("1".equals(s(n, "YXSTATUS"))) {
					n.put("YXSTATUS", "2");
				}
			}
			return ok();
		}

		// ads, feedback, QR
		case "PEPTMHLQ": {
			List<JSONObject> l = where(where(data("ads"), "SEAT", s(req, "SEAT")), "TYPE", s(req, "TYPE"));
			int count = l.size();
			try {
				count = Integer.parseInt(s(req, "COUNT"));
			} catch (NumberFormatException e) {
			}
			JSONObject o = ok();
			o.put("DETAILPATH", adPath());
			o.put("resultList", array(l.subList(0, Math.min(count, l.size()))));
			o.put("TOTALNUM", String.valueOf(l.size()));
			return o;
		}
		case "PEPTMESI": {
			List<JSONObject> l = where(data("ads"), "ID", s(req, "ID"));
			if (s(req, "ID").length() == 0 || l.isEmpty()) {
				return error("PEMB017", "广告不存在");
			}
			JSONObject o = ok();
			JSONObject ad = l.get(0);
			for (Iterator<String> it = ad.keys(); it.hasNext();) {
				String k = it.next();
				o.put(k, ad.get(k));
			}
			o.put("DETAILPATH", adPath());
			return o;
		}
		case "PESVLFQT": {
			if (s(req, "QUESTIONINF").length() == 0) {
				return error("PEMB018", "请填写反馈内容");
			}
			feedback.add(req);
			JSONObject o = ok();
			o.put("FEEDBACKNO", "FB" + seq.getAndIncrement());
			return o;
		}
		case "PENFQRQN":
			return qrLogin(req);
		case "PENFNSIQ": {
			// smart-investment signings (bankdata smartInvestment: SIGNTYPE 1 cash, 2 fund) and those of the asked type
			List<JSONObject> all = data("smartInvestment");
			JSONObject o = ok();
			o.put("QRYFLAG", "0");
			o.put("CAHMNGCOT", String.valueOf(where(all, "SIGNTYPE", "1").size()));
			o.put("FUDMNGCOT", String.valueOf(where(all, "SIGNTYPE", "2").size()));
			o.put("resultList", array(where(all, "SIGNTYPE", s(req, "SIGNTYPE"))));
			return o;
		}

		default:
			return error(UNKNOWN, "no stub for " + code);
		}
	}

	// ------------------------------------------------------------------------------------------------

	private JSONObject login(StandInServer.Session session, JSONObject req, StandInServer.Reply reply) throws Exception {
		String id = s(req, "USERID");
		String today = today();
		if (!today.equals(user.failDay)) {
			user.failDay = today;
			user.loginFails = 0;
		}
		boolean known = id.equals(user.userId) || id.equals(user.get("MOBILENO"));
		if (known && user.loginFails >= MAX_LOGIN_FAILS) {
			return error("MBSM042", "登录密码当日连续输错" + MAX_LOGIN_FAILS + "次，用户已被锁定");
		}
		if (known && user.loginFails > 0 && session.captcha != null
				&& !session.captcha.equalsIgnoreCase(s(req, "checkCode"))) {
			session.captcha = null;
			return error("MBVL001", "图形验证码错误");
		}
		String pwd = session.decryptField(s(req, "LGNPWD"));
		if (!known || pwd == null || !pwd.equals(user.password)) {
			if (known) {
				user.loginFails++;
			}
			JSONObject o = error("PEMB151", "用户名或密码错误");
			o.put("FAILEDLGNNM", String.valueOf(known ? user.loginFails : 1));
			return o;
		}
		user.loginFails = 0;
		session.captcha = null;
		// one login at a time: a login from another session ends the one before
		if (loginSession != null && loginSession != session && loginSession.loggedIn) {
			loginSession.loggedIn = false;
			kickedOut.add(loginSession);
		}
		loginSession = session;
		kickedOut.remove(session);
		session.loggedIn = true;
		reply.headers.put("sessionState", "100");

		JSONObject o = ok();
		o.put("USERID", user.userId);
		o.put("CSTNO", user.get("CSTNO"));
		o.put("CSTNAME", user.get("CSTNAME"));
		o.put("CTFTYPE", user.get("CTFTYPE"));
		o.put("CTFNO", user.get("CTFNO"));
		o.put("MOBPHNO", user.get("MOBILENO"));
		o.put("MOBILENO", user.get("MOBILENO"));
		o.put("MOBILEHIDE", user.get("MOBILEHIDE"));
		o.put("MOBILEFLAG", user.get("MOBILENO").length() > 0 ? "1" : "0");
		o.put("EMAILFLAG", user.get("EMAIL").length() > 0 ? "1" : "0");
		o.put("EMAILHIDE", user.get("EMAILHIDE"));
		o.put("BRANCHCODE", user.get("BRANCHCODE"));
		o.put("LASTLOGINTIME", user.lastLoginTime);
		o.put("LASTLOGINMAC", user.lastLoginMac);
		o.put("HIDETRANSPWD", "0");
		o.put("REMEMBERFLAG", "0");
		o.put("ANSWERFLAG", answers.isEmpty() ? "F" : "T");
		o.put("TODAYFAILANSWERNO", String.valueOf(user.gestureFails));
		o.put("FAILEDLGNNM", "0");
		o.put("BOUNDNUM", String.valueOf(boundDevices.size()));
		o.put("BINDDEVICESTATUS", boundDevices.contains(s(req, "MAC")) ? "1" : "0");
		o.put("GESTUREFLG", user.gesture.length() > 0 ? "1" : "0");
		// the user's set-up state that routes the login (first login, password state, channel); a
		// setting login.<FIELD> or the user's own field, else the state of a set-up user
		o.put("FSTLGFLAG", StandInServer.setting("login.FSTLGFLAG", user.info.optString("FSTLGFLAG", "1")));
		o.put("CURRENTSTT", StandInServer.setting("login.CURRENTSTT", user.get("CURRENTSTT")));
		o.put("ALTERPWDTYPE", StandInServer.setting("login.ALTERPWDTYPE", user.get("ALTERPWDTYPE")));
		o.put("REGISTERCHAL", StandInServer.setting("login.REGISTERCHAL", user.get("REGISTERCHAL")));
		o.put("PWFLAG", StandInServer.setting("login.PWFLAG", user.info.optString("PWFLAG", "1")));
		o.put("ACCTYPE", StandInServer.setting("login.ACCTYPE", user.get("ACCTYPE")));
		// the card the user registered with (the first-login identity check asks for it): the first
		// credit card for types 22/23, else the default debit account
		boolean credit = "22".equals(o.getString("ACCTYPE")) || "23".equals(o.getString("ACCTYPE"));
		for (JSONObject a : data("accounts")) {
			if (!o.has("ACCNO") && (credit ? "22".equals(s(a, "ACCTYPE")) : "1".equals(s(a, "DEFACCNO")))) {
				o.put("ACCNO", s(a, "ACCNO"));
				o.put("BANKNO", s(a, "BRANCHNO"));
			}
		}
		// the security questions the user has answered (the catalog's texts)
		JSONArray set = new JSONArray();
		for (JSONObject q : data("questions")) {
			if (answers.containsKey(s(q, "QUESTIONID"))) {
				q.remove("ANSWER");
				set.put(q);
			}
		}
		o.put("priQueList", set);
		o.put("ATTACKFLAG", StandInServer.setting("login.ATTACKFLAG", ""));
		o.put("BSNRSN", StandInServer.setting("login.BSNRSN", ""));
		o.put("MDPWDFLG", today().compareTo(user.pwdRemindFrom) < 0 ? "N" : StandInServer.setting("login.MDPWDFLG", "0"));
		o.put("LGNRSN", "");
		o.put("PRICRLINF", "0");
		o.put("NODENO", user.get("NODENO"));
		if (user.get("NODENO").length() > 0) {
			o.put("JBRQ", user.get("JBRQ"));
			o.put("HTMRQ", user.get("HTMRQ"));
		}
		o.put("NOTREADCOUNT", String.valueOf(where(notices, "YXSTATUS", "1").size()));
		// the customer's level (pages ask for it through financialAuthority) and the ads the pages show
		// after the login (kept by the client, read back through getAdvertJson)
		o.put("OPENLEVEL", StandInServer.setting("login.OPENLEVEL", user.get("OPENLEVEL")));
		JSONObject ads = new JSONObject();
		ads.put("DETAILPATH", adPath());
		List<JSONObject> adList = data("ads");
		ads.put("resultList", array(adList));
		ads.put("TOTALNUM", String.valueOf(adList.size()));
		o.put("Adresult", ads);
		user.lastLoginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
		user.lastLoginMac = s(req, "MAC");
		user.pushClientId = s(req, "MACHINE");
		return o;
	}

	private JSONObject changePassword(StandInServer.Session session, JSONObject req, boolean needOld) throws Exception {
		if (needOld || s(req, "OLDLGNPWD").length() > 0) {
			String old = session.decryptField(s(req, "OLDLGNPWD"));
			if (old == null || !old.equals(user.password)) {
				return error("UU02024", "原登录密码错误");
			}
		}
		String neu = session.decryptField(s(req, "NEWLGNPWD"));
		if (neu == null || neu.length() < 6) {
			return error("PEMB019", "新密码不符合要求");
		}
		user.password = neu;
		return ok();
	}

	/**
	 * A change with the current password: a wrong one is answered CHECKPWDFLAG F with the day's
	 * failures (they count towards the login lock), a right one changes it (T).
	 */
	private JSONObject checkedChange(StandInServer.Session session, JSONObject req) throws Exception {
		String old = session.decryptField(s(req, "OLDLGNPWD"));
		if (old == null || !old.equals(user.password)) {
			user.loginFails++;
			JSONObject o = ok();
			o.put("CHECKPWDFLAG", "F");
			o.put("FAILEDLGNNM", String.valueOf(user.loginFails));
			return o;
		}
		JSONObject o = changePassword(session, req, false);
		if (OK.equals(o.optString("RETCODE"))) {
			user.loginFails = 0;
			o.put("CHECKPWDFLAG", "T");
			o.put("FAILEDLGNNM", "0");
		}
		return o;
	}

	private boolean otpMatches(StandInServer.Session session, JSONObject req) {
		String sent = s(req, "PWDSTR");
		if (sent.length() == 0) {
			return false;
		}
		String plain = session.decryptField(sent);
		String id = s(req, "PWDID");
		for (Map.Entry<String, String> e : session.otps.entrySet()) {
			if ("last".equals(e.getKey()) || (id.length() > 0 && !id.equals(e.getKey()))) {
				continue;
			}
			if (e.getValue().equals(sent) || e.getValue().equals(plain)) {
				return true;
			}
		}
		return false;
	}

	private JSONObject version(StandInServer.Session session, String prefix) throws Exception {
		JSONObject o = ok();
		String own = session.clientVersion.length() > 0 ? session.clientVersion : "1.0.0";
		o.put("VERSION", StandInServer.setting(prefix + ".version", own));
		o.put("OLDVERSION", StandInServer.setting(prefix + ".forceVersion", "0.0.0"));
		o.put("TERMINAL", "android");
		o.put("TIP", StandInServer.setting(prefix + ".tip", ""));
		o.put("DNLDOWNLOADURL", StandInServer.setting(prefix + ".url", ""));
		if ("update".equals(prefix)) {
			o.put("ISTRACKERCHECK", StandInServer.setting("tracker.check", "0"));
		}
		return o;
	}

	private JSONObject assets() throws Exception {
		JSONObject base = data.getJSONObject("assets");
		double current = 0;
		double credit = 0;
		for (JSONObject a : data("accounts")) {
			double bal = amount(s(a, "BALANCE"));
			if ("22".equals(s(a, "ACCTYPE"))) {
				credit += Math.max(0, -bal);
			} else {
				current += bal;
			}
		}
		double fixed = amount(base.optString("TOTALFIXAMT"));
		double fund = amount(base.optString("TOTALFUNDAMT"));
		double gold = amount(base.optString("TOTALGOLDAMT"));
		double si = amount(base.optString("TOTALSIAMT"));
		double sal = amount(base.optString("TOTALSALBLN"));
		double loan = amount(base.optString("TOTALLOANAMT"));
		double assets = current + fixed + fund + gold + si + sal;
		double liability = credit + loan;
		JSONObject o = ok();
		for (Iterator<String> it = base.keys(); it.hasNext();) {
			String k = it.next();
			o.put(k, base.get(k));
		}
		o.put("TOTALCURAMT", money(current));
		o.put("RMBCRDAMT", money(credit));
		o.put("SUBASSETS", money(assets));
		o.put("SUBLIABILITY", money(liability));
		o.put("NA", money(assets - liability));
		// each kind's share of its side, as the asset pie shows it ("12.34%")
		o.put("TOTALCURAMTPER", percent(current, assets) + "%");
		o.put("TOTALFIXAMTPER", percent(fixed, assets) + "%");
		o.put("TOTALFUNDAMTPER", percent(fund, assets) + "%");
		o.put("TOTALGOLDAMTPER", percent(gold, assets) + "%");
		o.put("TOTALSTOREAMTPER", percent(amount(base.optString("INTINCAMT02")), assets) + "%");
		o.put("RMBCRDAMTPER", percent(credit, liability) + "%");
		o.put("USDCRDAMTPER", percent(amount(base.optString("USDCRDAMT")), liability) + "%");
		o.put("HKDCRDAMTPER", percent(amount(base.optString("HKDCRDAMT")), liability) + "%");
		o.put("EURCRDAMTPER", percent(amount(base.optString("EURCRDAMT")), liability) + "%");
		o.put("TOTALLOANAMTPER", percent(loan, liability) + "%");
		return o;
	}

	/** "0" a card of the kind is signed to mobile banking, "1" only unsigned ones are held (unsignedCards), "2" none */
	private String signState(boolean credit) throws JSONException {
		String[] sources = { "accounts", "unsignedCards" };
		for (int i = 0; i < sources.length; i++) {
			for (JSONObject a : data(sources[i])) {
				if ("22".equals(s(a, "ACCTYPE")) == credit) {
					return String.valueOf(i);
				}
			}
		}
		return "2";
	}

	static String percent(double part, double whole) {
		return whole <= 0 ? "0.00" : money(part * 100 / whole);
	}

	static boolean inRange(String date, String from, String to) {
		return (from.length() == 0 || date.compareTo(from) >= 0) && (to.length() == 0 || date.compareTo(to) <= 0);
	}

	private JSONObject calendarYear(JSONObject req) throws Exception {
		String from = day(s(req, "STARTDATE"));
		String to = day(s(req, "ENDDATE"));
		if (from.length() < 6 || to.length() < 6) {
			return error("PEMB020", "查询日期有误");
		}
		from = from.substring(0, 6);
		to = to.substring(0, 6);
		Map<String, double[]> months = new java.util.TreeMap<String, double[]>();
		for (JSONObject t : data("transactions")) {
			String m = s(t, "TRANDATE").substring(0, 6);
			if (inRange(m, from, to)) {
				double[] v = months.containsKey(m) ? months.get(m) : new double[2];
				v["C".equals(s(t, "CTFLAG")) ? 0 : 1] += amount(s(t, "TRANAMT"));
				months.put(m, v);
			}
		}
		// every month of the range has its cell in the year view (a month without entries sums to 0.00)
		for (int y = Integer.parseInt(from.substring(0, 4)), m = Integer.parseInt(from.substring(4)); String.format("%04d%02d", y, m).compareTo(to) <= 0; y += m / 12, m = m % 12 + 1) {
			String ym = String.format("%04d%02d", y, m);
			if (!months.containsKey(ym)) {
				months.put(ym, new double[2]);
			}
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Map.Entry<String, double[]> e : months.entrySet()) {
			l.add(new JSONObject().put("CURRDATE", e.getKey()).put("INCOMEAMT", money(e.getValue()[0])).put("OUTLAYAMT", money(e.getValue()[1])));
		}
		return listAnswer(l, req);
	}

	private JSONObject calendarMonth(JSONObject req) throws Exception {
		String from = day(s(req, "STARTDATE"));
		String to = day(s(req, "ENDDATE"));
		if (from.length() != 8 || to.length() != 8) {
			return error("PEMB020", "查询日期有误");
		}
		Map<String, double[]> days = new java.util.TreeMap<String, double[]>();
		double in = 0;
		double out = 0;
		// ENTRANCEFALG 2: the reminder list (reminders only); FILTERFALG 1: investment reminders, 2: the user's own
		boolean list = "2".equals(s(req, "ENTRANCEFALG"));
		String filter = s(req, "FILTERFALG");
		for (JSONObject t : data("transactions")) {
			String d = s(t, "TRANDATE");
			if (!list && inRange(d, from, to)) {
				double[] v = days.containsKey(d) ? days.get(d) : new double[2];
				boolean credit = "C".equals(s(t, "CTFLAG"));
				v[credit ? 0 : 1] += amount(s(t, "TRANAMT"));
				if (credit) {
					in += amount(s(t, "TRANAMT"));
				} else {
					out += amount(s(t, "TRANAMT"));
				}
				days.put(d, v);
			}
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Map.Entry<String, double[]> e : days.entrySet()) {
			l.add(new JSONObject().put("CURRDATE", e.getKey()).put("INCOMEAMT", money(e.getValue()[0]))
					.put("OUTLAYAMT", money(e.getValue()[1])).put("REMINDFALG", "0").put("REMINDTYPE", "00"));
		}
		for (JSONObject r : reminders) {
			boolean own = java.util.Arrays.asList("01", "02", "03").contains(s(r, "REMINDTYPE"));
			if (inRange(s(r, "CURRDATE"), from, to) && !("1".equals(filter) && own) && !("2".equals(filter) && !own)) {
				JSONObject row = new JSONObject(r.toString());
				row.put("INCOMEAMT", "0.00");
				row.put("OUTLAYAMT", "0.00");
				l.add(row);
			}
		}
		JSONObject o = listAnswer(l, req);
		o.put("INCOMEAMT", money(in));
		o.put("OUTLAYAMT", money(out));
		return o;
	}

	private JSONObject calendarDay(JSONObject req) throws Exception {
		String from = day(s(req, "STARTDATE"));
		String to = day(s(req, "ENDDATE"));
		if (from.length() != 8 || to.length() != 8) {
			return error("PEMB020", "查询日期有误");
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject t : data("transactions")) {
			if (inRange(s(t, "TRANDATE"), from, to)) {
				t.put("ACCNO_Show", mask(s(t, "ACCNO")));
				t.put("OTHERACCNO_Show", mask(s(t, "OTHERACCNO")));
				// debit/credit flag: the day view keeps only rows that have one
				t.put("LOANFLAG", s(t, "CTFLAG"));
				l.add(t);
			}
		}
		if ("D".equals(s(req, "TRANORDER"))) {
			java.util.Collections.reverse(l);
		}
		for (JSONObject r : reminders) {
			if (inRange(s(r, "CURRDATE"), from, to)) {
				JSONObject row = new JSONObject(r.toString());
				row.put("TRANDATE", s(r, "CURRDATE"));
				row.put("TRANAMT", s(r, "MONEY"));
				row.put("OTHERACCNAME", s(r, "LINKNAME"));
				row.put("MEMO", s(r, "REMARK"));
				l.add(row);
			}
		}
		return listAnswer(l, req);
	}

	private JSONObject nearbyBranches(JSONObject req) throws Exception {
		double lat = amount(s(req, "CPLAT"));
		double lng = amount(s(req, "CPLNG"));
		double scope = s(req, "QUERYSCOPE").length() > 0 ? amount(s(req, "QUERYSCOPE")) : 0;
		String keyword = s(req, "KEYWORD");
		String type = s(req, "QUERYTYPE");
		List<JSONObject> l = new ArrayList<JSONObject>();
		List<JSONObject> nodes = where(data("branches"), "BANKCODE", "999");
		if ("2".equals(type)) {
			// self-service points (bankdata selfServiceNodes: ATMs away from a branch) are listed with the ATMs only
			nodes.addAll(data("selfServiceNodes"));
		}
		for (JSONObject b : nodes) {
			double d = distance(lat, lng, amount(s(b, "BRANCHLAT")), amount(s(b, "BRANCHLNG")));
			if ((scope > 0 && d > scope) || !(contains(s(b, "BRANCHNAME"), keyword) || contains(s(b, "BRANCHADD"), keyword))
					|| ("2".equals(type) && s(b, "ATMTYPES").length() == 0)) {
				continue;
			}
			b.put("DISTANCE", String.valueOf(Math.round(d)));
			b.put("BRANCHADS", s(b, "BRANCHADD"));
			l.add(b);
		}
		java.util.Collections.sort(l, new java.util.Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(Long.parseLong(s(a, "DISTANCE")), Long.parseLong(s(b, "DISTANCE")));
			}
		});
		return listAnswer(l, req);
	}

	/** Great-circle distance in metres */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private JSONObject qrLogin(JSONObject req) throws Exception {
		String qr = s(req, "QRCODE");
		if (qr.length() == 0) {
			return error("PEMB021", "二维码无效");
		}
		String status = qrCodes.get(qr);
		String flag = s(req, "QRUPDATEFLAG");
		if (status == null) {
			status = "0";
		}
		if ("2".equals(status) || "3".equals(status)) {
			return error("PEMB022", "二维码已失效");
		}
		if (flag.length() == 0) {
			status = "1";
		} else if ("0".equals(flag)) {
			status = "2";
		} else if ("1".equals(flag)) {
			status = "3";
		} else {
			return error("PEMB021", "二维码操作有误");
		}
		qrCodes.put(qr, status);
		JSONObject o = ok();
		o.put("CSTNO", user.get("CSTNO"));
		o.put("QRCODE", qr);
		o.put("QRSTATUS", status);
		o.put("RETURL", "");
		return o;
	}

	private JSONObject account(String accNo) throws JSONException {
		for (JSONObject a : data("accounts")) {
			if (s(a, "ACCNO").equals(accNo)) {
				return a;
			}
		}
		return null;
	}

	private String branchOfCity(String cityCode) throws JSONException {
		for (JSONObject b : data("branches")) {
			if (cityCode.equals(s(b, "CITYCODE")) && "999".equals(s(b, "BANKCODE"))) {
				return s(b, "BRANCHNO");
			}
		}
		return "";
	}

	private JSONObject payee(String accNo) {
		for (JSONObject p : payees) {
			if (s(p, "RECACCNO").equals(accNo)) {
				return p;
			}
		}
		return null;
	}

	private JSONObject overseasPayee(String accNo) {
		for (JSONObject p : overseasPayees) {
			if (s(p, "RECACCNO").equals(accNo)) {
				return p;
			}
		}
		return null;
	}

	private JSONObject notice(String id) {
		for (JSONObject n : notices) {
			if (s(n, "YXPHASEID").equals(id)) {
				return n;
			}
		}
		return null;
	}

	/**
	 * A payee saved from the app: its phone comes as RECACCPH and is listed as ACCPHONE; an edited
	 * account number comes as RECACCNOEDIT and replaces RECACCNO.
	 */
	static void mergePayee(JSONObject payee, JSONObject req) throws JSONException {
		merge(payee, req);
		if (req.has("RECACCPH")) {
			payee.put("ACCPHONE", s(req, "RECACCPH"));
		}
		String edited = s(payee, "RECACCNOEDIT");
		payee.remove("RECACCNOEDIT");
		if (edited.length() > 0) {
			payee.put("RECACCNO", edited);
		}
		payee.remove("RECACCNO_Show");
	}

	/** Copies the request's string fields onto a record (keeps the record's other fields) */
	static void merge(JSONObject target, JSONObject req) throws JSONException {
		for (Iterator<String> it = req.keys(); it.hasNext();) {
			String k = it.next();
			Object v = req.get(k);
			if (k.length() > 0 && !(v instanceof JSONObject) && !(v instanceof JSONArray) && !"MAC".equals(k)
					&& !"TERMTYPE".equals(k) && !"CHANNEL".equals(k) && !"CHANL".equals(k)) {
				target.put(k, String.valueOf(v));
			}
		}
	}
}
