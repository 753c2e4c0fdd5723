package ObdaNix;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

/**
 * Texts of language.yml and config.yml, with their & colour codes turned into the game's own.
 */
public final class AlertMessages {
    /**
     * The raw text of a language.yml key; a key the file lacks answers with its own name.
     */
    public static String get(String key) {
        String text = PluginState.languageConfig.getConfiguration().getString(key);
        return text == null ? key : text;
    }

    public static String getMessage(String key) {
        return Color(get(key));
    }

    public static String Color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static String getConfigString(String key) {
        return PluginState.getConfig().getString(key);
    }

    /**
     * language.yml's alert line, its placeholders filled, as a chat component.
     */
    public static TextComponent formatAlert(PlayerData playerData, Check check, String verbose, float amount) {
        return new TextComponent(TextComponent.fromLegacyText(formatPunishment(get("alert"), playerData, check, verbose, amount)));
    }

    /**
     * Fills %player%, %check%, %vl% (the check's violation level) and %verbose%, then colours the
     * text.
     */
    public static String formatPunishment(String text, PlayerData playerData, Check check, String verbose, float amount) {
        return Color(text.replace("%player%", playerData.getPlayer().getName())
                .replace("%check%", check.getName())
                .replace("%vl%", String.valueOf(check.getViolationLevel().getValue()))
                .replace("%verbose%", verbose));
    }

    private AlertMessages() {
    }
}
