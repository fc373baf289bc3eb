/*
 * Service-side Handler that routes each incoming message by its what code to a YMDataService
 * method. The message's bundle and its replyTo Messenger are passed along, so answers go back to
 * the sender. Codes 0, 1, 2, 4 and 7 are handled, and all others are dropped.
 */
package com.galvizo.http.service;

import android.os.Handler;
import android.os.Message;

final class ServiceMessageHandler extends Handler
{
    final YMDataService pkg;

    ServiceMessageHandler(YMDataService ymdataservice)
    {
        pkg = ymdataservice;
    }

    @Override
    public final void handleMessage(Message message)
    {
        Message msg=message;
        super.handleMessage(msg);
        switch(msg.what)
        {
        default:
            break;

        case 0:
            // replyTo is whatever the sender set on the message, and it is null if the sender set
            // none.
            pkg.handleDataRequest(msg.getData(),msg.replyTo);
            break;
        case 1:
            pkg.handleJsonRequest(msg.getData(),msg.replyTo);
            break;

        case 4:
            pkg.handleLegacyHttpRequest(msg.getData(), msg.replyTo);
            break;

        case 7:
            pkg.handleHttpRequest(msg.getData(), msg.replyTo);
            break;

        case 2:
            pkg.handleCommand(msg.getData(), msg.replyTo);
            break;
        }
    }
}
