// Stand-in for CraftBukkit's CraftPlayer: a player whose state tests set directly and whose
// messages, kick and received packets are recorded.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftPlayer implements Player {
    private final CraftServer server;
    private final String name;
    private final UUID uuid;
    private final int entityId;

    /** Chat sent to the player; chat components as their plain text. */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    /** Null until kicked. */
    public volatile String kickReason;
    /** Packets the server sent this player (those no sending listener cancelled). */
    public final List<PacketContainer> received = new CopyOnWriteArrayList<>();

    private final Set<String> permissions = ConcurrentHashMap.newKeySet();
    private final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<>();
    private volatile Location location;
    private volatile double health = 20.0;
    private volatile boolean sprinting;
    private volatile boolean sneaking;
    private volatile boolean blocking;
    private volatile boolean allowFlight;
    private volatile boolean flying;
    private volatile boolean dead;
    private volatile boolean insideVehicle;
    private volatile boolean onGround;
    private volatile GameMode gameMode = GameMode.SURVIVAL;
    private volatile float walkSpeed = 0.2f;
    private volatile float fallDistance;
    private volatile int fireTicks;

    CraftPlayer(CraftServer server, String name, UUID uuid, int entityId, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.entityId = entityId;
        this.location = location.clone();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public int getEntityId() {
        return entityId;
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    @Override
    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    /** Records the reason and removes an online player from the server and the world. */
    @Override
    public void kickPlayer(String reason) {
        if (isOnline()) {
            kickReason = reason;
            // Fires no PlayerKickEvent or PlayerQuitEvent, unlike CraftBukkit.
            server.remove(this);
        }
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public Spigot spigot() {
        return components -> messages.add(BaseComponent.toPlainText(components));
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only names added through addPermission count; defaults and op status are ignored, unlike
        // Bukkit.
        return permissions.contains(permission);
    }

    /** A copy of the player's location. */
    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    public void setLocation(Location location) {
        this.location = location.clone();
    }

    /** Moves the player and sends him a server POSITION packet (doubles x,y,z; floats yaw,pitch). */
    public boolean teleport(Location to) {
        // Fires no PlayerTeleportEvent and always returns true, whereas Bukkit's teleport can be
        // cancelled or refused.
        setLocation(to);
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.POSITION);
        packet.getDoubles().write(0, to.getX()).write(1, to.getY()).write(2, to.getZ());
        packet.getFloat().write(0, to.getYaw()).write(1, to.getPitch());
        server.send(this, packet);
        return true;
    }

    @Override
    public double getEyeHeight() {
        // Fixed even while sneaking, where CraftBukkit 1.8 gives 1.54.
        return 1.62;
    }

    public double getHealth() {
        return health;
    }

    /** Lowers health; at 0 the player is dead. */
    @Override
    public void damage(double amount) {
        // No EntityDamageEvent, and game mode is ignored, so creative players are hurt too, unlike
        // CraftBukkit.
        health = Math.max(0, health - amount);
        if (health == 0) {
            dead = true;
        }
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    /** Replaces any effect of the same type. */
    public void addPotionEffect(PotionEffect effect) {
        // Bukkit's addPotionEffect keeps an existing effect of the type unless forced; effects
        // here also never expire.
        effects.put(effect.getType(), effect);
    }

    @Override
    public boolean isOnGround() {
        return onGround;
    }

    void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    @Override
    public float getFallDistance() {
        return fallDistance;
    }

    public void setFallDistance(float fallDistance) {
        this.fallDistance = fallDistance;
    }

    @Override
    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    @Override
    public boolean isBlocking() {
        return blocking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    @Override
    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        // No check against getAllowFlight(); Bukkit throws IllegalArgumentException when asked to
        // fly without it.
        this.flying = flying;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public float getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(float walkSpeed) {
        // No range check; Bukkit throws IllegalArgumentException outside -1 to 1.
        this.walkSpeed = walkSpeed;
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }

    @Override
    public boolean isInsideVehicle() {
        return insideVehicle;
    }

    public void setInsideVehicle(boolean insideVehicle) {
        this.insideVehicle = insideVehicle;
    }

    @Override
    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }
}
