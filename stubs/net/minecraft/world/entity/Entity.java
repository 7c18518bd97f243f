// Stand-in for Minecraft's Entity: a position, a look direction and a level; it moves by its delta each tick.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected final RandomSource f_19796_ = new RandomSource();
    public int f_19797_;
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private float yRot;
    private float xRot;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public MinecraftServer m_20194_() {
        return level.server;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274446_(position);
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public float m_20192_() {
        // Players also get 0.85 of their height here (1.53), not Minecraft's 1.62.
        return type.height * 0.85F;
    }

    public double m_20188_() {
        return m_20186_() + m_20192_();
    }

    public Vec3 m_146892_() {
        return position.m_82520_(0, m_20192_(), 0);
    }

    public void m_146884_(Vec3 position) {
        this.position = position;
    }

    public void m_6034_(double x, double y, double z) {
        m_146884_(new Vec3(x, y, z));
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    // Turns the eyes towards a point at once.
    public void lookAt(Vec3 point) {
        Vec3 to = point.m_82546_(m_146892_());
        yRot = (float) Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_));
        xRot = (float) Math.toDegrees(Math.atan2(-to.f_82480_, Math.hypot(to.f_82479_, to.f_82481_)));
    }

    public float m_20270_(Entity other) {
        return (float) position.m_82554_(other.position);
    }

    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public void m_213846_(Component message) {
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_213877_() {
        return removed;
    }

    public void m_142687_(RemovalReason reason) {
        removed = true;
    }

    public void m_8119_() {
        f_19797_++;
        // Moves by the full delta and then clears it, with no collision, gravity or friction,
        // unlike Minecraft.
        position = position.m_82549_(deltaMovement);
        deltaMovement = new Vec3(0, 0, 0);
    }

    public enum RemovalReason {
        DISCARDED
    }
}
