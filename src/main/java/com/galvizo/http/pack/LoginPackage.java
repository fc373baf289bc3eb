/*
 * Builds the login request and applies the login reply to the shared CUserInfo and PacketHeader
 * state. writeData emits a fixed prefix followed by blocks gated by the pack id, and readData uses
 * the same thresholds when parsing a successful reply. On success the server-issued session goes
 * into PacketHeader.session and ui.sessionId, which other packages use as the key for encoded
 * strings. The reply also replaces the dispatcher's primary and backup hosts.
 */
package com.galvizo.http.pack;

import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.DebugLog;
import com.galvizo.http.data.user.CLoginResult;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.data.user.CUserOptionalStockInfo;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.YMLoginDataParam;
import com.galvizo.http.service.HttpDispatcher;

public class LoginPackage extends DataPackage {
    
    private static final String tag = LoginPackage.class.getSimpleName();

    private YMLoginDataParam loginParam = null;

    public LoginPackage(YMDataParam param) {
        super(param);
        if (param instanceof YMLoginDataParam) {
            loginParam = (YMLoginDataParam)param;
        } else {
            throw new RuntimeException("YMLoginPackage.writeData login param is invalide.");
        }
    }

    @Override
    public final void writeData(PacketOutputStream out) {

        if (loginParam == null) {
            throw new RuntimeException("YMLoginPackage.writeData login param is invalide.");
        }

        CUserInfo ui = DataManager.getInstance().getUserInfo();
        try{
            // Refreshed first so the loginType written below is current.
            loginParam.updateLoginType();
            
            out.writeShort(loginParam.loginType);
            // The account below is encoded with this same session value.
            out.writeInt(PacketHeader.session);
            out.writeString(ui.imei);
            out.writeEncodedString(loginParam.account, PacketHeader.session);
            out.writeString(loginParam.password);
            out.writeInt(ui.clientVersion);
            out.writeString(ui.platform);
            // fixed client values
            out.writeInt(10);
            out.writeInt(5);
            out.writeInt(6);
            out.writeInt(0);
            
            // The gates are cumulative: a pack id of 121 writes the 109, 117 and 121 blocks but
            // neither the pointsUsed short nor the final string.
            if (getPackId() >= 109) {
                out.writeString(ui.deviceInfo);
            }
            if (getPackId() >= 117) {
                out.writeInt(ui.screenMode);
                out.writeString(loginParam.phone);
                out.writeString(loginParam.email);
                out.writeString(loginParam.thirdPartyId);
            }
            if (getPackId() >= 121) {
                out.writeString("");
            }
            if (getPackId() >= 123) {
                out.writeShort(ui.pointsUsed);
            }
            if (getPackId() >= 125) {
                out.writeString("");
            }
        } catch(Exception e){
        }
    }

    @Override
    public final synchronized boolean readData(PacketInputStream in) {
        
        CUserInfo ui = DataManager.getInstance().getUserInfo();
        CUserOptionalStockInfo os = DataManager.getInstance().getOptionalStockInfo();
        
        // A fresh result replaces any earlier one, so no fields from a previous login remain.
        ui.loginResult = new CLoginResult();
        try{
            ui.loginResult.resultCode = in.readShort();
            ui.loginResult.resultMessage = in.readString();

            // A negative code clears the user. A positive code clears it only when the user was
            // verified, and otherwise leaves it untouched. Only 0 reads the rest of the reply.
            // Every code returns true; false is returned only when reading throws.
            if (ui.loginResult.resultCode < 0) {
                ui.clear();
            } else if (ui.loginResult.resultCode > 0 && ui.verified) {
                ui.clear();
            } else if (ui.loginResult.resultCode == 0) {
                ui.loggedIn = true;
                ui.loginResult.resultFlag = in.readShort();
                ui.loginResult.extraMessage = in.readString();
                // The session issued by the server becomes the value PacketHeader writes into
                // later headers and the key for encoded strings.
                PacketHeader.session = in.readInt();
                
                // Phone, email and third-party id are stored in question, serialNumber and
                // nickname; MemoInfoPackage reads question and serialNumber back for login types 3
                // and 4.
                ui.userName = loginParam.account;
                ui.password = loginParam.password;
                ui.question = loginParam.phone;
                ui.serialNumber = loginParam.email;
                ui.nickname = loginParam.thirdPartyId;
                ui.loginType = loginParam.loginType;
                
                ui.loginResult.resultType = ui.loginType;
                
                ui.sessionId = PacketHeader.session;
                DebugLog.i();

                HttpDispatcher.primaryHost = "http://" + in.readString();
                HttpDispatcher.backupHost = "http://" + in.readString();

                ui.lastSyncFlag = in.readInt();

                // three ints that are skipped
                in.readInt();
                in.readInt();
                in.readInt();

                String imei = in.readString();
                // An empty imei from the server keeps the one the client already had.
                if (imei.length() > 0) {
                    ui.imei = imei;
                }

                // These gates use the same pack-id thresholds as writeData.
                if (getPackId() >= 117) {
                    ui.vipLevel = in.readInt();
                    ui.userRole = in.readInt();
                }
                if (getPackId() >= 121) {
                    in.readString();
                    in.readString();
                }
                if (getPackId() >= 123) {
                    ui.pointsBalance = in.readShort();
                    ui.userId = in.readString();
                    ui.remark = in.readString();
                    
                    // Spaces become the percent-encoded plus %2B; for example, a b turns into
                    // a%2Bb.
                    ui.doubleInfo = in.readString().replaceAll(" ", "%2B");
                    DebugLog.debug();
                    
                    ui.pointsUsed = in.readShort();
                }
                // Reset only on a successful login.
                os.changed = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
