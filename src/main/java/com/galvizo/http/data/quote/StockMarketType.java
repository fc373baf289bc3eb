/*
 * Maps an integer instrument code to a short market-type number by splitting off the digits above
 * the sixth and switching on prefixes of the rest; isFundType and isBondType test type numbers.
 */
package com.galvizo.http.data.quote;

/**
 *         市场类型
 */
public final class StockMarketType {

	private static String[] marketNames = {

	"沪深Ａ股", "上证Ａ股", "上证Ｂ股", "深证Ａ股", "深证Ｂ股", "上证基金", "深证基金", "上证债券", "深证债券", "中小板",
			"权证", "指数", "自选股", "最近浏览", "概念板块", "行业板块", "地区板块", "开放基金", "板块资金", "股指期货", "香港H股",
			"香港主板", "重点指数" };

	/**
	 * 通过代码判断市场类型
	 * 
	 * @param CODE0
	 * @return
	 */
	public static short getMarketType(int CODE0) {
		int curtype = 0, stock, g_m_CodeHead, g_m_Code;
		g_m_CodeHead = CODE0 / 1000000;
		g_m_Code = CODE0 % 1000000;
		// Codes under 1000, 1399000 to 1399999 and 5500000 to 5500999 become 11 before the prefix
		// switch.
		if (CODE0 / 1000 == 0)// 沪深板块
		{
			curtype = 11;
		} else if (CODE0 / 1000 == 1399)// 深市板块指数
		{
			curtype = 11;
		} else if (CODE0 / 1000 == 5500)// 沪市板块指数
		{
			curtype = 11;
		} else {
			switch (g_m_CodeHead) {
			case 0: // 沪市
				// 600519 gives 1, 900001 gives 2, 580001 gives 10, 510050 gives 5, and other
				// lower-six values give 7.
				switch (g_m_Code / 100000) // 确定沪深A股
				{
				case 3: // 深证Ａ股、中小板
				case 6: // 上证Ａ股
					stock = 1;
					break;
				case 9: // 上证Ｂ股
					stock = 2;
					break;
				case 5: // 上证权证、指数、上证50
					if (g_m_Code / 10000 == 58) // 权证
					{
						stock = 10;
					} else {
						stock = 5;
					}
					break;
				default: // 债券、基金、其它类别
					stock = 7;
					break;
				}
				curtype = stock;
				break;
			case 1: // 深市
				switch (g_m_Code / 10000) // 确定沪深A股
				{
				case 0: // 深证Ａ股,如果是2001-2999,则为属于中小板
					// With prefix 1, codes 1002001 to 1002999 give 9, other codes from 1000000 to
					// 1009999 give 3, and 1300001 gives -14.
					if (g_m_Code >= 2001 && g_m_Code <= 2999) {
						stock = 9;
					} else {
						stock = 3;
					}
					break;
				case 20:// 深证Ｂ股
					stock = 4;
					break;
				case 30:// 深圳指数
					stock = -14;
					break;
				case 15: // 基金
				case 16:
				case 17:
				case 18:
					stock = 6;
					break;
				case 3:// 深圳权证
					stock = 10;
					break;
				default: // 中小板、债券、基金、周边指数、其它类别
					// A low part of 400000 to 499999, as in 1400001, gives 99; other unmatched
					// ones, such as 1120001, give 8.
					if (g_m_Code / 100000 == 4)// 周边指数
					{
						stock = 99;
					} else {
						stock = 8;
					}
					break;
				}
				curtype = stock;

				break;
			case 2: // 香港
				// Prefix 2 uses the thousands of the low part: 2001000 gives 14, 2002000 gives 15,
				// 2003000 gives 16, and the rest give 99.
				switch (g_m_Code / 1000)
				{
				case 1:
					curtype = 14;
					break;
				case 2:
					curtype = 15;
					break;
				case 3:
					curtype = 16;
					break;
				case 4:
					curtype = 99;
					break;
				default:
					curtype = 99;
					break;
				}
				break;
			case 3: // 开放基金
				curtype = 20;
				break;
			case 4: // 板块
				curtype = 19;
				break;
			case 5: // 板块资金
				curtype = 21;
				break;
			case 6:
				curtype = 99;
				break;
			default:
				curtype = 99;
				break;
			}
		}

		return (short) curtype;
	}

	public static boolean isCategoryEighteen(short MarketType) {
		return MarketType == 18;
	}

	/**
	 * 是不是基金
	 * 
	 * @param marketType
	 * @return
	 */
	public static boolean isFundType(short marketType) {
		// Math.abs makes negative types match too, so the -14 from getMarketType counts like 14.
		return 15 == Math.abs(marketType)
				|| 14 == Math.abs(marketType)
				|| 16 == Math.abs(marketType);

	}

	public static boolean isBondType(short marketType) {
		// Exact match on 11, 22, 19 or 41, without Math.abs.
		return marketType == 11 || marketType == 22
				|| marketType == 19 || marketType == 41;
	}

}
