// Stand-in for the Bukkit API: an entity about to take damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
    private final Entity entity;
    private final double damage;

    public EntityDamageEvent(Entity damagee, double damage) {
        this.entity = damagee;
        this.damage = damage;
    }

    public Entity getEntity() {
        return entity;
    }

    /** No armour or effects here, so the final damage is the damage dealt. */
    public double getFinalDamage() {
        return damage;
    }
}
