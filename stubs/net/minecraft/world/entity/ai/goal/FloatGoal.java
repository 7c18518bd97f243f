// Stand-in for Minecraft's FloatGoal: lifts the mob while it stands in a liquid.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
    }

    @Override
    public boolean m_8036_() {
        return mob.m_9236_().m_8055_(mob.m_20183_()).m_60734_().liquid;
    }

    @Override
    public void m_8037_() {
        // Rises every tick here; Minecraft jumps at random, on 80% of ticks.
        mob.m_20334_(0, 0.04, 0);
    }
}
