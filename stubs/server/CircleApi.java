// Part of the stand-in for the app's server (see FreightServer): circles and friends.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.FreightServer.fail;
import static server.FreightServer.num;
import static server.FreightServer.ok;
import static server.FreightServer.pick;
import static server.FreightServer.str;

/**
 * My circle (api/userrelation), the recommended circle (GET api/users?page=), adding, renaming
 * and removing friends. A friendship is two relation records, one each way; a record's alias is
 * the name its fromUID gives its toUID, and its id is the relationID the app sends back.
 */
class CircleApi {
	private final FreightServer s;

	CircleApi(FreightServer s) {
		this.s = s;
		s.on("GET", "api/userrelation", this::friends);
		s.on("POST", "api/userrelation", this::add);
		s.on("PUT", "api/userrelation", this::rename);
		s.on("DELETE", "api/userrelation", this::remove);
	}

	/** A MyCircleListData row. */
	private JsonObject row(JsonObject u, int myuid) {
		JsonObject p = s.person(u, myuid), d = pick(p, "id", "rname", "usex", "photoName", "pbusiness", "acccomment",
				"relationID", "friends", "trade", "cid", "sign", "pCity", "accreditation", "showtrade");
		d.addProperty("moblie", str(p, "mobile"));
		return FreightServer.strings(d, "friends");
	}

	/** trade / pbusiness 0 = any; searchInfo matches the name, alias, company, trade or mobile. */
	private boolean matches(JsonObject u, JsonObject rel, FreightServer.Req r) {
		String q = r.q("searchInfo").toLowerCase();
		int trade = r.qi("trade", 0), pb = r.qi("pbusiness", 0);
		if (trade != 0 && num(u, "trade") != trade || pb != 0 && num(u, "pbusiness") != pb) {
			return false;
		}
		JsonObject c = s.find("companies", num(u, "cid"));
		String text = str(u, "rname") + "|" + str(rel, "alias") + "|" + str(c, "cname") + "|"
				+ s.showtrade(num(u, "trade"), num(u, "pbusiness")) + "|" + str(u, "mobile");
		return text.toLowerCase().contains(q);
	}

	private JsonObject friends(FreightServer.Req r) {
		int uid = r.qi("uid", 0);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject rel : s.t("relations")) {
			JsonObject u = s.find("users", num(rel, "toUID"));
			if (num(rel, "fromUID") == uid && u != null && matches(u, rel, r)) {
				rows.add(u);
			}
		}
		return FreightServer.list(rows, r.qi("page", 1), 10, u -> row(u, uid));
	}

	/** GET api/users?page=: every user, ten a page (relations seen from uid or myuid when given). */
	JsonObject recommended(FreightServer.Req r) {
		int me = r.qi("uid", r.qi("myuid", 0));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject u : s.t("users")) {
			if (num(u, "id") != me && matches(u, null, r)) {
				rows.add(u);
			}
		}
		return FreightServer.list(rows, r.qi("page", 1), 10, u -> row(u, me));
	}

	private JsonObject add(FreightServer.Req r) {
		int from = r.bi("fromUID"), to = r.bi("toUID");
		if (s.find("users", from) == null || s.find("users", to) == null) {
			return fail("用户不存在");
		}
		if (from == to) {
			return fail("不能添加自己为好友");
		}
		if (s.relation(from, to) != null) {
			return fail("你们已经是好友");
		}
		s.relate(from, to, "");
		if (s.relation(to, from) == null) {
			s.relate(to, from, "");
		}
		return ok("添加好友成功", null);
	}

	/** PUT api/userrelation {id: the relation's id, alias, groupID, remarks}. */
	private JsonObject rename(FreightServer.Req r) {
		JsonObject rel = s.find("relations", r.bi("id"));
		if (rel == null) {
			return fail("好友关系不存在");
		}
		rel.addProperty("alias", r.b("alias"));
		rel.addProperty("groupID", r.bi("groupID"));
		rel.addProperty("remarks", r.b("remarks"));
		return ok("修改成功", null);
	}

	/** DELETE api/userrelation/RELATIONID: ends the friendship both ways. */
	private JsonObject remove(FreightServer.Req r) {
		JsonObject rel = s.find("relations", AccountApi.parseId(r.tail));
		if (rel == null) {
			return fail("好友关系不存在");
		}
		s.t("relations").remove(rel);
		s.t("relations").remove(s.relation(num(rel, "toUID"), num(rel, "fromUID")));
		return ok("删除好友成功", null);
	}
}
