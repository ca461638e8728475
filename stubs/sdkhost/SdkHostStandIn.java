// Stand-in for the SDK host, the game operator's server (not rebuilt here): an in-memory HTTP server on 127.0.0.1.
package sdkhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the routes the SDK calls, doing their work in memory: accounts (register, login, guest,
 * forgot, Facebook), the app details and notice answers, the user centre and payment pages, the
 * reports of game info and social actions, and the terms and privacy pages. Account routes answer
 * code 0, or 1001 (e-mail mismatch), 1002 (unknown app), 1003 (wrong password), 1004 (name taken),
 * 1005 (unknown user), 1006 (no e-mail bound); a Google Play purchase that fails verification, 2001. The gift page reads the game's invite reward info
 * as "giftId:invitesNeeded,...".
 */
public class SdkHostStandIn {

	/** An account the server keeps. */
	public static class Account {
		public final String userId;
		public final String username;
		public final String password;
		public final String email;
		public final String platformtype;
		public String fbDetail;
		public String accessToken;

		Account(String userId, String username, String password, String email, String platformtype) {
			this.userId = userId;
			this.username = username;
			this.password = password;
			this.email = email;
			this.platformtype = platformtype;
		}
	}

	/** Every ad image: a 4x3 PNG of one colour. */
	private static final byte[] AD_IMAGE = bytes("89504e470d0a1a0a0000000d4948445200000004000000030802000000"
			+ "3b963991000000104944415478da633861a301470c38390019ee0e11b7c242190000000049454e44ae426082");

	private final HttpServer server;
	private final AtomicInteger nextUserId = new AtomicInteger(10001);
	private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	/** What the game reported through /api/user/userDataAcquisition and socialActionAcquisition. */
	public final List<JSONObject> reports = new CopyOnWriteArrayList<JSONObject>();
	/** The details answer's fields besides code: appStatus, fbFunPage, GOOGLE_IAB_INFO, GOOGLE_IAB_KEY. */
	public final JSONObject details = new JSONObject();
	/** The notice answer's fields besides code: dashboardUrl, dashboardFlag, ads, bbsFlag, ... */
	public final JSONObject notice = new JSONObject();

	/** Starts the server on a free port of 127.0.0.1, answering the given app status. */
	public static SdkHostStandIn start(String appStatus) throws IOException {
		return new SdkHostStandIn(appStatus);
	}

