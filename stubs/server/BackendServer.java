// Stand-in for the app's backend server, which can't be had here: a small server on the JDK alone that
// answers the requests of com.welmerex.sj.net on 127.0.0.1 with the JSON their parsers read. It reads the
// merchants, their recommended users and housekeepers, and the service hotline from a data file at start;
// what the app writes lives in memory for the run.
// Start: java stubs/server/BackendServer.java PORT stubs/server/data.txt
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BackendServer {

	static final String ROOT = "/index.php/Business/";
	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

	static class Merchant {
		String uid, username, password, name;
	}

	static class Row {
		String merchant, type, id, name, phone, date, time;
		BigDecimal money;
		long regtime;
	}

	static String hotline = "";
	static final List<Merchant> merchants = new ArrayList<>();
	static final List<Row> rows = new ArrayList<>();
	static final List<String> messages = new ArrayList<>();
	static final Random random = new Random();

	public static void main(String[] args) throws Exception {
		for (String line : Files.readAllLines(Path.of(args[1]), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f[0].equals("hotline")) {
				hotline = f[1];
			} else if (f[0].equals("merchant")) {
				Merchant m = new Merchant();
				m.uid = f[1];
				m.username = f[2];
				m.password = f[3];
				m.name = f[4];
				merchants.add(m);
			} else if (f[0].equals("user") || f[0].equals("aunt")) {
				Row r = new Row();
				r.type = f[0].equals("user") ? "1" : "2";
				r.merchant = f[1];
				r.id = f[2];
				r.name = f[3];
				r.phone = f[4];
				r.date = f[5];
				r.time = f[6];
				r.money = new BigDecimal(f[7]);
				r.regtime = LocalDateTime.parse(f[5] + "T" + f[6]).atZone(ZONE).toEpochSecond();
				rows.add(r);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext(ROOT, BackendServer::handle);
		server.start();
		System.out.println("backend stand-in on http://127.0.0.1:" + args[0] + ROOT);
	}

	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<>();
		read(exchange.getRequestURI().getRawQuery(), p);
		read(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		byte[] body = answer(exchange.getRequestURI().getPath().substring(ROOT.length()), p).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static void read(String form, Map<String, String> p) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	static String answer(String inlet, Map<String, String> p) {
		String uid = p.getOrDefault("uid", "");
		String username = p.getOrDefault("username", "");
		String password = p.getOrDefault("password", "");
		Merchant byUid = find(m -> m.uid.equals(uid));
		Merchant byName = find(m -> m.username.equals(username));
		switch (inlet) {
			case "User/sendsms": {
				String code = code();
				System.out.println("code for " + p.get("telephone") + ": " + code);
				return reply("1", "发送成功", q(code));
			}
			case "User/reg": {
				String name = p.getOrDefault("name", "");
				if (username.isEmpty() || password.isEmpty() || name.isEmpty()) {
					return reply("0", "信息不完整", null);
				}
				if (byName != null) {
					return reply("2", "用户名已存在", null);
				}
				Merchant m = new Merchant();
				m.uid = "" + (merchants.stream().mapToInt(x -> Integer.parseInt(x.uid)).max().orElse(0) + 1);
				m.username = username;
				m.password = password;
				m.name = name;
				merchants.add(m);
				return reply("1", "注册成功", null);
			}
			case "User/login":
				if (byName != null && byName.password.equals(password)) {
					return reply("1", "登录成功", q(byName.uid));
				}
				return reply("0", "用户名或密码错误", null);
			case "User/recoverpass": {
				if (byName == null) {
					return reply("0", "该用户不存在", null);
				}
				String code = code();
				System.out.println("recovery code for " + username + ": " + code);
				return reply("1", "发送成功", q(code));
			}
			case "User/recoverpass2":
				if (byName == null || password.isEmpty()) {
					return reply("0", "该用户不存在", null);
				}
				byName.password = password;
				return reply("1", "找回密码成功", null);
			case "User/changePassword":
				if (byUid == null || !byUid.password.equals(password)) {
					return reply("0", "原密码错误", null);
				}
				byUid.password = p.getOrDefault("newpassword", "");
				return reply("1", "修改密码成功", null);
			case "User/myuser":
				if (byUid == null) {
					return reply("0", "用户不存在", null);
				}
				return reply("1", "", "[{\"telephone\":" + q(hotline) + "}]");
			case "Home/index": {
				int users = 0, aunts = 0;
				StringBuilder data = new StringBuilder();
				for (Row r : rows) {
					if (!r.merchant.equals(uid)) {
						continue;
					}
					if (r.type.equals("1")) {
						users++;
					} else {
						aunts++;
					}
					if (r.type.equals(p.get("type"))) {
						data.append(data.length() == 0 ? "" : ",").append("{\"id\":").append(q(r.id))
								.append(",\"name\":").append(q(r.name)).append(",\"username\":").append(q(r.phone))
								.append(",\"regtime\":").append(q("" + r.regtime)).append(",\"regtime1\":").append(q(r.date))
								.append(",\"regtime2\":").append(q(" " + r.time.substring(0, 5)))
								.append(",\"money\":").append(q(r.money.toPlainString())).append("}");
					}
				}
				return "{\"status\":\"1\",\"user\":" + q("" + users) + ",\"aunt\":" + q("" + aunts) + ",\"data\":[" + data + "]}";
			}
			case "Home/statistics": {
				String start = p.getOrDefault("starttime", ""), end = p.getOrDefault("endtime", "");
				int users = 0, aunts = 0;
				BigDecimal userMoney = BigDecimal.ZERO, auntMoney = BigDecimal.ZERO;
				for (Row r : rows) {
					if (r.merchant.equals(uid) && (start.isEmpty() || r.regtime >= Long.parseLong(start))
							&& (end.isEmpty() || r.regtime <= Long.parseLong(end))) {
						if (r.type.equals("1")) {
							users++;
							userMoney = userMoney.add(r.money);
						} else {
							aunts++;
							auntMoney = auntMoney.add(r.money);
						}
					}
				}
				return reply("1", "", "{\"user\":" + q("" + users) + ",\"auntie\":" + q("" + aunts)
						+ ",\"total_money\":" + q(userMoney.toPlainString()) + ",\"lump_money\":" + q(auntMoney.toPlainString())
						+ ",\"money\":" + q(userMoney.add(auntMoney).toPlainString()) + "}");
			}
			case "Feedback/message": {
				String content = p.getOrDefault("content", "");
				if (content.isEmpty()) {
					return reply("0", "内容为空", null);
				}
				messages.add(uid + ": " + content);
				System.out.println("feedback from " + uid + ": " + content);
				return reply("1", "提交成功", null);
			}
			default:
				return reply("0", "未知接口", null);
		}
	}

	static Merchant find(java.util.function.Predicate<Merchant> test) {
		return merchants.stream().filter(test).findFirst().orElse(null);
	}

	static String code() {
		return "" + (100000 + random.nextInt(900000));
	}

	static String reply(String status, String message, String data) {
		return "{\"status\":" + q(status) + ",\"message\":" + q(message) + (data == null ? "" : ",\"data\":" + data) + "}";
	}

	static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
