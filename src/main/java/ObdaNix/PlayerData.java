/*
 * Holds one player's anticheat state and runs that player's checks. dispatchPacket queues each
 * event on a single-thread executor. There, handlePacket first updates the shared counters and
 * timestamps, then every enabled check receives the same event, so checks see state that already
 * reflects it. Helpers derive limits from that state: air decay ticks, velocity and attack
 * timeouts, and a maximum speed. Transaction ids for Check.sendTransaction come from a wrapping
 * counter.
 */
package ObdaNix;

import com.comphenix.protocol.wrappers.EnumWrappers;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import calvivel.uwuac.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.NumberConversions;

public class PlayerData {
    /**
     * Built by field initializers, which run before the constructor body, so player is still null
     * while these check constructors execute.
     */
    public final Check[] checks = new Check[]{
        new KillAuraCheck(this),
        new ReachCheck(this),
        new AimCheck(this),
        new AutoClickerCheck(this),
        new VelocityCheck(this),
        new PhaseACheck(this),
        new SpeedBCheck(this),
        new FlyA(this),
        new FlyCheck(this),
        new FlyCModule(this),
        new NoSlowCheck(this),
        new NoSlowCCheck(this),
        new GroundCheck(this),
        new TimerCheck(this),
        new TimerCheck2(this)
    };

    /**
     * The Bukkit player who PlayerData belongs to.
     */
    public final OfflinePlayer player;
    /**
     * One thread per player processes that player's events in arrival order, one at a time.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean alertsEnabled = true;

    /**
     * Pre-incremented by nextTransactionId, so the first id handed out is -32767.
     */
    public short transactionId = Short.MIN_VALUE;
    public double previousMoveTime;
    public boolean lastOnGround;
    public boolean startedSneaking;
    public long lastPacketTime;
    public boolean recentlyMoved;
    public double lastTickTime;
    
    public Player getPlayer() {
        return (Player) player;
    }

    public int onGroundTicks, verticalTicks, airTicks, sneakTicks, idleTicks, ticksSinceVelocity;
    public int timeDelta;
    public PositionSnapshot lastVelocity = null, currentVelocity = null;
    public boolean startedSprinting;
    public long lastVelocityTime = -1, aliveTicks, lastAttackTime = -1;
    public Runnable pendingTask;
    public void setTimeDelta(int timeDelta) {
        this.timeDelta = timeDelta;
    }

    /**
     * Matches on subtype ignoring case and returns the first hit, or null.
     */
    public Check getCheckByName(String name) {
        for (Check check : this.checks) {
            if (check.getSubType().equalsIgnoreCase(name)) {
                return check;
            }
        }
        return null;
    }

    public int getTimeDelta() {
        return this.timeDelta;
    }

    public void dispatchPacket(AntiCheatEvent event) {
        // While joins are disallowed, events are dropped without touching any state.
        if (!Main.joinAllowed) return;
        this.pendingTask = () -> {
            try {
                handlePacket(event);
            } catch (final Exception ignored) {
            }
            // Each check has its own try block, so an exception in one check does not keep later
            // checks from seeing the event.
            for (Check check : PlayerData.this.checks) {
                try {
                    if (check.isEnabled()) {
                        check.onEvent(event);
                    }
                } catch (final Exception exception) {
                    if (Main.protectionActive) {
                    }
                }
            }
        };
        executor.execute(this.pendingTask);
    }

    public int getEffectLevel(String effect) {
        // Matches by effect type name. The amplifier is zero-based, so Speed II with amplifier 1
        // returns 2; 0 means the effect is absent.
        for (PotionEffect pot : getPlayer().getActivePotionEffects())
            if (pot.getType().getName().equals(effect)) {
                return pot.getAmplifier() + 1;
            }

        return 0;
    }

    public static boolean isInCobweb(Player player) {
        // cobweb check
        if (player.getLocation().getBlock() != null && player.getLocation().getBlock().getType() == Material.COBWEB) {
            return true;
        }
        if (player.getLocation().getBlock().getRelative(BlockFace.UP) != null) {
            return player.getLocation().getBlock().getRelative(BlockFace.UP).getType() == Material.COBWEB;
        }
        return false;
    }

    public int getPing(Player player) {
        try {
            // Cuts the 23-character org.bukkit.craftbukkit. prefix off the server class's package,
            // leaving the version segment used to locate CraftPlayer. Any reflection failure
            // yields -1.
            String ver = Bukkit.getServer()
                    .getClass()
                    .getPackage()
                    .getName()
                    .substring(23);
            Class<?> craft = Class.forName("org.bukkit.craftbukkit." + ver + ".entity.CraftPlayer");
            Object entityPlayer = craft.getMethod("getHandle").invoke(player);
            return (int) entityPlayer.getClass().getDeclaredField("ping").get(entityPlayer);
        } catch (ClassNotFoundException
                 | IllegalAccessException
                 | IllegalArgumentException
                 | InvocationTargetException
                 | NoSuchMethodException
                 | SecurityException
                 | NoSuchFieldException e) {
            return -1;
        }
    }

    public Check getCheck(Class<?> checkClass) {
        for (Check check : this.checks) {
            // Compares exact class names, so a subclass of checkClass does not match.
            if (check.getClass().getName().equals(checkClass.getName())) {
                return check;
            }
        }
        return null;
    }

