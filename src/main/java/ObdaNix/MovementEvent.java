/*
 * Builds a movement snapshot from one incoming client movement packet, pairing the last known
 * location with the location the packet reports. The packet type decides which parts of the target
 * come from the packet and which are carried over from the origin, and it sets the positionUpdated
 * and rotationUpdated flags. All deltas, the horizontal distance and the ground flag are computed
 * once in the constructor, then read by checks through public fields or getters.
 */
package ObdaNix;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class MovementEvent extends AntiCheatEvent {
    public Player player;
    public World world;

    public MutableLocation fromLocation;
    public MutableLocation toLocation;

    public double deltaX;
    public double deltaY;
    public double deltaZ;

    public float deltaPitch;
    public float deltaYaw;

    public double distanceXZ;
    public double horizontalDistance;

    public boolean onGround;

    public boolean positionUpdated;
    public boolean rotationUpdated;

    public MovementEvent(PacketEvent event, MutableLocation lastLocation) {
        super(event);

        this.player = event.getPlayer();
        this.world = player.getWorld();

        // Without a previous location the player's current server-side location is the origin, so
        // a call without history measures against where the server places the player.
        if (lastLocation == null) {
            Location location = event.getPlayer().getLocation();

            fromLocation = new MutableLocation(location);
        } else {
            fromLocation = lastLocation;
        }

        // A flying packet carries no position or rotation, so the target is the very same instance
        // as the origin, every delta below comes out zero and both update flags stay false.
        if (event.getPacketType().equals(PacketType.Play.Client.FLYING)) {
            toLocation = fromLocation;
        } else if (event.getPacketType().equals(PacketType.Play.Client.POSITION)) {
            // Position-only packets keep the previous yaw and pitch, so both rotation deltas are
            // zero for them.
            toLocation = new MutableLocation(
                    world,
                    event.getPacket().getDoubles().read(0),
                    event.getPacket().getDoubles().read(1),
                    event.getPacket().getDoubles().read(2),
                    fromLocation.getYaw(),
                    fromLocation.getPitch()
            );

            positionUpdated = true;
        } else if (event.getPacketType().equals(PacketType.Play.Client.POSITION_LOOK)) {
            toLocation = new MutableLocation(
                    world,
                    event.getPacket().getDoubles().read(0),
                    event.getPacket().getDoubles().read(1),
                    event.getPacket().getDoubles().read(2),
                    event.getPacket().getFloat().read(0),
                    event.getPacket().getFloat().read(1)
            );

            positionUpdated = true;
            rotationUpdated = true;
        } else if (event.getPacketType().equals(PacketType.Play.Client.LOOK)) {
            // Look-only packets keep the previous coordinates, so deltaX, deltaY, deltaZ and the
            // horizontal distance are zero.
            toLocation = new MutableLocation(
                    world,
                    fromLocation.getX(),
                    fromLocation.getY(),
                    fromLocation.getZ(),
                    event.getPacket().getFloat().read(0),
                    event.getPacket().getFloat().read(1)
            );

            rotationUpdated = true;
        }

        // The ground flag is the first boolean field of the packet as the client sent it; the
        // world is not consulted here.
        onGround = event.getPacket().getBooleans().read(0);

        deltaX = toLocation.getX() - fromLocation.getX();
        deltaZ = toLocation.getZ() - fromLocation.getZ();
        // distanceXZ and horizontalDistance hold the same value, built from deltaX and deltaZ
        // only, so vertical movement never adds to it.
        horizontalDistance = MathUtil.hypot(deltaX, deltaZ);
        distanceXZ = horizontalDistance;

        deltaY = toLocation.getY() - fromLocation.getY();

        // Pitch change keeps its sign, while yaw change is the absolute difference of the raw yaw
        // values, so only the yaw loses the turning direction.
        deltaPitch = toLocation.getPitch() - fromLocation.getPitch();
        deltaYaw = Math.abs(toLocation.getYaw() - fromLocation.getYaw());
    }

    public boolean isPositionUpdated() {
        return positionUpdated;
    }

    public boolean isRotationUpdated() {
        return rotationUpdated;
    }

    public MutableLocation getToLocation() {
        return toLocation;
    }

    public MutableLocation getFromLocation() {
        return fromLocation;
    }

    public double getDeltaY() {
        return deltaY;
    }

    public double getDeltaZ() {
        return deltaZ;
    }

    public double getDeltaX() {
        return deltaX;
    }

    public float getDeltaPitch() {
        return deltaPitch;
    }

    public float getDeltaYaw() {
        return deltaYaw;
    }

    public World getWorld() {
        return world;
    }

    public double getDistanceXZ() {
        return distanceXZ;
    }

    public double getHorizontalDistance() {
        return horizontalDistance;
    }

    @Override
    @NotNull
    public Player getPlayer() {
        return player;
    }

    /**
     * Looked up by the player's UUID on each call rather than kept in the event.
     */
    public PlayerData getPlayerData() {
        return PlayerAlertListener.getPlayerData(this.player.getUniqueId());
    }

    public boolean isOnGround() {
        return onGround;
    }

}
