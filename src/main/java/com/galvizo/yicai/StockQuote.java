/*
 * Holds one security's quote snapshot in public mutable fields and turns those fields into display
 * values. Static helpers classify an integer code by its millions part (the market) and its lower
 * six digits. Other static helpers format scaled integer values with a precision chosen from that
 * code. getFieldValue maps a numeric field id onto a raw field or a derived figure such as change,
 * percent change, turnover, volume ratio or bid/ask group imbalance, and getFieldLabel maps ids to
 * display strings. The static marketType is shared by every instance and selects the session
 * layout used by tradingMinutes and the volume ratio. reset clears intraday state so the same
 * object can be refilled.
 */
package com.galvizo.yicai;

import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.yicai.data.minute.HistoryRecord;

import java.io.Serializable;

public class StockQuote implements Serializable 
{
	/**
	 * The market is code / 1000000 and the number within it is code % 1000000. For example,
	 * 1002500 is market 1, number 2500. Most helpers branch on these two parts.
	 */
	public int code;
	public String name= "";
	public String alias = "";
	public short category;


	
	public int open;
	/**
	 * Prices are scaled integers, and formatPrice picks the scale from the code. For an ordinary
	 * code, 12345 is shown as 12.35.
	 */
	public int price;
	public int prevClose;
	public int high;
	public int low;
	
	public long sequenceNo;
	/**
	 * Clock time as HHMMSS, for example 100530. The volume ratio (id 40) rounds a partial minute
	 * up and clamps the result into the trading windows.
	 */
	public int time;
	public int limitUp;
	public int limitDown;
	
	public long fiveDayNetBuy;
	public long settlementPrice;
	public long prevSettlement;
	public long holdingVolume;
	public long dayBuyVolume;
	public long currentHolding;
	public long basisRate;
	
	/**
	 * A nonzero value is returned as is for id 46. Zero makes getFieldValue compute the amplitude
	 * from high, low and prevClose instead.
	 */
	public int amplitude;
	/**
	 * Reference price for the percent change of id 93.
	 */
	public int fiveDayBase;
	/**
	 * Reference price for the percent change of id 48.
	 */
	public int referencePrice;
	public int upSpeed;
	public int downSpeed;
	public int neutralSpeed;
	public long dayBuy;
	
	/**
	 * For market-four codes this replaces prevClose as the reference for ids 41 and 42.
	 */
	public long basis;
	public int ordersAtAsk;
	
	public byte tradeStatus;
	
	
	public int consecutiveBuy;
	public long basisPercent;
	public int totalMarketValue;
	public int averageCapitalBase;
	
	/**
	 * Exposed as ids 51..70 in reverse order: id 70 reads index 0 and id 51 reads index 19.
	 */
	public int[] dayValues = new int[20];
	public int largeOrderRatio;
	/**
	 * In this class the 50 entries are only written by reset, which zeroes them.
	 */
	public int[] slotValues = new int[50];
	
	public int tradeCount;
	
	public int sessionCounter;
	

	public int sessionFlag;
	public int sampleCount;
	public int sampleAveragePrice;
	/**
	 * Exposed as ids 71..90 in reverse order (id 90 reads index 0). Indices 5..9 and 10..14 are
	 * the two five-entry groups summed for ids -7 and -6. reset refills all 20 entries with new
	 * objects.
	 */
	public XInt32[] slotRecords = new XInt32[20];
	
	public int tenDayIncrease;
	public int twentyDayIncrease;
	
	/**
	 * When nonzero, this is returned directly for id -7 instead of the imbalance computed from the
	 * slot groups.
	 */
	public XInt32 bidVolume = new XInt32();
	public int staticPeRatio;
	public int earningsPerShare;
	public XInt32 floatMarketValue = new XInt32();
	public XInt32 peRatio = new XInt32();
	public int holdingRatio;
	public int sharesCount;
	public XInt32 openAmount = new XInt32();
	public int bigOrderCount;
	public XInt32 turnoverAmount = new XInt32();
	public XInt32 bidTotal = new XInt32();
	public XInt32 askTotal = new XInt32();
	
	
	/**
	 * Divisor for the turnover ids 91 and 92. A null or non-positive value makes both return 0.
	 */
	public XInt32 floatShares = new XInt32();
	public byte bidState;
	public byte askState;
	public byte dealState;
	
	public HistoryRecord[] historyRecords;

	public long lastTimestamp = 0L;
	public boolean dirty = false;
	public boolean paused;
	public boolean ready;
	public boolean visible = true;
	public String remark = "";
	
 
	
	public int unitSize = 10;
	public XInt32 totalVolume = new XInt32();
	public XInt32 totalAmount = new XInt32();
	
	public XInt32 innerVolume = new XInt32();
	public XInt32 currentHand = new XInt32();
	/**
	 * Baseline for the volume ratio (id 40). Zero or null skips the calculation and yields 0.
	 */
	public XInt32 averageVolume = new XInt32();
	/**
	 * Added to totalVolume before dividing for id 92.
	 */
	public XInt32 extraVolume = new XInt32();
	public XInt32 realFlow = new XInt32();
	
	
	public String noneLabel = "无";
	
	/**
	 * A nonzero cachedAvgTime short-circuits id 40, cachedTurnover does the same for id 91, and
	 * cachedTurnover5 for id 92. reset clears only the first two.
	 */
	public int cachedAvgTime;
	public int cachedTurnover;
	public int cachedTurnover5;
	
	  public StockQuote(){
		  }
	  
	  
		  public StockQuote(int code, String name) {
			    this.code = code;
			    this.name = name;
		  }
		  
		    /**
		     * Static, so one value applies to every quote. It is 1, 2 or anything else, and it
		     * selects the trading-day length and the windows used for market 3 and 5 codes.
		     */
		    public static int marketType = 2; 
			
