package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's text routes (JSON, HTML, plain text, playlists, images), by path, each reply computed
 * from the request and the data files in data/: the news lists and articles, the 点睛 and VIP tables, the policy,
 * its tips and reports, 股市直击, training and its video, the start-up poll, upgrade, push registration and
 * alerts, the SMS numbers, accounts by SMS (codes and passwords go to the log), reward points, feedback and the
 * web pages.
 * Items are dated by their age at the server's start; VIP content only for a session whose account a test's
 * own call made VIP; no route takes a payment or grants a product or a sign-in token.
 */
final class Pages {

	/** News, tips and 股市直击 items to a page; push polled again after this many seconds; 出击 operations this recent are the newest. */
	private static final int PAGE = 6, TIPS_PAGE = 5, WARM_PAGE = 4, POLL_SECONDS = 30, NEWEST_DAYS = 3;

	private static final Map<String, List<String[]>> files = new HashMap<String, List<String[]>>();

	private Pages() {
	}

	/** The reply body for a text request, its Content-Type set on the exchange; null for a path this server does not know. */
	static byte[] reply(StandInServer server, HttpExchange exchange, byte[] body) throws Exception {
		String path = exchange.getRequestURI().getRawPath(), raw = exchange.getRequestURI().getRawQuery();
		String base = server.url();
		Map<String, String> q = query(raw, path.endsWith("insertfeedback.aspx") ? "GBK" : "UTF-8");
		boolean vip = vip(server, q.get("session"));
		Object reply = null;
		Matcher m;
		if (path.equals("/new/Infomation.aspx")) {
			reply = newsList(server, q);
		} else if ((m = Pattern.compile("/new/(\\d+)").matcher(path)).matches()) {
			reply = article(server, Integer.parseInt(m.group(1)), vip);
		} else if ((m = Pattern.compile("/new/json/(\\d+)\\.json").matcher(path)).matches()) {
			reply = stockNews(server, m.group(1), vip);
		} else if (path.equals("/new/ws/R3.aspx")) {
			reply = picks(server, q, vip);
		} else if (path.equals("/new/ws/NP.aspx") || path.equals("/new/ws/GP.aspx")) {
			reply = focus(server, path.substring(8, 10), q, vip);
		} else if ((m = Pattern.compile("/new/yxjson/(\\d+)\\.json").matcher(path)).matches()) {
			reply = warmTips(server, Integer.parseInt(m.group(1)));
		} else if (path.equals("/new/ws/yicai.ashx")) {
			reply = policy(server, q);
		} else if (path.equals("/new/Api/TechEd.ashx")) {
			reply = training(server);
		} else if ((m = Pattern.compile("/ipad/(\\w+)\\.m3u8").matcher(path)).matches()) {
			reply = playlist(server, m.group(1));
			type(exchange, "application/vnd.apple.mpegurl");
		} else if ((m = Pattern.compile("/ipad/([\\w-]+\\.ts)").matcher(path)).matches()) {
			type(exchange, "video/mp2t");
			return find("video/" + m.group(1));
		} else if ((m = Pattern.compile("/www/news/([\\w-]+\\.png)").matcher(path)).matches()) {
			type(exchange, "image/png");
			return find("images/" + m.group(1));
		} else if (path.equals("/new/")) {
			reply = notices(server, q);
		} else if (path.equals("/mWebservice/Mobile_Update.aspx")) {
			String[] line = lines("upgrade.txt").get(0);
			String[] version = line[0].split("\\.");
			reply = new JSONObject().put("n_maxVersion", Integer.parseInt(version[0])).put("n_midVersion", Integer.parseInt(version[1]))
					.put("n_minVersion", Integer.parseInt(version[2])).put("URL", base + "/download/" + line[1]).put("Info", line[2]);
		} else if (path.equals("/new/ws/getalert.aspx")) {
			reply = alerts(server, q);
		} else if (path.equals("/new/ws/registeralert.aspx")) {
			reply = registration(server, q);
		} else if (path.equals("/new/ws/config.aspx")) {
			JSONArray numbers = new JSONArray();
			for (String[] line : lines("sms.txt"))
				numbers.put(line[0]);
			reply = new JSONObject().put("smsNum", numbers);
		} else if (path.equals("/new/ws/cj.aspx")) {
			reply = operations(server, q);
		} else if (path.startsWith("/2pt/rg/")) {
			reply = account(server, path.substring(8), q);
		} else if (path.equals("/new/Api/RewardPoints.ashx") && "Query".equals(q.get("action"))) {
			String account = decrypt(q.get("cpNumber"));
			boolean known = account != null && q.get("cpPasswd") != null && q.get("cpPasswd").equals(server.accounts.password(account));
			reply = new JSONObject().put("loginDaysBalance", known ? server.accounts.loginDays(account) : 0).put("productList", points());
		} else if (path.equals("/mobile/feedback/insertfeedback.aspx")) {
			String text = q.get("feedcontent");
			if (text != null && text.length() > 0) {
				synchronized (server.feedback) {
					server.feedback.add(q.get("phone") + "\t" + q.get("feedback") + "\t" + text);
				}
				StandInServer.log("feedback from " + q.get("phone") + ": " + text);
			}
			type(exchange, "text/plain; charset=GBK");
			return (text == null || text.length() == 0 ? "0" : "1").getBytes("GBK");
		} else if (path.equals("/book.aspx")) {
			reply = book(raw);
		} else if (path.equals("/spread/android.aspx")) {
			reply = new String(read("pages/recommend.html"), "UTF-8");
		} else if (path.equals("/fxts.html") || path.equals("/yhxy.html") || path.equals("/gift.html")) {
			reply = new String(read("pages" + path), "UTF-8");
		} else if (path.equals("/oauth2/authorize") || path.startsWith("/cgi-bin/")) {
			reply = new String(read("pages/signin.html"), "UTF-8");
		}
		if (reply == null) {
			StandInServer.log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": not served");
			return null;
		}
		if (exchange.getResponseHeaders().getFirst("Content-Type") == null)
			type(exchange, reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		return reply.toString().getBytes("UTF-8");
	}

