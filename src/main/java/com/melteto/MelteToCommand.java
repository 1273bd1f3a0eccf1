/*
 * Handles every text command of the filter through one dispatcher that switches on the first
 * argument. It reads and edits the shared plugin configuration, persisting word and bypass edits
 * with saveConfig, and flips the on/off flag held by the plugin. Commands registered as remove and
 * allow get their own name put in front of the arguments, so their sub-actions reach the same
 * switch as "/melteto" subcommands.
 */
package com.melteto;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class MelteToCommand implements CommandExecutor {

    private final MelteToPlugin plugin;

    public MelteToCommand(MelteToPlugin plugin) {
        this.plugin = plugin;
    }

    private String color(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        FileConfiguration config = plugin.getMainConfig();
        // Example: "/allow bypass Steve" arrives as ["bypass","Steve"] and becomes
        // ["allow","bypass","Steve"]; "/blacklist word foo" is not rewritten, so its first
        // argument "word" selects the add branch.
        if (List.of("remove", "allow").contains(command.getName())) {
            args = Stream.concat(Stream.of(command.getName()), Arrays.stream(args)).toArray(String[]::new);
        }

        // With no arguments left, only the usage line is sent.
        if (args.length == 0) {
            sender.sendMessage(color("&bMelteTo &8>> &7Use &f/melteto reload|status|toggle|check <player>"));
            return true;
        }

        // Every branch returns true, so Bukkit never prints the command's own usage text; all
        // feedback comes from these messages.
        switch (args[0].toLowerCase()) {
            case "reload" -> {
                plugin.reloadConfig();
                sender.sendMessage(color("&bMelteTo &8>> &aConfiguration reloaded."));
                return true;
            }
            case "toggle" -> {
                if (!sender.hasPermission("melteto.toggle")) {
                    sender.sendMessage(color(config.getString("no-perms")));
                    return true;
                }
                // The flag lives in a plugin field, not in the configuration, so a reload keeps
                // the current state.
                plugin.setMelteToEnabled(!plugin.isMelteToEnabled());
                sender.sendMessage(color("&bMelteTo &8>> &aMelteTo is now &f" + (plugin.isMelteToEnabled() ? "ENABLED" : "DISABLED")));
                return true;
            }
            case "status" -> {
                sender.sendMessage(color("&bMelteTo &8>> &aStatus: " + (plugin.isMelteToEnabled() ? "&fENABLED" : "&cDISABLED")));
                sender.sendMessage(color("&bMelteTo &8>> &aBlacklisted words: &f" + config.getStringList("words").size()));
                return true;
            }
            case "check" -> {
                if (args.length < 2) {
                    sender.sendMessage(color("&bMelteTo &8>> &cUsage: /melteto check <player>"));
                    return true;
                }
                String checkName = args[1];
                List<String> bypassList = config.getStringList("bypass-list");
                // The queried name is lowercased to match the stored form; the player need not be
                // online.
                boolean isBypass = bypassList.contains(checkName.toLowerCase());
                sender.sendMessage(color("&bMelteTo &8>> &f" + checkName + " &ais " +
                        (isBypass ? "&aallowed to bypass" : "&cnot bypassing") + " the filter."));
                return true;
            }
            case "word" -> {
                if (args.length < 2) {
                    sender.sendMessage(color("&bMelteTo &8>> &cUsage: /blacklist word <word>"));
                    return true;
                }
                // Words are stored lowercase to match the lowercased chat text; an existing entry
                // is rejected, so the list holds no duplicates, and the edited list is written
                // back and saved.
                String wordToAdd = args[1].toLowerCase();
                List<String> words = config.getStringList("words");
                if (!words.contains(wordToAdd)) {
                    words.add(wordToAdd);
                    config.set("words", words);
                    plugin.saveConfig();
                    sender.sendMessage(color("&bMelteTo &8>> &aWord '&f" + wordToAdd + "&a' added to blacklist."));
                } else {
                    sender.sendMessage(color("&bMelteTo &8>> &eWord already exists in the blacklist."));
                }
                return true;
            }
            case "words" -> {
                List<String> listed = config.getStringList("words");
                sender.sendMessage(color("&bMelteTo &8>> &aBlacklisted Words: &f" + String.join(", ", listed)));
                return true;
            }

            case "blacklist" -> {
                // Reached only when "blacklist" is the first argument, as in "/melteto blacklist
                // word"; it prints a hint and changes nothing.
                if (args.length >= 2 && args[1].equalsIgnoreCase("word")) {
                    sender.sendMessage(color("&bMelteTo &8>> &cUse /blacklist word <word> directly."));
                }
                return true;
            }
            case "remove" -> {
                if (args.length < 2) {
                    sender.sendMessage(color("&bMelteTo &8>> &cUsage: /remove blacklist <word>"));
                    return true;
                }
                // After the rewrite, "/remove blacklist Foo" is ["remove","blacklist","Foo"]; the
                // word is lowercased to "foo", and List.remove returns false when no such entry
                // exists, which selects the not-found reply.
                if (args[1].equalsIgnoreCase("blacklist") && args.length >= 3) {
                    String wordToRemove = args[2].toLowerCase();
                    List<String> wordList = config.getStringList("words");
                    if (wordList.remove(wordToRemove)) {
                        config.set("words", wordList);
                        plugin.saveConfig();
                        sender.sendMessage(color("&bMelteTo &8>> &aRemoved word '&f" + wordToRemove + "&a' from blacklist."));
                    } else {
                        sender.sendMessage(color("&bMelteTo &8>> &cWord not found in the blacklist."));
                    }
                    return true;
                }
                sender.sendMessage(color("&bMelteTo &8>> &cUsage: /remove blacklist <word>"));
                return true;
            }
            case "allow" -> {
                // Like remove, this needs the rewritten form ["allow","bypass",name]; the name is
                // lowercased before the duplicate check and save.
                if (args.length >= 3 && args[1].equalsIgnoreCase("bypass")) {
                    String bypassPlayer = args[2].toLowerCase();
                    List<String> bypasses = config.getStringList("bypass-list");
                    if (!bypasses.contains(bypassPlayer)) {
                        bypasses.add(bypassPlayer);
                        config.set("bypass-list", bypasses);
                        plugin.saveConfig();
                        sender.sendMessage(color("&bMelteTo &8>> &aPlayer '&f" + bypassPlayer + "&a' can now bypass the filter."));
                    } else {
                        sender.sendMessage(color("&bMelteTo &8>> &ePlayer is already allowed to bypass."));
                    }
                    return true;
                }
                sender.sendMessage(color("&bMelteTo &8>> &cUsage: /allow bypass <player>"));
                return true;
            }
            default -> {
                sender.sendMessage(color("&bMelteTo &8>> &cUnknown subcommand."));
                return true;
            }
        }
    }
}
