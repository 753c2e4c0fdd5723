// Stand-in for Bukkit's Material: the block types the plugin and its tests use, with plain per-constant flags.
package org.bukkit;

public enum Material {
    AIR(false, false),
    STONE(true, true),
    GRASS(true, true),
    DIRT(true, true),
    WATER(false, false),
    LAVA(false, false),
    COBWEB(false, false),
    SLIME_BLOCK(true, false),
    ICE(true, false),
    PACKED_ICE(true, true),
    LADDER(false, false),
    VINE(false, false),
    GLASS(true, false),
    STAINED_GLASS(true, false);

    private final boolean solid;
    private final boolean occluding;

    Material(boolean solid, boolean occluding) {
        this.solid = solid;
        this.occluding = occluding;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isOccluding() {
        return occluding;
    }
}
