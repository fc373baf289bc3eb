package standin;

import com.galvizo.http.BitEncode.KeyedEncoder;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;

import java.io.IOException;

/**
 * The stand-in server's account packets of the app's second stack: 2801 changes the password of
 * the session's account, 1205 takes a recharge card, which this server refuses unless a test's own
 * call registered it (Accounts.registerCard).
 */
final class UserPackets {

	private UserPackets() {
	}

	/** The account a request names (keyed by the session), if it is the one the session logged in with; else null. */
	private static String account(StandInServer server, int session, PacketInputStream in) throws IOException {
		String account = KeyedEncoder.decode(in.readString(), Integer.toString(session));
		return account.length() > 0 && account.equals(server.accounts.account(session)) ? account : null;
	}

	/** 2801: status 0 once the old password matched and the new one is stored; the message is shown either way. */
	static void changePassword(StandInServer server, int session, PacketInputStream in, PacketOutputStream out)
			throws IOException {
		String account = account(server, session, in), old = in.readString(), password = in.readString();
		if (account == null) {
			out.writeShort(-1);
			out.writeString("请先登录");
		} else if (!old.equals(server.accounts.password(account))) {
			out.writeShort(-1);
			out.writeString("原密码不正确");
		} else {
			server.accounts.setPassword(account, password);
			StandInServer.log("password of " + account + " is now " + password);
			out.writeShort(0);
			out.writeString("密码修改成功");
		}
	}

	/** 1205: code 0 only for a card a test registered; otherwise a refusal the recharge screen shows. */
	static void recharge(StandInServer server, int session, PacketInputStream in, PacketOutputStream out)
			throws IOException {
		String account = account(server, session, in), card = in.readString(), password = in.readString();
		boolean taken = account != null && server.accounts.useCard(account, card, password);
		StandInServer.log("recharge card " + card + (taken ? ": taken" : ": refused"));
		out.writeInt(taken ? 0 : -1);
		out.writeString(taken ? "充值成功" : account == null ? "请先登录" : "卡号或密码无效，充值失败");
	}
}
