package ObdaNix;

import calvivel.uwuac.Main;
import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * The host's part for the tests: one stand-in server per JVM, in which the plugin is loaded from
 * plugin.yml and enabled as a server does, and players join and send packets.
 */
final class TestServer {
    static final CraftServer server = CraftServer.get();
    static Main plugin;

    /** The plugin, enabled once for all tests, with its join window over. */
    static synchronized Main plugin() throws IOException {
        if (plugin == null) {
            restart();
            server.tick(100);
        }
        return plugin;
    }

    /** Disables the running plugin, then loads and enables a new one with an empty data folder. */
    static synchronized Main restart() throws IOException {
        if (plugin != null) {
            server.disable(plugin);
        }
        File dataFolder = Files.createTempDirectory("uwuac").toFile();
        plugin = (Main) server.load(TestServer.class.getClassLoader(), dataFolder);
        server.enable(plugin);
        return plugin;
    }

    /** A player standing on a stone floor of his own at (x, 64, 0.5), holding the given permissions. */
    static CraftPlayer join(String name, int x, String... permissions) throws IOException {
        plugin();
        for (int dx = -8; dx <= 8; dx++) {
            for (int z = -8; z <= 8; z++) {
                server.world().setType(x + dx, 63, z, Material.STONE);
            }
        }
        CraftPlayer player = server.join(name);
        player.setLocation(new Location(server.world(), x + 0.5, 64, 0.5));
        for (String permission : permissions) {
            player.addPermission(permission);
        }
        return player;
    }

    static PlayerData data(Player player) {
        return PlayerAlertListener.getPlayerData(player.getUniqueId());
    }

    /** Delivers a client packet, then waits until the player's checks have handled it. */
    static void receive(CraftPlayer player, PacketContainer packet) throws InterruptedException {
        server.receive(player, packet);
        drain(player);
    }

    /** Sends a server packet to the player, then waits until his checks have handled it. */
    static void send(CraftPlayer player, PacketContainer packet) throws InterruptedException {
        server.send(player, packet);
        drain(player);
    }

    static void drain(Player player) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        data(player).executor.execute(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the player's checks did not finish");
        }
    }

    static PacketContainer move(double x, double y, double z, boolean onGround) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Client.POSITION);
        packet.getDoubles().write(0, x).write(1, y).write(2, z);
        packet.getBooleans().write(0, onGround);
        return packet;
    }

    static PacketContainer look(float yaw, float pitch) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Client.LOOK);
        packet.getFloat().write(0, yaw).write(1, pitch);
        return packet;
    }

    static PacketContainer attack(int entityId) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Client.USE_ENTITY);
        packet.getIntegers().write(0, entityId);
        packet.getEntityUseActions().write(0, EnumWrappers.EntityUseAction.ATTACK);
        return packet;
    }

    static PacketContainer action(EnumWrappers.PlayerAction action) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Client.ENTITY_ACTION);
        packet.getPlayerActions().write(0, action);
        return packet;
    }

    static PacketContainer keepAlive() {
        return new PacketContainer(PacketType.Play.Client.KEEP_ALIVE);
    }

    /** The server's velocity packet for an entity, in blocks per tick. */
    static PacketContainer velocity(Entity entity, double y) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.ENTITY_VELOCITY);
        packet.getIntegers().write(0, entity.getEntityId()).write(2, (int) (y * 8000));
        return packet;
    }

    /** Sends the given number of moves to (x, y, 0.5). */
    static void stand(CraftPlayer player, double x, double y, boolean onGround, int moves) throws InterruptedException {
        for (int i = 0; i < moves; i++) {
            receive(player, move(x, y, 0.5, onGround));
        }
    }

    /** Serves config.yml edited by the given change, until restoreConfig. */
    static void editConfig(UnaryOperator<String> change) throws IOException {
        String text = Files.readString(PluginState.checkRegistry.getFile().toPath());
        PluginState.checkRegistry.setConfig(YamlConfiguration.loadConfiguration(new StringReader(change.apply(text))));
    }

    static void restoreConfig() {
        PluginState.checkRegistry.loadConfig();
    }

    static boolean received(CraftPlayer player, String text) {
        return player.messages.stream().anyMatch(message -> message.contains(text));
    }

    private TestServer() {
    }
}
