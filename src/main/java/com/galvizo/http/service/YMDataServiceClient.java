/*
 * Client-side singleton that binds to YMDataService and sends it Messages. A request carries a
 * Parcelable param and a request type under what 0, with an optional reply Messenger. Control
 * commands go as what 2. serviceMessenger is null until set, and both send paths drop messages
 * silently while it is null.
 */
package com.galvizo.http.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;

import com.galvizo.http.pack.param.YMDataParam;

public final class YMDataServiceClient {
    /**
     * Null until the first bind call, so getInstance returns null before that.
     */
    private static YMDataServiceClient instance = null;
    private boolean bound;
    ServiceListener resultListener;
    private Intent bindIntent = null;
    Messenger serviceMessenger = null;
    private ServiceConnection connection = new ServiceConnectionHandler(this);
    private Context context;

    private YMDataServiceClient(Context context) {
        this.context = context;
        this.bindIntent = new Intent("com.galvizo.yicai.http.service.YMDataService");
        this.bindIntent.setPackage(context.getPackageName());
    }

    public static YMDataServiceClient getInstance() {
        return instance;
    }

    /**
     * The first call's context is kept for good, and later contexts are ignored. bound holds
     * bindService's result, so a failed bind is retried on the next call. Flag 1 is
     * Context.BIND_AUTO_CREATE.
     */
    public static void bind(Context context) {
        if (instance == null) {
            instance = new YMDataServiceClient(context);
        }
        if (instance != null && !instance.bound) {
            YMDataServiceClient client = instance;
            client.bound = client.context.bindService(client.bindIntent, client.connection, 1);
        }
    }

    private void send(Object param, ResultHandler resultHandler, int requestType) {
        Bundle bundle = new Bundle();
        Message message = Message.obtain(null, 0);
        // param must be Parcelable, or this cast throws ClassCastException.
        bundle.putParcelable("param", (Parcelable) param);
        bundle.putInt("requestType", requestType);
        message.setData(bundle);
        if (resultHandler != null) {
            // The reply Messenger wraps resultHandler, so answers arrive on that handler's thread.
            message.replyTo = new Messenger(resultHandler);
        }
        try {
            if (this.serviceMessenger != null && message != null) {
                this.serviceMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final void request(YMDataParam param, int requestType, ResultHandler resultHandler) {
        send(param, resultHandler, requestType);
    }

    public final void request(YMDataParam param, ResultHandler resultHandler) {
        // Same as the three-argument form with request type 0.
        send(param, resultHandler, 0);
    }

    /**
     * Sends a control command (what 2, YMDataService.handleCommand), named under "cmd" in the
     * bundle. Dropped while the service is unbound, as requests are.
     */
    public final void command(Bundle bundle) {
        Message message = Message.obtain(null, 2);
        message.setData(bundle);
        try {
            if (this.serviceMessenger != null) {
                this.serviceMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
