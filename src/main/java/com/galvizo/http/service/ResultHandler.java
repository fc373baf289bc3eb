/*
 * Client-side base Handler that sorts replies by their what code into four overridable hooks.
 * These are bundle data, an int code, an int status and a text message. The hooks do nothing here,
 * so subclasses override the ones they need.
 */
package com.galvizo.http.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galvizo.http.data.DebugLog;

public class ResultHandler extends Handler
{
    private static final String TAG = ResultHandler.class.getSimpleName();
    public ResultHandler()
    {
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        // Codes 0, 1, 2, 4 and 7 carry a bundle and are handed over whole. Codes 5 and 6 read an
        // int under "message", which is 0 if the key is absent. Code 3 reads a string under that
        // key. Any other code is ignored.
        case 0:
        case 1:
        case 2:
        case 4:
        case 7:
            handleData(message.getData());
            break;
        case 5:
            int code=message.getData().getInt("message");
            handleCode(code);
            break;
        case 6:
            int status=message.getData().getInt("message");
            handleStatus(status);
            break;
        case 3:
            String text=message.getData().getString("message");
            handleText(text);
            break;
        default:
            break;
        }
    }

    public void handleText(String text)
    {
        DebugLog.c();
    }

    public void handleCode(int i)
    {
    }

    public void handleData(Bundle bundle)
    {
    }

    public void handleStatus(int i)
    {
    }
}
