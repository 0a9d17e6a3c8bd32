/*
 * Stand-in for the outside web services the app calls (weather, currency rates, TripAdvisor,
 * feedback, Foursquare, Twitter, the data/update server and map tiles). One local HTTP server on
 * 127.0.0.1:80 and an HTTPS one on 127.0.0.1:443 (certificate in server.jks, trusted through
 * trust.jks); the JVM that runs the app resolves the services' host names to this machine through
 * stubs/hosts (-Djdk.net.hosts.file) and twitter4j is pointed at it by twitter4j.properties.
 * Each answer is computed from the request and from the small data files in data/.
 */
package webserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebServices {

	/*
	 * Robolectric loads this class once for each of its sandboxes in one JVM, so the servers and
	 * the records live in the JVM-wide system properties, shared by every copy.
	 */
	/** Every message the feedback form posted, as its form fields. */
	public static final List<Map<String, String>> FEEDBACK = shared("webserver.feedback");
	/** Every Foursquare check-in, tip and photo: form fields plus "kind" (and "photoBytes"). */
	public static final List<Map<String, String>> FOURSQUARE = shared("webserver.foursquare");
	/** Every tweet: "status" and, with a photo, "mediaBytes". */
	public static final List<Map<String, String>> TWEETS = shared("webserver.tweets");

	private static final AtomicLong ids = new AtomicLong(1000);
	/** The Foursquare tokens the sign-in granted; the API refuses any other. */
	private static final Set<String> FOURSQUARE_TOKENS = Collections.synchronizedSet(new HashSet<String>());
	private static File data = new File(System.getProperty("webserver.data", "stubs/webserver/data"));

	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> shared(String key) {
		return (List<Map<String, String>>) System.getProperties().computeIfAbsent(key,
				k -> Collections.synchronizedList(new ArrayList<Map<String, String>>()));
	}

	public static void start() throws Exception {
		synchronized (System.getProperties()) {
			if (!System.getProperties().containsKey("webserver.started")) {
				startServers();
				System.getProperties().put("webserver.started", Boolean.TRUE);
			}
		}
	}

	private static void startServers() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", WebServices::handle);
		http.start();

		KeyStore keys = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(new File(data.getParentFile(), "server.jks"))) {
			keys.load(in, "stubpass".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "stubpass".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", WebServices::handle);
		https.start();
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
			switch (host) {
				case "api.openweathermap.org":
					weather(ex, path, query);
					break;
				case "download.finance.yahoo.com":
					sendText(ex, rate(query.get("s")));
					break;
				case "api.tripadvisor.com":
					tripAdvisor(ex, path);
					break;
				case "feedback.example":
					FEEDBACK.add(fields(ex));
					sendText(ex, "OK");
					break;
				case "api.foursquare.com":
					foursquare(ex, path);
					break;
				case "foursquare.com":
					// sign-in stand-in: grants a token and returns to the app's redirect address
					String token = "fs" + ids.incrementAndGet();
					// Any request to this host, whatever its path or parameters, grants a new
					// token at once and never refuses, unlike the real sign-in, which shows a page
					// the user must accept first.
					FOURSQUARE_TOKENS.add(token);
					redirect(ex, query.get("redirect_uri") + "#access_token=" + token);
					break;
				case "api.twitter.com":
				case "upload.twitter.com":
					twitter(ex, path, query);
					break;
				case "tiles.travel-portal.example":
					send(ex, 200, "image/png", tile(path));
					break;
				default:
					File file = new File(data, path);
					if (file.isFile()) {
						send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
					} else {
						send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
					}
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Current weather or the daily forecast of the place in weather.json nearest the lat/lon asked. */
	private static void weather(HttpExchange ex, String path, Map<String, String> q) throws Exception {
		// Only lat and lon are read. A request naming a city instead has no lat, so
		// parseDouble(null) throws and the caller gets a 500 here, while the real API also finds
		// places by name (q) or by id.
		double lat = Double.parseDouble(q.get("lat"));
		double lon = Double.parseDouble(q.get("lon"));
		JSONArray places = readJson("weather.json").getJSONArray("places");
		JSONObject place = null;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < places.length(); i++) {
			JSONObject p = places.getJSONObject(i);
			double d = distanceKm(lat, lon, p.getDouble("lat"), p.getDouble("lon"));
			if (d < best) {
				best = d;
				place = p;
			}
		}
		boolean imperial = "imperial".equals(q.get("units"));
		JSONArray days = place.getJSONArray("days");
		long now = System.currentTimeMillis() / 1000;
		JSONObject out = new JSONObject();
		if (path.endsWith("/forecast/daily")) {
			int count = q.containsKey("cnt") ? Integer.parseInt(q.get("cnt")) : 7;
			JSONArray list = new JSONArray();
			for (int i = 0; i < count; i++) {
				JSONObject day = days.getJSONObject((i + 1) % days.length()); // days[0] is today, the list starts tomorrow
				// Each day carries only its date, its day temperature and a weather id. The real
				// daily forecast also gives min, max and night temperatures, and each of its
				// weather entries has main, description and icon.
				list.put(new JSONObject()
						.put("dt", now + (i + 1) * 86400L)
						.put("temp", new JSONObject().put("day", temperature(day.getDouble("temp"), imperial)))
						.put("weather", new JSONArray().put(new JSONObject().put("id", day.getInt("id")))));
			}
			out.put("cnt", count).put("list", list);
		} else {
			JSONObject today = days.getJSONObject(0);
			// The answer likewise holds only the name, time, temperature and weather id, out of
			// the many fields the real current-weather answer has.
			out.put("name", place.getString("name"))
					.put("dt", now)
					.put("main", new JSONObject().put("temp", temperature(today.getDouble("temp"), imperial)))
					.put("weather", new JSONArray().put(new JSONObject().put("id", today.getInt("id"))));
		}
		send(ex, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static double temperature(double celsius, boolean imperial) {
		return Math.round((imperial ? celsius * 9 / 5 + 32 : celsius) * 10) / 10.0;
	}

	/** "EURCZK=X" gives how many CZK one EUR is worth, from the table of rates against one base. */
	static String rate(String pair) throws Exception {
		JSONObject rates = readJson("rates.json").getJSONObject("rates");
		if (pair == null || pair.length() < 6 || !rates.has(pair.substring(0, 3)) || !rates.has(pair.substring(3, 6))) {
			return "N/A\n";
		}
		double value = rates.getDouble(pair.substring(0, 3)) / rates.getDouble(pair.substring(3, 6));
		return String.format(Locale.US, "%.4f%n", value);
	}

	/** Places near a point (…/map/lat,lon/hotels), nearest first; or one place's reviews (…/location/id). */
	private static void tripAdvisor(HttpExchange ex, String path) throws Exception {
		JSONArray places = readJson("tripadvisor.json").getJSONArray("places");
		String[] parts = path.split("/");
		JSONObject out = new JSONObject();
		if (path.contains("/location/")) {
			String id = parts[parts.length - 1];
			JSONArray reviews = new JSONArray();
			for (int i = 0; i < places.length(); i++) {
				if (places.getJSONObject(i).getString("location_id").equals(id)) {
					reviews = places.getJSONObject(i).getJSONArray("reviews");
				}
			}
			out.put("reviews", reviews);
		} else {
			int at = Arrays.asList(parts).indexOf("map");
			String[] latLon = parts[at + 1].split(",");
			double lat = Double.parseDouble(latLon[0]);
			double lon = Double.parseDouble(latLon[1]);
			String category = parts.length > at + 2 ? parts[at + 2].replaceFirst("s$", "") : null;
			List<JSONObject> found = new ArrayList<>();
			for (int i = 0; i < places.length(); i++) {
				JSONObject p = places.getJSONObject(i);
				double d = distanceKm(lat, lon, p.getDouble("latitude"), p.getDouble("longitude"));
				if (d <= 25 && (category == null || category.equals(p.getString("category")))) {
					JSONObject row = new JSONObject(p, new String[] {"location_id", "name", "latitude", "longitude",
							"num_reviews", "web_url", "rating"});
					row.put("distance", String.format(Locale.US, "%.3f", d));
					row.put("category", new JSONObject().put("name", p.getString("category")));
					row.put("address_obj", new JSONObject().put("address_string", p.getString("address")));
					row.put("api_detail_url", "http://api.tripadvisor.com/api/partner/2.0/location/" + p.getString("location_id"));
					found.add(row);
				}
			}
			found.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
			out.put("data", new JSONArray(found));
		}
		send(ex, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void foursquare(HttpExchange ex, String path) throws Exception {
		Map<String, String> fields = fields(ex);
		if (!FOURSQUARE_TOKENS.contains(fields.get("oauth_token"))) {
			JSONObject meta = new JSONObject().put("code", 401).put("errorType", "invalid_auth")
					.put("errorDetail", "OAuth token invalid or revoked.");
			send(ex, 401, "application/json", new JSONObject().put("meta", meta).toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		String kind = path.replaceFirst("^/v2/", "").replaceFirst("/add$", "");
		fields.put("kind", kind);
		FOURSQUARE.add(fields);
		JSONObject item = new JSONObject().put("id", "fs" + ids.incrementAndGet());
		JSONObject out = new JSONObject().put("meta", new JSONObject().put("code", 200))
				.put("response", new JSONObject().put(kind.replaceFirst("s$", ""), item));
		send(ex, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** OAuth 1.0a token steps (the sign-in page itself is a stand-in that grants at once) and status updates. */
	private static void twitter(HttpExchange ex, String path, Map<String, String> q) throws Exception {
		// No step checks an OAuth signature, consumer key or token, so every request is accepted,
		// where the real API rejects an unsigned or wrongly signed one with 401.
		long id = ids.incrementAndGet();
		if (path.endsWith("/oauth/request_token")) {
			sendText(ex, "oauth_token=rt" + id + "&oauth_token_secret=rs" + id + "&oauth_callback_confirmed=true");
		} else if (path.endsWith("/oauth/authenticate") || path.endsWith("/oauth/authorize")) {
			// The redirect goes straight to a fixed localhost callback, whatever oauth_callback
			// the request-token step was sent, where the real service returns to the app's own
			// callback.
			redirect(ex, "http://localhost/twitter-callback?oauth_token=" + q.get("oauth_token") + "&oauth_verifier=v" + id);
		} else if (path.endsWith("/oauth/access_token")) {
			sendText(ex, "oauth_token=" + id + "-at&oauth_token_secret=as" + id + "&user_id=" + id + "&screen_name=traveller");
		} else if (path.contains("/statuses/update")) {
			Map<String, String> fields = fields(ex);
			if (fields.containsKey("media[]Bytes")) {
				// twitter4j names the photo part "media[]"
				fields.put("mediaBytes", fields.remove("media[]Bytes"));
			}
			// Any status is accepted, even a repeat of an earlier one or one over the length
			// limit, both of which the real API refuses.
			TWEETS.add(fields);
			SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
			JSONObject status = new JSONObject().put("id", id).put("id_str", String.valueOf(id))
					.put("text", fields.get("status")).put("created_at", format.format(new Date()));
			send(ex, 200, "application/json", status.toString().getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	/** A plain placeholder tile (256×256, one colour a zoom level) for any /z/x/y address. */
	static byte[] tile(String path) throws IOException {
		String[] parts = path.split("/");
		int zoom = parts.length > 3 ? Integer.parseInt(parts[parts.length - 3].replaceAll("\\D", "")) : 0;
		int grey = 200 + (zoom % 5) * 10;
		int[] pixels = new int[256 * 256];
		Arrays.fill(pixels, grey << 16 | grey << 8 | (grey - 20));
		BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 256, 256, pixels, 0, 256);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static JSONObject readJson(String name) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
	}

	/** The posted fields: a multipart form's (see parseMultipart) or a URL-encoded form's. */
	private static Map<String, String> fields(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		return type != null && type.startsWith("multipart/form-data")
				? parseMultipart(body, type.substring(type.indexOf("boundary=") + 9))
				: parseForm(new String(body, StandardCharsets.UTF_8));
	}

	static Map<String, String> parseForm(String form) {
		Map<String, String> fields = new LinkedHashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	/** Text parts by name; a file part is kept as its size under "<name>Bytes". */
	static Map<String, String> parseMultipart(byte[] body, String boundary) {
		Map<String, String> fields = new LinkedHashMap<>();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String value = part.substring(headerEnd + 4).replaceFirst("\r\n$", "");
			if (part.substring(0, headerEnd).contains("filename=")) {
				fields.put(name + "Bytes", String.valueOf(value.length()));
			} else {
				fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private static void redirect(HttpExchange ex, String location) throws IOException {
		ex.getResponseHeaders().set("Location", location);
		send(ex, 302, "text/plain", new byte[0]);
	}

	private static void sendText(HttpExchange ex, String text) throws IOException {
		send(ex, 200, "text/plain", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
