/*
 * Callback with no-op hooks for parsed JSON, fresh or cached.
 */
package com.galvizo.http.service;

import com.galvizo.http.data.json.CJsonData;

class JsonCallback extends ResponseCallback {
    public void onJson(CJsonData json) {
    }

    public void onCachedJson(CJsonData json) {
    }
}
