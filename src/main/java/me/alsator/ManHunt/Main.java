/*
 * Holds the state of a two-team hunt game and the operations that the command and event handlers
 * call on it. On enable it builds the hiders and hunters teams and lists them in teams. It then
 * registers four listeners and hands itself to TeamCommands, so all of them share this one
 * instance. Team membership is looked up by UUID through Team.contains. The sidebar scoreboard is
 * rebuilt from the teams, their death counts and the static countdown each time createScoreboard
 * runs. The arena location stays null until setArena is called.
 */
package me.alsator.ManHunt;

import java.util.ArrayList;

import me.alsator.ManHunt.commands.TeamCommands;
import me.alsator.ManHunt.events.ChatEvents;
import me.alsator.ManHunt.events.CompassEvents;
import me.alsator.ManHunt.events.ExitJoinEvents;
import me.alsator.ManHunt.events.HitEvents;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Main extends JavaPlugin {

    /**
     * Holds the same two Team objects as hiders and hunters; it is used for listing team names and
     * members.
     */
    public ArrayList<Team> teams = new ArrayList<>();
    private Team hiders;

    public boolean getGameState() {
        return gameState;
    }

    public void setGameState(boolean state) {
        gameState = state;
    }

    private Team hunters;

    private Location arenaLoc = null;


    public final String name = "[ManHunt++]";
    public final String prefix = ChatColor.GOLD + name + ChatColor.AQUA;
    public final String errPrefix = ChatColor.GOLD + name + ChatColor.RED;
    /**
     * False after enable; the start command sets it true and the end command sets it false.
     */
    private boolean gameState;
    /**
     * Static so the repeating countdown task can read and lower it directly. It counts seconds and
     * goes below zero for a few seconds after the hunters are released.
     */
    public static int timeRemaining;

    @Override
    public void onEnable() {
        hiders = new Team("hiders", ChatColor.AQUA);
        hunters = new Team("hunters", ChatColor.RED);
        // This order, hiders then hunters, is the order in which getTeamsList and the members
        // listing show the teams.
        teams.add(hiders); teams.add(hunters);

        Listener[] events = new Listener[]{new CompassEvents(this), new ChatEvents(this), new ExitJoinEvents(this), new HitEvents(this)};
        for (Listener e : events) {
            getServer().getPluginManager().registerEvents(e, this);
        }

        new TeamCommands(this);
        gameState = false;
    }


    //TEAM OPERATION
    public Team getHiders() {
        return hiders;
    }

    public Team getHunters() {
        return hunters;
    }

    /**
     * Matches case-insensitively against the two team names. Any other string falls back to
     * hiders, so callers check the name first, as teamJoin does.
     */
    private Team teamParser(String team) {
        if (team.equalsIgnoreCase(hiders.name)) {
            return hiders;
        }
        if (team.equalsIgnoreCase(hunters.name)) {
            return hunters;
        }
        return hiders;
    }

    /**
     * Checks both teams by UUID. A player found in both gets hunters because that check runs last,
     * and a player in neither gets null.
     */
    public Team getTeam(Player player) {
        Team team = null;
        if (hiders.contains(player)) {team = hiders;}
        if (hunters.contains(player)) {team = hunters;}

        return team;
    }

    /**
     * Returns null for a player with no team; otherwise it picks the other team by comparing team
     * names.
     */
    public Team opposingTeam(Player player) {
        Team team = getTeam(player);
        if( team == null) return null;

        if (team.name.equalsIgnoreCase(hiders.name)) {
            return hunters;
        }
        else if (team.name.equalsIgnoreCase(hunters.name)){
            return hiders;
        }
        return null;
    }

    public void addPlayer(Player player, String teamString) {
        Team existingTeam = getTeam(player);
        // The team is parsed before the membership check so that the broadcast below can name the
        // team the player asked for.
        Team team = teamParser(teamString);

        if (existingTeam != null) {
            player.sendMessage(prefix + ChatColor.RED + "Mate, you already have a team! First do /teams leave");
            getServer().broadcastMessage(prefix + String.format("Name and shame time.. %s tried to join %s team. Betrayal!", player.getName(), team.name));
            return;
        }
        team.addPlayer(player);
        getServer().broadcastMessage(prefix + String.format("%s joined %s team!", player.getName(), team.name));

    }

    public void removePlayer(Player player) {
        Team team = getTeam(player);

        // A player without a team is only told so; nothing is broadcast.
        if (team == null) {
            player.sendMessage(prefix + ChatColor.RED + "Mate, you aren't in a team!");
            return;
        }
        team.removePlayer(player);
        getServer().broadcastMessage(prefix + ChatColor.RED + String.format("%s left %s team", player.getName(), team.name));

    }

    public Location getArenaLoc() {
        return arenaLoc;
    }

    /**
     * Teleports every online player, in a team or not, to the arena. There is no null test here,
     * so callers check getArenaLoc first, as the fight command does.
     */
    public void teamFight() {
        getServer().broadcastMessage(prefix + ChatColor.BOLD + "Fight is beginning..");
        for (Player player : getServer().getOnlinePlayers()) {
            player.teleport(arenaLoc);
        }
    }

    public void setArena(Location loc) {
        getServer().broadcastMessage(prefix + "Arena has been set!");
        arenaLoc = loc;
    }

    // SCOREBOARD
    public void resetDeaths() {
        for (Team team : new Team[]{hunters, hiders}) {
            team.resetDeaths();
        }
    }

    public int getHunterTeamDeaths() {return hunters.deaths;}
    public int getHiderTeamDeaths(){return hiders.deaths;}

    /**
     * Relies on ArrayList.toString, so the member names print inside square brackets, separated by
     * a comma and a space.
     */
    public String getTeamMembers(Team team) {
        ArrayList<String> names = new ArrayList<>();
        for (Player p : team.players) {
            names.add(p.getName());
        }
        return names.toString();
    }

    public ArrayList<String> getTeamsList() {
        ArrayList<String> teamsString = new ArrayList<>();
        for (Team team : teams) { teamsString.add(team.name);}
        return teamsString;
    }

    /**
     * Builds a new scoreboard on each call and sets it on every online player, so it replaces a
     * board that a player hid with /teams hide. The sidebar orders entries from the highest score
     * down, so the values 6 to 0 fix the line order: time, then the hunters block, then the hiders
     * block.
     */
    public void createScoreboard() {

        ScoreboardManager manager = Bukkit.getScoreboardManager();
        Scoreboard board = manager.getNewScoreboard();
        // With the "dummy" criteria, scores change only when they are set below.
        Objective obj = board.registerNewObjective("TeamHunt", "dummy", "Kestrel's Plugin");
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);

        // Shows seconds as minutes with one decimal; for example, timeRemaining 90 gives 90 / 60.0
        // = 1.5 and the line "Time remaining: 1.5 mins".
        Score time = obj.getScore("" + ChatColor.BOLD + ChatColor.GOLD + String.format("Time remaining: %.1f mins", (timeRemaining / 60.0)));
        time.setScore(6);

        Score hTeam = obj.getScore(hunters.colour + String.format("=-= %s Team =-=", hunters.name));
        hTeam.setScore(5);

        Score hMembers = obj.getScore(ChatColor.GOLD + String.format("Members: %s", hunters.players.size()));
        hMembers.setScore(4);

        Score hDeaths = obj.getScore(ChatColor.GOLD + String.format("Deaths: %s", getHunterTeamDeaths()));
        hDeaths.setScore(3);


        Score sTeam = obj.getScore(hiders.colour + String.format("=-= %s Team =-=", hiders.name));
        sTeam.setScore(2);

        // Entries with the same text share one score, so the hiders' colour, hidden behind gold,
        // keeps these two lines apart from the hunters' when the numbers are equal.
        Score sMembers = obj.getScore(hiders.colour + "" + ChatColor.GOLD + String.format("Members: %s", hiders.players.size()));
        sMembers.setScore(1);

        Score sDeaths = obj.getScore(hiders.colour + "" + ChatColor.GOLD + String.format("Deaths: %s", getHiderTeamDeaths()));
        sDeaths.setScore(0);

        for (Player p : getServer().getOnlinePlayers()) { p.setScoreboard(board); }


    }

    /**
     * Returns null when the item has no meta, and startGame treats that as an error. Each call
     * builds a new stack.
     */
    public ItemStack getCompass() {
        ItemStack compass = new ItemStack(Material.COMPASS, 1);
        ItemMeta meta = compass.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(prefix + "Tracker");
            meta.setUnbreakable(true);
            compass.setItemMeta(meta);
        } else {
            return null;
        }
        return compass;
    }
}
