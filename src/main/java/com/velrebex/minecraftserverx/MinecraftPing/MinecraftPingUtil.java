package com.velrebex.minecraftserverx.MinecraftPing;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Constants and VarInt coding of the Minecraft server list ping.
 */
public class MinecraftPingUtil {
    public static final byte PACKET_HANDSHAKE = 0x00, PACKET_STATUSREQUEST = 0x00;
    public static final int PROTOCOL_VERSION = 4;
    public static final int STATUS_HANDSHAKE = 1;

    public static void validate(Object o, String m) {
        if (o == null) {
            throw new RuntimeException(m);
        }
    }

    public static void io(boolean b, String m) throws IOException {
        if (b) {
            throw new IOException(m);
        }
    }

    /**
     * Reads a VarInt: seven bits a byte, low bits first, the high bit set on every byte but the
     * last.
     */
    public static int readVarInt(DataInputStream in) throws IOException {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            int k = in.readByte();
            value |= (k & 0x7F) << shift;
            io(shift >= 35, "VarInt too big");
            if ((k & 0x80) != 0x80) {
                return value;
            }
        }
    }

    public static void writeVarInt(DataOutputStream out, int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            out.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.writeByte(value);
    }
}