			public String abbreviation;
			 
 
			public static boolean isIndexCode(int code)
			{
			  // True for 1..8999, for 800000..899999 and for 1390000..1399999. Zero and negative
			  // codes fail the first test.
			  return ((code > 0) && (code < 9000)) || (code / 100000 == 8) || (code / 10000 == 139);
			}
			 
 
			public static boolean isMarketFour(long code)
			{
			  // True exactly for codes 4000000..4999999.
			  return code / 1000000L == 4L;
			}
			 
 
			public static String formatValue(int value, int code)
			{
			  // Delegates unchanged, so both methods always produce the same text.
			  return formatPrice(value, code);
			}
			 
 
			public static String formatPrice(int v, int code)
			{
			  // High-precision codes show three decimals from a thousandths value. For example,
			  // -1234 gives "-1." followed by the fraction from 234.
			  if (isHighPrecision(code))
			  {
			    if (v >= 0) {
			      return String.valueOf(v / 1000) +"." + AppConfig.padLeftZeros(v % 1000, 3);
			    }
			      return "-" + String.valueOf(-v / 1000) + "." + AppConfig.padLeftZeros(-v % 1000, 3);
			  }
			  
			  // Market-four codes show one decimal: 12345 splits into 1234 and fraction 5.
			  if (isMarketFour(code))
			  {
			    if (v >= 0) {
			      return String.valueOf(v / 10) + "."+ AppConfig.padLeftZeros(v % 10, 1);
			    }
			      return "-" + String.valueOf(-v / 10) + "." + AppConfig.padLeftZeros(-v % 10, 1);
			  }
			  
			  // Other codes hold thousandths but show two decimals. Adding 5 before dropping the
			  // last digit rounds half up: 12345 becomes 12350, giving 12 and fraction 35. A
			  // negative value is rounded on its magnitude and then prefixed with a minus sign.
			  if (v >= 0)
			  {
			    v += 5;
			    return String.valueOf(v / 1000) + "." + AppConfig.padLeftZeros(v % 1000 / 10, 2);
			  }
			  
			    v = -v + 5;
			   return "-" + String.valueOf(v / 1000) + "." +AppConfig.padLeftZeros(v % 1000 / 10, 2);
			}
			 
 
			public static String formatRounded(long value, int code)
			{
			  // Index, index-market, small and market-four codes pass through unchanged. Other
			  // codes are divided by 100 with half-up rounding for non-negative values, so 1249
			  // gives 12 and 1250 gives 13.
			  if ((isIndexCode(code)) || (isIndexMarket(code)) || (isSmallCode(code)) || (isMarketFour(code))) {
			    return String.valueOf(value);
			  }
				  return String.valueOf((50L + value) / 100L);
			}
			 
 
			// Display label of a quote field id
			public static String getFieldLabel(short fieldId)
			{
			  String label;
			  // Ids missing from the switch fall to the default and get an empty string, including
			  // some ids that getFieldValue answers, such as 15, 28 and 201. A few pairs share one
			  // string: -104 and -102, -103 and 26, 993 and 1010.
			  switch (fieldId)
			  {
			  case -105:
			    label = "\u8d44\u91d1\u51c0\u6d41";
			    break;
			  case -104:
			    label = "\u8d44\u91d1\u535a\u5f08";
			    break;
			  case -103:
			    label = "\u5927\u5355\u6bd4\u7387";
			    break;
			  case -102:
			    label = "\u8d44\u91d1\u535a\u5f08";
			    break;
			  case -101:
			    label = "\u8d44\u91d1\u6d41\u53d8";
			    break;
			  case -100:
			    label = "\u6570\u503c";
			    break;
			  case -93:
			    label = "5\u65e5\u8dcc\u5e45";
			    break;
			  case -42:
			    label = "\u8dcc\u5e45";
			    break;
			  case -11:
			    label = "\u6027\u8d28";
			    break;
			  case -10:
			    label = "\u5e73";
			    break;
			  case -9:
			    label = "\u5f00";
			    break;
			  case -8:
			    label = "\u6bcf\u7b14\u6210\u4ea4";
			    break;
			  case -7:
			    label = "\u59d4\u6bd4";
			    break;
			  case -6:
			    label = "\u59d4\u5dee";
			    break;
			  case -5:
			    label = "\u5916\u76d8";
			    break;
			  case -2:
			    label = "\u4ee3\u7801";
			    break;
			  case -1:
			    label = "\u540d\u79f0";
			    break;
			  case 0:
			    label = "\u6628\u6536";
			    break;
			  case 1:
			    label = "\u5f00\u76d8";
			    break;
			  case 2:
			    label = "\u73b0\u4ef7";
			    break;
			  case 3:
			    label = "\u6700\u9ad8";
			    break;
			  case 4:
			    label = "\u6700\u4f4e";
			    break;
			  case 5:
			    label = "\u603b\u624b";
			    break;
			  case 6:
			    label = "\u603b\u989d";
			    break;
			  case 7:
			    label = "\u6210\u4ea4\u7b14\u6570";
			    break;
			  case 12:
			    label = "\u73b0\u589e\u4ed3";
			    break;
			  case 13:
			    label = "\u65e5\u589e\u4ed3";
			    break;
			  case 14:
			    label = "\u6301\u4ed3\u91cf";
			    break;
			  case 16:
			    label = "\u7ed3\u7b97\u4ef7";
			    break;
			  case 17:
			    label = "\u524d\u7ed3\u7b97";
			    break;
			  case 18:
			    label = "\u57fa\u5dee";
			    break;
			  case 19:
			    label = "\u57fa\u5dee%";
			    break;
			  case 20:
			    label = "\u5f53\u65e5\u4e70\u5165";
			    break;
			  case 21:
			    label = "5\u65e5\u51c0\u4e70";
			    break;
			  case 22:
			    label = "\u8fde\u7eed\u4e70\u5165";
			    break;
			  case 23:
			    label = "5\u65e5\u589e\u4ed3";
			    break;
			  case 24:
			    label = "10\u65e5\u589e\u4ed3";
			    break;
			  case 25:
			    label = "20\u65e5\u589e\u4ed3";
			    break;
			  case 26:
			    label = "\u5927\u5355\u6bd4\u7387";
			    break;
			  case 27:
			    label = "\u73b0\u624b";
			    break;
			  case 39:
			    label = "\u5747\u4ef7";
			    break;
			  case 40:
			    label = "\u91cf\u6bd4";
			    break;
			  case 41:
			    label = "\u6da8\u8dcc";
			    break;
			  case 42:
			    label = "\u6da8\u5e45";
			    break;
			  case 46:
			    label = "\u9707\u5e45";
			    break;
			  case 48:
			    label = "\u6da8\u901f";
			    break;
			  case 49:
			    label = " \u6da8\u505c";
			    break;
			  case 50:
			    label = " \u8dcc\u505c";
			    break;
			  case 51:
			    label = "\u5356\u5341";
			    break;
			  case 52:
			    label = "\u5356\u4e5d";
			    break;
			  case 53:
			    label = "\u5356\u516b";
			    break;
			  case 54:
			    label = "\u5356\u4e03";
			    break;
			  case 55:
			    label = "\u5356\u516d";
			    break;
			  case 56:
			    label = "\u5356\u4e94";
			    break;
			  case 57:
			    label = "\u5356\u56db";
			    break;
			  case 58:
			    label = "\u5356\u4e09";
			    break;
			  case 59:
			    label = "\u5356\u4e8c";
			    break;
			  case 60:
			    label = "\u5356\u4e00";
			    break;
			  case 61:
			    label = "\u4e70\u4e00";
			    break;
			  case 62:
			    label = "\u4e70\u4e8c";
			    break;
			  case 63:
			    label = "\u4e70\u4e09";
			    break;
			  case 64:
			    label = "\u4e70\u56db";
			    break;
			  case 65:
			    label = "\u4e70\u4e94";
			    break;
			  case 66:
			    label = "\u4e70\u516d";
			    break;
			  case 67:
			    label = "\u4e70\u4e03";
			    break;
			  case 68:
			    label = "\u4e70\u516b";
			    break;
			  case 69:
			    label = "\u4e70\u4e5d";
			    break;
			  case 70:
			    label = "\u4e70\u5341";
			    break;
			  case 71:
			    label = "\u5356\u91cf\u5341";
			    break;
			  case 72:
			    label = "\u5356\u91cf\u4e5d";
			    break;
			  case 73:
			    label = "\u5356\u91cf\u516b";
			    break;
			  case 74:
			    label = "\u5356\u91cf\u4e03";
			    break;
			  case 75:
			    label = "\u5356\u91cf\u516d";
			    break;
			  case 76:
			    label = "\u5356\u91cf\u4e94";
			    break;
			  case 77:
			    label = "\u5356\u91cf\u56db";
			    break;
			  case 78:
			    label = "\u5356\u91cf\u4e09";
			    break;
			  case 79:
			    label = "\u5356\u91cf\u4e8c";
			    break;
			  case 80:
			    label = "\u5356\u91cf\u4e00";
			    break;
			  case 81:
			    label = "\u4e70\u91cf\u4e00";
			    break;
			  case 82:
			    label = "\u4e70\u91cf\u4e8c";
			    break;
			  case 83:
			    label = "\u4e70\u91cf\u4e09";
			    break;
			  case 84:
			    label = "\u4e70\u91cf\u56db";
			    break;
			  case 85:
			    label = "\u4e70\u91cf\u4e94";
			    break;
			  case 86:
			    label = "\u4e70\u91cf\u516d";
			    break;
			  case 87:
			    label = "\u4e70\u91cf\u4e03";
			    break;
			  case 88:
			    label = "\u4e70\u91cf\u516b";
			    break;
			  case 89:
			    label = "\u4e70\u91cf\u4e5d";
			    break;
			  case 90:
			    label = "\u4e70\u91cf\u5341";
			    break;
			  case 91:
			    label = "\u6362\u624b";
			    break;
			  case 92:
			    label = "5\u65e5\u6362";
			    break;
			  case 93:
			    label = "5\u65e5\u6da8\u5e45";
			    break;
			  case 94:
			    label = "\u6309\u76d8";
			    break;
			  case 97:
			    label = "\u4e0a\u6da8";
			    break;
			  case 98:
			    label = "\u5e73\u76d8";
			    break;
			  case 99:
			    label = "\u4e0b\u8dcc";
			    break;
			  case 990:
			    label = "\u6837\u672c\u6570\u91cf";
			    break;
			  case 991:
			    label = "\u6837\u672c\u5747\u4ef7";
			    break;
			  case 992:
			    label = "\u5e73\u5747\u80a1\u672c";
			    break;
			  case 993:
			    label = "\u603b\u5e02\u503c";
			    break;
			  case 994:
			    label = "\u5360\u6bd4%";
			    break;
			  case 995:
			    label = "\u9759\u6001\u5e02\u76c8\u7387";
			    break;
			  case 1000:
			    label = "\u65e5\u671f";
			    break;
			  case 1001:
			    label = "\u6bcf\u80a1\u6536\u76ca";
			    break;
			  case 1002:
			    label = "\u6bcf\u80a1\u51c0\u8d44\u4ea7";
			    break;
			  case 1003:
			    label = "\u51c0\u8d44\u4ea7\u6536\u76ca\u7387";
			    break;
			  case 1004:
			    label = "\u5e02\u76c8\u7387";
			    break;
			  case 1005:
			    label = "\u5e02\u51c0\u7387";
			    break;
			  case 1006:
			    label = "\u603b\u80a1\u672c";
			    break;
			  case 1007:
			    label = "\u5b9e\u9645\u6d41\u901a";
			    break;
			  case 1008:
			    label = "\u9650\u552e\u6d41\u901a";
			    break;
			  case 1009:
			    label = "\u6d41\u901a\u5e02\u503c";
			    break;
			  case 1010:
			    label = "\u603b\u5e02\u503c";
			    break;
			  case 1011:
			    label = "\u80a1\u4e1c\u6237\u6570";
			    break;
			  case 1012:
			    label = "\u6237\u5747\u6301\u80a1";
			    break;
			  case 1029:
			    label = "\u5185\u76d8";
			    break;
			  default:
			    label = "";
			    break;
			  }
			  return label;
			}
			 
 
			public static boolean isIndexMarket(int code)
			{
			  // True for 580000..589999 and for 1030000..1039999.
			  return (code / 10000 == 58) || (code / 10000 == 103);
			}
			 
 
			public static boolean isFutureMarket(long code)
			{
			  // True when the market part is 3 or 5, that is 3000000..3999999 or 5000000..5999999.
			  return (code / 1000000L == 3L) || (code / 1000000L == 5L);
			}
			 
	 
 
