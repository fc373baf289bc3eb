/*
 * Keeps the app's process-wide settings and session state in public static fields, with static
 * helpers that read or change them; every member is static, so all callers share one copy. Fixed
 * server addresses pass through hostUrl while the class initialises, and updateServerUrl later
 * swaps serverUrl for a carrier proxy depending on the active APN. User and product fields
 * (userType, productType, userLevel) feed the small is… checks. Indicator parameters flow from
 * indicatorDefaults through indicatorValues into IntArrayHolder items in indicatorList. The
 * remaining helpers format prices, amounts and times for display, draw on a Canvas, and start
 * activities, calls and SMS messages.
 */
package com.galvizo.yicai;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.widget.Toast;

import com.galvizo.protocol.UpdateCheckResponse;
import com.galvizo.yicai.base64.RsaPublicDecryptor;
import com.galvizo.yicai.data.IntArrayHolder;
import com.galvizo.yicai.data.NamePair;
import com.galvizo.yicai.info.R;
import com.galvizo.yicai.info.modules.MBook;
import com.galvizo.yicai.info.modules.MRecommend;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

public final class AppConfig
{

	/**
	 * Raw-typed map, so keys and values come back as plain Objects and readers must cast them.
	 */
	static public HashMap paramCache = new HashMap();

	static public int tabIndex = 0;

    
    static public int retryCount = 0;
    
    static public int pageIndex = 0;
    
    static public int refreshInterval = 0;
    
    static public int loadState = 0;
    
    static public int sortOrder = 0;
    
    static public boolean isLoggedIn = false ;
    

    static protected boolean initialized = false;

    static public boolean isVip = false;                        
    static public boolean isRegistered = false;
    static public boolean isExpired = false;
    
    static public int serverIndex = 1;
    /**
     * Evaluated once at class load, so the yicai.host property must be set before this class is
     * first touched for the override to apply here. updateServerUrl may overwrite it later, and
     * serverIndex records whether it did (0) or not (1).
     */
    static public String serverUrl = hostUrl("http://10.0.0.172:80");
    
    static public boolean isTrial = false;
    
    static public int priceScale = 1;
    /**
     * A short, so counting past 32767 wraps to -32768.
     */
    static public short messageSeq = 0;
    
    static public String deviceId = "";


    static public int defaultChannel = 8;
    
    static public boolean isRunning = false;
    static public boolean isReady = false;
    
    static protected int displayMode = 0;

    static public int chartType = 2 ;

    static public int periodType = 2;

    static public int orientation = 0;

    static public int screenMode;
    
    /**
     * java.util.Vector, so each single add or remove is synchronized, but a loop over size() and
     * elementAt() is not atomic as a whole.
     */
    static public java.util.Vector stockList = new java.util.Vector();

    static public java.util.Vector tempList = new java.util.Vector();

    static public java.util.Vector menuItems = new java.util.Vector();
    

    static public int selectedIndex = 0;

    /**
     * Colours are ARGB ints in the form Paint.setColor takes.
     */
    static public int colorGray = -7559493;
    static public int colorCharcoal = -13553359;
    static public int colorBlack = -16777216;
    static public int colorDarkGray = -13422028;
    static public int colorShadow = -1438613376;
    static public int colorDarkBlue = -16043444;
    static public int colorYellowLight = -403175;
    static public int colorDarkTeal = -13146522;
    static public int colorDeepBlue = -16758895;
    /**
     * upColor, downColor and flatColor are the three results of signToColor and compareToColor;
     * flatColor holds the same value as colorDarkBlue.
     */
    static public int upColor = -2617585;
    static public int downColor = -15890147;
    static public int flatColor = -16043444;
    static public int colorBlueDark = -14602753;
    static public int priceLineColor = -16777216;
    static public int avgPriceLineColor = -2617585;
    static public int colorAmber = -19456;
    static public int flowLineColor = -65281;
    static public int colorYellowBg = -14425867;
    static public int colorPurple = -17477;
    static public int colorDarkBlueOther = -9580040;
    static public int lineColors[] = { -2423066, -256, -14051134, -16724480};
    static public int lineColorsAlt[] = { -2423066, -4567502, -14051134, -16724480};
    static public int barColors[] = { -1, -256, -40705, -40864};
    /**
     * Three-entry tables fit pickColorByCompare, which reads entries 0, 1 and 2 for higher, lower
     * and equal.
     */
    static public int volumeColors[] = { -1, -40705, -1};
    /**
     * colorDarkBlue's value is copied into this array when the class initialises; later
     * assignments to colorDarkBlue do not change this entry.
     */
    static public int subChartColors[] = { -1, colorDarkBlue, -1};
    static public int highlightCyan = -16711681;
    static public int highlightBlue = -16752385;
    static public int gradientColors[] = { -16711681, -19456, -45932, -15737106, -46800};
    static public int colorGrayBlue = -10446676;
    static public int colorGray8 = -8355712;
    static public int colorDarkGray2 = -12566464;
    static public int colorSoftYellow = -22016;

