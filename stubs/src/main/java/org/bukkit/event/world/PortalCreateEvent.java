// Stand-in for the Bukkit API: a portal being made, by the entity named if any.
package org.bukkit.event.world;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class PortalCreateEvent extends Event {
    private final Entity entity;

    public PortalCreateEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
