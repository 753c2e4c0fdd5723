// Stand-in for Bukkit's Player: only the members the plugin calls.
package org.bukkit.entity;

import java.util.Collection;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface Player extends Entity, OfflinePlayer, CommandSender {
    void kickPlayer(String reason);

    Spigot spigot();

    boolean isSneaking();

    boolean isSprinting();

    boolean isBlocking();

    boolean getAllowFlight();

    boolean isFlying();

    float getWalkSpeed();

    boolean hasPotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();

    GameMode getGameMode();

    double getEyeHeight();

    void damage(double amount);

    /** Chat-component side of a player. */
    interface Spigot {
        /**
         * Spigot's API declares Player.Spigot as a class; this single-method interface lets a
         * lambda implement it.
         */
        void sendMessage(BaseComponent... components);
    }
}
