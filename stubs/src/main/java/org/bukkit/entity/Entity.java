// Stand-in for the Bukkit API: anything in a world that events can name.
package org.bukkit.entity;

public interface Entity {
    EntityType getType();
}
