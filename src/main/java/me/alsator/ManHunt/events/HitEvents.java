/*
 * Blocks friendly fire and gives the hiders a shared pool of two free deaths during a game. onHit
 * cancels damage between players of the same team. onDeath runs later at HIGH priority on the same
 * damage events and skips cancelled ones. It either turns a hider's lethal hit into a full heal
 * or, once the pool is spent, moves the hider to the hunters.
 */
package me.alsator.ManHunt.events;

import me.alsator.ManHunt.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class HitEvents implements Listener {
    private Main plugin;

    public HitEvents(Main plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onHit(EntityDamageByEntityEvent e){
        if(!plugin.getGameState()) return;

        if(e.getEntity() instanceof Player && e.getDamager() instanceof Player){
            Player whoWasHit = (Player) e.getEntity();
            Player whoHit = (Player) e.getDamager();

            // Two players with no team both get null here, so hits between them are cancelled too.
            if(plugin.getTeam(whoWasHit) == plugin.getTeam(whoHit)){
                whoWasHit.sendMessage(plugin.prefix + ChatColor.RED + String.format("%s the cheeky devil tried to hit you!", whoHit.getName()));
                whoWasHit.setLastDamage(0);
                e.setCancelled(true);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onDeath(EntityDamageEvent e){
        if(!(e.getEntity() instanceof Player)) return;
        if(!plugin.getGameState()) return;
        // A hit that onHit cancelled does no damage.
        if(e.isCancelled()) return;

        Player p = (Player) e.getEntity();
        if(plugin.getTeam(p) == plugin.getHiders()){
            // The count lives on the team, so both hiders draw from the same two deaths.
            if(plugin.getHiders().deaths < 2){

                if(p.getHealth() - e.getFinalDamage() <= 0){
                    e.setCancelled(true);
                    p.setHealth(20.0);
                    p.setSaturation(20);
                    plugin.getHiders().incrementDeaths();
                    plugin.createScoreboard();
                    // After the first free death, deaths is 1, so this prints 1/2 remain; after
                    // the second it prints 0/2.
                    Bukkit.getServer().broadcastMessage(plugin.errPrefix + String.format("%s used up a 'free' death. ", p.getName())
                                                    + ChatColor.WHITE + String.format("%s/%s remain.",2-plugin.getHiders().deaths, 2));
                }
            }

            else if(p.getHealth() - e.getFinalDamage() <= 0){
                Bukkit.getServer().broadcastMessage(plugin.errPrefix + ChatColor.BOLD +
                        String.format("%s was eliminated! Is now a hunter", p.getName()));
                // The event is not cancelled, so the hit still kills the player after the team
                // change.
                plugin.getHiders().removePlayer(p);
                plugin.getHunters().addPlayer(p);
            }
        }
    }
}
