// Stand-in for the Bukkit API: a player about to move.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {
    public PlayerMoveEvent(Player who) {
        super(who);
    }
}
