/*
 * Tests the uwuac command as a player sends it. The bare command and help answer with fixed lines,
 * an unknown subcommand comes back as its own name, alerts toggles the sender's flag, and without
 * uwuac.cmd nothing happens at all.
 */
package ObdaNix;

import static ObdaNix.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.junit.jupiter.api.Test;

class AntiCheatCommandTest {
    @Test
    void subCommandsAnswerTheSender() throws Exception {
        CraftPlayer staff = join("CommandStaff", 0, "uwuac.cmd");
        server.command(staff, "uwuac");
        server.command(staff, "uwuac help");
        server.command(staff, "uwuac nosuch");
        // The unknown subcommand's reply is the bare text "nosuch", with no prefix or colour
        // codes.
        assertEquals(java.util.List.of(
                "§6 UwU Anticheat§8 >> §7Use §f/uwuac help§7.",
                "§6 UwU Anticheat§8 >> §f/uwuac help§7: this text. §f/uwuac alerts§7: turns your alerts off or on.",
                "nosuch"), staff.messages);
    }

    @Test
    void alertsTogglesWhetherTheSenderGetsAlerts() throws Exception {
        CraftPlayer staff = join("AlertStaff", 0, "uwuac.cmd");
        server.command(staff, "uwuac alerts");
        assertFalse(data(staff).alertsEnabled);
        server.command(staff, "uwuac alerts");
        assertTrue(data(staff).alertsEnabled);
    }

    @Test
    void withoutPermissionNothingHappens() throws Exception {
        // No permission arguments are given, so this player lacks uwuac.cmd.
        CraftPlayer player = join("NoCommand", 0);
        server.command(player, "uwuac help");
        server.command(player, "uwuac alerts");
        assertTrue(player.messages.isEmpty());
        // alertsEnabled starts true, so it still being true shows that alerts never ran.
        assertTrue(data(player).alertsEnabled);
    }
}
