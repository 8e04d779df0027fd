/*
 * Handles the /teams and /team commands: it checks that the sender is a player, then dispatches on
 * the first argument. join, leave, hide and members are open to everyone. start, end, setArena,
 * fight and resetDeaths need operator status; a non-operator who reaches that point is warned and
 * reported to the online operators. Branches that change teams or deaths rebuild the scoreboard
 * through Main. Starting a game clears and refills every online player, sets the world border and
 * runs a once-a-second countdown kept in Main.timeRemaining.
 */
package me.alsator.ManHunt.commands;

import java.util.ArrayList;

import me.alsator.ManHunt.Main;
import me.alsator.ManHunt.Team;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitScheduler;

public class TeamCommands implements CommandExecutor {

    private Main plugin;

    public TeamCommands(Main plugin) {
        this.plugin = plugin;

        // Both command names share this executor, so they behave the same way.
        plugin.getCommand("teams").setExecutor(this);
        plugin.getCommand("team").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String alias, String[] args) {

        if (!(commandSender instanceof Player)) {commandSender.sendMessage(plugin.errPrefix + "Only players can use /teams!"); return true;}
        Player p = (Player) commandSender;

        // With no arguments, any player gets the help text, including the admin lines.
        if (args.length == 0) {
            p.sendMessage(plugin.prefix + String.format("/teams join %s : join a team!", plugin.getTeamsList().toString()));
            p.sendMessage(plugin.prefix + "/teams leave : leave your current team");
            p.sendMessage(plugin.prefix + "/teams hide : hides the scoreboard");

            // ADMIN COMMANDS

            p.sendMessage(plugin.prefix + ChatColor.GOLD + "------ ADMIN --------");
            p.sendMessage(plugin.prefix + "/teams start [minutes] [border]: start the game, give the hiders the specified time!");
            p.sendMessage(plugin.prefix + "/teams end : end the game!");
            p.sendMessage(plugin.prefix + "/teams setArena : set the final battle arena location");
            p.sendMessage(plugin.prefix + "/teams fight : go to final battle arena location");
            p.sendMessage(plugin.prefix + "/teams resetDeaths : reset the deaths counter");
            p.sendMessage(plugin.prefix + "/teams time [m] - SOON!");



            return true;
        }
        if (args[0].equalsIgnoreCase("join")) {teamJoin(args, p);
        plugin.createScoreboard();
        return true;
        }
        if (args[0].equalsIgnoreCase("leave")) {teamLeave(args, p);  plugin.createScoreboard(); return true;}
        if (args[0].equalsIgnoreCase("hide")) {p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());  return true;}
        if (args[0].equalsIgnoreCase("members")) {
            for (Team team : plugin.teams) {
                p.sendMessage(String.format(plugin.prefix + team.colour + plugin.getTeamMembers(team)));
            }
            return true;
        }



        // Reached for any first argument not handled above, so an unknown word from a non-operator
        // is also reported as a permission attempt.
        if (p.isOp()) {
            if (args[0].equalsIgnoreCase("start")) {plugin.resetDeaths();  startGame(args, p); plugin.createScoreboard(); return true;}
            if (args[0].equalsIgnoreCase("end")) {plugin.resetDeaths(); plugin.createScoreboard(); plugin.setGameState(false); return true;}
            if (args[0].equalsIgnoreCase("setArena")) {teamSetArena(args, p); return true;}
            if (args[0].equalsIgnoreCase("fight")) {teamFight(args, p); return true;}
            if (args[0].equalsIgnoreCase("resetDeaths")) {plugin.resetDeaths(); plugin.createScoreboard(); return true;}

        } else {
            p.sendMessage(plugin.errPrefix + "You don't have permission. Tututut. Naughty boy; reported to operators");
            for (Player player : Bukkit.getServer().getOnlinePlayers()) {
                if (player.isOp()) {
                    player.sendMessage(plugin.errPrefix + String.format("ATTENTION: %s tried to perform /teams %s", p.getName(), args[0]));
                }
            }


        }


