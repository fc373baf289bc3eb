/*
 * Sends the results of one data request back to the client that asked for it. The int, string and
 * int-code callbacks forward their value to the stored Messenger through the static reply helpers
 * on YMDataService.
 */
package com.galvizo.http.service;

import android.os.Messenger;

import com.galvizo.http.pack.param.YMDataParam;

final class DataRequestCallback extends EmptyCallback
{

    final YMDataService pkg;
    final YMDataParam ymdataparam;
    final Messenger messenger;

    DataRequestCallback(YMDataService ymdataservice, YMDataParam ymdataparam1, Messenger messenger1)
    {
        pkg=ymdataservice;
        ymdataparam=ymdataparam1;
        messenger=messenger1;
    }

    @Override
    public final void onComplete()
    {
        // On completion, the same param and Messenger go back into the service's handleRequest
        // with false, so the service decides what happens after the request ends.
        pkg.handleRequest(ymdataparam, messenger, false);
    }

    @Override
    public final void onInt(int i)
    {
        YMDataService.replyInt(i,messenger);
    }

    @Override
    public final void onString(String s)
    {
        YMDataService.replyString(s,messenger);
    }

    @Override
    public final void onIntCode(int i)
    {
        YMDataService.replyIntCode(i,messenger);
    }
}
