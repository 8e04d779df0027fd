/*
 * Keeps one team's name, colour, death count and the Player objects that belong to it. Membership
 * is tested by UUID rather than by object identity, so a different Player object for the same
 * account still counts as a member.
 */
package me.alsator.ManHunt;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Team {

    public final String name;
    public ArrayList<Player> players;
    public int deaths;
    public ChatColor colour;

    public Team(String name, ChatColor colour) {
        this.name = name;
        this.players = new ArrayList<>();
        this.deaths = 0;
        this.colour = colour;
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    /**
     * Removes the player in two passes. The first pass uses list equality on the given object.
     */
    public void removePlayer(Player player) {
        Bukkit.getConsoleSender().sendMessage(String.format("%s, %s", player.getUniqueId(), this.getUUIDs().toString()));
        if (this.players.contains(player)) {
            Bukkit.getConsoleSender().sendMessage("Removed hunter");
            this.players.remove(player);
        }

        // The second pass scans for an entry with the same UUID, which catches a different Player
        // object for the same account; only the last match of the scan is removed.
        if (this.players.size() > 0) {
            Player removePlayer = null;
            for (Player p : this.players) {
                if (p.getUniqueId().equals(player.getUniqueId())) {
                    Bukkit.getConsoleSender().sendMessage(String.format("Should remove %s", p.getName()));
                    removePlayer = p;
                }
            }
            this.players.remove(removePlayer);
        }
    }

    private ArrayList<UUID> getUUIDs() {
        ArrayList<UUID> uuids = new ArrayList<>();
        for (Player player : this.players) {
            uuids.add(player.getUniqueId());
        }
        return uuids;
    }
    /**
     * Returns false when the list is null; otherwise it builds a fresh UUID list and looks for the
     * player's UUID in it.
     */
    public boolean contains(Player player) {
        if (this.players != null) {return this.getUUIDs().contains(player.getUniqueId());}
        else return false;

    }


    /*
    SCOREBOARD
     */

    public void resetDeaths() {this.deaths = 0;}
    public void incrementDeaths() {
        this.deaths++;
    }
}
