// Stand-in for the Bukkit API's Server and the host's part of a Minecraft server: two worlds, the
// players online, the commands plugin.yml declares, events, ticks and scoreboards.
package org.bukkit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {
    /** Every line shown, as printed. */
    public final List<String> log = new ArrayList<>();
    public final Map<String, Player> players = new LinkedHashMap<>();
    /** Operator names, kept across logins. */
    public final Set<String> ops = new HashSet<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);

    public Server() {
        worlds.put("world", new World("world", World.Environment.NORMAL));
        worlds.put("world_nether", new World("world_nether", World.Environment.NETHER));
        Bukkit.setServer(this);
    }

    /** Shows a line as "[who] text", colour codes stripped. */
    public void print(String who, String text) {
        String line = "[" + who + "] " + text.replaceAll("\u00a7.", "");
        log.add(line);
        System.out.println(line);
    }

    /** Reads plugin.yml from the loader, binds its commands, creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        if (declared != null) {
            for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
                Object usage = command.getValue() == null ? null : command.getValue().get("usage");
                commands.put(command.getKey().toLowerCase(), new PluginCommand(usage == null ? null : usage.toString()));
            }
        }
        String main = (String) description.get("main");
        JavaPlugin plugin = (JavaPlugin) Class.forName(main, true, loader).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /**
     * Prints once under [all] and returns nothing, unlike Bukkit, which sends the message to each
     * player allowed to see broadcasts and returns how many got it.
     */
    public void broadcastMessage(String message) {
        print("all", message);
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs a plugin command, sending its usage when it returns false; any other command is only shown. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        // A command no plugin declared is only printed as run and counts as handled; Bukkit would
        // execute it, so /worldborder changes no border here.
        if (command == null) {
            print("server", "ran /" + commandLine);
            return true;
        }
        try {
            if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))
                    && command.getUsage() != null) {
                sender.sendMessage(command.getUsage().replace("<command>", words[0]));
            }
        } catch (RuntimeException e) {
            print("server", "error in /" + commandLine + ": " + e);
        }
        return true;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }
}
