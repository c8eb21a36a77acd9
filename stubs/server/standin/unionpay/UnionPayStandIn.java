package standin.unionpay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the UnionPay payment server (a billing service, not rebuilt here). It takes the pay
 * request XML that the plugin's PayRequestSender posts (to upomp.example, stubs/hosts), keeps it,
 * and answers with a reply XML: declined (respCode 1001) unless the caller has switched paying on
 * with setPaying(true); then 0000 with a trace number, trace time and query id of its own.
 *
 * Run on its own: java stubs/server/standin/unionpay/UnionPayStandIn.java [port, 8811] [pay]
 */
public class UnionPayStandIn {

	public static final int PORT = 8811;

	private final HttpServer server;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private volatile boolean paying;
	private int trace;

	public UnionPayStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** pay requests are answered as paid from now on (true) or declined (false, the start) */
	public void setPaying(boolean paying) {
		this.paying = paying;
	}

	/** the request bodies received, oldest first */
	public List<String> requests() {
		return new ArrayList<>(requests);
	}

	private void handle(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		String request = body.toString(StandardCharsets.UTF_8);
		requests.add(request);

		StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><upomp application=\"Pay.Rsp\">");
		reply.append("<merchantOrderId>").append(field(request, "merchantOrderId")).append("</merchantOrderId>");
		reply.append("<merchantOrderAmt>").append(field(request, "merchantOrderAmt")).append("</merchantOrderAmt>");
		if (paying) {
			Date now = new Date();
			String num;
			synchronized (this) {
				num = String.format("%06d", ++trace);
			}
			reply.append("<cupsQid>").append(new SimpleDateFormat("yyyyMMddHHmmss").format(now)).append(num).append("</cupsQid>");
			reply.append("<cupsTraceNum>").append(num).append("</cupsTraceNum>");
			reply.append("<cupsTraceTime>").append(new SimpleDateFormat("MMddHHmmss").format(now)).append("</cupsTraceTime>");
			reply.append("<cupsRespCode>00</cupsRespCode><respCode>0000</respCode><respDesc>交易成功</respDesc>");
		} else {
			reply.append("<cupsRespCode>05</cupsRespCode><respCode>1001</respCode><respDesc>交易被拒绝</respDesc>");
		}
		reply.append("</upomp>");
		byte[] b = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(200, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	/** an element's text in the request, "" when it has none */
	private static String field(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : "";
	}

	public static void main(String[] args) throws IOException {
		UnionPayStandIn s = new UnionPayStandIn(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		s.setPaying(args.length > 1 && args[1].equals("pay"));
		s.start();
		System.out.println("UnionPay stand-in on 127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
	}
}
