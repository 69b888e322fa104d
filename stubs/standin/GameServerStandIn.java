package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * STAND-IN: not the game's own server. It stands in for the game's server (neko_daily.php,
 * neko_aikotoba.php, neko_enquete.php), the legal web page (/info/tokushou.html) and the app-ad
 * server (ad list and icons), which can't be had here. The host names the game uses are pointed at
 * this machine by stubs/hosts (-Djdk.net.hosts.file). Every answer is computed from the request and
 * stubs/standin/server-data.properties (read relative to the working directory, the project root).
 * What it receives (used codes, enquetes) is kept in memory until stop().
 */
public class GameServerStandIn {

	static final String DATA_FILE = "stubs/standin/server-data.properties";
	static final String APP_PATH = "/app/nekoatsume/";
	static final String ICON_PATH = APP_PATH + "advicon/";
	static final int ICON_SIZE = 144;

	private static HttpServer server;
	private static Properties data;
	private static final Set<Integer> usedCodes = new HashSet<Integer>();
	private static final List<Map<String, String>> enquetes = new ArrayList<Map<String, String>>();

	/** Starts serving on 127.0.0.1:port; does nothing when already running. */
	public static synchronized void start(int port) {
		if (server != null) {
			return;
		}
		try (Reader r = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
			data = new Properties();
			data.load(r);
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", GameServerStandIn::handle);
		server.start();
	}

	/** Stops serving and forgets the used codes and the received enquetes. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		usedCodes.clear();
		enquetes.clear();
	}

	/** The parameters of each enquete received since start, oldest first. */
	public static synchronized List<Map<String, String>> receivedEnquetes() {
		return new ArrayList<Map<String, String>>(enquetes);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("stand-in server on 127.0.0.1:" + port + " (stop with Ctrl-C)");
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
		try (InputStream in = ex.getRequestBody()) {
			// a form body (the game sends an empty one) counts like the query
			q.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		}
		String type = "text/plain; charset=UTF-8";
		byte[] body = null;
		synchronized (GameServerStandIn.class) {
			if (path.equals(APP_PATH + "neko_daily.php")) {
				body = daily();
			} else if (path.equals(APP_PATH + "neko_aikotoba.php")) {
				body = aikotoba(q.get("aiko"));
			} else if (path.equals(APP_PATH + "neko_enquete.php")) {
				body = enquete(q);
			} else if (path.equals(APP_PATH + "neko_advapp.php")) {
				String host = ex.getRequestHeaders().getFirst("Host");
				body = advList(host != null ? host : "game-server.example", q.get("num"));
			} else if (path.startsWith(ICON_PATH) && path.endsWith(".png")) {
				body = icon(path.substring(ICON_PATH.length(), path.length() - 4));
				type = "image/png";
			} else if (path.equals("/info/tokushou.html")) {
				body = tokushou();
				type = "text/html; charset=UTF-8";
			}
		}
		if (body == null) {
			body = "Not Found".getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			ex.sendResponseHeaders(404, body.length);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
		}
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parse(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(decode(k), decode(v));
		}
		return m;
	}

	private static String decode(String s) {
		try {
			// a '+' the game puts in stays a '+'
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static LocalDate today() {
		return LocalDate.now(ZoneId.of(data.getProperty("daily.zone")));
	}

	private static String todayWord() {
		String[] words = data.getProperty("daily.words").split(",");
		return words[(int) Math.floorMod(today().toEpochDay(), (long) words.length)].trim();
	}

	/** "1,<today's password>,<its niboshi>,<day yyyyMMdd>," */
	private static byte[] daily() {
		String day = today().format(DateTimeFormatter.BASIC_ISO_DATE);
		return text("1," + todayWord() + "," + data.getProperty("daily.niboshi") + "," + day + ",");
	}

	/**
	 * today's password: "2,<day yyyyMMdd>,<niboshi>,<gold>," (the game takes it once a day);
	 * a code: "1,0,<niboshi>,<gold>,<code number>,<used flag>,"; the clock reset: "1,1,0,0,0,0,";
	 * anything else: "0,".
	 */
	private static byte[] aikotoba(String aiko) {
		String word = aiko == null ? "" : aiko.trim();
		if (word.isEmpty()) {
			return text("0,");
		}
		if (word.equals(todayWord())) {
			String day = today().format(DateTimeFormatter.BASIC_ISO_DATE);
			return text("2," + day + "," + data.getProperty("daily.niboshi") + ","
					+ data.getProperty("daily.gold") + ",");
		}
		if (word.equals(data.getProperty("reset.word"))) {
			return text("1,1,0,0,0,0,");
		}
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith("code.")) {
				String[] f = data.getProperty(key).split(",");
				if (f[0].trim().equals(word)) {
					int code = Integer.parseInt(key.substring(5));
					// codes from 100 up are the server's to grant once; the game keeps 1-99 itself
					int used = 0;
					if (code >= 100 && !usedCodes.add(code)) {
						used = 1;
					}
					return text("1,0," + f[1].trim() + "," + f[2].trim() + "," + code + "," + used + ",");
				}
			}
		}
		return text("0,");
	}

	/** Keeps an enquete with a message and answers "0,"; without a message "1,". */
	private static byte[] enquete(Map<String, String> q) {
		String mes = q.get("mes");
		if (mes == null || mes.isEmpty()) {
			return text("1,");
		}
		enquetes.add(q);
		System.out.println("stand-in server: enquete " + q);
		return text("0,");
	}

	/** "<n>,<icon URL>,<app URL>,..." with n = the ads asked for (num), at most the ads in the data. */
	private static byte[] advList(String host, String num) {
		List<String> ads = new ArrayList<String>();
		for (int i = 1; data.getProperty("ad." + i) != null; i++) {
			ads.add(data.getProperty("ad." + i));
		}
		int n = ads.size();
		try {
			n = Math.max(0, Math.min(n, Integer.parseInt(num)));
		} catch (NumberFormatException e) {
			// no num: every ad
		}
		StringBuilder sb = new StringBuilder();
		sb.append(n).append(',');
		for (int i = 0; i < n; i++) {
			String url = ads.get(i).substring(ads.get(i).indexOf(',') + 1).trim();
			sb.append("http://").append(host).append(ICON_PATH).append(i + 1).append(".png,").append(url).append(',');
		}
		return text(sb.toString());
	}

	/** A 144x144 PNG for ad n: its colour, a darker border, a white disc and n white dots. */
	private static byte[] icon(String n) {
		String ad = data.getProperty("ad." + n);
		if (ad == null) {
			return null;
		}
		int dots = Integer.parseInt(n);
		int rgb = Integer.parseInt(ad.substring(0, ad.indexOf(',')).trim(), 16);
		int dark = (rgb >> 1) & 0x7f7f7f;
		int s = ICON_SIZE;
		int[] px = new int[s * s];
		for (int y = 0; y < s; y++) {
			for (int x = 0; x < s; x++) {
				int c = rgb;
				if (x < 8 || y < 8 || x >= s - 8 || y >= s - 8) {
					c = dark;
				} else if ((x - 72) * (x - 72) + (y - 62) * (y - 62) < 36 * 36) {
					c = 0xffffff;
				} else if (y >= 112 && y < 124) {
					int left = 72 - (dots * 24 - 12) / 2;
					if (x >= left && x < left + dots * 24 && (x - left) % 24 < 12) {
						c = 0xffffff;
					}
				}
				px[y * s + x] = c;
			}
		}
		return png(s, s, px);
	}

	private static byte[] png(int w, int h, int[] px) {
		try {
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				for (int y = 0; y < h; y++) {
					d.write(0);	// filter: none
					for (int x = 0; x < w; x++) {
						int c = px[y * w + x];
						d.write(c >> 16);
						d.write(c >> 8);
						d.write(c);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(ihdr);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.write(new byte[]{8, 2, 0, 0, 0});	// 8 bit RGB
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] b) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(b);
		d.writeInt(b.length);
		d.write(t);
		d.write(b);
		d.writeInt((int) crc.getValue());
	}

	private static byte[] tokushou() {
		String title = data.getProperty("tokushou.title");
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html>\n<html lang=\"ja\"><head><meta charset=\"UTF-8\"><title>")
				.append(title).append("</title></head>\n<body><h1>").append(title).append("</h1>\n");
		for (int i = 1; data.getProperty("tokushou.line." + i) != null; i++) {
			sb.append("<p>").append(data.getProperty("tokushou.line." + i)).append("</p>\n");
		}
		sb.append("</body></html>\n");
		return text(sb.toString());
	}

	private static byte[] text(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