        // Returning false makes Bukkit reply with the command's usage text. That happens for an
        // operator's unknown subcommand and for every non-operator who reaches this point.
        return false;
    }

    private void teamJoin(String[] args, Player p) {
        ArrayList<String> teams = plugin.getTeamsList();

        // The name must match exactly, case included, because ArrayList.contains uses equals;
        // "Hunters" is rejected even though teamParser would accept it.
        if (args.length == 2 && teams.contains(args[1])) {
            plugin.addPlayer(p, args[1]);
            return;
        }

        p.sendMessage(plugin.errPrefix + String.format("You gotta say one of these mate: %s", plugin.getTeamsList().toString()));

    }

    private void teamLeave(String[] args, Player p) {
        if (args.length == 1) {
            plugin.removePlayer(p);
            // removePlayer returns nothing, so the grey prefix is added whether or not the player
            // had a team.
            p.setDisplayName(ChatColor.GRAY + p.getDisplayName());
            return;
        }

        p.sendMessage(plugin.errPrefix + "Just type /teams leave - How hard can it be!");

    }

    private void teamFight(String[] args, Player p) {
        if (args.length == 1) {

            // Main.teamFight does not test for a missing arena, so this check keeps it from
            // teleporting players to null.
            if (plugin.getArenaLoc() == null) {p.sendMessage(plugin.errPrefix + "Set the arena first dude!"); return;}

            plugin.teamFight();
            return;
        }

        p.sendMessage(plugin.errPrefix + "Just type /teams fight - How hard can it be!");
    }

    private void teamSetArena(String[] args, Player p) {
        if (args.length == 1) {
            Location loc = p.getLocation();
            plugin.setArena(loc);
            return;
        }

        p.sendMessage(plugin.errPrefix + "Stand next to arena and type /teams setArena - How hard can it be!");
    }

    // Converts minutes to seconds, the countdown's unit
    private int minsToSeconds(int mins) {
        return mins * 60;
    }

    /**
     * Expects exactly "start <minutes> <border>" with two integers; for example, "start 10 500"
     * gives a 600-second countdown and a 500-block border. The border is set by running the
     * vanilla worldborder command as the console, and the trailing 5 makes the change take five
     * seconds.
     */
    private void startGame(String[] args, Player p) {
        if (args.length == 3) {
            int mins; int border;
            try {
                mins = Integer.parseInt(args[1]);
                border = Integer.parseInt(args[2]);
            } catch (NumberFormatException ex) {
                p.sendMessage(plugin.errPrefix + "You didn't specify a valid integer mate!");
                return;
            }

            //Border Size
            plugin.getServer().dispatchCommand(Bukkit.getConsoleSender(), String.format("worldborder set %s 5", border));
            for (Player player : plugin.getServer().getOnlinePlayers()) {
                player.getInventory().clear();

                player.setHealth(20D);
                player.setFoodLevel(20);
                // Sets each player's world to time 1000; a world with several players is set more
                // than once, always to the same value.
                player.getWorld().setTime(1000);

                // A compass without meta stops the whole start at that player. The game state, the
                // countdown and the players not yet reached are left untouched, although players
                // already processed have been cleared and healed.
                if (plugin.getCompass() == null) {
                    player.sendMessage(plugin.errPrefix + "An error occurred, cannot get compass meta");
                    return;
                }

                // Only hunters get the tracker compass. The reference comparison works because
                // getTeam returns the same Team objects that getHunters does.
                if (plugin.getTeam(player) == plugin.getHunters())
                    player.getInventory().addItem(plugin.getCompass());

                player.sendMessage(ChatColor.RED + "1. Hiders get 2 collective 'free' natural cause deaths\n2. Once a hider's deaths > 2, they join hunters" );
                player.sendTitle(ChatColor.AQUA + "Let the games begin!", ChatColor.GOLD + String.format("Starting timer for %s minute(s)", mins), 10, 60, 20);
            }

            plugin.setGameState(true);
            BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
            // Set before scheduling so that the first run, at delay 0, already sees the full
            // count.
            Main.timeRemaining = minsToSeconds(mins);

            // A second start replaces the running countdown rather than adding another.
            scheduler.cancelTasks(plugin);
            // Runs every 20 ticks, about once a second. For a count of 5, the titles show 5 down
            // to 1, then "Unleash the hunters!" at 0. The ticks at -1 and -2 still update the
            // board. At -3 the titles are cleared and the task cancels itself before decrementing,
            // so the count stays at -3.
            scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {

                @Override
                public void run() {

                    if (Main.timeRemaining == 0) {
                        for (Player player : plugin.getServer().getOnlinePlayers()) {
                            player.sendTitle(ChatColor.RED + "Unleash the hunters!", "", 2, 20, 20);
                        }
                    }
                    if (Main.timeRemaining == -3) {
                        for (Player player : plugin.getServer().getOnlinePlayers()) {
                            player.resetTitle();
                        }

                        // cancelTasks stops every task of this plugin, not only this countdown.
                        scheduler.cancelTasks(plugin);
                        return;
                    }

                    if (Main.timeRemaining <= 5 && Main.timeRemaining > 0) {
                        for (Player player : plugin.getServer().getOnlinePlayers()) {
                            player.sendTitle(String.format("%s seconds left", Main.timeRemaining), "", 0, 20, 0);
                        }
                    }
                    Bukkit.getServer().getConsoleSender().sendMessage(Integer.toString(Main.timeRemaining));
                    // The scoreboard is rebuilt each second so that its time line follows the
                    // countdown.
                    plugin.createScoreboard();
                    Main.timeRemaining--;
                }
            }, 0, 20L);


            return;
        }

        p.sendMessage(plugin.errPrefix + "Specify the time and border size lad!");
    }
}
