/*
 * Sends a password change and turns the reply into a COperationTipMsg cached in DataManager under
 * the param's hashCode. The request carries the name, keyed with the stored sessionId, followed by
 * the new and then the old password. A points short is added for newer data types. readData reuses
 * or creates the cached tip message.
 */
package com.galvizo.http.pack;

import com.galvizo.http.data.COperationTipMsg;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.pack.param.YMChangePwdParam;
import com.galvizo.http.pack.param.YMDataParam;

public class ChangePwdPackage extends DataPackage {

    protected static final String tag = ChangePwdPackage.class.getSimpleName();
    
    private YMChangePwdParam changePwdParam = null;

    public ChangePwdPackage(YMDataParam param) {
        super(param);
        if (param instanceof YMChangePwdParam) {
            changePwdParam = (YMChangePwdParam)param;
        } else {
            throw new RuntimeException("YMChangePwdPackage.creator param is invalide.");
        }
    }

    @Override
    public final void writeData(PacketOutputStream out) {
        if (changePwdParam == null) {
            throw new RuntimeException("YMChangePwdPackage.writeData param is invalide.");
        }
        CUserInfo ui = DataManager.getInstance().getUserInfo();
        try{
            int sessionId = ui.sessionId;
            // The name comes from the param, not from the stored user info, but is still keyed
            // with the stored sessionId.
            out.writeEncodedString(changePwdParam.userName, sessionId);
            out.writeString(changePwdParam.newPassword);
            out.writeString(changePwdParam.oldPassword);
            // pointsUsed is appended only for data types 2803 and above; for example, type 2802
            // ends the packet after the old password.
            if (changePwdParam.getDataType() >= 2803) {
                out.writeShort(ui.pointsUsed);
            }
        } catch(Exception e) {
            throw new RuntimeException("YMChangePwdPackage.writeData failed.", e);
            
        }
    }

    @Override
    public final synchronized boolean readData(PacketInputStream in) {
        try{
            DataManager dm = DataManager.getInstance();
            COperationTipMsg ot = null;
            Object obj = dm.peekObject(changePwdParam.hashCode());
            
            if ((obj instanceof COperationTipMsg)) {
                ot = (COperationTipMsg)obj;
            }
            
            // A new message is stored only when nothing usable was cached, so repeated replies
            // overwrite one shared object.
            if (ot == null) {
                ot = new COperationTipMsg();
                dm.putObject(changePwdParam.hashCode(), ot);
            }
            
            // Unlike ChangeAwardPackage, this reply carries the code as a short; code 0 selects
            // the first title.
            ot.code = in.readShort();
            ot.content = in.readString();
            ot.title = (ot.code == 0) ? "温馨提示" : "错误提示";
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
