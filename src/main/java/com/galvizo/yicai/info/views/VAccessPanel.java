/*
 * A banner panel that inflates its layout into itself and fills a text view and an action button
 * from static AppConfig values, chosen by product flags. bind(type) stores panelType and sets the
 * visibility, icon, texts and click listener. refresh() reapplies colours, backgrounds and texts
 * using the stored panelType, so it relies on bind having run. Type 0 reads platformConfigB and
 * type 1 reads platformConfigA; for product twelve while locked, the panel shows platformCfgA and
 * platformCfgB instead.
 */
package com.galvizo.yicai.info.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;

public class VAccessPanel extends VBaseView {

	protected TextView textView = null;
	protected TextView actionButton = null;
	protected ImageView iconView = null;
	/**
	 * Stays -1 until bind; with -1, neither type branch sets any text.
	 */
	int panelType = -1;
	private View panelView = null;
	
	public VAccessPanel(Context context) {
		super(context);
		initViews();		
	}
	public VAccessPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews(){
		// The context is cast to Activity, so the panel needs an Activity context. Inflating with
		// this view as root attaches the layout as children, and panelView is this view.
		LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
		panelView = inflater.inflate(R.layout.yicai_info_accesspanel, this);
		textView = (TextView) panelView.findViewById(R.id.yicai_adsbar_text);
		iconView = (ImageView) panelView.findViewById(R.id.yicai_adsbar_icon);
		actionButton = (TextView) panelView.findViewById(R.id.yicai_adsbar_btn);
	}
	
	public final void refresh(){
		// Product twelve while locked uses red-packet styling and the plain platformCfg strings,
		// whatever the panel type.
		if(AppConfig.isProductTwelve()){
			if(AppConfig.isLocked){
				actionButton.setBackgroundResource(R.drawable.btn_getredpkg);
				// The colour resource styles the button text, while a drawable of the same name
				// becomes the panel background.
				int color = getResources().getColor(R.color.bg_pkgads);
				panelView.setBackgroundResource(R.drawable.bg_pkgads);
				actionButton.setTextColor(color);
				textView.setTextColor(0xffffffff);
				if(AppConfig.platformCfgA != null){
					textView.setText(AppConfig.platformCfgA);
				}
				if(AppConfig.platformCfgB != null){
					actionButton.setText(AppConfig.platformCfgB);
				}
			} else {
				textView.setTextColor(0xff778899);
				panelView.setBackgroundResource(R.drawable.yicai_info_bg_tabbar_subheader);
				actionButton.setBackgroundResource(R.drawable.yicai_gotobuy_btn);
				actionButton.setTextColor(0xffffffff);
				if(panelType == 0){
					if(AppConfig.platformConfigB != null){
						textView.setText(AppConfig.platformConfigB.getFirst());
						actionButton.setText(AppConfig.platformConfigB.getSecond());
					}	
				} else if(panelType == 1){
					if(AppConfig.platformConfigA != null){
						textView.setText(AppConfig.platformConfigA.getFirst());
						actionButton.setText(AppConfig.platformConfigA.getSecond());
					}
				}
			}
		} else {
			textView.setTextColor(0xff778899);
			panelView.setBackgroundResource(R.drawable.yicai_info_bg_tabbar_subheader);
			actionButton.setBackgroundResource(R.drawable.yicai_gotobuy_btn);
			actionButton.setTextColor(0xffffffff);
			// Outside product twelve, texts are set only for the eight-free and four-free
			// products; the neutral styling above is still applied.
			if(AppConfig.isProductEightFree() || AppConfig.isProductFourFree()){
				if(panelType == 0){
					if(AppConfig.platformConfigB != null){
						textView.setText(AppConfig.platformConfigB.getFirst());
						actionButton.setText(AppConfig.platformConfigB.getSecond());
					}
				} else if(panelType == 1){
					if(AppConfig.platformConfigA != null){
						textView.setText(AppConfig.platformConfigA.getFirst());
						actionButton.setText(AppConfig.platformConfigA.getSecond());
					}
				}
			}
		}
	}
	
	public final void bind(int type){
		panelType = type;
		if(AppConfig.isProductTwelve()){
			setVisibility(View.VISIBLE);		
			if(AppConfig.isLocked){
				iconView.setVisibility(View.GONE);
				if(AppConfig.platformCfgA != null){
					textView.setText(AppConfig.platformCfgA);
				}
				if(AppConfig.platformCfgB != null){
					actionButton.setText(AppConfig.platformCfgB);
				}
			} else {
				iconView.setVisibility(View.VISIBLE);				
				if(type == 0){	//第一个广告条目的样式
					iconView.setImageResource(R.drawable.img_ads_kekao);
					if(AppConfig.platformConfigB != null){
						textView.setText(AppConfig.platformConfigB.getFirst());
						actionButton.setText(AppConfig.platformConfigB.getSecond());
					}	
				} else if(type == 1){	//第二个广告条目的样式
					iconView.setImageResource(R.drawable.img_ads_shendu);
					if(AppConfig.platformConfigA != null){
						textView.setText(AppConfig.platformConfigA.getFirst());
						actionButton.setText(AppConfig.platformConfigA.getSecond());
					}
				}
			}		
			// Product twelve gets AccessPanelClickListener, while the free products get
			// AccessPanelTypeClickListener.
			actionButton.setOnClickListener(new AccessPanelClickListener(this));		
		} else { 
			if(!AppConfig.isProductEightFree() && !AppConfig.isProductFourFree()){
				// Other products hide the panel and get no texts and no listener.
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
				iconView.setVisibility(View.GONE);
				if(type == 0){	//第一个广告条目的样式
					if(AppConfig.platformConfigB != null){
						textView.setText(AppConfig.platformConfigB.getFirst());
						actionButton.setText(AppConfig.platformConfigB.getSecond());
					}	
				} else if(type == 1){	//第二个广告条目的样式
					if(AppConfig.platformConfigA != null){
						textView.setText(AppConfig.platformConfigA.getFirst());
						actionButton.setText(AppConfig.platformConfigA.getSecond());
					}
				}
				actionButton.setOnClickListener(new AccessPanelTypeClickListener(this));
			}
		}
	}
	
}