			public static String formatWan(int value, int code)
			{
			  // High-precision codes show three decimals, the same as formatPrice.
			  if (isHighPrecision(code))
			  {
			    if (value >= 0) {
			      return String.valueOf(value / 1000) + "."+ AppConfig.padLeftZeros(value % 1000, 3);
			    }
			      return "-" + String.valueOf(-value / 1000) + "."+ AppConfig.padLeftZeros(-value % 1000, 3);
			  }
			  
			  // Other codes are read as ten-thousandths with four decimals: 123456 gives 12 and
			  // fraction 3456, and the sign is handled on the magnitude.
			  if (value >= 0) {
			    return String.valueOf(value / 10000) + "."+ AppConfig.padLeftZeros(value % 10000, 4);
			  }
				  return "-" + String.valueOf(-value / 10000) + "."+ AppConfig.padLeftZeros(-value % 10000, 4);
			}
			 
 
			public static boolean isSmallCapCode(int code)
			{
			  int prefix = code / 1000;
			  return (prefix >= 2001) && (prefix <= 2003);
			}
			 
 
			public static String formatThousandths(int value, int code)
			{
			  // Both branches render thousandths with three decimals, so 1500 gives 1 and fraction
			  // 500 whatever the code.
			  if (isHighPrecision(code))
			  {
			    if (value >= 0) {
			      return String.valueOf(value / 1000) + "."+ AppConfig.padLeftZeros(value % 1000, 3);
			    }
			      return "-" + String.valueOf(-value / 1000) + "."+ AppConfig.padLeftZeros(-value % 1000, 3);
			  }
			  
			  if (value >= 0) {
			    return String.valueOf(value / 1000) + "."+ AppConfig.padLeftZeros(value % 1000, 3);
			  }
				  return "-" + String.valueOf(-value / 1000) + "."+ AppConfig.padLeftZeros(-value % 1000, 3);
			}
			 
 
			/**
			 * Instance form of isSmallCapCode applied to this.code, which matches codes
			 * 2001000..2003999.
			 */
			public final boolean isSmallCapStock()
			{
			  int prefix = code / 1000;
			  return (prefix >= 2001) && (prefix <= 2003);
			}
			 
 
			public final boolean isFutureStock()
			{
			  // Instance form of isFutureMarket: true for market parts 3 and 5.
			  return (code / 1000000 == 3) || (code / 1000000 == 5);
			}
			 
 
			public static int tradingMinutes()
			{
			  // Reads the shared static marketType. These day lengths equal the totalMinutes that
			  // id 40 uses for market 3 and 5 codes.
			  if (marketType == 1) {
			    return 300;
			  }
			  if (marketType == 2) {
			    return 330;
			  }
			  return 240;
			}
			 
 
			public static boolean isSmallCode(int code)
			{
			  // Index codes are excluded first. Below one million, any code under 300000
			  // qualifies, which includes negative codes. Above that, only 1100000..1139999
			  // qualifies, the same range isConvertibleBond accepts.
			  if (isIndexCode(code)) {
			    return false;
			  }
			  if (code < 1000000L) {
			    return code / 100000 < 3;
			  }
			  
			  int prefix = code / 10000;
			  return (prefix >= 110) && (prefix < 114);
			}
			 
 
			public static boolean isConvertibleBond(int code)
			{
			  return (code >= 1100000) && (code < 1140000);
			}
			 
 
			public final short getCategory()
			{
			  // Computed from code on every call. The stored category field is not read.
			  return classifyCode(this.code);
			}
			 
  
			// Security type derived from the market (millions part) and the number within the market
			public static short classifyCode(int code)
			{
			  int market = code / 1000000;
			  int numeric = code % 1000000;
			  
			  // Default 5 survives only for market-0 numbers 500000..599999 outside
			  // 580000..589999.
			  short category = 5;
			 
			  // Codes whose thousands part is 0 (that is -999..999), 1399 or 5500 are category 11
			  // before any market test.
			  if ((code / 1000 == 0) || (code / 1000 == 1399) || (code / 1000 == 5500))
			  {
			    category = 11;
			  }
			  else
			  {
			    if (market == 0)
			    {
			      // Market 0 uses the hundred-thousands digit. For example, 600000 becomes 1 and
			      // 900123 becomes 2, while digits 0, 1, 2, 4, 7 and 8 become 7.
			      int prefix = numeric / 100000;
			      if ((prefix == 3) || (prefix == 6)) {
			        category = 1;
			      } else if (prefix == 9) {
			        category = 2;
			      } else if (prefix == 5) {
			        if (numeric / 10000 == 58) {
			          category = 10;
			        }
			      } else {
			        category = 7;
			      }
			    }
			    else
			    {
			      if (market == 1)
			      {
			        // Market 1 returns directly on every branch except one. For example, 1002500
			        // has prefix 0 and lies in 2001..2999, so it is 9, while 1000123 is 3.
			        int prefix = numeric / 10000;
			        int subPrefix = numeric / 100000;
			        
			        if (prefix == 0) {
			          return (numeric >= 2001) && (numeric <= 2999) ? (short) 9 : (short) 3;
			        }
			        if (prefix == 20) {
			          return 4;
			        }
			        if (prefix == 30) {
			          return -14;
			        }
			    
			        if ((prefix >= 15) && (prefix <= 18)) 
			          return 6;
			        
			        if (prefix == 3){
			        	return 10;
					}
			        // Only numbers 400000..499999 fall through here, ending as 99 after the
			        // remaining checks, because those in 430000..439999 have already returned 10.
			        if (subPrefix != 4) {
			          return 8;
			        }
			      }
			      else if (market == 2)
			      {
			        // Market 2 maps numbers 1000..3999 to 14, 15 and 16. Everything else,
			        // including the 4000..4999 fall-through, ends as 99.
			        long subMarket = numeric / 1000;
			        if (subMarket == 1L) {
			          return 14;
			        }
			        if (subMarket == 2L) {
			          return 15;
			        }
			        if (subMarket == 3L) {
			          return 16;
			        }
			        if (subMarket != 4L) {
			          return 99;
			        }
			      }
			      else
			      {
			        // Markets 3, 4 and 5 map to 20, 19 and 21. Market 6, larger markets and
			        // negative codes outside -999..999 end as 99.
			        if (market == 3) {
			          return 20;
			        }
			       	if (market == 4){
			           return 19;
			        }
			       	if (market == 5){
			            return 21;
			        }
			       	if (market != 6){
			            return 99;
			        }
			      }
			      category = 99;
			    } 
			  }
			  return category;
			}
			 
 
		 
 
		 
 
 
		 

