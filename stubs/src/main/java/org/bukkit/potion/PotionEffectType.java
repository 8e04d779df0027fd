// Stand-in for the Bukkit API: potion effect kinds.
package org.bukkit.potion;

public enum PotionEffectType {
    WEAKNESS
}