    /**
     * Counts ticks until |deltaY| decays, always at least one; 0.42 gives 12. Needs
     * currentVelocity, which is null until the first PositionEvent.
     */
    public int getAirDecayTicks() {
        float offset = (float) Math.abs(currentVelocity.getDeltaY());
        int ticks = 0;

        do {
            // Each pass removes 0.02 and then damps by 0.91, stopping once the remainder is at
            // most 0.01. A zero deltaY exits after the first pass.
            offset -= 0.02D;
            offset *= 0.91D;
            ticks++;
        } while (offset > 0.01D);

        return ticks;
    }

    public void handlePacket(AntiCheatEvent event) {
        if (event instanceof MovementEvent) {
            MovementEvent movementEvent = (MovementEvent) event;
            MutableLocation playerLocation = movementEvent.getToLocation();
            boolean isOnGround = playerLocation.isOnGround();

            // Reset to zero by the next PositionEvent, so it counts movement events since the last
            // velocity snapshot.
            this.ticksSinceVelocity++;

            if (!Objects.requireNonNull(player.getPlayer()).isDead()) {
                this.aliveTicks++;
            } else {
                this.aliveTicks = 0;
            }

            if (!this.startedSprinting) {
                this.idleTicks++;
            }

            this.onGroundTicks = isOnGround ? this.onGroundTicks + 1 : 0;

            if (player.getPlayer().isSneaking()) {
                this.sneakTicks++;
            } else {
                this.sneakTicks = 0;
            }

            this.airTicks = !isOnGround ? this.airTicks + 1 : 0;
            this.verticalTicks = playerLocation.isBlockedAbove() ? this.verticalTicks + 1 : 0;

            this.lastOnGround = isOnGround;
            // Milliseconds since the last LongValueEvent, the only branch that updates
            // lastPacketTime.
            timeDelta = (int) Math.abs(System.currentTimeMillis() - this.lastPacketTime);
            this.lastTickTime = System.currentTimeMillis();
            // True when this movement arrives within 5 ms of the previous one. previousMoveTime is
            // updated afterwards so the next event compares against this one.
            this.recentlyMoved = this.lastTickTime < (this.previousMoveTime + 5.0d);
            this.previousMoveTime = this.lastTickTime;
        } else if (event instanceof PositionEvent) {
            this.lastVelocityTime = System.currentTimeMillis();
            this.lastVelocity = this.currentVelocity;
            this.currentVelocity = ((PositionEvent) event).getSnapshot();
            this.ticksSinceVelocity = 0;
        } else if (event instanceof PlayerActionPacket) {
            // Both flags come from the same action, so START_SPRINTING clears startedSneaking, and
            // any other action clears both.
            this.startedSprinting = ((PlayerActionPacket) event)
                .getAction()
                .equals(EnumWrappers.PlayerAction.START_SPRINTING);
            this.startedSneaking = ((PlayerActionPacket) event)
                .getAction()
                .equals(EnumWrappers.PlayerAction.START_SNEAKING);
        } else if (event instanceof LongValueEvent) {
            this.lastPacketTime = System.currentTimeMillis();
        }
    }

    public boolean isChunkLoaded() {
        // Flooring and then shifting right by 4 turns block coordinates into chunk coordinates,
        // e.g. x = -1.5 floors to -2 and gives chunk -1.
        return getPlayer().getWorld().isChunkLoaded((NumberConversions.floor(Objects.requireNonNull(this.player.getPlayer()).getLocation().getX()) >> 4), (NumberConversions.floor(Objects.requireNonNull(this.player.getPlayer()).getLocation().getZ()) >> 4));
    }

    public PlayerData(OfflinePlayer player) {
        this.player = player;
    }

    public boolean isTimedOut() {
        // Time since the last velocity snapshot must reach 175 ms plus timeDelta plus 50 ms per
        // decay tick. For example, timeDelta 50 and 12 ticks need 825 ms.
        return 175 + this.timeDelta + (this.getAirDecayTicks() * 50L) <= (System.currentTimeMillis() - this.lastVelocityTime);
    }

    public short nextTransactionId() {
        // Wraps before the increment can overflow. At 32766 the counter resets and the call
        // returns -32767, so ids cycle from -32767 to 32766.
        if (this.transactionId >= Short.MAX_VALUE - 1) {
            this.transactionId = Short.MIN_VALUE;
        }
        return ++this.transactionId;
    }

    public boolean isAttackCooldownOver() {
        // While lastAttackTime is still -1, the elapsed time is the whole clock value, so the
        // cooldown counts as over.
        return 175 + this.timeDelta <= (System.currentTimeMillis() - this.lastAttackTime);
    }

    public double getMaxSpeed() {
        // The default walk speed of 0.2 gives about 0.220. Sprinting, or fewer than 2 idle ticks,
        // multiplies this by 1.3 and sneaking by 0.3. Speed multiplies by 1.2 times its level, and
        // each Slowness level removes 15% of the running value.
        double speed = this.getPlayer().getWalkSpeed() / 0.91;
        speed *= (this.idleTicks < 2 || this.startedSprinting) ? 1.3D : 1.0D;
        speed *= this.startedSneaking ? 0.3D : 1.0D;
        speed *= this.getPlayer().hasPotionEffect(PotionEffectType.SPEED) ? 1.2D * getEffectLevel("SPEED") : 1.0D;
        speed -= this.getPlayer().hasPotionEffect(PotionEffectType.SLOW) ? speed * 0.15 * getEffectLevel("SLOW") : 0.0D;
        return speed;
    }

    public boolean isInLiquid(Player player) {
        // Checks the feet block and the blocks one below and one above; clone leaves the player's
        // own location unchanged.
        return player.getLocation().getBlock().isLiquid()
                || player.getLocation().clone().add(0, -1, 0).getBlock().isLiquid()
                || player.getLocation().clone().add(0, 1, 0).getBlock().isLiquid();
    }

}
