// Stands in for the app's server (the one behind server_url in res/values/config.xml), which
// can't be had: a small working replacement that keeps its own data in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * The app's server stand-in: an HTTP server on 127.0.0.1 answering the app's {@code api/...}
 * paths with JSON, on data it keeps in memory, seeded from {@code stubs/server/seed.json} (read
 * from the working directory, the project root). Every answer is
 * {@code {"info":{"status":1|0,"message":"..."},"data":...,"total":N}}. It also serves the
 * pictures and pages whose absolute URLs it hands out: {@code img/NAME.png} (solid placeholders
 * listed in the seed's "images"), {@code files/...} (uploads), {@code qr/card/ID.png} (a user's
 * QR card, text {@code http://app.example/card/ID}), {@code qr/meeting/ID.png} (a meeting's
 * check-in code) and {@code pages/...} (web pages).
 * <p>
 * Start it with {@code mvn -B -q compile exec:java} (port: first argument, default 8080), or in a
 * test with {@code FreightServer.start(8080)}. SMS codes are printed on stdout and returned by
 * {@link #smsCode(String)}.
 * <p>
 * Seeded accounts (log-in name = mobile; password 123456 for all):
 * <ul>
 * <li>13800000001 张伟: accredited (1), company 1, friends with 2..12 (two pages of circle),
 * signed up for meeting 2 (not started yet) and 3 (ended, checked in, answered), not yet for the
 * running meeting 1.</li>
 * <li>13800000002 李娜: not accredited (0), signed up for meeting 1, not checked in; not a friend
 * of 13800000005 (friendships: 1 with each other user, 2-3, 4-5, 6-7).</li>
 * <li>13800000003 王强: accreditation pending (2), checked in at meeting 1 (seat 1).</li>
 * <li>13800000004 赵敏 and 13800000005 陈杰: accredited, signed up for meeting 1 (赵敏 checked in).</li>
 * <li>13800000006 .. 13800000012: further accredited users.</li>
 * </ul>
 * Meetings (dates count from today): 1 runs today, 2 starts in 7 days, 3 ended 10 days ago; a
 * meeting's check-in code is {@code http://app.example/api/meetingqd/ID}, shown at the end of its
 * description (remark) and as the QR picture qdPicUrl. Rates: 12 full-container, 11 LCL and 11
 * air rates from SHANGHAI (polID 1) to LOS ANGELES (podID 101), a few for other pairs.
 */
public class FreightServer {
	interface Handler {
		JsonObject handle(Req r) throws Exception;
	}

	/** One API call: query parameters, JSON body fields, multipart parts, the path after the resource. */
	static class Req {
		String method, tail = "";
		final Map<String, String> q = new HashMap<>();
		JsonObject body = new JsonObject();
		Map<String, Part> parts = new LinkedHashMap<>();

		String q(String k) {
			String v = q.get(k);
			return v == null ? "" : v.trim();
		}

		int qi(String k, int d) {
			try {
				return Integer.parseInt(q(k));
			} catch (NumberFormatException e) {
				return d;
			}
		}

		String b(String k) {
			return str(body, k).trim();
		}

		int bi(String k) {
			return num(body, k);
		}
	}

	static class Part {
		String filename;
		byte[] data;
	}

	private static final Map<Integer, FreightServer> RUNNING = new HashMap<>();
	static final String ZEROS = "000000000000000000000000000000";

	final int port;
	final String base;
	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private HttpServer http;
	private final Map<String, Handler> routes = new HashMap<>();
	/** Static content by path prefix: the function gets the rest of the path and answers bytes or null. */
	final Map<String, Function<String, byte[]>> statics = new HashMap<>();
	JsonObject seed;
	final Map<String, List<JsonObject>> tables = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	/** Ids once given, per table, so an id is never handed out twice (also after a removal). */
	private final Map<String, Integer> lastIds = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	CircleApi circles;
	MeetingApi meetings;

	private FreightServer(int port) {
		this.port = port;
		base = "http://127.0.0.1:" + port + "/";
		reset();
		new AccountApi(this);
		new NewsApi(this);
		new RateApi(this);
		new AllianceApi(this);
		circles = new CircleApi(this);
		meetings = new MeetingApi(this);
		statics.put("img/", this::image);
		statics.put("files/", rest -> files.get("files/" + rest));
		statics.put("pages/", rest -> {
			JsonElement p = seed.getAsJsonObject("pages").get(rest.replace(".html", ""));
			return p == null ? null : p.getAsString().getBytes(StandardCharsets.UTF_8);
		});
	}

	public static synchronized FreightServer start(int port) {
		FreightServer s = RUNNING.get(port);
		if (s != null) {
			return s;
		}
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		s = new FreightServer(port);
		String key = "server.FreightServer:" + port;
		try {
			try {
				s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (BindException e) {
				// One started in this JVM by another class loader (e.g. another Robolectric sandbox)
				Object other = System.getProperties().get(key);
				if (other == null) {
					throw e;
				}
				other.getClass().getMethod("stop").invoke(other);
				s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		s.http.createContext("/", s::serve);
		s.http.start();
		RUNNING.put(port, s);
		System.getProperties().put(key, s);
		System.out.println("FreightServer on " + s.base);
		return s;
	}

	public void stop() {
		synchronized (FreightServer.class) {
			http.stop(0);
			RUNNING.remove(port);
			System.getProperties().remove("server.FreightServer:" + port);
		}
	}

	/** Back to the seed data: every change, SMS code and upload is dropped. */
	public synchronized void reset() {
		try {
			seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
					StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException("stubs/server/seed.json (run from the project root)", e);
		}
		tables.clear();
		lastIds.clear();
		codes.clear();
		files.clear();
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (!e.getValue().isJsonArray()) {
				continue;
			}
			List<JsonObject> rows = t(e.getKey());
			for (JsonElement el : e.getValue().getAsJsonArray()) {
				if (el.isJsonObject()) {
					rows.add(el.getAsJsonObject().deepCopy());
				}
			}
		}
		// "friends": [a, b, aliasAB?] pairs; a friendship is two relation records, one each way.
		for (JsonElement el : seed.getAsJsonArray("friends")) {
			JsonArray p = el.getAsJsonArray();
			relate(p.get(0).getAsInt(), p.get(1).getAsInt(), p.size() > 2 ? p.get(2).getAsString() : "");
			relate(p.get(1).getAsInt(), p.get(0).getAsInt(), "");
		}
	}

	/** The last code "sent" to this mobile, as the phone would receive it. */
	public synchronized String smsCode(String mobile) {
		return codes.get(mobile);
	}

	public static void main(String[] args) throws InterruptedException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		Thread.currentThread().join();
	}

	void on(String method, String resource, Handler h) {
		routes.put(method + " " + resource, h);
	}

	private void serve(HttpExchange x) throws IOException {
		byte[] out;
		String path = x.getRequestURI().getPath().substring(1), type = "application/json; charset=utf-8";
		int code = 200;
		try {
			if (path.startsWith("api/")) {
				Req r = new Req();
				r.method = x.getRequestMethod();
				String raw = x.getRequestURI().getRawQuery();
				if (raw != null) {
					for (String kv : raw.split("&")) {
						if (!kv.isEmpty()) {
							String[] p = kv.split("=", 2);
							r.q.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
						}
					}
				}
				String[] seg = path.split("/", 3);
				if (seg.length > 2) {
					r.tail = seg[2].replaceAll("/+$", "");
				}
				byte[] in = readAll(x);
				String ct = x.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
					r.parts = multipart(in, ct);
				} else if (in.length > 0) {
					JsonElement e = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
					if (e.isJsonObject()) {
						r.body = e.getAsJsonObject();
					}
				}
				Handler h = routes.get(r.method + " " + seg[0] + "/" + seg[1]);
				JsonObject a;
				if (h == null) {
					code = 404;
					a = fail("没有这个接口: " + r.method + " " + path);
				} else {
					synchronized (this) {
						a = h.handle(r);
					}
				}
				out = gson.toJson(a).getBytes(StandardCharsets.UTF_8);
			} else {
				out = null;
				String best = "";
				for (String prefix : statics.keySet()) {
					if (path.startsWith(prefix) && prefix.length() > best.length()) {
						best = prefix;
					}
				}
				if (!best.isEmpty()) {
					synchronized (this) {
						out = statics.get(best).apply(path.substring(best.length()));
					}
				}
				if (out == null) {
					code = 404;
					out = "not found".getBytes(StandardCharsets.UTF_8);
					type = "text/plain";
				} else {
					type = URLConnection.guessContentTypeFromName(path);
					if (type == null || type.startsWith("text/")) {
						type = (type == null ? "application/octet-stream" : type + "; charset=utf-8");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = gson.toJson(fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	private static byte[] readAll(HttpExchange x) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = x.getRequestBody().read(buf)) > 0; ) {
			o.write(buf, 0, n);
		}
		return o.toByteArray();
	}

	/** multipart/form-data: each part by its name, with its file name (null for a text part) and bytes. */
	static Map<String, Part> multipart(byte[] in, String ct) {
		Map<String, Part> parts = new LinkedHashMap<>();
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (!bm.find()) {
			return parts;
		}
		byte[] sep = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		for (int at = indexOf(in, sep, 0); at >= 0; ) {
			int start = at + sep.length, head = indexOf(in, blank, start);
			int next = head < 0 ? -1 : indexOf(in, sep, head + 4);
			if (next < 0) {
				break;
			}
			String headers = new String(in, start, head - start, StandardCharsets.UTF_8);
			Part p = new Part();
			p.filename = attr(headers, "filename");
			p.data = Arrays.copyOfRange(in, head + 4, Math.max(head + 4, next - 2));
			String name = attr(headers, "name");
			if (name != null) {
				parts.put(name, p);
			}
			at = next;
		}
		return parts;
	}

	private static String attr(String headers, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- answers

	static JsonObject answer(int status, String message, JsonElement data) {
		JsonObject info = new JsonObject(), a = new JsonObject();
		info.addProperty("status", status);
		info.addProperty("message", message);
		a.add("info", info);
		if (data != null) {
			a.add("data", data);
		}
		return a;
	}

	static JsonObject ok(String message, JsonElement data) {
		return answer(1, message, data);
	}

	static JsonObject fail(String message) {
		return answer(0, message, null);
	}

	/** One page (1-based) of rows, each turned into its answer shape, with the total count. */
	static JsonObject list(List<JsonObject> rows, int page, int size, Function<JsonObject, JsonObject> shape) {
		JsonArray a = new JsonArray();
		for (int i = (Math.max(page, 1) - 1) * size; i < rows.size() && a.size() < size; i++) {
			a.add(shape.apply(rows.get(i)));
		}
		JsonObject r = ok(a.size() == 0 ? "暂无数据" : "成功", a);
		r.addProperty("total", rows.size());
		return r;
	}

	// ---- data helpers

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int num(JsonObject o, String k) {
		try {
			return (int) Double.parseDouble(str(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			if (src.has(k)) {
				o.add(k, src.get(k));
			}
		}
		return o;
	}

	/** Turns the given fields into strings (for the entity fields declared String). */
	static JsonObject strings(JsonObject o, String... keys) {
		for (String k : keys) {
			if (o.has(k)) {
				o.addProperty(k, str(o, k));
			}
		}
		return o;
	}

	List<JsonObject> t(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	JsonObject find(String table, int id) {
		for (JsonObject o : t(table)) {
			if (num(o, "id") == id) {
				return o;
			}
		}
		return null;
	}

	JsonObject add(String table, JsonObject o) {
		int id = lastIds.getOrDefault(table, 0);
		for (JsonObject r : t(table)) {
			id = Math.max(id, num(r, "id"));
		}
		lastIds.put(table, id + 1);
		o.addProperty("id", id + 1);
		t(table).add(o);
		return o;
	}

	String url(String rel) {
		return rel.isEmpty() || rel.startsWith("http") ? rel : base + rel;
	}

	JsonObject user(String lname) {
		for (JsonObject u : t("users")) {
			if (str(u, "lname").equals(lname)) {
				return u;
			}
		}
		return null;
	}

	JsonObject relation(int from, int to) {
		for (JsonObject r : t("relations")) {
			if (num(r, "fromUID") == from && num(r, "toUID") == to) {
				return r;
			}
		}
		return null;
	}

	JsonObject relate(int from, int to, String alias) {
		JsonObject r = new JsonObject();
		r.addProperty("fromUID", from);
		r.addProperty("toUID", to);
		r.addProperty("alias", alias);
		r.addProperty("groupID", 0);
		r.addProperty("remarks", "");
		return add("relations", r);
	}

	int complaintCount(int cid) {
		int n = 0;
		for (JsonObject o : t("suggests")) {
			if (num(o, "stype") == 2 && num(o, "cidTo") == cid && cid != 0) {
				n++;
			}
		}
		return n;
	}

	/** The name shown for a user's trade: the business name, else the trade name. */
	String showtrade(int trade, int pbusiness) {
		for (JsonObject t : t("trades")) {
			for (JsonElement b : t.getAsJsonArray("pbusiness")) {
				if (num(b.getAsJsonObject(), "pbusinessID") == pbusiness && pbusiness != 0) {
					return str(b.getAsJsonObject(), "pbusinessName");
				}
			}
		}
		for (JsonObject t : t("trades")) {
			if (num(t, "tradeID") == trade && trade != 0) {
				return str(t, "tradeName");
			}
		}
		return "";
	}

	/**
	 * A user as others see them (the fields the user answers share): own fields, company, friend
	 * count, complaints against the company, and the relation from {@code myuid} to them.
	 */
	JsonObject person(JsonObject u, int myuid) {
		int id = num(u, "id");
		JsonObject c = find("companies", num(u, "cid")), rel = relation(myuid, id);
		JsonObject p = pick(u, "id", "rname", "usex", "mobile", "acccomment", "cid", "pCity", "pbusiness", "trade",
				"accreditation", "sign");
		p.addProperty("photoName", url(str(u, "photoName")));
		p.addProperty("showtrade", showtrade(num(u, "trade"), num(u, "pbusiness")));
		int friends = 0;
		for (JsonObject r : t("relations")) {
			if (num(r, "toUID") == id) {
				friends++;
			}
		}
		p.addProperty("friends", friends);
		p.addProperty("relationID", rel == null ? 0 : num(rel, "id"));
		p.addProperty("alias", str(rel, "alias"));
		p.addProperty("cname", str(c, "cname"));
		p.addProperty("caddress", str(c, "address"));
		p.addProperty("sailStar", num(c, "sailStar"));
		p.addProperty("sailYears", str(c, "sailYears"));
		p.addProperty("complaints", String.valueOf(complaintCount(num(u, "cid"))));
		return p;
	}

	JsonObject share(String title, String content, String img) {
		JsonObject s = new JsonObject();
		s.addProperty("shareTitle", title);
		s.addProperty("shareUrl", base + "pages/share.html");
		s.addProperty("shareimgUrl", url(img));
		s.addProperty("shareContent", content);
		return s;
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- pictures

	/** img/NAME.png: a solid PNG of the seed's "images" entry "#RRGGBB WxH". */
	private byte[] image(String rest) {
		String name = rest.replaceFirst("\\.png$", "");
		JsonElement spec = seed.getAsJsonObject("images").get(name);
		if (spec == null) {
			return null;
		}
		return images.computeIfAbsent(name, k -> {
			String[] p = spec.getAsString().split("[ x]");
			BufferedImage img = new BufferedImage(Integer.parseInt(p[1]), Integer.parseInt(p[2]), BufferedImage.TYPE_INT_RGB);
			int rgb = Color.decode(p[0]).getRGB();
			for (int x = 0; x < img.getWidth(); x++) {
				for (int y = 0; y < img.getHeight(); y++) {
					img.setRGB(x, y, rgb);
				}
			}
			return png(img);
		});
	}

	static byte[] qr(String text) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
					Collections.singletonMap(EncodeHintType.MARGIN, 2));
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) {
					img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
				}
			}
			return png(img);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] png(BufferedImage img) {
		try {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			ImageIO.write(img, "png", o);
			return o.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
