package standin;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in server's quote packets of the data service (stack A, com.galvizo.http): the watchlist
 * grid 21425, the minute chart 21315, the quote with its book 21111, the K-line 21217, the trades
 * 21505, the fundamentals 21601 and the order counts 21901, each computed from the Market for the
 * request's code. Goods the market doesn't hold get a reply without data. The day is over, so each
 * reply says its data is final.
 */
final class QuotePackets {

	/** The time of the quotes: the close. */
	static final int CLOSE = 150000;

	private QuotePackets() {
	}

	/** A string in a bit section: its length, then 16 bits a char. */
	static void text(BitEncoder bits, String text) {
		bits.encodeInt(BitDecoder.LENGTH, null, false, text.length());
		for (char c : text.toCharArray())
			bits.writeBits(16, c);
	}

	/** Days since 1980-01-01 of a yyyyMMdd date. */
	static int days(long date) {
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set((int) date / 10000, (int) date / 100 % 100 - 1, (int) date % 100, 12, 0);
		Calendar base = Calendar.getInstance();
		base.clear();
		base.set(1980, 0, 1, 12, 0);
		return (int) Math.round((day.getTimeInMillis() - base.getTimeInMillis()) / 86400000.0);
	}

	/**
	 * 21425 watchlist grid: the requested codes the market holds, sorted by the field of the signed
	 * sort key (positive descending, 0 keeps the request's order), the page [offset, offset + count).
	 */
	static void grid(Market market, PacketInputStream in, PacketOutputStream out) throws IOException {
		in.readInt();
		in.readByte();
		in.readByte();
		in.readInt();
		in.readByte();
		if (in.readByte() < 0)
			in.readString();
		in.readByte();
		in.readByte();
		in.readInt();
		final int direction = in.readByte();
		int count = in.readByte() & 0xff, offset = in.readShort(), n = in.readShort();
		List<Market.Goods> rows = new ArrayList<Market.Goods>();
		for (int i = 0; i < n; i++) {
			Market.Goods goods = market.goods.get(in.readInt());
			if (goods != null && !rows.contains(goods))
				rows.add(goods);
		}
		if (direction != 0) {
			Collections.sort(rows, new Comparator<Market.Goods>() {
				public int compare(Market.Goods a, Market.Goods b) {
					int order = Long.compare(a.value(Math.abs(direction)), b.value(Math.abs(direction)));
					return direction > 0 ? -order : order;
				}
			});
		}
		if (offset >= rows.size())
			offset = rows.isEmpty() ? 0 : (rows.size() - 1) / count * count;
		List<Market.Goods> page = rows.subList(offset, Math.min(rows.size(), offset + count));
		out.writeByte(page.isEmpty() ? 0 : 0x01);
		if (page.isEmpty())
			return;
		BitEncoder bits = new BitEncoder().writeBits(32, 0).writeBits(4, 0).writeBits(18, CLOSE);
		bits.encodeInt(BitDecoder.COUNT, null, false, rows.size());
		bits.encodeInt(BitDecoder.COUNT, null, false, page.size());
		for (Market.Goods g : page) {
			int close = g.close(), ask = g.bookPrice(false, 0), bid = g.bookPrice(true, 0);
			bits.writeBits(32, g.code).writeBits(1, 0).writeBits(1, 0);
			bits.encodeXInt32(BitDecoder.LONG_VALUE, null, 0);
			bits.writeBits(1, 0).writeBits(1, 1);
			bits.encodeInt(BitDecoder.UNIT_PRICE, null, false, close);
			bits.encodeInt(BitDecoder.PRICE, close, false, g.closeBefore(5));
			text(bits, g.name);
			text(bits, g.abbreviation);
			int average = g.average(g.prices.length);
			bits.encodeInt(BitDecoder.PRICE, close, false, average);
			bits.encodeInt(BitDecoder.PRICE_DIFF, average, false, g.price());
			bits.encodeXInt32(BitDecoder.CHANGE, null, g.value(42));
			bits.encodeXInt32(BitDecoder.VALUE, null, g.amount());
			bits.encodeXInt32(BitDecoder.RATIO, null, 0);
			bits.encodeXInt32(BitDecoder.VOLUME, null, g.volume());
			bits.encodeInt(BitDecoder.RATE, null, false, (int) g.value(91));
			bits.encodeInt(BitDecoder.VOLUME, null, false, (int) g.value(41));
			bits.writeBits(32, 0);
			bits.encodeInt(BitDecoder.PRICE, close, false, close);
			bits.encodeInt(BitDecoder.PRICE, close, false, close);
			bits.encodeInt(BitDecoder.PRICE, close, false, g.open());
			bits.encodeXInt32(BitDecoder.VALUE, null, CLOSE);
			bits.encodeXInt32(BitDecoder.CHANGE, null, 0);
			bits.encodeXInt32(BitDecoder.CHANGE, null, 0);
			bits.encodeInt(BitDecoder.PRICE, null, false, g.isIndex() ? 0 : ask);
			XInt32 askVolume = bits.codeXInt32(BitDecoder.CHANGE, null, g.isIndex() ? 0 : g.bookVolume(false, 0));
			bits.encodeInt(BitDecoder.PRICE, g.isIndex() ? 0 : ask, false, g.isIndex() ? 0 : bid);
			XInt32 bidVolume = bits.codeXInt32(BitDecoder.CHANGE, askVolume, g.isIndex() ? 0 : g.bookVolume(true, 0));
			bits.encodeXInt32(BitDecoder.LONG_VALUE, bidVolume, bidVolume.toLong());
			text(bits, "");
			bits.encodeXInt32(BitDecoder.PRICE_DIFF, null, 0);
			bits.encodeXInt32(BitDecoder.VALUE, null, 0);
			bits.writeBits(1, 0);
			long high = 0, low = Long.MAX_VALUE;
			for (long[] day : g.days) {
				high = Math.max(high, day[2]);
				low = Math.min(low, day[3]);
			}
			bits.encodeXInt32(BitDecoder.VALUE, null, high);
			bits.encodeXInt32(BitDecoder.VALUE, null, low);
			for (int i = 0; i < 3; i++)
				bits.encodeXInt32(BitDecoder.DAYS, null, 0);
			bits.encodeXInt32(BitDecoder.WIDE_DAYS, null, 0);
			bits.writeBits(1, 0);
		}
		out.write(bits.toByteArray());
	}

