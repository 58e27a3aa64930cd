/*
 * Stand-in for the servers the app talks to, run on this machine: the game's API (game-api.example,
 * HTTPS only, see GameApi), Parse's REST query of the Venue class (api.parse.com), Foursquare's
 * OAuth code flow and check-ins (foursquare.com, api.foursquare.com), Twitter's OAuth 1.0a and
 * statuses/update as twitter4j 3.0.5 uses them (api.twitter.com), Facebook's graph me/feed
 * (graph.facebook.com) and the affiliate postback tracker (tracking.affiliate.example). HTTP on
 * 127.0.0.1:80 and HTTPS on 127.0.0.1:443 with the key store named by javax.net.ssl.trustStore;
 * requests are routed by their Host header. It checks that tokens are ones it issued but verifies
 * no OAuth signature.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

	/** One request: method, host without port, path, and query, form-body and OAuth-header parameters in one map. */
	static final class Req {
		final String method, host, path, body;
		final Map<String, String> params = new HashMap<>();

		Req(HttpExchange x) throws IOException {
			method = x.getRequestMethod();
			String h = x.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			path = x.getRequestURI().getPath();
			body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			parseForm(x.getRequestURI().getRawQuery());
			String type = x.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.contains("x-www-form-urlencoded")) parseForm(body);
			String auth = x.getRequestHeaders().getFirst("Authorization");
			if (auth != null && auth.startsWith("OAuth ")) {
				Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth);
				while (m.find()) params.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
			}
		}

		private void parseForm(String s) {
			if (s == null || s.isEmpty()) return;
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}

		String q(String key) {
			return params.get(key);
		}

		JSONObject json() throws JSONException {
			return body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
		}
	}

	static final class Res {
		final int code;
		final String type, body;
		String location;

		Res(int code, String type, String body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		static Res json(int code, Object body) {
			return new Res(code, "application/json; charset=utf-8", body.toString());
		}

		static Res text(int code, String body) {
			return new Res(code, "text/plain; charset=utf-8", body);
		}

		static Res redirect(String to) {
			Res r = text(302, "Redirecting to " + to);
			r.location = to;
			return r;
		}
	}

	/** A JSON object from key, value pairs; a null value leaves the key out. */
	static JSONObject o(Object... kv) throws JSONException {
		JSONObject j = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	private static final SecureRandom RANDOM = new SecureRandom();

	static String token() {
		return new BigInteger(96, RANDOM).toString(36);
	}

	private final GameApi game;
	private final Set<String> fsqCodes = new HashSet<>(), fsqTokens = new HashSet<>();
	private final Map<String, String[]> twRequest = new HashMap<>(), twAccess = new HashMap<>();
	private final Map<String, Integer> fbUsers = new HashMap<>();
	private final List<String> postbacks = new ArrayList<>();
	private int checkins, twUsers, statuses, fbPosts;

	StandInServer(GameApi game) {
		this.game = game;
	}

	/** Starts the servers once per JVM (the marker is a system property, so every class loader sees it). */
	public static synchronized void ensureStarted() {
		if (System.getProperty("standin.started") != null) return;
		try {
			String seed = new String(Files.readAllBytes(Paths.get("stubs/data/seed.json")), StandardCharsets.UTF_8);
			StandInServer s = new StandInServer(new GameApi(new JSONObject(seed)));
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
				keys.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			ThreadFactory daemons = r -> {
				Thread t = new Thread(r, "stand-in server");
				t.setDaemon(true);
				return t;
			};
			// Started from a daemon thread, so the servers' dispatcher threads are daemons too and the JVM can exit.
			Thread starter = daemons.newThread(() -> {
				for (HttpServer server : new HttpServer[] {http, https}) {
					server.createContext("/", s::handle);
					server.setExecutor(Executors.newCachedThreadPool(daemons));
					server.start();
				}
			});
			starter.start();
			starter.join();
			System.setProperty("standin.started", "true");
		} catch (Exception e) {
			throw new IllegalStateException("The stand-in server did not start", e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		ensureStarted();
		System.out.println("Stand-in server listening on 127.0.0.1:80 and 127.0.0.1:443");
		new CountDownLatch(1).await();
	}

	private void handle(HttpExchange x) throws IOException {
		Res res;
		try {
			Req r = new Req(x);
			synchronized (this) {
				switch (r.host) {
					case "game-api.example": res = x instanceof HttpsExchange ? game.handle(r) : Res.json(403, o("message", "HTTPS only")); break;
					case "api.parse.com": res = parse(r); break;
					case "foursquare.com": res = foursquareAuth(r); break;
					case "api.foursquare.com": res = foursquareApi(r); break;
					case "api.twitter.com": res = twitter(r); break;
					case "graph.facebook.com": res = facebook(r); break;
					case "tracking.affiliate.example": res = tracker(r); break;
					default: res = Res.text(404, "No stand-in for host " + r.host);
				}
			}
		} catch (JSONException e) {
			res = Res.text(400, "Bad JSON: " + e.getMessage());
		}
		byte[] bytes = res.body.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", res.type);
		if (res.location != null) x.getResponseHeaders().set("Location", res.location);
		x.sendResponseHeaders(res.code, bytes.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(bytes);
		}
	}

	/* Parse: the stand-in Parse SDK asks for every venue and filters them itself. */
	private Res parse(Req r) throws JSONException {
		// Any where, order or limit parameter is ignored and every venue comes back, and no
		// application id or REST key header is checked. Parse's REST query applies those
		// parameters, caps results at 100 when no limit is given, and answers unauthorized without
		// the keys.
		if (r.method.equals("GET") && r.path.equals("/1/classes/Venue")) return Res.json(200, o("results", game.parseVenues()));
		return Res.json(404, o("code", 101, "error", "No class or object at " + r.path));
	}

	/* Foursquare */
	private Res foursquareAuth(Req r) throws JSONException {
		// Foursquare requires a client_id and shows a sign-in and approval page. Here any request
		// with a redirect_uri is sent straight back with a new code.
		if (r.path.equals("/oauth2/authenticate")) {
			String back = r.q("redirect_uri");
			if (back == null || back.isEmpty()) return Res.json(400, o("error", "invalid_request", "error_description", "redirect_uri is missing"));
			String code = token();
			fsqCodes.add(code);
			return Res.redirect(back + (back.contains("?") ? "&" : "?") + "code=" + code);
		}
		if (r.path.equals("/oauth2/access_token")) {
			// Only the code is checked. Foursquare also requires client_id, client_secret,
			// grant_type and the same redirect_uri.
			if (!fsqCodes.remove(r.q("code"))) return Res.json(400, o("error", "invalid_grant"));
			String access = token();
			fsqTokens.add(access);
			return Res.json(200, o("access_token", access));
		}
		return Res.json(404, o("error", "not_found"));
	}

	private Res foursquareApi(Req r) throws JSONException {
		if (!r.method.equals("POST") || !r.path.equals("/v2/checkins/add")) return fsqError(404, "not_found", "No endpoint " + r.path);
		if (!fsqTokens.contains(r.q("oauth_token"))) return fsqError(401, "invalid_auth", "OAuth token invalid or revoked.");
		JSONObject venue = null;
		for (JSONObject v : game.venues.values()) if (v.optString("foursquareid").equals(r.q("venueId"))) venue = v;
		if (venue == null) return fsqError(400, "param_error", "Value " + r.q("venueId") + " is invalid for venue id");
		JSONObject checkin = o("id", "checkin" + (++checkins), "type", "checkin", "createdAt", System.currentTimeMillis() / 1000,
				"shout", r.q("shout"), "venue", o("id", venue.getString("foursquareid"), "name", venue.getString("name")));
		return Res.json(200, o("meta", o("code", 200), "response", o("checkin", checkin)));
	}

	private static Res fsqError(int code, String type, String detail) throws JSONException {
		return Res.json(code, o("meta", o("code", code, "errorType", type, "errorDetail", detail), "response", new JSONObject()));
	}

	/* Twitter, OAuth 1.0a: request token -> authorize (redirect with verifier) -> access token -> statuses/update. */
	private Res twitter(Req r) throws JSONException {
		String tok = r.q("oauth_token");
		switch (r.path) {
			case "/oauth/request_token": {
				if (r.q("oauth_consumer_key") == null) return Res.text(401, "Missing oauth_consumer_key");
				String t = token(), secret = token();
				twRequest.put(t, new String[] {secret, r.q("oauth_callback"), null, null});
				return Res.text(200, "oauth_token=" + t + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
			}
			case "/oauth/authorize": {
				String[] req = twRequest.get(tok);
				if (req == null) return Res.text(401, "Invalid request token");
				// Twitter shows the user a page to approve the app. Here the request token is
				// approved at once, and each approval makes a new user number.
				req[2] = token();
				req[3] = String.valueOf(++twUsers);
				// With no callback or oob, Twitter shows a PIN on a web page; this stub returns
				// the verifier as a form-encoded body instead.
				if (req[1] == null || req[1].equals("oob")) return Res.text(200, "oauth_verifier=" + req[2]);
				String to = req[1] + (req[1].contains("?") ? "&" : "?") + "oauth_token=" + tok + "&oauth_verifier=" + req[2];
				return Res.redirect(to);
			}
			case "/oauth/access_token": {
				String[] req = twRequest.get(tok);
				if (req == null || req[2] == null || !req[2].equals(r.q("oauth_verifier"))) return Res.text(401, "Invalid request token or verifier");
				twRequest.remove(tok);
				String access = req[3] + "-" + token(), secret = token(), name = "standin_user" + req[3];
				twAccess.put(access, new String[] {req[3], name});
				return Res.text(200, "oauth_token=" + access + "&oauth_token_secret=" + secret + "&user_id=" + req[3] + "&screen_name=" + name);
			}
			case "/1.1/statuses/update.json": {
				String[] user = twAccess.get(tok);
				if (user == null) return Res.json(401, o("errors", new JSONArray().put(o("message", "Invalid or expired token", "code", 89))));
				// Text of any length is accepted and repeated statuses are not refused. Twitter
				// rejects over-long text and refuses a duplicate status with error 187.
				String text = r.q("status");
				if (text == null || text.isEmpty()) return Res.json(403, o("errors", new JSONArray().put(o("message", "Missing required parameter: status", "code", 170))));
				SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
				f.setTimeZone(TimeZone.getTimeZone("UTC"));
				String now = f.format(new Date());
				long id = ++statuses;
				JSONObject u = o("id", Long.parseLong(user[0]), "name", user[1], "screen_name", user[1], "created_at", now);
				return Res.json(200, o("id", id, "text", text, "created_at", now, "source", "web", "user", u));
			}
			default:
				return Res.json(404, o("errors", new JSONArray().put(o("message", "Sorry, that page does not exist", "code", 34))));
		}
	}

	/* Facebook graph: me/feed gets an id "<user>_<n>", a user number per access token and a new n per post. */
	private Res facebook(Req r) throws JSONException {
		if (!r.method.equals("POST") || !r.path.endsWith("/me/feed")) return fbError(404, "Unknown path components: " + r.path);
		String access = r.q("access_token");
		if (access == null || access.isEmpty()) return fbError(400, "An active access token must be used to query information about the current user.");
		if (r.q("message") == null || r.q("message").isEmpty()) return fbError(400, "(#100) Missing message or attachment");
		// Any non-empty token is accepted and gets its own user number on first use. Facebook
		// rejects tokens that are not valid with an OAuthException, code 190.
		int user = fbUsers.computeIfAbsent(access, k -> 100001 + fbUsers.size());
		return Res.json(200, o("id", user + "_" + (++fbPosts)));
	}

	private static Res fbError(int code, String message) throws JSONException {
		return Res.json(code, o("error", o("message", message, "type", "OAuthException", "code", code == 400 ? 2500 : 803)));
	}

	/* Affiliate tracker: records an install (device_id) or in-app purchase (amount, device_id) postback. */
	private Res tracker(Req r) {
		String offer = r.path.substring(1), device = r.q("device_id");
		if (offer.isEmpty() || device == null || device.isEmpty()) return Res.text(400, "success=false&error=offer and device_id are required");
		postbacks.add(offer + " " + device + (r.q("amount") == null ? "" : " " + r.q("amount")));
		return Res.text(200, "success=true&postback=" + postbacks.size());
	}
}
