package com.galvizo.yicai;

/**
 * Lower-case prefixes of the WAP access point names that updateServerUrl matches.
 */
final class ApnNames
{
	static final String MOBILE_WAP = "cmwap";
	static final String UNICOM_WAP = "uniwap";
	static final String UNICOM_3G_WAP = "3gwap";
	static final String TELECOM_WAP = "ctwap";
}
