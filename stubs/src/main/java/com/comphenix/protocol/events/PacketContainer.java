// Stand-in for ProtocolLib's PacketContainer: a packet's fields as typed, indexed lists. A field never
// written reads as its type's default (0, false or null), as in a freshly built packet.
package com.comphenix.protocol.events;

import java.util.HashMap;
import java.util.Map;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class PacketContainer {
    private final PacketType type;
    private final Map<String, Map<Integer, Object>> fields = new HashMap<>();

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> StructureModifier<T> fields(String kind, T absent) {
        // Any index of any field kind can be written and read here, whatever the packet type.
        // ProtocolLib's modifiers cover only the fields the packet's class declares, and throw on
        // an index beyond them.
        Map<Integer, Object> values = fields.computeIfAbsent(kind, k -> new HashMap<>());
        return new StructureModifier<>(
                i -> { synchronized (this) { return values.containsKey(i) ? (T) values.get(i) : absent; } },
                (i, v) -> { synchronized (this) { values.put(i, v); } });
    }

    public StructureModifier<Integer> getIntegers() {
        return fields("int", 0);
    }

    public StructureModifier<Short> getShorts() {
        return fields("short", (short) 0);
    }

    public StructureModifier<Boolean> getBooleans() {
        return fields("boolean", false);
    }

    public StructureModifier<Double> getDoubles() {
        return fields("double", 0.0);
    }

    public StructureModifier<Float> getFloat() {
        return fields("float", 0f);
    }

    public StructureModifier<Long> getLongs() {
        return fields("long", 0L);
    }

    public StructureModifier<Byte> getBytes() {
        return fields("byte", (byte) 0);
    }

    public StructureModifier<EnumWrappers.PlayerAction> getPlayerActions() {
        return fields("playerAction", null);
    }

    public StructureModifier<EnumWrappers.EntityUseAction> getEntityUseActions() {
        return fields("entityUseAction", null);
    }

    public StructureModifier<EnumWrappers.PlayerDigType> getPlayerDigTypes() {
        return fields("playerDigType", null);
    }

    public StructureModifier<BlockPosition> getBlockPositionModifier() {
        return fields("blockPosition", null);
    }

    public StructureModifier<ItemStack> getItemModifier() {
        return fields("itemStack", null);
    }

    /** Entity views of the integer fields: read(i) is the entity of the world whose id is integer i, or null. */
    public StructureModifier<Entity> getEntityModifier(World world) {
        StructureModifier<Integer> ids = getIntegers();
        return new StructureModifier<>(i -> {
            int id = ids.read(i);
            for (Entity entity : world.getEntities()) {
                if (entity.getEntityId() == id) {
                    return entity;
                }
            }
            return null;
        }, (i, entity) -> ids.write(i, entity.getEntityId()));
    }
}
