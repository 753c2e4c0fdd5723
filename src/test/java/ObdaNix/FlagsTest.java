/*
 * Tests what a flag does besides counting: who receives the alert, how a FlagEvent listener in
 * another plugin cancels it, how uwuac.bypass and bypassIgnore interact, punishment at the ban
 * level, the setback and damage that follow, and who gets debug lines. Flags are raised directly
 * on the NoSlow (A) check object.
 */
package ObdaNix;

import static ObdaNix.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class FlagsTest {
    /**
     * Returns the given player's own NoSlow (A) instance from his data.
     */
    private static Check noSlow(Player player) {
        return data(player).getCheck(NoSlowCheck.class);
    }

    @Test
    void aFlagAlertsStaffWhoseAlertsAreOn() throws Exception {
        CraftPlayer suspect = join("Suspect", 3000);
        CraftPlayer staff = join("StaffOn", 3000, "uwuac.alerts");
        CraftPlayer away = join("StaffOff", 3000, "uwuac.alerts", "uwuac.cmd");
        server.command(away, "uwuac alerts");
        CraftPlayer plain = join("Plain", 3000);
        noSlow(suspect).flag("probe");
        // The alert shows VL 0.0 while the level afterwards is 1.0, so the text is filled before
        // the level rises.
        assertEquals(List.of(" UwU Anticheat >> Suspect failed NoSlow (A) (probe) VL 0.0"), staff.messages);
        assertTrue(away.messages.isEmpty());
        assertTrue(plain.messages.isEmpty());
        assertEquals(1.0f, noSlow(suspect).getViolationLevel().getValue());
    }

    /**
     * Cancels only the FlagEvents for its target and keeps the last one, so the test can read the
     * check name and multiplier.
     */
    public static class Canceller implements Listener {
        Player target;
        FlagEvent seen;

        @EventHandler
        public void onFlag(FlagEvent event) {
            if (event.getPlayer() == target) {
                seen = event;
                event.setCancelled(true);
            }
        }
    }

    @Test
    void anotherPluginCancellingTheFlagEventStopsTheFlag() throws Exception {
        CraftPlayer suspect = join("Cancelled", 3100, "uwuac.alerts");
        Canceller canceller = new Canceller();
        canceller.target = suspect;
        server.getPluginManager().registerEvents(canceller, plugin());
        // A multiplier of 2 reaches the event; after cancellation there is no alert, no level
        // change and no exemption.
        noSlow(suspect).flag("probe", 2);
        assertEquals("NoSlow (A)", canceller.seen.getCheckAPI().getCheckName());
        assertEquals(2.0f, canceller.seen.getMultiplier());
        assertTrue(suspect.messages.isEmpty());
        assertEquals(0.0f, noSlow(suspect).getViolationLevel().getValue());
        assertFalse(Check.isExempt(suspect));
    }

    /**
     * A uwuac.bypass holder's flag does nothing until bypassIgnore is turned on in the served
     * config. Then the level rises and he becomes exempt.
     */
    @Test
    void bypassHoldersAreSkippedUnlessBypassIgnore() throws Exception {
        CraftPlayer bypasser = join("Bypasser", 3200, "uwuac.bypass");
        noSlow(bypasser).flag();
        assertEquals(0.0f, noSlow(bypasser).getViolationLevel().getValue());
        assertFalse(Check.isExempt(bypasser));
        try {
            editConfig(text -> text.replace("bypassIgnore: false", "bypassIgnore: true"));
            noSlow(bypasser).flag();
        } finally {
            restoreConfig();
        }
        assertEquals(1.0f, noSlow(bypasser).getViolationLevel().getValue());
        assertTrue(Check.isExempt(bypasser));
    }

    /**
     * A level of 19 plus 1 reaches 20, which resets it to 0, broadcasts the punish line and queues
     * a console kick that runs on the next tick.
     */
    @Test
    void reachingBanVLPunishesBroadcastsAndStartsAgain() throws Exception {
        CraftPlayer suspect = join("Punished", 3300);
        CraftPlayer bystander = join("Bystander", 3300);
        noSlow(suspect).flag(19);
        assertEquals(19.0f, noSlow(suspect).getViolationLevel().getValue());
        noSlow(suspect).flag(1);
        assertEquals(0.0f, noSlow(suspect).getViolationLevel().getValue());
        assertEquals(List.of("§6 UwU Anticheat§8 >> §cPunished was punished for NoSlow (A)."), bystander.messages);
        server.tick(1);
        assertTrue(server.getConsoleSender().commands.contains("kick Punished UwU Anticheat: NoSlow (A)"));
    }

    /**
     * An empty punishbroadcast sends no line, but the kick still runs.
     */
    @Test
    void anEmptyPunishBroadcastSendsNothing() throws Exception {
        CraftPlayer suspect = join("Quiet", 3400);
        CraftPlayer bystander = join("QuietBystander", 3400);
        try {
            editConfig(text -> text.replaceAll("punishbroadcast: .*", "punishbroadcast: \"\""));
            noSlow(suspect).flag(20);
        } finally {
            restoreConfig();
        }
        assertTrue(bystander.messages.isEmpty());
        server.tick(1);
        assertTrue(server.getConsoleSender().commands.contains("kick Quiet UwU Anticheat: NoSlow (A)"));
    }

    /**
     * After moves to y 100 and y 97, a flag turns the next move, to 96, back to 97 and leaves
     * health at 17.
     */
    @Test
    void aFlaggedPlayerIsSetBackAndHurtUntilSevenMovesPass() throws Exception {
        CraftPlayer player = join("Lagged", 3500);
        receive(player, move(3500.5, 100, 0.5, false));
        receive(player, move(3500.5, 97, 0.5, false));
        noSlow(player).flag();
        receive(player, move(3500.5, 96, 0.5, false));
        assertEquals(97, player.getLocation().getY());
        assertEquals(17, player.getHealth());
        // After a fresh flag, the player stays exempt through exactly seven moves, and the next
        // move is accepted at 98.
        while (Check.isExempt(player)) {
            receive(player, move(3500.5, 97, 0.5, true));
        }
        noSlow(player).flag();
        for (int moves = 1; moves <= 7; moves++) {
            assertTrue(Check.isExempt(player));
            receive(player, move(3500.5, 97, 0.5, true));
        }
        assertFalse(Check.isExempt(player));
        receive(player, move(3500.5, 98, 0.5, true));
        assertEquals(98, player.getLocation().getY());

        // Two players flagged together count their moves separately, so both are still exempt
        // after six moves each.
        CraftPlayer other = join("LaggedToo", 3500);
        noSlow(player).flag();
        noSlow(other).flag();
        for (int moves = 1; moves <= 6; moves++) {
            receive(player, move(3500.5, 98, 0.5, true));
            receive(other, move(3500.5, 64, 0.5, true));
        }
        assertTrue(Check.isExempt(player));
        assertTrue(Check.isExempt(other));
    }

    @Test
    void debugReachesDebugHoldersWhileTheCheckIsActive() throws Exception {
        CraftPlayer debugger = join("Debugger", 3600, "uwuac.debug");
        CraftPlayer plain = join("NoDebug", 3600);
        Check aim = data(debugger).getCheck(AimCheck.class);
        aim.sendDebug("off");
        aim.setActive(true);
        aim.sendDebug("cost $1 \\ x");
        assertEquals(List.of("§6 UwU Anticheat§8 >> §7Debug: cost $1 \\ x"), debugger.messages);
        assertTrue(plain.messages.isEmpty());
    }
}