    static public int defaultState = 0;
    static public int codeNegativeFive = -5;
    static public int codeTwentyThree = 23;
    static public int codeNegativeEight = -8;
    /**
     * Display labels for market lists, 23 in all; entries are addressed by position, so inserting
     * one in the middle shifts every later label.
     */
    static public String stockMarketNames[] = { "沪深Ａ股", "上证Ａ股", "上证Ｂ股", "深证Ａ股", "深证Ｂ股", "上证基金", "深证基金", "上证债券", "深证债券", "中小板", "权证", "指数", "自选股", "最近浏览", "概念板块", "行业板块", "地区板块","开放基金","板块资金", "股指期货", "香港H股", "香港主板", "重点指数" };

    /**
     * Letter groups of phone keypad keys 2 to 9, so index 0 holds the letters of key 2.
     */
    static public String t9Letters[] = { "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ" };

    static public String payTypeNames[] = { "短信缴费", "年卡缴费", "邮局汇款", "银行付款", "网上银行", "神州行卡密缴费" };
    static public String newsTabNames[] = { "财经", "数据", "大盘", "个股", "行业", "综合" };
 
 
    static public float baseTextSize = 13;
    static public int titleTextSize = 17;
 

    static public int flagZero = 0;
    static public int flagOne = 1;
    static public int flagTwo = 2;
    static public int flagTwoAlt = 2;
    static public int flagOneAlt = 1;
    static public int stateZero = 0;
    static public int stateZeroAlt = 0;
    static public int stateZeroB = 0;
    static public int stateOne = 1;
    static public int stateOneAlt = 1;
    /**
     * Same value that indexOfItemById returns when nothing matches.
     */
    static public int noneIndex = -1;
 
    
    /**
     * Passed through hostUrl at class load like serverUrl, so a later change to yicai.host does
     * not affect it.
     */
    static public String mobileServerUrl = hostUrl("http://mobile1.example:80");   
    public static boolean enableFeature = true;
    
    // Colour for the sign of a value: up, down or flat
    static public int signToColor(double value)
    {
        return value > 0 ? upColor : (value < 0 ? downColor : flatColor);
    }
    
    /**
     * Integer counterpart of signToColor that compares a with b instead of a value with zero, e.g.
     * (5, 3) gives upColor and (3, 3) gives flatColor.
     */
    static public int compareToColor(int a, int b)
    {
        return a > b ? upColor : (a < b ? downColor : flatColor);
    }
    
    /**
     * Returns the index of the first match, so a repeated id resolves to the lowest index. Returns
     * -1 for a null vector or when nothing matches. Every element must be a CodeMessage, or the
     * cast throws ClassCastException.
     */
    static public int indexOfItemById(java.util.Vector items, int id)
    {
       if (items != null)
        {
            for (int i = 0; i < items.size (); i++)
            {
                if (((CodeMessage)items.elementAt (i)).code == id)
                    return i;
                }
            }
            return -1;
    }
    
	/**
	 * cs needs at least 3 entries: [0] is used when a > b, [1] when a < b and [2] when they are
	 * equal.
	 */
	static public int pickColorByCompare(int[] cs, int a, int b)
	{
	    return a > b ? cs[0] : (a < b ? cs[1] : cs[2]);
	}
	
    /**
     * Prepends '0' one character at a time until the text reaches n characters, e.g. (7, 3) gives
     * "007". (1234, 3) stays "1234" because the loop does not run when the text is already long
     * enough.
     */
    static public String padLeftZeros(int x, int n) {
        String s = String.valueOf (x);
        for (int i = s.length(); i < n; i++)
	       s = '0' + s;
        
        return s;
    }
  
    // Formats a value scaled by 10^6, dropping trailing zero decimals
    static public String formatFixedPoint(long price)
    {
        // The scale is fixed at 10^6, so a price of 1500000 stands for 1.5.
        long scaleOffset = 1000000L;

        if (scaleOffset == 0)
            return "";

        // Zero returns "0" with no sign and no decimals.
        if (price == 0)
            return "0";
        
        boolean negative = false ;
        // Works on the magnitude and prefixes "-" afterwards, so -2500000 gives "-2.5".
        if (price < 0)
        {
            price = -price;
            negative = true;
        }
        String sign = negative ? "-" : "";
        
        // Whole values print without a decimal point, e.g. 3000000 gives "3".
        if (price % scaleOffset == 0)
        {
            return sign + String.valueOf(price / scaleOffset);
        }
        
        // Tries divisors from 100000 down to 1 and stops at the first one that divides price
        // evenly, which fixes how many decimals are kept. E.g. 1500000 stops at div 100000 with
        // digits 1 and gives "1.5"; 1234567 reaches div 1 with digits 6 and gives "1.234567".
        for (long digits = 1, div = scaleOffset / 10; div > 0; digits++, div /= 10) {
        	long zeroCheck = price % div;
        	if(zeroCheck==0) {
            	long portion = price / div;
        		// portion % (scaleOffset / div) isolates the fractional digits, and padLeftZeros
        		// restores their leading zeros. E.g. 1050000 stops at div 10000: portion 105, 105
        		// % 100 = 5, padded to "05", giving "1.05".
        		return sign + String.valueOf(price / scaleOffset) + "." + padLeftZeros(((int)(portion % (scaleOffset / div))), (int)digits);
        	}
        }

        return sign;
    }
    
