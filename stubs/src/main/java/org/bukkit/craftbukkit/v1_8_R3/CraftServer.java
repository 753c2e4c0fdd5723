// Stand-in for CraftBukkit's CraftServer (its package gives the plugin the server version v1_8_R3):
// one world, the online players, plugins, scheduler and console of this JVM, plus the host's
// controls that tests and the example drive: load/enable/disable, tick, join, receive/send, command.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class CraftServer implements Server {
    private static CraftServer instance;

    private final CraftWorld world = new CraftWorld("world");
    private final List<CraftPlayer> players = new CopyOnWriteArrayList<>();
    private final CraftPluginManager pluginManager = new CraftPluginManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final ConsoleSender console = new ConsoleSender();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final AtomicInteger nextEntityId = new AtomicInteger(1);

    private CraftServer() {
    }

    /** The one server of this JVM, created on first call and handed to Bukkit. */
    public static synchronized CraftServer get() {
        if (instance == null) {
            instance = new CraftServer();
            Bukkit.setServer(instance);
        }
        return instance;
    }

    public CraftWorld world() {
        return world;
    }

    /**
     * Reads plugin.yml through the loader, registers its commands, constructs its main class through
     * the loader (description, data folder, logger already handed over) and registers the plugin.
     */
    public JavaPlugin load(ClassLoader loader, File dataFolder) {
        URL url = loader.getResource("plugin.yml");
        if (url == null) {
            throw new IllegalArgumentException("No plugin.yml on the class loader");
        }
        PluginDescriptionFile description;
        try (InputStream in = url.openStream()) {
            description = new PluginDescriptionFile(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String name : description.getCommands().keySet()) {
            commands.put(name.toLowerCase(Locale.ROOT), new PluginCommand(name));
        }
        JavaPlugin plugin;
        try {
            plugin = JavaPluginLoader.load(this, description, dataFolder, loader);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Could not construct " + description.getMain(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load " + description.getMain(), e);
        }
        pluginManager.add(plugin);
        return plugin;
    }

    /** Calls onEnable; an exception from it propagates. */
    public void enable(Plugin plugin) {
        plugin.onEnable();
    }

    /** Calls onDisable, then drops the plugin's event handlers, tasks and packet listeners. */
    public void disable(Plugin plugin) {
        try {
            plugin.onDisable();
        } finally {
            pluginManager.unregister(plugin);
            scheduler.cancelTasks(plugin);
            ProtocolLibrary.getProtocolManager().removePacketListeners(plugin);
        }
    }

    /** Runs n server ticks. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            scheduler.tick();
        }
    }

    /** A new player at the world's spawn, online and in the world; then PlayerJoinEvent is called. */
    public CraftPlayer join(String name) {
        CraftPlayer player = new CraftPlayer(this, name, UUID.randomUUID(), nextEntityId.getAndIncrement(),
                world.getSpawnLocation());
        players.add(player);
        world.entities.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    void remove(CraftPlayer player) {
        players.remove(player);
        world.entities.remove(player);
    }

    /**
     * Delivers a client packet to the receiving listeners of its type; unless cancelled, applies it:
     * FLYING/POSITION/POSITION_LOOK/LOOK (doubles 0-2 x,y,z; floats 0-1 yaw,pitch; boolean 0 onGround)
     * and ENTITY_ACTION (sprinting/sneaking).
     */
    public void receive(CraftPlayer player, PacketContainer packet) {
        if (!manager().receiving(player, packet)) {
            return;
        }
        PacketType type = packet.getType();
        if (type == PacketType.Play.Client.FLYING || type == PacketType.Play.Client.POSITION
                || type == PacketType.Play.Client.POSITION_LOOK || type == PacketType.Play.Client.LOOK) {
            move(player, packet);
        } else if (type == PacketType.Play.Client.ENTITY_ACTION) {
            EnumWrappers.PlayerAction action = packet.getPlayerActions().read(0);
            if (action == EnumWrappers.PlayerAction.START_SNEAKING || action == EnumWrappers.PlayerAction.STOP_SNEAKING) {
                player.setSneaking(action == EnumWrappers.PlayerAction.START_SNEAKING);
            } else if (action != null) {
                player.setSprinting(action == EnumWrappers.PlayerAction.START_SPRINTING);
            }
        }
    }

    private void move(CraftPlayer player, PacketContainer packet) {
        PacketType type = packet.getType();
        boolean onGround = packet.getBooleans().read(0);
        Location from = player.getLocation();
        if (type != PacketType.Play.Client.FLYING) {
            boolean position = type != PacketType.Play.Client.LOOK;
            boolean look = type != PacketType.Play.Client.POSITION;
            Location to = new Location(from.getWorld(),
                    position ? packet.getDoubles().read(0) : from.getX(),
                    position ? packet.getDoubles().read(1) : from.getY(),
                    position ? packet.getDoubles().read(2) : from.getZ(),
                    look ? packet.getFloat().read(0) : from.getYaw(),
                    look ? packet.getFloat().read(1) : from.getPitch());
            PlayerMoveEvent event = new PlayerMoveEvent(player, from.clone(), to.clone());
            pluginManager.callEvent(event);
            Location result = event.isCancelled() ? from : event.getTo();
            if (!onGround && result.getY() < from.getY()) {
                player.setFallDistance(player.getFallDistance() + (float) (from.getY() - result.getY()));
            }
            if (samePlace(result, to)) {
                player.setLocation(result);
            } else {
                player.teleport(result); // the server corrects the client
            }
        }
        player.setOnGround(onGround);
        if (onGround) {
            player.setFallDistance(0);
        }
    }

    private static boolean samePlace(Location a, Location b) {
        return a.getX() == b.getX() && a.getY() == b.getY() && a.getZ() == b.getZ()
                && a.getYaw() == b.getYaw() && a.getPitch() == b.getPitch();
    }

    /** Sends a server packet to the player: sending listeners, then recorded in player.received. */
    public void send(CraftPlayer player, PacketContainer packet) {
        manager().sending(player, packet);
    }

    private static ProtocolLibrary.Manager manager() {
        return (ProtocolLibrary.Manager) ProtocolLibrary.getProtocolManager();
    }

    /**
     * Runs the PluginCommand named by the first word with the other words as args; false when unknown
     * (an unknown line from the console is recorded in its commands list).
     */
    public boolean command(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            if (sender instanceof ConsoleSender c) {
                c.commands.add(line);
            }
            return false;
        }
        CommandExecutor executor = command.getExecutor();
        if (executor != null) {
            executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        return true;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        return command(sender, commandLine);
    }

    @Override
    public ConsoleSender getConsoleSender() {
        return console;
    }

    @Override
    public CraftPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public Collection<CraftPlayer> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    @Override
    public Player getPlayer(UUID id) {
        for (CraftPlayer player : players) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }
}
