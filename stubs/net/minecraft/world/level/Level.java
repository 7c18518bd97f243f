// Stand-in for Minecraft's Level: block states in a map (air elsewhere), time, light, ray casts, sounds and the
// entities it ticks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Block states live in a HashMap, with the default state of f_50016_ wherever nothing is set, and
 * played sounds, spawned entities and players sit in public lists; flags, drop and moving
 * arguments are ignored, and the build range is fixed at -64 to 320.
 */
public class Level implements BlockGetter {
    public final MinecraftServer server;
    public final List<Player> players = new ArrayList<>();
    public final List<Entity> entities = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected long gameTime;
    protected long dayTime;

    protected Level(MinecraftServer server) {
        this.server = server;
    }

    public boolean m_5776_() {
        return false;
    }

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos.m_7918_(0, 0, 0), state);
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        boolean wasBlock = !m_8055_(pos).m_60795_();
        m_7471_(pos, false);
        return wasBlock;
    }

    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }

    // Light is 0 under a solid block, else 15 by day and 4 at night.
    public int m_46803_(BlockPos pos) {
        // Light here only checks for a solid block straight above, up to y 319, then reads the day
        // cycle: dayTime 30000 gives 6000, so 15.
        for (int y = pos.m_123342_() + 1; y < m_151558_(); y++) {
            if (m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_280296_()) return 0;
        }
        long timeOfDay = dayTime % 24000;
        return timeOfDay >= 13000 && timeOfDay <= 23000 ? 4 : 15;
    }

    public boolean m_46855_(AABB box) {
        return anyBlockIn(box, state -> state.m_60734_().liquid);
    }

    public boolean m_45772_(AABB box) {
        return !anyBlockIn(box, BlockState::m_280296_);
    }

    private boolean anyBlockIn(AABB box, Predicate<BlockState> test) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    if (test.test(m_8055_(new BlockPos(x, y, z)))) return true;
                }
            }
        }
        return false;
    }

    // The ray stops at the first solid block, sampled every twentieth of a block.
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 path = context.to.m_82546_(context.from);
        int steps = (int) Math.ceil(context.to.m_82554_(context.from) * 20);
        for (int step = 0; step <= steps; step++) {
            double fraction = steps == 0 ? 0 : (double) step / steps;
            BlockPos pos = BlockPos.m_274446_(context.from.m_82549_(path.m_82542_(fraction, fraction, fraction)));
            if (m_8055_(pos).m_280296_()) return new BlockHitResult(HitResult.Type.BLOCK);
        }
        return new BlockHitResult(HitResult.Type.MISS);
    }

    public Player m_45930_(Entity entity, double distance) {
        Player nearest = null;
        double nearestDistance = 0;
        for (Player player : players) {
            double playerDistance = player.m_20182_().m_82554_(entity.m_20182_());
            if (playerDistance <= distance && (nearest == null || playerDistance < nearestDistance)) {
                nearest = player;
                nearestDistance = playerDistance;
            }
        }
        return nearest;
    }

    public List<Player> m_6907_() {
        return players;
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    // Lets one tick pass: players and entities tick, and removed entities are dropped.
    public void tick() {
        gameTime++;
        dayTime++;
        // Ticks run over copies, so entities may be added or removed during a tick.
        for (Player player : List.copyOf(players)) player.m_8119_();
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_()) entity.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }
}