    static public long absLong(long v)
    {
    	return v < 0 ? -v : v;
    }

    
    /**
     * Reads a string written as a 16-bit length followed by that many UTF-16 chars.
     */
    static public String readShortString (DataInputStream dis)
    {
        try
        {
        	short count = dis.readShort(); 
        	// A negative count yields "" with only the two length bytes consumed.
        	if (count < 0)
        		return "";
        	char [] buffer = new char [count];
        	for (short i = 0; i < count; ++i)
        		buffer[i] = dis.readChar ();
        	return new String(buffer);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	// Any read failure, such as the stream ending partway through the string, yields ""
        	// and leaves the stream positioned somewhere inside the string.
        	return "";
        }
    }    
    
    
    
    static public ArrayList registSmsList = new ArrayList();
    /**
     * Fills the list from the info_regist_sms string resource on the first call only. Later calls
     * return the same list without rereading the resource, and its entry 0 is the address that
     * sendRegisterSms uses.
     */
    static public ArrayList getRegistSmsList(Context context)
    {
        if ( registSmsList.size() == 0 )
        {
        	registSmsList.add( context.getResources().getString(R.string.info_regist_sms));
        }
        return registSmsList;
    }
    /**
     * Adds minutes to an hhmm time packed as hour * 100 + minute. E.g. 930 + 45 gives 1015, and
     * 2350 + 20 gives 10 (00:10) after the hour wraps at 24.
     */
    static public short addMinutesToTime(short hhmm, short minutes)
    {
        int hour = hhmm / 100;
        int minute = hhmm % 100;

        minute += minutes;
        if (minute >= 60)
        {
            hour += (minute / 60);
            minute = minute % 60;
            // Wrapping happens only inside the carry branch, so the input hour is expected to be
            // below 24 already.
            if (hour >= 24)
            {
                hour = hour % 24;
            }
        }
        return (short)(hour * 100 + minute);
    }
    
    

