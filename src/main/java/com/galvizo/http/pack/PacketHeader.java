package com.galvizo.http.pack;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PacketHeader {

    public static short magic  = 0x3122;  // [0x31, 0x22]
    public short version;

    public static int session;
    public int sequence;

    public final void readFrom(DataInputStream in){
        try{
            PacketHeader.magic = in.readShort();
            this.version = in.readShort();
            PacketHeader.session = in.readInt();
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
