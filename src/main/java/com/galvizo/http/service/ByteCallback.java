/*
 * Callback for raw byte bodies; onBytes does nothing until overridden.
 */
package com.galvizo.http.service;

class ByteCallback extends ResponseCallback {
    public void onBytes(byte[] data) {
    }
}
