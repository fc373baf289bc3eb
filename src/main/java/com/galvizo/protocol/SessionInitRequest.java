/*
 * Builds the body of a command 123 request carrying client and session details, and keeps the
 * reply in an UpdateCheckResponse. The seven-argument constructor stores the session id, extra
 * info and server address in the response. It copies channel, version, platform and device id into
 * static fields shared by every instance, then writes the body at once from those values. The
 * no-argument constructor only resets the body, and onParsed only resets it too.
 */
package com.galvizo.protocol;

public final class SessionInitRequest extends HttpRequestTask {
    /**
     * These fields are public and static, so values set by one constructor call remain for later
     * instances and for other code.
     */
    public static int channel = 0;
    public static int clientType = 4;
    public static String deviceId = "";
    public static int platform = 0;
    public static String version;

    public SessionInitRequest() {
        this.data = new UpdateCheckResponse();
        resetRequestData();
    }

    public SessionInitRequest(String sessionId, String extraInfo, String serverAddress, int channel2, String version2, int platform2, String deviceId2) {
        this.data = new UpdateCheckResponse();
        resetRequestData();
        ((UpdateCheckResponse) this.data).setSessionId(sessionId);
        ((UpdateCheckResponse) this.data).setExtraInfo(extraInfo);
        // The session key is fixed at 0 before it is copied into the response as its poll interval
        // and used to encode the session id.
        setSessionKey(0);
        ((UpdateCheckResponse) this.data).setPollInterval(getSessionKey());
        ((UpdateCheckResponse) this.data).setServerAddress(serverAddress);
        channel = channel2;
        version = version2;
        platform = platform2;
        deviceId = deviceId2;
        if (this.requestData != null) {
            try {
                String sessionId2 = ((UpdateCheckResponse) this.data).getSessionId();
                String serverAddress2 = ((UpdateCheckResponse) this.data).getServerAddress();
                String extraInfo2 = ((UpdateCheckResponse) this.data).getExtraInfo();
                // The response's current phone status takes part in the choice below. With a
                // session id and a server address, a nonzero status gives 2 and a zero status
                // gives 1.
                short phoneStatus = ((UpdateCheckResponse) this.data).getPhoneStatus();
                // 0: no session id, 1: session id and server address known, 2: otherwise
                short phoneStatus2 = (short) (sessionId2.length() > 0 ? (serverAddress2.length() <= 0 || phoneStatus != 0) ? 2 : 1 : 0);
                ((UpdateCheckResponse) this.data).setPhoneStatus(phoneStatus2);
                // Each value sits at a fixed position in the body, so reordering these writes
                // changes the message.
                this.requestData.writeShort(phoneStatus2);
                this.requestData.writeInt(getSessionKey());
                this.requestData.writeString(serverAddress2);
                this.requestData.writeEncodedString(sessionId2, getSessionKey());
                this.requestData.writeString(extraInfo2);
                this.requestData.writeInt(channel);
                this.requestData.writeString(version);
                this.requestData.writeInt(platform);
                this.requestData.writeInt(4);
                this.requestData.writeInt(1);
                this.requestData.writeInt(1);
                // A null device id is replaced before writing, and the static field keeps the
                // replacement.
                if (deviceId == null) {
                    deviceId = "";
                }
                this.requestData.writeString(deviceId);
                this.requestData.writeInt(clientType);
                this.requestData.writeString("");
                this.requestData.writeString("");
                this.requestData.writeString("");
                this.requestData.writeString("");
                this.requestData.writeShort((short) 0);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final short getCommandCode() {
        return 123;
    }

    @Override
    final String getRequestTag() {
        return getClass().getSimpleName();
    }

    @Override
    public final void onParsed() {
        resetRequestData();
    }
}
