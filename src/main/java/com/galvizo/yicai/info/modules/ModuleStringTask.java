/*
 * Runnable that stores the given text in a new static TextHolder on MBaseModule and then posts
 * message 0 to the module's uiHandler, or message 1 if any step throws.
 */
package com.galvizo.yicai.info.modules;

import android.os.Message;

public final class ModuleStringTask implements Runnable {
	final MBaseModule module;
	
	public ModuleStringTask(MBaseModule baseModule, String text) {
		super();
		this.module = baseModule;
		this.text = text;
	}

	private String text = null;

	@Override
	public final void run() {
		try {
			MBaseModule.upgradeInfo = new TextHolder();
			MBaseModule.upgradeInfo.setText(text);
			Message msg = new Message();
			msg.what = 0;
			module.uiHandler.sendMessage(msg);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 1;
			module.uiHandler.sendMessage(msg);
		}
	}
}