	private SdkHostStandIn(String appStatus) throws IOException {
		try {
			details.put("appStatus", appStatus);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
	}

	/** The base URL to give TGSDK.setName. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public Account account(String username) {
		return accounts.get(username);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String answer;
		String type = "application/json";
		try {
			JSONObject req = read(exchange);
			if (path.startsWith("/ads/")) {
				send(exchange, "image/png", 200, AD_IMAGE);
				return;
			} else if (path.startsWith("/sdk/") && exchange.getRequestHeaders().getFirst("TG_APP_ID") == null) {
				answer = code("1002").toString();
			} else if (path.startsWith("/sdk/")) {
				answer = sdk(path, req, exchange.getRequestHeaders().getFirst("TG_DEVICE_ID")).toString();
			} else if (path.equals("/api/pay/verifyGoogleNew")) {
				answer = verifyGoogle(req).toString();
			} else if (path.startsWith("/api/user/userDataAcquisition") || path.startsWith("/api/user/socialActionAcquisition")) {
				reports.add(req.put("path", path));
				answer = code("0").toString();
			} else {
				answer = page(path, req);
				type = "text/html";
			}
		} catch (JSONException e) {
			answer = null;
		}
		send(exchange, type + "; charset=utf-8", answer == null ? 404 : 200,
				answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, String type, int status, byte[] out) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private JSONObject sdk(String path, JSONObject req, String deviceId) throws JSONException {
		String username = req.optString("username");
		Account account = accounts.get(username);
		if (path.equals("/sdk/user/v3/register")) {
			if (account != null) {
				return code("1004");
			}
			accounts.put(username, new Account(String.valueOf(nextUserId.getAndIncrement()), username,
					req.optString("password"), req.optString("email"), "android"));
			return code("0").put("username", username);
		} else if (path.equals("/sdk/user/v3/login")) {
			if (account == null) {
				return code("1005");
			}
			return account.password.equals(req.optString("password")) ? login(account) : code("1003");
		} else if (path.equals("/sdk/user/v3/guest")) {
			return login(findOrCreate("guest_" + deviceId, req.optString("platformtype")));
		} else if (path.equals("/sdk/user/v3/facebook")) {
			account = findOrCreate("fb_" + req.optString("fbUserId"), req.optString("platformtype"));
			account.fbDetail = req.optString("fbDetail");
			return login(account);
		} else if (path.equals("/sdk/user/v3/forgot")) {
			if (account == null) {
				return code("1005");
			} else if (account.email.isEmpty()) {
				return code("1006");
			}
			return account.email.equalsIgnoreCase(req.optString("email")) ? code("0") : code("1001");
		} else if (path.equals("/sdk/common/v3/details")) {
			return copy(details);
		} else if (path.equals("/sdk/notice/v3/notice")) {
			return copy(notice);
		}
		return code("1002");
	}

	private String page(String path, JSONObject req) {
		if (path.startsWith("/views/html/terms/userTerms_")) {
			return html("Terms of Service", "<p>The terms of service of this game.</p>");
		} else if (path.startsWith("/views/html/policy/privacyPolicy_")) {
			return html("Privacy Policy", "<p>How this game keeps your data.</p>");
		}
		Account user = null;
		for (Account account : accounts.values()) {
			if (account.userId.equals(req.optString("userId"))) {
				user = account;
			}
		}
		if (path.equals("/api/pay/getConfirmPage")) {
			return html("Confirm payment", "<p>" + req.optString("productDesc") + " (" + req.optString("productId")
					+ ") x " + req.optString("productNum") + ": " + req.optString("dealPrice") + "</p>"
					+ "<p>for " + req.optString("username") + "</p><a href=\"http://twgmp/?close\">Close</a>");
		} else if (user == null) {
			return null;
		} else if (path.equals("/api/user/getUserCenter")) {
			return html("User centre", "<p>" + user.username + " (" + user.userId + ")</p>"
					+ "<a href=\"http://twgmp/?action=showInvite\">Invite</a> <a href=\"http://twgmp/?action=showGift\">Gifts</a> "
					+ "<a href=\"http://twgmp/?action=showFeedback\">Feedback</a> <a href=\"http://twgmp/?action=tgLogout\">Log out</a> "
					+ "<a href=\"http://twgmp/?reload\">Reload</a> <a href=\"http://twgmp/?close\">Close</a>");
		} else if (path.equals("/api/user/facebookInvite")) {
			return html("Invite friends", "<p>Server " + req.optString("serverCode") + "</p>"
					+ "<a href=\"http://twgmp/?action=doInvite\">Invite</a>");
		} else if (path.equals("/api/user/facebookGift")) {
			int invited = invitedBy(user.userId);
			StringBuilder gifts = new StringBuilder("<p>" + invited + " friends invited</p>");
			for (String gift : req.optString("giftInfos").split(",")) {
				String[] idAndInvites = gift.split(":");
				if (idAndInvites.length == 2) {
					String code = invited >= Integer.parseInt(idAndInvites[1].trim()) ? "0" : "201";
					gifts.append("<a href=\"http://twgmp/?action=getGift&code=").append(code).append("&giftId=")
							.append(idAndInvites[0].trim()).append("\">").append(idAndInvites[0].trim()).append("</a> ");
				}
			}
			return html("Gifts", gifts.toString());
		} else if (path.equals("/api/user/userFeedback")) {
			return html("Feedback", "<p>" + req.optString("roleName") + " on " + req.optString("serverName")
					+ " of " + req.optString("gameName") + " " + req.optString("gameVersion") + "</p>");
		}
		return null;
	}

	/**
	 * A Google Play purchase is paid when its data is signed with the app's licence key (the
	 * details' GOOGLE_IAB_KEY) and names the order and product being paid for.
	 */
	private JSONObject verifyGoogle(JSONObject req) throws JSONException {
		String purchaseData = req.optString("backup01");
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.getDecoder().decode(details.optString("GOOGLE_IAB_KEY")))));
			signature.update(purchaseData.getBytes(StandardCharsets.UTF_8));
			JSONObject purchase = new JSONObject(purchaseData);
			if (signature.verify(Base64.getDecoder().decode(req.optString("backup02")))
					&& purchase.optString("orderId").equals(req.optString("receipt"))
					&& purchase.optString("productId").equals(req.optString("productId"))) {
				reports.add(req.put("path", "/api/pay/verifyGoogleNew"));
				return code("0").put("orderId", req.optString("receipt"));
			}
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			// not signed with the licence key
		}
		return code("2001");
	}

	/** How many friends the user invited, from the fbInvite reports. */
	private int invitedBy(String userId) {
		int invited = 0;
		for (JSONObject report : reports) {
			if ("fbInvite".equals(report.optString("action")) && userId.equals(report.optString("userId"))) {
				invited += report.optString("inviteIds").split(",").length;
			}
		}
		return invited;
	}

	private Account findOrCreate(String username, String platformtype) {
		Account account = accounts.get(username);
		if (account == null) {
			account = new Account(String.valueOf(nextUserId.getAndIncrement()), username, "", "", platformtype);
			accounts.put(username, account);
		}
		return account;
	}

	private JSONObject login(Account account) throws JSONException {
		account.accessToken = UUID.randomUUID().toString();
		return code("0").put("user_id", account.userId).put("username", account.username)
				.put("access_token", account.accessToken);
	}

	private static JSONObject code(String code) throws JSONException {
		return new JSONObject().put("code", code).put("msg", "0".equals(code) ? "ok" : "error " + code);
	}

	private static JSONObject copy(JSONObject fields) throws JSONException {
		JSONObject answer = new JSONObject(fields.toString());
		return answer.put("code", "0").put("msg", "ok");
	}

	private static byte[] bytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	private static String html(String title, String body) {
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}

	private static JSONObject read(HttpExchange exchange) throws IOException, JSONException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			body.write(buf, 0, n);
		}
		String text = body.toString("UTF-8");
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.contains("json")) {
			return new JSONObject(text.isEmpty() ? "{}" : text);
		}
		JSONObject form = new JSONObject();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** Runs the server by hand: prints its URL and serves until stopped. */
	public static void main(String[] args) throws IOException {
		SdkHostStandIn host = start(args.length > 0 ? args[0] : "3");
		System.out.println("SDK host stand-in at " + host.url());
	}
}
