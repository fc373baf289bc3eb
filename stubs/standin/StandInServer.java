package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for all of the app's servers (none of them can be had): one local port answers the binary
 * packets (a POST whose body starts with the magic 0x3122, one packet a request, see Packets) and the text
 * routes, each reply computed from the request and the data files in data/ beside this class. It holds no
 * paid or VIP account (only a test's own call to Accounts.grantVip makes one), takes no payment and sends
 * no SMS: codes and passwords go to its log.
 *
 * Alone: mvn -B -q compile exec:java -Dexec.classpathScope=compile -Dexec.mainClass=standin.StandInServer -Dexec.arguments=8080
 * then run the app with -Dyicai.host=http://127.0.0.1:8080.
 */
public final class StandInServer implements HttpHandler {

	public final Accounts accounts = new Accounts();

	/** When this server started: the data files date their items from it. */
	final long started = System.currentTimeMillis();

	/** The feedback received: phone, type and text. */
	final List<String> feedback = new ArrayList<String>();

	final Market market = new Market();

	final Watchlists watchlists = new Watchlists();

	/** The push subscribers (an account, else a device) and the id each was given. */
	final Map<String, Integer> subscribers = new HashMap<String, Integer>();

	private HttpServer http;

	/** host:port of this server, as the login reply names the data hosts. */
	String self;

	/** Starts a server in this process on the port (0: a free one). */
	public static StandInServer start(int port) throws IOException {
		StandInServer server = new StandInServer();
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.http.createContext("/", server);
		server.http.setExecutor(Executors.newCachedThreadPool());
		server.http.start();
		server.self = "127.0.0.1:" + server.http.getAddress().getPort();
		return server;
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		log("serving on http://" + server.self);
	}

	/** The value for -Dyicai.host. */
	public String url() {
		return "http://" + self;
	}

	public void stop() {
		http.stop(0);
	}

	static void log(String line) {
		System.out.println("[stand-in] " + line);
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			byte[] body = readAll(exchange.getRequestBody());
			byte[] reply;
			if ("POST".equals(exchange.getRequestMethod()) && body.length >= 12 && body[0] == 0x31 && body[1] == 0x22) {
				reply = Packets.reply(this, body);
				exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			} else {
				reply = Pages.reply(this, exchange, body);
			}
			exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
			if (reply != null) {
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		} catch (Exception e) {
			log(exchange.getRequestURI() + ": " + e);
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			all.write(buffer, 0, n);
		return all.toByteArray();
	}
}
