/*
 * Holds a TuiJianWebChromeClient and one pending JsResult, both fixed at construction. A dialog
 * button click passes the answer to WebView, which then lets the waiting page script resume.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class TuiJianJsConfirmCancelListener implements DialogInterface.OnClickListener{
	final TuiJianWebChromeClient chromeClient;
	final JsResult result;
	
	TuiJianJsConfirmCancelListener(TuiJianWebChromeClient chromeClient, JsResult result){
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
    /**
     * Cancelling resolves the page's confirm with a false answer.
     */
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();  
    }  
}
