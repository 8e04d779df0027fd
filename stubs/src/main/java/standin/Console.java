// Stand-in Minecraft server console: loads a plugin and plays players' actions read as lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;

public class Console {
    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    /** Loads the plugin jar named first (or the plugin on the class path) and reads lines from stdin. */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        ClassLoader loader = Console.class.getClassLoader();
        if (args.length > 0) loader = new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, loader);
        server.loadPlugin(loader);
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            console.run(line);
        }
    }

    public void run(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] words = line.split("\\s+", 3);
        String[] rest = words.length > 2 ? words[2].split("\\s+") : new String[0];
        try {
            switch (words[0]) {
                case "join":
                    Player joined = new Player(server, words[1], spawn());
                    server.players.put(words[1], joined);
                    server.broadcastMessage(words[1] + " joined the game");
                    call(new PlayerJoinEvent(joined));
                    break;
                case "quit":
                    PlayerQuitEvent quit = new PlayerQuitEvent(player(words[1]), words[1] + " left the game");
                    call(quit);
                    if (quit.getQuitMessage() != null) server.broadcastMessage(quit.getQuitMessage());
                    server.players.remove(words[1]);
                    break;
                case "op":
                    server.ops.add(words[1]);
                    break;
                case "cmd":
                    player(words[1]).performCommand(words[2]);
                    break;
                case "chat":
                    AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player(words[1]), words[2]);
                    call(chat);
                    if (!chat.isCancelled()) server.broadcastMessage("<" + words[1] + "> " + words[2]);
                    break;
                case "move":
                    move(player(words[1]), rest);
                    break;
                case "portal":
                    Player traveller = player(words[1]);
                    Location from = traveller.getLocation();
                    World other = server.getWorld(from.getWorld().getName().equals("world") ? "world_nether" : "world");
                    // The destination keeps the same x, y and z in the other world, unlike
                    // Minecraft, where nether coordinates are an eighth of overworld ones.
                    Location to = new Location(other, from.getX(), from.getY(), from.getZ(), from.getYaw(), from.getPitch());
                    PlayerPortalEvent portal = new PlayerPortalEvent(traveller, from, to);
                    call(portal);
                    if (!portal.isCancelled()) traveller.teleport(to);
                    break;
                case "click":
                    call(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_AIR));
                    break;
                case "hit":
                    Player victim = player(rest[0]);
                    damage(victim, new EntityDamageByEntityEvent(player(words[1]), victim, Double.parseDouble(rest[1])));
                    break;
                case "damage":
                    damage(player(words[1]), new EntityDamageEvent(player(words[1]), Double.parseDouble(words[2])));
                    break;
                case "wait":
                    for (int tick = 0; tick < 20 * Integer.parseInt(words[1]); tick++) {
                        server.getScheduler().tick();
                    }
                    break;
                case "show":
                    show(player(words[1]));
                    break;
                default:
                    server.print("server", "unknown line: " + line);
            }
        } catch (RuntimeException e) {
            server.print("server", "cannot run '" + line + "': " + e.getMessage());
        }
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private Location spawn() {
        return new Location(server.getWorld("world"), 0, 64, 0, 0, 0);
    }

    private void call(Event event) {
        server.getPluginManager().callEvent(event);
    }

    /** The move event comes first, while the player still stands at the old spot. */
    private void move(Player player, String[] xyz) {
        Location at = player.getLocation();
        Location to = new Location(player.getWorld(), Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]),
                xyz.length > 4 ? Float.parseFloat(xyz[3]) : at.getYaw(), xyz.length > 4 ? Float.parseFloat(xyz[4]) : at.getPitch());
        // The event is built from the player alone, so it carries no destination, unlike Bukkit's,
        // which holds from and to and lets handlers change where the player goes.
        PlayerMoveEvent event = new PlayerMoveEvent(player);
        call(event);
        if (!event.isCancelled()) player.teleport(to);
    }

    /** Damage no handler cancelled lowers health; at 0 the player dies, drops all and respawns at spawn. */
    private void damage(Player player, EntityDamageEvent event) {
        call(event);
        if (event.isCancelled()) return;
        player.setHealth(Math.max(0, player.getHealth() - event.getFinalDamage()));
        if (player.getHealth() > 0) return;
        server.print("server", player.getName() + " died");
        // Items are cleared rather than dropped, and the player comes back at once; on a real
        // server they fall to the ground and the player has to choose to respawn.
        player.getInventory().clear();
        player.teleport(spawn());
        player.setHealth(20);
        player.setFoodLevel(20);
        player.setSaturation(5);
        // The respawn event comes after the teleport and the reset, while Bukkit fires it before
        // placing the player so that handlers can pick the respawn location.
        call(new PlayerRespawnEvent(player));
    }

    private void show(Player player) {
        String who = "show " + player.getName();
        server.print(who, player.getLocation() + ", time " + player.getWorld().getTime());
        server.print(who, String.format("health %.1f, food %d, saturation %.1f, display name %s, op %s",
                player.getHealth(), player.getFoodLevel(), player.getSaturation(), player.getDisplayName(), player.isOp()));
        server.print(who, "inventory " + player.getInventory());
        server.print(who, "compass target " + player.getCompassTarget() + ", effects " + player.getActiveEffectTypes());
        Objective sidebar = player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        if (sidebar == null) return;
        server.print(who, "sidebar " + sidebar.getDisplayName());
        for (Score score : sidebar.getScores()) {
            server.print(who, score.getScore() + " " + score.getEntry());
        }
    }
}
