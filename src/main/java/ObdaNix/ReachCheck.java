/*
 * Estimates how far the player reached on each attack by comparing their position with where the
 * attacked entity recently was, allowing for latency. Movement events store the player's ping.
 * Entity-move packets append the current target's location to a history of at most 20 entries.
 * Attack packets take three past locations offset by the ping, measure the horizontal distance
 * from the player to each bounding box and keep the smallest. If the history is too short for the
 * offset, the attack ends in the empty catch and is not scored.
 */
package ObdaNix;

import com.comphenix.protocol.wrappers.EnumWrappers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class ReachCheck extends Check
{
    public Entity target;
    public int ping;
    public List<MutableLocation> history;
    public boolean attacking;

    public ReachCheck(final PlayerData playerData) {
        super(playerData, CheckCategory2.Combat, "Reach (A)", "Reach-A", ReleaseStage.DEVELOPMENT);
        this.history = new LinkedList<>();
        this.setActive(this.isEnabled());
    }

    @Override
    public void onEvent(final AntiCheatEvent event) {
        try {
            if (event instanceof MovementEvent) {
                final MovementEvent mme = (MovementEvent)event;
                // getCandidates treats this value as latency in milliseconds and turns it into
                // ticks.
                this.ping = mme.getPlayerData().getTimeDelta();
            }
            else if (event instanceof UseEntityPacket) {
                final UseEntityPacket useEntityPacket = (UseEntityPacket)event;
                if (useEntityPacket.getAction() == EnumWrappers.EntityUseAction.ATTACK && this.history != null) {
                    this.attacking = true;
                    // Later entity-move packets record this entity's location into the history.
                    this.target = useEntityPacket.getTarget();
                    final List<BoundingBox> boxes = this.getCandidates(this.ping).stream().map(MutableLocation::getBoundingBox).collect(Collectors.toList());
                    final Vector origin = this.resolvePlayer(useEntityPacket.getPlayer()).getLocation().toVector();
                    // Each distance loses 0.1 as leeway, and the smallest wins: distances of 3.4,
                    // 3.25 and 3.3 give 3.15, which is over 3.1 and adds a violation.
                    final float possibleDistance = (float)boxes.stream().mapToDouble(it -> it.distanceTo(origin.getX(), origin.getZ()) - 0.1f).min().orElse(0.0);
                    if (possibleDistance > 3.1f) {
                        // The first flag needs nine over-range hits. After that, each further
                        // over-range hit flags again until close hits bring the count back down.
                        if (++this.violations > 8.0) {
                            this.flag("Reach: " + possibleDistance + " Ping: " + this.ping);
                        }
                    }
                    else {
                        this.violations -= ((this.violations > 0.0) ? 1 : 0);
                    }
                }
                else {
                    this.attacking = false;
                }
            }
            else if (event instanceof EntityMovePacket) {
                final EntityMovePacket entityMoveEvent = (EntityMovePacket)event;
                if (this.target != null) {
                    // Once 20 entries are stored, the list is emptied before the next add, so it
                    // holds 1 to 20 entries and restarts rather than sliding.
                    if (this.history.size() > 19) {
                        this.history.clear();
                    }
                    // The location is read from the live entity, not from the packet's deltas, and
                    // any entity-move packet triggers a snapshot, whichever entity the packet
                    // describes.
                    this.history.add(new MutableLocation(this.target.getWorld(), this.target.getLocation().getX(), this.target.getLocation().getY(), this.target.getLocation().getZ(), this.target.getLocation().getYaw(), this.target.getLocation().getPitch()));
                }
            }
        }
        catch (Exception ex) {}
    }

    public Player resolvePlayer(final Player who) {
        // Looks the player up again by UUID, so the position comes from the online player object
        // for that id.
        return Bukkit.getPlayer(who.getUniqueId());
    }

    // three recorded target positions starting at the ping offset back from the newest, one entry
    // per 50 ms tick
    private List<MutableLocation> getCandidates(final int pingMillis) {
        final List<MutableLocation> candidates = new ArrayList<>();
        // Example: 120 ms of ping gives 2 ticks, so the entries 2, 3 and 4 before the newest are
        // used, which needs at least 5 entries.
        final int ticks = pingMillis / 50;
        for (int i = 0; i < 3; ++i) {
            candidates.add(this.history.get(this.history.size() - 1 - ticks - i));
        }
        return candidates;
    }
}
