/*
 * Keeps the client's serviceMessenger in step with the binding. It wraps the binder when the
 * service connects and clears it on disconnect, so a null value means no connection is available.
 */
package com.galvizo.http.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

final class ServiceConnectionHandler implements ServiceConnection
{
    final YMDataServiceClient owner;

    ServiceConnectionHandler(YMDataServiceClient pka)
    {
        owner = pka;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        owner.serviceMessenger = new Messenger(ibinder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        owner.serviceMessenger = null;
    }
}
