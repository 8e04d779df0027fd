// Stand-in for the Bukkit API: a compass's meta, with the lodestone it points at.
package org.bukkit.inventory.meta;

import org.bukkit.Location;

public class CompassMeta extends ItemMeta {
    private Location lodestone;
    private boolean tracked = true;

    public void setLodestone(Location lodestone) {
        this.lodestone = lodestone == null ? null : lodestone.clone();
    }

    public void setLodestoneTracked(boolean tracked) {
        this.tracked = tracked;
    }

    @Override
    public String toString() {
        return super.toString() + (lodestone == null ? "" : " lodestone " + lodestone + (tracked ? " tracked" : ""));
    }
}
