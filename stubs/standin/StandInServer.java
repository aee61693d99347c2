/*
 * Stand-in for the bank's mobile-banking server (the back end behind url_base/url_data and the tracker
 * upload addresses in res/raw/cbframework_config). The real server can't be had, so this plain loopback
 * server takes its place for tests and local runs: it speaks the client's envelope and session (handshake,
 * Service-Number, sessionState, the JSESSIONID cookie), checks passwords by decrypting them as the secure
 * keyboard encrypts them, and answers each request code from its own invented data (bankdata.json) and
 * from what earlier requests changed (see Bank). Plain http on 127.0.0.1 only.
 */
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * The stand-in server: transport, envelope and session. Business answers come from {@link Bank}.
 * <p>API: {@link #start()} (port from the setting "port", default 18080; 0 = a free port), {@link #start(int)},
 * {@link #stop()}, {@link #getPort()}, {@link #bank()}, {@link #trackerUploads()}, and {@link #SETTINGS}
 * (or system properties "standin.&lt;key&gt;") for: port, sessionTimeoutSeconds, update.version,
 * update.forceVersion, update.url, update.tip, tracker.check, hce.version, hce.forceVersion, hce.url,
 * whitelist, whitelist.devices, menu.file, wxbank, today (yyyyMMdd), datafile, questions.set (false: the user has
 * no security question yet).</p>
 */
public final class StandInServer {

	public static final int DEFAULT_PORT = 18080;

	/** Cookie and context path the client expects (url_base = http://127.0.0.1:PORT/mbank/) */
	static final String COOKIE_NAME = "JSESSIONID";
	static final String BASE = "/mbank/";
	static final String MENU_PATH = "menu/allmenu1.xml";

	/** Settings tests can change at run time; a key not here falls back to system property "standin."+key */
	public static final Map<String, String> SETTINGS = new ConcurrentHashMap<String, String>();

	private static HttpServer server;
	private static Bank bank;
	private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<String, Session>();
	private static final List<TrackerUpload> UPLOADS = Collections.synchronizedList(new ArrayList<TrackerUpload>());
	private static final SecureRandom RANDOM = new SecureRandom();

	private StandInServer() {
	}

	public static synchronized int start() throws IOException {
		return start(Integer.parseInt(setting("port", String.valueOf(DEFAULT_PORT))));
	}

	public static synchronized int start(int port) throws IOException {
		if (server != null) {
			return getPort();
		}
		System.setProperty("java.awt.headless", "true");
		bank = Bank.load();
		SESSIONS.clear();
		UPLOADS.clear();
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.createContext("/", new Dispatcher());
		s.setExecutor(Executors.newFixedThreadPool(4));
		s.start();
		server = s;
		log("listening on http://127.0.0.1:" + getPort() + BASE);
		return getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			log("stopped");
		}
	}

	public static synchronized boolean isRunning() {
		return server != null;
	}

	public static synchronized int getPort() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	/** The in-memory bank (its user, payees, reminders ... as changed by requests so far) */
	public static synchronized Bank bank() {
		return bank;
	}

	/** Tracker uploads as they arrived (path, headers, raw body), oldest first */
	public static List<TrackerUpload> trackerUploads() {
		synchronized (UPLOADS) {
			return new ArrayList<TrackerUpload>(UPLOADS);
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length > 0) {
			SETTINGS.put("port", args[0]);
		}
		start();
		Bank.User u = bank().user();
		log("user id " + u.userId + ", password " + u.password + "; Ctrl-C stops");
		Thread.currentThread().join();
	}

	static String setting(String key, String def) {
		String v = SETTINGS.get(key);
		if (v == null) {
			v = System.getProperty("standin." + key);
		}
		return v == null ? def : v;
	}

	static void log(String msg) {
		System.out.println("[standin] " + msg);
	}

	// ------------------------------------------------------------------------------------------------
	// session

	/** One client session, created by the handshake and named by its cookie */
	public static final class Session {
		final String cookie;
		final String serviceNumber;
		final String clientNonce;
		final String sessionCode;
		final String clientVersion;
		volatile boolean loggedIn;
		volatile long lastAccess = System.currentTimeMillis();
		volatile String captcha;
		final Map<String, String> otps = new ConcurrentHashMap<String, String>();

		Session(String cookie, String serviceNumber, String clientNonce, String clientVersion) {
			this.cookie = cookie;
			this.serviceNumber = serviceNumber;
			this.clientNonce = clientNonce == null ? "" : clientNonce;
			this.clientVersion = clientVersion;
			// the client takes the 8 characters before the character that precedes the last ':'
			int sep = cookie.lastIndexOf(':');
			this.sessionCode = cookie.substring(sep - 9, sep - 1);
		}

		/** The 3DES key the secure keyboard uses: Service-Number[4,12) + cr[4,12) + session code */
		byte[] keyboardKey() {
			if (clientNonce.length() < 12) {
				return null;
			}
			return (serviceNumber.substring(4, 12) + clientNonce.substring(4, 12) + sessionCode).getBytes();
		}

		/**
		 * Decrypts a password field as the secure keyboard writes it: each character 3DES/ECB/PKCS5 encrypted
		 * alone, 16 hex digits each. Null when the text isn't such a field under this session's key (or the
		 * all-zero key the keyboard uses before any handshake).
		 */
		public String decryptField(String hex) {
			if (hex == null || hex.length() == 0 || hex.length() % 16 != 0) {
				return null;
			}
			String plain = decrypt(hex, keyboardKey());
			return plain != null ? plain : decrypt(hex, "000000000000000000000000".getBytes());
		}

		public String getCookie() {
			return cookie;
		}

		public boolean isLoggedIn() {
			return loggedIn;
		}

		/** The text of the picture code (MBVLCODE) this session was shown last, null when none is asked */
		public String getCaptcha() {
			return captcha;
		}
	}

	static String decrypt(String hex, byte[] key) {
		if (key == null || key.length != 24) {
			return null;
		}
		try {
			Cipher c = cipher(Cipher.DECRYPT_MODE, key);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < hex.length(); i += 16) {
				byte[] b = c.doFinal(hexToBytes(hex.substring(i, i + 16)));
				if (b.length != 1) {
					return null;
				}
				sb.append((char) (b[0] & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** Encrypts text as the secure keyboard does under a session's key (for tests that act as the client) */
	public static String encryptField(Session s, String plain) throws Exception {
		Cipher c = cipher(Cipher.ENCRYPT_MODE, s.keyboardKey());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < plain.length(); i++) {
			sb.append(toHex(c.doFinal(new byte[] { (byte) plain.charAt(i) })));
		}
		return sb.toString();
	}

	/** The sessions handshaken so far */
	public static List<Session> sessions() {
		return new ArrayList<Session>(SESSIONS.values());
	}

	/** The session a cookie value names, or null */
	public static Session session(String cookie) {
		return cookie == null ? null : SESSIONS.get(cookie);
	}

	static byte[] hexToBytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x & 0xFF));
		}
		return sb.toString();
	}

	static String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		return toHex(b);
	}

	static String randomAlnum(int n) {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}

	static String randomDigits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append((char) ('0' + RANDOM.nextInt(10)));
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------------------------------------
	// tracker uploads

	/** A tracker upload as it arrived; its payload is encrypted for the tracker's key and kept opaque */
	public static final class TrackerUpload {
		public final String path;
		public final Map<String, String> headers;
		public final byte[] body;
		public final long time = System.currentTimeMillis();

		TrackerUpload(String path, Map<String, String> headers, byte[] body) {
			this.path = path;
			this.headers = headers;
			this.body = body;
		}
	}

	// ------------------------------------------------------------------------------------------------
	// HTTP

	static final class Reply {
		int status = 200;
		byte[] body = new byte[0];
		String contentType = "application/json;charset=UTF-8";
		final Map<String, String> headers = new LinkedHashMap<String, String>();
	}

	private static final class Dispatcher implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			Reply reply;
			try {
				reply = route(ex);
			} catch (Throwable t) {
				log("error: " + t);
				reply = new Reply();
				reply.status = 500;
				reply.contentType = "text/plain;charset=UTF-8";
				reply.body = String.valueOf(t).getBytes("UTF-8");
			}
			Headers h = ex.getResponseHeaders();
			h.set("Content-Type", reply.contentType);
			for (Map.Entry<String, String> e : reply.headers.entrySet()) {
				h.add(e.getKey(), e.getValue());
			}
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			if (reply.body.length > 0) {
				OutputStream out = ex.getResponseBody();
				out.write(reply.body);
				out.close();
			}
			ex.close();
		}
	}

	static Reply route(HttpExchange ex) throws Exception {
		String method = ex.getRequestMethod();
		// from the raw request target: a path starting "//" must not be read as an authority
		String path = ex.getRequestURI().toString();
		if (path.indexOf('?') >= 0) {
			path = path.substring(0, path.indexOf('?'));
		}
		if (path.startsWith("http://")) {
			path = path.substring(path.indexOf('/', "http://".length()));
		}
		path = URLDecoder.decode(path.replaceAll("/+", "/"), "UTF-8");
		Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
			body = gunzip(body);
		}

		if (path.startsWith("/track/")) {
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
				headers.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
			}
			UPLOADS.add(new TrackerUpload(path, headers, body));
			log("tracker upload " + path + " " + body.length + " bytes");
			return new Reply();
		}
		if (!path.startsWith(BASE)) {
			return notFound();
		}
		String rel = path.substring(BASE.length());

		if ("GET".equals(method) && rel.startsWith("chart/")) {
			return chart(rel.substring("chart/".length()), query);
		}
		if ("GET".equals(method) && rel.startsWith("files/")) {
			return file(rel.substring("files/".length()));
		}
		if ("GET".equals(method)) {
			return get(rel);
		}
		if (!"POST".equals(method)) {
			return notFound();
		}
		if (rel.contains("handshake")) {
			return handshake(body);
		}

		Session session = session(cookie(ex));
		JSONObject request = parseEnvelope(body, session);
		int compress = compressTypeOf(body);

		String code = query.get("act");
		if ("LOGIN".equals(code) && query.containsKey("currentCode")) {
			code = query.get("currentCode");
		}
		if (code == null) {
			code = query.get("serviceId");
		}
		if (rel.equals(setting("url_logout", "logout.do"))) {
			code = "logout";
		} else if (rel.equals(setting("url_bugreport", "bugreport.do"))) {
			code = "BUGREPORT";
		} else if (rel.equals(setting("url_manifestupdate", "manifestupdate.do"))) {
			code = "MANIFESTUPDATE";
		}
		if (code == null) {
			code = "";
		}

		if ("MBVLCODE".equals(code)) {
			String text = randomDigits(4);
			if (session != null) {
				session.captcha = text;
			}
			Reply r = new Reply();
			r.contentType = "image/png";
			r.body = captchaPng(text);
			return r;
		}

		Reply reply = new Reply();
		JSONObject answer;
		if (session == null) {
			answer = Bank.error("MBFO010", "会话已超时，请重新登录");
		} else {
			answer = bank().handle(session, code, request == null ? new JSONObject() : request, reply);
		}
		reply.body = envelope(answer, compress, session);
		return reply;
	}

	static Reply get(String rel) throws Exception {
		Reply r = new Reply();
		if (rel.startsWith("downloadImage/") || rel.startsWith("branchesResource/") || rel.startsWith("adimage/")) {
			if (!rel.toLowerCase(Locale.ROOT).endsWith(".png")) {
				return notFound();
			}
			r.contentType = "image/png";
			r.body = iconPng(rel);
			return r;
		}
		// a branch's feature package: NMBFOServerBR/<branchNo>/menu.xml and the icons beside it
		if (rel.startsWith("NMBFOServerBR/") && rel.split("/").length == 3) {
			String[] part = rel.split("/");
			if (part[2].equals("menu.xml")) {
				byte[] menu = bank().branchMenu(part[1]);
				if (menu == null) {
					return notFound();
				}
				r.contentType = "text/xml;charset=UTF-8";
				r.body = menu;
				return r;
			}
			if (part[2].toLowerCase(Locale.ROOT).endsWith(".png") && bank().branchMenu(part[1]) != null) {
				r.contentType = "image/png";
				r.body = iconPng(rel);
				return r;
			}
			return notFound();
		}
		if (rel.equals(MENU_PATH)) {
			byte[] menu = menuBytes();
			if (menu == null) {
				return notFound();
			}
			r.contentType = "text/xml;charset=UTF-8";
			r.body = menu;
			return r;
		}
		// sealed resources and templates (url_data/android/...) stay behind the licence: none are served
		return notFound();
	}

	/** Documents the pages open (OPenPDFActivity downloads them): file name -> content */
	public static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();

	/** Daily candles of a market (the chart's type parameter): base price and first day, then per day
	 * {open, close, high, low} as offsets from the base price in hundredths */
	public static final class Quotes {
		public final int basePrice;
		public final String firstDay;
		public final List<int[]> days = Collections.synchronizedList(new ArrayList<int[]>());

		public Quotes(int basePrice, String firstDay) {
			this.basePrice = basePrice;
			this.firstDay = firstDay;
		}
	}

	public static final Map<String, Quotes> QUOTES = new ConcurrentHashMap<String, Quotes>();

	static Reply file(String name) throws IOException {
		byte[] content = FILES.get(name);
		if (content == null) {
			return notFound();
		}
		Reply r = new Reply();
		String lower = name.toLowerCase(Locale.ROOT);
		r.contentType = lower.endsWith(".pdf") ? "application/pdf" : lower.endsWith(".doc") ? "application/msword" : "application/octet-stream";
		r.body = content;
		return r;
	}

	// the chart data's character codes (the app's HuffmanDecoder reads them back)
	private static final String CHART_CHARS = "l i g a y z j e o q x 8 p 5 w 1 k 2 c 4 r 3 v # u n $ t h f b s m d - 0 6 7 9";
	private static final String CHART_PATHS = "1010101 1010100 1000101 1000100 110001 110000 101011 100011 100001 100000 011111 11111 011110 11110 011101 11101 011100 11100 011011 11011 011010 11010 011001 11001 011000 010111 10111 010110 10110 010101 010100 10100 10011 10010 0100 0011 0010 0001 0000";

	/**
	 * getGZipRateRange (the start) and getLastRateRange (each update: the chart takes its data in place of
	 * what it had): all days of the market as they stand. Gzip of a record count and
	 * records (an unused int, the bit count, the prefix-coded text): the first "base#0#open#close#high#low#
	 * yyyyMMddHHmmss", the next ones "open#close#high#low#Nd", N days after the first.
	 */
	static Reply chart(String what, Map<String, String> query) throws IOException {
		Quotes q = QUOTES.get(query.containsKey("type") ? query.get("type") : "");
		if (q == null || !(what.equals("getGZipRateRange") || what.equals("getLastRateRange"))) {
			return notFound();
		}
		List<int[]> days;
		synchronized (q.days) {
			days = new ArrayList<int[]>(q.days);
		}
		Map<Character, String> code = new java.util.HashMap<Character, String>();
		String[] chars = CHART_CHARS.split(" "), paths = CHART_PATHS.split(" ");
		for (int i = 0; i < chars.length; i++) {
			code.put(chars[i].charAt(0), paths[i]);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeInt(out, days.size());
		for (int i = 0; i < days.size(); i++) {
			int[] d = days.get(i);
			String text = (i == 0 ? q.basePrice + "#0#" : "") + d[0] + "#" + d[1] + "#" + d[2] + "#" + d[3] + "#"
					+ (i == 0 ? q.firstDay : i + "d");
			StringBuilder bits = new StringBuilder();
			for (char ch : text.toCharArray()) {
				bits.append(code.get(ch));
			}
			writeInt(out, 0);
			writeInt(out, bits.length());
			byte[] packed = new byte[(bits.length() + 7) / 8];
			for (int b = 0; b < bits.length(); b++) {
				if (bits.charAt(b) == '1') {
					packed[b / 8] |= (byte) (0x80 >> (b % 8));
				}
			}
			out.write(packed, 0, packed.length);
		}
		Reply r = new Reply();
		r.contentType = "application/octet-stream";
		r.body = gzip(out.toByteArray());
		return r;
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	static Reply notFound() throws IOException {
		Reply r = new Reply();
		r.status = 404;
		r.contentType = "text/plain;charset=UTF-8";
		r.body = "not found".getBytes("UTF-8");
		return r;
	}

	static Reply handshake(byte[] body) throws Exception {
		JSONObject data = parseEnvelope(body, null);
		if (data == null) {
			data = new JSONObject();
		}
		String cookie = "0000" + randomAlnum(8) + ":standin";
		Session s = new Session(cookie, randomHex(16), data.optString("cr", ""), data.optString("clientVersion", ""));
		SESSIONS.put(cookie, s);
		Reply r = new Reply();
		r.headers.put("Set-Cookie", COOKIE_NAME + "=" + cookie + "; Path=/");
		r.headers.put("Service-Number", s.serviceNumber);
		r.headers.put("sessionState", "1");
		JSONObject answer = new JSONObject();
		answer.put("RETCODE", Bank.OK);
		answer.put("RETMSG", "");
		answer.put("UUIDKEY", randomHex(16));
		r.body = envelope(answer, compressTypeOf(body), s);
		log("handshake " + cookie + " client " + s.clientVersion);
		return r;
	}

	static String cookie(HttpExchange ex) {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies == null) {
			return null;
		}
		for (String line : cookies) {
			for (String part : line.split(";")) {
				String p = part.trim();
				int eq = p.indexOf('=');
				if (eq > 0 && p.substring(0, eq).contains("SESSIONID")) {
					String v = p.substring(eq + 1).trim();
					if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
						v = v.substring(1, v.length() - 1);
					}
					return v;
				}
			}
		}
		return null;
	}

	// ------------------------------------------------------------------------------------------------
	// envelope: {"pkgFlag":..,"errCode":..,"errMsg":..,"dataPackage":{"packageType","compressType","encryptType","data":BASE64},"crc":..}

	static int compressTypeOf(byte[] body) {
		try {
			return new JSONObject(new String(body, "UTF-8")).getJSONObject("dataPackage").optInt("compressType", 0);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The business JSON a request carries, or null when it carries none */
	static JSONObject parseEnvelope(byte[] body, Session session) throws Exception {
		if (body.length == 0) {
			return null;
		}
		JSONObject pkg = new JSONObject(new String(body, "UTF-8")).getJSONObject("dataPackage");
		String text = pkg.optString("data", null);
		if (text == null) {
			return null;
		}
		byte[] bytes = Base64.getMimeDecoder().decode(text);
		if (pkg.optInt("encryptType", 0) == 1) {
			if (session == null) {
				throw new IOException("encrypted package without a session");
			}
			bytes = des(Cipher.DECRYPT_MODE, bytes, session.serviceNumber.substring(0, 24).getBytes());
		}
		if (pkg.optInt("compressType", 0) == 1) {
			bytes = gunzip(bytes);
		}
		String json = new String(bytes, "UTF-8").trim();
		return json.length() == 0 ? null : new JSONObject(json);
	}

	static byte[] envelope(JSONObject business, int compressType, Session session) throws Exception {
		byte[] data = business.toString().getBytes("UTF-8");
		if (compressType == 1) {
			data = gzip(data);
		}
		JSONObject pkg = new JSONObject();
		pkg.put("packageType", 1);
		pkg.put("compressType", compressType == 1 ? 1 : 0);
		pkg.put("encryptType", 0);
		pkg.put("data", Base64.getEncoder().encodeToString(data));
		JSONObject env = new JSONObject();
		env.put("pkgFlag", 0);
		env.put("errCode", 0);
		env.put("errMsg", "");
		env.put("dataPackage", pkg);
		env.put("crc", 0);
		return env.toString().getBytes("UTF-8");
	}

	static byte[] des(int mode, byte[] data, byte[] key) throws Exception {
		return cipher(mode, key).doFinal(data);
	}

	static Cipher cipher(int mode, byte[] key) throws Exception {
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
		return c;
	}

	static byte[] gzip(byte[] b) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(out);
		gz.write(b);
		gz.close();
		return out.toByteArray();
	}

	static byte[] gunzip(byte[] b) throws IOException {
		return readAll(new GZIPInputStream(new ByteArrayInputStream(b)));
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	static Map<String, String> parseQuery(String raw) throws Exception {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (raw == null) {
			return m;
		}
		for (String p : raw.split("&")) {
			int eq = p.indexOf('=');
			if (eq > 0) {
				m.put(URLDecoder.decode(p.substring(0, eq), "UTF-8"), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
			} else if (p.length() > 0) {
				m.put(URLDecoder.decode(p, "UTF-8"), "");
			}
		}
		return m;
	}

	// ------------------------------------------------------------------------------------------------
	// menu and images

	/** The menu file the menu check offers: setting menu.file, else the app's own res/raw/allmenu if found */
	static byte[] menuBytes() throws IOException {
		String path = setting("menu.file", null);
		File f = path != null ? new File(path) : new File("src/main/res/raw/allmenu");
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	static String md5Hex(byte[] b) throws Exception {
		return toHex(MessageDigest.getInstance("MD5").digest(b));
	}

	static byte[] captchaPng(String text) throws IOException {
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xF2, 0xF2, 0xF2));
		g.fillRect(0, 0, 80, 30);
		for (int i = 0; i < 6; i++) {
			g.setColor(new Color(RANDOM.nextInt(200), RANDOM.nextInt(200), RANDOM.nextInt(200)));
			g.drawLine(RANDOM.nextInt(80), RANDOM.nextInt(30), RANDOM.nextInt(80), RANDOM.nextInt(30));
		}
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
		for (int i = 0; i < text.length(); i++) {
			g.setColor(new Color(RANDOM.nextInt(120), RANDOM.nextInt(120), RANDOM.nextInt(120)));
			g.drawString(String.valueOf(text.charAt(i)), 8 + i * 17, 22 + RANDOM.nextInt(5) - 2);
		}
		g.dispose();
		return png(img);
	}

	static byte[] iconPng(String name) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xFF000000 | (name.hashCode() & 0x7F7F7F) | 0x404040, true));
		g.fillRoundRect(2, 2, 44, 44, 12, 12);
		g.dispose();
		return png(img);
	}

	static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
