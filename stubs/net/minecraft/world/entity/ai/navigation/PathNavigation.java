// Stand-in for Minecraft's PathNavigation: moves the mob straight to its point at speed x movement speed a tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        // Always succeeds here; Minecraft returns false when no path is found.
        return true;
    }

    public void m_26573_() {
        target = null;
    }

    public void tick() {
        if (target == null) return;
        double step = speed * mob.m_21133_(Attributes.f_22279_);
        double distance = target.m_82554_(mob.m_20182_());
        if (distance <= step) {
            mob.m_146884_(target);
            target = null;
        } else {
            double fraction = step / distance;
            // Straight line here, with no pathfinding or collision.
            mob.m_146884_(mob.m_20182_().m_82549_(target.m_82546_(mob.m_20182_()).m_82542_(fraction, fraction, fraction)));
        }
    }
}
