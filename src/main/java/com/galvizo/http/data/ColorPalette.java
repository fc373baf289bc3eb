/*
 * Holds shared drawing settings as public static fields: text sizes, single ARGB color ints, color
 * arrays for series, line widths and other integer settings. None of these fields is final, so any
 * code can reassign them, and every later reader sees the new value. ColorText's default color is
 * one such reader. The arrays can also be changed element by element in place.
 */
package com.galvizo.http.data;

public final class ColorPalette {
	
	    /**
	     * textSize is a float, while titleSize is an int.
	     */
	    public static float textSize = 13.0F;
	    public static int titleSize = 17;

	    // -- The Color Scheme
	    public static int colorGrayText = 0xff58595b;
	    public static int colorYellow = 0xffffff00;
	    public static int colorWhite = 0xffffffff;
	    public static int colorBackground = 0xffffffff;
	    public static int colorDarkGray = 0xff333234;
	    /**
	     * Its alpha byte is 0xaa (170 of 255), so this color is partly transparent, unlike the
	     * fully opaque 0xff entries around it.
	     */
	    public static int colorTranslucent = 0xaa408080;
	    public static int colorGold = 0xffffff00;
	    public static int colorGoldenYellow = 0xfff9d919;
	    public static int colorOrange = 0xffffaa00;
	    public static int colorCyan = 0xff00ffff;
	    public static int colorBlack = 0xff000000;
	    public static int colorRed = 0xffed1c24;
	    public static int colorGreen = 0xff00ff60;
	    public static int colorDarkGreen = 0xff00b440;
	    public static int colorWhiteBright = 0xffffffff;
	    public static int colorYellowBright = 0xffffff00;
	    public static int colorCyanAlt = 0xff00ffff;
	    public static int colorLightGray = 0xffe0e0e0;
	    public static int colorDimGray = 0xff797979;
	    public static int colorBlackAlt = 0xff000000;
	
	    // --- Default series palettes ---
	    public static int[] colorPalette = { 0xffffffff, 0xffffff00, 0xffff60ff, 0xffff4930, 
	    	0xff00ffff, 0xff464646, 0xffffffff, 0xff705223, 0xff6d416e };

	    public static int colorWhiteAlt = 0xffffffff;
	    public static int colorYellowAlt = 0xffffff00;
	    public static int colorPink = 0xffff00ff;
	    public static int colorAccent = 0xff23e0f5;
	    public static int colorLightPink = 0xffffbbbb;
	    public static int colorLightBlue = 0xff6dd1f8;
	        
	    /**
	     * colorSeriesA and colorSeriesB hold the same four values but are separate arrays, so
	     * changing an element of one leaves the other as it is.
	     */
	    public static int[] colorSeriesA = {0xffdb06e6, 0xffffff00, 0xff2998c2, 0xff00ce00};          
	    public static int[] colorSeriesB = {0xffdb06e6, 0xffffff00, 0xff2998c2, 0xff00ce00};

	    public static int[] colorSeriesC = {0xffffffff, 0xffffff00, 0xffff60ff, 0xffff6060};
	    /**
	     * This series has seven entries, unlike the four-entry series above, so any index into it
	     * must stay below 7.
	     */
	    public static int[] colorSeriesD = {0xff888888, 0xffffff00, 0xffff0099, 0xff888888, 0xffffffff, 0xffaa8040, 0xff7f0081};

	    /**
	     * Both gradient stops are partly transparent: alpha 0x7f is about half opaque and 0x2f
	     * about a fifth.
	     */
	    public static int[] colorGradient = {0x7fff8b00, 0x2f1b140c };

	    public static int[] colorSeriesE = {0xffffffff, 0xff00ffff, 0xff00ff00, 0xffff0000, 0xffffff00};
	    public static int[] colorSeriesF = {0xffffffff, 0xffff0000, 0xff00ff00};
	    public static int[] colorSeriesG = {0xffffffff, 0xff00ff00, 0xffffff00, 0xffff0000};

	    /**
	     * Each of these three-entry series starts and ends with opaque white and differs only in
	     * its middle color.
	     */
	    public static int[] colorSeriesH = {0xffffffff, 0xffff60ff, 0xffffffff};
	    public static int[] colorSeriesI = {0xffffffff, 0xffffff00, 0xffffffff};
	    public static int[] colorSeriesJ = {0xffffffff, 0xff00ff60, 0xffffffff};
	    public static int[] colorSeriesK = {0xffffffff, 0xffff00ff, 0xffffffff};

	    public static int colorHighlight = 0xff00ffff;

	    // --- Line Widths ---
	    public static int lineWidthA = 2;
	    public static int lineWidthB = 2;
	    
	    // -- The theme colors
	    public static int colorNearBlack = 0xff010101;
	    public static int colorCharcoal = 0xff3a3a3a;
	    public static int colorDeepGray = 0xff282828;
	    public static int colorBlackDeep = 0xff000000;
	    public static int colorNavy = 0xff004791;
	    
	    /**
	     * The integer settings from here down come in A/B and C/D pairs. Each pair starts with
	     * equal values, for example countA and countB are both 10, and marginC and marginD are
	     * both 3.
	     */
	    public static int countA = 10;
	    public static int countB = 10;
	    public static int marginA = 3;
	    public static int marginB = 3;
	    public static int flagA = 1;
	    public static int flagB = 1;
	    public static int flagC = 1;
	    public static int flagD = 1;
	    public static int spacingA = 10;
	    public static int spacingB = 10;
	    public static int offsetA = 0;
	    public static int offsetB = 0;
	    public static int offsetC = 0;
	    public static int offsetD = 0;
	    public static int marginC = 3;
	    public static int marginD = 3;
	    public static int sizeA = 3;
	    public static int sizeB = 3;
	    public static int indexA = 0;
	    public static int indexB = 0;
	    public static int indexC = 0;
	    public static int indexD = 0;
	    public static int enabledA = 1;
	    public static int enabledB = 1;
}
