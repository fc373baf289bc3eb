/*
 * Serialises a broker-list request from a YMBrokerDataParam and parses the reply into a
 * CBrokerListData held by DataManager under the param's hashCode. The request carries only the
 * non-null key, value and extra strings, plus a short for data type 2703. The layout of each entry
 * in the reply depends on the same data type.
 */
package com.galvizo.http.pack;

import com.galvizo.http.data.CBrokerListData;
import com.galvizo.http.data.CBrokerMap;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.pack.param.YMBrokerDataParam;
import com.galvizo.http.pack.param.YMDataParam;

public final class BrokerListPackage extends DataPackage {
    
    protected static final String tag = UserPointsPackage.class.getSimpleName();
    
    private YMBrokerDataParam brokerParam = null;

    public BrokerListPackage(YMDataParam param) {
        super(param);
        
        if (param instanceof YMBrokerDataParam) {
            brokerParam = (YMBrokerDataParam)param;
        } else {
            throw new RuntimeException("YMBrokerListPackage creator param is invalide.");
        }
    }

    @Override
    public final void writeData(PacketOutputStream out) {
        if (brokerParam == null) {
            throw new RuntimeException("YMBrokerListPackage.writeData param is invalide.");
        }
        try{
            // Null fields are skipped entirely rather than written empty, so the number of strings
            // sent varies with the param.
            if (brokerParam.getBrokerKey() != null) {
                out.writeString(brokerParam.getBrokerKey());
            }
            if (brokerParam.getBrokerValue() != null) {
                out.writeString(brokerParam.getBrokerValue());
            }
            if (brokerParam.getBrokerExtra() != null) {
                out.writeString(brokerParam.getBrokerExtra());
            }
            if (brokerParam.getDataType() == 2703) {
                out.writeShort(1);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final synchronized boolean readData(PacketInputStream in) {
        try{
            DataManager dm = DataManager.getInstance();
            CBrokerListData  bd = null;
            
            // An object already held under this param's hashCode is reused when it is a
            // CBrokerListData. The result is stored back under the same key either way, so lookups
            // by the same param find it.
            Object obj = dm.takeObject(brokerParam.hashCode());
            if (obj instanceof CBrokerListData) {
                bd = (CBrokerListData)obj;
            } else {
                bd = new CBrokerListData();
            }
            dm.putObject(brokerParam.hashCode(), bd);

            bd.state = brokerParam.getDataType();
            
            bd.total = in.readInt();
            bd.name  = in.readString();
            // The entry list is read and rebuilt only when total is 0; for any other total the
            // list keeps whatever entries it already had.
            if (bd.total == 0) 
            {
                int n = in.readInt();
                bd.brokers.clear();
                // Per entry the code is always read, name unless the type is 2703, and detail only
                // for 2605 or 2703. For example, type 2703 reads code and detail, 2605 reads all
                // three, and any other type reads code and name.
                for (int i = 0; i < n; i++) {
                    CBrokerMap m = new CBrokerMap();
                    m.code = in.readString();
                    if (brokerParam.getDataType() != 2703) {
                        m.name = in.readString();
                    }
                    if (brokerParam.getDataType() == 2605 || brokerParam.getDataType() == 2703) {
                        m.detail = in.readString();
                    }
                    bd.brokers.add(m);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