    /**
     * A null context is ignored, and a null label falls back to the default back-button text. The
     * title and label travel in the intent extras under key_title and key_backbtn_lbl.
     */
    static public void openRecommendActivity(Context context, String backBtnLbl)
    {
        if (context == null)
            return;
        
        Intent intent = new Intent(context, MRecommend.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_title", "精品推荐");
        bundle.putString("key_backbtn_lbl", backBtnLbl == null ? "返回":backBtnLbl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * Same pattern as openRecommendActivity, adding a key_weburl extra that carries the book page
     * address.
     */
    static public void openBookActivity(Context context, String backBtnLbl, String theTitle)
    {
        if (context == null)
            return;
        
        Intent intent = new Intent(context, MBook.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_title", theTitle == null ? "订购":theTitle);
        bundle.putString("key_backbtn_lbl", backBtnLbl == null ? "返回":backBtnLbl);
        
        RsaPublicDecryptor publicKeyDecode = new RsaPublicDecryptor();
        // publicKeyPath and the asset path are handed to RsaPublicDecryptor.decrypt. The trimmed
        // result is appended to the URL as is, with no URL encoding here.
        String publicKey = publicKeyDecode.decrypt(AppConfig.publicKeyPath, "/assets/public_key.der" ).trim();      
        
        // The base address comes from the yicai_info_book resource and still passes through
        // hostUrl, so the yicai.host override applies to it too.
        bundle.putString("key_weburl", hostUrl(context.getResources().getString(
                R.string.yicai_info_book)) + publicKey);
        intent.putExtras(bundle);
        context.startActivity(intent);        
    }
    

    
    /**
     * Draws nine horizontal rows, from shortBarY to shortBarY + 8, each centred on longBarX with
     * half-width startX. A positive type widens downward (0,0,1,1,2,2,3,3,4), a negative type
     * narrows (4,4,3,3,2,2,1,1,0) and zero gives a diamond (0,1,2,3,4,3,2,1,0).
     */
    static public void drawLinePattern(Canvas canvas, byte type, float longBarX, float shortBarY, Paint paint)
    {
        for (int i = 0; i < 9; i++) {
            int startX = 0;
            if(type > 0) {
            	startX = i / 2;
            }
            else
	        	if(type < 0)
	        		startX = (8 - i) / 2;
	        	else
	        		startX = (i <= 4) ? i : (8 - i);
            
            // Each row spans 2 * startX pixels, so a half-width of 0 draws a zero-length line at
            // longBarX.
            canvas.drawLine(longBarX - startX, shortBarY + i, longBarX + startX, shortBarY + i, paint);
        }
    }
    
    
    /**
     * The paint keeps the new colour after drawing, so other callers sharing this Paint see it.
     */
    static public void drawColoredLine(Canvas canvas, float startX, float startY, float endX, float endY, int color, Paint paint)
    {
        paint.setColor (color);
        canvas.drawLine (startX, startY, endX, endY, paint);
    }

    /**
     * A null context or number is ignored; the rewritten string is parsed as the call URI.
     */
    public static void dialNumber(String number, Context context)
    {
        if(context == null || number == null)
            return;
        
        number = number.replace(":","://");
        number = number.replaceAll("-","");
        if(!number.contains("tel:")){
            number = "tel:"+number;
        }
        
        // ACTION_CALL places the call directly, without the dialer's confirmation, which Android
        // allows only when the app holds the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setData(Uri.parse(number));
        context.startActivity(intent);
    }
    /**
     * True only for product 8 combined with userType 0, the type that isVipUser treats as free.
     */
    public static boolean isProductEightFree()
    {
    	return (productType == 8) && (userType == 0);
    }
    /**
     * Compares minVersion with the fixed value 21209 and is true when minVersion is that value or
     * higher. E.g. 21300 gives true and 21000 gives false.
     */
    public static boolean isVersionAtLeast(int minVersion)
    {
        int CURRENT_VER = 21209;
        return minVersion >= CURRENT_VER ;
    }
   
    /**
     * Null and empty strings both give false. Only ASCII '0' to '9' pass, so full-width digits or
     * a sign fail, e.g. "600000" is true and "-1" is false.
     */
    static public boolean isAllDigits(String s)
    {
        char c;
        int len = s == null ? 0 : s.length ();
        
        if (len == 0 || s == null)
            return false ;
        
        for (int i = 0; i < len; i++)
        {
            c = s.charAt(i);
            if(c < '0' || c > '9')
                return false ;
        }
        
        return true ;
    }
    /**
     * Sizes the result by the indicator's entry in indicatorParamCounts, or 0 for a type outside
     * that table, and copies as many leading source values as fit; if source is shorter, the rest
     * stay 0. E.g. type 1 (count 2) with {5, 10, 0} gives {5, 10}.
     */
    private static int[] copyIndicatorParams(int indicatorType, int[] source)
    {
        int paramCount = (indicatorType >= 0 && indicatorType < indicatorParamCounts.length)
                ? indicatorParamCounts[indicatorType]
                : 0;
        
        int[] result = new int[paramCount];
        for (int i = 0; i < paramCount; i++) {
            if (i < source.length) {
                result[i] = source[i];
            }
        }
        return result;
    }    
    
    
    // Converts a day count since 1980-01-01 to a yyyyMMdd value
    static public int addDaysToDate(int days) 
    {
        // Built from Calendar.getInstance, so the base date 1980-01-01 is taken in the default
        // time zone.
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, 1980);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date date = calendar.getTime();
        // Adds whole days of 86400000 ms; the long literal keeps days * 86400000 from overflowing
        // int. E.g. 0 gives 19800101 and 31 gives 19800201.
        date.setTime(date.getTime() + 86400000L * days);
        calendar.setTime(date);

        // Calendar months are 0-based, hence the + 1; the result packs year, month and day as
        // yyyyMMdd digits.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DATE);
    }

    /**
     * Returns null when items is null or the type is outside indicatorNames. Otherwise it returns
     * an item carrying that index and label, with values set only for types 21 and 22.
     */
    static public IntArrayHolder createIndicatorItem(Vector items, int indicatorType)
    {
        IntArrayHolder result = null;
        if (items != null)
        {
            IntArrayHolder indicatorItem = new IntArrayHolder();
            indicatorItem.setIndex(indicatorType);
            if (indicatorType < indicatorNames.length && indicatorType >= 0)
            {
                indicatorItem.setLabel(indicatorNames[indicatorType]);
                switch (indicatorType)
                {
                    // Indices 21 and 22 are the two named indicators beyond the 21 that
                    // rebuildIndicatorList builds; each gets a single fixed parameter here instead
                    // of values taken from indicatorValues.
                    case 21:
                        indicatorItem.setValues(new int[] { 5 });
                        break;
                    case 22:
                        indicatorItem.setValues(new int[] { 8 });
                        break;
                    default:
                        break;
                }
                result = indicatorItem;
            }
        }
        return result;
    }
   
    /**
     * Keeps the last six characters, e.g. "ABCDEFGH" gives "CDEFGH". Strings of six or fewer
     * characters pass through unchanged, and null becomes "".
     */
    static public String lastSixChars(String s)
    {
    	s = (s == null) ? "" : s;
    	int len = s.length();
        if (len > 6) {
        	len -= 6;
        	s = s.substring (len);
        }
        return s;
    }

    /**
     * Leaves the shared paint in STROKE style; drawRectFill sets FILL again before its own
     * drawing.
     */
    static public void drawRectStroke(Canvas canvas, float left, float right, float top, float bottom, int color, Paint paint)
    {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, right, top, bottom, paint);
    }
    
    /**
     * Converts hhmmss to seconds, adds, and repacks. E.g. 93000 + 90 is 34200 + 90 = 34290 s,
     * which gives 93130. The hour is not wrapped, so totals past one day give hours of 24 or more.
     */
    static public int addSecondsToTime(int hhmmss, int seconds)
    {
        int currentSeconds = (hhmmss / 10000) * 3600
                + ((hhmmss % 10000) / 100) * 60
                + (hhmmss % 100);
        currentSeconds += seconds;
        hhmmss = (currentSeconds / 3600) * 10000
                        + ((currentSeconds % 3600) / 60) * 100
                        + (currentSeconds % 60);
        return hhmmss;
    }    
    
    // Formats an amount in units of ten thousand or hundred million
    static public String formatAmountWithUnit(long number)
    {
        long temp = 0;
        String sign = "";
        // Zero also enters this branch, which is why the next step prints it as "0" without the
        // sign.
        if ( number <= 0 ) {
            sign = "-";
            number = -number;
        }
        // Below 10000 the number is printed whole, e.g. 9999 or -500.
        if ( number < 10000 ) {
            sign = ( number == 0 ) ? String.valueOf(number)
                                   : (sign + String.valueOf(number));
        }
        else if (number < 100000) {
            // Each band adds half its divisor before dividing so that the last kept digit is
            // rounded. E.g. 12345 becomes (12345 + 5) / 10 = 1235, printed "1.235万".
            temp = (number + 5) / 10;
            sign += (String.valueOf(temp / 1000)
                    + "." + padLeftZeros((int) (temp % 1000), 3));
            sign += "万";
        } else if (number < 1000000) {
            temp = (number + 50) / 100;
            sign += (String.valueOf(temp / 100) + "." + 
                    padLeftZeros((int) (temp % 100), 2));
            sign += "万";
        } else if (number < 10000000) {
            temp = (number + 500) / 1000;
            sign += (String.valueOf(temp / 10) + "." + padLeftZeros(
                    (int) (temp % 10), 1));
            sign += "万";
        } else if (number < (100000000)) {
            // Whole 万 counts, e.g. 23456789 gives (23456789 + 5000) / 10000 = 2346, printed
            // "2346万".
            temp = (number + 5000) / 10000;
            sign += String.valueOf(temp);
            sign += "万";
        } else if (number < (1000000000)) {
            // Two decimals of 亿, e.g. 123456789 gives 123, printed "1.23亿".
            temp = (number + 500000) / 1000000;
            sign += (String.valueOf(temp / 100) + "." + 
                    padLeftZeros((int) (temp % 100), 2));
            sign += "亿";
        } else if (number < (10000000000L)) {
            // Same divisor as the previous band, so 1234567890 gives 1235, printed "12.35亿".
            temp = (number + 500000) / 1000000;
            sign += (String.valueOf(temp / 100) + "." + 
                    padLeftZeros((int) (temp % 100), 2));
            sign += "亿";
        } else if (number < (100000000000L)) {
            // One decimal of 亿, e.g. 12345678901 gives 1235, printed "123.5亿".
            temp = (number + 5000000) / 10000000;
            sign += (String.valueOf(temp / 10) + "." + padLeftZeros(
                    (int) (temp % 10), 1));
            sign += "亿";
        } else {
            // Whole 亿 counts, e.g. 123456789012 gives 1235, printed "1235亿".
            temp = (number + 50000000) / 100000000;
            sign += String.valueOf(temp);
            sign += "亿";
        }

        return sign;        
        
        
    }
    
    static public void sendRegisterSms(Context context)
    {
        // Sends the fixed body "B" to the first address from getRegistSmsList.
        AppConfig.sendSmsMessage(context, (String)AppConfig.getRegistSmsList(context).get(0), "B");
    }

    /**
     * Sends one text, records it in the sent box and reports the outcome through a Toast; nothing
     * is returned to the caller.
     */
    static public void sendSmsMessage(Context context, String address, String body)
    {
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // SIM_STATE_UNKNOWN is accepted as well as READY, so sending is also attempted when
            // the SIM state cannot be determined.
            if (telephonyManager != null
                    && (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY
                    || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN))
            {
                // The sent and delivery callbacks are broadcast intents whose actions are the
                // content-URI strings. Request code 0 with the same action means repeated calls
                // share one PendingIntent.
                SmsManager.getDefault().sendTextMessage(address, null, body,
                        PendingIntent.getBroadcast(context, 0, new Intent("content://sms/sent"), 0),
                        PendingIntent.getBroadcast(context, 0, new Intent("content://sms/inbox"), 0));
                // Keep a copy of the message in the sent box
                ContentValues values = new ContentValues();
                values.put("address", address);
                values.put("body", body);
                // An exception here, after the send, still shows the failure toast even though the
                // text has already gone out.
                context.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
                Toast.makeText(context, "已发送短信：" + body + "至" + address, Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(context, "没有可用的sim/uim卡，请插入sim/uim卡", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(context, "短信发送失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * FILL counterpart of drawRectStroke; both pass their four edges to drawRect in the same
     * order.
     */
    static public void drawRectFill(Canvas canvas, float left, float right, float top, float bottom, int color, Paint paint)
    {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, right, top, bottom, paint);
    }   
    
    static public boolean isProductFourFree()
    {
        return (productType == 4) && (userType == 0);
    }
    static public boolean isCode53 (int data)
    {
    	return data == 53;
    }

    
    /**
     * Returns true when there is a usable network. Otherwise it shows a dialog asking the user to
     * turn on mobile data or Wi-Fi, and returns false.
     */
    public static boolean checkNetworkAvailable(final Context context){
        boolean isAvailable=false;
        if(context == null)
            return false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);

        // No active network, or one that reports itself unavailable, sets the flag that triggers
        // the dialog; the flag is then inverted so that the return value means the network is
        // usable.
        if(cm.getActiveNetworkInfo()==null){
            isAvailable=true;
        }
        else{
            isAvailable=!cm.getActiveNetworkInfo().isAvailable();
        }

        if(isAvailable){
            AlertDialog.Builder wirelessAlertDialog = new AlertDialog.Builder(context).
            setTitle("没有可用的网络").setMessage("请开启GPRS或WIFI网络连接");
            // AlertDialog needs an Activity context to show; an application context fails at
            // show().
            wirelessAlertDialog.setPositiveButton("确定", new WirelessSettingsListener(context)).setNeutralButton("取消", new DialogCancelListener());
            wirelessAlertDialog.create();
            wirelessAlertDialog.show();
            isAvailable = false;
        }
        else{
        	isAvailable = true;
        }
        return isAvailable;
    }

    static public boolean isProductEight()
    {
        return productType == 8 ;
    }

    static public boolean isProductTwelve()
    {
        return productType == 12 ;
    }

    
    public static boolean isTypeTwo(int priority)
    {
        return priority == 2;
    }     
    static public boolean isProductTwelveFree()
    {
    	return (productType == 12) && (userType == 0) ;
    }    
    
    /**
     * Free means any userType other than 1 or 2, including values outside the known ones.
     */
    static public boolean isFreeUser()
    {
        return !isVipUser();
    }    

    static public boolean isProductFour()
    {
        return productType == 4 ;
    }

    static public boolean isVipUser()
    {
        // userType 1 and 2 both count as paid.
        return userType == 1 || userType == 2 ;
    }

    /**
     * Level 16 counts only for a paid user; a free user with userLevel 16 gives false.
     */
    static public boolean isVipLevel16()
    {
        return isVipUser() && userLevel == 16 ;
    }   
    static public boolean isEightAndPaid()
    {
    	return isProductEight()&&isVipUser();
    }

    public static int getCacheMode()
    {
        // 244 when offlineDownload is set; otherwise the same 246 that getNoCacheReadMode returns.
        return offlineDownload ? 244 : 246;
    } 
    public static int getCacheOnlyMode()
    {
        return 252;
    }  
    public static int getNoCacheReadMode()
    {
        return 246;
    } 

    static public int getSessionStatus() 
    {
        // Returns the session manager's poll interval, or 0 while sessionManager is unassigned.
        return sessionManager != null ? sessionManager.getPollInterval() : 0;
    }
    
    // The first 9 indicators take 3 parameters each, the rest 4
    public static void rebuildIndicatorList()
    {
        // Copies all 75 defaults over indicatorValues, so earlier changes to the working values
        // are lost on every rebuild. indicatorDefaults must hold at least indicatorValues.length
        // entries, or arraycopy throws.
        System.arraycopy(indicatorDefaults, 0, indicatorValues, 0, indicatorValues.length);

        int params[] = indicatorValues;
        if (params == null)
            return ;

        // Cleared first, so repeated rebuilds replace the list rather than append to it.
        indicatorList.removeAllElements ();

        int i;
        int[] temp;
        // Offsets 0 to 24 make nine groups, e.g. offsets 6 to 8 give MACD's {26, 12, 9}.
        for(i = 0; i < 27; i += 3) {
            temp = new int[3];
            for(int j = 0; j < 3; j++) {
                temp[j] = params[i+j];
            }
            // Always true at these offsets, so every group yields one item, with its values
            // trimmed by copyIndicatorParams.
            if((i % 3) == 0) {
                IntArrayHolder indicatorItem = new IntArrayHolder ();
                indicatorItem.setIndex((i/3));
                indicatorItem.setValues(copyIndicatorParams(i / 3, temp)); 
                indicatorItem.setLabel(indicatorNames[i / 3]);
                indicatorList.addElement (indicatorItem);
            }
        }
        // From offset 27 the 48 remaining values make exactly 12 groups for indicators 9 to 20.
        // E.g. offset 27 gives DMI {14, 6, 0, 0}, trimmed to its count of 2 as {14, 6}.
        for(i = 27; i < params.length; i += 4) {
            temp = new int[4];
            for(int j = 0; j < 4; j++) {
                temp[j] = params[i+j];
            }
            if(((i-27) % 4) == 0) {
                IntArrayHolder indicatorItem = new IntArrayHolder ();
                indicatorItem.setIndex((i - 27) / 4 + 9);
                indicatorItem.setValues(copyIndicatorParams((i - 27) / 4 + 9, temp));
                indicatorItem.setLabel(indicatorNames[(i - 27) / 4 + 9]);
                indicatorList.addElement (indicatorItem);
            }
        }
    }    
    

    /**
     * Returns "" when publicKeyPath is unset. Otherwise it returns the decrypt result with
     * surrounding whitespace and every newline removed, whereas openBookActivity only trims.
     */
    public static String loadPublicKey()
    {        
        String _keyPath = "";
        RsaPublicDecryptor publicKeyDecode = new RsaPublicDecryptor();
        if( AppConfig.publicKeyPath != null && AppConfig.publicKeyPath.length()>0 )
        {
        	_keyPath = publicKeyDecode.decrypt( AppConfig.publicKeyPath, "/assets/public_key.der" );
        }
        return _keyPath.trim().replace( "\n", "" );
    }
    
    
    
    /**
     * One count per indicator, 21 entries in the order of indicatorNames. copyIndicatorParams
     * keeps this many leading values, and indices 21 and 22 have no entry, so they get count 0.
     */
    static private final int indicatorParamCounts[] = { 3, 2, 3,
                                                        3, 2, 1, 1, 1, 2,
                                                        2, 3, 2,
                                                        1, 4, 2,
                                                        1, 2, 2, 1, 3, 2 };

    /**
     * 23 labels: the first 21 line up with indicatorParamCounts and the groups in
     * indicatorDefaults, while the last two are used only by createIndicatorItem.
     */
    static private final String indicatorNames[] = { "K线均线",
                                              "成交量均线",
                                              "MACD",
                                              "KDJ",
                                              "RSI",
                                              "WR",
                                              "VR",
                                              "资金流变",
                                              "大单比率",
                                              "DMI",
                                              "DMA",
                                              "TRIX",
                                              "BRAR",
                                              "CR",
                                              "EMV",
                                              "CCI",
                                              "ROC",
                                              "MTM",
                                              "PSY",
                                              "SAR",
                                              "BOLL",
                                              "按部就班",
                                              "龙腾四海"
                                              };    
     
    /**
     * 75 values laid out as nine 3-value groups followed by twelve 4-value groups, the layout
     * rebuildIndicatorList walks; each group is padded with zeros past its indicator's parameter
     * count.
     */
    static public int indicatorDefaults[]  = {
        5, 10, 20, 5, 10, 0, 

        26, 12, 9, 9, 3, 3, 6, 12, 0, 10, 0, 0, 

        24, 11, 12, 5, 0, 0, 5, 10, 0, 

        14, 6, 0, 0, 10, 50, 10, 0, 

        12, 20, 0, 0, 26, 0, 0, 0, 

        26, 5, 10, 20, 14, 9, 0, 0, 

        14, 0, 0, 0, 12, 6, 0, 0, 

        6, 6, 0, 0, 12, 0, 0, 0, 
        
        10, 2, 20, 0, 26, 20, 0, 0
        
    };    

    /**
     * Working copy whose length must match indicatorDefaults; rebuildIndicatorList overwrites it
     * from the defaults.
     */
    static public int indicatorValues[] = new int[75];
    /**
     * Holds IntArrayHolder items, one for each indicator 0 to 20 after a rebuild.
     */
    static public Vector indicatorList = new Vector();

    static public int indicatorIndex = 0;
    static public boolean lightTheme = true;
    static public boolean noticeShown;
    
    /**
     * Both addresses pass through hostUrl at class load, like serverUrl.
     */
    static public String serverUrlMobile = hostUrl("http://mobile1.example:80");
    
    static public String serverUrlBackup = hostUrl("http://203.0.113.4:80");
    static public String platformCfgA = null;
    static public String platformCfgB = null;
    static public String platformCfgC = null;
    static public NamePair platformConfigA = null;
    static public NamePair platformConfigB = null;
    
    static public BasicNameValuePair pendingParam = null;

    static public String noticeTitle;
    static public String noticeContent;
    static public String noticeUrl;
    
     
     
    static public String newsBaseUrl = hostUrl("http://static.example/www/news/");
    static public int shakeCount = 0;
    static public String lastShakeTime = "";
    static public String newsSource = "";
    static public String infoTime = "";
    static public String lastAdImageUrl = "";
    static public String newsLink = "";
    static public String newsImage = "";
    static public String newsAuthor = "";
    static public String newsTag = "";
    static public boolean hasNews = false ;
    
    static public boolean hasUpdate = false;
    static public String updateUrl = null;
    static public String updateVersion = null;

    static final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn"); 
    static public int apnState = 0;
    static public byte apnType = 0x01;
    static public int apnId = -1;
    static public int apnCount = 0;
    static public boolean apnReady = false ;
    static public boolean apnChecked = false;
    static public int textColor = -12303292;
    static public String lastMessage = "";
    static public byte maxConnections = 9;

    static public boolean autoLogin = true ;
    static public int loginRetries = 0;
    static public final Vector serverList = new Vector ();
    static
    {
        serverList.add(hostUrl("203.0.113.4:80"));
    }
    static public final Vector backupServers = new Vector ();

    static public int connectCount = 0;
    static public boolean isConnected = false;
    static public boolean isPaused = false;

    /**
     * (byte)0xFF is -1 as a signed byte.
     */
    static public byte lastStatus = (byte)0xFF;
    static public boolean firstRun = true;

   /**
    * Milliseconds since the epoch at the moment this class was initialised.
    */
   static public long startTime = (new Date()).getTime();
    
    static public byte maxRetries = 3;
    
    static public Map extraParams = null;

    
    static public int refreshLimit = 20;
   
    /**
     * Selects which mode getCacheMode returns.
     */
    static public boolean offlineDownload = true;
   
    static public boolean pushEnabled = true;
    static public boolean showTips = true;

    static public String strokeContent = "" ;
    static public String strokeCount = "" ;

    /**
     * Input to loadPublicKey and to openBookActivity's decrypt call; isAnonymous treats null or
     * empty as meaning no account.
     */
    static public String publicKeyPath = "";
    
    static public String userId = "";
    static public String lastUserName = "";
    static public String accountEmail = "";
    static public String accountNick = "";
    
    static public boolean firstUse = true;
    static public boolean sessionKeyLocked = false;
    static public int newsTextSize = 0;
    static public String savedVersion ;
    /**
     * Null until assigned; getSessionStatus returns 0 while it is null.
     */
    static public UpdateCheckResponse sessionManager = null;
    

    static public boolean canRefresh = true;
    
    static public int userLevel = 0;

    static public String keyProduct = "key_product";
    /**
     * Defaults to 12, so isProductTwelve is true until this field is changed.
     */
    static public int productType = 12;
    
    static public String keyUserType = "key_usertype";
    /**
     * Defaults to 0, which isVipUser counts as free.
     */
    static public int userType = 0;
    
    static public String keyUserStatus ="key_userstatus";
    
    static public boolean isSubscribed = false;
    static public boolean isBound = false;
    static public boolean isChecked = false;    
    
    static public String infoHostUrl = "";

    /**
     * Draws text in the given colour, size and alignment, and returns its width in pixels.
     */
    public static float drawSizedText(Canvas canvas, String text, float x,
            float y, Paint.Align align, int color, float size, Paint textPaint)
    {
        // The early return gives x itself rather than a width.
        if (textPaint == null || canvas == null || text == null)
        {
            return x;
        }
        textPaint.setColor(color);
        // size is in sp and is converted with the system display metrics rather than the app's
        // resources, e.g. 13 sp at a scaled density of 2.0 becomes 26 px.
        float currentTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, size, Resources.getSystem()
                        .getDisplayMetrics());
        // The text size is reset only when it differs, so repeated calls at the same size leave
        // the paint as it is.
        if (currentTextSize != textPaint.getTextSize())
        {
            textPaint.setTextSize(currentTextSize);
        }
        textPaint.setTextAlign(align);

        canvas.drawText(text, x, y, textPaint);

        // The returned width lets callers advance x past the drawn text.
        return textPaint.measureText(text);
    }
    
    /**
     * Returns the APN extra info of the active network, or "no" when there is no manager, no
     * active network or the lookup throws; getExtraInfo itself may return null.
     */
    private static String getNetworkExtraInfo(Context context) {
        ConnectivityManager mCM = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
    
        try {
            if (mCM != null) {
                NetworkInfo ni = mCM.getActiveNetworkInfo ();
                if (ni != null) {
                    return ni.getExtraInfo ();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
    
        return "no";
    }

    // Picks the WAP proxy for the current APN, or the direct connection when there is none
    static public void updateServerUrl(Context context) {
        if(context == null ){
            return;
        }
        String ServerIPPort="";
        String proxy = getNetworkExtraInfo(context);
        // Null, empty, and the "no" fallback all lead to the direct connection.
        if("".equals(proxy) || proxy==null){
            ServerIPPort = "";
        }else{
            String netName = proxy.toLowerCase();
            // Matched by prefix on the lowercased name: the three prefixes in this test share one
            // proxy address, and the fourth gets another.
            if(netName.startsWith(ApnNames.MOBILE_WAP) ||
               netName.startsWith(ApnNames.UNICOM_WAP) ||
               netName.startsWith(ApnNames.UNICOM_3G_WAP)){
                ServerIPPort = hostUrl("http://10.0.0.172:80");
            }else if(netName.startsWith(ApnNames.TELECOM_WAP)){
                ServerIPPort = hostUrl("http://10.0.0.200:80");
            }else{
                ServerIPPort = "";
            }
        }
        
        // A length above 1 means a proxy was chosen. Otherwise serverUrl keeps its current value
        // and only serverIndex changes, to 1.
        if(ServerIPPort.length()>1){
        	serverUrl = ServerIPPort;
        	serverIndex = 0;
        }else{
        	serverIndex = 1;	
        }
    }

    /**
     * Every fixed address the code names goes through here. With the system property yicai.host
     * unset the address is kept. Set to e.g. "http://127.0.0.1:8080", it replaces the scheme and
     * host:port of the address and keeps its path and query; a bare "host:port" address gets the
     * property's host:port.
     */
    public static String hostUrl(String fixedUrl)
    {
        String host = System.getProperty("yicai.host");
        if (host == null || host.length() == 0 || fixedUrl == null)
            return fixedUrl;
        int mark = host.indexOf("://");
        int at = fixedUrl.indexOf("://");
        if (at < 0)
            return mark < 0 ? host : host.substring(mark + 3);
        int slash = fixedUrl.indexOf('/', at + 3);
        return host + (slash < 0 ? "" : fixedUrl.substring(slash));
    }

    // Height of a text line in pixels, used to centre drawn line patterns.
    static public int lineHeight = 0;
    // The theme follows day and night (setting key_theme_auto).
    static public boolean themeAuto = false;
    // A gift (red packet) is on offer and the access panels show it.
    static public boolean isLocked = false;
    static public String userToken = "";
    // Banner text and button text of the info reply's extra entry.
    static public String infoExtraValue = null;
    static public String infoExtraDetail = null;
    static public boolean isNewsDetail = false;
    static public boolean loginPending = false;
    static public int headerHeight = 0;

    /**
     * No account name is held, so the user goes without a signed-in account.
     */
    static public boolean isAnonymous()
    {
        // Tests publicKeyPath, the same field that loadPublicKey decrypts, so an empty path both
        // marks the user anonymous and makes loadPublicKey return "".
        return publicKeyPath == null || publicKeyPath.length() == 0;
    }
}
