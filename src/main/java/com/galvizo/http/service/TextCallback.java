/*
 * Callback with no-op hooks for text bodies, fresh or cached.
 */
package com.galvizo.http.service;

class TextCallback extends ResponseCallback {
    public void onText(String text) {
    }

    public void onCachedText(String text) {
    }
}
