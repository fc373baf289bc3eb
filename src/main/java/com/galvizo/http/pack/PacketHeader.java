package com.galvizo.http.pack;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PacketHeader {

    public short magic  = 0x3122;  // [0x31, 0x22]
    public short version;

    public static int session;
    public int sequence;

    public final void readFrom(DataInputStream in){
        try{
            this.magic = in.readShort();
            this.version = in.readShort();
            in.readInt(); // the reply's session is not kept: session is the client's own, set by login
            this.sequence = in.readInt();
        } catch(Exception e) {
 
        }
    }

    public final void writeTo(DataOutputStream out) {
        try{
            out.writeShort(magic);
            out.writeShort(version);
            out.writeInt(session);
            out.writeInt(sequence);
        } catch(Exception e) {
            
        }
    }
}
