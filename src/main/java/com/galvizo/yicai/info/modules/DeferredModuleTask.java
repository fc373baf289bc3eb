package com.galvizo.yicai.info.modules;

/**
 * Wraps sendPendingParams so it can be posted and run later.
 */
final class DeferredModuleTask implements Runnable
{
    final MBaseModule module;

    DeferredModuleTask(MBaseModule owner)
    {
        module = owner;
    }

    public final void run()
    {
    	module.sendPendingParams();
    }
}