			// Value of a quote field by its field id (see getFieldLabel)
			public final long getFieldValue(short bitIndex)
			{
			  // Returned as 0 whenever a needed input is null or non-positive, or when the id is
			  // unknown.
			  long result = 0L;
			  
			  switch (bitIndex)
			  {
			  // Ids -11 and 12 both read currentHolding.
			  case -11: 
			  case 12: 
			    return currentHolding;
			  case -7: 
			  {
			    // A nonzero delivered bidVolume wins, so the slot groups are only consulted when
			    // it is zero or null.
			    long ratio = bidVolume != null ? bidVolume.toLong() : 0L;
			    if ((ratio != 0L) && (bidVolume != null)) {
			      return ratio;
			    }
			    // computed from the two five-level order groups when no value was delivered
			    long first = sumFirstGroup();
			    long second = sumSecondGroup();
			    long total = first + second;
			    // The result is in basis points and rounded half up. For example, with first = 300
			    // and second = 100 the total is 400, and 10000 × 200 / 400 gives 5000. Equal
			    // groups or an empty total fall back to 0.
			    if (total > 0L) {
			      if (first > second) {
			        return (long)(10000.0 * (first - second) / total + 0.5);
			      }
			      if (first < second) {
			        return -(long)(10000.0 * (second - first) / total + 0.5);
			      }
			    }
			    return ratio;
			  }
			  case -6: 
			    // Either group counts as 0 when any of its five entries is null.
			    return sumFirstGroup() - sumSecondGroup();
			  case -5: 
			  {
			    // Total volume minus innerVolume. A negative difference is clamped to 0.
			    long outer = (totalVolume != null) && (innerVolume != null) ? totalVolume.toLong() - innerVolume.toLong() : 0L;
			    if (outer >= 0L) {
			      return outer;
			    }
			    return result;
			  }
			  case -2: 
			    return code;
			  case 0: 
			    return prevClose;
			  case 1: 
			    return open;
			  case 2: 
			    return price;
			  case 3: 
			    return high;
			  case 4: 
			    return low;
			  case 5: 
			    if (totalVolume != null) {
			      result = totalVolume.toLong();
			    }
			    return result;
			  case 6: 
			    if (totalAmount != null) {
			      // Market-four amounts are scaled up by 1000 before being returned.
			      result = isFourMarket() ? totalAmount.toLong() * 1000L : totalAmount.toLong();
			    }
			    return result;
			  case 13: 
			    return dayBuyVolume;
			  case 14: 
			    return holdingVolume;
			  case 15: 
			    return settlementPrice;
			  case 16: 
			    return prevSettlement;
			  case 17: 
			    return basis;
			  case 18: 
			    return basisPercent;
			  case 19: 
			    return basisRate;
			  case 20: 
			    return dayBuy;
			  case 21: 
			    return fiveDayNetBuy;
			  case 22: 
			    return consecutiveBuy;
			  case 24: 
			    return tenDayIncrease;
			  case 25: 
			    return twentyDayIncrease;
			  case 26: 
			    return largeOrderRatio;
			  case 27: 
			    if (currentHand != null) {
			      result = currentHand.toLong();
			    }
			    return result;
			  case 28: 
			  case 1001: 
			    return earningsPerShare;
			  case 29: 
			  case 1009: 
			    if (floatMarketValue != null) {
			      result = floatMarketValue.toLong();
			    }
			    return result;
			  case 30: 
			  case 1004: 
			    if (peRatio != null) {
			      result = peRatio.toLong();
			    }
			    return result;
			  case 39: 
			  {
			    long vol = totalVolume != null ? totalVolume.toLong() : 0L;
			    // The average price is amount divided by volume. For example, 1000000 over 100
			    // gives 10000. Market-0 small codes divide by another 10, giving 1000, and
			    // market-four codes divide by volume × 30.
			    if (vol > 0L)
			    {
			      if ((code / 1000000 == 0) && (isSmallCode(code))) {
			        result = totalAmount.toLong() / vol / 10L;
			      } else if (isFourMarket()) {
			        result = totalAmount.toLong() / (vol * 30L);
			      } else {
			        result = totalAmount.toLong() / vol;
			      }
			    }
			    return result;
			  }
			  case 40: 
			  {
			    if (cachedAvgTime != 0) {
			      return cachedAvgTime;
			    }
			    // volume ratio: volume per elapsed trading minute against the average volume
			    long volume = averageVolume != null ? averageVolume.toLong() : 0L;
			    if (volume > 0L)
			    {
			      // The market part of the code. Markets other than 3 and 5 use fixed clock
			      // windows whatever marketType is, while markets 3 and 5 follow marketType.
			      short subCode = (short)(code / 1000000);
			      int time = this.time;
			      short timeValue;
			      if ((subCode != 3) && (subCode != 5))
			      {
			        // Any time inside the 11:30–13:00 break is treated as 11:30:00.
			        if ((time > 113000) && (time < 130000)) {
			          time = 113000;
			        }
			        int hour = time / 10000;
			        int minutes = (time / 100) % 100;
			        // A nonzero seconds part rounds up to the next minute: 100530 becomes 1006,
			        // and 105930 becomes 1100.
			        if (time % 100 != 0)
			        {
			          if (minutes == 59)
			          {
			            hour++;
			            minutes = 0;
			          }
			          else
			          {
			            minutes++;
			          }	  
			        }
			        timeValue = (short)(minutes + hour * 100);
			        // Market 4 clamps to 916..1130 and 1301..1515, and the other markets to
			        // 931..1130 and 1301..1500. A time such as 113030 rounds to 1131 and then
			        // lands on 1301.
			        if (subCode == 4)
			        {
			          if (timeValue < 916) {
			            timeValue = 916;
			          } else if (timeValue > 1130)
			          {
			            if (timeValue < 1301) {
			              timeValue = 1301;
			            } else if (timeValue > 1515) {
			              timeValue = 1515;
			            }
			          }
			        } else if (timeValue < 931) {
			          timeValue = 931;
			        } else if (timeValue > 1130)
			        {
			          if (timeValue < 1301) {
			            timeValue = 1301;
			          } else if (timeValue > 1500) {
			            timeValue = 1500;
			          }
			        }
			      }
			      else if (marketType == 2)
			      {
			        // With marketType 2, the break is 12:00–13:00 and the clamp windows are
			        // 931..1200 and 1301..1600.
			        if ((time > 120000) && (time < 130000)) {
			          time = 120000;
			        }
			        int hour = time / 10000;
			        int minutes = (time / 100) % 100;
			        if (time % 100 != 0)
			        {
			          if (minutes == 59)
			          {
			            hour++;
			            minutes = 0;
			          }
			          else
			          {
			            minutes++;
			          }
			        }
			        timeValue = (short)(minutes + hour * 100);
			        if (timeValue < 931) {
			          timeValue = 931;
			        } else if (timeValue > 1200)
			        {
			          if (timeValue < 1301) {
			            timeValue = 1301;
			          } else if (timeValue > 1600) {
			            timeValue = 1600;
			          }
			        }
			      }
			      else if (marketType == 1)
			      {
			        // With marketType 1, the break is 12:00–13:30 and the clamp windows are
			        // 931..1200 and 1331..1600.
			        if ((time > 120000) && (time < 133000)) {
			          time = 120000;
			        }
			        int hour = time / 10000;
			        int minutes = (time / 100) % 100;
			        if (time % 100 != 0)
			        {
			          if (minutes == 59)
			          {
			            hour++;
			            minutes = 0;
			          }
			          else
			          {
			            minutes++;
			          }
			        }
			        timeValue = (short)(minutes + hour * 100);
			        if (timeValue < 931) {
			          timeValue = 931;
			        } else if (timeValue > 1200)
			        {
			          if (timeValue < 1331) {
			            timeValue = 1331;
			          } else if (timeValue > 1600) {
			            timeValue = 1600;
			          }
			        }
			      }
			      else
			      {
			        // With any other marketType, the break is 12:30–14:30 and the clamp windows
			        // are 1001..1230 and 1431..1600.
			        if ((time > 123000) && (time < 143000)) {
			          time = 123000;
			        }
			        int hour = time / 10000;
			        int minutes = (time / 100) % 100;
			        if (time % 100 != 0)
			        {
			          if (minutes == 59)
			          {
			            hour++;
			            minutes = 0;
			          }
			          else
			          {
			            minutes++;
			          }
			        }
			        timeValue = (short)(minutes + hour * 100);
			        if (timeValue < 1001) {
			          timeValue = 1001;
			        } else if (timeValue > 1230)
			        {
			          if (timeValue < 1431) {
			            timeValue = 1431;
			          } else if (timeValue > 1600) {
			            timeValue = 1600;
			          }
			        }
			      }
			     
			      // index of the current minute within the trading day
			      int elapsed;
			      if ((subCode != 3) && (subCode != 5))
			      {
			        if (subCode == 4)
			        {
			          if (timeValue <= 916) {
			            elapsed = 0;
			          } else if (timeValue <= 1130) {
			            // Market 4 maps 916 to 0 and 1130 to 134, and the afternoon continues with
			            // 1301 at 135 up to 1515 at 269, for 270 minutes in all.
			            elapsed = timeValue % 100 - 15 + (timeValue / 100 - 9) * 60 - 1;
			          } else if (timeValue < 1301) {
			            elapsed = 134;
			          } else if (timeValue <= 1515) {
			            elapsed = timeValue % 100 + (timeValue / 100 - 13) * 60 + 134;
			          } else {
			            elapsed = 269;
			          }
			        }
			        else if (timeValue < 931) {
			          elapsed = 0;
			        } else if (timeValue <= 1130) {
			          // Trace for 1006: 6 - 30 + 60 - 1 = 35. 1130 gives 119, so the afternoon
			          // starts at 1301 with 120 and ends at 1500 with 239, covering 240 minutes.
			          elapsed = timeValue % 100 - 30 + (timeValue / 100 - 9) * 60 - 1;
			        } else if (timeValue < 1301) {
			          elapsed = 119;
			        } else if (timeValue <= 1500) {
			          elapsed = timeValue % 100 + (timeValue / 100 - 13) * 60 + 119;
			        } else {
			          elapsed = 239;
			        }
			      }
			      else if (marketType == 2)
			      {
			        if (timeValue < 931) {
			          elapsed = 0;
			        } else if (timeValue <= 1200) {
			          // Here 1200 gives 149, 1301 gives 150 and 1600 gives 329, covering 330
			          // minutes.
			          elapsed = timeValue % 100 - 30 + (timeValue / 100 - 9) * 60 - 1;
			        } else if (timeValue < 1301) {
			          elapsed = 149;
			        } else if (timeValue <= 1600) {
			          elapsed = timeValue % 100 + (timeValue / 100 - 13) * 60 + 149;
			        } else {
			          elapsed = 329;
			        }
			      }
			      else if (marketType == 1)
			      {
			        if (timeValue < 931) {
			          elapsed = 0;
			        } else if (timeValue <= 1200) {
			          // Here 1200 gives 149, 1331 gives 31 + 119 = 150 and 1600 gives 299,
			          // covering 300 minutes.
			          elapsed = timeValue % 100 - 30 + (timeValue / 100 - 9) * 60 - 1;
			        } else if (timeValue < 1331) {
			          elapsed = 149;
			        } else if (timeValue <= 1600) {
			          elapsed = timeValue % 100 + (timeValue / 100 - 13) * 60 + 119;
			        } else {
			          elapsed = 299;
			        }
			      }
			      else if (timeValue < 1001) {
			        elapsed = 0;
			      } else if (timeValue <= 1230) {
			        // Here 1001 gives 0, 1230 gives 149, 1431 gives 150 and 1600 gives 239,
			        // covering 240 minutes.
			        elapsed = timeValue % 100 + (timeValue / 100 - 10) * 60 - 1;
			      } else if (timeValue < 1431) {
			        elapsed = 149;
			      } else if (timeValue <= 1600) {
			        elapsed = timeValue % 100 + (timeValue / 100 - 14) * 60 + 119;
			      } else {
			        elapsed = 239;
			      }
			      
			      // Market 4 uses a 270-minute day and the other non-future markets use 240.
			      // Markets 3 and 5 use the same lengths tradingMinutes returns for marketType.
			      int totalMinutes = (subCode != 3) && (subCode != 5) ? subCode == 4 ? 270 : 240 : marketType == 2 ? 330 : marketType == 1 ? 300 : 240;
			      // Compares volume per elapsed minute with volume per whole-day minute, scaled by
			      // 100, using integer divisions in this order. At 10:05:30 the elapsed index is
			      // 35. With totalVolume 3600 and averageVolume 24000 the result is 100 × 3600 ×
			      // 240 / 36 / 24000 = 100, meaning a ratio of 1.00.
			      result = ((long)(100L * totalVolume.toLong() * totalMinutes / (elapsed + 1) / volume + 0.5));
			    }
			    return result;
			  }
			  case 41: 
			    // For market-four codes the change is measured from basis instead of prevClose.
			    // Both values must be positive, or the result is 0.
			    if (isFourMarket()) {
			      if ((price > 0) && (basis > 0L)) {
			        result = price - basis;
			      }
			      return result;
			    }
			    if ((price > 0) && (prevClose > 0)) {
			      result = price - prevClose;
			    }
			    return result;
			  case 42: 
			  case 93: 
			  {
				  // Id 42 measures from prevClose, or from basis for market-four codes, and id 93
				  // measures from fiveDayBase.
				  int ref;
					if (bitIndex == ((short)42)) {
			        if (isFourMarket()) {
			          ref = (int)basis;
			        } else {
			          ref = prevClose;
			        }
			      } else {
			        ref = fiveDayBase;
			      }
					
			     // The result is in hundredths of a percent, rounded half away from zero. For
			     // example, price 1050 against 1000 gives 100000 × 50 / 1000 = 5000, then (5000 +
			     // 5) / 10 = 500. Price 950 gives -500.
			     if ((price > 0) && (ref > 0)) {
			       if (price > ref) {
				    return (100000L * ((long)price - ref) / ref + 5L) / 10L;
			       }
			       if (price < ref) {
			         return (100000L * ((long)price - ref) / ref - 5L) / 10L;
			       }
			     }
			     return result;
			  }
			  case 46: 
			    // When amplitude is not supplied, it is the high-low range over prevClose in the
			    // same hundredths-of-a-percent scale as id 42.
			    if (amplitude != 0) {
			      return amplitude;
			    }
			    if ((prevClose > 0) && (high > 0) && (low > 0)) {
			      if (high > low) {
			        return (100000L * ((long)high - low) / prevClose + 5L) / 10L;
			      }
			      if (high < low) {
			        return (100000L * ((long)high - low) / prevClose - 5L) / 10L;
			      }
			    }
			    return result;
			  case 48: 
			    // Percent move from referencePrice, in the same rounding and scale as id 42.
			    if ((price > 0) && (referencePrice > 0)) {
			      if (price > referencePrice) {
			        return (100000L * ((long)price - referencePrice) / referencePrice + 5L) / 10L;
			      }
			      if (price < referencePrice) {
			        return (100000L * ((long)price - referencePrice) / referencePrice - 5L) / 10L;
			      }
			    }
			    return result;
			  case 49: 
			    return limitUp;
			  case 50: 
			    return limitDown;
			  case 91: 
			  {
			    // Turnover is volume over floatShares in basis points, rounded half up. For
			    // example, volume 1 over 3 shares gives 3333.
			    if (cachedTurnover != 0) {
			      return cachedTurnover;
			    }
			    long shares = floatShares != null ? floatShares.toLong() : 0L;
			    if (shares > 0L) {
			      result = ((long)(10000.0 * totalVolume.toLong() / shares + 0.5));
			    }
			    return result;
			  }
			  case 92: 
			  {
			    if (cachedTurnover5 != 0) {
			      return cachedTurnover5;
			    }
			    // Same as id 91, but extraVolume is added to totalVolume first.
			    long shares5 = floatShares != null ? floatShares.toLong() : 0L;
			    if (shares5 > 0L) {
			      result = ((long)(10000.0 * (totalVolume.toLong() + extraVolume.toLong()) / shares5 + 0.5));
			    }
			    return result;
			  }
			  case 94: 
			    return ordersAtAsk;
			  case 97: 
			    return upSpeed;
			  case 98: 
			    return downSpeed;
			  case 99: 
			    return neutralSpeed;
			  case 201: 
			    return sharesCount;
			  case 202: 
			    if (openAmount != null) {
			      result = openAmount.toLong();
			    }
			    return result;
			  case 203: 
			    return bigOrderCount;
			  case 204: 
			    if (turnoverAmount != null) {
			      result = turnoverAmount.toLong();
			    }
			    return result;
			  case 990: 
			    return sampleCount;
			  case 991: 
			    return sampleAveragePrice;
			  case 992: 
			    return averageCapitalBase;
			  case 993: 
			    return totalMarketValue;
			  case 994: 
			    return holdingRatio;
			  case 995: 
			    return staticPeRatio;
			  case 1007: 
			    if (peRatio != null) {
			      result = realFlow.toLong();
			    }
			    return result;
			  case 1029: 
			    // Returns innerVolume, or 0 when it is null.
			    if (innerVolume != null) {
			      result = innerVolume.toLong();
			    }
			    return result;
			  default:
			    // Ids 51..70 read dayValues and ids 71..90 read slotRecords, both reversed. An id
			    // 71..90 whose entry is null returns 0, and any other unlisted id returns 0.
			    if ((bitIndex >= 51) && (bitIndex <= 70)) {
			      return dayValues[(70 - bitIndex)];
			    }
			    if ((bitIndex >= 71) && (bitIndex <= 90) && (slotRecords[(90 - bitIndex)] != null)) {
			      result = slotRecords[(90 - bitIndex)].toLong();
			    }
			    return result;
			  }
			}

private static int[] fieldIds = { 1, 
					1399001, 1399106, 1399101, 2, 1399002, 
					1399107, 3, 1399003, 1399108, 1399300, 10, 16, 1399004, 
					11, 1399305 };
				
