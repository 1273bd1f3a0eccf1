// Stand-in for the Bukkit server API: loads the plug-in named by a jar's plugin.yml, enables it and runs console lines
// ("/cmd args", "player: /cmd args", "player: chat text") until end of input or "stop".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final JavaPlugin plugin;
    private PrintStream out;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(File pluginJar, File root) throws Exception {
        Bukkit.server = this;
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginJar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        ((Map<?, ?>) description.get("commands")).keySet().forEach(name -> commands.put((String) name, new Command((String) name)));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + description.get("name")));
    }

    public static void main(String[] args) throws Exception {
        new Server(new File(args[0]), new File(".")).run(new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    public void run(BufferedReader in, PrintStream out) throws Exception {
        this.out = out;
        plugin.onEnable();
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            int colon = line.indexOf(": ");
            CommandSender sender = colon < 0 ? console : new Player(line.substring(0, colon), this);
            String text = colon < 0 ? line : line.substring(colon + 2);
            if (text.startsWith("/")) {
                String[] words = text.substring(1).split(" +");
                Command command = commands.get(words[0].toLowerCase());
                if (command == null) {
                    print("Unknown command.");
                } else {
                    command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                }
            } else if (sender instanceof Player player) {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
                // The chat event runs on the reading thread here, whereas Bukkit usually fires
                // AsyncPlayerChatEvent off the main server thread.
                pluginManager.callEvent(event);
                if (!event.isCancelled()) print("<" + player.getName() + "> " + text);
            }
        }
        plugin.onDisable();
    }

    public void print(String message) {
        out.println(message.replaceAll("\u00a7.", ""));
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }
}
