// Stand-in for the Bukkit API: whoever can run a command and be answered.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
