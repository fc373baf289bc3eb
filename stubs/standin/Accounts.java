package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The stand-in server's accounts: phone and password from data/accounts.txt (all free users) and those
 * registered or changed since, the sessions that the binary login hands out, and each user's permission
 * bits. No account is paid or VIP unless a test's own call grants it.
 */
public final class Accounts {

	/**
	 * Login permission bits: product in 0x0C (12 for a device, 8 for a phone account, as the app sets it
	 * after registering one), user type 1 = paid in 0x03, level 16 in 0x30.
	 */
	static final int DEVICE = 0x0C, FREE = 0x08, VIP = 0x19;

	private final Map<String, String> passwords = new HashMap<String, String>();

	private final Set<String> vip = new HashSet<String>();

	/** Recharge cards a test's own call registered: number -> password. */
	private final Map<String, String> cards = new HashMap<String, String>();

	/** session -> the account that logged in with it ("" for a device login). */
	private final Map<Integer, String> sessions = new HashMap<Integer, String>();

	private int lastSession = (int) (System.currentTimeMillis() / 1000 % 100000) * 100;

	/** phone -> the SMS code last sent to it; the phones whose code was checked since; when each phone was last sent its password. */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Set<String> checked = new HashSet<String>();
	private final Map<String, Long> passwordSent = new HashMap<String, Long>();

	/** account -> the days (yyyyMMdd) this server saw it log in. */
	private final Map<String, Set<String>> loginDays = new HashMap<String, Set<String>>();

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
		if (account.length() > 0) {
			if (!loginDays.containsKey(account))
				loginDays.put(account, new HashSet<String>());
			loginDays.get(account).add(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		}
		return lastSession;
	}

	/** The account of a session: "" for a device login, null for a session this server did not give. */
	synchronized String account(int session) {
		return sessions.get(session);
	}

	synchronized int permission(String account) {
		return vip.contains(account) ? VIP : account.length() == 0 ? DEVICE : FREE;
	}

	/** The account's password, null when there is no such account. */
	synchronized String password(String phone) {
		return passwords.get(phone);
	}

	/** Creates the account or changes its password. */
	synchronized void setPassword(String phone, String password) {
		passwords.put(phone, password);
	}

	/** The number of days this server saw the account log in. */
	synchronized int loginDays(String account) {
		return loginDays.containsKey(account) ? loginDays.get(account).size() : 0;
	}

	/**
	 * A new 4-digit SMS code for the phone; it replaces the one sent before. It is drawn from the phone and
	 * that code, so the same steps get the same codes in every run.
	 */
	synchronized String newCode(String phone) {
		String code = String.format("%04d", new Random((phone + codes.get(phone)).hashCode()).nextInt(10000));
		codes.put(phone, code);
		checked.remove(phone);
		return code;
	}

	/** Whether the code is the one last sent to the phone; a right one lets the phone register. */
	synchronized boolean checkCode(String phone, String code) {
		boolean right = code != null && code.equals(codes.get(phone));
		if (right)
			checked.add(phone);
		return right;
	}

	/** Creates the account of a phone whose code was checked; false when it was not or the account exists. */
	synchronized boolean register(String phone, String password) {
		if (!checked.remove(phone) || passwords.containsKey(phone))
			return false;
		codes.remove(phone);
		passwords.put(phone, password);
		return true;
	}

	/** Whether the phone may be sent its password now: once a minute at most. */
	synchronized boolean mayResend(String phone) {
		Long last = passwordSent.get(phone);
		if (last != null && System.currentTimeMillis() - last < 60000)
			return false;
		passwordSent.put(phone, System.currentTimeMillis());
		return true;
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