	private static void type(HttpExchange exchange, String type) {
		exchange.getResponseHeaders().set("Content-Type", type);
	}

	// ---- news

	/** Infomation.aspx: the newest page of a tab (pageType 0), older than date (1), or newer than date (2), newest first. */
	private static JSONObject newsList(StandInServer server, Map<String, String> q) throws JSONException {
		String type = q.get("type"), date = q.containsKey("date") ? q.get("date") : "0", pageType = q.get("pageType");
		JSONArray items = new JSONArray();
		for (String[] news : published(server, "news.txt", 2)) {
			String d = date(server, news[2]);
			if (news[1].equals(type) && items.length() < PAGE && ("1".equals(pageType) ? d.compareTo(date) < 0 : !"2".equals(pageType) || d.compareTo(date) > 0))
				items.put(newsItem(news, d));
		}
		return new JSONObject().put("", items);
	}

	/** A news line as the lists read it: id, title, subtitle, date (also its last update), sector, 独家 mark, picture. */
	private static JSONObject newsItem(String[] news, String date) throws JSONException {
		JSONObject item = new JSONObject().put("I", Integer.parseInt(news[0])).put("T", news[7]).put("ST", news[8]).put("D", date).put("LT", date)
				.put("BK", news[4]).put("CC", news[1].equals("1") ? 21 : 0);
		if (!news[5].equals("-"))
			item.put("P", news[5]);
		return item;
	}

	/** /new/<id>: the article page; a VIP article gives a free session its first paragraph and a subscribe hint. */
	private static String article(StandInServer server, int id, boolean vip) {
		for (String[] news : published(server, "news.txt", 2)) {
			if (Integer.parseInt(news[0]) == id) {
				String body = news[9];
				if (news[3].equals("vip") && !vip)
					body = body.substring(0, body.indexOf("</p>") + 4) + "<p>此文为VIP专享内容，开通VIP版后可阅读全文。</p>";
				return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + news[7]
						+ "</title></head><body><h3>" + news[7] + "</h3><p>" + date(server, news[2]) + "　" + news[4] + "</p>" + body + "</body></html>";
			}
		}
		return null;
	}

