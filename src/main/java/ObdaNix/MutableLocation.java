/*
 * Holds a changeable position (world, coordinates, yaw and pitch) and answers collision questions
 * about a player-sized box placed at it. Each collision query gets the server world through the
 * reflective getHandle method, builds a server AxisAlignedBB around the current coordinates, and
 * asks the world for the boxes that overlap it. On v1_8_R3 the query goes through
 * World.a(AxisAlignedBB); on other versions it goes through World.getCubes(Entity, AxisAlignedBB)
 * with a null entity. Only the six-argument constructor resolves those two Method fields, so the
 * collision queries depend on how the instance was built. Setters and add change this instance in
 * place, and toLocation copies the values into a new Bukkit Location.
 */
package ObdaNix;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

public class MutableLocation implements Cloneable{
    private World world;
    private double posX;

    public void setZ(double z) {
        posZ = z;
    }

    public double getZ() {
        return posZ;
    }

    private double posY;
    private double posZ;
    private float pitch;
    private float yaw;
    /**
     * Set only on v1_8_R3, by the six-argument constructor, and used in place of getCubesMethod on
     * that version.
     */
    private Method collisionMethod;
    /**
     * Field initializers run before any constructor body, so this class is already resolved when
     * the six-argument constructor looks up methods that take it as a parameter.
     */
    public Class<?> axisAlignedBBClass = ClassLookup.lookup("AxisAlignedBB");
    private Method getCubesMethod;

    public MutableLocation(World world, double x, double y, double z) {
        this.world = world;
        this.posX = x;
        this.posY = y;
        this.posZ = z;
        this.yaw = 0;
        this.pitch = 0;
    }

