/*
 * Tests the lifecycle. A fresh enable writes config.yml and language.yml, kicks anyone who joins
 * in the first hundred ticks and then logs that joins are open; disable kicks everyone online; an
 * existing config file is read as it stands; and LagbackConfig keeps a value once it is read.
 */
package ObdaNix;

import static ObdaNix.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import calvivel.uwuac.Main;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.bukkit.event.player.PlayerJoinEvent;
import org.junit.jupiter.api.Test;

class PluginLifecycleTest {
    @Test
    void enableWritesTheFilesAndOpensJoinsAfterHundredTicks() throws Exception {
        // restart uses an empty data folder, so both files must come from this enable.
        Main main = restart();
        List<String> log = new CopyOnWriteArrayList<>();
        main.getLogger().addHandler(new Handler() {
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        });
        assertTrue(new File(main.getDataFolder(), "config.yml").isFile());
        assertTrue(new File(main.getDataFolder(), "language.yml").isFile());

        CraftPlayer early = server.join("Early");
        assertEquals("§6 UwU Anticheat§8 >> §cAnticheat is loading kicked all player to avoid issue.", early.kickReason);
        // After 99 ticks joins are still closed, and the hundredth tick logs the message.
        server.tick(99);
        assertFalse(log.contains("Player is now able to join the server."));
        server.tick(1);
        assertTrue(log.contains("Player is now able to join the server."));

        CraftPlayer late = server.join("Late");
        assertNull(late.kickReason);
        // A later joiner gets fifteen checks, and Reach-A's violation level has a max of 20.
        Check[] checks = data(late).checks;
        assertEquals(15, checks.length);
        assertNotNull(data(late).getCheck(PhaseACheck.class));
        assertNotNull(data(late).getCheck(NoSlowCCheck.class));
        assertEquals(20, data(late).getCheckByName("Reach-A").getViolationLevel().getMax());

        // A second join event replaces the player's PlayerData and shuts down the old executor.
        PlayerData first = data(late);
        server.getPluginManager().callEvent(new PlayerJoinEvent(late));
        assertNotSame(first, data(late));
        assertTrue(first.executor.isShutdown());
    }

    @Test
    void disableKicksEveryOnlinePlayer() throws Exception {
        CraftPlayer player = join("Leaving", 0);
        server.disable(plugin);
        assertEquals("§6 UwU Anticheat§8 >> §cServer stopped or restarting.", player.kickReason);
        assertFalse(player.isOnline());
        // Clearing plugin makes plugin() enable a new one for the tests that follow.
        plugin = null;
        plugin();
    }

    @Test
    void anExistingConfigFileIsKeptAndRead() throws Exception {
        plugin();
        File file = PluginState.checkRegistry.getFile();
        // The key appended to the file is read back, so setup keeps an existing file.
        Files.writeString(file.toPath(), Files.readString(file.toPath()) + "kept: here\n");
        YamlConfigFile config = new YamlConfigFile("config.yml");
        config.setup();
        assertEquals("here", config.getConfiguration().getString("kept"));
    }

    @Test
    void lagbackConfigKeepsAReadValueButRereadsAMissingOne() throws Exception {
        plugin();
        try {
            // probe keeps its first value after the served config changes, while late, missing at
            // first, is read again and found as 5.
            editConfig(text -> text + "probe: first\n");
            assertEquals("first", LagbackConfig.getString("probe"));
            assertNull(LagbackConfig.getValue("late"));
            editConfig(text -> text + "probe: second\nlate: 5\n");
            assertEquals("first", LagbackConfig.getString("probe"));
            assertEquals(5, LagbackConfig.getInt("late"));
        } finally {
            restoreConfig();
        }
    }
}
