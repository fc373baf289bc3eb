/*
 * Delivers downloaded image bytes to a client Messenger. The int, string and int-code results go
 * through the same static reply helpers that the other callbacks use.
 */
package com.galvizo.http.service;

import android.os.Bundle;
import android.os.Messenger;

final class ImageCallback extends ByteCallback
{

    final YMDataService pkg;
    final Messenger messenger;

    ImageCallback(YMDataService ymdataservice, Messenger messenger1)
    {
        pkg = ymdataservice;
        messenger = messenger1;
    }

    @Override
    public final void onBytes(byte abyte0[])
    {
        // The raw bytes go under the key "image" in a reply with what 1, without being decoded
        // here.
        Bundle bundle = new Bundle();
        bundle.putByteArray("image",abyte0);
        YMDataService.sendReply(bundle, messenger, 1);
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
