/*
 * Runnable that builds the module's views by calling initViews when it runs.
 */
package com.galvizo.yicai.info.modules;

final class ModuleInitTask implements Runnable {
	final MBaseModule module;
	ModuleInitTask(MBaseModule m) {
		module = m;
	}
	@Override
	public final void run() {
		module.initViews();
	}
}
