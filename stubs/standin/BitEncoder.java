package standin;

import com.galvizo.http.BitEncode.CodeTableEntry;
import com.galvizo.http.BitEncode.XInt32;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

/**
 * The stand-in server's bit writer, the inverse of BitDecoder: writes bits MSB first and codes
 * values with BitDecoder's own tables. Each value takes the first table entry whose range holds it.
 */
public final class BitEncoder {

	private static final Field[] ENTRY = new Field[5];

	static {
		String[] names = { "codeBits", "codeLen", "dataType", "dataLength", "dataBias" };
		try {
			for (int i = 0; i < names.length; i++) {
				ENTRY[i] = CodeTableEntry.class.getDeclaredField(names[i]);
				ENTRY[i].setAccessible(true);
			}
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
	}

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int current;
	private int used;
	/** What the decoder reads for the last coded value, before it adds the base. */
	private long decoded;

	public BitEncoder writeBits(int count, int value) {
		for (int i = count - 1; i >= 0; i--) {
			current = (current << 1) | ((value >>> i) & 1);
			if (++used == 8) {
				out.write(current);
				current = 0;
				used = 0;
			}
		}
		return this;
	}

	public BitEncoder encodeInt(CodeTableEntry[] table, Integer base, boolean reverse, int value) {
		long v = base == null ? value : reverse ? (long) base - value : (long) value - base;
		return encode(table, v);
	}

	public BitEncoder encodeXInt32(CodeTableEntry[] table, XInt32 base, long value) {
		return encode(table, base == null ? value : value - base.toLong());
	}

	/** Codes value against base as encodeXInt32 does and answers the XInt32 that the decoder gets. */
	public XInt32 codeXInt32(CodeTableEntry[] table, XInt32 base, long value) {
		encodeXInt32(table, base, value);
		return new XInt32(decoded + (base == null ? 0 : base.toLong()));
	}

	private static int field(CodeTableEntry entry, int index) {
		try {
			return ((Number) ENTRY[index].get(entry)).intValue();
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private BitEncoder encode(CodeTableEntry[] table, long v) {
		for (CodeTableEntry e : table) {
			int type = field(e, 2), length = field(e, 3);
			long d = v - field(e, 4);
			boolean fits;
			switch (type) {
			case 'C':
				fits = d == 0;
				break;
			case 'B':
				fits = d >= 0 && d < (1L << length);
				break;
			case 'S':
				fits = d >= -(1L << (length - 1)) && d < (1L << (length - 1));
				break;
			default:
				fits = true;
			}
			if (!fits)
				continue;
			writeBits(field(e, 1), field(e, 0));
			if (type == 'B' || type == 'S')
				writeBits(length, (int) d);
			else if (type == 'X')
				writeBits(32, new XInt32(v).getBits());
			decoded = type == 'X' ? new XInt32(v).toLong() : v;
			return this;
		}
		throw new IllegalArgumentException("no entry holds " + v);
	}

	/** The bytes so far, the last one padded with 0 bits. */
	public byte[] toByteArray() {
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		byte[] done = out.toByteArray();
		copy.write(done, 0, done.length);
		if (used > 0)
			copy.write(current << (8 - used));
		return copy.toByteArray();
	}
}
