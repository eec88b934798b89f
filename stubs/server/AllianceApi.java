// Part of the stand-in for the app's server (see FreightServer): companies and the alliance (SAIL).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.FreightServer.fail;
import static server.FreightServer.num;
import static server.FreightServer.ok;
import static server.FreightServer.pick;
import static server.FreightServer.str;

/**
 * Special-container (api/hhtzginfo), trailer (api/hhtuokainfo) and alliance member (api/sail)
 * companies, ten a page, searched by name or advantage; the alliance's introduction and join
 * requests; corrections (stype 1) and reports (stype 2) on api/suggests, the red and black list
 * and a company's complaints (reports against it), five a page, pages counted from 0.
 */
public class AllianceApi {
	private final FreightServer s;

	/** Read only, for tests: a copy of the last record kept in a table ("suggests", "applications"), or null. */
	public static JsonObject lastKept(FreightServer s, String table) {
		synchronized (s) {
			List<JsonObject> rows = s.t(table);
			return rows.isEmpty() ? null : rows.get(rows.size() - 1).deepCopy();
		}
	}

	AllianceApi(FreightServer s) {
		this.s = s;
		s.on("GET", "api/hhtzginfo", r -> companies(r, "tzg"));
		s.on("GET", "api/hhtuokainfo", r -> companies(r, "tk"));
		s.on("GET", "api/sail", r -> r.q.containsKey("page") ? companies(r, "sail") : intro());
		s.on("POST", "api/sail", this::join);
		s.on("GET", "api/suggests", this::suggests);
		s.on("POST", "api/suggests", this::report);
	}

	private JsonObject companies(FreightServer.Req r, String kind) {
		String q = r.q("search").toLowerCase();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : s.t("companies")) {
			if (str(c, "kind").equals(kind) && (str(c, "cname") + "|" + str(c, "sailYouShi")).toLowerCase().contains(q)) {
				rows.add(c);
			}
		}
		return FreightServer.list(rows, r.qi("page", 1), 10, c -> {
			JsonObject d = pick(c, "id", "cemail", "cmoblie", "address", "cname", "cldate", "remarks", "companyGM",
					"sailStar", "sailYears", "pcity", "relater", "weburl", "sailYouShi");
			d.addProperty("complaints", String.valueOf(s.complaintCount(num(c, "id"))));
			return d;
		});
	}

	private JsonObject intro() {
		int members = 0;
		for (JsonObject c : s.t("companies")) {
			if (str(c, "kind").equals("sail")) {
				members++;
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("sailHTML", str(s.seed, "sailIntro").replace("{members}", String.valueOf(members)));
		d.addProperty("content", "");
		return ok("成功", d);
	}

	private JsonObject join(FreightServer.Req r) {
		String name = r.b("companyName");
		if (name.isEmpty() || r.b("linker").isEmpty() || r.b("mobile").isEmpty()) {
			return fail("公司名称、联系人和手机号不能为空");
		}
		for (JsonObject c : s.t("companies")) {
			if (str(c, "kind").equals("sail") && str(c, "cname").equals(name)) {
				return fail("该公司已是联盟成员");
			}
		}
		for (JsonObject a : s.t("applications")) {
			if (str(a, "companyName").equals(name)) {
				return fail("该公司的申请正在审核中");
			}
		}
		JsonObject a = pick(r.body, "companyName", "linker", "mobile", "compAddr", "uid", "zhuying");
		a.addProperty("status", "审核中");
		s.add("applications", a);
		return ok("申请已提交，请等待审核", null);
	}

	private JsonObject suggests(FreightServer.Req r) {
		int tocid = r.qi("tocid", 0);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : s.t("suggests")) {
			if (tocid != 0 ? num(o, "stype") == 2 && num(o, "cidTo") == tocid : !str(o, "tips").isEmpty()) {
				rows.add(o);
			}
		}
		if (tocid != 0) {
			Collections.reverse(rows);
		}
		return FreightServer.list(rows, r.qi("page", 0) + 1, 5, o -> {
			JsonObject c = s.find("companies", num(o, "cidTo")), d = pick(o, "id", "message", "tips", "status");
			d.addProperty("touname", str(c, "relater"));
			d.addProperty("tocname", str(c, "cname"));
			d.add("shareInfo", s.share((str(o, "tips").isEmpty() ? "投诉" : "SAIL" + str(o, "tips")) + "：" + str(c, "cname"),
					str(o, "message"), "img/logo.png"));
			return d;
		});
	}

	/** A correction (stype 1) or report (stype 2) about a company: cidTo, or routebaseID from the company lists. */
	private JsonObject report(FreightServer.Req r) {
		int stype = r.bi("stype"), to = r.bi("cidTo") != 0 ? r.bi("cidTo") : r.bi("routebaseID");
		if (stype != 1 && stype != 2) {
			return fail("类型不正确");
		}
		if (s.find("companies", to) == null) {
			return fail("公司不存在");
		}
		if (r.b("message").isEmpty()) {
			return fail(stype == 1 ? "请输入纠错内容" : "请输入举报内容");
		}
		JsonObject o = pick(r.body, "stype", "cidfrom", "uidfrom", "message");
		o.addProperty("cidTo", to);
		o.addProperty("tips", "");
		o.addProperty("status", "待核实");
		s.add("suggests", o);
		return ok(stype == 1 ? "纠错提交成功" : "举报提交成功", null);
	}
}
