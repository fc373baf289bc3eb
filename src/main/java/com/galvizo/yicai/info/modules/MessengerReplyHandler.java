/*
 * Handler for replies coming back through a Messenger. For the one message code it handles, it
 * reads the "cj" string from the message's data, parses it as JSON and gives the object to
 * module.onResult. Every other message is ignored.
 */
package com.galvizo.yicai.info.modules;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class MessengerReplyHandler extends Handler
{
    final MBaseModule module;

    MessengerReplyHandler(MBaseModule owner)
    {
        module = owner;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            case 1048577:
            {
                Bundle bundle = message.getData();

                // A message that carries no data bundle is dropped.
                if (bundle != null)
                {
                    java.lang.String cj = bundle.getString("cj");

                    // A missing or malformed cj string, or any exception thrown inside onResult,
                    // is caught and silently discarded.
                    try
                    {
                        JSONObject jsonObject = new JSONObject(cj);
                        module.onResult(jsonObject);
                    }
                    catch (Exception e) { }
                }

                break;
            }

            default:
                break;
        }
    }

}
