// Part of the stand-in for the app's server (see FreightServer): accounts.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

import static server.FreightServer.fail;
import static server.FreightServer.num;
import static server.FreightServer.ok;
import static server.FreightServer.pick;
import static server.FreightServer.str;

/**
 * Guide pages, SMS codes, registration, log-in, a user's card, profile edits, password reset,
 * uploads of avatar and business card, and the trades list.
 */
class AccountApi {
	private final FreightServer s;
	private final Random random = new Random();

	AccountApi(FreightServer s) {
		this.s = s;
		s.on("GET", "api/bootpage", this::bootpage);
		s.on("GET", "api/sendsmsinfo", this::sendSms);
		s.on("GET", "api/users", this::users);
		s.on("POST", "api/users", this::register);
		s.on("PUT", "api/users", this::edit);
		s.on("PUT", "api/password", this::resetPassword);
		s.on("POST", "api/basedata", this::upload);
		s.on("GET", "api/trade", this::trades);
		s.statics.put("qr/card/", rest -> {
			int id = Integer.parseInt(rest.replace(".png", ""));
			return s.find("users", id) == null ? null : FreightServer.qr(cardText(id));
		});
	}

	/** What a user's QR card holds; the circle screen takes the part after the last '/' as the user id. */
	static String cardText(int id) {
		return "http://app.example/card/" + id;
	}

	private JsonObject bootpage(FreightServer.Req r) {
		JsonObject b = s.seed.getAsJsonObject("bootpage"), d = pick(b, "id", "updateTime", "bpType", "linkto");
		StringBuilder urls = new StringBuilder();
		for (JsonElement p : b.getAsJsonArray("pages")) {
			urls.append(urls.length() == 0 ? "" : ";").append(s.url(p.getAsString()));
		}
		d.addProperty("bootpageUrl", urls.toString());
		return ok("成功", d);
	}

