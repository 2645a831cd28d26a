// Stand-in for the app's teleapi PHP server and its SMS gateway (see the class comment and README).
package teleapi;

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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's PHP JSON server ("teleapi"), which can't be had here, and for its SMS
 * gateway: verification codes are "sent" by printing them. It answers every .php the app posts
 * to from state it keeps in memory, seeded from a plain data file (seed.txt beside this file).
 * The app's hosts (*.example) reach it through the JVM's http.proxyHost/http.proxyPort.
 * Run alone: java stubs/teleapi/TeleapiServer.java [port] [seed file]
 */
public class TeleapiServer implements HttpHandler {

	/** A plate the server knows: its insured ID's last six (empty when not insured) and VIN's. */
	public static class User {
		public String plate, idLast6, vinLast6, userType, phone, sms;
		public boolean birthday;
	}

	public final Map<String, User> users = new LinkedHashMap<String, User>();
	/** Records by kind: violation, maintenance, station, booking, feedback. */
	public final Map<String, List<Map<String, String>>> records = new HashMap<String, List<Map<String, String>>>();
	/** The last code sent to each phone. */
	public final Map<String, String> codes = new HashMap<String, String>();
	public String version = "1", urlpath = "";
	/** The next answer to a .php, set by a test in place of the server's own (an empty or broken reply). */
	public final Map<String, String> replies = new HashMap<String, String>();

	private static final String[][] FIELDS = {
			{ "violation", "PlateNumber", "ViolationDate", "ViolationReasons", "ViolationAddress", "Fine", "Marking", "State" },
			{ "maintenance", "PlateNumber", "MaintenanceDate", "Address", "MaintenanceEvent", "Content", "Fee" },
			{ "station", "City", "Name", "Address", "Longitude", "Latitude" } };
	private int nextId = 1;
	private final Random random = new Random();
	private HttpServer server;

	/** Takes one seed line: "kind|field|field...". */
	public synchronized void load(String line) {
		String[] f = line.split("\\|", -1);
		if (f[0].equals("version")) {
			version = f[1];
			urlpath = f[2];
		} else if (f[0].equals("user")) {
			User u = new User();
			u.plate = f[1].toLowerCase();
			u.idLast6 = f[2];
			u.vinLast6 = f[3];
			u.userType = f[4];
			u.phone = f[5];
			u.sms = f[6];
			users.put(u.plate, u);
		} else {
			for (String[] kind : FIELDS) {
				if (kind[0].equals(f[0])) {
					Map<String, String> r = new LinkedHashMap<String, String>();
					for (int i = 1; i < kind.length; i++)
						r.put(kind[i], f[i]);
					add(f[0], r);
				}
			}
		}
	}

	private Map<String, String> add(String kind, Map<String, String> r) {
		Map<String, String> withId = new LinkedHashMap<String, String>();
		withId.put("Id", String.valueOf(nextId++));
		withId.putAll(r);
		list(kind).add(withId);
		return withId;
	}

	public List<Map<String, String>> list(String kind) {
		if (!records.containsKey(kind))
			records.put(kind, new ArrayList<Map<String, String>>());
		return records.get(kind);
	}

