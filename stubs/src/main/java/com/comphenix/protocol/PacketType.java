// Stand-in for ProtocolLib's PacketType: the play packets the plugin uses; compared by identity.
package com.comphenix.protocol;

/**
 * No equals or hashCode here, so two types match only when they are the same constant;
 * ProtocolLib's PacketType compares protocol, sender and packet id.
 */
public final class PacketType {
    private final String name;

    private PacketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class Play {
        private Play() {
        }

        /** Packets sent by the client to the server. */
        public static final class Client {
            private Client() {
            }

            public static final PacketType USE_ENTITY = client("USE_ENTITY");
            public static final PacketType FLYING = client("FLYING");
            public static final PacketType POSITION = client("POSITION");
            public static final PacketType POSITION_LOOK = client("POSITION_LOOK");
            public static final PacketType LOOK = client("LOOK");
            public static final PacketType ENTITY_ACTION = client("ENTITY_ACTION");
            public static final PacketType TRANSACTION = client("TRANSACTION");
            public static final PacketType ABILITIES = client("ABILITIES");
            public static final PacketType ARM_ANIMATION = client("ARM_ANIMATION");
            public static final PacketType BLOCK_DIG = client("BLOCK_DIG");
            public static final PacketType KEEP_ALIVE = client("KEEP_ALIVE");
            public static final PacketType CLOSE_WINDOW = client("CLOSE_WINDOW");
            public static final PacketType WINDOW_CLICK = client("WINDOW_CLICK");
            public static final PacketType TELEPORT_ACCEPT = client("TELEPORT_ACCEPT");
            public static final PacketType BLOCK_PLACE = client("BLOCK_PLACE");
            public static final PacketType USE_ITEM = client("USE_ITEM");
            public static final PacketType HELD_ITEM_SLOT = client("HELD_ITEM_SLOT");
            public static final PacketType SETTINGS = client("SETTINGS");

            private static PacketType client(String name) {
                return new PacketType("Play.Client." + name);
            }
        }

        /** Packets sent by the server to the client. */
        public static final class Server {
            private Server() {
            }

            public static final PacketType TRANSACTION = server("TRANSACTION");
            public static final PacketType ABILITIES = server("ABILITIES");
            public static final PacketType ENTITY_VELOCITY = server("ENTITY_VELOCITY");
            public static final PacketType KEEP_ALIVE = server("KEEP_ALIVE");
            public static final PacketType OPEN_WINDOW = server("OPEN_WINDOW");
            public static final PacketType POSITION = server("POSITION");
            public static final PacketType REL_ENTITY_MOVE = server("REL_ENTITY_MOVE");
            public static final PacketType REL_ENTITY_MOVE_LOOK = server("REL_ENTITY_MOVE_LOOK");
            public static final PacketType ENTITY_LOOK = server("ENTITY_LOOK");
            public static final PacketType ENTITY_TELEPORT = server("ENTITY_TELEPORT");

            private static PacketType server(String name) {
                return new PacketType("Play.Server." + name);
            }
        }
    }
}
