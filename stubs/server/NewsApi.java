// Part of the stand-in for the app's server (see FreightServer): news.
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
 * api/news: with page, ten a page, newest first (headlines have newsTypet 5); with id, one item's
 * HTML content; with neither, the headlines (the meetings screen's banner).
 */
class NewsApi {
	private final FreightServer s;

	NewsApi(FreightServer s) {
		this.s = s;
		s.on("GET", "api/news", this::news);
	}

	private JsonObject news(FreightServer.Req r) {
		if (r.q.containsKey("id")) {
			JsonObject n = s.find("news", r.qi("id", 0));
			if (n == null) {
				return fail("该新闻不存在");
			}
			JsonObject d = pick(n, "content");
			d.addProperty("sailHTML", "");
			return ok("成功", d);
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject n : s.t("news")) {
			if (r.q.containsKey("page") || num(n, "newsTypet") == 5) {
				rows.add(n);
			}
		}
		rows.sort((a, b) -> str(b, "creatdate").compareTo(str(a, "creatdate")));
		return FreightServer.list(rows, r.qi("page", 1), 10, n -> {
			JsonObject d = pick(n, "id", "creatdate", "title", "newsTypet", "newsType");
			d.addProperty("contentURL", s.url(str(n, "contentURL")));
			d.addProperty("picURL", s.url(str(n, "picURL")));
			return d;
		});
	}
}
