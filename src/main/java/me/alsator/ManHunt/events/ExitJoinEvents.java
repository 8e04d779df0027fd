/*
 * Keeps the game consistent as players respawn, join and quit. On respawn during a game a player
 * gets a compass, their team's death count rises and the scoreboard is rebuilt. On join, known
 * hiders and hunters are put back into their team, and anyone else is sent to the hunters.
 */
package me.alsator.ManHunt.events;

import me.alsator.ManHunt.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class ExitJoinEvents implements Listener {
    private Main plugin;

    public ExitJoinEvents(Main plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onDeath(PlayerRespawnEvent e){
        Player p = e.getPlayer();
        // This check comes before the game-state test, so a missing compass also skips the death
        // count and scoreboard update.
        if(plugin.getCompass() == null) {
            p.sendMessage(plugin.prefix + ChatColor.RED + "An error occurred, cannot get compass meta");
            return;
        }
        if(plugin.getGameState()) p.getInventory().addItem(plugin.getCompass());

        if(plugin.getTeam(p) != null) plugin.getTeam(p).incrementDeaths();
        plugin.createScoreboard();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        p.setDisplayName(ChatColor.GRAY +p.getDisplayName());

        if(plugin.getGameState()){
            // Removing and then adding runs the team's add logic again for the rejoined player.
            if(plugin.getHiders().contains(p)) {
                plugin.getHiders().removePlayer(p);
                plugin.getHiders().addPlayer(p);
            }

            else if(plugin.getHunters().contains(p)){
                plugin.getHunters().removePlayer(p);
                Bukkit.getConsoleSender().sendMessage("Added hunter");
                plugin.getHunters().addPlayer(p);
            }
            else{
                p.sendMessage(plugin.errPrefix + "You joined late bruh! Adding you to hunters... DIY next time...");
                // Joins the hunters through a server command, then gets full health, saturation
                // and a compass.
                p.performCommand("team join hunters");
                p.setHealth(20.0);
                p.setSaturation(20.0f);
                p.getInventory().addItem(plugin.getCompass());
            }
        }
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent e){
        if(plugin.getGameState())
            e.setQuitMessage(plugin.errPrefix + String.format("%s left for some odd reason...",e.getPlayer().getName()));
    }
}