	/** json/<code>.json: the news of a stock, under "ils" and the blank key; a free session is refused with MSG. */
	private static JSONObject stockNews(StandInServer server, String code, boolean vip) throws JSONException {
		if (!vip)
			return new JSONObject().put("MSG", "个股资讯为VIP专享，请开通VIP版");
		JSONArray items = news(server, code);
		return new JSONObject().put("ils", items).put("", items);
	}

	/** The news of a stock (its goods id, or its 6-digit code), newest first. */
	private static JSONArray news(StandInServer server, String code) throws JSONException {
		JSONArray items = new JSONArray();
		for (String[] news : published(server, "news.txt", 2))
			if (!news[6].equals("-") && Integer.parseInt(news[6]) % 1000000 == Integer.parseInt(code) % 1000000)
				items.put(newsItem(news, date(server, news[2])));
		return items;
	}

	/** R3.aspx: a VIP table of picks by type; none for a free session. */
	private static JSONObject picks(StandInServer server, Map<String, String> q, boolean vip) throws JSONException {
		JSONArray rows = new JSONArray();
		for (String[] pick : lines("picks.txt"))
			if (vip && pick[0].equals(q.get("type")))
				rows.put(new JSONObject().put("SC", pick[1]).put("SN", pick[2]).put("RD", date(server, pick[3])).put("BD", date(server, pick[4]))
						.put("WB", date(server, pick[5])).put("MB", date(server, pick[6])).put("DN", Integer.parseInt(pick[7])));
		return new JSONObject().put("N", rows);
	}

	/** NP.aspx / GP.aspx: the 点睛 stocks with their heat over the period (months) and their news; none for a free session. */
	private static JSONObject focus(StandInServer server, String list, Map<String, String> q, boolean vip) throws JSONException {
		int months = q.containsKey("period") ? Integer.parseInt(q.get("period")) : 6;
		JSONArray stocks = new JSONArray();
		for (String[] stock : lines("focus.txt")) {
			if (!vip || !stock[0].equals(list))
				continue;
			JSONArray trend = new JSONArray(), labels = new JSONArray();
			for (int i = Math.min(months, stock.length - 4); i >= 0; i--) {
				String month = new SimpleDateFormat("MM-dd").format(new Date(server.started - i * 30L * 86400000L));
				trend.put(new JSONObject().put("Num", Integer.parseInt(stock[3 + i])).put("D", month));
				labels.put(new JSONObject().put("D", month));
			}
			stocks.put(new JSONObject().put("SC", stock[1]).put("SN", stock[2]).put("Num", Integer.parseInt(stock[3])).put("NP", trend)
					.put("N", news(server, stock[1])).put("TD", labels).put("ZB", date(server, "0s")));
		}
		return new JSONObject().put("TP", stocks);
	}

	/** yxjson/<page>.json: a page of 股市直击 (each names its article by id under U), with the next page's address while there is one. */
	private static JSONObject warmTips(StandInServer server, int page) throws JSONException {
		List<String[]> tips = published(server, "warmtips.txt", 0);
		JSONArray table = new JSONArray();
		for (int i = page * WARM_PAGE; i < tips.size() && i < (page + 1) * WARM_PAGE; i++)
			table.put(new JSONObject().put("U", tips.get(i)[1]).put("T", tips.get(i)[2]).put("ST", tips.get(i)[3])
					.put("D", date(server, tips.get(i)[0])));
		return new JSONObject().put("Table", table)
				.put("PgDn", (page + 1) * WARM_PAGE < tips.size() ? server.url() + "/new/yxjson/" + (page + 1) + ".json" : JSONObject.NULL);
	}

	// ---- policy, tips and reports

