/*
 * Shows a web page's JavaScript alert and confirm calls as native dialogs, and mirrors load
 * progress in the activity's progress bar. Each dialog hands its JsResult to button listeners,
 * which answer it when a button is pressed.
 */
package com.galvizo.yicai.info.modules;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** 
 * 
 * Description: 处理网页上的alert、confirm事件以及进度变化等  
 */  
public final class TuiJianWebChromeClient extends WebChromeClient{  
	final MTuiJianAndTianJia activity;
	
    public TuiJianWebChromeClient(MTuiJianAndTianJia activity){  
    	super();
    	this.activity = activity;
    } 
    
   @Override  
   public boolean onJsAlert(WebView view, String url, String message, JsResult result) {  
       final JsResult res = result;  
       AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);  
       builder.setTitle("提示对话框");  
       builder.setMessage(message);  
       builder.setPositiveButton(android.R.string.ok, new TuiJianJsAlertOkListener(this, res));
       // Not cancelable, so the dialog can only close through its button, which answers the
       // JsResult.
       builder.setCancelable(false);  
       builder.create();  
       builder.show();  
       // Returning true tells the WebView this dialog handles the alert, so the WebView shows no
       // dialog of its own.
       return true;  
   }  
  
   @Override  
   public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {  
       final JsResult res = result;  
       AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);  
       builder.setTitle("带选择的对话框");  
       builder.setMessage(message);  
       builder.setPositiveButton(android.R.string.ok, new TuiJianJsConfirmOkListener(this, res));
       builder.setNeutralButton(android.R.string.cancel, new TuiJianJsConfirmCancelListener(this, res));
       builder.setCancelable(false);  
       builder.create();  
       builder.show();  
       return true;  
   }
   
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if(this.activity.progressBar != null)
		{
			if (newProgress < 100) {
				this.activity.progressBar.setVisibility(ProgressBar.VISIBLE);			
			} 
			
			this.activity.progressBar.setProgress(newProgress);
		}
		
		super.onProgressChanged(view, newProgress);

		if(this.activity.progressBar != null)
		{
			// The bar stays visible while progress is below 100. For example, at 40 it shows 40;
			// at 100 it is set full, then hidden.
			if(newProgress >= 100)
				this.activity.progressBar.setVisibility(ProgressBar.GONE);
		}
	}  
  
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}
