package standin;

import com.galvizo.http.BitEncode.KeyedEncoder;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The stand-in server's binary packets: a 12-byte header (short 0x3122, short packet id, int session,
 * int body length), then the body; the reply carries the request's id + 1.
 */
final class Packets {

	private Packets() {
	}

	/** The whole reply packet for a request packet, or null for a packet this server does not know. */
	static byte[] reply(StandInServer server, byte[] request) throws IOException {
		PacketInputStream in = new PacketInputStream(new ByteArrayInputStream(request));
		in.readShort();
		short id = in.readShort();
		int session = in.readInt();
		in.readInt();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		PacketOutputStream out = new PacketOutputStream(body);
		switch (id) {
		case 125:
			session = login(server, session, in, out);
			break;
		case 2907:
			server.watchlists.read(server, session, out);
			break;
		case 3007:
			server.watchlists.update(server, session, in, out);
			break;
		case 21425:
			QuotePackets.grid(server.market, in, out);
			break;
		case 21315:
			QuotePackets.minutes(server.market, in, out);
			break;
		case 21111:
			QuotePackets.quote(server.market, in, out);
			break;
		case 21217:
			QuotePackets.kline(server.market, in, out);
			break;
		case 21505:
			QuotePackets.trades(server.market, in, out);
			break;
		case 21601:
			QuotePackets.fundamentals(server.market, in, out);
			break;
		case 21901:
			QuotePackets.orderCounts(server.market, in, out);
			break;
		case 21415:
			ListPackets.list(server.market, in, out);
			break;
		case 21317:
			QuotePackets.minutes(server.market, in, out);
			break;
		case 21211:
			ListPackets.history(server.market, in, out);
			break;
		case 21103:
			ListPackets.detail(server.market, in, out);
			break;
		case 2801:
			UserPackets.changePassword(server, session, in, out);
			break;
		case 1205:
			UserPackets.recharge(server, session, in, out);
			break;
		default:
			StandInServer.log("packet " + id + ": not served");
			return null;
		}
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		PacketOutputStream head = new PacketOutputStream(packet);
		head.writeShort(0x3122);
		head.writeShort(id + 1);
		head.writeInt(session);
		head.writeInt(body.size());
		body.writeTo(packet);
		return packet.toByteArray();
	}

	/**
	 * 125 login: a device login (empty account) always succeeds, an account login only with the account's
	 * password; success names this server as both data hosts. Answers the session of the reply.
	 */
	private static int login(StandInServer server, int session, PacketInputStream in, PacketOutputStream out)
			throws IOException {
		in.readShort(); // login type
		in.readInt();
		in.readString(); // imei
		String account = KeyedEncoder.decode(in.readString(), Integer.toString(session));
		String password = in.readString();
		int given = server.accounts.login(account, password);
		StandInServer.log("login " + (account.length() == 0 ? "(device)" : account) + ": "
				+ (given == 0 ? "refused" : "session " + given));
		if (given == 0) {
			out.writeShort(-1);
			out.writeString("用户名或密码错误");
			return session;
		}
		out.writeShort(0);
		out.writeString("");
		out.writeShort(0);
		out.writeString("");
		out.writeInt(given);
		out.writeString(server.self);
		out.writeString(server.self);
		out.writeInt(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()))); // stack B's date slot
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeString(""); // the client keeps its imei
		out.writeInt(server.accounts.permission(account));
		out.writeInt(0); // user role
		out.writeString("");
		out.writeString("");
		out.writeShort(0); // points
		out.writeString(Integer.toString(given));
		out.writeString("");
		out.writeString(""); // no extra query for the JSON requests
		out.writeShort(0);
		return given;
	}
}
