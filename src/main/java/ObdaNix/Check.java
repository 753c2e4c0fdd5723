/*
 * Base class for one player's checks. Each instance belongs to one PlayerData, reads its settings
 * from config keys under its path, and receives events through onEvent. Every flag overload
 * funnels into ViolationUtil.flag with a fresh CheckContext. Transaction packets map their ids
 * back to the triggering event until removeTransaction claims them. The exempt list is static, so
 * all checks of all players share it.
 */
package ObdaNix;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class Check extends PluginState {
    public boolean isActive() {
        return active;
    }

    /**
     * Shared across every check and player. Being an ArrayList, adding the same player twice
     * stores two entries, and each lookup scans the whole list.
     */
    public static ArrayList<Player> exemptPlayers = new ArrayList<>();
    /**
     * LITERAL makes the percent signs match as plain text rather than as regex syntax.
     */
    private static final Pattern verbosePattern = Pattern.compile("%verbose%", Pattern.LITERAL);
    public double violations;
    public boolean active;

    public void setViolationLevel(ClampedFloat violationLevel) {
        this.violationLevel = violationLevel;
    }

    @Getter
    private ClampedFloat violationLevel;


    public void exemptPlayer(Player player) {
        exemptPlayers.add(player);
    }
    public static boolean isExempt(Player player) {
        return exemptPlayers.contains(player);
    }
    /**
     * Nothing is sent while the check is inactive. quoteReplacement stops any $ or backslash in
     * the verbose text from being read as a group reference by replaceAll.
     */
    public void sendDebug(String verbose) {
        if (this.active) {
            for (Player bukkitPlayer : Bukkit.getOnlinePlayers()) {
                if (bukkitPlayer.hasPermission("uwuac.debug")) {
                    bukkitPlayer.sendMessage(verbosePattern.matcher(AlertMessages.Color(AlertMessages.get("debug"))).replaceAll(Matcher.quoteReplacement(verbose)));
                }
            }
        }
    }

	/**
	 * Returns the event stored by sendTransaction for this id and drops it, or null if none is
	 * pending or it was already removed.
	 */
	public AntiCheatEvent removeTransaction(short id) {
		return pendingTransactions.remove(id);
	}

	/**
	 * isEnabled, getPunishment and getBanVL each append their own key to this path.
	 */
	public String getConfigPath() {
        return group + "." + subType;
    }

	public CheckContext getContext() {
		return new CheckContext(this);
	}

	public void flag(String verbose, float multiplier) {
		ViolationUtil.flag(false, this.playerData.getPlayer(), getContext(), multiplier, verbose);
	}

	public long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Retrieves the PlayerData associated with the check.
	 * @return The PlayerData associated with the check.
	 */
	@Getter
	private final PlayerData playerData;
	/**
	 * The group a check would go under.
	 */
    @Getter
	private final CheckCategory2 group;
	/**
	 * The name of the check.
	 */
	private final String checkName;

	@Deprecated
	private final String subType;
	public final ConcurrentHashMap<Short, AntiCheatEvent> pendingTransactions;
	@Getter
	private final ReleaseStage releaseStage;

	public void setViolationLevel(float val) {
		this.violationLevel = new ClampedFloat(0.0f, val);
	}

	public void flag() {
		flag("", 1);
	}

    public Check(PlayerData playerData, CheckCategory2 group, String checkName, String subType, ReleaseStage releaseStage) {
        this.playerData = playerData;
        this.group = group;
        this.checkName = checkName;
        this.subType = subType;
        this.releaseStage = releaseStage;
		this.pendingTransactions = new ConcurrentHashMap<>();

		// Must run after group and subType are assigned, because getBanVL builds its config key
		// from them. The level is clamped between 0 and the configured ban VL.
		this.setViolationLevel(this.getBanVL());
    }

	public boolean isEnabled() {
		return PluginState.getConfig().getBoolean(this.getConfigPath() + ".enabled");
	}
    public abstract void onEvent(AntiCheatEvent packet);

    public String getPunishment() {
		return LagbackConfig.getString(this.getConfigPath() + ".punishment");
	}

	public void toggleActive() {
		this.active = !this.active;
	}

	public void flag(float multiplier) {
		this.flag("", multiplier);
	}
	/**
	 * Sends window 0 with accepted set to false. The event is stored under the id only after the
	 * send succeeds, but the id is returned even when sending threw, so a caller may hold an id
	 * with no pending entry.
	 */
	public short sendTransaction(AntiCheatEvent event) {
		PacketContainer packet = new PacketContainer(PacketType.Play.Server.TRANSACTION);
		short transactionId = this.getPlayerData().nextTransactionId();

		packet.getIntegers().write(0, 0); //Window ID
		packet.getShorts().write(0, transactionId);

		packet.getBooleans().write(0, false); //Accepted

		try {
			PluginState.protocolManager.sendServerPacket(this.getPlayerData().getPlayer(), packet);
			this.pendingTransactions.put(transactionId, event);
		} catch (InvocationTargetException ignored) {}

		return transactionId;
	}

    /**
	 * The name of the check.
	 */
	public String getName() {
		return checkName;
	}

	public String getSubType() {
		return this.subType;
	}

	public int getBanVL() {
		return LagbackConfig.getInt(this.getConfigPath() + ".banVL");
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void flag(String verbose) {
		flag(verbose, 1);
	}

}
