// Stands in for the app's web server: a small HTTP server on 127.0.0.1 that computes the app's answers (config, article and video lists, topic tags, invitations, notices, users, weather, posts, WeChat sign-in codes) from stubs/stubserver/data.xml.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {
	public static final String DATA_FILE = "stubs/stubserver/data.xml";
	// 1x1 PNG answered for every picture address
	private static final byte[] PNG = Base64.getDecoder()
			.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
	// tags of each answer, in the order the screens read them
	private static final String[] USER_TAGS = { "name", "areano", "areaname", "userpic", "usersex", "userage", "email",
			"rsgy", "userkm", "c_compname", "c_add", "c_xueli", "c_job", "c_mob", "c_qq", "c_yahoo", "userwymb",
			"c_openid", "c_unionid", "c_vip", "c_like", "c_describ", "c_chinhttp" };
	private static final String[] COUNT_TAGS = { "c_pub_userjf_count", "c_pub_userzf_count", "c_pub_userxj_count",
			"c_pub_userad_count", "c_pub_userwt_count", "c_pub_userwt_tgzt", "c_pub_user_zxfalg",
			"c_pub_uservmp_hbwf", "c_pub_uservmp_hbyf" };

	private final HttpServer server;
	private final ExecutorService pool;
	private final String base;
	private final Map<String, String> config = new LinkedHashMap<String, String>();
	private final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, String> weather = new HashMap<String, String>();
	private final List<Map<String, String>> articles, dzsp, gxsp, ztmb, hlqj, notices;

	private StubServer(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(DATA_FILE))
				.getDocumentElement();
		NodeList cfg = first(root, "config").getChildNodes();
		for (int i = 0; i < cfg.getLength(); i++) {
			if (cfg.item(i) instanceof Element) {
				config.put(cfg.item(i).getNodeName(), fill(cfg.item(i).getTextContent().trim()));
			}
		}
		for (Map<String, String> u : items(root, "users")) {
			users.put(u.get("id").toLowerCase(), u);
		}
		for (Map<String, String> w : items(root, "weather")) {
			weather.put(w.get("area"), w.get("pics"));
		}
		articles = items(root, "articles");
		dzsp = items(root, "dzsp");
		gxsp = items(root, "gxsp");
		ztmb = items(root, "ztmb");
		hlqj = items(root, "hlqj");
		notices = items(root, "notices");
		pool = Executors.newCachedThreadPool();
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (Exception e) {
			throw new IllegalStateException("stub server: " + e, e);
		}
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public String getBase() {
		return base;
	}

	/** The only way to make a user a paying member (c_vip, e.g. "1", "2", "5", "6"). */
	public synchronized void setVip(String user, String level) {
		Map<String, String> u = users.get(user.toLowerCase());
		if (u != null) {
			u.put("c_vip", level);
		}
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println(s.base);
		Thread.currentThread().join();
	}

	private static Element first(Element root, String tag) {
		return (Element) root.getElementsByTagName(tag).item(0);
	}

	// the children of a section, each element's attributes as a map ({base} filled in)
	private List<Map<String, String>> items(Element root, String section) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		NodeList nl = first(root, section).getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i) instanceof Element) {
				NamedNodeMap at = nl.item(i).getAttributes();
				Map<String, String> m = new LinkedHashMap<String, String>();
				for (int j = 0; j < at.getLength(); j++) {
					m.put(at.item(j).getNodeName(), fill(at.item(j).getNodeValue()));
				}
				out.add(m);
			}
		}
		return out;
	}

	private String fill(String v) {
		return v.replace("{base}", base);
	}

	private static String v(Map<String, String> m, String key) {
		String s = m == null ? null : m.get(key);
		return s == null || s.trim().length() == 0 ? "0" : s;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void tag(StringBuilder sb, String name, String value) {
		sb.append('<').append(name).append('>').append(esc(value.length() == 0 ? "0" : value)).append("</")
				.append(name).append('>');
	}

	// <root><date_count>n</date_count><lists>…</lists>…</root>; each row: tag, value, tag, value…
	private static String listXml(List<String[]> rows) {
		StringBuilder sb = new StringBuilder("<root>");
		tag(sb, "date_count", String.valueOf(rows.size()));
		for (String[] row : rows) {
			sb.append("<lists>");
			for (int i = 0; i < row.length; i += 2) {
				tag(sb, row[i], row[i + 1]);
			}
			sb.append("</lists>");
		}
		return sb.append("</root>").toString();
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			in.transferTo(body);
		}
		for (String part : ((q == null ? "" : q) + "&" + body.toString(StandardCharsets.UTF_8)).split("&")) {
			int eq = part.indexOf('=');
			if (part.length() > 0) {
				String k = eq < 0 ? part : part.substring(0, eq);
				String val = eq < 0 ? "" : part.substring(eq + 1);
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static int num(Map<String, String> p, String key, int def) {
		try {
			return Integer.parseInt(p.get(key).trim());
		} catch (Exception e) {
			return def;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			boolean post = ex.getRequestMethod().equalsIgnoreCase("POST");
			Map<String, String> p = params(ex);
			String type = "text/xml; charset=utf-8";
			byte[] out;
			int code = 200;
			synchronized (this) {
				String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
				if (path.startsWith("/pic/")) {
					type = "image/png";
					out = PNG;
				} else if (path.startsWith("/down/")) {
					type = "application/vnd.android.package-archive";
					out = ("stub update package " + config.get("down_file") + " version " + config.get("app_version"))
							.getBytes(StandardCharsets.UTF_8);
					if (!name.equalsIgnoreCase(v(config, "down_file"))) {
						code = 404;
					}
				} else {
					String text = answer(name, post, p);
					if (text == null) {
						type = post ? "text/plain; charset=utf-8" : "text/html; charset=utf-8";
						text = post ? "0"
								: "<html><head><meta charset=\"utf-8\"><title>" + esc(path) + "</title></head><body><h1>"
										+ esc(path) + "</h1><p>stub page</p></body></html>";
					} else if (!text.startsWith("<")) {
						type = "text/plain; charset=utf-8";
					}
					out = text.getBytes(StandardCharsets.UTF_8);
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	// the answer of one /app/ request, or null for a plain page
	private String answer(String name, boolean post, Map<String, String> p) throws Exception {
		switch (name) {
		case "auyouset.asp": {
			StringBuilder sb = new StringBuilder("<root>");
			for (Map.Entry<String, String> e : config.entrySet()) {
				tag(sb, e.getKey(), e.getValue());
			}
			return sb.append("</root>").toString();
		}
		case "baikelist.asp":
			return baikelist(p);
		case "useradd.asp": {
			Map<String, String> u = users.get(v(p, "c_uid").toLowerCase());
			StringBuilder sb = new StringBuilder("<root>");
			for (String t : COUNT_TAGS) {
				tag(sb, t, v(u, t));
			}
			return sb.append("</root>").toString();
		}
		case "weather.asp": {
			String pics = weather.get(v(p, "c_area"));
			List<String[]> rows = new ArrayList<String[]>();
			Calendar c = Calendar.getInstance();
			for (String pic : pics == null ? new String[0] : pics.trim().split("\\s+")) {
				rows.add(new String[] { "w_day", c.get(Calendar.DAY_OF_MONTH) + "日", "w_pic", pic });
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
			return listXml(rows);
		}
		case "ztmb.asp": {
			List<String[]> rows = new ArrayList<String[]>();
			for (Map<String, String> t : ztmb) {
				rows.add(new String[] { "c_tag", v(t, "tag"), "c_showtag", v(t, "showtag"), "c_lana", v(t, "lana"),
						"c_ico", v(t, "ico") });
			}
			return listXml(rows);
		}
		case "hlqj.asp": {
			List<String[]> rows = new ArrayList<String[]>();
			for (Map<String, String> h : hlqj) {
				if (h.get("id").equals(p.get("c_id"))) {
					List<String> r = new ArrayList<String>();
					for (String k : new String[] { "id", "sort", "xl", "type", "sceneid", "sceneurl", "title", "pic",
							"price", "dzcount", "formset", "addset", "xcsset", "smurl", "dzurl", "isglid", "ptnum",
							"cynum", "pagew", "pageh" }) {
						r.add("c_" + k);
						r.add(k.equals("pic") && !h.containsKey("pic") ? base + "/pic/hl" + h.get("id") + ".png" : v(h, k));
					}
					rows.add(r.toArray(new String[0]));
				}
			}
			return listXml(rows);
		}
		case "pubnotice.asp": {
			List<String[]> rows = new ArrayList<String[]>();
			for (Map<String, String> n : notices) {
				rows.add(new String[] { "c_id", v(n, "id"), "c_type", v(n, "type"), "c_applb", v(n, "applb"), "c_name",
						v(n, "name"), "c_text", v(n, "text"), "c_pic", v(n, "pic"), "c_url", v(n, "url"),
						"c_shareurl", v(n, "shareurl") });
			}
			return listXml(rows);
		}
		case "readpubxml.asp": {
			Map<String, String> u = users.get(v(p, "c_uid").toLowerCase());
			// c_sort 2 re-reads a signed-in user (the app sends an empty password); otherwise the password must match
			if (u == null) {
				return "<root><error>1</error></root>";
			}
			if (!v(p, "c_sort").equals("2") && !md5(u.get("pass")).equalsIgnoreCase(v(p, "c_pass"))) {
				return "<root><error>2</error></root>";
			}
			StringBuilder sb = new StringBuilder("<root>");
			tag(sb, "error", "0");
			for (String t : USER_TAGS) {
				tag(sb, t, t.equals("userpic") && !u.containsKey(t) ? base + "/pic/user_" + u.get("id") + ".png" : v(u, t));
			}
			return sb.append("</root>").toString();
		}
		case "updateuser.asp": {
			Map<String, String> u = users.get(v(p, "cuserno").toLowerCase());
			if (u == null) {
				return "0";
			}
			if (p.containsKey("cName")) {
				u.put("name", p.get("cName"));
			}
			if (p.containsKey("cwymb")) {
				u.put("userwymb", p.get("cwymb"));
			}
			return "1";
		}
		case "delpubdata.asp": {
			Map<String, String> a = find(articles, p.get("c_id"));
			if (a == null) {
				return "0";
			}
			String fs = v(p, "c_fs");
			if (fs.equals("0")) {
				articles.remove(a);
			} else if (fs.equals("1") || fs.equals("2")) {
				a.put("tj", fs);
			} else {
				return "0";
			}
			return "1";
		}
		case "xspcount.asp": {
			Map<String, String> a = find(articles, p.get("c_id"));
			a = a != null ? a : find(dzsp, p.get("c_id"));
			a = a != null ? a : find(gxsp, p.get("c_id"));
			if (a == null) {
				return "0";
			}
			a.put("count", String.valueOf(num(a, "count", 0) + 1));
			return "1";
		}
		case "ping.asp":
			return base;
		case "sts.asp": {
			Date exp = new Date(System.currentTimeMillis() + 3600 * 1000L);
			return "<root><Expiration>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(exp)
					+ "</Expiration></root>";
		}
		case "wxunionid.asp": // stands in for WeChat's sign-in service: the same code always gives the same union id
			// A real WeChat sign-in code works for one exchange only and maps to the signed-in
			// user. Here a code can be reused without limit and no user is looked up. The id is an
			// o followed by the first 27 hex digits of the MD5 of wx_ plus the code, 28 characters
			// in all.
			return v(p, "c_code").equals("0") ? "<root><error>1</error></root>"
					: "<root><error>0</error><c_unionid>o" + md5("wx_" + p.get("c_code")).substring(0, 27)
							+ "</c_unionid></root>";
		default:
			return null;
		}
	}

	private static Map<String, String> find(List<Map<String, String>> list, String id) {
		for (Map<String, String> m : list) {
			if (m.get("id").equals(id)) {
				return m;
			}
		}
		return null;
	}

	// c_lb 17 articles (newest first), 38 custom videos, 36 shared videos; paged by c_page (from 1) and c_num
	private String baikelist(Map<String, String> p) {
		String lb = v(p, "c_lb");
		List<Map<String, String>> all = new ArrayList<Map<String, String>>(
				lb.equals("17") ? articles : lb.equals("38") ? dzsp : lb.equals("36") ? gxsp : new ArrayList<>());
		if (lb.equals("17")) {
			all.sort(Comparator.comparing((Map<String, String> a) -> a.get("date")).thenComparing(a -> a.get("id"))
					.reversed());
		}
		int size = Math.max(1, num(p, "c_num", 20));
		int from = (Math.max(1, num(p, "c_page", 1)) - 1) * size;
		List<String[]> rows = new ArrayList<String[]>();
		for (Map<String, String> m : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
			if (lb.equals("17")) {
				Map<String, String> u = users.get(m.get("uid").toLowerCase());
				String id = m.get("id");
				rows.add(new String[] { "c_id", id, "c_bid", m.get("uid"), "c_username", v(u, "name"), "c_userpic",
						u == null ? "0" : base + "/pic/user_" + u.get("id") + ".png", "c_usersex", v(u, "usersex"),
						"c_sort", v(m, "sort"), "c_title", v(m, "title"), "c_pic",
						m.containsKey("pic") ? v(m, "pic") : base + "/pic/wz_" + id + ".png", "c_date", v(m, "date"),
						"c_count", v(m, "count"), "c_tj", v(m, "tj"), "c_desc", v(m, "tj").equals("1") ? "★" : "★★",
						"c_ms", v(m, "ms"), "c_kyjf", v(m, "kyjf"), "c_yyjf", v(m, "yyjf"), "c_areano",
						v(m, "areano"), "c_areaname", v(m, "areaname") });
			} else if (lb.equals("38")) {
				rows.add(new String[] { "c_id", v(m, "id"), "c_type", v(m, "type"), "c_sort", v(m, "sort"), "c_title",
						v(m, "title"), "c_pic", base + "/pic/sp_" + m.get("id") + ".png", "c_url", v(m, "url"),
						"c_mburl", v(m, "mburl"), "c_spcmd", v(m, "spcmd"), "c_pycmd", v(m, "pycmd"), "c_yjprice",
						v(m, "yjprice"), "c_xjprice", v(m, "xjprice"), "c_cmdprice", v(m, "cmdprice"), "c_dzcount",
						v(m, "count"), "c_flag", v(m, "flag"), "c_time", v(m, "time"), "c_sptj", v(m, "sptj") });
			} else {
				rows.add(new String[] { "c_id", v(m, "id"), "c_sort", v(m, "sort"), "c_title", v(m, "title"), "c_pic",
						base + "/pic/sp_" + m.get("id") + ".png", "c_url", v(m, "url"), "c_flag", v(m, "flag"),
						"c_time", v(m, "time"), "c_size", v(m, "size"), "c_count", v(m, "count") });
			}
		}
		return listXml(rows);
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
