/*
 * Tests how packets in both directions reach PlayerData and the checks: per-packet counters and
 * flags, a check disabled in config, attacks counted once while the executor is held, a negative
 * target id, and the transaction reply that sets the ping and feeds Timer A.
 */
package ObdaNix;

import static ObdaNix.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.junit.jupiter.api.Test;

class PacketPipelineTest {
    /**
     * Three on-ground moves set onGroundTicks and aliveTicks to 3; one airborne move resets
     * onGroundTicks to 0 and starts airTicks at 1.
     */
    @Test
    void playerDataCountersFollowThePackets() throws Exception {
        CraftPlayer player = join("Counted", 100);
        PlayerData data = data(player);
        stand(player, 100.5, 64, true, 3);
        assertEquals(3, data.onGroundTicks);
        assertEquals(3, data.aliveTicks);
        assertTrue(data.lastOnGround);
        receive(player, move(100.5, 66, 0.5, false));
        assertEquals(0, data.onGroundTicks);
        assertEquals(1, data.airTicks);
        assertFalse(data.lastOnGround);

        receive(player, action(EnumWrappers.PlayerAction.START_SPRINTING));
        assertTrue(data.startedSprinting);
        // Starting to sneak clears startedSprinting.
        receive(player, action(EnumWrappers.PlayerAction.START_SNEAKING));
        assertTrue(data.startedSneaking);
        assertFalse(data.startedSprinting);

        receive(player, keepAlive());
        assertTrue(data.lastPacketTime > 0);

        // Velocity for another entity leaves currentVelocity null. Of two velocities for the
        // player, the older becomes lastVelocity and the newer currentVelocity, and each later
        // move raises ticksSinceVelocity from 0.
        send(player, velocity(server.join("Other"), 0.42));
        assertNull(data.currentVelocity);
        send(player, velocity(player, 0.42));
        send(player, velocity(player, 0.2));
        assertEquals(0.42, data.lastVelocity.getDeltaY(), 1e-9);
        assertEquals(0.2, data.currentVelocity.getDeltaY(), 1e-9);
        assertEquals(0, data.ticksSinceVelocity);
        receive(player, move(100.5, 66, 0.5, false));
        assertEquals(1, data.ticksSinceVelocity);
    }

    /**
     * With AutoClicker-A disabled in the served config, 25 attacks and 20 moves produce no
     * AutoClicker message.
     */
    @Test
    void aCheckSwitchedOffSeesNothing() throws Exception {
        CraftPlayer player = join("Unchecked", 200, "uwuac.alerts");
        try {
            editConfig(text -> text.replace("  AutoClicker-A:\n    enabled: true", "  AutoClicker-A:\n    enabled: false"));
            for (int i = 0; i < 25; i++) {
                receive(player, attack(1));
            }
            stand(player, 200.5, 64, true, 20);
        } finally {
            restoreConfig();
        }
        assertFalse(received(player, "AutoClicker"));
    }

    @Test
    void eachAttackIsCountedOnceWithItsOwnActionAndANegativeTargetKicks() throws Exception {
        CraftPlayer player = join("Clicker", 300, "uwuac.alerts");
        // The latch keeps the executor busy, so every packet queues before any is handled;
        // server.receive is called directly because receive would wait on the blocked executor.
        CountDownLatch held = new CountDownLatch(1);
        data(player).executor.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException ignored) {
            }
        });
        for (int i = 0; i < 21; i++) {
            server.receive(player, attack(1));
            PacketContainer interact = attack(1);
            interact.getEntityUseActions().write(0, EnumWrappers.EntityUseAction.INTERACT);
            server.receive(player, interact);
        }
        held.countDown();
        stand(player, 300.5, 64, true, 20);
        // Twenty-one attacks and twenty-one interacts give Cps: 21, so only ATTACK counts, and
        // each attack counts once.
        assertTrue(received(player, "failed AutoClicker (A) (Cps: 21)"));
        player.messages.clear();

        // Fifteen attacks plus twenty-one aimed at id -1 stay under the AutoClicker line, and the
        // player is kicked on the next tick with the reason text null.
        for (int i = 0; i < 15; i++) {
            receive(player, attack(1));
        }
        for (int i = 0; i < 21; i++) {
            receive(player, attack(-1));
        }
        stand(player, 300.5, 64, true, 20);
        assertFalse(received(player, "AutoClicker"));
        server.tick(1);
        assertEquals("null", player.kickReason);
    }

    @Test
    void aTransactionReplySetsThePingAndReachesTimerA() throws Exception {
        CraftPlayer player = join("Pinged", 400);
        PlayerData data = data(player);
        server.tick(2);
        List<PacketContainer> pings = player.received.stream()
                .filter(packet -> packet.getType() == PacketType.Play.Server.TRANSACTION).toList();
        assertEquals(2, pings.size());

        data.setTimeDelta(99999);
        PacketContainer reply = new PacketContainer(PacketType.Play.Client.TRANSACTION);
        reply.getShorts().write(0, pings.get(0).getShorts().read(0));
        receive(player, reply);
        assertTrue(data.getTimeDelta() >= 0 && data.getTimeDelta() < 1000);

        Field deltas = TimerCheck.class.getDeclaredField("recentDeltas");
        deltas.setAccessible(true);
        assertTrue(((List<?>) deltas.get(data.getCheck(TimerCheck.class))).contains(135L));
    }
}
