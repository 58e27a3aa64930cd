/*
 * Stand-in for the game's own server (https://game-api.example, called by net/ApiRequests): sessions,
 * players, venues with their forces, battles, notifications, leaderboards and the in-app purchase
 * sessions. Plain rules: units cost credits, goals come from the forces, the higher score takes the
 * venue. State is in memory, seeded from stubs/data/seed.json; every answer is computed from it.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandInServer.Req;
import standin.StandInServer.Res;

import static standin.StandInServer.o;

class GameApi {
	// Credits and seats of u01..u10 as in model2.Unit (getCost, getSecondaryCost); s02 is the spy, p01 the buzzer beater.
	static final int[] COST = {1, 4, 8, 16, 32, 64, 128, 256, 512, 1024};
	static final int[] SEATS = {1, 2, 2, 2, 3, 3, 3, 4, 4, 5};
	static final int SPY_COST = 500, BUSTER_COST = 3000, SEAT_LIMIT = 40;

	final Map<Integer, JSONObject> teams = new TreeMap<>(), players = new TreeMap<>(), venues = new TreeMap<>();
	final Map<Integer, List<JSONObject>> news = new HashMap<>();
	final Map<Integer, Integer> nonces = new HashMap<>();
	final Set<String> orders = new HashSet<>();
	final JSONObject products;
	final int startCredits;
	int nextNonce = 7001;

	GameApi(JSONObject seed) throws JSONException {
		for (String list : new String[] {"teams", "players", "venues"}) {
			JSONArray a = seed.getJSONArray(list);
			for (int i = 0; i < a.length(); i++) {
				JSONObject e = a.getJSONObject(i);
				(list.equals("teams") ? teams : list.equals("players") ? players : venues).put(e.optInt("id", e.optInt("zid")), e);
			}
		}
		products = seed.getJSONObject("products");
		startCredits = seed.getInt("start_credits");
	}

	Res handle(Req r) throws JSONException {
		String[] p = r.path.substring(1).split("/");
		int n = p.length;
		boolean get = r.method.equals("GET"), post = r.method.equals("POST"), put = r.method.equals("PUT");
		JSONObject body = r.json(), user = body.optJSONObject("user");
		if (post && r.path.equals("/sessions")) return login(user);
		if (post && r.path.equals("/users")) return createUser(user);
		if (post && r.path.equals("/passwords")) return resetPassword(user);
		if (get && n == 3 && p[0].equals("leaderboards") && p[2].equals("teams")) return teamBoard(p[1], num(r.q("position"), 1));
		if (get && n == 4 && p[0].equals("users") && p[2].equals("leaderboards")) return playerBoard(num(p[1], -1), p[3], num(r.q("range"), 10));
		JSONObject me = players.get(num(r.q("zid"), -1));
		if (me == null || !me.getString("ztok").equals(r.q("ztok"))) return err(401, "Unknown zid/ztok pair");
		int zid = me.getInt("zid"), id = n > 1 ? num(p[1], -1) : -1;
		if (p[0].equals("venues") && n > 1) {
			JSONObject v = venues.get(id);
			if (v == null) return err(404, "No venue " + p[1]);
			if (get && n == 2) return Res.json(200, venueJson(v, zid == v.optInt("occzid")));
			if (get && n == 3 && p[2].equals("spy")) return spy(me, v);
			if (post && n == 3 && p[2].matches("attack|defend|buster")) return battle(me, v, p[2], body.optJSONObject("force"));
		}
		if (p[0].equals("users") && n > 1) {
			if (get && n == 2) return players.containsKey(id) ? Res.json(200, playerJson(players.get(id), id == zid)) : err(404, "No player " + p[1]);
			if (id != zid) return err(403, "Not your account");
			if (put && n == 2) return updateUser(me, user);
			if (get && n == 3 && p[2].equals("notifications")) return notifications(zid, num(r.q("limit"), 50));
			if (post && n == 3 && p[2].equals("android")) {
				nonces.put(nextNonce, zid);
				return Res.json(201, o("nonce", o("value", nextNonce++)));
			}
			if (put && n == 4 && p[2].equals("android")) return purchase(me, num(p[3], -1), body.optJSONObject("transactions"));
			if (put && n == 5 && p[2].equals("android") && p[4].equals("close")) {
				Integer owner = nonces.get(num(p[3], -1));
				if (owner == null || owner != zid) return err(404, "No open purchase session " + p[3]);
				nonces.remove(num(p[3], -1));
				return Res.json(200, o("nonce", o("value", num(p[3], -1), "closed", true)));
			}
		}
		return err(404, "No route " + r.method + " " + r.path);
	}

	/* Players
	 **************************** */

	Res login(JSONObject u) throws JSONException {
		for (JSONObject pl : players.values())
			if (u != null && pl.optString("email").equalsIgnoreCase(u.optString("email", null)) && pl.optString("password").equals(u.optString("password", null)))
				return Res.json(201, playerJson(pl, true));
		return err(401, "Wrong e-mail or password");
	}

	Res createUser(JSONObject u) throws JSONException {
		int team = u == null ? -1 : u.optInt("teamid", -1);
		if (!teams.containsKey(team)) return Res.json(422, o("errors", o("teamid", new JSONArray().put("is not a team"))));
		int zid = ((TreeMap<Integer, JSONObject>) players).lastKey() + 1;
		JSONObject pl = o("zid", zid, "ztok", UUID.randomUUID().toString().replace("-", "").substring(0, 16), "gamername", "Player" + zid,
				"teamid", team, "credits", startCredits, "issuedat", new SimpleDateFormat("yyyy.MM.dd").format(new Date()));
		players.put(zid, pl);
		return Res.json(201, playerJson(pl, true));
	}

	Res resetPassword(JSONObject u) throws JSONException {
		String email = u == null ? "" : u.optString("email");
		for (JSONObject pl : players.values())
			if (pl.optString("email").equalsIgnoreCase(email) && !email.isEmpty())
				return Res.json(201, o("message", "Reset instructions sent to " + pl.getString("email")));
		return err(404, "No player has the e-mail " + email);
	}

	Res updateUser(JSONObject me, JSONObject u) throws JSONException {
		if (u == null) u = new JSONObject();
		String name = u.optString("gamername").trim(), email = u.optString("email").trim(), pw = u.optString("password");
		JSONObject errors = new JSONObject();
		if (name.isEmpty()) errors.append("gamername", "can't be blank");
		if (!email.matches("[^@\\s]+@[^@\\s]+")) errors.append("email", "is invalid");
		for (JSONObject pl : players.values())
			if (pl != me) {
				if (pl.optString("gamername").equalsIgnoreCase(name)) errors.append("gamername", "has already been taken");
				if (pl.optString("email").equalsIgnoreCase(email)) errors.append("email", "has already been taken");
			}
		if (!pw.equals(u.optString("password_confirmation"))) errors.append("password", "doesn't match confirmation");
		if (errors.length() > 0) return Res.json(422, o("errors", errors));
		me.put("gamername", name).put("email", email);
		if (!pw.isEmpty()) me.put("password", pw);
		return Res.json(200, o("user", playerJson(me, true)));
	}

	JSONObject playerJson(JSONObject pl, boolean own) throws JSONException {
		int won = pl.optInt("won"), lost = pl.optInt("lost");
		JSONObject j = o("zid", pl.getInt("zid"), "gamername", pl.opt("gamername"), "teamid", pl.getInt("teamid"),
				"teamname", teams.get(pl.getInt("teamid")).getString("name"), "credits", pl.getInt("credits"), "won", won, "lost", lost,
				"goals_for", pl.optInt("goals_for"), "goals_against", pl.optInt("goals_against"), "points", 3 * won,
				"win_percentage", percent(won, lost), "buildingsheld", held(pl.getInt("zid")), "rank", 1 + won / 3,
				"issuedat", pl.opt("issuedat"), "purchase_count", pl.optInt("purchase_count"),
				"showads", pl.optBoolean("showads", true), "boostlevel", pl.optInt("boostlevel"));
		return own ? j.put("email", pl.opt("email")).put("ztok", pl.getString("ztok")) : j;
	}

	int held(int zid) {
		int count = 0;
		for (JSONObject v : venues.values()) if (v.optInt("occzid") == zid) count++;
		return count;
	}

	static double percent(int won, int lost) {
		return won + lost == 0 ? 0 : Math.round(1000.0 * won / (won + lost)) / 10.0;
	}

	/* Venues and battles
	 **************************** */

	JSONObject venueJson(JSONObject v, boolean withForce) throws JSONException {
		JSONObject occ = players.get(v.optInt("occzid", -1)), j = new JSONObject();
		for (String k : new String[] {"id", "name", "address", "city", "lat", "lng", "days_held", "foursquareid"}) j.put(k, v.opt(k));
		Object none = JSONObject.NULL;
		j.put("occzid", occ == null ? none : occ.get("zid")).put("occgamername", occ == null ? none : occ.get("gamername"))
				.put("occteamid", occ == null ? none : occ.get("teamid")).put("occteamname", occ == null ? none : teams.get(occ.getInt("teamid")).get("name"))
				.put("occallianceid", none).put("occalliancename", none);
		int[] f = counts(v.optJSONObject("force"));
		JSONObject force = o("space", dot(f, SEATS));
		if (withForce) for (int i = 0; i < 10; i++) force.put(unit(i), f[i]);
		return j.put("force", force);
	}

	/** Venues as Parse's Venue class holds them (Venue(ParseObject) reads these keys). */
	JSONArray parseVenues() throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject v : venues.values()) {
			JSONObject j = venueJson(v, false);
			// Each result lacks the createdAt and updatedAt fields that Parse's REST API returns
			// on every object; only objectId and the keys built here are present.
			j.put("objectId", "venue" + v.getInt("id")).put("venue_id", j.remove("id")).remove("force");
			j.put("latlng", o("__type", "GeoPoint", "latitude", j.remove("lat"), "longitude", j.remove("lng")));
			a.put(j);
		}
		return a;
	}

	Res spy(JSONObject me, JSONObject v) throws JSONException {
		JSONObject occ = players.get(v.optInt("occzid", -1));
		if (occ == null || occ == me) return err(409, "There is nobody to spy on at " + v.getString("name"));
		if (me.getInt("credits") < SPY_COST) return err(409, "A spy costs " + SPY_COST + " credits, you have " + me.getInt("credits"));
		me.put("credits", me.getInt("credits") - SPY_COST);
		notify(occ, me, v, 0, null, null, 3, true, me.getString("gamername") + " spied on " + v.getString("name"));
		return Res.json(200, o("venue", venueJson(v, true), "user", playerJson(me, true)));
	}

	Res battle(JSONObject me, JSONObject v, String action, JSONObject forceJson) throws JSONException {
		JSONObject occ = players.get(v.optInt("occzid", -1));
		int[] held = counts(v.optJSONObject("force")), sent = action.equals("buster") ? new int[10] : counts(forceJson);
		int credits = me.getInt("credits"), cost;
		if (occ == null) return err(409, "Nobody holds " + v.getString("name"));
		if (action.equals("defend") != (occ == me)) return err(409, occ == me ? "You hold " + v.getString("name") + " already" : "You don't hold " + v.getString("name"));
		if (action.equals("buster")) cost = BUSTER_COST;
		else {
			for (int c : sent) if (c < 0) return err(409, "Unit counts can't be negative");
			if (dot(sent, COST) == 0 && action.equals("attack")) return err(409, "No units sent");
			if (dot(sent, SEATS) > SEAT_LIMIT) return err(409, "Only " + SEAT_LIMIT + " seats, the force needs " + dot(sent, SEATS));
			cost = dot(sent, COST) - (action.equals("defend") ? dot(held, COST) : 0);
		}
		if (cost > credits) return err(409, "Not enough credits: " + cost + " needed, " + credits + " left");
		me.put("credits", credits - cost);
		if (action.equals("defend")) {
			v.put("force", forceJson(sent));
			return Res.json(201, o("venue", venueJson(v, true), "user", playerJson(me, true),
					"message", "Your force at " + v.getString("name") + " is saved"));
		}
		int defGoals = goals(held), attGoals = action.equals("buster") ? defGoals + 1 : goals(sent);
		boolean won = attGoals > defGoals;
		JSONObject winner = won ? me : occ, loser = won ? occ : me;
		int prize = 10 * (won ? attGoals : defGoals);
		winner.put("credits", winner.getInt("credits") + prize).put("won", winner.optInt("won") + 1);
		loser.put("lost", loser.optInt("lost") + 1);
		me.put("goals_for", me.optInt("goals_for") + attGoals).put("goals_against", me.optInt("goals_against") + defGoals);
		occ.put("goals_for", occ.optInt("goals_for") + defGoals).put("goals_against", occ.optInt("goals_against") + attGoals);
		String score = attGoals + ":" + defGoals, message = won
				? me.getString("gamername") + " took " + v.getString("name") + " from " + occ.getString("gamername") + ", " + score
				: occ.getString("gamername") + " kept " + v.getString("name") + " against " + me.getString("gamername") + ", " + score;
		if (won) v.put("occzid", me.getInt("zid")).put("force", forceJson(sent)).put("days_held", 0);
		notify(me, occ, v, won ? prize : 0, attGoals, defGoals, won ? 1 : 2, false, message);
		notify(occ, me, v, won ? 0 : prize, defGoals, attGoals, won ? 2 : 1, true, message);
		JSONObject report = o("successful", won, "attacker", stats(me, attGoals), "defender", stats(occ, defGoals));
		return Res.json(201, o("venue", venueJson(v, won), "user", playerJson(me, true), "message", message, "battle_report", report));
	}

	JSONObject stats(JSONObject pl, int goals) throws JSONException {
		return o("credits", pl.getInt("credits"), "gamername", pl.get("gamername"), "goals", goals, "rank", 1 + pl.optInt("won") / 3, "zid", pl.getInt("zid"));
	}

	/** Each side scores the square root of its force's worth in credits. */
	static int goals(int[] force) {
		return (int) Math.sqrt(dot(force, COST));
	}

	static int dot(int[] force, int[] per) {
		int sum = 0;
		for (int i = 0; i < 10; i++) sum += force[i] * per[i];
		return sum;
	}

	static String unit(int i) {
		return String.format("u%02d", i + 1);
	}

	static int[] counts(JSONObject force) {
		int[] c = new int[10];
		for (int i = 0; force != null && i < 10; i++) c[i] = force.optInt(unit(i));
		return c;
	}

	static JSONObject forceJson(int[] c) throws JSONException {
		JSONObject f = new JSONObject();
		for (int i = 0; i < 10; i++) f.put(unit(i), c[i]);
		return f;
	}

	/* Notifications and leaderboards
	 **************************** */

	void notify(JSONObject to, JSONObject opponent, JSONObject v, int credits, Integer goals, Integer oppGoals, int rating, boolean home, String message)
			throws JSONException {
		JSONObject opp = playerJson(opponent, false).put("goals", oppGoals == null ? JSONObject.NULL : oppGoals);
		news.computeIfAbsent(to.getInt("zid"), k -> new ArrayList<>()).add(0, o("credits", credits, "goals", goals == null ? JSONObject.NULL : goals,
				"goodbadmeh", rating, "home", home, "message", message, "opponent", opp, "venue", o("id", v.getInt("id"), "name", v.getString("name"))));
	}

	/** The latest notifications, newest first; the app replaces its stored ones with them. */
	Res notifications(int zid, int limit) throws JSONException {
		List<JSONObject> queue = news.getOrDefault(zid, new ArrayList<>());
		JSONArray a = new JSONArray();
		while (a.length() < Math.min(limit, queue.size())) a.put(queue.get(a.length()));
		return Res.json(200, o("notifications", a));
	}

	/** A stat over a group of players: venues held, points (3 a win) or win percentage. */
	Double score(String stat, List<JSONObject> group) {
		int venuesHeld = 0, won = 0, lost = 0;
		for (JSONObject pl : group) {
			venuesHeld += held(pl.optInt("zid"));
			won += pl.optInt("won");
			lost += pl.optInt("lost");
		}
		return stat.equals("venues_count") ? Double.valueOf(venuesHeld) : stat.equals("points") ? Double.valueOf(3 * won)
				: stat.equals("win_percentage") ? Double.valueOf(percent(won, lost)) : null;
	}

	List<JSONObject> ranked(List<JSONObject> rows) {
		rows.sort((a, b) -> Double.compare(b.optDouble("score"), a.optDouble("score")));
		return rows;
	}

	Res playerBoard(int zid, String stat, int range) throws JSONException {
		if (!players.containsKey(zid) || score(stat, new ArrayList<>()) == null) return err(404, "No leaderboard " + stat + " for player " + zid);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject pl : players.values()) rows.add(playerJson(pl, false).put("score", score(stat, List.of(pl))));
		ranked(rows);
		int mine = 0;
		for (int i = 0; i < rows.size(); i++) if (rows.get(i).getInt("zid") == zid) mine = i;
		JSONArray a = new JSONArray();
		for (int i = Math.max(0, mine - range); i < Math.min(rows.size(), mine + range + 1); i++) a.put(rows.get(i).put("position", i + 1));
		return Res.json(200, o("users", a));
	}

	Res teamBoard(String stat, int position) throws JSONException {
		if (score(stat, new ArrayList<>()) == null) return err(404, "No leaderboard " + stat);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject t : teams.values()) {
			List<JSONObject> members = new ArrayList<>();
			for (JSONObject pl : players.values()) if (pl.getInt("teamid") == t.getInt("id")) members.add(pl);
			rows.add(o("id", t.get("id"), "name", t.get("name"), "code", t.get("code"), "division", t.get("division"), "score", score(stat, members)));
		}
		ranked(rows);
		JSONArray a = new JSONArray();
		for (int i = Math.max(0, position - 1); i < rows.size(); i++) a.put(rows.get(i));
		return Res.json(200, o("teams", a));
	}

	/* In-app purchases
	 **************************** */

	/** Grants the purchased products (credits, no ads, a boost) of orders not seen before, for a session opened by this player. */
	Res purchase(JSONObject me, int nonce, JSONObject t) throws JSONException {
		Integer owner = nonces.get(nonce);
		if (t == null || owner == null || owner != me.getInt("zid")) return err(422, "No open purchase session " + nonce);
		Object signed = t.opt("signed_data");
		JSONObject data = signed instanceof JSONObject ? (JSONObject) signed : new JSONObject(String.valueOf(signed));
		if (data.optLong("nonce") != nonce || t.optString("signature").isEmpty()) return err(422, "Signed data doesn't match the session");
		JSONArray list = data.optJSONArray("orders"), purchases = new JSONArray();
		int credits = 0, count = 0;
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject order = list.getJSONObject(i);
			String product = order.getString("productId");
			if (!products.has(product)) return err(422, "Unknown product " + product);
			int state = order.getInt("purchaseState");
			if (state == 0 && !orders.contains(order.optString("orderId", order.getString("notificationId")))) {
				Object grant = products.get(product);
				if (grant instanceof JSONObject) {
					for (String k : new String[] {"showads", "boostlevel"}) if (((JSONObject) grant).has(k)) me.put(k, ((JSONObject) grant).get(k));
				} else {
					credits += (Integer) grant;
				}
				count++;
			}
			purchases.put(o("txn_product_id", product, "purchase_state", state, "notification_id", order.getString("notificationId")));
		}
		for (int i = 0; list != null && i < list.length(); i++)
			orders.add(list.getJSONObject(i).optString("orderId", list.getJSONObject(i).getString("notificationId")));
		me.put("credits", me.getInt("credits") + credits).put("purchase_count", me.optInt("purchase_count") + count);
		nonces.remove(nonce);
		return Res.json(200, o("user", playerJson(me, true), "purchases", purchases));
	}

	static int num(String s, int fallback) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	static Res err(int code, String message) throws JSONException {
		return Res.json(code, o("message", message));
	}
}
