/*
 * Drives each check with packets delivered through TestServer and reads the outcome from the
 * flagged player's own chat, which alerts and debug lines reach because he holds the WATCHER
 * permissions. Each test joins its player at its own x, so floors and placed blocks do not
 * overlap. Most tests send packets just short of the trigger, assert that nothing was said, then
 * send one more packet and assert that the line appears.
 */
package ObdaNix;

import static ObdaNix.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.junit.jupiter.api.Test;

/**
 * Each check, driven by the packets a client sends and the server sends him. Flags are seen as the
 * alert the flagged player gets (he holds uwuac.alerts), debug lines as he holds uwuac.debug.
 */
class ChecksTest {
    private static final String[] WATCHER = {"uwuac.alerts", "uwuac.debug"};

    /**
     * Joins a watcher and switches the given check on, because its debug lines are sent only while
     * it is active.
     */
    private static CraftPlayer activeFor(String name, int x, Class<? extends Check> check) throws Exception {
        CraftPlayer player = join(name, x, WATCHER);
        data(player).getCheck(check).setActive(true);
        return player;
    }

    /**
     * The target stands at 1001.5 for three moves, then at 1010.5 for three. The first attack and
     * eight more stay quiet, and the tenth flags with a reach starting 9.6, a value that fits only
     * the far position.
     */
    @Test
    void reachFlagsHitsOnAFarTargetJudgedByItsNewestPositions() throws Exception {
        CraftPlayer attacker = join("Reacher", 1000, WATCHER);
        CraftPlayer target = server.join("Target");
        receive(attacker, attack(target.getEntityId()));
        for (double x : new double[]{1001.5, 1001.5, 1001.5, 1010.5, 1010.5, 1010.5}) {
            target.setLocation(new Location(server.world(), x, 64, 0.5));
            // The packet carries only the target's id; the position it refers to was set on the
            // server just before.
            PacketContainer moved = new PacketContainer(PacketType.Play.Server.REL_ENTITY_MOVE);
            moved.getIntegers().write(0, target.getEntityId());
            send(attacker, moved);
        }
        for (int i = 0; i < 8; i++) {
            receive(attacker, attack(target.getEntityId()));
        }
        assertFalse(received(attacker, "failed Reach (A)"));
        receive(attacker, attack(target.getEntityId()));
        assertTrue(received(attacker, "failed Reach (A) (Reach: 9.6"));
    }

    /**
     * Twenty-one attacks followed by twenty moves give Cps: 21, one more than twenty.
     */
    @Test
    void autoClickerFlagsMoreThanTwentyAttacksInTwentyMoves() throws Exception {
        CraftPlayer player = join("AutoClicker", 1100, WATCHER);
        for (int i = 0; i < 21; i++) {
            receive(player, attack(1));
        }
        stand(player, 1100.5, 64, true, 20);
        assertTrue(received(player, "failed AutoClicker (A) (Cps: 21)"));
    }

    /**
     * Forty airborne moves at y 100 pass ten air ticks. Two rise-and-return pairs of 0.1 go
     * unflagged, and the third rise flags.
     */
    @Test
    void flyBFlagsRisingAgainAfterTenAirTicks() throws Exception {
        CraftPlayer player = join("Flyer", 1200, WATCHER);
        stand(player, 1200.5, 100, false, 40);
        for (int i = 0; i < 2; i++) {
            receive(player, move(1200.5, 100.1, 0.5, false));
            receive(player, move(1200.5, 100, 0.5, false));
        }
        assertFalse(received(player, "failed Fly (B)"));
        receive(player, move(1200.5, 100.1, 0.5, false));
        assertTrue(received(player, "failed Fly (B)"));
    }

    /**
     * Sprinting is started by a packet and blocking is set on the entity. Ten on-ground moves
     * pass, and the eleventh flags.
     */
    @Test
    void noSlowFlagsSprintingWhileBlocking() throws Exception {
        CraftPlayer player = join("Blocker", 1300, WATCHER);
        receive(player, action(EnumWrappers.PlayerAction.START_SPRINTING));
        player.setBlocking(true);
        stand(player, 1300.5, 64, true, 10);
        assertFalse(received(player, "failed NoSlow (A)"));
        stand(player, 1300.5, 64, true, 1);
        assertTrue(received(player, "failed NoSlow (A) (Sprint while blocking)"));
    }

    @Test
    void phaseFlagsMovingFastOnGroundWithASolidBlockAtEyeLevel() throws Exception {
        CraftPlayer player = join("Phaser", 1400, WATCHER);
        for (int x = 1400; x <= 1402; x++) {
            server.world().setType(x, 65, 0, Material.STONE);
        }
        receive(player, keepAlive());
        send(player, velocity(player, 0));
        receive(player, move(1400.8, 64, 0.5, true));
        assertFalse(received(player, "failed Phase (A)"));
        receive(player, move(1401.1, 64, 0.5, true));
        assertTrue(received(player, "failed Phase (A)"));
    }

