/*
 * Reads a bit stream most significant bit first and decodes values coded with the static
 * prefix-code tables, which are grouped by the kind of field they carry. readBits keeps the shared
 * bit buffer, findEntry matches a table's prefix code, decodeValue reads the data bits that the
 * matched entry asks for, and decodeInt or decodeXInt32 then add an optional base. The decodeGoods
 * overloads fill a five-level order book through decodeBook, either in full or as a delta against
 * an earlier object whose stored level counts and levels act as the baseline. All calls share one
 * buffer, so values must be read in the order the stream was written, and one decoder should read
 * one stream.
 */
package com.galvizo.http.BitEncode;

import com.galvizo.http.data.quote.CGoods;
import com.galvizo.yicai.StockQuote;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 位流解码器：从 DataInputStream 按高位在前读取比特，按码表解出前缀编码的数值。
 *
 * A value is coded as one prefix code of a table followed by the data bits its entry asks for.
 * The entry's dataType says how the data bits turn into the value:
 * 'C' no data bits, the value is dataBias;
 * 'B' dataLength bits read as an unsigned number, plus dataBias;
 * 'S' dataLength bits read as a two's complement number, plus dataBias;
 * 'X' 32 bits holding the raw bits of an XInt32, the value is its toLong().
 * Ranges of a table may overlap; an encoder uses the first entry whose range holds the value.
 * codeBits holds the code right-aligned, codeLen its length (at most 16).
 */
public final class BitDecoder {