	/**
	 * 21315 minute chart: the whole day every time, its version the trading date, with the close, the
	 * name, the high and the low.
	 */
	static void minutes(Market market, PacketInputStream in, PacketOutputStream out) throws IOException {
		in.readInt();
		in.readInt();
		Market.Goods g = market.goods.get(in.readInt());
		in.readByte();
		in.readByte();
		if (g == null) {
			out.writeInt(0);
			out.writeInt(0);
			out.writeByte(0);
			return;
		}
		out.writeInt(g.code);
		out.writeInt(g.date());
		out.writeByte(0);
		out.writeByte(0x04 | 0x08 | 0x40 | 0x02);
		out.writeInt(g.close());
		out.writeString(g.name);
		BitEncoder bits = new BitEncoder().writeBits(1, 0);
		bits.writeBits(1, 1).encodeInt(BitDecoder.HIGH_LOW_PRICE, g.close(), false, g.high());
		bits.writeBits(1, 1).encodeInt(BitDecoder.HIGH_LOW_PRICE, g.close(), false, g.low());
		bits.writeBits(1, 0); // no totals: the client would add them to those the quote has set since
		bits.writeBits(8, 1);
		bits.encodeInt(BitDecoder.COUNT, null, false, g.prices.length);
		bits.writeBits(1, 0);
		int time = 0;
		for (int i = 0; i < g.prices.length; i++) {
			int minute = g.times[i] / 100 * 60 + g.times[i] % 100;
			bits.encodeInt(BitDecoder.TIME_DIFF, null, false, minute - time);
			time = minute;
			if (i == 0) {
				bits.encodeInt(BitDecoder.FIRST_PRICE, null, false, g.prices[0]);
				bits.encodeInt(BitDecoder.PRICE_DIFF, g.prices[0], false, g.average(1));
			} else {
				bits.encodeInt(BitDecoder.PRICE_DIFF, g.prices[i - 1], false, g.prices[i]);
				bits.encodeInt(BitDecoder.PRICE_DIFF, g.average(i), false, g.average(i + 1));
			}
			bits.encodeXInt32(BitDecoder.VOLUME, null, g.volumes[i]);
		}
		out.write(bits.toByteArray());
	}