	/** yicai.ashx: the policy; with action=newslist a page of a tips list after lastid; with action=report a report. */
	private static JSONObject policy(StandInServer server, Map<String, String> q) throws JSONException {
		if ("report".equals(q.get("action"))) {
			String[] report = report(q.get("id"));
			return report == null ? null : new JSONObject().put("title", report[2]).put("dispatchtime", date(server, report[1])).put("content", report[3]);
		}
		if ("newslist".equals(q.get("action"))) {
			List<String[]> tips = new ArrayList<String[]>();
			for (String[] tip : lines("tips.txt"))
				if (tip[0].equals(q.get("newstype")))
					tips.add(report(tip[1]));
			int from = 0;
			for (int i = 0; i < tips.size(); i++)
				if (tips.get(i)[0].equals(q.get("lastid")))
					from = i + 1;
			JSONArray data = new JSONArray();
			for (int i = from; i < tips.size() && i < from + TIPS_PAGE; i++)
				data.put(new JSONObject().put("guid", tips.get(i)[0]).put("title", tips.get(i)[2]).put("attackdate", date(server, tips.get(i)[1]))
						.put("contenturl", reportUrl(server, tips.get(i)[0])));
			int last = Math.min(from + TIPS_PAGE, tips.size()) - 1;
			return new JSONObject().put("data", data).put("lastid", last >= from ? tips.get(last)[0] : "").put("hasNextPage", last + 1 < tips.size());
		}
		JSONObject data = new JSONObject();
		JSONArray blocks = new JSONArray(), panels = new JSONArray();
		for (String[] line : lines("policy.txt")) {
			if (line[0].equals("stat")) {
				data.put("stat", new JSONObject().put("SuccessRate", Double.parseDouble(line[1])).put("riskratevalue", Double.parseDouble(line[2]))
						.put("updatetime", date(server, line[3])));
			} else if (line[0].equals("tip")) {
				JSONArray goods = new JSONArray();
				for (int i = 5; i < line.length; i++) {
					String[] stock = line[i].split(":");
					// the tip's stock shows SecuCode and opens the quote of SecuName
					goods.put(new JSONObject().put("SecuCode", stock[1]).put("SecuName", stock[0]).put("feature", stock[2]));
				}
				blocks.put(new JSONObject().put("bkname", line[1]).put("contenturl", reportUrl(server, line[4])).put("maxcw", Integer.parseInt(line[2]))
						.put("style", line[3]).put("goods", goods));
			} else if (line[0].equals("panel")) {
				panels.put(new JSONObject().put("caption", line[1]).put("data", new JSONArray()));
			} else {
				JSONArray goods = new JSONArray();
				for (int i = 9; i < line.length; i++)
					goods.put(new JSONObject().put("SecuCode", line[i].split(":")[0]).put("SecuName", line[i].split(":")[1]));
				panels.getJSONObject(panels.length() - 1).getJSONArray("data").put(new JSONObject().put("bkname", line[1])
						.put("contenturl", reportUrl(server, line[8])).put("maxcw", line[2]).put("status", line[3]).put("date", date(server, line[4]).substring(0, 10))
						.put("avgHighZF", line[5] + "%").put("avgLowZF", line[6] + "%").put("bkStyle", line[7]).put("goods", goods));
			}
		}
		return new JSONObject().put("data", data.put("bjts", blocks).put("panels", panels));
	}

	private static String[] report(String id) {
		for (String[] report : lines("reports.txt"))
			if (report[0].equals(id))
				return report;
		return null;
	}

	private static String reportUrl(StandInServer server, String id) {
		return id.equals("-") ? "" : server.url() + "/new/ws/yicai.ashx?action=report&id=" + id;
	}

