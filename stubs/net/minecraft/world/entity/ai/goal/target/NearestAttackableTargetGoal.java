// Stand-in for Minecraft's NearestAttackableTargetGoal: targets the nearest player within follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        // mustSee is ignored here; Minecraft requires line of sight when it is true.
        this.targetType = targetType;
    }

    @Override
    public boolean m_8036_() {
        found = mob.m_5448_() == null ? mob.m_9236_().m_45930_(mob, mob.m_21133_(Attributes.f_22277_)) : null;
        return targetType.isInstance(found);
    }

    @Override
    public void m_8037_() {
        mob.m_6710_(found);
    }
}
