// Stand-in for the Bukkit API: chat colours, each written as the section sign and its code.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), RED('c'), GOLD('6'), GRAY('7'), WHITE('f'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
