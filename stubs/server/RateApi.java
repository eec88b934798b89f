// Part of the stand-in for the app's server (see FreightServer): freight rates and the query tab.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.FreightServer.fail;
import static server.FreightServer.num;
import static server.FreightServer.ok;
import static server.FreightServer.pick;
import static server.FreightServer.str;

/**
 * Full-container (api/hhzgroute), LCL (api/hhpgroute) and air (api/hhkyroute) rates: lists
 * filtered by polID / podID, ten a page, cheapest first; with id, one rate with its publisher,
 * ports, surcharges and share info. api/basedata: the query tab's tools, or with bdtype 1 / 2 / 3
 * the cities / origin ports / destination ports.
 */
class RateApi {
	private final FreightServer s;

	RateApi(FreightServer s) {
		this.s = s;
		s.on("GET", "api/hhzgroute", r -> rates(r, "zg", "C20GP", "整柜运价", "id", "uid", "cid", "boatename",
				"dockename", "schbegin", "schend", "range", "complaints", "sailYears", "sailStar", "C20GP", "C40GP", "C40HQ"));
		s.on("GET", "api/hhpgroute", r -> rates(r, "px", "id", "拼箱运价", "id", "uid", "cid", "boatename", "dockename",
				"complaints", "heavey", "light", "schbeginend", "sailYears", "sailStar"));
		s.on("GET", "api/hhkyroute", r -> rates(r, "ky", "price100", "空运运价", "id", "uid", "cid", "price45",
				"price100", "price300", "price500", "price1000", "complaints", "range", "boatename", "sailStar", "sailYears",
				"schbegin"));
		s.on("GET", "api/basedata", this::basedata);
	}

	private JsonObject rates(FreightServer.Req r, String table, String order, String kind, String... rowKeys) {
		if (r.q.containsKey("id")) {
			JsonObject o = s.find(table, r.qi("id", 0));
			return o == null ? fail("该运价不存在") : ok("成功", full(o, kind));
		}
		int pol = r.qi("polID", 0), pod = r.qi("podID", 0);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : s.t(table)) {
			if ((pol == 0 || num(o, "pol") == pol) && (pod == 0 || num(o, "pod") == pod)) {
				rows.add(o);
			}
		}
		rows.sort(Comparator.comparingDouble(o -> price(str(o, order))));
		return FreightServer.list(rows, r.qi("page", 1), 10, o -> pick(full(o, kind), rowKeys));
	}

	private static double price(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return Double.MAX_VALUE;
		}
	}

	/** The rate with its ports' names, its publisher's company, friends and stars, surcharges and share info. */
	private JsonObject full(JsonObject o, String kind) {
		JsonObject d = o.deepCopy();
		d.remove("pol");
		d.remove("pod");
		JsonElement fees = d.remove("fees");
		if (fees != null) {
			for (Map.Entry<String, JsonElement> e : s.seed.getAsJsonObject("feeSets").getAsJsonObject(fees.getAsString()).entrySet()) {
				d.add(e.getKey(), e.getValue());
			}
		}
		String pol = str(s.find("basedata", num(o, "pol")), "basedata"), pod = str(s.find("basedata", num(o, "pod")), "basedata");
		d.addProperty("polename", pol);
		d.addProperty("podename", pod);
		JsonObject u = s.find("users", num(o, "uid"));
		JsonObject p = u == null ? new JsonObject() : s.person(u, 0);
		d.addProperty("cid", num(p, "cid"));
		d.addProperty("cname", str(p, "cname"));
		d.addProperty("uname", str(p, "rname"));
		d.addProperty("photoName", str(p, "photoName"));
		d.addProperty("friends", str(p, "friends"));
		d.addProperty("sailStar", String.valueOf(num(p, "sailStar")));
		d.addProperty("sailYears", str(p, "sailYears"));
		d.addProperty("complaints", str(p, "complaints"));
		d.add("shareInfo", s.share(kind + " " + pol + " - " + pod,
				str(p, "cname") + " " + str(o, "boatename") + " " + str(o, "remarks"), "img/logo.png"));
		return d;
	}

	private JsonObject basedata(FreightServer.Req r) {
		List<JsonObject> rows = new ArrayList<>();
		if (!r.q("bdtype").isEmpty()) {
			for (JsonObject o : s.t("basedata")) {
				if (str(o, "bdtype").equals(r.q("bdtype"))) {
					rows.add(o);
				}
			}
			return FreightServer.list(rows, 1, rows.size(), o -> pick(o, "id", "basedata"));
		}
		return FreightServer.list(s.t("tools"), 1, s.t("tools").size(), o -> {
			JsonObject d = pick(o, "id", "modelID", "modelName", "alertInfo", "remarks");
			d.addProperty("url", s.url(str(o, "url")));
			return d;
		});
	}
}
