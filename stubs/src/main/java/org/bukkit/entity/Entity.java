// Stand-in for Bukkit's Entity: only the members the plugin calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    int getEntityId();

    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    boolean isInsideVehicle();

    float getFallDistance();

    boolean isDead();

    boolean isOnGround();

    int getFireTicks();
}
