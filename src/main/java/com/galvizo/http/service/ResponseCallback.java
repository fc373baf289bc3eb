/*
 * Base callback in which every result hook is an empty method for subclasses to override. It
 * carries two texts that the response handlers report as the request tag and source.
 */
package com.galvizo.http.service;

class ResponseCallback {
    private String primaryText = "";
    private String secondaryText = "";

    public void onInt(int value) {
    }

    public void onString(String msg) {
    }

    public final String getPrimaryText() {
        return this.primaryText;
    }

    public void onIntCode(int code) {
    }

    public final String getSecondaryText() {
        return this.secondaryText;
    }

    /**
     * Null is ignored, so neither getter ever returns null.
     */
    public final void setPrimaryText(String text) {
        if (text == null) {
            return;
        }
        this.primaryText = text;
    }

    public final void setSecondaryText(String text) {
        if (text == null) {
            return;
        }
        this.secondaryText = text;
    }
}