			  /**
			   * Sums slotRecords 5..9, which getFieldValue exposes as ids 85 down to 81. If any of
			   * the five entries is null, the whole group is 0 rather than a partial sum.
			   */
			  private long sumFirstGroup()
			  {
			    if ((this.slotRecords[9] != null) && (this.slotRecords[8] != null) && (this.slotRecords[7] != null) && (this.slotRecords[6] != null) && (this.slotRecords[5] != null))
			    {
			      long total = this.slotRecords[9].toLong() + this.slotRecords[8].toLong() + this.slotRecords[7].toLong() + this.slotRecords[6].toLong() + this.slotRecords[5].toLong();
			      return total;
			    }
			    return 0L;
			  }
			  
			  /**
			   * Sums slotRecords 10..14, which are ids 80 down to 76, with the same all-or-nothing
			   * null rule as sumFirstGroup.
			   */
			  private long sumSecondGroup()
			  {
			    if ((this.slotRecords[10] != null) && (this.slotRecords[11] != null) && (this.slotRecords[12] != null) && (this.slotRecords[13] != null) && (this.slotRecords[14] != null))
			    {
			      long total = this.slotRecords[10].toLong() + this.slotRecords[11].toLong() + this.slotRecords[12].toLong() + this.slotRecords[13].toLong() + this.slotRecords[14].toLong();
			      return total;
			    }
			    return 0L;
			  }
			  


 
			  /**
			   * Matches 500000..599999, 900000..999999, 1150000..1189999 and 1030000..1039999.
			   * formatPrice, formatWan and formatThousandths use it to switch to three decimals.
			   */
			  private static boolean isHighPrecision(int code)
			  {
			    return (code / 100000 == 9) || (code / 100000 == 5) || ((code / 10000 >= 115) && (code / 10000 <= 118)) || (code / 10000 == 103);
			  }

 
			  /**
			   * Instance form of isMarketFour. It changes how ids 6, 39, 41 and 42 are computed.
			   */
			  public final boolean isFourMarket()
			  {
			    return code / 1000000 == 4;
			  }

 

