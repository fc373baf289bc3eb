package com.unionpay;

import android.app.Activity;
import android.content.Context;

/**
 * Plain stand-in for the UnionPay payment plug-in helper (obfuscated as com.unionpay.a_2; no registry serves
 * it). No payment can be made: the plug-in is never there, so starting a payment answers -1 (not installed)
 * and installing does nothing. Every order stays unpaid.
 */
public final class a_2 {

	private a_2() {
	}

	/** Starts paying order tn in mode ("00" live, "01" test): -1, the plug-in is not installed. */
	public static int a(Activity activity, String tn, String mode) {
		return -1;
	}

	/** Installs the plug-in: there is none, so false. */
	public static boolean a(Context context) {
		return false;
	}
}