	/** cj.aspx: the 出击 operations newer than updateDate, by group (type 1 成长进取, 2 稳健价值, none: all groups and the newest). */
	private static JSONObject operations(StandInServer server, Map<String, String> q) throws JSONException {
		String since = q.containsKey("updateDate") ? q.get("updateDate") : "", last = since;
		JSONObject groups = new JSONObject().put("growing", new JSONArray()).put("newest", new JSONArray()).put("smooth", new JSONArray());
		for (String[] op : lines("chuji.txt")) {
			String d = date(server, op[11]);
			if (d.compareTo(since) <= 0)
				continue;
			last = d.compareTo(last) > 0 ? d : last;
			String days = op[0].equals("growing") ? "60" : "120";
			JSONObject row = new JSONObject().put("idx", Integer.parseInt(op[1])).put("tp", Integer.parseInt(op[2])).put("cp", Double.parseDouble(op[3]))
					.put("op", Double.parseDouble(op[4])).put("C", op[5]).put("N", op[6]).put("bk", op[7]).put("r", op[8])
					.put("z" + days, Double.parseDouble(op[9])).put("d" + days, Double.parseDouble(op[10])).put("cjTime", d.substring(0, 10))
					.put("caldays", (int) (age(op[11]) / 86400000L));
			groups.getJSONArray(op[0]).put(row);
			if (age(op[11]) < NEWEST_DAYS * 86400000L)
				groups.getJSONArray("newest").put(row);
		}
		JSONObject reply = "1".equals(q.get("type")) || "2".equals(q.get("type"))
				? new JSONObject().put("data", groups.getJSONArray("1".equals(q.get("type")) ? "growing" : "smooth")) : groups;
		return reply.put("updateDate", last);
	}

	// ---- training and its video

	/** TechEd.ashx: the training videos (the first heads the page) and the activities, with the data's version. */
	private static JSONObject training(StandInServer server) throws JSONException {
		JSONArray videos = new JSONArray(), shares = new JSONArray();
		for (String[] line : lines("training.txt")) {
			if (line[0].equals("video"))
				videos.put(new JSONObject().put("trainId", line[1]).put("title", line[2]).put("summary", line[3]).put("teacher", line[4])
						.put("imageUrl", server.url() + "/www/news/" + line[5]).put("trainUrl", server.url() + "/ipad/" + line[1] + ".m3u8"));
			else
				shares.put(new JSONObject().put("typeName", line[1]).put("title", line[2]).put("url", server.url() + "/new/" + line[3]));
		}
		return new JSONObject().put("version", Integer.toHexString(lines("training.txt").size() * 31 + videos.length()))
				.put("recentVideos", videos).put("activityShares", shares);
	}

	/** /ipad/<id>.m3u8: the video's playlist, its segments on this server. */
	private static String playlist(StandInServer server, String id) throws IOException {
		InputStream in = Pages.class.getResourceAsStream("data/video/" + id + ".m3u8");
		if (in == null)
			return null;
		StringBuilder list = new StringBuilder();
		for (String line : new String(StandInServer.readAll(in), "UTF-8").split("\n"))
			list.append(line.startsWith("#") ? line : server.url() + "/ipad/" + line + "?id=" + id).append('\n');
		return list.toString();
	}

	// ---- start-up poll, push alerts

	/** /new/: the start-up poll; with picWidth the loading page's picture, else the tips; each only when newer than updateDate. */
	private static JSONObject notices(StandInServer server, Map<String, String> q) throws JSONException {
		String since = q.containsKey("updateDate") ? q.get("updateDate") : "";
		JSONArray items = new JSONArray();
		for (String[] notice : published(server, "notices.txt", 1)) {
			String d = date(server, notice[1]);
			if (d.compareTo(since) <= 0 || notice[0].equals("ad") != q.containsKey("picWidth"))
				continue;
			if (notice[0].equals("ad"))
				items.put(new JSONObject().put("", server.url() + "/www/news/" + notice[2]).put("updateDate", d));
			else
				items.put(new JSONObject().put("optionType", notice[2]).put("optionTypeName", notice[3]).put("optionTypeContent", notice[4])
						.put("msgTitle", notice[5]).put("msgContent", notice[6]).put("updateDate", d));
		}
		return new JSONObject().put("", items);
	}

