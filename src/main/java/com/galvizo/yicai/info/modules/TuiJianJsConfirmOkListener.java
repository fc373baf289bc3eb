/*
 * Holds a TuiJianWebChromeClient and one pending JsResult, both fixed at construction. A dialog
 * button click passes the answer to WebView, which then lets the waiting page script resume.
 */
package com.galvizo.yicai.info.modules;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class TuiJianJsConfirmOkListener implements DialogInterface.OnClickListener{
	final TuiJianWebChromeClient chromeClient;
	final JsResult result;
	
	TuiJianJsConfirmOkListener(TuiJianWebChromeClient chromeClient, JsResult result){
		this.chromeClient = chromeClient;
		this.result = result;
	}
	
    /**
     * Confirming resolves the page's confirm with a true answer.
     */
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();  
    }  
}
