// Stand-in for Minecraft's FloatGoal: lifts the mob while it stands in a liquid.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
    }

    @Override
    public boolean m_8036_() {
        BlockPos pos = mob.m_20183_();
        return mob.m_9236_().m_46855_(new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1));
    }

    @Override
    public void m_8037_() {
        mob.m_20334_(0, 0.04, 0);
    }
}
