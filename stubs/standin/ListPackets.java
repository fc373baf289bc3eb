package standin;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in server's quote packets of the app's second stack (com.galvizo.protocol): the quote
 * lists 21415 (a sector's members, or the codes a list asks for), the daily K-line 21211 and the
 * stock quote 21103, from the Market; the minutes 21317 are those of 21315 (QuotePackets). The day
 * is over: each reply says it is finished, which ends the app's polling.
 */
final class ListPackets {

	private ListPackets() {
	}

	/**
	 * 21415 quote list: for a sector (protocol type -14/-15/-16 with its name) its members, else the
	 * requested codes the market holds in their order; sorted by the signed field key (positive
	 * descending), at most the requested rows.
	 */
	static void list(Market market, PacketInputStream in, PacketOutputStream out) throws IOException {
		in.readInt();
		int type = in.readByte();
		String name = type < 0 ? in.readString() : null;
		in.readByte();
		final int sort = in.readByte();
		int max = in.readByte() & 0xff;
		in.readShort();
		List<Market.Goods> rows = new ArrayList<Market.Goods>();
		for (int i = in.readShort(); i > 0; i--) {
			Market.Goods g = market.goods.get(in.readInt());
			if (g != null)
				rows.add(g);
		}
		if (type < 0)
			rows = market.sector(-type, name);
		if (sort != 0) {
			Collections.sort(rows, new Comparator<Market.Goods>() {
				public int compare(Market.Goods a, Market.Goods b) {
					int order = Long.compare(a.value(Math.abs(sort)), b.value(Math.abs(sort)));
					return sort > 0 ? -order : order;
				}
			});
		}
		List<Market.Goods> page = rows.subList(0, Math.min(max, rows.size()));
		out.writeByte(0x02 | 0x01);
		BitEncoder bits = new BitEncoder().writeBits(4, 0).writeBits(18, QuotePackets.CLOSE);
		bits.encodeInt(BitDecoder.COUNT, null, false, rows.size());
		bits.encodeInt(BitDecoder.COUNT, null, false, page.size());
		for (Market.Goods g : page) {
			int close = g.close(), high = g.high(), average = g.average(g.prices.length);
			bits.writeBits(32, g.code);
			if (type <= -14 && type >= -16)
				bits.writeBits(1, 0);
			bits.encodeXInt32(BitDecoder.LONG_DIFF, null, 0);
			bits.writeBits(1, 0).writeBits(1, 1);
			bits.encodeInt(BitDecoder.PRICE, null, false, close);
			bits.encodeInt(BitDecoder.PRICE_DIFF, close, false, g.closeBefore(5));
			QuotePackets.text(bits, g.name);
			QuotePackets.text(bits, g.abbreviation);
			bits.encodeInt(BitDecoder.PRICE_DIFF, close, false, average);
			bits.encodeInt(BitDecoder.PRICE_SPREAD, average, false, g.price());
			bits.encodeXInt32(BitDecoder.VOLUME, null, g.volume());
			bits.encodeXInt32(BitDecoder.AMOUNT, null, g.amount());
			bits.encodeInt(BitDecoder.RATE, null, false, (int) g.value(40));
			bits.encodeInt(BitDecoder.VOLUME_RATIO, null, false, (int) g.value(91));
			bits.encodeInt(BitDecoder.AMPLITUDE, null, false, (int) g.value(46));
			bits.encodeInt(BitDecoder.VOLUME_RATIO, null, false, (int) g.value(92));
			bits.writeBits(32, 0);
			bits.encodeInt(BitDecoder.PRICE_DIFF, close, false, high);
			bits.encodeInt(BitDecoder.PRICE_DIFF, high, false, g.low());
			bits.encodeInt(BitDecoder.PRICE_DIFF, close, false, g.open());
			bits.encodeXInt32(BitDecoder.AMOUNT, null, g.price() * g.floatShares / 1000);
			bits.encodeXInt32(BitDecoder.VOLUME, null, 0);
			bits.encodeXInt32(BitDecoder.VOLUME, null, QuotePackets.priceEarnings(g));
			// shares, open amount, big orders, turnover and inner volume: none (each 0 against the one before)
			bits.encodeInt(BitDecoder.PRICE_DIFF, null, false, 0);
			bits.encodeXInt32(BitDecoder.VOLUME, null, 0);
			bits.encodeInt(BitDecoder.PRICE_DIFF, null, false, 0);
			bits.encodeXInt32(BitDecoder.VOLUME, null, 0);
			bits.encodeXInt32(BitDecoder.LONG_DIFF, null, 0);
			QuotePackets.text(bits, "");
			bits.encodeXInt32(BitDecoder.PRICE_SPREAD, null, 0);
			bits.encodeXInt32(BitDecoder.AMOUNT, null, 0);
			bits.writeBits(1, 0);
		}
		out.write(bits.toByteArray());
	}

	/** 21211 daily K-line: the last requested number of days with the close's and the volume's averages. */
	static void history(Market market, PacketInputStream in, PacketOutputStream out) throws IOException {
		Market.Goods g = market.goods.get(in.readInt());
		in.readByte();
		in.readByte();
		in.readInt();
		in.readInt();
		in.readByte();
		int period = in.readByte(), count = in.readShort();
		in.readInt();
		in.readInt();
		in.readByte();
		short[] averages = QuotePackets.shorts(in), volumeAverages = QuotePackets.shorts(in);
		QuotePackets.bars(g, period, count, averages, volumeAverages, false, out);
	}

	/**
	 * 21103 stock quote: the header (date, close, name) and the close's quote. The app's first
	 * request has no body: it gets a reply for no goods, and asks again with the code.
	 */
	static void detail(Market market, PacketInputStream in, PacketOutputStream out) throws IOException {
		Market.Goods g = in.available() >= 4 ? market.goods.get(in.readInt()) : null;
		out.writeInt(g == null ? 0 : g.code);
		if (g == null)
			return;
		out.writeByte(0x02 | 0x04 | 0x10);
		out.writeInt(g.date());
		out.writeInt(g.close());
		out.writeString(g.name);
		out.writeInt(new XInt32(g.floatShares).getBits());
		out.writeInt(new XInt32(QuotePackets.priceEarnings(g)).getBits());
		out.writeInt(g.date());
		QuotePackets.quoteBits(g, out);
	}
}