    /**
     * After thirty standing moves, 1-block steps stay quiet twice, and the third prints deltaXZ
     * 1.0 against a limit of 0.4. The skater's five equal steps on ice print nothing.
     */
    @Test
    void speedBSendsItsDebugLineForFastMoves() throws Exception {
        CraftPlayer player = join("Speeder", 1500, WATCHER);
        stand(player, 1500.5, 64, true, 30);
        receive(player, move(1501.5, 64, 0.5, true));
        receive(player, move(1502.5, 64, 0.5, true));
        assertFalse(received(player, "deltaXZ: "));
        receive(player, move(1503.5, 64, 0.5, true));
        assertTrue(received(player, "deltaXZ: 1.0 wasOnGround: true isOnGround: true limit: 0.4"));

        CraftPlayer skater = join("Skater", 1550, WATCHER);
        for (int x = 1542; x <= 1558; x++) {
            server.world().setType(x, 63, 0, Material.ICE);
        }
        stand(skater, 1550.5, 64, true, 30);
        for (int x = 1551; x <= 1555; x++) {
            receive(skater, move(x + 0.5, 64, 0.5, true));
        }
        assertFalse(received(skater, "deltaXZ: "));
    }

    /**
     * Twenty looks in 10-degree yaw steps, with pitch held at 0, stay quiet; the next one, to 210,
     * prints deltaYaw 10.0.
     */
    @Test
    void aimSendsItsDebugLineForYawTurnsWithALockedPitch() throws Exception {
        CraftPlayer player = activeFor("Aimer", 1600, AimCheck.class);
        for (int i = 1; i <= 20; i++) {
            receive(player, look(i * 10, 0));
        }
        assertFalse(received(player, "deltaYaw"));
        receive(player, look(210, 0));
        assertTrue(received(player, "deltaYaw: 10.0"));
    }

    /**
     * The stone at y 66 over x 1700 sits right above the first player's head, while the player at
     * 1720 has open air. Both take 0.42 upward velocity and stay at y 64, and only the one in the
     * open gets the line.
     */
    @Test
    void velocitySendsItsDebugLineForKnockbackTakenInTheOpenOnly() throws Exception {
        server.world().setType(1700, 66, 0, Material.STONE);
        for (int x : new int[]{1700, 1720}) {
            CraftPlayer player = activeFor("Knocked" + x, x, VelocityCheck.class);
            receive(player, keepAlive());
            stand(player, x + 0.5, 64, true, 30);
            send(player, velocity(player, 0.42));
            stand(player, x + 0.5, 64, true, 1);
            assertEquals(x == 1720, received(player, "VelocityY: 0.42 Velocity %: 0"));
        }
    }

    /**
     * Thirty airborne moves at a constant y 100 stay quiet after a zero velocity; the thirty-first
     * prints DeltaY 0.0.
     */
    @Test
    void flyASendsItsDebugLineForHoveringOutsideGravity() throws Exception {
        CraftPlayer player = activeFor("Hoverer", 1800, FlyA.class);
        send(player, velocity(player, 0));
        Thread.sleep(300);
        receive(player, keepAlive());
        stand(player, 1800.5, 100, false, 30);
        assertFalse(received(player, "DeltaY"));
        stand(player, 1800.5, 100, false, 1);
        assertTrue(received(player, "DeltaY: 0.0"));
    }

    /**
     * After thirty-one air moves, ground claims alternate at y 100.3 for up to forty moves until
     * Spoof ground appears. The rider claims ground steadily at that height and gets no line.
     */
    @Test
    void groundSendsItsDebugLineForGroundClaimsTogglingInTheAir() throws Exception {
        CraftPlayer player = activeFor("Spoofer", 1900, GroundCheck.class);
        stand(player, 1900.5, 100, false, 31);
        for (int i = 0; i < 40 && !received(player, "Spoof ground"); i++) {
            stand(player, 1900.5, 100.3, i % 2 == 0, 1);
        }
        assertTrue(received(player, "Spoof ground"));

        CraftPlayer rider = activeFor("Rider", 1950, GroundCheck.class);
        stand(rider, 1950.5, 100.3, true, 40);
        assertFalse(received(rider, "Spoof ground"));
    }

    /**
     * FLYING packets arrive about 5 ms apart, much faster than one per 50 ms tick, until Speed:
     * appears or 85 have been sent.
     */
    @Test
    void timerASendsItsDebugLineForMovesComingTooFast() throws Exception {
        CraftPlayer player = activeFor("Rusher", 2000, TimerCheck.class);
        for (int i = 0; i < 85 && !received(player, "Speed: "); i++) {
            Thread.sleep(5);
            receive(player, new PacketContainer(PacketType.Play.Client.FLYING));
        }
        assertTrue(received(player, "Speed: "));
    }

    /**
     * Packets arrive about 70 ms apart, slower than one per tick and evenly spaced, for up to 90
     * packets.
     */
    @Test
    void timerBSendsItsDebugLineForMovesComingSlowlyAndEvenly() throws Exception {
        CraftPlayer player = activeFor("Lagger", 2100, TimerCheck2.class);
        for (int i = 0; i < 90 && !received(player, "Deviation: "); i++) {
            Thread.sleep(70);
            receive(player, new PacketContainer(PacketType.Play.Client.FLYING));
        }
        assertTrue(received(player, "Deviation: "));
    }
}
