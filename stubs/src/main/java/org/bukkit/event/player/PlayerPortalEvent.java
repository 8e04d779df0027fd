// Stand-in for the Bukkit API: a player about to go through a portal; fired before the player moves.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerPortalEvent extends PlayerEvent {
    private final Location from;
    private final Location to;

    public PlayerPortalEvent(Player who, Location from, Location to) {
        super(who);
        this.from = from;
        this.to = to;
    }

    public Location getFrom() {
        return from;
    }

    public Location getTo() {
        return to;
    }
}