    /**
     * A missing method is swallowed here and leaves the matching Method field null, and the
     * coordinates are still stored afterwards.
     */
    public MutableLocation(World world, double x, double y, double z, float yaw, float pitch) {
        try {
            if(PlayerAlertListener.getServerVersion().equals(ServerVersion.v1_8_R3)) {
                this.collisionMethod = Objects.requireNonNull(ClassLookup.lookup("World")).getMethod("a", axisAlignedBBClass);
            } else{
                getCubesMethod = Objects.requireNonNull(ClassLookup.lookup("World")).getMethod("getCubes", ClassLookup.lookup("Entity"), axisAlignedBBClass);
            }
        } catch (NoSuchMethodException ignored) {
        }
        this.world = world;
        this.posX = x;
        this.posY = y;
        this.posZ = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * Builds a box 0.6 wide plus expand on each side and 1.8 tall from the feet. For example, x =
     * 10 with expand 0.1 spans x from 9.6 to 10.4. The method reports a collision when the world
     * returns any overlapping boxes.
     */
    public boolean collidesExpanded(double expand) {
        try {
            Method getHandleMethod = world.getClass().getMethod("getHandle");
            Object nmsWorld = getHandleMethod.invoke(world);

            Object axis = axisAlignedBBClass.getConstructor(
                    double.class, double.class, double.class, double.class, double.class, double.class)
                    .newInstance(getX() - 0.3 - expand, getY(), getZ() - 0.3 - expand,
                            getX() + 0.3 + expand, getY() + 1.8, getZ() + 0.3 + expand);

            // The version is checked again on every call rather than inferred from which Method
            // field is set.
            return PlayerAlertListener.getServerVersion().equals(ServerVersion.v1_8_R3) ? ((Collection<?>) ClassLookup.invokeMethod(collisionMethod, nmsWorld, axis)).size() > 0
                    : ((Collection<?>) ClassLookup.invokeMethod(getCubesMethod, nmsWorld, null, axis)).size()
                    > 0;
        } catch (Exception exception) {
            // Any reflective or lookup failure counts as a collision, so an error never reads as
            // free space.
            return true;
        }
    }


    @Override
    public String toString() {
        return "LocationUtil{" +
                "x=" + posX +
                ", y=" + posY +
                ", z=" + posZ +
                ", pitch=" + pitch +
                ", yaw=" + yaw +
                ", world=" + world +
                '}';
    }

    public void setWorld(World world) {
        this.world = world;
    }

    @NotNull
    public MutableLocation add(double x, double y, double z) {
        this.posX += x;
        this.posY += y;
        this.posZ += z;
        return this;
    }



    public Location toLocation() {
        return new Location(world, posX, posY, posZ, yaw, pitch);
    }

    public float getPitch() {
        return pitch;
    }

    @NotNull
    public Vector toVector(World world) {
        return new Vector(posX, posY, posZ);
    }

    public MutableLocation(Location location) {
        world = location.getWorld();
        posX = location.getX();
        posY = location.getY();
        posZ = location.getZ();
        yaw = location.getYaw();
        pitch = location.getPitch();
    }


    /**
     * Probes a thin slab from 0.5001 below the feet up to the feet. At y = 64 it spans 63.4999 to
     * 64, so a block top at 64 or slightly lower counts as ground.
     */
    public boolean isOnGround() {
        try {
            Method getHandleMethod = world.getClass().getMethod("getHandle");
            Object nmsWorld = getHandleMethod.invoke(world);

            Object axisAlignedBB = axisAlignedBBClass.getConstructor(
                            double.class, double.class, double.class, double.class, double.class, double.class)
                    .newInstance(getX() - 0.3, getY() - 0.5001, getZ() - 0.3, getX() + 0.3, getY(), getZ() + 0.3);

            return PlayerAlertListener.getServerVersion().equals(ServerVersion.v1_8_R3) ? ((Collection<?>) ClassLookup.invokeMethod(collisionMethod, nmsWorld, axisAlignedBB)).size() > 0
                    : ((Collection<?>) ClassLookup.invokeMethod(getCubesMethod, nmsWorld, null, axisAlignedBB)).size() > 0;
        } catch (Exception e) {
            // A failure reports the position as on the ground.
            return true;
        }
    }



    public  double getX() {
        return posX;
    }

    public BoundingBox getBoundingBox() {
        BoundingBox box = new BoundingBox(posX, posY, posZ);
        return box.add(new BoundingBox(-0.3, 0.3D, 0.0D, 1.8D, -0.3, 0.3));
    }

    public Block getBlock() {
        return BlockUtil.getBlock(this);
    }


    public void setY(double y) {
        posY = y;
    }


    /**
     * Covers from the feet to 2.3001 above them, which is higher than the 1.8 box used by
     * collidesExpanded, so blocks just over the head also count.
     */
    public boolean isBlockedAbove() {

        try {
            Method getHandleMethod = world.getClass().getMethod("getHandle");
            Object nmsWorld = getHandleMethod.invoke(world);

            Object axis = axisAlignedBBClass.getConstructor(
                    double.class, double.class, double.class, double.class, double.class, double.class)
                    .newInstance(getX() - 0.30, getY(), getZ() - 0.30,
                            getX() + 0.30, getY() + 2.3001, getZ() + 0.30);

            return PlayerAlertListener.getServerVersion().equals(ServerVersion.v1_8_R3) ? ((Collection<?>) ClassLookup.invokeMethod(collisionMethod, nmsWorld, axis)).size() > 0
                    : ((Collection<?>) ClassLookup.invokeMethod(getCubesMethod, nmsWorld, null, axis)).size() > 0;
        } catch (Exception exception) {

            // A failure reports the position as blocked.
            return true;
        }

    }


    public double getY() {
        return posY;
    }


    public void setYaw(float yaw) {
        this.yaw = yaw;
    }


    /**
     * Uses a slightly wider box (0.33 half-width, 0.66 across) that is 2.0 tall. This method tests
     * for a non-empty result rather than a size above zero, but the two give the same answer.
     */
    public boolean isInsideBlocks() {
        try {
            Method getHandleMethod = world.getClass().getMethod("getHandle");
            Object nmsWorld = getHandleMethod.invoke(world);

            Object axis = axisAlignedBBClass.getConstructor(
                    double.class, double.class, double.class, double.class, double.class, double.class)
                    .newInstance(getX() - 0.33, getY(), getZ() - 0.33, getX() + 0.33, getY() + 2.0, getZ() + 0.33);

            return PlayerAlertListener.getServerVersion().equals(ServerVersion.v1_8_R3) ? ((Collection<?>) ClassLookup.invokeMethod(collisionMethod, nmsWorld, axis)).size() != 0
                    : ((Collection<?>) ClassLookup.invokeMethod(getCubesMethod, nmsWorld, null, axis)).size() != 0;
        } catch (Exception e) {
            // A failure reports the position as inside blocks.
            return true;
        }
    }


    /**
     * Checks the same box as collidesExpanded(0): 0.6 wide and 1.8 tall from the feet.
     */
    public boolean isCollidingAtFeet() {
        try {
            Method getHandleMethod = world.getClass().getMethod("getHandle");
            Object nmsWorld = getHandleMethod.invoke(world);

            Object axisAlignedBB = axisAlignedBBClass.getConstructor(
                            double.class, double.class, double.class, double.class, double.class, double.class)
                    .newInstance(getX() - 0.30, getY(), getZ() - 0.30, getX() + 0.30, getY() + 1.8, getZ() + 0.30);

            return PlayerAlertListener.getServerVersion().equals(ServerVersion.v1_8_R3) ? ((Collection<?>) ClassLookup.invokeMethod(collisionMethod, nmsWorld, axisAlignedBB)).size() > 0
                    : ((Collection<?>) ClassLookup.invokeMethod(getCubesMethod, nmsWorld, null, axisAlignedBB)).size() > 0;
        } catch (Exception e) {
            return true;
        }
    }


    public void setPitch(float pitch) {
        this.pitch = pitch;
    }


    public float getYaw() {
        return yaw;
    }


    public void setX(double x) {
        posX = x;
    }
}
