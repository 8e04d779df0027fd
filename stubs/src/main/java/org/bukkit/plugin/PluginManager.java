// Stand-in for the Bukkit API: delivers each event to the @EventHandler methods that take it.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Server server;
    private final List<Entry<Listener, Method>> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /**
     * The plugin goes unused here, while Bukkit rejects a plugin that is not enabled.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    /** Priority order, cancelled events included; a handler that throws is reported and the rest go on. */
    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Entry<Listener, Method> handler : handlers) {
                Method method = handler.getValue();
                // EventHandler's ignoreCancelled is never read, so a cancelled event still reaches
                // every matching handler, while Bukkit skips the handlers that set it.
                if (method.getAnnotation(EventHandler.class).priority() == priority && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(handler.getKey(), event);
                    } catch (ReflectiveOperationException e) {
                        server.print("server", "error in " + method.getName() + ": " + (e.getCause() == null ? e : e.getCause()));
                    }
                }
            }
        }
    }
}