	/** getalert.aspx: stock alerts newer than dateB, news messages and operation alerts newer than date, oldest first. */
	private static JSONObject alerts(StandInServer server, Map<String, String> q) throws JSONException {
		String date = q.containsKey("date") ? q.get("date") : "", dateB = q.containsKey("dateB") ? q.get("dateB") : "";
		JSONArray stocks = new JSONArray(), messages = new JSONArray(), operations = new JSONArray();
		for (String[] alert : published(server, "push.txt", 1)) {
			String d = date(server, alert[1]);
			if (alert[0].equals("o") && d.compareTo(dateB) > 0)
				stocks.put(new JSONObject().put("SC", alert[2]).put("SN", alert[3]).put("T", alert[4]).put("D", d));
			else if (alert[0].equals("cj") && d.compareTo(date) > 0)
				operations.put(new JSONObject().put("D", d).put("T", alert[4]));
			else if (alert[0].equals("ox") && d.compareTo(date) > 0)
				for (String[] news : published(server, "news.txt", 2))
					if (news[0].equals(alert[4]))
						messages.put(newsItem(news, d));
		}
		return new JSONObject().put("nt", POLL_SECONDS).put("o", stocks).put("cj", operations).put("ox", messages);
	}

	/**
	 * registeralert.aspx: the push subscriber id of the account (guid), else of the device, the same on every ask;
	 * the tips for an account or a device newer than updateDate; the account's phone; a device's new-user gift.
	 */
	private static JSONObject registration(StandInServer server, Map<String, String> q) throws JSONException {
		String guid = q.containsKey("guid") ? q.get("guid") : "", since = q.containsKey("updateDate") ? q.get("updateDate") : "";
		String subscriber = guid.length() > 0 ? "account " + guid : "device " + q.get("deviceId");
		int idx;
		synchronized (server.subscribers) {
			if (!server.subscribers.containsKey(subscriber))
				server.subscribers.put(subscriber, 70001 + server.subscribers.size());
			idx = server.subscribers.get(subscriber);
		}
		JSONArray tips = new JSONArray();
		JSONObject reply = new JSONObject().put("idx", String.valueOf(idx)).put("tips", tips).put("telNum", guid);
		for (String[] line : lines("welcome.txt")) {
			if (line[0].equals("gift") && guid.length() == 0)
				reply.put("hb", new JSONObject().put("optionType", "1").put("optionTypeName", line[2]).put("msgTitle", line[3])
						.put("msgUrl", server.url() + line[1]));
			else if (line[0].equals(guid.length() > 0 ? "account" : "device") && date(server, line[1]).compareTo(since) > 0)
				tips.put(new JSONObject().put("optionType", line[2]).put("optionTypeName", line[3])
						.put("optionTypeContent", server.url() + line[4]).put("tipsName", line[5])
						.put("tipsContent", line[6]).put("updateDate", date(server, line[1])));
		}
		return reply;
	}

	// ---- accounts by SMS, reward points, the order page

	/** getVCode, chkVCode, register, SendPassword: answered {idx, m}; the SMS this server does not send goes to its log. */
	private static JSONObject account(StandInServer server, String action, Map<String, String> q) throws JSONException {
		String phone = q.get("guid");
		Accounts accounts = server.accounts;
		if (phone == null || !phone.matches("1\\d{10}"))
			return answer(-1, "手机号码格式不正确");
		if (action.equals("getVCode")) {
			if (accounts.password(phone) != null)
				return answer(-2, "该手机号已注册，可找回密码或直接登录");
			StandInServer.log("SMS to " + phone + ": 【操盘手】您的注册验证码为 " + accounts.newCode(phone));
			return answer(0, "验证码已发送");
		}
		if (action.equals("chkVCode"))
			return accounts.checkCode(phone, q.get("verifyCode")) ? answer(0, "验证通过") : answer(-1, "验证码错误，请重新输入");
		if (action.equals("register")) {
			if (q.get("pwd") == null || !accounts.register(phone, q.get("pwd")))
				return answer(-1, "请先验证手机号");
			StandInServer.log("registered " + phone);
			return answer(0, "注册成功");
		}
		if (action.equals("SendPassword")) {
			if (accounts.password(phone) == null)
				return answer(-1, "该手机号未注册");
			if (!accounts.mayResend(phone))
				return answer(-2, "密码已发送，请一分钟后再试");
			StandInServer.log("SMS to " + phone + ": 【操盘手】您的登录密码为 " + accounts.password(phone));
			return answer(0, "密码已发送到您的手机，请查收后登录");
		}
		return null;
	}

	private static JSONObject answer(int idx, String message) throws JSONException {
		return new JSONObject().put("idx", idx).put("m", message);
	}

