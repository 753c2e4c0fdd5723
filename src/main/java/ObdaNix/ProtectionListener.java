/*
 * Hooks ProtocolLib packet listeners at HIGHEST priority for many client and server play packets,
 * wraps intercepted packets in AntiCheatEvent subclasses and hands them to PlayerAlertListener
 * through dispatch. Construction registers every listener and then starts a repeating asynchronous
 * task that sends each online player a server transaction packet with a fresh id and records its
 * send time in transactionPings. When the client answers with a matching id, the receive handler
 * turns the elapsed nanoseconds into milliseconds, stores it in the player data and dispatches a
 * PlayerEvent. Movement handling keeps the last position per player in playerStates, so each
 * MovementEvent can see the previous location.
 */
package ObdaNix;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.google.common.collect.ListMultimap;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ProtectionListener {
    /**
     * Obtained once in the static initializer and shared by every instance, both for registering
     * listeners and for sending the ping packets.
     */
    private static final ProtocolManager protocolManager;
    /**
     * Last reported location per player UUID, replaced on every movement packet, on the network
     * thread of each player.
     */
    public final Map<UUID, MutableLocation> playerStates = new ConcurrentHashMap<>();
    /**
     * Per player, transaction id to System.nanoTime send times. Shared by every instance, since it
     * is static; the ping task and the network threads both reach it.
     */
    public static Map<Player, ListMultimap<Short, Long>> transactionPings;

    /**
     * Schedules an asynchronous pass over the online players on every tick.
     */
    public void sendTransactionPings() {
        // Delay 0 and period 1 tick. For each player a PlayerEvent2 is dispatched before the ping
        // packet is built and sent.
        Bukkit.getScheduler().runTaskTimerAsynchronously(PluginState.plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                dispatch(new PlayerEvent2(player));
                PacketContainer transactionPacket = new PacketContainer(PacketType.Play.Server.TRANSACTION);
                // The id comes from the player's data, and the client transaction handler later
                // looks up the send time by the id it reads from the reply.
                short transactionId = PlayerAlertListener.getPlayerData(player.getUniqueId()).nextTransactionId();

                // Fields are written by index: the first integer is 0 (the window id), the first
                // short is the transaction id and the first boolean is false (not accepted).
                transactionPacket.getIntegers().write(0, 0);
                transactionPacket.getShorts().write(0, transactionId);
                transactionPacket.getBooleans().write(0, false);

                try {
                    protocolManager.sendServerPacket(player, transactionPacket);
                    // The send time is stored only after the send returns without throwing, so a
                    // failed send leaves no entry to match. PlayerAlertListener inserts the player's
                    // multimap when he joins.
                    transactionPings.get(player).put(transactionId, System.nanoTime());
                } catch (InvocationTargetException ignored) {
                }
            }
        }, 0L, 1L);
    }

    /**
     * The single route for every event built in this class; what happens to an event is decided by
     * PlayerAlertListener.dispatchEvent.
     */
    public static void dispatch(AntiCheatEvent event) {
        PlayerAlertListener.dispatchEvent(event);
    }

    /**
     * Each construction registers a full set of packet listeners and starts another repeating
     * task, so each instance adds its own set of handlers and pings.
     */
    public ProtectionListener() {
        registerListeners();
        sendTransactionPings();
    }

    private void registerListeners() {
        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.USE_ENTITY) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                // The target entity id is read from the first integer field of the packet.
                int entityId = event.getPacket().getIntegers().read(0);

                // A negative id such as -1 gets the player kicked, with the kick scheduled through
                // runTask so it runs on the main server thread instead of the network thread.
                // Returning here means no UseEntityPacket is dispatched for that packet.
                if (entityId < 0) {
                    Bukkit.getScheduler().runTask(PluginState.plugin, () -> event.getPlayer().kickPlayer("null"));
                    return;
                }
                dispatch(new UseEntityPacket(event));
            }
        });

        protocolManager.addPacketListener(
                new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.FLYING, PacketType.Play.Client.POSITION, PacketType.Play.Client.POSITION_LOOK, PacketType.Play.Client.LOOK) {
                    @Override
                        public void onPacketReceiving(PacketEvent event) {
                            // Packets with no player attached are skipped before any state is read
                            // or written.
                            if (event.getPlayer() == null) {
                                return;
                            }
                            UUID playerId = event.getPlayer().getUniqueId();
                            // The previous location is read before it is replaced, so the event
                            // compares this packet with the one before it. On a player's first
                            // movement packet the map has no entry and null is passed.
                            MovementEvent movement = new MovementEvent(event, playerStates.get(playerId));

                            // The event's destination is stored as a new MutableLocation, built
                            // from the player's current world and the packet's coordinates and
                            // rotation, and it becomes the previous location for the next movement
                            // packet.
                            playerStates.put(playerId, new MutableLocation(event.getPlayer().getWorld(),
                                movement.getToLocation().getX(),
                                movement.getToLocation().getY(),
                                movement.getToLocation().getZ(),
                                movement.getToLocation().getYaw(),
                                movement.getToLocation().getPitch()));

                        // Dispatched after the map update, so handlers that read playerStates
                        // already see this packet's position.
                        dispatch(movement);
                    }
                }
        );

        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.ENTITY_ACTION) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                dispatch(new PlayerActionPacket(event));
            }
        });

        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.TRANSACTION) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                // Every client transaction reply is dispatched, whether or not its id matches a
                // recorded ping.
                dispatch(new ShortPacketEvent(event));
                short transactionId = event.getPacket().getShorts().read(0);
                // Only ids with a recorded send time are timed; a reply with an unknown id, or
                // with one already answered, stops after the dispatch above.
                if (transactionPings.get(event.getPlayer()).containsKey(transactionId)) {
                    // If the same id was sent more than once before any reply, the earliest stored
                    // send time is used, and only that one entry is removed below.
                    long sentTime = transactionPings.get(event.getPlayer()).get(transactionId).get(0);

                    // Nanoseconds are converted to milliseconds: a packet sent at 2,000,000,000 ns
                    // and answered at 2,120,250,000 ns gives 120,250,000 / 1,000,000 = 120.25 ms.
                    double pingMillis = (System.nanoTime() - sentTime) / 1000000.0;

                    transactionPings.get(event.getPlayer()).remove(transactionId, sentTime);
                    // The stored ping is truncated, so 45.6 ms becomes 45, while the PlayerEvent keeps
                    // the fraction.
                    PlayerAlertListener.getPlayerData(event.getPlayer().getUniqueId()).setTimeDelta((int) pingMillis);
                    dispatch(new PlayerEvent(event.getPlayer(), pingMillis));
                }
            }
        });

        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Server.TRANSACTION) {
            @Override
            public void onPacketSending(PacketEvent event) {
                // Fires for every outgoing transaction packet, including the pings that
                // sendTransactionPings sends.
                dispatch(new ShortValueEvent(event));
            }
        });

        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.ABILITIES) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                dispatch(new PlayerFlagsEvent(event));
            }
        });

        // Server abilities, server positions, use item, held slot and client settings packets are
        // all dispatched as BasicPacketWrapper.
        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Server.ABILITIES) {
            @Override
            public void onPacketSending(PacketEvent event) {
                dispatch(new BasicPacketWrapper(event));
            }
        });

        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.ARM_ANIMATION) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                dispatch(new ActivityRecorder(event));
            }
        });
        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.BLOCK_DIG) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                dispatch(new BlockDigPacket(event));
            }
        });
        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Server.ENTITY_VELOCITY) {
            @Override
            public void onPacketSending(PacketEvent event) {
                // Only velocity aimed at the receiving player's own entity is dispatched: with
                // entity id 57, a packet for 57 passes and one for 88 is dropped.
                if (event.getPlayer().getEntityId() == event.getPacket().getIntegers().read(0)) {
                    dispatch(new PositionEvent(event));
                }
            }
        });
        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.KEEP_ALIVE) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                dispatch(new LongValueEvent(event));
            }
        });

        // Outgoing keep-alive packets are wrapped as EntityIdEvent, while the client's keep-alive
        // replies are wrapped as LongValueEvent.
        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Server.KEEP_ALIVE) {
            @Override
            public void onPacketSending(PacketEvent event) {
                dispatch(new EntityIdEvent(event));
            }
        });

        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Server.OPEN_WINDOW) {
            @Override
            public void onPacketSending(PacketEvent event) {
                dispatch(new OpenWindowEvent(event));
            }
        });

        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.CLOSE_WINDOW) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                dispatch(new CloseWindowEvent(event));
            }
        });

        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.WINDOW_CLICK) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                dispatch(new ItemStackPacket(event));
            }
        });

        // Positions
        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Server.POSITION) {
            @Override
            public void onPacketSending(PacketEvent event) {
                dispatch(new BasicPacketWrapper(event));
            }
        });

        // Teleport confirmations are only listened for on v1_12_R1
        if (PlayerAlertListener.getServerVersion().equals(ServerVersion.v1_12_R1)) {
            // The version check runs once, during construction, so on any other version teleport
            // confirmations produce no event.
            protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.TELEPORT_ACCEPT) {
                @Override
                public void onPacketReceiving(PacketEvent event) {
                    dispatch(new PlainPacketEvent(event));
                }
            });
        }

        // Interactions
        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.BLOCK_PLACE) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                dispatch(new PacketIntsEvent(event));
            }
        });

        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.USE_ITEM) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                dispatch(new BasicPacketWrapper(event));
            }
        });

        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.HELD_ITEM_SLOT) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                dispatch(new BasicPacketWrapper(event));
            }
        });

        // A single listener covers relative move, relative move with look, and look-only packets,
        // and wraps all of them as EntityMovePacket.
        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Server.REL_ENTITY_MOVE, PacketType.Play.Server.REL_ENTITY_MOVE_LOOK, PacketType.Play.Server.ENTITY_LOOK) {
            @Override
            public void onPacketSending(PacketEvent event) {
                dispatch(new EntityMovePacket(event));
            }
        });

        // Absolute entity teleports are wrapped as EntityRelMovePacket.
        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Server.ENTITY_TELEPORT) {
            @Override
            public void onPacketSending(PacketEvent event) {
                dispatch(new EntityRelMovePacket(event));
            }
        });

        protocolManager.addPacketListener(new PacketAdapter(PluginState.plugin, ListenerPriority.HIGHEST, PacketType.Play.Client.SETTINGS) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                dispatch(new BasicPacketWrapper(event));
            }
        });
    }


    static {
        // This runs at class load, before any constructor, so registerListeners and the ping task
        // find both the manager and the ping map already set.
        protocolManager = ProtocolLibrary.getProtocolManager();
        transactionPings = new ConcurrentHashMap<>();
    }
}
