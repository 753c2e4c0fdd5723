/*
 * Event that reads the packet's first item stack field once, at construction, and exposes it
 * through a getter.
 */
package ObdaNix;

import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.inventory.ItemStack;

public class ItemStackPacket extends AntiCheatEvent {
    public ItemStack itemStack;

    public ItemStack getItemStack() {
        return this.itemStack;
    }

    public ItemStackPacket(PacketEvent event) {
        super(event);
        this.itemStack = event.getPacket().getItemModifier().read(0);
    }
}
