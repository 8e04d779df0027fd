// Stand-in for the Bukkit API: a player's 36 slots; slot 0 is the one held in the main hand.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    public void clear() {
        Arrays.fill(slots, null);
    }

    /** Puts each item in the first empty slot; what finds no room is lost. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == null) {
                    slots[i] = item;
                    break;
                }
            }
        }
    }

    public ItemStack getItemInMainHand() {
        return slots[0] == null ? new ItemStack(Material.AIR, 0) : slots[0];
    }

    @Override
    public String toString() {
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack item : slots) {
            if (item != null) items.add(item);
        }
        return items.toString();
    }
}
