/*
 * Filters chat by cancelling any message that contains an entry of the configured word list,
 * unless filtering is switched off or the sender's lowercased name is on the bypass list. On a
 * match it can log an alert to the console and then, depending on the configured blocking mode,
 * warn the player, show a custom message, or stay silent.
 */
package com.melteto;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
    private final MelteToPlugin plugin;

    public ChatListener(MelteToPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        // The message is lowercased once so case in chat does not matter; because contains is a
        // substring test, an entry "bad" matches both "That's BAD" and "Badge".
        String msg = event.getMessage().toLowerCase();

        if (!plugin.isMelteToEnabled()) return;

        List<String> bypassList = plugin.getMainConfig().getStringList("bypass-list");
        // Names are compared in lowercase, which matches how the allow command stores them.
        if (bypassList.contains(player.getName().toLowerCase())) return;

        List<String> swearWords = plugin.getMainConfig().getStringList("words");
        for (String word : swearWords) {
            // Only the first matching entry acts: it alerts, cancels and returns, so a message
            // with two listed words yields a single alert.
            if (msg.contains(word)) {
                if (plugin.isPrintToConsole()) {
                    plugin.sendConsoleMessage(plugin.getMainConfig().getString("alert-message")
                            .replace("%player%", player.getName())
                            .replace("%word%", word));
                }

                event.setCancelled(true);

                // The mode is uppercased before matching; a value other than the two handled names
                // falls through to the silent default.
                switch (plugin.getBlockingType().toUpperCase()) {
                    case "NO_SHOW_WARN":
                        player.sendMessage(color("&cPlease avoid using inappropriate language."));
                        break;
                    case "BLOCK_SHOW_MESSAGE":
                        player.sendMessage(color(plugin.getCustomBlockMessage()));
                        break;
                    case "BLOCK_SHOW_NOTHING":
                    default:
                        break;
                }
                return;
            }
        }
    }

    private String color(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }
}