	/** The products that login days earn, and the days each takes. */
	private static JSONArray points() throws JSONException {
		JSONArray products = new JSONArray();
		for (String[] line : lines("points.txt"))
			products.put(new JSONObject().put("id", Integer.parseInt(line[0])).put("day", Integer.parseInt(line[1])));
		return products;
	}

	/** book.aspx?key=<the account, RSA-encrypted>: the products on offer, each paid through onlinepay with its trade number. */
	private static String book(String raw) throws IOException {
		String key = raw == null || raw.indexOf("key=") < 0 ? "" : raw.substring(raw.indexOf("key=") + 4);
		String account = decrypt(URLDecoder.decode(key.replace("+", "%2B"), "UTF-8"));
		StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>在线订阅</title></head><body><h3>在线订阅</h3>");
		page.append(account == null ? "<p>请先<a href=\"javascript:goods.gobacklogin()\">登录</a>再订购。</p>" : "<p>订购账户：" + account + "</p>");
		String trade = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		for (String[] product : lines("products.txt"))
			page.append("<p>").append(product[1]).append("　").append(product[2]).append("元／").append(product[3]).append("天　")
					.append(account == null ? "" : "<a href=\"onlinepay:" + trade + product[0] + "\">订购</a>").append("</p>");
		return page.append("<p>客服热线 <a href=\"tel:4008200000\">400-820-0000</a>　<a href=\"javascript:goods.goback()\">返回</a></p></body></html>")
				.toString();
	}

	/** The text that the app RSA-encrypted (Base64) with its public key, or null. */
	private static String decrypt(String base64) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(read("private_key.der"))));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64.trim())), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	// ---- requests and data

	/** Whether the session is one this server gave to an account made VIP. */
	private static boolean vip(StandInServer server, String session) {
		try {
			String account = server.accounts.account(Integer.parseInt(session));
			return account != null && server.accounts.permission(account) == Accounts.VIP;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static Map<String, String> query(String raw, String charset) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null)
			for (String pair : raw.split("&"))
				if (pair.indexOf('=') > 0)
					q.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), charset));
		return q;
	}

	/** The lines of a data file already published (their age, in the given column, not in the future), in file order. */
	private static List<String[]> published(StandInServer server, String file, int ageColumn) {
		List<String[]> now = new ArrayList<String[]>();
		for (String[] line : lines(file))
			if (server.started - age(line[ageColumn]) <= System.currentTimeMillis())
				now.add(line);
		return now;
	}

	/** yyyy-MM-dd HH:mm:ss of a moment given by its age at the server's start ("1d2h", "45m", "-10s"). */
	private static String date(StandInServer server, String age) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(server.started - age(age)));
	}

	private static long age(String age) {
		long millis = 0;
		Matcher m = Pattern.compile("(\\d+)([dhms])").matcher(age);
		while (m.find())
			millis += Long.parseLong(m.group(1)) * ("dhms".indexOf(m.group(2)) == 0 ? 86400000L : "dhms".indexOf(m.group(2)) == 1 ? 3600000L
					: "dhms".indexOf(m.group(2)) == 2 ? 60000L : 1000L);
		return age.startsWith("-") ? -millis : millis;
	}

	/** A data file's lines, split at tabs, without its comments. */
	private static synchronized List<String[]> lines(String file) {
		if (!files.containsKey(file)) {
			List<String[]> lines = new ArrayList<String[]>();
			try {
				for (String line : new String(read(file), "UTF-8").split("\n"))
					if (line.trim().length() > 0 && !line.startsWith("#"))
						lines.add(line.split("\t"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			files.put(file, lines);
		}
		return files.get(file);
	}

	private static byte[] read(String file) throws IOException {
		byte[] data = find(file);
		if (data == null)
			throw new IOException("no data/" + file);
		return data;
	}

	/** A data file's bytes, null when there is none. */
	private static byte[] find(String file) throws IOException {
		InputStream in = Pages.class.getResourceAsStream("data/" + file);
		if (in == null)
			return null;
		try {
			return StandInServer.readAll(in);
		} finally {
			in.close();
		}
	}
}
