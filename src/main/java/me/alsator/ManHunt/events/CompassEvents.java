/*
 * Drives the hunters' compasses and remembers where a hider left the overworld through a portal. A
 * right click with a compass finds the nearest player of the opposing team through getDist. It
 * writes that player's name and distance into the item's display name and points the compass at
 * the player, at the stored portal, or at the arena when the opposing team is empty. getDist both
 * measures and sets the shared trackingPortal flag, which the click handler reads right after its
 * last call. onPortalTravel sets and clears portalLoc for hiders.
 */
package me.alsator.ManHunt.events;

import me.alsator.ManHunt.Main;
import me.alsator.ManHunt.Team;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class CompassEvents implements Listener {
    private Main plugin;
    public Location portalLoc;
    public boolean trackingPortal;

    public CompassEvents(Main plugin){
        this.plugin = plugin;
        // While portalLoc is null, getDist never measures to a portal.
        this.portalLoc = null;
        this.trackingPortal = false;
    }

    /**
     * Starts from the first player, so a team whose distances are all infinite still yields a
     * target, because infinity is never below MAX_VALUE. The list must not be empty, which the
     * caller checks first.
     */
    public Player getClosestPlayer(Player player, Team team){
        Player closestPlayer = team.players.get(0);
        Double minDist = Double.MAX_VALUE;
        Double dist;
        for(Player p : team.players){
            dist = getDist(player, p);
            if(dist<minDist) {
                minDist = dist;
                closestPlayer = p;
            }
        }
        return closestPlayer;
    }

    @EventHandler
    public void onCompassClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();

        if (e.getAction().equals(Action.RIGHT_CLICK_AIR) || e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            if (p.getInventory().getItemInMainHand().getType() != Material.COMPASS
                    || p.getInventory().getItemInMainHand().getType() == null) return;

            Team opposingTeam = plugin.opposingTeam(p);
            if(opposingTeam == null){
                p.sendMessage(plugin.prefix + ChatColor.RED + "You are not in a team yet!");
                return;
            }
            // An empty opposing team leaves no player to track, so the compass falls back to the
            // arena location.
            if (opposingTeam.players.size() == 0) {
                if(plugin.getArenaLoc() == null){
                    p.sendMessage(plugin.prefix + ChatColor.RED + "No area set yet either!");
                    return;
                }

                p.sendMessage(plugin.prefix + ChatColor.RED + String.format("There is no one on the %s team!", opposingTeam.name));
                ItemMeta meta = p.getInventory().getItemInMainHand().getItemMeta();

                // The distance prints as Infinity when the player is in a different world from the
                // arena.
                meta.setDisplayName(plugin.prefix + String.format("Tracking arena, distance: %.2f", p.getWorld() == plugin.getArenaLoc().getWorld() ?
                        p.getLocation().distance(plugin.getArenaLoc()) : Double.POSITIVE_INFINITY));
                p.getInventory().getItemInMainHand().setItemMeta(meta);
                p.setCompassTarget(plugin.getArenaLoc());
                return;
            }

            Player targetPlayer = getClosestPlayer(p, opposingTeam);

            ItemMeta meta = p.getInventory().getItemInMainHand().getItemMeta();
            // Calling getDist again for the chosen target makes trackingPortal match this target
            // rather than the last player scanned in getClosestPlayer.
            Double distance = getDist(p,targetPlayer);

            String name = trackingPortal?
                    String.format("Tracking %s's portal, distance %.2f", targetPlayer.getName(), distance) :
                    String.format("Tracking %s, distance %.2f", targetPlayer.getName(), distance);
            if(trackingPortal) p.setCompassTarget(portalLoc);

            meta.setDisplayName(plugin.prefix + name);
            p.getInventory().getItemInMainHand().setItemMeta(meta);

            // Aims at a point 10 blocks past the target's eyes, along the unit direction the
            // holder is looking.
            if(!trackingPortal) p.setCompassTarget(targetPlayer.getEyeLocation().add(p.getEyeLocation().getDirection().multiply(10)));

            // When both players are in the nether, the meta is rewritten as a lodestone compass at
            // the target's eyes. Lodestone tracking is off, so no lodestone block needs to exist
            // there.
            if(p.getLocation().getWorld().getEnvironment() == World.Environment.NETHER &&
                    targetPlayer.getWorld().getEnvironment() == World.Environment.NETHER){

                CompassMeta netherMeta = ((CompassMeta) p.getInventory().getItemInMainHand().getItemMeta());
                netherMeta.setLodestone(targetPlayer.getEyeLocation());
                netherMeta.setLodestoneTracked(false);
                netherMeta.setDisplayName(plugin.prefix + name);

                p.getInventory().getItemInMainHand().setItemMeta(netherMeta);
            }
        }
    }

    // Measures to the hider's portal instead while the hunter is still in the overworld and the hider is not.
    public Double getDist(Player hunter, Player hider){
        // Example: a hunter in the overworld 100 blocks from portalLoc, with the hider in the
        // nether, gets 100 and trackingPortal becomes true.
        if(!(hunter.getWorld() == hider.getWorld()) && portalLoc != null &&
         (hunter.getLocation().getWorld().getEnvironment() == World.Environment.NORMAL)){
            trackingPortal = true;
            return hunter.getLocation().distance(portalLoc);
        }

        trackingPortal = false;
        // Players in different worlds have no distance between them.
        if(hunter.getWorld() != hider.getWorld()) return Double.POSITIVE_INFINITY;
        return hunter.getLocation().distance(hider.getLocation());
    }

    @EventHandler
    public void onPortalCreate(PortalCreateEvent e){
        if(e.getEntity() == null) return;
        if(e.getEntity().getType() != EntityType.PLAYER) return;

        Player p = (Player) e.getEntity();
    }

    @EventHandler
    public void onPortalTravel(PlayerPortalEvent e){
        Player p = e.getPlayer();
        if(plugin.getTeam(p) == plugin.getHiders()){

            // The portal is stored only for an overworld-to-nether trip by a hider standing in the
            // overworld, using the departure location.
            if(e.getFrom().getWorld().getEnvironment() == World.Environment.NORMAL
                    && e.getTo().getWorld().getEnvironment() == World.Environment.NETHER
                    && p.getLocation().getWorld().getEnvironment() == World.Environment.NORMAL){
                portalLoc = e.getFrom();
            }

            // A hider who uses a portal while in the nether clears the stored portal, so hunters
            // go back to tracking players directly.
            if(p.getLocation().getWorld().getEnvironment() == World.Environment.NETHER){
                portalLoc = null;
            }
        }
    }
}
