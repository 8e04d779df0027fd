// Stand-in for the Bukkit API: an item's name and flags; items hand out copies.
package org.bukkit.inventory.meta;

public class ItemMeta implements Cloneable {
    private String displayName;
    private boolean unbreakable;

    public void setDisplayName(String name) {
        displayName = name;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "\"" + displayName + "\"" + (unbreakable ? " unbreakable" : "");
    }
}
