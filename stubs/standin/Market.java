package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's market, from its data files: the goods (data/goods.txt), their trading day
 * minute by minute (data/minutes.txt), their daily bars (data/days.txt, the last one that day),
 * the sectors (data/sectors.txt) and the fundamentals (data/fundamentals.txt). The day is over: the
 * quotes are those of its close. Prices are in 1/1000 yuan, as the app's are; the book, the trades
 * and the order counts follow from the minutes.
 */
final class Market {

	/** The price step of the book: 0.01 yuan. */
	static final int TICK = 10;

	static final class Goods {
		int code;
		String name, abbreviation;
		long floatShares, totalShares;
		/** The trading day: per minute hhmm, price, volume. */
		int[] times = new int[0], prices = new int[0];
		long[] volumes = new long[0];
		/** Daily bars, oldest first: date, open, high, low, close, volume, amount (yuan). */
		List<long[]> days = new ArrayList<long[]>();
		/** reportDate eps bvps roe% holders dividend, or null. */
		String[] fundamentals;

		int date() {
			return (int) days.get(days.size() - 1)[0];
		}

		/** The previous close. */
		int close() {
			return (int) days.get(days.size() - 2)[4];
		}

		/** The close n trading days before the day's (the 5-day reference of n = 5). */
		int closeBefore(int n) {
			return (int) days.get(Math.max(0, days.size() - 1 - n))[4];
		}

		int open() {
			return prices[0];
		}

		int price() {
			return prices[prices.length - 1];
		}

		int high() {
			int high = 0;
			for (int p : prices)
				high = Math.max(high, p);
			return high;
		}

		int low() {
			int low = Integer.MAX_VALUE;
			for (int p : prices)
				low = Math.min(low, p);
			return low;
		}

		long volume() {
			return volumeTo(prices.length);
		}

		long volumeTo(int minutes) {
			long volume = 0;
			for (int i = 0; i < minutes; i++)
				volume += volumes[i];
			return volume;
		}

		/** The amount in 1/1000 yuan up to the given number of minutes. */
		long amountTo(int minutes) {
			long amount = 0;
			for (int i = 0; i < minutes; i++)
				amount += (long) prices[i] * volumes[i];
			return amount;
		}

		long amount() {
			return amountTo(prices.length);
		}

		/** The average price after the given number of minutes. */
		int average(int minutes) {
			long volume = volumeTo(minutes);
			return volume == 0 ? prices[0] : (int) (amountTo(minutes) / volume);
		}

		/** The volume of the n days before this one. */
		long volumeBefore(int n) {
			long volume = 0;
			for (int i = days.size() - 1 - n; i < days.size() - 1; i++)
				volume += days.get(i)[5];
			return volume;
		}

		boolean isIndex() {
			return code < 1000 || code / 1000 == 1399;
		}

		/** A field of the quote lists, as the app's getValue keys (2 price, 42 change %, ... 46 amplitude) compute it. */
		long value(int key) {
			long close = close(), volume = volume();
			switch (key) {
			case 2:
				return price();
			case 41:
				return price() - close;
			case 42:
				return (price() - close) * 10000 / close;
			case 93:
				return (price() - closeBefore(5)) * 10000 / closeBefore(5);
			case 91:
				return floatShares == 0 ? 0 : (volume * 10000 + floatShares / 2) / floatShares;
			case 92:
				return floatShares == 0 ? 0 : ((volume + volumeBefore(4)) * 10000 + floatShares / 2) / floatShares;
			case 5:
				return volume;
			case 6:
				return amount();
			case 40:
				return volume * 100 * 5 / volumeBefore(5);
			case 46:
				return (long) (high() - low()) * 10000 / close;
			default:
				return 0;
			}
		}

		/** Book level i (0 = the best) of a side: its price and volume. */
		int bookPrice(boolean buy, int i) {
			return buy ? price() - i * TICK : price() + (i + 1) * TICK;
		}

		long bookVolume(boolean buy, int i) {
			return volumes[volumes.length - 1 - i - (buy ? 0 : 5)] / 100 * 100 + 100;
		}

		/** Trade i, one per minute: +1 a buy (at or above the minute before), -1 a sell. */
		int tradeKind(int i) {
			return i == 0 || prices[i] >= prices[i - 1] ? 1 : -1;
		}

		/** The number of deals in trade i: one per 10,000 shares, at least one. */
		int tradeDeals(int i) {
			return (int) Math.max(1, volumes[i] / 10000);
		}
	}

	final Map<Integer, Goods> goods = new LinkedHashMap<Integer, Goods>();

	/** code -> name and members of each sector. */
	final Map<Integer, String[]> sectors = new LinkedHashMap<Integer, String[]>();

	Market() {
		for (String[] f : read("goods.txt")) {
			Goods g = new Goods();
			g.code = Integer.parseInt(f[0]);
			g.name = f[1];
			g.abbreviation = f[2];
			g.floatShares = Long.parseLong(f[3]);
			g.totalShares = Long.parseLong(f[4]);
			goods.put(g.code, g);
		}
		List<String[]> minutes = read("minutes.txt");
		for (Goods g : goods.values()) {
			List<String[]> day = new ArrayList<String[]>();
			for (String[] f : minutes)
				if (Integer.parseInt(f[0]) == g.code)
					day.add(f);
			g.times = new int[day.size()];
			g.prices = new int[day.size()];
			g.volumes = new long[day.size()];
			for (int i = 0; i < day.size(); i++) {
				g.times[i] = Integer.parseInt(day.get(i)[1]);
				g.prices[i] = price(day.get(i)[2]);
				g.volumes[i] = Long.parseLong(day.get(i)[3]);
			}
		}
		for (String[] f : read("days.txt"))
			goods.get(Integer.parseInt(f[0])).days.add(new long[] { Long.parseLong(f[1]), price(f[2]), price(f[3]),
					price(f[4]), price(f[5]), Long.parseLong(f[6]), Long.parseLong(f[7]) });
		for (String[] f : read("fundamentals.txt"))
			goods.get(Integer.parseInt(f[0])).fundamentals = f;
		for (String[] f : read("sectors.txt")) {
			String[] sector = new String[f.length - 1];
			System.arraycopy(f, 1, sector, 0, sector.length);
			sectors.put(Integer.parseInt(f[0]), sector);
		}
	}

	/** The members of the sector of that kind (14 concept, 15 industry, 16 region) and name; empty if none. */
	List<Goods> sector(int kind, String name) {
		List<Goods> members = new ArrayList<Goods>();
		for (Map.Entry<Integer, String[]> sector : sectors.entrySet()) {
			if (sector.getKey() / 1000 - 2001 + 14 == kind && sector.getValue()[0].equals(name)) {
				for (int i = 1; i < sector.getValue().length; i++)
					members.add(goods.get(Integer.parseInt(sector.getValue()[i])));
			}
		}
		return members;
	}

	/** Yuan with decimals to 1/1000 yuan. */
	private static int price(String yuan) {
		return (int) Math.round(Double.parseDouble(yuan) * 1000);
	}

	/** The lines of a data file, split at blanks; comments (#) left out. */
	private static List<String[]> read(String file) {
		List<String[]> lines = new ArrayList<String[]>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(Market.class.getResourceAsStream("data/" + file),
					"UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().length() > 0 && !line.startsWith("#"))
					lines.add(line.trim().split("\\s+"));
			}
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return lines;
	}
}
