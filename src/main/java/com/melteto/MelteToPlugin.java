/*
 * Plugin entry point that installs the default configuration, registers the chat filter listener
 * and binds five commands to command executors, all sharing this instance. It holds the runtime
 * on/off switch in memory and exposes configuration-backed settings, each with a fallback for a
 * missing key, that the listener and commands read on every use.
 */
package com.melteto;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class MelteToPlugin extends JavaPlugin implements Listener {

    /**
     * Runtime switch read by the listener; it is not saved, so it comes back on at each enable.
     */
    private boolean pluginEnabled = true;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        pluginEnabled = true;
        // Each command gets its own executor instance; they share state only through this plugin
        // and its configuration.
        Bukkit.getPluginManager().registerEvents(new ChatListener(this), this);
        this.getCommand("melteto").setExecutor(new MelteToCommand(this));
        this.getCommand("blacklist").setExecutor(new MelteToCommand(this));
        this.getCommand("blacklisted").setExecutor(new MelteToCommand(this));
        this.getCommand("remove").setExecutor(new MelteToCommand(this));
        this.getCommand("allow").setExecutor(new MelteToCommand(this));

        // Console output defaults to on when the key is absent.
        if (getConfig().getBoolean("print-msgs-console", true)) {
            getServer().getConsoleSender().sendMessage(
                    ChatColor.translateAlternateColorCodes('&', getConfig().getString("enabled-message", "&bMelteTo &8>> &aPlugin enabled."))
            );
        }
    }

    @Override
    public void onDisable() {
        if (getConfig().getBoolean("print-msgs-console", true)) {
            getServer().getConsoleSender().sendMessage(
                    ChatColor.translateAlternateColorCodes('&', getConfig().getString("disabled-message", "&bMelteTo &8>> &4Plugin disabled."))
            );
        }
    }
    public void setMelteToEnabled(boolean enabled) {
        this.pluginEnabled = enabled;
    }

    public boolean isMelteToEnabled() {
        return pluginEnabled;
    }

    public FileConfiguration getMainConfig() {
        return getConfig();
    }

    public boolean isPrintToConsole() {
        return getConfig().getBoolean("print-msgs-console", true);
    }

    public void sendConsoleMessage(String msg) {
        getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    public String getBlockingType() {
        return getConfig().getString("type-of-blocking", "NO_SHOW_WARN");
    }

    public String getCustomBlockMessage() {
        String raw = getConfig().getString("custom-message", "NOT_BOUND");
        // "NOT_BOUND" in any case, or a missing key, selects the built-in blocked message.
        if (raw.equalsIgnoreCase("NOT_BOUND")) {
            return ChatColor.translateAlternateColorCodes('&', "&cYour message was blocked due to inappropriate language.");
        }
        return ChatColor.translateAlternateColorCodes('&', raw);
    }
}
