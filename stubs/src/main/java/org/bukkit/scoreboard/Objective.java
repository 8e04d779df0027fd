// Stand-in for the Bukkit API: an objective; each entry holds one score.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Objective {
    private final String displayName;
    private final Map<String, Score> scores = new LinkedHashMap<>();
    private DisplaySlot slot;

    Objective(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public DisplaySlot getDisplaySlot() {
        return slot;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        this.slot = slot;
    }

    public Score getScore(String entry) {
        return scores.computeIfAbsent(entry, Score::new);
    }

    /** The scores highest first, as the sidebar shows them. */
    public List<Score> getScores() {
        List<Score> sorted = new ArrayList<>(scores.values());
        sorted.sort((a, b) -> b.getScore() - a.getScore());
        return sorted;
    }
}
