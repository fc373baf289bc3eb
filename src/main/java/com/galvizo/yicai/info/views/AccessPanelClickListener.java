/*
 * Click handler for a VAccessPanel that opens registration through the panel's context whenever
 * that context is an MBaseModule.
 */
package com.galvizo.yicai.info.views;

import android.content.Context;
import android.view.View;

import com.galvizo.yicai.info.modules.MBaseModule;

/**
 * AccessPanel 单击事件处理类
 * 
 */
final class AccessPanelClickListener implements View.OnClickListener {
    final VAccessPanel owner;
    
    AccessPanelClickListener(VAccessPanel v) {
        owner = v;
    }

    @Override
    public void onClick(View v) {
        final Context scope = owner.getContext();
        // A panel hosted by any other kind of context ignores the click.
        if (scope instanceof MBaseModule) {
            ((MBaseModule) scope).openRegister();
        }
    }

}
