/*
 * Base LinearLayout for the info views. It offers helpers that build white-text TextViews and set
 * a Paint's text size in sp, plus onRefresh and release hooks that do nothing here.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VBaseView extends LinearLayout{

	public VBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public VBaseView(Context context) {
		super(context);
	}
	
	protected final TextView createTextView(LinearLayout.LayoutParams layoutParams) {
		// A resId of -1 means no background, and null values skip the text and the click listener.
		return createTextView(layoutParams, null, -1, null);		
	}
	
	protected TextView createTextView(LinearLayout.LayoutParams layoutParams,
			String text, int resId, final View.OnClickListener clickL) {
		TextView textView = new TextView(this.getContext());		
		textView.setLayoutParams(layoutParams);
		textView.setTextColor(0xffffffff);

		if (text != null) {
			textView.setText( text );
		}
					
		if (resId != -1) {
			textView.setBackgroundResource(resId);
		}
		
		if ( clickL != null ) {
			textView.setOnClickListener( clickL );
		}
		
		return textView;
	}
	
	public final void setTextSizeSp( Paint paint, float size )  
    {  
        Context c = getContext();  
        Resources r;  
          
        // System resources supply the display metrics when the view has no context.
        if(c == null)  
            r = Resources.getSystem();  
        else  
            r = c.getResources();  
        // The sp size is scaled by density and the user's font scale: 14 sp at density 2 with
        // scale 1 gives 28 px. The paint is updated only when the size changes.
        size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,  
                                         size,   
                                         r.getDisplayMetrics());  
        if(size != paint.getTextSize())  
        {  
            paint.setTextSize(size);  
        }  
    }
	
	/**
	 * Empty refresh hook for subclasses to override.
	 */
	public void onRefresh(){
		
	}

	/**
	 * Hook for subclasses: stops what the view still has running before it is dropped.
	 */
	public void release() {
	}
}
