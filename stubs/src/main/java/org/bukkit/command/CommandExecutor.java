// Stand-in for the Bukkit API: the handler a plugin sets on its command.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
