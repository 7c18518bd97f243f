// Stand-in for Minecraft's AdvancementProgress: the criteria one player still lacks.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    /**
     * Every criterion counts as required here, with no requirement groups.
     */
    private final Set<String> remaining;

    public AdvancementProgress(Set<String> criteria) {
        this.remaining = new HashSet<>(criteria);
    }

    public boolean m_8193_() {
        return remaining.isEmpty();
    }

    public Iterable<String> m_8219_() {
        return new ArrayList<>(remaining);
    }

    public boolean grantProgress(String criterion) {
        return remaining.remove(criterion);
    }
}
