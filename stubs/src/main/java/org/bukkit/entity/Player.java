// Stand-in for the Bukkit API: a logged-in player; a new object at each login, the same UUID for the same name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

public class Player implements Entity, CommandSender {
    private final Server server;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    /** Each effect's type with the tick it ends at. */
    private final Map<PotionEffectType, Long> effects = new HashMap<>();
    private Location location;
    private Location compassTarget;
    private String displayName;
    private double health = 20;
    private int foodLevel = 20;
    private float saturation = 5;
    private Scoreboard scoreboard;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.displayName = name;
        this.location = location;
        this.scoreboard = server.getScoreboardManager().getNewScoreboard();
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    public String getName() {
        return name;
    }

    /**
     * The UUID is derived from the name alone, so each login with a name gets the same one; a real
     * server in online mode takes it from the account.
     */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOp() {
        return server.ops.contains(name);
    }

    /** Only the object of the current login still reaches the player. */
    @Override
    public void sendMessage(String message) {
        if (server.getPlayer(name) == this) server.print(name, message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        sendMessage("title: " + title + " / " + subtitle);
    }

    public void resetTitle() {
        sendMessage("title reset");
    }

    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public Location getLocation() {
        return location.clone();
    }

    public Location getEyeLocation() {
        return location.clone().add(new Vector(0, 1.62, 0));
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public double getHealth() {
        return health;
    }

    /**
     * No range check here; Bukkit throws IllegalArgumentException for health below zero or above
     * the maximum.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    /**
     * Ignores the value, where Bukkit stores it for getLastDamage.
     */
    public void setLastDamage(double damage) {
    }

    public void addPotionEffect(PotionEffect effect) {
        // Only the type and end tick are kept, where Bukkit keeps the whole effect with its
        // strength.
        effects.put(effect.getType(), server.getScheduler().getCurrentTick() + effect.getDuration());
    }

    public List<PotionEffectType> getActiveEffectTypes() {
        List<PotionEffectType> active = new ArrayList<>();
        for (Map.Entry<PotionEffectType, Long> effect : effects.entrySet()) {
            if (effect.getValue() > server.getScheduler().getCurrentTick()) active.add(effect.getKey());
        }
        return active;
    }

    public Location getCompassTarget() {
        return compassTarget;
    }

    public void setCompassTarget(Location target) {
        compassTarget = target.clone();
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
