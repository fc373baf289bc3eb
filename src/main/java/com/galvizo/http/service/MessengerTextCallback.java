/*
 * Forwards a text request's results to one client Messenger through YMDataService's static reply
 * helpers; int, string and int-code results pass through unchanged, and text arrives in a bundle
 * under the "text" key.
 */
package com.galvizo.http.service;

import android.os.Bundle;
import android.os.Messenger;

final class MessengerTextCallback extends TextCallback
{
    final YMDataService service;
    final Messenger messenger;

    MessengerTextCallback(YMDataService ymdataservice, Messenger messenger1)
    {
        service = ymdataservice;
        messenger = messenger1;
    }

    @Override
    public final void onInt(int i)
    {
        // Each forwarding method passes this callback's Messenger, so each reply goes back to the
        // client this callback was built for.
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

    /**
     * Text replies use code 4. "is_httpcache" is false here for a network result and true in
     * onCachedText for a cached one.
     */
    @Override
    public final void onText(String s)
    {
        Bundle bundle = new Bundle();
        bundle.putString("text", s);
        bundle.putBoolean("is_httpcache", false);

        YMDataService.sendReply(bundle, messenger, 4);
    }

    @Override
    public final void onCachedText(String s)
    {
        Bundle bundle = new Bundle();
        bundle.putString("text", s);
        bundle.putBoolean("is_httpcache", true);

        YMDataService.sendReply(bundle, messenger, 4);
    }
}