	public static TeleapiServer start(int port, String seedFile) throws IOException {
		TeleapiServer stub = new TeleapiServer();
		for (String line : Files.readAllLines(Paths.get(seedFile), StandardCharsets.UTF_8))
			if (!line.trim().isEmpty() && !line.startsWith("#"))
				stub.load(line.trim());
		stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		stub.server.createContext("/", stub);
		stub.server.start();
		return stub;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;)
			body.write(buf, 0, n);
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String path = exchange.getRequestURI().getPath();
		String answer = answer(path.substring(path.lastIndexOf('/') + 1), p);
		byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static String param(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key).trim() : "";
	}

	private boolean codeOk(String phone, String code) {
		return !code.isEmpty() && code.equals(codes.get(phone));
	}

	/** An insured user's password is the last six of the ID number; one not insured has none. */
	private static boolean passwordOk(User user, Map<String, String> p) {
		return !user.idLast6.isEmpty() && user.idLast6.equalsIgnoreCase(param(p, "Password"));
	}

	private static String state(boolean ok) {
		return "{\"State\":\"" + (ok ? 1 : 0) + "\"}";
	}

	/** The JSON answer of one .php, or null for one the server doesn't have. */
	synchronized String answer(String php, Map<String, String> p) {
		if (replies.containsKey(php))
			return replies.remove(php);
		User user = users.get(param(p, "PlateNumber").toLowerCase());
		String phone = param(p, "UserPhone"), code = param(p, "VerificationCode");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (php.equals("versionnow.php"))
			return json(map("Version", version, "Urlpath", urlpath));
		if (php.equals("sendVerificationCode.php")) {
			if (phone.isEmpty())
				return state(false);
			String sent = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, sent);
			System.out.println("[SMS to " + phone + "] 验证码：" + sent);
			return state(true);
		}
		if (php.equals("jcbduserlogin.php") || php.equals("generaluserlogin.php")) {
			boolean ok = user != null && (php.startsWith("jcbd")
					? passwordOk(user, p)
					: user.vinLast6.equalsIgnoreCase(param(p, "IdentificationNumber")) && codeOk(phone, code));
			return ok ? json(map("State", "1", "UserPhone", user.phone, "UserType", user.userType, "Sms", user.sms)) : state(false);
		}
		if (php.equals("carAdd.php"))
			return state(user != null && passwordOk(user, p));
		if (php.equals("violateCount.php")) {
			int total = 0;
			for (Map<String, String> v : ofPlate("violation", p))
				if (v.get("State").equals("未处理"))
					total++;
			return json(map("Total", String.valueOf(total)));
		}
		if (php.equals("violateList.php"))
			return page(ofPlate("violation", p), p);
		if (php.equals("maintenanceSerach.php"))
			return page(ofPlate("maintenance", p), p);
		if (php.equals("maintenanceSerachByID.php")) {
			for (Map<String, String> r : list("maintenance"))
				if (r.get("Id").equals(param(p, "Id")))
					return json(r);
			return "[]";
		}
		if (php.equals("maintenanceAdd.php")) {
			if (param(p, "PlateNumber").isEmpty())
				return state(false);
			add("maintenance", map("PlateNumber", param(p, "PlateNumber").toLowerCase(), "MaintenanceDate",
					param(p, "MaintenanceDate"), "Address", param(p, "Address"), "MaintenanceEvent",
					param(p, "MaintenanceEvent"), "Content", param(p, "Content"), "Fee", param(p, "Fee")));
			return state(true);
		}
		if (php.equals("maintenanceDel.php"))
			return state(remove("maintenance", param(p, "Id")));
		if (php.equals("examinedSerach.php"))
			return page(stations(p), p);
		if (php.equals("examinedAdd.php")) {
			Map<String, String> station = null;
			for (Map<String, String> s : list("station"))
				if (s.get("Id").equals(param(p, "StationsId")))
					station = s;
			boolean phoneOk = !phone.isEmpty() && (user != null && phone.equals(user.phone) || codeOk(phone, code));
			if (station == null || param(p, "UserName").isEmpty() || !phoneOk)
				return state(false);
			add("booking", map("PlateNumber", param(p, "PlateNumber").toLowerCase(), "Name", station.get("Name"),
					"UserName", param(p, "UserName"), "UserPhone", phone, "SetDate", param(p, "SetDate"), "SubmitDate", today));
			return state(true);
		}
		if (php.equals("myExaminedSerach.php"))
			return page(ofPlate("booking", p), p);
		if (php.equals("myExaminedDel.php"))
			return state(remove("booking", param(p, "Id")));
		if (php.equals("smsSend.php")) {
			String type = param(p, "Type");
			if (user == null)
				return state(false);
			if (type.equals("0") || type.equals("3")) {
				boolean ok = type.equals("0") ? codeOk(phone, code)
						: !user.birthday && !phone.isEmpty() && (phone.equals(user.phone) || codeOk(phone, code));
				if (ok && type.equals("0")) {
					user.phone = phone;
					user.sms = "1";
				}
				user.birthday |= ok && type.equals("3");
				return state(ok);
			}
			if (!type.equals("1") && !type.equals("2"))
				return state(false);
			user.sms = type.equals("1") ? "1" : "0";
			return state(true);
		}
		if (php.equals("userPhone.php")) {
			boolean ok = user != null && codeOk(phone, code);
			if (ok)
				user.phone = phone;
			return state(ok);
		}
		if (php.equals("feedback.php")) {
			if (param(p, "Content").isEmpty())
				return state(false);
			int sent = 0;
			for (Map<String, String> f : list("feedback"))
				if (f.get("Date").equals(today) && (!phone.isEmpty() && phone.equals(f.get("UserPhone"))
						|| f.get("PlateNumber").equalsIgnoreCase(param(p, "PlateNumber"))))
					sent++;
			if (sent >= 3)
				return "{\"State\":\"2\"}";
			add("feedback", map("PlateNumber", param(p, "PlateNumber"), "UserPhone", phone, "Content",
					param(p, "Content"), "Date", today));
			return state(true);
		}
		return null;
	}

	private List<Map<String, String>> ofPlate(String kind, Map<String, String> p) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : list(kind))
			if (r.get("PlateNumber").equalsIgnoreCase(param(p, "PlateNumber")))
				found.add(r);
		return found;
	}

	private boolean remove(String kind, String id) {
		for (Iterator<Map<String, String>> it = list(kind).iterator(); it.hasNext();) {
			if (it.next().get("Id").equals(id)) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	/** The city's stations, each with its distance in km to the given point, nearest first. */
	private List<Map<String, String>> stations(Map<String, String> p) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		boolean located = !param(p, "Longitude").isEmpty() && !param(p, "Latitude").isEmpty();
		for (Map<String, String> s : list("station")) {
			if (!s.get("City").equals(param(p, "City")))
				continue;
			String km = "";
			if (located)
				km = String.format("%.2f", distanceKm(Double.parseDouble(param(p, "Latitude")),
						Double.parseDouble(param(p, "Longitude")), Double.parseDouble(s.get("Latitude")),
						Double.parseDouble(s.get("Longitude"))));
			found.add(map("Id", s.get("Id"), "Name", s.get("Name"), "Address", s.get("Address"), "Distance", km));
		}
		if (located)
			Collections.sort(found, new Comparator<Map<String, String>>() {
				public int compare(Map<String, String> a, Map<String, String> b) {
					return Double.compare(Double.parseDouble(a.get("Distance")), Double.parseDouble(b.get("Distance")));
				}
			});
		return found;
	}

	/** Great-circle distance (haversine) on a 6371 km earth. */
	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Page PageIndex (from 1) of PageSize rows, as {"NewsList":[...]}. */
	private static String page(List<Map<String, String>> all, Map<String, String> p) {
		int size = Integer.parseInt(param(p, "PageSize")), index = Integer.parseInt(param(p, "PageIndex"));
		int from = Math.min(all.size(), (index - 1) * size), to = Math.min(all.size(), from + size);
		StringBuilder sb = new StringBuilder("{\"NewsList\":[");
		for (int i = from; i < to; i++)
			sb.append(i > from ? "," : "").append(json(all.get(i)));
		return sb.append("]}").toString();
	}

	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	private static String json(Map<String, String> m) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : m.entrySet()) {
			sb.append(sb.length() > 1 ? "," : "").append('"').append(e.getKey()).append("\":\"");
			for (char c : String.valueOf(e.getValue()).toCharArray())
				sb.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			sb.append('"');
		}
		return sb.append('}').toString();
	}

	public static void main(String[] args) throws IOException {
		TeleapiServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? args[1] : "stubs/teleapi/seed.txt");
		System.out.println("teleapi stand-in on 127.0.0.1:" + stub.port());
	}
}
