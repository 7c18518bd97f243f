// Stand-in for Minecraft's LookControl: turns the mob to the point at once.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * Turn limits are ignored; Minecraft turns gradually each tick.
     */
    public void m_24950_(double x, double y, double z, float deltaYaw, float deltaPitch) {
        mob.lookAt(new Vec3(x, y, z));
    }
}
