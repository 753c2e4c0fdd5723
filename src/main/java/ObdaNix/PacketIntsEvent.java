/*
 * Gives index-based access to a packet's integer fields, reading the packet again on each call.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

public class PacketIntsEvent extends AntiCheatEvent {
    public PacketIntsEvent(PacketEvent event) {
        super(event);
    }
    public int getThirdInt() {
        return getPacketEvent().getPacket().getIntegers().read(2);
    }
    public byte getSecondByte() {
        // Narrowing keeps only the low 8 bits, so an int of 300 gives 44.
        return getPacketEvent().getPacket().getIntegers().read(1).byteValue();
    }
    public int getFirstInt() {
        return getPacketEvent().getPacket().getIntegers().read(0);
    }
}
