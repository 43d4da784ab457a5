// Stand-in for the Arduino board with its Ethernet shield, a device we don't have: a small HTTP
// server on loopback that serves the page the app reads and switches its eight relays on
// "/?relayNon" and "/?relayNoff". Relays start off; the eight analog readings are its state.
package board;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The board's web page: a 400-character head, then one row per relay, "Device N." followed by
 * ON or OFF, each row at least 100 characters long, then one row per input, "Analog Input N"
 * with the reading 71 characters after the label's start.
 */
public class ArduinoBoard {

	private static final Pattern COMMAND = Pattern.compile("relay([1-8])(on|off)");

	private final HttpServer server;
	private final boolean[] relays = new boolean[8];
	private final int[] readings = new int[8];

	/**
	 * Starts serving on a free loopback port with the given readings of inputs 0 to 7.
	 */
	public ArduinoBoard(int... readings) throws IOException {
		System.arraycopy(readings, 0, this.readings, 0, Math.min(8, readings.length));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** relay 1 to 8 */
	public synchronized boolean relay(int n) {
		return relays[n - 1];
	}

	/** relay 1 to 8 */
	public synchronized void setRelay(int n, boolean on) {
		relays[n - 1] = on;
	}

	/** input 0 to 7 */
	public synchronized void setReading(int input, int value) {
		readings[input] = value;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		Matcher command = COMMAND.matcher(query == null ? "" : query);
		if (command.matches())
			setRelay(Integer.parseInt(command.group(1)), command.group(2).equals("on"));
		byte[] body = page().getBytes(StandardCharsets.US_ASCII);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	protected synchronized String page() {
		StringBuilder page = new StringBuilder(String.format("%-400s",
				"<html><head><title>Arduino relay board</title></head><body>"));
		page.append("<h1>Relays</h1>\n");
		for (int n = 1; n <= 8; n++) {
			String state = relays[n - 1] ? "ON" : "OFF";
			page.append(String.format("%-100s\n", "<p>Device " + n + ". Relay " + n + " is " + state
					+ " <a href=\"/?relay" + n + "on\">on</a> <a href=\"/?relay" + n + "off\">off</a></p>"));
		}
		page.append("<h2>Analog inputs</h2>\n");
		for (int i = 0; i < 8; i++)
			page.append(String.format("<p>%-71s%d</p>\n", "Analog Input " + i + ":", readings[i]));
		return page.append("</body></html>\n").toString();
	}
}