	// 数量：参数个数、记录条数、总数
	public static final CodeTableEntry[] COUNT = {
		new CodeTableEntry(0x0, 1, 'B', 4, 0),
		new CodeTableEntry(0x2, 2, 'B', 8, 16),
		new CodeTableEntry(0x6, 3, 'B', 16, 272),
		new CodeTableEntry(0x7, 3, 'S', 32, 0),
	};
	// 字符串长度（随后为16位字符）
	public static final CodeTableEntry[] LENGTH = {
		new CodeTableEntry(0x0, 1, 'B', 4, 0),
		new CodeTableEntry(0x2, 2, 'B', 6, 16),
		new CodeTableEntry(0x3, 2, 'B', 16, 0),
	};
	// 价格，相对昨收等基准（单位为价格比例因子）；无基准时为绝对价
	public static final CodeTableEntry[] PRICE = {
		new CodeTableEntry(0x0, 1, 'B', 8, -128),
		new CodeTableEntry(0x2, 2, 'B', 12, -2048),
		new CodeTableEntry(0x6, 3, 'B', 16, -32768),
		new CodeTableEntry(0xe, 4, 'B', 24, -8388608),
		new CodeTableEntry(0xf, 4, 'S', 32, 0),
	};
	// 价格差：相邻价格、最高最低相对开盘、逐点价格变化
	public static final CodeTableEntry[] PRICE_DIFF = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 4, -8),
		new CodeTableEntry(0x6, 3, 'B', 8, -128),
		new CodeTableEntry(0xe, 4, 'B', 16, -32768),
		new CodeTableEntry(0xf, 4, 'S', 32, 0),
	};
	// K线最高、最低、均线相对收盘的偏移
	public static final CodeTableEntry[] PRICE_OFFSET = {
		new CodeTableEntry(0x0, 1, 'B', 6, -32),
		new CodeTableEntry(0x2, 2, 'B', 10, -512),
		new CodeTableEntry(0x6, 3, 'B', 16, -32768),
		new CodeTableEntry(0x7, 3, 'S', 32, 0),
	};
	// 价格相对参考价的价差
	public static final CodeTableEntry[] PRICE_SPREAD = {
		new CodeTableEntry(0x0, 1, 'B', 6, -32),
		new CodeTableEntry(0x2, 2, 'B', 10, -512),
		new CodeTableEntry(0x6, 3, 'B', 16, -32768),
		new CodeTableEntry(0x7, 3, 'S', 32, 0),
	};
	// 首个价格（绝对值）
	public static final CodeTableEntry[] FIRST_PRICE = {
		new CodeTableEntry(0x0, 1, 'B', 16, 0),
		new CodeTableEntry(0x2, 2, 'B', 24, 0),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 分时最高最低价，相对昨收
	public static final CodeTableEntry[] HIGH_LOW_PRICE = {
		new CodeTableEntry(0x0, 1, 'B', 8, -128),
		new CodeTableEntry(0x2, 2, 'B', 12, -2048),
		new CodeTableEntry(0x6, 3, 'B', 16, -32768),
		new CodeTableEntry(0x7, 3, 'S', 32, 0),
	};
	// 基准价（绝对值）
	public static final CodeTableEntry[] UNIT_PRICE = {
		new CodeTableEntry(0x0, 1, 'B', 16, 0),
		new CodeTableEntry(0x2, 2, 'B', 24, 0),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 成交量（也作相对前值的差）
	public static final CodeTableEntry[] VOLUME = {
		new CodeTableEntry(0x0, 1, 'B', 12, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, 4096),
		new CodeTableEntry(0x6, 3, 'B', 24, 0),
		new CodeTableEntry(0xe, 4, 'S', 32, 0),
		new CodeTableEntry(0xf, 4, 'X', 32, 0),
	};
	// 成交量增量、现手
	public static final CodeTableEntry[] VOLUME_DELTA = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 12, -2048),
		new CodeTableEntry(0x6, 3, 'B', 16, -32768),
		new CodeTableEntry(0xe, 4, 'S', 32, 0),
		new CodeTableEntry(0xf, 4, 'X', 32, 0),
	};
	// 量比、换手（放大100倍）
	public static final CodeTableEntry[] VOLUME_RATIO = {
		new CodeTableEntry(0x0, 1, 'B', 10, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, 1024),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 总成交量，相对前次总量
	public static final CodeTableEntry[] TOTAL_VOLUME = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, 0),
		new CodeTableEntry(0x6, 3, 'S', 32, 0),
		new CodeTableEntry(0x7, 3, 'X', 32, 0),
	};
	// 成交额（也作相对估算值的修正）
	public static final CodeTableEntry[] AMOUNT = {
		new CodeTableEntry(0x0, 1, 'B', 16, -32768),
		new CodeTableEntry(0x2, 2, 'B', 24, -8388608),
		new CodeTableEntry(0x6, 3, 'S', 32, 0),
		new CodeTableEntry(0x7, 3, 'X', 32, 0),
	};
	// 成交额增量
	public static final CodeTableEntry[] AMOUNT_DELTA = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, -32768),
		new CodeTableEntry(0x6, 3, 'S', 32, 0),
		new CodeTableEntry(0x7, 3, 'X', 32, 0),
	};
	// 总成交额，相对前次总额
	public static final CodeTableEntry[] TOTAL_AMOUNT = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, -32768),
		new CodeTableEntry(0x6, 3, 'S', 32, 0),
		new CodeTableEntry(0x7, 3, 'X', 32, 0),
	};
	// 通用长整数（持仓、日增、基差等）
	public static final CodeTableEntry[] LONG_VALUE = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, -32768),
		new CodeTableEntry(0x6, 3, 'S', 32, 0),
		new CodeTableEntry(0x7, 3, 'X', 32, 0),
	};
	// 长整数差
	public static final CodeTableEntry[] LONG_DIFF = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, -32768),
		new CodeTableEntry(0x6, 3, 'S', 32, 0),
		new CodeTableEntry(0x7, 3, 'X', 32, 0),
	};
	// 涨速（有符号，放大100倍）
	public static final CodeTableEntry[] SPEED = {
		new CodeTableEntry(0x0, 1, 'B', 8, -128),
		new CodeTableEntry(0x2, 2, 'B', 12, -2048),
		new CodeTableEntry(0x6, 3, 'B', 16, -32768),
		new CodeTableEntry(0x7, 3, 'S', 32, 0),
	};
	// 秒数差（hhmmss 时间相加）
	public static final CodeTableEntry[] TIME_DELTA = {
		new CodeTableEntry(0x0, 1, 'B', 4, 0),
		new CodeTableEntry(0x2, 2, 'B', 8, 16),
		new CodeTableEntry(0x6, 3, 'B', 12, 272),
		new CodeTableEntry(0x7, 3, 'S', 32, 0),
	};
	// 分钟差（hhmm 时间相加），多为1
	public static final CodeTableEntry[] TIME_DIFF = {
		new CodeTableEntry(0x0, 1, 'C', 0, 1),
		new CodeTableEntry(0x2, 2, 'B', 4, 0),
		new CodeTableEntry(0x6, 3, 'B', 12, 16),
		new CodeTableEntry(0x7, 3, 'S', 32, 0),
	};
	// 日期：自1980-01-01起的天数，相对前一条
	public static final CodeTableEntry[] DATE = {
		new CodeTableEntry(0x0, 1, 'B', 3, 0),
		new CodeTableEntry(0x2, 2, 'B', 8, 8),
		new CodeTableEntry(0x6, 3, 'B', 16, 0),
		new CodeTableEntry(0x7, 3, 'S', 32, 0),
	};
	// 分钟K线的日期：多为同一天
	public static final CodeTableEntry[] MINUTE_DATE = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 3, 0),
		new CodeTableEntry(0x6, 3, 'B', 8, 8),
		new CodeTableEntry(0xe, 4, 'B', 16, 0),
		new CodeTableEntry(0xf, 4, 'S', 32, 0),
	};
	// 分钟K线的跨度（分钟）
	public static final CodeTableEntry[] MINUTE_SPAN = {
		new CodeTableEntry(0x0, 1, 'B', 6, 0),
		new CodeTableEntry(0x1, 1, 'B', 16, 0),
	};
	// 多空强弱：首值
	public static final CodeTableEntry[] STRENGTH_FIRST = {
		new CodeTableEntry(0x0, 1, 'B', 8, -128),
		new CodeTableEntry(0x2, 2, 'B', 16, -32768),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 多空强弱：相对前值
	public static final CodeTableEntry[] STRENGTH_DIFF = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 6, -32),
		new CodeTableEntry(0x6, 3, 'B', 16, -32768),
		new CodeTableEntry(0x7, 3, 'S', 32, 0),
	};
	// 指标值：首值
	public static final CodeTableEntry[] INDICATOR = {
		new CodeTableEntry(0x0, 1, 'B', 12, -2048),
		new CodeTableEntry(0x2, 2, 'B', 16, -32768),
		new CodeTableEntry(0x6, 3, 'S', 32, 0),
		new CodeTableEntry(0x7, 3, 'X', 32, 0),
	};
	// 指标值：相对前值
	public static final CodeTableEntry[] INDICATOR_DELTA = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 8, -128),
		new CodeTableEntry(0x6, 3, 'B', 16, -32768),
		new CodeTableEntry(0xe, 4, 'S', 32, 0),
		new CodeTableEntry(0xf, 4, 'X', 32, 0),
	};
	// 差值型指标（首值与相对前值同表）
	public static final CodeTableEntry[] INDICATOR_DIFF = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 8, -128),
		new CodeTableEntry(0x6, 3, 'B', 16, -32768),
		new CodeTableEntry(0xe, 4, 'S', 32, 0),
		new CodeTableEntry(0xf, 4, 'X', 32, 0),
	};
	// 指标类型7：首值
	public static final CodeTableEntry[] INDICATOR_ALT = {
		new CodeTableEntry(0x0, 1, 'B', 12, -2048),
		new CodeTableEntry(0x2, 2, 'B', 16, -32768),
		new CodeTableEntry(0x6, 3, 'S', 32, 0),
		new CodeTableEntry(0x7, 3, 'X', 32, 0),
	};
	// 指标类型7：相对前值
	public static final CodeTableEntry[] INDICATOR_ALT_DELTA = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 8, -128),
		new CodeTableEntry(0x6, 3, 'B', 16, -32768),
		new CodeTableEntry(0xe, 4, 'S', 32, 0),
		new CodeTableEntry(0xf, 4, 'X', 32, 0),
	};
	// 指标类型8至12、32：首值
	public static final CodeTableEntry[] INDICATOR_EXT = {
		new CodeTableEntry(0x0, 1, 'B', 16, -32768),
		new CodeTableEntry(0x2, 2, 'B', 24, -8388608),
		new CodeTableEntry(0x6, 3, 'S', 32, 0),
		new CodeTableEntry(0x7, 3, 'X', 32, 0),
	};
	// 指标类型8至12、32：相对前值
	public static final CodeTableEntry[] INDICATOR_EXT_DELTA = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 12, -2048),
		new CodeTableEntry(0x6, 3, 'B', 24, -8388608),
		new CodeTableEntry(0xe, 4, 'S', 32, 0),
		new CodeTableEntry(0xf, 4, 'X', 32, 0),
	};
	// 持仓、日增仓、基差（有符号）
	public static final CodeTableEntry[] HOLDING = {
		new CodeTableEntry(0x0, 1, 'B', 16, -32768),
		new CodeTableEntry(0x2, 2, 'B', 24, -8388608),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 比率（非负，放大100倍）：换手率
	public static final CodeTableEntry[] RATE = {
		new CodeTableEntry(0x0, 1, 'B', 12, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, 4096),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 振幅（非负，放大100倍）
	public static final CodeTableEntry[] AMPLITUDE = {
		new CodeTableEntry(0x0, 1, 'B', 12, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, 4096),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 百分比（有符号，放大100倍）：区间涨幅
	public static final CodeTableEntry[] PERCENT = {
		new CodeTableEntry(0x0, 1, 'B', 12, -2048),
		new CodeTableEntry(0x2, 2, 'B', 16, -32768),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 大单比率（有符号）
	public static final CodeTableEntry[] ORDER_RATIO = {
		new CodeTableEntry(0x0, 1, 'B', 8, -128),
		new CodeTableEntry(0x2, 2, 'B', 16, -32768),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 委比（有符号，-10000至10000）
	public static final CodeTableEntry[] RATIO = {
		new CodeTableEntry(0x0, 1, 'B', 8, -128),
		new CodeTableEntry(0x2, 2, 'B', 16, -32768),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 变化量（有符号）：涨幅、增仓、价格变化、委买委卖量
	public static final CodeTableEntry[] CHANGE = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 12, -2048),
		new CodeTableEntry(0x6, 3, 'B', 16, -32768),
		new CodeTableEntry(0xe, 4, 'S', 32, 0),
		new CodeTableEntry(0xf, 4, 'X', 32, 0),
	};
	// 通用数值（非负居多）：更新时间、总额、年内高低
	public static final CodeTableEntry[] VALUE = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, 0),
		new CodeTableEntry(0x6, 3, 'S', 32, 0),
		new CodeTableEntry(0x7, 3, 'X', 32, 0),
	};
	// 天数
	public static final CodeTableEntry[] DAYS = {
		new CodeTableEntry(0x0, 1, 'B', 8, 0),
		new CodeTableEntry(0x2, 2, 'B', 12, 256),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 天数（跨度大）
	public static final CodeTableEntry[] WIDE_DAYS = {
		new CodeTableEntry(0x0, 1, 'B', 12, 0),
		new CodeTableEntry(0x1, 1, 'S', 32, 0),
	};

	// 逐笔成交（21505）
	// 成交序号、总笔数
	public static final CodeTableEntry[] BAR_INDEX_CODE = {
		new CodeTableEntry(0x0, 1, 'B', 8, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, 256),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 本次笔数
	public static final CodeTableEntry[] BAR_COUNT_CODE = {
		new CodeTableEntry(0x0, 1, 'B', 6, 0),
		new CodeTableEntry(0x2, 2, 'B', 10, 64),
		new CodeTableEntry(0x3, 2, 'B', 16, 0),
	};
	// 首笔价格（绝对值）
	public static final CodeTableEntry[] PRICE_CODE = {
		new CodeTableEntry(0x0, 1, 'B', 16, 0),
		new CodeTableEntry(0x2, 2, 'B', 24, 0),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 相邻两笔的秒数差
	public static final CodeTableEntry[] TIME_DIFF_CODE = {
		new CodeTableEntry(0x0, 1, 'B', 4, 0),
		new CodeTableEntry(0x2, 2, 'B', 8, 16),
		new CodeTableEntry(0x6, 3, 'B', 12, 272),
		new CodeTableEntry(0x7, 3, 'S', 32, 0),
	};
	// 相邻两笔的价格差
	public static final CodeTableEntry[] PRICE_DIFF_CODE = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 4, -8),
		new CodeTableEntry(0x6, 3, 'B', 8, -128),
		new CodeTableEntry(0xe, 4, 'B', 16, -32768),
		new CodeTableEntry(0xf, 4, 'S', 32, 0),
	};
	// 成交笔数
	public static final CodeTableEntry[] TRADE_NUM_CODE = {
		new CodeTableEntry(0x0, 1, 'B', 4, 0),
		new CodeTableEntry(0x2, 2, 'B', 8, 16),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 单笔成交量
	public static final CodeTableEntry[] VOLUME_CODE = {
		new CodeTableEntry(0x0, 1, 'B', 8, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, 256),
		new CodeTableEntry(0x6, 3, 'S', 32, 0),
		new CodeTableEntry(0x7, 3, 'X', 32, 0),
	};
	// 股票、基金的单笔成交量
	public static final CodeTableEntry[] STOCK_VOLUME_CODE = {
		new CodeTableEntry(0x0, 1, 'B', 8, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, 256),
		new CodeTableEntry(0x6, 3, 'S', 32, 0),
		new CodeTableEntry(0x7, 3, 'X', 32, 0),
	};
	// 累计成交额，相对前一笔
	public static final CodeTableEntry[] TURNOVER_CODE = {
		new CodeTableEntry(0x0, 1, 'B', 16, 0),
		new CodeTableEntry(0x2, 2, 'B', 24, 0),
		new CodeTableEntry(0x6, 3, 'S', 32, 0),
		new CodeTableEntry(0x7, 3, 'X', 32, 0),
	};

	// 栏目加分时（25101）
	// 最小、最大值，相对昨收
	public static final CodeTableEntry[] DELTA_CODEC = {
		new CodeTableEntry(0x0, 1, 'B', 8, -128),
		new CodeTableEntry(0x2, 2, 'B', 12, -2048),
		new CodeTableEntry(0x6, 3, 'B', 16, -32768),
		new CodeTableEntry(0x7, 3, 'S', 32, 0),
	};
	// 价格区间，相对前值
	public static final CodeTableEntry[] RANGE_CODEC = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, -32768),
		new CodeTableEntry(0x6, 3, 'S', 32, 0),
		new CodeTableEntry(0x7, 3, 'X', 32, 0),
	};
	// 成交量区间，相对前值
	public static final CodeTableEntry[] VOLUME_CODEC = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, -32768),
		new CodeTableEntry(0x6, 3, 'S', 32, 0),
		new CodeTableEntry(0x7, 3, 'X', 32, 0),
	};
	// 分时点数
	public static final CodeTableEntry[] MINUTE_COUNT_CODEC = {
		new CodeTableEntry(0x0, 1, 'B', 6, 0),
		new CodeTableEntry(0x2, 2, 'B', 9, 64),
		new CodeTableEntry(0x3, 2, 'B', 16, 0),
	};
	// 分钟差
	public static final CodeTableEntry[] TIME_DELTA_CODEC = {
		new CodeTableEntry(0x0, 1, 'C', 0, 1),
		new CodeTableEntry(0x2, 2, 'B', 4, 0),
		new CodeTableEntry(0x6, 3, 'B', 12, 16),
		new CodeTableEntry(0x7, 3, 'S', 32, 0),
	};
	// 首个价格（绝对值）
	public static final CodeTableEntry[] FIRST_PRICE_CODEC = {
		new CodeTableEntry(0x0, 1, 'B', 16, 0),
		new CodeTableEntry(0x2, 2, 'B', 24, 0),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 相邻价格差
	public static final CodeTableEntry[] PRICE_DELTA_CODEC = {
		new CodeTableEntry(0x0, 1, 'C', 0, 0),
		new CodeTableEntry(0x2, 2, 'B', 4, -8),
		new CodeTableEntry(0x6, 3, 'B', 8, -128),
		new CodeTableEntry(0xe, 4, 'B', 16, -32768),
		new CodeTableEntry(0xf, 4, 'S', 32, 0),
	};

	// 资金流向（25301）
	// 排名范围
	public static final CodeTableEntry[] LIMIT_CODE = {
		new CodeTableEntry(0x0, 1, 'B', 8, 0),
		new CodeTableEntry(0x2, 2, 'B', 16, 0),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};
	// 名称长度
	public static final CodeTableEntry[] NAME_LENGTH_CODE = {
		new CodeTableEntry(0x0, 1, 'B', 4, 0),
		new CodeTableEntry(0x2, 2, 'B', 6, 16),
		new CodeTableEntry(0x3, 2, 'B', 16, 0),
	};
	// 资金流入流出额（有符号）
	public static final CodeTableEntry[] CAPITAL_AMOUNT_CODE = {
		new CodeTableEntry(0x0, 1, 'B', 16, -32768),
		new CodeTableEntry(0x2, 2, 'S', 32, 0),
		new CodeTableEntry(0x3, 2, 'X', 32, 0),
	};
	// 资金流入流出比（有符号，放大100倍）
	public static final CodeTableEntry[] CAPITAL_RATIO_CODE = {
		new CodeTableEntry(0x0, 1, 'B', 12, -2048),
		new CodeTableEntry(0x2, 2, 'B', 16, -32768),
		new CodeTableEntry(0x3, 2, 'S', 32, 0),
	};

	/** 五档买卖盘：买档在下标9至5（买一为9），卖档在下标10至14（卖一为10） */
	private static final int LEVELS = 5;

	/**
	 * Bytes are pulled from here only when the buffer holds fewer bits than a request needs.
	 */
	private final DataInputStream input;
	/** 已读入但尚未使用的比特，低 buffered 位有效 */
	private long buffer;
	/**
	 * Count of valid bits at the low end of buffer. A refill adds 8 and consuming subtracts. A
	 * request is at most 32 bits, so buffered stays below 40, well inside the 64-bit buffer.
	 */
	private int buffered;

	/**
	 * Starts with an empty buffer; nothing is read from input until the first readBits call.
	 */
	public BitDecoder(DataInputStream input) {
		this.input = input;
	}

	/**
	 * Returns the next count bits (1 to 32), most significant first, as an unsigned number; 32
	 * bits come back as the raw int. With consume false the bits stay unread.
	 */
	public int readBits(int count, boolean consume) throws IOException {
		// Refills one whole byte at a time, high bits first, so after a 3-bit read the other 5
		// bits of that byte stay buffered for the next call. readUnsignedByte throws EOFException
		// if the stream ends in the middle of a value.
		while (buffered < count) {
			buffer = (buffer << 8) | input.readUnsignedByte();
			buffered += 8;
		}
		// Takes the oldest count bits. With buffer 0b10110010 and buffered 8, a count of 3 shifts
		// right by 5 and masks with 0b111, giving 5. For count 32 the mask is 0xffffffff and the
		// int cast can come out negative.
		int value = (int) ((buffer >>> (buffered - count)) & ((1L << count) - 1));
		if (consume) {
			buffered -= count;
			// Drops the consumed high bits so buffer again holds just the unread ones, in step
			// with buffered; when consume is false both stay as they are and the same bits are
			// returned again.
			buffer &= (1L << buffered) - 1;
		}
		return value;
	}

	/**
	 * Decodes one value of table: the value itself when base is null, else base plus the value, or
	 * base minus the value when reverse is set.
	 */
	public int decodeInt(CodeTableEntry[] table, Integer base, boolean reverse) throws IOException {
		int value = (int) decodeValue(table);
		if (base == null)
			return value;
		// With base 1000 and a decoded 3, reverse gives 997 and otherwise 1003. decodeBook sets
		// reverse for buy-side levels so that they step downward from the price.
		return reverse ? base.intValue() - value : base.intValue() + value;
	}

	/** Decodes one value of table, added to base when base is not null. */
	public XInt32 decodeXInt32(CodeTableEntry[] table, XInt32 base) throws IOException {
		// The value is decoded as a long and base.toLong() is added before wrapping, so the delta
		// and its base combine at long width.
		long value = decodeValue(table);
		if (base != null)
			value += base.toLong();
		return new XInt32(value);
	}

	/**
	 * findEntry consumes the prefix code, then the data bits of the matched entry are read here;
	 * the result is the value before any base is added.
	 */
	private long decodeValue(CodeTableEntry[] table) throws IOException {
		CodeTableEntry entry = findEntry(table);
		switch (entry.dataType) {
		// 'C' reads no data bits. A lone 0 bit means a step of 1 in TIME_DIFF and no change in
		// PRICE_DIFF.
		case 'C':
			return entry.dataBias;
		case 'B':
			// The 0xffffffffL mask keeps the bits unsigned before the bias is added. In PRICE,
			// code 0 followed by the 8 bits 200 gives 200 - 128 = 72.
			return (readBits(entry.dataLength, true) & 0xffffffffL) + entry.dataBias;
		case 'S': {
			int bits = readBits(entry.dataLength, true);
			// Shifting the field to the top of the int and back with an arithmetic shift extends
			// its top bit, so the 4 bits 0b1110 become -2. For the 32-bit entries the shift is 0
			// and the raw int is used as it is.
			int shift = 32 - entry.dataLength;
			return ((bits << shift) >> shift) + (long) entry.dataBias;
		}
		case 'X':
			// The 32 raw bits are handed to XInt32, which turns them into the value.
			return new XInt32(readBits(32, true)).toLong();
		default:
			// Reached only for a dataType other than the four letters handled above.
			throw new IOException("bad table entry " + entry);
		}
	}

	/**
	 * Reads one bit at a time, and after each bit looks for an entry whose codeLen equals the
	 * number of bits read so far and whose codeBits equal them. With PRICE, the bits 1,1,0 find no
	 * match at lengths 1 and 2 and then match 0x6 at length 3.
	 */
	private CodeTableEntry findEntry(CodeTableEntry[] table) throws IOException {
		int code = 0;
		for (int len = 1; len <= 16; len++) {
			code = (code << 1) | readBits(1, true);
			for (int i = 0; i < table.length; i++) {
				// Only the low 16 bits of codeBits are compared, in line with the 16-bit limit of
				// the loop.
				if (table[i].codeLen == len && (table[i].codeBits & 0xffff) == code)
					return table[i];
			}
		}
		// After 16 bits without a match the stream does not fit this table; the bits already read
		// stay consumed.
		throw new IOException("no code matches");
	}

	/** 完整的五档买卖盘 */
	public void decodeGoods(CGoods goods) throws IOException {
		// Mode 0 means every level price is coded explicitly.
		decodeGoods(goods, (byte) 0);
	}

	/** 完整的五档买卖盘；mode 非0时档位价格默认与上一档相差一个价位 */
	public void decodeGoods(CGoods goods, byte mode) throws IOException {
		// The buy and sell level counts are stored on goods, because a later delta decode against
		// this object reads them back as its old counts.
		byte[] counts = decodeBook(goods.prices, goods.volumes, goods.price, goods.precision, mode, null, null, (byte) 0, (byte) 0);
		goods.firstExtraByte = counts[0];
		goods.secondExtraByte = counts[1];
	}

	/** 相对 old 的五档买卖盘增量 */
	public void decodeGoods(CGoods goods, CGoods old) throws IOException {
		// Delta decode with mode 0.
		decodeGoods(goods, old, (byte) 0);
	}

	public void decodeGoods(CGoods goods, CGoods old, byte mode) throws IOException {
		// old must not be null. Its prices, volumes and stored counts are the baseline for the
		// keep bits, and the new counts are stored on goods for the next delta.
		byte[] counts = decodeBook(goods.prices, goods.volumes, goods.price, goods.precision, mode, old.prices, old.volumes, old.firstExtraByte, old.secondExtraByte);
		goods.firstExtraByte = counts[0];
		goods.secondExtraByte = counts[1];
	}

	/**
	 * The same full decode with mode 0, into a StockQuote.
	 */
	public void decodeGoods(StockQuote quote) throws IOException {
		decodeGoods(quote, (byte) 0);
	}

	public void decodeGoods(StockQuote quote, byte mode) throws IOException {
		// dealState and askState receive the buy and sell level counts, as firstExtraByte and
		// secondExtraByte do for CGoods.
		byte[] counts = decodeBook(quote.dayValues, quote.slotRecords, quote.price, quote.unitSize, mode, null, null, (byte) 0, (byte) 0);
		quote.dealState = counts[0];
		quote.askState = counts[1];
	}

	/**
	 * Delta decode with mode 0.
	 */
	public void decodeGoods(StockQuote quote, StockQuote prev) throws IOException {
		decodeGoods(quote, prev, (byte) 0);
	}

	public void decodeGoods(StockQuote quote, StockQuote prev, byte mode) throws IOException {
		// prev must not be null; its stored counts and levels are the baseline for the keep bits.
		byte[] counts = decodeBook(quote.dayValues, quote.slotRecords, quote.price, quote.unitSize, mode, prev.dayValues, prev.slotRecords, prev.dealState, prev.askState);
		quote.dealState = counts[0];
		quote.askState = counts[1];
	}

	/**
	 * Reads the buy side, then the sell side, into prices and volumes and returns the number of
	 * buy and sell levels. Per side: the level count (3 bits; in a delta one bit tells whether a new
	 * count follows, else the old count stays). Per level, in a delta first one bit: 0 keeps the
	 * old level. A level is its price in units of unit, coded with PRICE_DIFF against the price
	 * (first level) or the level before, below it on the buy side (reverse) and above it on the
	 * sell side; when mode is not 0, a level after the first starts with one bit, 0 meaning exactly
	 * one unit beyond the level before. Then its volume with VOLUME. Levels past the count are 0.
	 */
	private byte[] decodeBook(int[] prices, XInt32[] volumes, int price, int unit, byte mode,
			int[] oldPrices, XInt32[] oldVolumes, byte oldBuy, byte oldSell) throws IOException {
		// counts[0] holds the buy level count and counts[1] the sell level count.
		byte[] counts = new byte[2];
		for (int side = 0; side < 2; side++) {
			boolean buy = side == 0;
			int count;
			// Only in a delta does a 0 bit keep the old count, with nothing else read for it. A 1
			// bit, or any full decode, reads a fresh 3-bit count.
			if (oldPrices != null && readBits(1, true) == 0)
				count = buy ? oldBuy : oldSell;
			else
				count = readBits(3, true);
			// Three bits can give 6 or 7. Clamping to 5 keeps index within 5..14, so prices and
			// volumes need at least 15 slots.
			if (count > LEVELS)
				count = LEVELS;
			counts[side] = (byte) count;
			// Each side starts from the quote price in units. This is integer division, so unit
			// must not be 0.
			int last = price / unit;
			for (int i = 0; i < LEVELS; i++) {
				// Buy levels fill slots 9, 8, 7, 6, 5 and sell levels fill slots 10 to 14, so the
				// best buy and the best sell sit side by side.
				int index = buy ? 9 - i : 10 + i;
				// Slots past the count are cleared with 0 and an empty XInt32 and read no bits;
				// last does not move for them.
				if (i >= count) {
					prices[index] = 0;
					volumes[index] = new XInt32();
					continue;
				}
				// In a delta each level first reads a keep bit. A 0 copies the old price and a
				// copy of the old volume, or an empty XInt32 when the old volume is null.
				if (oldPrices != null && readBits(1, true) == 0) {
					prices[index] = oldPrices[index];
					volumes[index] = oldVolumes[index] == null ? new XInt32() : oldVolumes[index].copy();
				} else {
					int level;
					// With mode set, each level after the first reads one bit, and a 0 means
					// exactly one unit beyond last: after 1003 a sell level becomes 1004, and
					// after 1000 a buy level becomes 999. The first level always uses PRICE_DIFF.
					if (mode != 0 && i > 0 && readBits(1, true) == 0)
						level = buy ? last - 1 : last + 1;
					else
						level = decodeInt(PRICE_DIFF, Integer.valueOf(last), buy);
					// Scaled back from units to the price stored in the array.
					prices[index] = level * unit;
					// The volume is coded as an absolute value, never relative to the old volume.
					volumes[index] = decodeXInt32(VOLUME, null);
				}
				// The next level is measured from this one, whether it was kept or newly decoded.
				// Dividing by unit truncates an old price that is not a multiple of unit.
				last = prices[index] / unit;
			}
		}
		return counts;
	}
}
