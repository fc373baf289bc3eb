package standin;

import com.sun.net.httpserver.HttpExchange;

/**
 * The stand-in server's text routes (JSON, HTML, plain text, playlists, images), by path.
 */
final class Pages {

	private Pages() {
	}

	/** The reply body for a text request, its Content-Type set on the exchange; null for a path this server does not know. */
	static byte[] reply(StandInServer server, HttpExchange exchange, byte[] body) {
		StandInServer.log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": not served");
		return null;
	}
}
