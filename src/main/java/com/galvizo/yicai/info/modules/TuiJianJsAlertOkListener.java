/*
 * OK-button handler for page alert dialogs. Confirming the JsResult answers the page's alert call
 * so its script can go on.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class TuiJianJsAlertOkListener implements DialogInterface.OnClickListener{
	final TuiJianWebChromeClient chromeClient;
	final JsResult result;
	
	TuiJianJsAlertOkListener(TuiJianWebChromeClient chromeClient, JsResult result){
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();  
    }  
}
