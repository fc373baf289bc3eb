package standin;

import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's watchlists, one per account, kept while it runs: 2907 reads the list of the
 * session's account, 3007 edits it as the app edits its own copy (add puts new codes in front,
 * delete removes, replace sets exactly the given list). A device login has no watchlist here.
 */
final class Watchlists {

	private final Map<String, List<Integer>> lists = new HashMap<String, List<Integer>>();

	/** The list of an account logged in with the session, null for a device or an unknown session. */
	private List<Integer> list(StandInServer server, int session) {
		String account = server.accounts.account(session);
		if (account == null || account.length() == 0)
			return null;
		if (!lists.containsKey(account))
			lists.put(account, new ArrayList<Integer>());
		return lists.get(account);
	}

	/** 2907: code 0 and the list (code, name), or a refusal that leaves the app's list as it is. */
	synchronized void read(StandInServer server, int session, PacketOutputStream out) throws IOException {
		List<Integer> list = list(server, session);
		if (list == null) {
			out.writeInt(-1);
			out.writeString("未登录");
			return;
		}
		out.writeInt(0);
		out.writeString("");
		writeTime(out);
		out.writeInt(list.size());
		for (int code : list) {
			Market.Goods goods = server.market.goods.get(code);
			out.writeInt(code);
			out.writeString(goods == null ? "" : goods.name);
			out.writeByte(0);
		}
	}

	/** 3007: applies the edit (0 replace, 1 add, 2 delete) to the account's list. */
	synchronized void update(StandInServer server, int session, PacketInputStream in, PacketOutputStream out)
			throws IOException {
		in.readShort();
		in.readString();
		in.readInt();
		in.readInt();
		short operation = in.readShort();
		List<Integer> codes = new ArrayList<Integer>();
		for (int i = in.readInt(); i > 0; i--)
			codes.add(in.readInt());
		List<Integer> list = list(server, session);
		if (list == null) {
			out.writeInt(-1);
			out.writeString("未登录");
			return;
		}
		if (operation == 0) {
			list.clear();
			list.addAll(codes);
		} else if (operation == 1) {
			codes.removeAll(list);
			list.addAll(0, codes);
		} else if (operation == 2) {
			list.removeAll(codes);
		}
		StandInServer.log("watchlist " + server.accounts.account(session) + ": " + list);
		out.writeInt(0);
		out.writeString("");
		writeTime(out);
		out.writeInt(0);
	}

	private static void writeTime(PacketOutputStream out) throws IOException {
		Date now = new Date();
		out.writeInt(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(now)));
		out.writeInt(Integer.parseInt(new SimpleDateFormat("HHmmss").format(now)));
	}
}
