/*
 * Notifies the service's global Messenger about a request, when one is registered. It copies the
 * stored bundle and adds the param's data type as "requesttype" and false as "requestdata", then
 * sends the copy with reply code 0.
 */
package com.galvizo.http.service;

import android.os.Bundle;

import com.galvizo.http.pack.param.YMDataParam;

final class RequestRunnable implements Runnable
{

    final YMDataService pkg;
    final Bundle bundle;
    final YMDataParam ymdataparam;

    RequestRunnable(YMDataService ymdataservice, Bundle bundle1, YMDataParam ymdataparam1)
    {
        pkg=ymdataservice;
        bundle=bundle1;
        ymdataparam=ymdataparam1;
    }

    @Override
    public final void run()
    {
        if(pkg.globalMessenger!=null)
        {
            // Copying keeps the caller's bundle free of the two keys added here.
            Bundle bundle2=new Bundle(bundle);
            bundle2.putInt("requesttype", ymdataparam.getDataType());
            bundle2.putBoolean("requestdata", false);
            YMDataService.sendReply(bundle2, pkg.globalMessenger, 0);
        }
    }
}
