package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's accounts: phone and password from data/accounts.txt (all free users) and those
 * registered or changed since, the sessions that the binary login hands out, and each user's permission
 * bits. No account is paid or VIP unless a test's own call grants it.
 */
public final class Accounts {

	/** Login permission bits (product 12 in 0x0C; user type 1 = paid in 0x03; level 16 in 0x30). */
	static final int FREE = 0x0C, VIP = 0x1D;

	private final Map<String, String> passwords = new HashMap<String, String>();

	private final Set<String> vip = new HashSet<String>();

	/** Recharge cards a test's own call registered: number -> password. */
	private final Map<String, String> cards = new HashMap<String, String>();

	/** session -> the account that logged in with it ("" for a device login). */
	private final Map<Integer, String> sessions = new HashMap<Integer, String>();

	private int lastSession = (int) (System.currentTimeMillis() / 1000 % 100000) * 100;

	Accounts() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					Accounts.class.getResourceAsStream("data/accounts.txt"), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				String[] fields = line.trim().split("\\s+");
				if (fields.length == 2 && !line.startsWith("#"))
					passwords.put(fields[0], fields[1]);
			}
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A login: a device (empty account) always gets a new session, an account only with its own
	 * password. Answers the session, or 0 when refused.
	 */
	synchronized int login(String account, String password) {
		if (account.length() > 0 && (password == null || !password.equals(passwords.get(account))))
			return 0;
		sessions.put(++lastSession, account);
		return lastSession;
	}

	/** The account of a session: "" for a device login, null for a session this server did not give. */
	synchronized String account(int session) {
		return sessions.get(session);
	}

	synchronized int permission(String account) {
		return vip.contains(account) ? VIP : FREE;
	}

	/** The account's password, null when there is no such account. */
	synchronized String password(String phone) {
		return passwords.get(phone);
	}

	/** Creates the account or changes its password. */
	synchronized void setPassword(String phone, String password) {
		passwords.put(phone, password);
	}

	/** Only for a test's own call: makes the account a paid VIP one. */
	public synchronized void grantVip(String phone) {
		vip.add(phone);
	}

	/** Only for a test's own call: a recharge card (number, password) that this server then takes once. */
	public synchronized void registerCard(String number, String password) {
		cards.put(number, password);
	}

	/** Takes a registered card for the account, which then is a paid VIP one; false for any other card. */
	synchronized boolean useCard(String account, String number, String password) {
		if (!password.equals(cards.get(number)))
			return false;
		cards.remove(number);
		vip.add(account);
		return true;
	}
}
