/*
 * Stand-in for the app's own backend, which cannot be had: a small HTTP/1.1 server (a plain
 * socket bound to 127.0.0.1) that answers what net/HttpServer, PicUtil and
 * WeixinPay send, with the reply shapes the client parses:
 *   /mote/index.php/Index/<path>   GET query, POST form; /uploads, /uploads1, /uploads2 take multipart
 *   /mote/Public/uploads/<file>    the uploaded files
 *   /pay/unifiedorder              WeChat's unified order (XML in, XML with a prepay_id out)
 * All state (users, photo groups, needs, activities, orders, wallets, withdrawals, comments,
 * collections, red packets, pushes, SMS codes, files) lives in memory in this class; the plain
 * settings come from /backend.json. A parameter whose value is the text "null" counts as not given.
 * For tests: start(port), code(phone), pushes(), targets(). Run: main([port]) or -Dphotobooking.port.
 */
package com.example.backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class Backend {

	/** One record: a user, photo group, picture, need, activity, order, withdrawal or comment. */
	@SuppressWarnings("serial")
	static class Row extends LinkedHashMap<String, Object> {
		String s(String k) {
			Object v = get(k);
			return v == null ? "" : v.toString();
		}

		Row all(Map<String, Object> m) {
			putAll(m);
			return this;
		}

		Row with(Object... kv) {
			for (int i = 0; i < kv.length; i += 2) {
				if (kv[i + 1] != null) { // a value not given stays out
					put((String) kv[i], kv[i + 1]);
				}
			}
			return this;
		}
	}

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset RAW = Charset.forName("ISO-8859-1");
	private static final int PAGE = 10;

	private static ServerSocket server;
	private static Map<String, Object> settings;
	private static final Map<String, Row> users = new LinkedHashMap<>();
	private static final List<Row> groups = new ArrayList<>(); // a model's photo groups, each with "pic"
	private static final List<Row> needs = new ArrayList<>();
	private static final List<Row> activities = new ArrayList<>();
	private static final List<Row> orders = new ArrayList<>(); // reason 1 booking, 2 activity, 3 red packet
	private static final List<Row> withdrawals = new ArrayList<>();
	private static final List<Row> comments = new ArrayList<>();
	private static final List<String[]> collections = new ArrayList<>(); // {id, uid}
	private static final Set<String> unlocked = new HashSet<>(); // payer + "/" + group id
	private static final Map<String, String> codes = new HashMap<>();
	private static final Map<String, String> prepays = new HashMap<>();
	private static final List<Map<String, String>> pushes = new ArrayList<>();
	private static final List<String> targets = new ArrayList<>(); // each request's method and target
	private static final Map<String, byte[]> files = new HashMap<>();
	private static final Random random = new Random();
	private static int seq; // ids of groups, pictures, needs, activities and files

	/** Starts the server (0 = a free port) once per JVM and returns its port. */
	public static synchronized int start(int port) {
		if (server == null) {
			try {
				InputStream in = Backend.class.getResourceAsStream("/backend.json");
				settings = (Map<String, Object>) parse(new String(readAll(in, -1), UTF8));
				server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			Thread accept = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							final Socket s = server.accept();
							new Thread(new Runnable() {
								@Override
								public void run() {
									serve(s);
								}
							}).start();
						} catch (IOException e) {
							return;
						}
					}
				}
			}, "backend");
			accept.setDaemon(true);
			accept.start();
		}
		return server.getLocalPort();
	}

	/** The last SMS code made by /yzm for this phone (for tests). */
	public static synchronized String code(String phone) {
		return codes.get(phone);
	}

	/** The pushes sent through /jpush so far, each {id, content, type} (for tests). */
	public static synchronized List<Map<String, String>> pushes() {
		return new ArrayList<>(pushes);
	}

	public static synchronized List<String> targets() {
		return new ArrayList<>(targets);
	}

	public static void main(String[] args) throws InterruptedException {
		int port = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("photobooking.port", "0")));
		System.out.println("Backend stand-in listening on 127.0.0.1:" + port);
		Thread.sleep(Long.MAX_VALUE);
	}

	/**
	 * One HTTP/1.1 request per connection. A plain socket rather than com.sun.net.httpserver:
	 * the client sends query values unencoded (e.g. "60|85|90"), which that server refuses (400).
	 */
	private static void serve(Socket s) {
		try {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream os = s.getOutputStream();
			String[] line = new String(readLine(in).getBytes(RAW), UTF8).split(" ");
			Map<String, String> head = new HashMap<>();
			for (String h; !(h = readLine(in)).equals("");) {
				int i = h.indexOf(':');
				head.put(h.substring(0, i).trim().toLowerCase(Locale.US), h.substring(i + 1).trim());
			}
			if ("100-continue".equalsIgnoreCase(head.get("expect"))) {
				os.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(RAW));
				os.flush();
			}
			byte[] body;
			if ("chunked".equalsIgnoreCase(head.get("transfer-encoding"))) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
					b.write(readAll(in, n));
				}
				while (!readLine(in).equals("")) {
				}
				body = b.toByteArray();
			} else {
				body = readAll(in, head.containsKey("content-length") ? Integer.parseInt(head.get("content-length")) : 0);
			}
			String target = line.length > 1 ? line[1] : "/";
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			String host = head.containsKey("host") ? head.get("host") : "127.0.0.1:" + server.getLocalPort();
			String ct = head.get("content-type");
			String type = "application/json; charset=utf-8";
			String reply = null;
			byte[] out = null;
			int status = 200;
			synchronized (Backend.class) {
				targets.add(line[0] + " " + target);
				try {
					if (path.startsWith("/mote/Public/uploads/")) {
						out = files.get(path.substring(21));
						type = path.endsWith(".png") ? "image/png" : "image/jpeg";
					} else if (path.equals("/pay/unifiedorder")) {
						reply = unifiedOrder(new String(body, UTF8));
						type = "text/xml; charset=utf-8";
					} else if (path.startsWith("/mote/index.php/")) {
						// Index/<action>[/key/value...] (also IndexUser/<action>, the client's missing slash)
						String[] seg = path.substring(16).split("/");
						Map<String, String> p = new HashMap<>();
						form(q < 0 ? null : target.substring(q + 1), p);
						if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
							form(new String(body, UTF8), p);
						}
						for (int i = 2; i + 1 < seg.length; i += 2) {
							p.put(seg[i], dec(seg[i + 1]));
						}
						p.values().removeAll(Collections.singleton("null"));
						if (seg.length > 1) {
							String base = "http://" + host;
							reply = seg[1].matches("uploads[12]?") ? upload(body, ct, base) : api(seg[1], p, base);
						}
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					status = 500;
					reply = "";
				}
			}
			if (out == null) {
				if (reply == null) {
					status = 404;
					reply = "";
				}
				out = reply.getBytes(UTF8);
			}
			os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
					+ "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(RAW));
			os.write(out);
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/** The answer for one action, or null when there is no such action. */
	private static String api(String action, Map<String, String> p, String base) {
		Row u = users.get(p.containsKey("id") ? p.get("id") : p.get("uid"));
		List<Row> rows = new ArrayList<>();
		switch (action) {
		case "yzm":
		case "getScode": {
			String phone = p.containsKey("phone") ? p.get("phone") : p.get("userName");
			String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("[backend] SMS to " + phone + ": 验证码 " + code);
			return "{\"status\":1}";
		}
		case "register": {
			String phone = p.get("phone");
			if (phone == null || !eq(p.get("yzm"), codes.get(phone))) {
				return "{\"result\":0,\"message\":\"验证码错误\"}";
			}
			if (byPhone(phone) != null) {
				return "{\"result\":0,\"message\":\"该手机号已注册\"}";
			}
			codes.remove(phone);
			String id = String.valueOf(users.size() + 1);
			users.put(id, new Row().with("id", id, "type", or(p.get("type"), "0"), "phone", phone, "pwd", p.get("pwd"),
					"invite", or(p.get("invite"), ""), "nikename", "", "logo", "", "city", "", "my_recom", "",
					"vip", "0", "money", "0", "maxnum", "", "shengao", "0", "tizhong", "0", "xiongwei", "",
					"yaowei", "", "prize", "", "mote_kan_state", "0", "hobby", "", "addtime", now(),
					"authentication", new Row().with("name", "", "pic", "", "number", "", "Alipay", "", "Wechat", "")));
			return "{\"result\":1,\"message\":\"注册成功\"}";
		}
		case "login": {
			Row r = byPhone(p.get("phone"));
			if (r == null || !eq(r.s("pwd"), p.get("pwd"))) {
				return "{\"result\":0}";
			}
			return json(new Row().with("result", 1, "id", r.s("id"), "logo", r.s("logo"), "type", r.s("type"),
					"nikename", r.s("nikename"), "vip", r.s("vip")));
		}
		case "newPaw": {
			Row r = byPhone(p.get("userName"));
			if (r == null || p.get("paw") == null) {
				return "{\"result\":0}";
			}
			r.put("pwd", p.get("paw"));
			return "{\"result\":1}";
		}
		case "ry_token":
			return u == null ? "{\"code\":404}"
					: json(new Row().with("code", 200, "token", u.s("id") + ":" + Long.toHexString(random.nextLong())));
		case "city":
			for (Object c : list("cities")) {
				rows.add(new Row().with("city", c, "name", c));
			}
			return json(rows);
		case "xq_type1":
		case "xq_type2":
		case "zhuangtai":
			for (Object c : list(action)) {
				rows.add(new Row().with("name", c));
			}
			return json(rows);
		case "type":
			for (String t : (u == null ? "" : u.s("hobby")).split("\\|")) {
				if (!t.equals("")) {
					rows.add(new Row().with("name", t));
				}
			}
			return json(rows);
		case "service":
			return json(settings.get("service"));
		case "poundage":
			return json(new Row().with("poundage", settings.get("poundage")));
		case "feiyong":
			return json(new Row().with("feiyong1", settings.get("feiyong1"), "feiyong2", settings.get("feiyong2")));
		case "download": {
			String url = (String) settings.get("download");
			return json(new Row().with("url", url.startsWith("/") ? base + url : url));
		}
		case "userinfo":
		case "moteinfo":
			return u == null ? "null" : json(profile(u, action.equals("moteinfo")));
		case "yhzl":
			return alter(u, p);
		case "iden":
			if (u != null && p.containsKey("grade")) {
				u.put("vip", p.get("grade"));
			}
			if (u != null && p.containsKey("photo")) {
				u.put("photo", p.get("photo"));
			}
			return u == null ? "{\"status\":0}" : "{\"status\":1}";
		case "authentication":
			if (u == null) {
				return "{\"status\":0}";
			}
			for (String k : new String[] { "Alipay", "Wechat", "name", "number", "pic" }) {
				if (p.containsKey(k)) {
					auth(u).put(k, p.get(k));
				}
			}
			return "{\"status\":1}";
		case "mote":
		case "sousuo": {
			String lx = p.get("leixing");
			Map<String, Object> cats = (Map<String, Object>) settings.get("leixing");
			List<Row> models = new ArrayList<>();
			if (lx != null && cats.containsKey(lx)) {
				for (Object phone : (List<Object>) cats.get(lx)) {
					Row m = byPhone((String) phone);
					if (m != null && m.s("type").equals("1")) {
						models.add(m);
					}
				}
			} else {
				for (Row m : users.values()) {
					if (m.s("type").equals("1")) {
						models.add(m);
					}
				}
				if ("3".equals(lx)) {
					Collections.reverse(models); // newest first
				}
			}
			for (Row m : models) {
				if ((p.get("city") == null || m.s("city").equals(p.get("city")))
						&& m.s("nikename").contains(or(p.get("nikename"), ""))) {
					rows.add(new Row().with("id", m.s("id"), "nikename", m.s("nikename"), "logo", m.s("logo"),
							"city", m.s("city")));
				}
			}
			String page = page(rows, action.equals("mote") ? p.get("startnum") : "1", action.equals("mote") ? PAGE : rows.size());
			return page == null ? "null" : page;
		}
		case "xq_add":
		case "add_activity": {
			Row r = new Row().with("id", String.valueOf(++seq));
			List<Row> pics = new ArrayList<>();
			for (String k : p.keySet()) {
				if (k.matches("pic\\d+")) {
					pics.add(new Row().with("img", p.get(k)));
				} else if (!k.equals("id")) {
					r.put(k, p.get(k));
				}
			}
			r.with("addtime", now(), "pic", pics);
			(action.equals("xq_add") ? needs : activities).add(0, r); // newest first
			return "{\"status\":1}";
		}
		case "xq_list":
		case "hd_list": {
			boolean need = action.equals("xq_list");
			for (Row r : need ? needs : activities) {
				if (p.get("city") == null || r.s("city").equals(p.get("city"))) {
					Row by = user(r.s("uid"));
					rows.add(new Row().with("id", r.s("id"), "info", need ? r.s("addtime") : or(r.s("fbtime"), r.s("addtime")),
							"uid", r.s("uid"), "logo", by.s("logo"), "nikename", by.s("nikename"),
							"state", ended(r.s("stime")), need ? "requir" : "name", r.s(need ? "requir" : "name")));
				}
			}
			String page = page(rows, p.get("startnum"), PAGE);
			return page != null ? page : need ? "null" : "";
		}
		case "xq_workinfo":
		case "hd_info":
			for (Row r : action.equals("xq_workinfo") ? needs : activities) {
				if (r.s("id").equals(p.get("id"))) {
					Row by = user(r.s("uid"));
					return json(new Row().with("nikename", by.s("nikename"), "logo", by.s("logo")).all(r));
				}
			}
			return "null";
		case "wallet": {
			u = u != null ? u : new Row().with("money", "0");
			double m = num(p.get("money"));
			if ("1".equals(p.get("type"))) { // pay out of the wallet
				if (!(m >= 0 && m <= num(u.s("money")))) {
					return "{\"type\":\"a\"}";
				}
				pay(u, -m);
				return "{\"type\":\"b\"}";
			}
			if ("2".equals(p.get("type"))) { // top up after an outside payment
				if (!(m > 0)) {
					return "a";
				}
				pay(u, m);
				return "b";
			}
			return json(new Row().with("money", u.s("money")));
		}
		case "orderinfo":
			orders.add(new Row().with("bid", p.get("bid"), "sid", p.get("sid"), "money", p.get("money"),
					"orderNo", p.get("orderNo"), "reason", p.get("reason"), "starttime", norm(p.get("starttime")),
					"hid", p.get("hid"), "sta", "交易中", "status", "1", "addtime", now()));
			return "{\"status\":1}";
		case "orderuser":
		case "userpay":
			for (Row o : orders) {
				String me = p.get("id");
				boolean mine = action.equals("userpay") ? eq(o.s("bid"), me) || eq(o.s("sid"), me)
						: eq(o.s("1".equals(p.get("type")) ? "sid" : "bid"), me);
				if (mine) {
					rows.add(new Row().all(o).with("name1", user(o.s("bid")).s("nikename"), "name2",
							user(o.s("sid")).s("nikename")));
				}
			}
			return json(rows);
		case "yes":
		case "no":
			for (Row o : orders) {
				if (o.s("orderNo").equals(p.get("orderNo")) && o.s("sta").equals("交易中")) {
					o.put("sta", action.equals("yes") ? "完成" : "交易取消");
					pay(users.get(o.s(action.equals("yes") ? "sid" : "bid")), num(o.s("money")));
					return "{\"status\":1}";
				}
			}
			return "{\"status\":0}";
		case "envelope": {
			double m = num(p.get("money"));
			if (!(m >= 0) || "1".equals(p.get("type")) && (u == null || !(m <= num(u.s("money"))))) {
				return "{\"status\":0}";
			}
			if ("1".equals(p.get("type"))) {
				pay(u, -m);
			}
			pay(users.get(p.get("yid")), m);
			orders.add(new Row().with("bid", p.get("uid"), "sid", p.get("yid"), "money", p.get("money"),
					"orderNo", p.get("orderNo"), "reason", "3", "starttime", now(), "beizhu", p.get("beizhu"),
					"sta", "完成", "status", "1", "addtime", now()));
			Row g = group(p.get("beizhu"));
			if (g != null) {
				unlocked.add(p.get("uid") + "/" + g.s("id"));
			}
			return "{\"status\":1}";
		}
		case "show": {
			Row g = group(p.get("picsid"));
			if (g == null || !(num(g.s("pay")) > 0) || unlocked.contains(p.get("cameristid") + "/" + g.s("id"))) {
				return "{\"status\":1}";
			}
			return json(new Row().with("status", 0, "money", new BigDecimal(fmt(num(g.s("pay"))))));
		}
		case "glance":
		case "delpic":
			for (Iterator<Row> gi = groups.iterator(); gi.hasNext();) {
				Row g = gi.next();
				for (Iterator<Row> pi = ((List<Row>) g.get("pic")).iterator(); pi.hasNext();) {
					Row pic = pi.next();
					if (pic.s("id").equals(p.get(action.equals("glance") ? "beizhu" : "id"))) {
						if (action.equals("glance")) {
							pic.put("views", (Integer) pic.get("views") + 1);
						} else {
							pi.remove();
							if (((List<Row>) g.get("pic")).isEmpty()) {
								gi.remove();
							}
						}
						return "{\"status\":1}";
					}
				}
			}
			return "{\"status\":0}";
		case "evaluate": {
			comments.add(new Row().with("uid", p.get("uid"), "yid", p.get("yid"), "content", or(p.get("content"), ""),
					"comment", p.get("comment"), "date", now()));
			Row done = null; // the order it rates: the one named in pay, else the last closed one between them
			for (Row o : orders) {
				boolean between = eq(o.s("bid"), p.get("uid")) && eq(o.s("sid"), p.get("yid"))
						|| eq(o.s("sid"), p.get("uid")) && eq(o.s("bid"), p.get("yid"));
				if (between && !o.s("sta").equals("交易中") && o.s("status").equals("1")
						&& (done == null || !done.s("orderNo").equals(p.get("pay")))) {
					done = o;
				}
			}
			if (done != null) {
				done.put("status", "0");
			}
			return "{\"status\":1}";
		}
		case "evaluateuser":
			for (Row c : comments) {
				if (c.s("yid").equals(p.get("id"))) {
					Row by = user(c.s("uid"));
					rows.add(new Row().with("content", c.s("content"), "name", by.s("nikename"), "logo", by.s("logo"),
							"date", c.s("date")));
				}
			}
			return json(rows);
		case "tiXian": {
			double m = num(p.get("money"));
			if (u == null || !(m > 0 && m <= num(u.s("money")))) {
				return "{\"result\":0}";
			}
			pay(u, -m);
			withdrawals.add(new Row().with("uid", u.s("id"), "money", fmt(m), "addtime", now(), "type",
					or(p.get("type"), ""), "sta", 0));
			return "{\"result\":1}";
		}
		case "seltixian":
			for (Row w : withdrawals) {
				if (w.s("uid").equals(p.get("uid"))) {
					rows.add(w);
				}
			}
			return json(rows);
		case "jpush": {
			Map<String, String> push = new LinkedHashMap<>();
			push.put("id", p.get("id"));
			push.put("content", p.get("content"));
			push.put("type", p.get("type"));
			pushes.add(push);
			System.out.println("[backend] push to " + p.get("id") + ": " + p.get("content"));
			return "{\"status\":1}";
		}
		case "collect": {
			String me = p.get("id");
			if (p.containsKey("uid")) { // type "1" (or none) adds, "0" removes
				for (Iterator<String[]> ci = collections.iterator(); ci.hasNext();) {
					String[] c = ci.next();
					if (eq(c[0], me) && eq(c[1], p.get("uid"))) {
						ci.remove();
					}
				}
				if (!"0".equals(p.get("type"))) {
					collections.add(new String[] { me, p.get("uid") });
				}
				return "{\"status\":1}";
			}
			for (String[] c : collections) {
				if (eq(c[0], me)) {
					Row m = user(c[1]);
					rows.add(new Row().with("uid", c[1], "nikename", m.s("nikename"), "logo", m.s("logo"), "city",
							m.s("city")));
				}
			}
			return json(rows);
		}
		}
		return null;
	}

	/** /yhzl: password, Alipay account, a photo group (image_ms), or profile fields (pic0..N become a free group). */
	private static String alter(Row u, Map<String, String> p) {
		if (u == null) {
			return "{\"result\":0}";
		}
		List<Row> pics = new ArrayList<>();
		for (int i = 0; p.containsKey("pic" + i); i++) {
			pics.add(new Row().with("id", ++seq, "img", p.get("pic" + i), "views", 0));
		}
		if (!pics.isEmpty()) {
			groups.add(new Row().with("id", ++seq, "uid", u.s("id"), "image_ms", or(p.get("image_ms"), ""), "pay",
					or(p.get("pay"), "0"), "beizhu", or(p.get("beizhu"), ""), "pic", pics));
		}
		for (String k : p.keySet()) {
			if (!k.matches("id|pic\\d+|image_ms|pay|beizhu")) {
				u.put(k, p.get(k));
			}
		}
		if (p.containsKey("zfb")) {
			auth(u).put("Alipay", p.get("zfb"));
		}
		return "{\"result\":1}";
	}

	/** /userinfo (flat pic list) and /moteinfo (pic as groups). */
	private static Row profile(Row u, boolean grouped) {
		String id = u.s("id");
		double spent = 0, score = 0;
		int sum = 0, rated = 0;
		for (Row o : orders) {
			if (o.s("bid").equals(id) && !o.s("sta").equals("交易取消")) {
				spent += num(o.s("money")) >= 0 ? num(o.s("money")) : 0;
			}
			if ((o.s("bid").equals(id) || o.s("sid").equals(id)) && o.s("sta").equals("完成")) {
				sum++;
			}
		}
		for (Row c : comments) {
			if (c.s("yid").equals(id) && num(c.s("comment")) >= 0) {
				score += num(c.s("comment"));
				rated++;
			}
		}
		String leixing = "";
		Map<String, Object> cats = (Map<String, Object>) settings.get("leixing");
		for (String k : cats.keySet()) {
			if (leixing.equals("") && ((List<Object>) cats.get(k)).contains(u.s("phone"))) {
				leixing = k;
			}
		}
		List<Object> pics = new ArrayList<>();
		for (Row g : groups) {
			if (g.s("uid").equals(id)) {
				if (grouped) {
					pics.add(g);
				} else {
					pics.addAll((List<Row>) g.get("pic"));
				}
			}
		}
		Row r = new Row().with("state", 0).all(u);
		r.remove("pwd");
		r.remove("phone");
		return r.with("xfsum", fmt(spent), "sum", String.valueOf(sum), "score", fmt(rated == 0 ? 0 : score / rated),
				"leixing", leixing, "pic", pics);
	}

	/** WeChat unified order: one made-up prepay_id per out_trade_no. */
	private static String unifiedOrder(String xml) {
		// Unlike WeChat Pay's unified order, this stub checks neither the request's sign nor its
		// required fields, always answers return_code and result_code SUCCESS, and puts no sign in
		// its reply. Asking again with the same out_trade_no gives back the prepay_id kept in
		// prepays.
		String no = tag(xml, "out_trade_no");
		if (!prepays.containsKey(no)) {
			prepays.put(no, "wx" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (++seq));
		}
		return "<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg><appid>" + tag(xml, "appid")
				+ "</appid><mch_id>" + tag(xml, "mch_id") + "</mch_id><nonce_str>" + Long.toHexString(random.nextLong())
				+ "</nonce_str><result_code>SUCCESS</result_code><prepay_id>" + prepays.get(no)
				+ "</prepay_id><trade_type>APP</trade_type></xml>";
	}

	/** Stores the first file part of a multipart body, whatever its field name. */
	private static String upload(byte[] body, String ct, String base) {
		int b = ct == null ? -1 : ct.indexOf("boundary=");
		if (b < 0) {
			return "{\"result\":0}";
		}
		String boundary = "--" + ct.substring(b + 9).split(";")[0].replace("\"", "").trim();
		for (String part : new String(body, RAW).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			String head = h < 0 ? "" : part.substring(0, h);
			Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			boolean named = m.find();
			if (named || head.toLowerCase(Locale.US).contains("content-type:")) {
				String name = String.valueOf(++seq);
				Matcher ext = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(named ? m.group(1) : "");
				name += ext.find() ? ext.group().toLowerCase(Locale.US) : ".jpg";
				files.put(name, part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(RAW));
				return json(new Row().with("result", 1, "src", base + "/mote/Public/uploads/" + name));
			}
		}
		return "{\"result\":0}";
	}

	// ---- small helpers ----

	private static Row byPhone(String phone) {
		for (Row r : users.values()) {
			if (r.s("phone").equals(phone)) {
				return r;
			}
		}
		return null;
	}

	/** The user, or an empty row for an unknown id. */
	private static Row user(String id) {
		Row r = users.get(id);
		return r == null ? new Row() : r;
	}

	private static Row auth(Row u) {
		return (Row) u.get("authentication");
	}

	/** The photo group holding this picture id, or with this group id. */
	private static Row group(String id) {
		for (Row g : groups) {
			if (g.s("id").equals(id)) {
				return g;
			}
			for (Row pic : (List<Row>) g.get("pic")) {
				if (pic.s("id").equals(id)) {
					return g;
				}
			}
		}
		return null;
	}

	private static void pay(Row u, double money) {
		if (u != null) {
			u.put("money", fmt(num(u.s("money")) + money));
		}
	}

	private static List<Object> list(String key) {
		return (List<Object>) settings.get(key);
	}

	/** One page (startnum from 1) as JSON, or null past the end. */
	private static String page(List<Row> rows, String startnum, int size) {
		double n = num(startnum);
		int from = (n > 1 ? (int) n - 1 : 0) * size;
		return from >= rows.size() ? null : json(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** "1" once the start time (any y-M-d H:m[:s] form) has passed, else "0". */
	private static String ended(String stime) {
		String t = norm(stime);
		return t != null && t.matches("\\d{4}-.*") && t.compareTo(now()) < 0 ? "1" : "0";
	}

	/** Times as yyyy-MM-dd HH:mm:ss (the client sends 2024-3-5 9:5:00 or 2024年3月5日9:5). */
	private static String norm(String t) {
		Matcher m = Pattern.compile("\\d{1,9}").matcher(t == null ? "" : t);
		List<Object> d = new ArrayList<>();
		while (d.size() < 6 && m.find()) {
			d.add(Integer.valueOf(m.group()));
		}
		if (d.size() < 5 || (Integer) d.get(0) < 1000) {
			return t;
		}
		if (d.size() < 6) {
			d.add(0);
		}
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", d.toArray());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/** Money as text: 100, 12.5, 3.33. */
	private static String fmt(double d) {
		BigDecimal b = new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
		return b.signum() == 0 ? "0" : b.toPlainString();
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	private static String or(String s, String def) {
		return s == null || s.equals("") ? def : s;
	}

	private static String tag(String xml, String t) {
		Matcher m = Pattern.compile("<" + t + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + t + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1) : "";
	}

	private static void form(String s, Map<String, String> p) {
		if (s != null && !s.equals("")) {
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
			}
		}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** n bytes, or (n < 0) all of it. */
	private static byte[] readAll(InputStream in, int n) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int r; n != 0 && (r = in.read(buf, 0, n < 0 ? buf.length : Math.min(n, buf.length))) > 0; n -= n < 0 ? 0 : r) {
			out.write(buf, 0, r);
		}
		return out.toByteArray();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) >= 0 && c != '\n';) {
			if (c != '\r') {
				b.write(c);
			}
		}
		return new String(b.toByteArray(), RAW);
	}

	// ---- JSON: a writer for maps, lists, strings and numbers; a reader for backend.json ----

	static String json(Object o) {
		if (o == null) {
			return "null";
		}
		if (o instanceof Number || o instanceof Boolean) {
			return o.toString();
		}
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey().toString())).append(':').append(json(e.getValue()));
			}
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (o instanceof List) {
			for (Object e : (List<?>) o) {
				b.append(b.length() == 0 ? "[" : ",").append(json(e));
			}
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		b.append('"');
		for (char c : o.toString().toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format(Locale.US, "\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}

	private static String src;
	private static int at;

	/** Objects become maps, arrays lists, strings strings; numbers, true and false stay as their text. */
	private static Object parse(String s) {
		src = s;
		at = 0;
		return value();
	}

	private static Object value() {
		while (Character.isWhitespace(src.charAt(at))) {
			at++;
		}
		char c = src.charAt(at++);
		if (c == '{' || c == '[') {
			Map<String, Object> m = new LinkedHashMap<>();
			List<Object> l = new ArrayList<>();
			while (Character.isWhitespace(src.charAt(at))) {
				at++;
			}
			if (src.charAt(at) == '}' || src.charAt(at) == ']') {
				at++;
			} else {
				do {
					if (c == '{') {
						String k = (String) value();
						while (src.charAt(at++) != ':') {
						}
						m.put(k, value());
					} else {
						l.add(value());
					}
					while (Character.isWhitespace(src.charAt(at))) {
						at++;
					}
				} while (src.charAt(at++) == ',');
			}
			return c == '{' ? m : l;
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			for (char d; (d = src.charAt(at++)) != '"';) {
				if (d == '\\') {
					d = src.charAt(at++);
					if (d == 'u') {
						d = (char) Integer.parseInt(src.substring(at, at + 4), 16);
						at += 4;
					} else if (d == 'n') {
						d = '\n';
					} else if (d == 't') {
						d = '\t';
					}
				}
				b.append(d);
			}
			return b.toString();
		}
		int start = at - 1;
		while (at < src.length() && ",}] \t\r\n".indexOf(src.charAt(at)) < 0) {
			at++;
		}
		String word = src.substring(start, at);
		return word.equals("null") ? null : word;
	}
}
