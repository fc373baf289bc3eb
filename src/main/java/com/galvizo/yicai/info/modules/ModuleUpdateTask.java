/*
 * Runnable that calls the module's requestBengbengInfo each time it runs.
 */
package com.galvizo.yicai.info.modules;

final class ModuleUpdateTask implements Runnable {
	final MBaseModule module;
	ModuleUpdateTask(MBaseModule m) {
		module = m;
	}
	@Override
	public final void run() {
		module.requestBengbengInfo();
	}
}
