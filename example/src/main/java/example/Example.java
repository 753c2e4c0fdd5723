package example;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.plugin.Plugin;

/**
 * The example: does a server's part for the built plugin jar, through the host stand-in (stubs/).
 * It loads the jar, enables the plugin, waits out its join window, joins two players, sends a
 * few packets, runs a few commands, prints what everybody received and disables the plugin.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        CraftServer server = CraftServer.get();
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                server.world().setType(x, 63, z, Material.STONE);
            }
        }
        URLClassLoader loader = new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Example.class.getClassLoader());
        Plugin plugin = server.load(loader, Files.createTempDirectory("uwuac").toFile());
        server.enable(plugin);

        CraftPlayer early = server.join("Early");
        server.tick(100);
        CraftPlayer staff = server.join("Staff");
        staff.addPermission("uwuac.cmd");
        staff.addPermission("uwuac.alerts");
        CraftPlayer steve = server.join("Steve");

        server.command(staff, "uwuac");
        server.command(staff, "uwuac help");
        server.command(steve, "uwuac help");

        // Steve clicks 25 times within 20 moves: AutoClicker (A) flags him.
        for (int i = 0; i < 25; i++) {
            PacketContainer attack = new PacketContainer(PacketType.Play.Client.USE_ENTITY);
            attack.getIntegers().write(0, staff.getEntityId());
            attack.getEntityUseActions().write(0, EnumWrappers.EntityUseAction.ATTACK);
            server.receive(steve, attack);
        }
        for (int i = 0; i < 20; i++) {
            PacketContainer move = new PacketContainer(PacketType.Play.Client.POSITION);
            move.getDoubles().write(0, 0.5).write(1, 64.0).write(2, 0.5 + i * 0.01);
            move.getBooleans().write(0, true);
            server.receive(steve, move);
        }
        // The checks run on each player's own thread; give them a moment, then a tick.
        Thread.sleep(500);
        server.tick(1);

        server.disable(plugin);
        System.out.println("Early, kicked: " + early.kickReason);
        print("Staff", staff);
        print("Steve", steve);
        System.out.println("Console ran: " + server.getConsoleSender().commands);
        // Each player's checks run on a thread of its own that the plugin never stops.
        System.exit(0);
    }

    private static void print(String name, CraftPlayer player) {
        System.out.println(name + " received:");
        player.messages.forEach(message -> System.out.println("  " + message));
        System.out.println(name + ", kicked: " + player.kickReason);
    }
}