			  /**
			   * Clears intraday prices, volumes, speeds, states and counters, zeroes all 50
			   * slotValues and 20 dayValues, and gives slotRecords 20 fresh objects. After a
			   * reset, neither group sum hits its null case. Identity and reference data keep
			   * their values, including code, name, limits, floatShares, averageVolume,
			   * extraVolume and cachedTurnover5.
			   */
			  public final void reset()
			  {
			    time = 0;
			  
			    for (int index = 0; index < 50; index++) {
			      slotValues[index] = 0;
			    }
			    prevClose = 0;
			    open = 0;
			    high = 0;
			    low = 0;
			    price = 0;
			    cachedAvgTime = 0;
			    cachedTurnover = 0;
			    amplitude = 0;
			    
			    // These XInt32 fields are zeroed in place through setBits instead of being
			    // replaced.
			    totalVolume.setBits(0);
			    totalAmount.setBits(0);
			    innerVolume.setBits(0);
			    currentHand.setBits(0);
			    tradeStatus = 0;
			    upSpeed = 0;
			    downSpeed = 0;
			    neutralSpeed = 0;
			    bidState = 0;
			    askState = 0;
			    dealState = 0;
			    
			    for (int i = 0; i < 20; i++)
			    {
			      dayValues[i] = 0;
			      // The old entries are replaced rather than zeroed, so every slot is non-null
			      // after a reset.
			      slotRecords[i] = new XInt32();
			    }
			    
			    sessionFlag = 0;
			    sessionCounter = 0;
			    sequenceNo = 0L;
			    bigOrderCount = 0;
			    turnoverAmount.setBits(0);
			    sharesCount = 0;
			    openAmount.setBits(0);
			  }

			 
		 

 

			   /**
			    * Only sets dirty. Nothing in this class clears the flag.
			    */
			   public final void markDirty()
			  {
			    dirty = true;
			  }
}
