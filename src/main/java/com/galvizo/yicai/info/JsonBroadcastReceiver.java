/*
 * Receives a broadcast carrying a JSON string under YiCaiInfo.jsArrKey, reads the array stored
 * under YiCaiInfo.tipsKey from it and hands that array to the info screen to show tips.
 */
package com.galvizo.yicai.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonBroadcastReceiver extends BroadcastReceiver {

    final YiCaiInfo info;

    JsonBroadcastReceiver(YiCaiInfo info) {
        super();
        this.info = info;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String json = "";
        if (intent != null) {
            json = intent.getStringExtra(YiCaiInfo.jsArrKey);
        }
        try {
            // A null intent, missing extra or empty string skips parsing; malformed JSON or a
            // missing tips array is logged and nothing is shown.
            if (json != null && !json.equals("")) {
                JSONObject jsonObj = new JSONObject(json);
                info.showTipsFromJson(jsonObj.getJSONArray(YiCaiInfo.tipsKey));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
