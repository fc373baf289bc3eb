/*
 * Request parameters for tip paging, with an added enabled flag and a page index.
 */
package com.galvizo.yicai.info.modules;

import com.galvizo.protocol.http.RequestParams;

final class TipPageState extends RequestParams {
	final MTip tip;
	TipPageState(MTip tip) {this.tip = tip;}
	
	public boolean enabled;
	public int index;
}
