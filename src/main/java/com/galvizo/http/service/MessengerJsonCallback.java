/*
 * Forwards JSON results to a client Messenger. onJson and onCachedJson build the same reply, each
 * placing the parsed data under "json". Plain int, string and code results go through the shared
 * reply helpers.
 */
package com.galvizo.http.service;

import android.os.Bundle;
import android.os.Messenger;

import com.galvizo.http.data.json.CJsonData;

final class MessengerJsonCallback extends JsonCallback
{
    final YMDataService service;
    final Messenger messenger;

    MessengerJsonCallback(YMDataService ymdataservice, Messenger messenger1)
    {
        service=ymdataservice;
        messenger=messenger1;
    }

    @Override
    public final void onInt(int i)
    {
        YMDataService.replyInt(i,messenger);
    }

    @Override
    public final void onJson(CJsonData cjsondata)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("json",cjsondata);
        // The "is_httpcache" flag is the only thing that tells the client whether this result is a
        // fresh response or the cached copy sent by onCachedJson.
        bundle.putBoolean("is_httpcache",false);
        YMDataService.sendReply(bundle, messenger, 1);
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

    @Override
    public final void onCachedJson(CJsonData cjsondata)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("json",cjsondata);
        // Same key and reply code as onJson, so a client reading "json" sees cached and fresh data
        // alike unless it checks this flag.
        bundle.putBoolean("is_httpcache",true);
        YMDataService.sendReply(bundle, messenger, 1);
    }
}
