/*
 * Sends a points change for the current user and turns the reply into a COperationTipMsg cached in
 * DataManager under the param's hashCode. writeData keys the encoded user name with the stored
 * sessionId. readData reuses a cached tip message or creates and stores a new one, then fills it
 * from the reply.
 */
package com.galvizo.http.pack;

import com.galvizo.http.data.COperationTipMsg;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.pack.param.YMChangeAwardParam;
import com.galvizo.http.pack.param.YMDataParam;

public class ChangeAwardPackage extends DataPackage {

    protected static final String tag = ChangeAwardPackage.class.getSimpleName();
    
    private YMChangeAwardParam changeAwardParam = null;
    
    public ChangeAwardPackage(YMDataParam param) {
        super(param);
        if (param instanceof YMChangeAwardParam) {
            changeAwardParam = (YMChangeAwardParam)param;
        } else {
            throw new RuntimeException("YMChangeAwardPackage.creator param is invalide.");
        }
    }

    @Override
    public final void writeData(PacketOutputStream out) {
        if (changeAwardParam == null) {
            throw new RuntimeException("YMChangeAwardPackage.writeData param is invalide.");
        }

        CUserInfo ui = DataManager.getInstance().getUserInfo();
        try{
            int sessionId = ui.sessionId;
            // The name is keyed with ui.sessionId, which LoginPackage.readData sets on a
            // successful login.
            out.writeEncodedString(ui.userName, sessionId);
            out.writeInt(changeAwardParam.points);
        } catch(Exception e) {
            // Write failures are rethrown wrapped with their cause, unlike BrokerListPackage,
            // which only prints the trace.
            throw new RuntimeException("YMChangeAwardPackage.writeData failed.", e);
        }
        
    }

    @Override
    public final synchronized boolean readData(PacketInputStream in) {

        try{
            DataManager dm = DataManager.getInstance();
            COperationTipMsg ot = null;
            // An existing COperationTipMsg under this key is updated in place; only when none is
            // found is a new one created and stored.
            Object obj = dm.peekObject(changeAwardParam.hashCode());
            if ((obj instanceof COperationTipMsg)) {
                ot = (COperationTipMsg)obj;
            }
            
            if (ot == null) {
                ot = new COperationTipMsg();
                dm.putObject(changeAwardParam.hashCode(), ot);
            }
            // The code is read as an int here; 0 picks the first title and any other value picks
            // the second.
            ot.code = in.readInt();
            ot.content = in.readString();
            ot.title = (ot.code == 0) ? "温馨提示" : "错误提示";
            
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
