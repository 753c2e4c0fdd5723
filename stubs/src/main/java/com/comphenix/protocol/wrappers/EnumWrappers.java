// Stand-in for ProtocolLib's EnumWrappers: the enums the plugin reads from packets.
package com.comphenix.protocol.wrappers;

public final class EnumWrappers {
    private EnumWrappers() {
    }

    public enum PlayerAction {
        START_SNEAKING, STOP_SNEAKING, START_SPRINTING, STOP_SPRINTING
    }

    public enum EntityUseAction {
        INTERACT, ATTACK, INTERACT_AT
    }

    public enum PlayerDigType {
        START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK, RELEASE_USE_ITEM
    }
}
