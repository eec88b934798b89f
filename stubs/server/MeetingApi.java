// Part of the stand-in for the app's server (see FreightServer): meetings.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static server.FreightServer.ZEROS;
import static server.FreightServer.fail;
import static server.FreightServer.num;
import static server.FreightServer.ok;
import static server.FreightServer.pick;
import static server.FreightServer.str;

/**
 * Meetings: list and details (api/meetinglist), sign-up and resource matching (api/meetingbm),
 * check-in (PUT to the meeting's check-in code, api/meetingqd/ID), questionnaire
 * (api/meetingwenjuan) and sponsorship (api/applyfor). A meeting's date is "day" days from today:
 * later = not started (oriStatus 1), today = running (2), earlier = ended (3). Resources are
 * 30-character 0/1 strings (4 posts, 10 ports, 10 services, 6 routes); someone "needs me" when
 * their wanted resources share a 1 with mine.
 */
class MeetingApi {
	private static final String[] STATES = {"", "未开始", "进行中", "已结束"};
	private final FreightServer s;

	MeetingApi(FreightServer s) {
		this.s = s;
		s.on("GET", "api/meetinglist", this::meetings);
		s.on("GET", "api/meetingbm", this::signups);
		s.on("POST", "api/meetingbm", this::signUp);
		s.on("PUT", "api/meetingqd", this::checkIn);
		s.on("POST", "api/meetingwenjuan", this::answer);
		s.on("POST", "api/applyfor", this::sponsor);
		s.statics.put("qr/meeting/", rest -> {
			JsonObject m = s.find("meetings", AccountApi.parseId(rest.replace(".png", "")));
			return m == null ? null : FreightServer.qr(checkInCode(num(m, "id")));
		});
		s.statics.put("pages/meeting/", rest -> {
			JsonObject m = s.find("meetings", AccountApi.parseId(rest.replace(".html", "")));
			return m == null ? null : ("<html><head><meta charset='utf-8'><title>" + str(m, "mTitle") + "</title></head><body><h3>"
					+ str(m, "mTitle") + "</h3><p>时间：" + time(m) + "</p><p id='addr'>地址：" + str(m, "mCity") + " "
					+ str(m, "mAddr") + "</p><p>" + str(m, "remark") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
		});
	}

	/** The text a meeting's check-in QR code holds; the app PUTs to the part after http://app.example/. */
	static String checkInCode(int id) {
		return "http://app.example/api/meetingqd/" + id;
	}

	private static int state(JsonObject m) {
		int d = num(m, "day");
		return d > 0 ? 1 : d == 0 ? 2 : 3;
	}

	private static String time(JsonObject m) {
		return LocalDate.now().plusDays(num(m, "day")) + " " + str(m, "hour") + ":00";
	}

	private JsonObject signup(int mid, int uid) {
		for (JsonObject o : s.t("signups")) {
			if (num(o, "meetingID") == mid && num(o, "uid") == uid) {
				return o;
			}
		}
		return null;
	}

	private static boolean overlap(String a, String b) {
		for (int i = 0; i < Math.min(a.length(), b.length()); i++) {
			if (a.charAt(i) == '1' && b.charAt(i) == '1') {
				return true;
			}
		}
		return false;
	}

	private JsonObject meetings(FreightServer.Req r) {
		if (r.q.containsKey("id")) {
			return details(r.qi("id", 0), r.qi("uid", 0));
		}
		List<JsonObject> rows = new ArrayList<>(s.t("meetings"));
		rows.sort((a, b) -> num(b, "day") - num(a, "day"));
		return FreightServer.list(rows, r.qi("page", 1), 10, m -> {
			JsonObject d = pick(m, "id", "mTitle", "mCity", "mZongRenShu");
			d.addProperty("mTime", time(m));
			d.addProperty("listViewPic", s.url(str(m, "pic")));
			d.addProperty("oriStatus", state(m));
			d.addProperty("status", STATES[state(m)]);
			return d;
		});
	}

	private JsonObject details(int id, int uid) {
		JsonObject m = s.find("meetings", id);
		if (m == null) {
			return fail("会议不存在");
		}
		JsonObject su = signup(id, uid), d = pick(m, "id", "mTitle", "mCity", "mAddr", "mZongRenShu", "cjzhuban",
				"cjxieban", "cjfaqi");
		d.addProperty("mTime", time(m));
		d.addProperty("oriStatus", state(m));
		d.addProperty("status", STATES[state(m)]);
		d.addProperty("mAddrUrl", s.base + "pages/meeting/" + id + ".html#addr");
		d.addProperty("cjother", s.base + "pages/meeting/" + id + ".html");
		d.addProperty("remark", str(m, "remark") + "\n签到码：" + checkInCode(id));
		d.addProperty("yiBaoMing", su == null ? 0 : 1);
		d.addProperty("yiQianDao", num(su, "seatNo") > 0 ? 1 : 0);
		d.addProperty("yiDaWenJuan", num(su, "answered"));
		d.add("shareInfo", s.share(str(m, "mTitle"), time(m) + " " + str(m, "mCity") + " " + str(m, "mAddr"), str(m, "pic")));
		d.add("qdInfo", seat(id, su));
		return ok("成功", d);
	}

	/** {seatNo, qdPicUrl}: the seat ("" before check-in) and the meeting's check-in QR picture. */
	private JsonObject seat(int id, JsonObject su) {
		JsonObject q = new JsonObject();
		q.addProperty("seatNo", num(su, "seatNo") > 0 ? str(su, "seatNo") : "");
		q.addProperty("qdPicUrl", s.base + "qr/meeting/" + id + ".png");
		return q;
	}

	/** GET api/meetingbm: with give, the matching people; meetingid -1, my last resources; else the two counts. */
	private JsonObject signups(FreightServer.Req r) {
		int mid = r.qi("meetingid", -1), uid = r.qi("uid", 0);
		if (mid == -1 && !r.q.containsKey("give")) {
			JsonObject last = null;
			for (JsonObject o : s.t("signups")) {
				if (num(o, "uid") == uid) {
					last = o;
				}
			}
			JsonObject d = new JsonObject();
			for (String k : new String[] {"myQTKouAn", "myQTHangXian", "myQTFuWu", "xqQTKouAn", "xqQTHangXian", "xqQTFuWu"}) {
				d.addProperty(k, str(last, k));
			}
			d.addProperty("myZiYuan", last == null ? ZEROS : str(last, "myZiYuan"));
			d.addProperty("xqZiYuan", last == null ? ZEROS : str(last, "xqZiYuan"));
			return ok("成功", d);
		}
		JsonObject mine = signup(mid, uid);
		List<JsonObject> needMe = new ArrayList<>(), iNeed = new ArrayList<>();
		for (JsonObject o : s.t("signups")) {
			if (mine != null && num(o, "meetingID") == mid && num(o, "uid") != uid) {
				if (overlap(str(o, "xqZiYuan"), str(mine, "myZiYuan"))) {
					needMe.add(o);
				}
				if (overlap(str(o, "myZiYuan"), str(mine, "xqZiYuan"))) {
					iNeed.add(o);
				}
			}
		}
		if (!r.q.containsKey("give")) {
			JsonObject d = new JsonObject();
			d.addProperty("pacthGiveCount", needMe.size());
			d.addProperty("pacthGetCount", iNeed.size());
			return ok("成功", d);
		}
		if (mine == null) {
			return fail("您还未报名，请先报名！");
		}
		if (num(mine, "seatNo") == 0) {
			return fail("签到后才可查看");
		}
		return FreightServer.list(r.qi("give", 0) == 1 ? needMe : iNeed, 1, 1000, o -> {
			JsonObject p = s.person(s.find("users", num(o, "uid")), uid), d = pick(p, "id", "rname", "usex", "mobile",
					"photoName", "acccomment", "friends", "trade", "cid", "sign", "pCity", "accreditation", "pbusiness",
					"showtrade", "relationID");
			d.addProperty("seatNo", num(o, "seatNo"));
			d.addProperty("isPatch", 0);
			d.addProperty("MeetingID", mid);
			d.addProperty("xqZiYuan", str(o, "xqZiYuan"));
			d.addProperty("myZiYuan", str(o, "myZiYuan"));
			return FreightServer.strings(d, "friends");
		});
	}

	private JsonObject signUp(FreightServer.Req r) {
		int mid = r.bi("meetingID"), uid = r.bi("uid"), count = 0;
		JsonObject m = s.find("meetings", mid);
		if (m == null || s.find("users", uid) == null) {
			return fail("会议或用户不存在");
		}
		if (state(m) == 3) {
			return fail("会议已结束。");
		}
		if (signup(mid, uid) != null) {
			return fail("您已经报名！");
		}
		for (JsonObject o : s.t("signups")) {
			if (num(o, "meetingID") == mid) {
				count++;
			}
		}
		if (count >= num(m, "mZongRenShu")) {
			return fail("报名人数已满");
		}
		if (!r.b("myZiYuan").matches("[01]{30}") || !r.b("xqZiYuan").matches("[01]{30}")) {
			return fail("资源信息不完整");
		}
		JsonObject o = pick(r.body, "meetingID", "uid", "mobile", "zhiWu", "myZiYuan", "myQTKouAn", "myQTHangXian",
				"myQTFuWu", "xqZiYuan", "xqQTKouAn", "xqQTHangXian", "xqQTFuWu");
		o.addProperty("seatNo", 0);
		o.addProperty("answered", 0);
		s.add("signups", o);
		return ok("报名成功", null);
	}

	/** PUT api/meetingqd/ID {uid, meetingID}: checks in a signed-up user of a running meeting and gives a seat. */
	private JsonObject checkIn(FreightServer.Req r) {
		int id = AccountApi.parseId(r.tail), mid = r.bi("meetingID");
		JsonObject m = s.find("meetings", id);
		if (m == null) {
			return fail("签到码无效");
		}
		if (mid > 0 && mid != id) {
			return fail("该签到码不属于本次会议");
		}
		if (state(m) != 2) {
			return fail(state(m) == 1 ? "会议开始了才可以签到" : "会议已结束。");
		}
		JsonObject su = signup(id, r.bi("uid"));
		if (su == null) {
			return fail("您还未报名，请先报名！");
		}
		boolean again = num(su, "seatNo") > 0;
		if (!again) {
			int seat = 0;
			for (JsonObject o : s.t("signups")) {
				if (num(o, "meetingID") == id) {
					seat = Math.max(seat, num(o, "seatNo"));
				}
			}
			su.addProperty("seatNo", seat + 1);
		}
		return ok(again ? "您已签到" : "签到成功", seat(id, su));
	}

	private JsonObject answer(FreightServer.Req r) {
		JsonObject su = signup(r.bi("meetingID"), r.bi("uid"));
		if (su == null) {
			return fail("您还未报名，请先报名！");
		}
		if (num(su, "seatNo") == 0) {
			return fail("您还未签到，请先签到！");
		}
		if (num(su, "answered") == 1) {
			return fail("您已提交过问卷");
		}
		if (r.b("result").isEmpty()) {
			return fail("请完成问卷");
		}
		su.addProperty("answered", 1);
		su.addProperty("result", r.b("result"));
		su.addProperty("remark", r.b("remark"));
		return ok("问卷提交成功，感谢您的反馈！", null);
	}

	private JsonObject sponsor(FreightServer.Req r) {
		if (r.b("linker").isEmpty() || r.b("mobile").isEmpty() || r.b("companyName").isEmpty()) {
			return fail("联系人、电话和公司名不能为空");
		}
		s.add("sponsors", pick(r.body, "uid", "type", "linker", "mobile", "companyName", "zanzhufangshi", "zanzhujine"));
		return ok("赞助申请已提交", null);
	}
}
