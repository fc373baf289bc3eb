/*
 * Callback that adds a no-op onComplete hook to the base callback's hooks.
 */
package com.galvizo.http.service;

class EmptyCallback extends ResponseCallback {
    public void onComplete() {
    }
}