	/**
	 * 21111 quote: the header (close, name, the share and volume bases of turnover and volume ratio)
	 * and the close's quote with its five-level book (none for an index).
	 */
	static void quote(Market market, PacketInputStream in, PacketOutputStream out) throws IOException {
		int code = in.readInt();
		Market.Goods g = market.goods.get(code);
		out.writeInt(code);
		if (g == null) {
			out.writeByte(0);
			return;
		}
		out.writeByte(2 | 4 | 16);
		out.writeInt(0);
		out.writeInt(g.close());
		out.writeString(g.name);
		out.writeString(g.abbreviation);
		out.writeInt(new XInt32(g.floatShares).getBits());
		out.writeInt(new XInt32(priceEarnings(g)).getBits());
		out.writeInt(0);
		out.writeString("");
		out.writeByte(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		quoteBits(g, out);
	}

	/**
	 * The bits of a quote (21111, and stack B's 21103): the share base of turnover, the average
	 * daily volume of the volume ratio and the 4 days' volume of the 5-day turnover, then the close's
	 * open, high, low, price, volume and amount, the book, the volume sold and the last hand.
	 */
	static void quoteBits(Market.Goods g, PacketOutputStream out) throws IOException {
		int open = g.open(), high = g.high(), low = g.low();
		BitEncoder bits = new BitEncoder();
		bits.encodeXInt32(BitDecoder.AMOUNT, null, g.floatShares);
		bits.encodeXInt32(BitDecoder.VOLUME, null, g.volumeBefore(5) / 5);
		bits.encodeXInt32(BitDecoder.AMOUNT, null, g.volumeBefore(4));
		bits.writeBits(3, 0).writeBits(18, CLOSE);
		bits.encodeInt(BitDecoder.PRICE, g.close(), false, open);
		bits.encodeInt(BitDecoder.PRICE_DIFF, open, false, high);
		bits.encodeInt(BitDecoder.PRICE_DIFF, open, true, low);
		bits.encodeInt(BitDecoder.PRICE_DIFF, low, false, g.price());
		bits.writeBits(1, 0);
		XInt32 volume = bits.codeXInt32(BitDecoder.VOLUME, null, g.volume());
		bits.encodeXInt32(BitDecoder.AMOUNT, new XInt32(volume.toLong() * ((high + low) / 2)), g.amount());
		bits.writeBits(1, g.isIndex() ? 0 : 1);
		if (!g.isIndex()) {
			bits.writeBits(1, 1);
			for (int side = 0; side < 2; side++) {
				bits.writeBits(3, 5);
				int last = g.price();
				for (int i = 0; i < 5; i++) {
					bits.encodeInt(BitDecoder.PRICE_DIFF, last, side == 0, g.bookPrice(side == 0, i));
					bits.encodeXInt32(BitDecoder.VOLUME, null, g.bookVolume(side == 0, i));
					last = g.bookPrice(side == 0, i);
				}
			}
		}
		long sold = 0;
		for (int i = 0; i < g.prices.length; i++)
			sold += g.tradeKind(i) < 0 ? g.volumes[i] : 0;
		bits.encodeXInt32(BitDecoder.VOLUME, null, sold);
		bits.encodeInt(BitDecoder.VOLUME_DELTA, null, false, (int) g.volumes[g.volumes.length - 1]);
		bits.writeBits(2, 1);
		out.write(bits.toByteArray());
	}

	/** P/E in 1/100, 0 without earnings. */
	static long priceEarnings(Market.Goods g) {
		return g.fundamentals == null || fundamental(g, 2) <= 0 ? 0 : g.price() * 100L / fundamental(g, 2);
	}

	/** A fundamental of the goods: 1 report date, 2 eps, 3 bvps, 4 roe %, 5 holders (1/1000 of a yuan for eps and bvps, 1/100 % for roe). */
	static long fundamental(Market.Goods g, int field) {
		return field == 1 || field == 5 ? Long.parseLong(g.fundamentals[field])
				: Math.round(Double.parseDouble(g.fundamentals[field]) * (field == 4 ? 100 : 1000));
	}

	/**
	 * The bars of a K-line type: 0 days, 1 weeks (from Monday; 1980-01-01 was a Tuesday), 2 months
	 * (from the daily bars), 100..103 the
	 * day's 5, 15, 30 and 60 minutes (dated yyMMddhhmm). Each bar is date, open,
	 * high, low, close, volume, amount (yuan).
	 */
	static List<long[]> bars(Market.Goods g, int type) {
		List<long[]> bars = new ArrayList<long[]>();
		if (type >= 100) {
			int step = new int[] { 5, 15, 30, 60 }[Math.min(type - 100, 3)];
			for (int i = 0; i < g.prices.length; i++) {
				long amount = (long) g.prices[i] * g.volumes[i] / 1000;
				long[] bar = i % step == 0 ? null : bars.get(bars.size() - 1);
				if (bar == null)
					bars.add(new long[] { 0, g.prices[i], g.prices[i], g.prices[i], 0, 0, 0 });
				bar = bars.get(bars.size() - 1);
				bar[0] = (g.date() - 20000000L) * 10000 + g.times[i];
				bar[2] = Math.max(bar[2], g.prices[i]);
				bar[3] = Math.min(bar[3], g.prices[i]);
				bar[4] = g.prices[i];
				bar[5] += g.volumes[i];
				bar[6] += amount;
			}
			return bars;
		}
		for (long[] day : g.days) {
			long[] bar = bars.isEmpty() ? null : bars.get(bars.size() - 1);
			if (bar != null && (type == 2 && bar[0] / 100 == day[0] / 100 || type == 1 && (days(day[0]) + 1) / 7 == (days(bar[0]) + 1) / 7)) {
				bar[0] = day[0];
				bar[2] = Math.max(bar[2], day[2]);
				bar[3] = Math.min(bar[3], day[3]);
				bar[4] = day[4];
				bar[5] += day[5];
				bar[6] += day[6];
			} else {
				bars.add(day.clone());
			}
		}
		return bars;
	}

	/** The average of field over the n bars up to bar i (fewer at the start). */
	static long average(List<long[]> bars, int i, int n, int field) {
		long sum = 0;
		int from = Math.max(0, i - n + 1);
		for (int j = from; j <= i; j++)
			sum += bars.get(j)[field];
		return sum / (i - from + 1);
	}

	/**
	 * 21217 K-line: the last picCount bars of the requested type with the moving averages of the
	 * close and of the volume that the request's indicator parameters name (sets 1 and 2); the
	 * third set gets no values.
	 */
	static void kline(Market market, PacketInputStream in, PacketOutputStream out) throws IOException {
		in.readInt();
		in.readByte();
		Market.Goods g = market.goods.get(in.readInt());
		in.readByte();
		in.readByte();
		in.readInt();
		in.readInt();
		in.readByte();
		int type = in.readByte(), count = in.readShort();
		in.readInt();
		in.readInt();
		in.readByte();
		short[] averages = shorts(in), volumeAverages = shorts(in);
		bars(g, type, count, averages, volumeAverages, true, out);
	}

	/**
	 * The K-line reply of stack A (21218, with each bar's amount) and of stack B (21212): the close
	 * and name, the parameters echoed, then the last count bars with the averages.
	 */
	static void bars(Market.Goods g, int type, int count, short[] averages, short[] volumeAverages, boolean amounts,
			PacketOutputStream out) throws IOException {
		if (g == null) {
			out.writeInt(0);
			out.writeByte(type);
			out.writeByte(0);
			return;
		}
		out.writeInt(g.code);
		out.writeByte(type);
		out.writeByte(0x04 | 0x08 | 0x02);
		out.writeInt(g.close());
		out.writeString(g.name);
		out.writeInt(0);
		BitEncoder bits = new BitEncoder().writeBits(1, 0);
		for (short n : averages)
			bits.writeBits(1, 1).encodeInt(BitDecoder.COUNT, null, false, n);
		for (int i = 0; i <= volumeAverages.length; i++)
			bits.writeBits(1, 0);
		bits.writeBits(8, 0);
		List<long[]> bars = bars(g, type);
		int first = Math.max(0, bars.size() - count);
		bits.encodeInt(BitDecoder.COUNT, null, false, bars.size() - first);
		bits.writeBits(1, 0);
		long[] last = new long[2 + averages.length];
		XInt32 amount = null;
		XInt32[] volumes = new XInt32[volumeAverages.length + 1];
		int lots = g.isIndex() ? 1 : 100, day = 0, time = 0;
		for (int i = first; i < bars.size(); i++) {
			long[] bar = bars.get(i);
			boolean start = i == first;
			if (type < 100) {
				bits.encodeInt(BitDecoder.DATE, day, false, days(bar[0]));
				day = days(bar[0]);
			} else {
				int date = days(bar[0] / 10000 + 20000000), minute = (int) (bar[0] % 10000 / 100 * 60 + bar[0] % 100);
				bits.encodeInt(BitDecoder.MINUTE_DATE, day, false, date);
				if (date != day)
					time = 0;
				day = date;
				bits.writeBits(1, 1).encodeInt(BitDecoder.MINUTE_SPAN, null, false, minute - time);
				time = minute;
			}
			bits.writeBits(1, 0);
			int close = (int) bar[4];
			bits.encodeInt(start ? BitDecoder.PRICE : BitDecoder.PRICE_DIFF, start ? null : (int) last[0], false, close);
			last[0] = close;
			bits.writeBits(1, 1).writeBits(1, 0);
			if (amounts)
				amount = bits.codeXInt32(start ? BitDecoder.TOTAL_AMOUNT : BitDecoder.AMOUNT_DELTA, amount, bar[6]);
			bits.writeBits(1, 1);
			bits.encodeInt(BitDecoder.PRICE_OFFSET, close, false, (int) bar[2]);
			bits.encodeInt(BitDecoder.PRICE_OFFSET, close, true, (int) bar[3]);
			bits.encodeInt(BitDecoder.PRICE_OFFSET, (int) bar[3], false, (int) bar[1]);
			for (int k = 0; k < averages.length; k++) {
				int value = (int) average(bars, i, averages[k], 4);
				bits.encodeInt(start ? BitDecoder.PRICE_OFFSET : BitDecoder.PRICE_DIFF, start ? close : (int) last[2 + k], false, value);
				last[2 + k] = value;
			}
			for (int k = 0; k < volumes.length; k++)
				volumes[k] = bits.codeXInt32(BitDecoder.VOLUME, volumes[k],
						(k == 0 ? bar[5] : average(bars, i, volumeAverages[k - 1], 5)) / lots);
		}
		out.write(bits.toByteArray());
	}

	static short[] shorts(PacketInputStream in) throws IOException {
		short[] values = new short[in.readByte()];
		for (int i = 0; i < values.length; i++)
			values[i] = in.readShort();
		return values;
	}

	/** 21505 trades: one a minute, the newest count of them (limit -1) or those from the limit on. */
	static void trades(Market market, PacketInputStream in, PacketOutputStream out) throws IOException {
		Market.Goods g = market.goods.get(in.readInt());
		in.readByte();
		int limit = in.readInt(), count = in.readShort();
		if (g == null) {
			out.writeInt(0);
			out.writeByte(0);
			return;
		}
		int total = g.prices.length, from = limit < 0 ? Math.max(0, total - count) : Math.min(limit, total);
		int to = Math.min(total, from + count);
		out.writeInt(g.code);
		out.writeByte(0x01 | 0x02);
		BitEncoder bits = new BitEncoder();
		bits.encodeInt(BitDecoder.BAR_INDEX_CODE, null, false, total);
		bits.writeBits(1, 0).writeBits(1, 0);
		bits.encodeInt(BitDecoder.BAR_INDEX_CODE, null, false, from);
		bits.encodeInt(BitDecoder.BAR_COUNT_CODE, null, false, to - from);
		for (int i = from; i < to; i++) {
			int seconds = g.times[i] / 100 * 3600 + g.times[i] % 100 * 60;
			if (i == from) {
				bits.writeBits(18, g.times[i] * 100);
				bits.encodeInt(BitDecoder.PRICE_CODE, null, false, g.prices[i]);
			} else {
				bits.encodeInt(BitDecoder.TIME_DIFF_CODE, null, false,
						seconds - (g.times[i - 1] / 100 * 3600 + g.times[i - 1] % 100 * 60));
				bits.encodeInt(BitDecoder.PRICE_DIFF_CODE, g.prices[i - 1], false, g.prices[i]);
			}
			bits.encodeInt(BitDecoder.TRADE_NUM_CODE, null, false, g.tradeDeals(i));
			bits.encodeXInt32(BitDecoder.VOLUME_CODE, null, g.volumes[i]);
			bits.writeBits(2, g.tradeKind(i) + 1);
		}
		out.write(bits.toByteArray());
	}

	/**
	 * 21601 fundamentals, in the app's label order: report date, eps, bvps, roe, P/E, P/B, total,
	 * floating and restricted shares, floating and total market value, holders, shares a holder.
	 */
	static void fundamentals(Market market, PacketInputStream in, PacketOutputStream out) throws IOException {
		int code = in.readInt();
		Market.Goods g = market.goods.get(code);
		out.writeInt(code);
		if (g == null || g.fundamentals == null) {
			out.writeByte(0);
			return;
		}
		long price = g.price(), eps = fundamental(g, 2), bvps = fundamental(g, 3);
		long[] values = { fundamental(g, 1), eps * 1000, bvps * 1000, fundamental(g, 4), priceEarnings(g),
				price * 100 / bvps, g.totalShares, g.floatShares, g.totalShares - g.floatShares, price * g.floatShares / 1000,
				price * g.totalShares / 1000, fundamental(g, 5), g.floatShares / fundamental(g, 5) };
		out.writeByte(0x01);
		out.writeString(g.name);
		for (long value : values)
			out.writeInt(new XInt32(value).getBits());
		out.writeString(g.fundamentals[6]);
	}

	/**
	 * 21901 order counts: the day's trades as buys and sells, their count, amount and the amounts
	 * of small, medium (from 40,000 yuan), large (200,000) and super (1,000,000) trades.
	 */
	static void orderCounts(Market market, PacketInputStream in, PacketOutputStream out) throws IOException {
		Market.Goods g = market.goods.get(in.readInt());
		if (g == null || g.isIndex()) {
			out.writeInt(g == null ? 0 : g.code);
			out.writeByte(0);
			return;
		}
		out.writeInt(g.code);
		out.writeByte(0x02 | 0x04 | 0x10);
		out.writeString(g.name);
		out.writeInt(g.prices.length);
		for (int kind = 1; kind >= -1; kind -= 2) {
			int count = 0;
			long amount = 0;
			long[] tiers = new long[4];
			for (int i = 0; i < g.prices.length; i++) {
				if (g.tradeKind(i) == kind) {
					long yuan = (long) g.prices[i] * g.volumes[i] / 1000;
					count++;
					amount += yuan;
					tiers[yuan >= 1000000 ? 3 : yuan >= 200000 ? 2 : yuan >= 40000 ? 1 : 0] += yuan;
				}
			}
			out.writeInt(count);
			out.writeLong(amount);
			for (long tier : tiers)
				out.writeLong(tier);
		}
	}
}
