// Stand-in for the Bukkit API: a world with its environment and time of day.
package org.bukkit;

public class World {
    public enum Environment { NORMAL, NETHER }

    private final String name;
    private final Environment environment;
    private long time;

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