	/** msgFlg 10: a code to register a new mobile; 20: a code to reset the password of a known one. */
	private JsonObject sendSms(FreightServer.Req r) {
		String mobile = r.q("mobile");
		int flg = r.qi("msgFlg", 0);
		if (!mobile.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		if (flg == 10 && s.user(mobile) != null) {
			return fail("该手机号已注册");
		}
		if (flg == 20 && s.user(mobile) == null) {
			return fail("该手机号未注册");
		}
		if (flg != 10 && flg != 20) {
			return fail("短信类型不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		s.codes.put(mobile, code);
		// The code is only printed to standard output and kept in codes; no text message reaches
		// the phone, unlike a real SMS service, so a caller must read the code from there.
		System.out.println("[SMS to " + mobile + "] 您的验证码是 " + code + (flg == 10 ? "，用于注册。" : "，用于重置密码。"));
		return ok("验证码已发送", null);
	}

	private boolean codeOk(String mobile, String yzm) {
		return !yzm.isEmpty() && yzm.equals(s.codes.get(mobile));
	}

	private static String password(String pwd, boolean md5) {
		return md5 ? pwd.toLowerCase() : FreightServer.md5(pwd);
	}

	private JsonObject users(FreightServer.Req r) {
		if (r.q.containsKey("lname")) {
			return login(r);
		}
		if (r.q.containsKey("touid")) {
			return details(r);
		}
		return s.circles.recommended(r);
	}

	private JsonObject login(FreightServer.Req r) {
		JsonObject u = s.user(r.q("lname"));
		if (u == null || !str(u, "pwd").equals(password(r.q("pwd"), r.qi("isMD5", 0) == 1))) {
			return fail("用户名或密码错误");
		}
		JsonObject p = s.person(u, 0), d = pick(u, "id", "lname", "rname", "ename", "mobile", "remarks", "pCity",
				"accreditation", "acccomment", "sign", "cid");
		d.addProperty("trade", s.showtrade(num(u, "trade"), 0));
		d.addProperty("pbusiness", s.showtrade(0, num(u, "pbusiness")));
		d.addProperty("cName", str(p, "cname"));
		d.addProperty("caddress", str(p, "caddress"));
		d.addProperty("photoName", str(p, "photoName"));
		return ok("登录成功", d);
	}

	/** A user's card as seen by myuid: friend status, alias, QR card, share info. */
	private JsonObject details(FreightServer.Req r) {
		JsonObject u = s.find("users", r.qi("touid", 0));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject d = s.person(u, r.qi("myuid", 0));
		d.addProperty("qrCodeImageUrl", s.base + "qr/card/" + num(u, "id") + ".png");
		d.add("shareInfo", s.share(str(d, "rname") + "的名片", str(d, "cname") + " " + str(d, "showtrade"),
				str(u, "photoName")));
		return ok("成功", d);
	}

	private JsonObject register(FreightServer.Req r) {
		String mobile = r.b("regMobile");
		if (!mobile.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		if (s.user(mobile) != null) {
			return fail("该手机号已注册");
		}
		if (!codeOk(mobile, r.b("yzm"))) {
			return fail("验证码错误");
		}
		if (r.b("pwd").isEmpty() || r.b("rname").isEmpty()) {
			return fail("密码和真实姓名不能为空");
		}
		s.codes.remove(mobile);
		JsonObject u = new JsonObject();
		u.addProperty("lname", mobile);
		u.addProperty("pwd", password(r.b("pwd"), r.bi("IsMD5") == 1));
		u.addProperty("rname", r.b("rname"));
		u.addProperty("ename", "");
		u.addProperty("usex", r.bi("usex"));
		u.addProperty("mobile", mobile);
		u.addProperty("sign", "");
		u.addProperty("pCity", "");
		u.addProperty("cid", 0);
		u.addProperty("trade", 0);
		u.addProperty("pbusiness", 0);
		u.addProperty("accreditation", 0);
		u.addProperty("acccomment", "未认证");
		u.addProperty("photoName", "img/avatar.png");
		u.addProperty("remarks", "");
		s.add("users", u);
		return ok("注册成功", null);
	}

	/** PUT api/users/ID: the fields sent (UsersRequest; pcity is the city's name). */
	private JsonObject edit(FreightServer.Req r) {
		JsonObject u = s.find("users", parseId(r.tail));
		if (u == null) {
			return fail("用户不存在");
		}
		if (r.body.has("rname") && r.b("rname").isEmpty()) {
			return fail("用户名不能为空");
		}
		for (String k : new String[] {"rname", "mobile", "sign", "photoName", "mingpianpic"}) {
			if (r.body.has(k) && !r.body.get(k).isJsonNull()) {
				u.addProperty(k, r.b(k));
			}
		}
		for (String k : new String[] {"usex", "trade", "pbusiness"}) {
			if (r.body.has(k)) {
				u.addProperty(k, r.bi(k));
			}
		}
		if (r.body.has("pcity")) {
			u.addProperty("pCity", r.b("pcity"));
		}
		return ok("修改成功", null);
	}

	static int parseId(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private JsonObject resetPassword(FreightServer.Req r) {
		String mobile = r.b("regMobile");
		JsonObject u = s.user(mobile);
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (!codeOk(mobile, r.b("yzm"))) {
			return fail("验证码错误");
		}
		if (r.b("pwd").isEmpty()) {
			return fail("密码不能为空");
		}
		s.codes.remove(mobile);
		u.addProperty("pwd", password(r.b("pwd"), r.bi("IsMD5") == 1));
		return ok("密码重置成功", null);
	}

	/** POST multipart api/basedata/UID: photoName (avatar) and/or mingpianpic (business card). */
	private JsonObject upload(FreightServer.Req r) {
		JsonObject u = s.find("users", parseId(r.tail));
		if (u == null) {
			return fail("用户不存在");
		}
		int n = 0;
		for (String name : new String[] {"photoName", "mingpianpic"}) {
			FreightServer.Part p = r.parts.get(name);
			if (p == null || p.filename == null || p.data.length == 0) {
				continue;
			}
			String path = "files/" + num(u, "id") + "/" + (s.files.size() + 1) + "-"
					+ p.filename.replaceAll(".*[/\\\\]", "").replaceAll("[^\\w.-]", "_");
			s.files.put(path, p.data);
			u.addProperty(name, path);
			if (name.equals("mingpianpic") && num(u, "accreditation") != 1) {
				u.addProperty("accreditation", 2);
				u.addProperty("acccomment", "认证中");
			}
			n++;
		}
		return n == 0 ? fail("没有收到图片") : ok("上传成功", null);
	}

	private JsonObject trades(FreightServer.Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject t : s.t("trades")) {
			JsonObject d = new JsonObject();
			d.add("trade", pick(t, "tradeID", "tradeName"));
			d.add("pbusiness", t.get("pbusiness"));
			a.add(d);
		}
		return ok("成功", a);
	}
}
