/*
 * Turns chat into team-only chat and weakens the two hiders while they are far apart. onChat
 * formats each message with the sender's team colour and name, sends it to every member of that
 * team, and cancels the public broadcast, while players without a team chat normally. onMove calls
 * getDist only when a hider moves and exactly two hiders exist.
 */
package me.alsator.ManHunt.events;

import java.util.ArrayList;

import me.alsator.ManHunt.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ChatEvents implements Listener {
    private Main plugin;
    /**
     * Distance in blocks beyond which both hiders are weakened.
     */
    private double LIMIT = 30.0;
    private final String chatFormat = "[%s] %s>> %s";

    public ChatEvents(Main plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e){
        Player p = e.getPlayer();
        if(plugin.getTeam(p) == null) return;
        ArrayList<Player> members = plugin.getTeam(p).players;
        for(Player player : members){
            if(player == p) continue;
            player.sendMessage(plugin.getTeam(p).colour + String.format(chatFormat, plugin.getTeam(p).name,
                    e.getPlayer().getName(), e.getMessage()));
        }

        p.sendMessage(plugin.getTeam(p).colour + String.format(chatFormat, plugin.getTeam(p).name,
                e.getPlayer().getName(), e.getMessage()));

        // Cancelling keeps the message from also reaching players outside the team.
        e.setCancelled(true);
    }

    public double getDist(){
        // Hiders in different worlds count as apart.
        if(plugin.getHiders().players.get(0).getWorld() != plugin.getHiders().players.get(1).getWorld()) return Double.POSITIVE_INFINITY;
        return plugin.getHiders().players.get(0).getLocation().distance(plugin.getHiders().players.get(1).getLocation());
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e){
        Player p = e.getPlayer();
        if(plugin.getHiders().players.size() != 2 || plugin.getTeam(p) != plugin.getHiders()) return;
        if(getDist() > LIMIT){
            for(Player player : plugin.getHiders().players){
                player.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 2, 0));
            }
        }
    }
}
