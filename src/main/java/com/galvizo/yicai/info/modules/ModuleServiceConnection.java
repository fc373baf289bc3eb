/*
 * Service connection for the module. On connect it wraps the binder in a Messenger, stores it on
 * the module and immediately sends the module's message. On disconnect it clears that field.
 */
package com.galvizo.yicai.info.modules;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

final class ModuleServiceConnection implements ServiceConnection
{
    final MBaseModule module;

    ModuleServiceConnection(MBaseModule owner)
    {
        module = owner;
    }

    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        // The messenger is stored before sendServiceMessage is called, so the send runs with it
        // already set.
        module.serviceMessenger = new Messenger(service);
        module.sendServiceMessage();
    }

    public final void onServiceDisconnected(ComponentName name)
    {
        // Clearing the field means later code sees null instead of a dead messenger.
        module.serviceMessenger = null;
    }
}
