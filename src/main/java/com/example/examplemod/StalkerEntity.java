package com.example.examplemod;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class StalkerEntity extends Monster {
    // Track entity state per player
    private final Map<UUID, Integer> playerFloatingBlocks = new HashMap<>();
    private final Map<UUID, Long> playerFirstSeenTime = new HashMap<>();
    
    // Static maps for global state management
    private static final ThreadLocal<Map<UUID, StalkerEntity>> activeStalkers = ThreadLocal.withInitial(HashMap::new);
    private static final ThreadLocal<Boolean> debugMode = ThreadLocal.withInitial(() -> false);
    private static final Random RANDOM = new Random();

    // State tracking
    private int currentState = STATE_LURKING;
    private long stateStartTime;
    private boolean wasVisible = false;
    private int soundDelay = 0;

    // Core configuration constants
    private static final int STALK_RANGE = 30;  // Maximum range for stalking player
    private static final int ATTACK_RANGE = 2;  // Range for attacking player
    private static final float ATTACK_SOUND_VOLUME = 0.15f;  // Volume for attack sounds
    private static final float AMBIENT_SOUND_VOLUME = 0.1f;
    private static final int DISAPPEAR_DELAY_TICKS = 10;  // Time before despawning
    private static final double MIN_SPAWN_DISTANCE = 20.0;  // Minimum spawn distance
    private static final double MAX_SPAWN_DISTANCE = 25.0;  // Maximum spawn distance
    private static final int ATTACK_TIMEOUT = 300;  // Maximum attack duration before giving up (15 seconds)
    private int attackTimer = 0;  // Track how long we've been attacking

    // Block breaking configuration
    private static final int BREAK_COOLDOWN = 20;  // 1 second between block breaks
    private int breakCooldown = 0;
    private BlockPos targetBreakPos = null;

    // Health and night configuration
    private static final float LOW_HEALTH_THRESHOLD = 0.4f;  // When player health is considered low
    private static final int NIGHT_START = 13000;  // Minecraft night start time
    private static final int NIGHT_END = 23000;    // Minecraft night end time
    private static final float BABY_LAUGH_VOLUME = 0.03f;  // Volume for night sounds

    // Effect configuration
    private static final Block[] FLOATING_BLOCKS = {
        Blocks.f_50493_,
        Blocks.f_50069_,
        Blocks.f_50705_,
        Blocks.f_50652_
    };
    private static final int MAX_FLOATING_BLOCKS = 5;
    private int activeFloatingBlocks = 0;

    private static final int TORCH_REPLACE_RANGE = 10;  // Range to look for torches
    private static final float ABRUPT_SOUND_CHANCE = 0.1f;  // Chance to play an abrupt sound
    private static final int FLOAT_BLOCK_BASE_COOLDOWN = 2400;  // 2 minutes base cooldown
    private static final int NIGHT_SOUND_BASE_COOLDOWN = 2400;  // 2 minutes base cooldown
    private static final int TORCH_REPLACE_BASE_COOLDOWN = 2400;  // 2 minutes base cooldown
    private static final int ABRUPT_SOUND_BASE_COOLDOWN = 2400;  // 2 minutes base cooldown

    private int floatingBlockCooldown = 200;  // Initial cooldown
    private int nightSoundCooldown = 0;
    private int torchReplaceCooldown = 100;   // Initial cooldown
    private int abruptSoundCooldown = 160;    // Initial cooldown

    private static final int MIN_EVENT_DELAY = 1200;  // 1 minute minimum
    private static final int MAX_EVENT_DELAY = 3600;  // 3 minute maximum

    private int fakeAnimalSoundCooldown = 0;
    private static final int SOUND_BASE_COOLDOWN = 2400;  // 2 minute base cooldown
    private static final int MIN_SOUND_DELAY = 1200;  // 1 minute minimum
    private static final int MAX_SOUND_DELAY = 4800;  // 4 minute maximum

    // State machine states
    private static final int STATE_LURKING = 0;
    private static final int STATE_ATTACKING = 1;

    private static final int BASE_STALK_RANGE = 15;    // Starting stalk range
    private static final int MAX_STALK_RANGE = 45;     // Maximum stalk range at full aggression
    
    // Ambient sound constants
    private static final float BASE_AMBIENT_VOLUME = 0.02f;  // Very quiet initial volume
    private static final float MAX_AMBIENT_VOLUME = 0.15f;   // Maximum scary volume
    private float currentAmbientVolume = BASE_AMBIENT_VOLUME;  // Track current volume
    
    // Effect chances scale with aggression
    private static final float BASE_SOUND_CHANCE = 0.0005f;  // Very rare initially
    private static final float MAX_SOUND_CHANCE = 0.01f;     // More frequent at high aggression
    private static final float BASE_SOUND_VOLUME = 0.02f;    // Very quiet initial volume
    private static final float MAX_SOUND_VOLUME = 0.15f;     // Loud and scary
    private float aggressionLevel = 0.0f;

    private static final long TIME_UNTIL_FULL_AGGRESSION = 72000L;  // Three Minecraft days

    private Vec3 moveTargetPos = null;  // Target position for current movement

    // Time-based progression
    public float getAggressionLevel() {
        return aggressionLevel;
    }

    public void setAggressionLevel(float level) {
        // The value is clamped to 0 to 1, so callers may pass any float.
        this.aggressionLevel = Mth.m_14036_(level, 0.0f, 1.0f);
    }

    protected StalkerEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.stateStartTime = level.m_46467_();
        this.currentState = STATE_LURKING;
        this.f_21364_ = 50;
    }

    public static StalkerEntity create(EntityType<? extends Monster> entityType, Level level) {
        return new StalkerEntity(entityType, level);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new StalkAndAttackGoal(this));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 100.0)
                .m_22268_(Attributes.f_22279_, 0.5)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    private class StalkAndAttackGoal extends Goal {
        private final StalkerEntity stalker;
        private Player target;

        public StalkAndAttackGoal(StalkerEntity stalker) {
            this.stalker = stalker;
        }

        @Override
        public boolean m_8036_() {
            // This goal does nothing outside the lurking state. The attacking state is driven from
            // tickAttacking instead.
            if (currentState != STATE_LURKING) return false;
            
            LivingEntity entityTarget = stalker.m_5448_();
            if (entityTarget instanceof Player player && player.m_6084_()) {
                this.target = player;
                return true;
            }
            
            // The target can still be null here. The range does not depend on it.
            double range = getCurrentStalkRange(target);
            Player nearestPlayer = m_9236_().m_45930_(stalker, range);
            if (nearestPlayer != null && nearestPlayer.m_6084_()) {
                this.target = nearestPlayer;
                stalker.m_6710_(this.target);
                return true;
            }
            
            return false;
        }

        @Override
        public void m_8037_() {
            if (currentState != STATE_LURKING) return;
            
            if (target == null || !target.m_6084_()) {
                LivingEntity entityTarget = stalker.m_5448_();
                if (entityTarget instanceof Player player && player.m_6084_()) {
                    this.target = player;
                } else {
                    this.target = m_9236_().m_45930_(stalker, getCurrentStalkRange(null));
                    if (this.target != null) {
                        stalker.m_6710_(this.target);
                    }
                }
                
                // If we've lost our target and can't find a new one, stop chasing
                if (target == null) {
                    stalker.m_21573_().m_26573_();
                    return;
                }
            }

            // Check if path is blocked and needs breaking
            findBlockToBreak(target);
            breakBlockInPath();
            
            m_21563_().m_24950_(target.m_20185_(), target.m_20188_(), target.m_20189_(), 5.0F, 5.0F);
        }
    }

    // Method to force state changes (useful for testing or script triggers)
    public void forceState(int state) {
        // Out-of-range values are ignored, and the state start time stays as it was.
        if (state >= 0 && state <= 3) {  // Validate state range
            this.currentState = state;
            this.stateStartTime = m_9236_().m_46467_();
        }
    }

    // Utility methods
    public String getCurrentState() {
        return switch(currentState) {
            case STATE_LURKING -> "Lurking";
            case STATE_ATTACKING -> "Attacking";
            default -> "Unknown";
        };
    }

    public boolean isLurking() {
        return currentState == STATE_LURKING;
    }

    public long getTimeInState() {
        return m_9236_().m_46467_() - stateStartTime;
    }

    // Clean up all tracking data on removal
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        super.m_142687_(reason);
        // Cleanup runs only on the server side, where the tracking maps are filled.
        if (!m_9236_().m_5776_()) {
            // Clean up instance tracking
            playerFloatingBlocks.clear();
            playerFirstSeenTime.clear();
            
            // Clean up global tracking
            Map<UUID, StalkerEntity> stalkers = getActiveStalkers();
            // This removes by identity, so a newer stalker registered under the same player UUID
            // stays in the map.
            stalkers.values().removeIf(stalker -> stalker == this);
            
            // Notify players if debug mode is on
            if (getDebugMode()) {
                m_9236_().m_6907_().forEach(player ->
                    player.m_213846_(Component.m_237113_("Stalker removed and cleanup performed"))
                );
            }
        }
    }

    // Line of sight check helper
    private static boolean hasLineOfSight(Player player, Vec3 target) {
        Vec3 eyePos = player.m_146892_();
        HitResult result = player.m_9236_().m_45547_(
            new ClipContext(
                eyePos,
                target,
                ClipContext.Block.VISUAL,  // Check only blocks that affect line of sight
                ClipContext.Fluid.NONE,     // Ignore fluids
                player                      // Use player as the entity context
            )
        );
        
        return result.m_6662_() == HitResult.Type.MISS;
    }

    // Debug mode management methods
    public static boolean getDebugMode() {
        return debugMode.get();
    }

    public static void setDebugMode(boolean enabled) {
        debugMode.set(enabled);
    }

    // Get the map of active stalkers for the current thread
    private static Map<UUID, StalkerEntity> getActiveStalkers() {
        return activeStalkers.get();
    }

    // Get the active stalker for a specific player
    public static StalkerEntity getActiveStalker(ServerPlayer player) {
        return getActiveStalkers().get(player.m_20148_());
    }

    /**
     * Forces an advancement to be granted in a deterministic way using the server
     */
    private static void grantAdvancement(Player player, String advancementId) {
        if (player instanceof ServerPlayer serverPlayer) {
            // Get the server and advancement system
            MinecraftServer server = serverPlayer.m_20194_();
            if (server != null) {
                // The advancement is looked up under this fixed namespace. A missing advancement
                // is skipped without error.
                ResourceLocation advancementLoc = new ResourceLocation("lurkingdepths", advancementId);
                Advancement advancement = server.m_129889_().m_136041_(advancementLoc);
                
                if (advancement != null) {
                    AdvancementProgress progress = serverPlayer.m_8960_().m_135996_(advancement);
                    // Criteria are awarded only when the advancement is not yet complete, so
                    // repeat spawns do not grant it again.
                    if (!progress.m_8193_()) {
                        // Force grant all criteria
                        for (String criterion : progress.m_8219_()) {
                            serverPlayer.m_8960_().m_135988_(advancement, criterion);
                        }
                    }
                }
            }
        }
    }

    /**
     * Spawns a new stalker for a player
     */
    public static void spawnNewStalker(ServerPlayer player) {
        // Check if this player already has an active stalker
        StalkerEntity existing = getActiveStalkers().get(player.m_20148_());
        if (existing != null) {
            // The old stalker is removed first, and its removal takes it out of the tracking map
            // before the new one is registered.
            existing.m_142687_(Entity.RemovalReason.DISCARDED);
        }
            
        StalkerEntity stalker = new StalkerEntity(ExperimentMod.STALKER_ENTITY.get(), player.m_9236_());
            
        // Find a suitable spawn position
        Vec3 spawnPos = findSuitableSpawnPos(player);
        if (spawnPos != null) {
            stalker.m_146884_(spawnPos);
            stalker.currentState = STATE_LURKING;
            stalker.stateStartTime = player.m_9236_().m_46467_();
            
            // Initialize first seen time for this player
            stalker.playerFirstSeenTime.put(player.m_20148_(), player.m_9236_().m_46467_());
            
            player.m_9236_().m_7967_(stalker);
            
            // Store stalker in the global tracking map
            getActiveStalkers().put(player.m_20148_(), stalker);
            
            grantAdvancement(player, "stalker_lurking");
            
            // Debug message with spawn position
            if (getDebugMode()) {
                player.m_213846_(Component.m_237113_(String.format(
                    "Stalker spawned at (%.1f, %.1f, %.1f), %.1f blocks away",
                    spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                    spawnPos.m_82554_(player.m_20182_())
                )));
            }
        }
    }

    /**
     * Helper method to find a suitable spawn position for the stalker
     */
    private static Vec3 findSuitableSpawnPos(ServerPlayer player) {
        Level level = player.m_9236_();
        Vec3 playerPos = player.m_20182_();
        
        if (getDebugMode()) {
            player.m_213846_(Component.m_237113_("Searching for spawn position..."));
        }
        
        // Try to find a spot between 20-25 blocks away
        for (int i = 0; i < 50; i++) {
            // Get a random angle and distance
            double angle = Math.toRadians(RANDOM.nextDouble() * 360);
            // The distance is in [20, 25). Together with a uniform angle, this picks a point on a
            // ring around the player.
            double distance = MIN_SPAWN_DISTANCE + RANDOM.nextDouble() * (MAX_SPAWN_DISTANCE - MIN_SPAWN_DISTANCE);
            
            // Calculate the base position
            double x = playerPos.f_82479_ + Math.cos(angle) * distance;
            double z = playerPos.f_82481_ + Math.sin(angle) * distance;
            
            // Find ground level at this x,z position
            for (int yOffset = -5; yOffset <= 5; yOffset++) {  // Check a few blocks up and down
                // The (int) cast truncates toward zero, so negative coordinates round up rather
                // than down. The tested column can be one block off from the sampled point.
                BlockPos testPos = new BlockPos((int)x, (int)playerPos.f_82480_ + yOffset, (int)z);
                
                BlockPos spawnPos;
                // When the tested block is the clearable type, the stalker spawns inside it.
                // Otherwise it spawns one block above.
                if (level.m_8055_(testPos).m_60713_(Blocks.f_50125_)) {
                    spawnPos = testPos;
                } else {
                    spawnPos = testPos.m_7494_();
                }
                
                // Check if this is a valid spawning spot:
                // 1. Spot is air or the clearable block
                // 2. Space above is clear
                // 3. Solid ground (or the allowed ground block) below
                // 4. No liquid in the entity's space
                // 5. Dark enough and within the spawn distance range
                if ((level.m_8055_(spawnPos).m_60795_() || level.m_8055_(spawnPos).m_60713_(Blocks.f_50125_))
                    && level.m_8055_(spawnPos.m_7494_()).m_60795_()
                    && ((level.m_8055_(spawnPos.m_7495_()).m_280296_()
                        || level.m_8055_(spawnPos.m_7495_()).m_60713_(Blocks.f_50127_)))
                    && !level.m_46855_(new AABB(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_(),
                                                       spawnPos.m_123341_() + 1, spawnPos.m_123342_() + 2, spawnPos.m_123343_() + 1))
                    && level.m_46803_(spawnPos) <= 7
                    && Math.sqrt(spawnPos.m_123331_(player.m_20183_())) >= MIN_SPAWN_DISTANCE
                    && Math.sqrt(spawnPos.m_123331_(player.m_20183_())) <= MAX_SPAWN_DISTANCE) {
                    
                    if (getDebugMode()) {
                        player.m_213846_(Component.m_237113_(String.format(
                            "Found valid position at (%d, %d, %d)", 
                            spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_()
                        )));
                    }
                    
                    // Clear the clearable block before spawning inside it
                    if (level.m_8055_(spawnPos).m_60713_(Blocks.f_50125_)) {
                        // The clearable block is removed before the position is returned, so the
                        // entity is not placed inside it.
                        level.m_7471_(spawnPos, false);
                    }
                    
                    // x and z are centred in the block, and y sits on the block floor.
                    return new Vec3(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
                }
            }
        }
        
        if (getDebugMode()) {
            player.m_213846_(Component.m_237113_("Failed to find valid spawn position"));
        }
        // This returns null after 50 angles × 11 heights = 550 checks. The caller then spawns
        // nothing.
        return null;
    }

    private static boolean isValidSpawnPosition(Level level, BlockPos pos, Player player) {
        // Must be valid y-level
        if (pos.m_123342_() < level.m_141937_() || pos.m_123342_() > level.m_151558_()) {
            return false;
        }

        // Must have solid ground below
        if (!level.m_8055_(pos.m_7495_()).m_280296_()) {
            return false;
        }

        // Need 2 blocks of space for entity height
        if (!level.m_8055_(pos).m_60795_() || !level.m_8055_(pos.m_7494_()).m_60795_()) {
            return false;
        }

        // Entity bounding box must be free of collisions and liquids
        AABB checkArea = new AABB(
            pos.m_123341_() + 0.1, pos.m_123342_(), pos.m_123343_() + 0.1,
            pos.m_123341_() + 0.9, pos.m_123342_() + 1.9, pos.m_123343_() + 0.9
        );
        // The box is inset by 0.1 on each side and 1.9 tall, so only blocks inside the entity's
        // space count as collisions.
        if (!level.m_45772_(checkArea)) {
            return false;
        }

        if (level.m_46855_(checkArea)) {
            return false;
        }

        double distToPlayer = Math.sqrt(pos.m_123331_(player.m_20183_()));
        // Must be at least 20 blocks away but no more than 25 blocks away
        if (distToPlayer < MIN_SPAWN_DISTANCE || distToPlayer > MAX_SPAWN_DISTANCE) {
            return false;
        }

        // Must not have a direct line of sight to player initially
        Vec3 spawnPos = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        Vec3 playerEyes = player.m_146892_();
        ClipContext context = new ClipContext(spawnPos, playerEyes, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null);
        // This returns true when the ray hits something, meaning the player's eyes cannot be seen
        // from the spot.
        return level.m_45547_(context).m_6662_() != HitResult.Type.MISS;
    }

    private static boolean hasDirectLineOfSight(Level level, Vec3 from, Vec3 to) {
        ClipContext context = new ClipContext(
            from,
            to,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            null
        );
        return level.m_45547_(context).m_6662_() == HitResult.Type.MISS;
    }

    // Check if a block can be broken
    private boolean canBreakBlock(Block block) {
        return block == Blocks.f_50493_ ||
               block == Blocks.f_50440_ ||
               block == Blocks.f_50154_ ||
               block == Blocks.f_50484_ ||
               block == Blocks.f_50485_ ||
               block == Blocks.f_50486_ ||
               block == Blocks.f_50487_ ||
               block == Blocks.f_50488_ ||
               block == Blocks.f_50671_ ||
               block == Blocks.f_50672_ ||
               block == Blocks.f_50058_ ||
               block == Blocks.f_50185_ ||
               block == Blocks.f_152498_ ||
               block == Blocks.f_50147_ ||
               block == Blocks.f_50148_ ||
               block == Blocks.f_50202_ ||
               block == Blocks.f_50203_ ||
               block == Blocks.f_50204_ ||
               block == Blocks.f_50205_ ||
               block == Blocks.f_50206_ ||
               block == Blocks.f_50207_ ||
               block == Blocks.f_50208_ ||
               block == Blocks.f_50209_ ||
               block == Blocks.f_50210_ ||
               block == Blocks.f_50211_ ||
               block == Blocks.f_50212_ ||
               block == Blocks.f_50213_ ||
               block == Blocks.f_50214_ ||
               block == Blocks.f_50215_ ||
               block == Blocks.f_50303_ ||
               block == Blocks.f_50304_ ||
               block == Blocks.f_50305_ ||
               block == Blocks.f_50306_ ||
               block == Blocks.f_50307_ ||
               block == Blocks.f_50361_ ||
               block == Blocks.f_50362_ ||
               block == Blocks.f_50363_ ||
               block == Blocks.f_50364_ ||
               block == Blocks.f_50365_ ||
               block == Blocks.f_50366_ ||
               block == Blocks.f_50367_ ||
               block == Blocks.f_50368_ ||
               block == Blocks.f_50369_ ||
               block == Blocks.f_50370_ ||
               block == Blocks.f_50371_ ||
               block == Blocks.f_152481_ ||
               block == Blocks.f_50546_ ||
               block == Blocks.f_152549_ ||
               block == Blocks.f_49994_ ||
               block == Blocks.f_49992_ ||
               block == Blocks.f_49993_ ||
               block == Blocks.f_50571_ ||
               block == Blocks.f_50130_ ||
               block == Blocks.f_50125_ ||
               block == Blocks.f_50127_ ||
               block == Blocks.f_152499_;
    }

    // Check if a block is blocking the entity's path
    private boolean isBlockInWay(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        return !state.m_60795_() && canBreakBlock(state.m_60734_());
    }

    // Attempt to break a block in the way
    private void breakBlockInPath() {
        // The cooldown drops by one per call. It is called once per tick from whichever state is
        // active, so 20 calls is about one second.
        if (breakCooldown > 0) {
            breakCooldown--;
            return;
        }

        if (targetBreakPos != null) {
            BlockState state = m_9236_().m_8055_(targetBreakPos);
            if (!state.m_60795_()) {
                // Break the block
                m_9236_().m_46961_(targetBreakPos, true);
                
                // Play the block's breaking sound
                m_9236_().m_5594_(null, targetBreakPos, 
                    state.m_60827_().m_56775_(), 
                    SoundSource.HOSTILE, 0.8f, 0.8f + RANDOM.nextFloat() * 0.4f);
                
                // Add a quieter extra sound on top
                m_9236_().m_5594_(null, targetBreakPos, 
                    SoundEvents.f_12442_, 
                    SoundSource.HOSTILE, 0.2f, 0.8f + RANDOM.nextFloat() * 0.4f);
            }
            // The target is cleared and the cooldown restarted even if the block was already air.
            // A stale target cannot repeat.
            targetBreakPos = null;
            breakCooldown = BREAK_COOLDOWN;
        }
    }

    private void findBlockToBreak(Player target) {
        // A new block is chosen only when no break is pending and the cooldown is over. This pairs
        // with breakBlockInPath, which consumes targetBreakPos.
        if (target == null || breakCooldown > 0 || targetBreakPos != null) return;
        
        Vec3 eyePos = this.m_146892_();
        Vec3 targetPos = target.m_20182_();
        Vec3 path = targetPos.m_82546_(eyePos).m_82541_();
        
        // Check one block at a time in the direction of travel
        for (int i = 1; i < 4; i++) {
            // This samples points 1, 2 and 3 blocks from the eyes along the unit direction to the
            // target's feet. Only the nearest breakable block is taken.
            BlockPos checkPos = BlockPos.m_274446_(eyePos.m_82549_(path.m_82542_(i, i, i)));
            if (isBlockInWay(checkPos)) {
                targetBreakPos = checkPos;
                break;
            }
        }
    }

    private boolean isBeingWatched() {
        if (m_9236_().m_5776_()) return false;
        
        for (Player player : m_9236_().m_6907_()) {
            Vec3 playerLook = player.m_20154_();
            Vec3 toEntity = this.m_20182_().m_82546_(player.m_146892_()).m_82541_();
            
            double dot = playerLook.m_82526_(toEntity);
            // A dot product above 0.985 means the stalker is within roughly 10 degrees of the
            // centre of the player's view. The ray is aimed at the stalker's eye height, so a
            // stalker whose eyes are blocked from view counts as unwatched.
            if (dot > 0.985 && hasLineOfSight(player, this.m_20182_().m_82520_(0, this.m_20192_(), 0))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        if (!m_9236_().m_5776_()) {
            applyProximityEffects();
        }

        // If no target found, try to find a player
        if (m_5448_() == null) {
            Player nearestPlayer = m_9236_().m_45930_(this, 64.0);  // Look in a wide range
            if (nearestPlayer instanceof ServerPlayer serverPlayer) {
                m_6710_(serverPlayer);
            }
        }

        // If still no target after looking, remove the stalker (the client never sets one)
        if (m_5448_() == null && f_19797_ > 100 && !m_9236_().m_5776_()) {
            m_142687_(Entity.RemovalReason.DISCARDED);
            return;
        }

        // Despawn if no player is within a much larger range
        Player target = m_9236_().m_45930_(this, 128.0);
        if (target == null) {
            m_142687_(Entity.RemovalReason.DISCARDED);
            return;
        }

        // Reset block breaking once, on the first tick after lurking ends
        if (currentState != STATE_LURKING && attackTimer == 0) {
            targetBreakPos = null;
            breakCooldown = BREAK_COOLDOWN;
        }

        switch (currentState) {
            case STATE_LURKING:
                tickLurking();
                break;
                
            case STATE_ATTACKING:
                tickAttacking();
                break;

            // forceState also accepts 2 and 3. This branch sends any state without behaviour back
            // to lurking.
            default:
                this.m_21573_().m_26573_();
                forceState(STATE_LURKING);
                break;
        }
    }

    private void tickLurking() {
        Player target = m_5448_() instanceof Player p ? p : null;
        if (target == null) return;

        double distanceToTarget = this.m_20270_(target);
        
        // Check if being watched first
        if (isBeingWatched()) {
            // Calculate attack chance based on aggression (15-30%)
            float aggressionMult = getAggressionMultiplier(target);
            float attackChance = BASE_ATTACK_CHANCE + (aggressionMult * (MAX_ATTACK_CHANCE - BASE_ATTACK_CHANCE));
            
            // Worked example: an aggression multiplier of 0.5 gives a chance of 0.15 + 0.5 × 0.15
            // = 0.225. Failing the roll removes the stalker instead of leaving it lurking.
            if (this.f_19796_.m_188501_() < attackChance) {
                // Chance to attack, for a limited time
                this.m_21573_().m_26573_();
                forceState(STATE_ATTACKING);
                // nextInt(100) returns 0 to 99, so the limit falls between 240 and 339 ticks.
                this.attackTimeLimit = MIN_ATTACK_TIME + this.f_19796_.m_188503_(MAX_ATTACK_TIME - MIN_ATTACK_TIME);
                this.attackTimer = 0;
            } else {
                // Most times (70-85%), just retreat
                this.m_21573_().m_26573_();
                this.m_142687_(Entity.RemovalReason.DISCARDED);
            }
            return;
        }

        // Hold position between 6 and 20 blocks away, otherwise pick a new spot around the target
        if (distanceToTarget <= 20.0 && distanceToTarget >= 6.0) {
            this.m_21573_().m_26573_();
        } else {
            findNewMoveTarget(target);
            if (moveTargetPos != null) {
                this.m_21573_().m_26519_(moveTargetPos.f_82479_, moveTargetPos.f_82480_, moveTargetPos.f_82481_, 0.15);
            }
        }

        this.m_21563_().m_24950_(target.m_20185_(), target.m_20188_(), target.m_20189_(), 5.0F, 5.0F);
    }

    private int attackTimeLimit = 0;
    private static final int MIN_ATTACK_TIME = 240;  // 12 seconds minimum
    private static final int MAX_ATTACK_TIME = 340;  // 17 seconds maximum
    private static final float BASE_ATTACK_CHANCE = 0.15f;  // 15% base chance
    private static final float MAX_ATTACK_CHANCE = 0.3f;   // Up to 30% as aggression increases
    private static final double NAUSEA_RANGE = 10.0;
    private static final double DARKNESS_RANGE = 15.0;

    private void tickAttacking() {
        Player target = m_5448_() instanceof Player p ? p : null;
        if (target == null) {
            this.m_142687_(Entity.RemovalReason.DISCARDED);
            return;
        }

        double distanceToTarget = this.m_20270_(target);
        
        // Break blocks in the way
        findBlockToBreak(target);
        breakBlockInPath();
        
        // Chase the target
        this.m_21573_().m_26519_(target.m_20185_(), target.m_20186_(), target.m_20189_(), 0.6);
        
        if (distanceToTarget <= ATTACK_RANGE) {
            this.m_7327_(target);
            
            // The attack ends on the target's death or the time limit. Out of range, a limit that
            // was rolled (a forced attack has none) is checked too.
            if (!target.m_6084_() || attackTimer >= attackTimeLimit) {
                this.m_21573_().m_26573_();
                targetBreakPos = null;
                breakCooldown = BREAK_COOLDOWN;
                this.m_142687_(Entity.RemovalReason.DISCARDED);
                return;
            } else {
                // Back off after hitting
                Vec3 backoffDir = this.m_20182_().m_82546_(target.m_20182_()).m_82541_();
                // This pushes the stalker away from the target horizontally with a small upward
                // lift after each hit.
                this.m_20334_(backoffDir.f_82479_ * 0.5, 0.1, backoffDir.f_82481_ * 0.5);
            }
        } else if (attackTimeLimit > 0 && attackTimer >= attackTimeLimit) {
            this.m_142687_(Entity.RemovalReason.DISCARDED);
            return;
        }

        // The timer counts every attacking tick, including ticks spent chasing out of range.
        this.attackTimer++;
        this.m_21563_().m_24950_(target.m_20185_(), target.m_20188_(), target.m_20189_(), 60.0F, 60.0F);
    }

    // Pick a movement point around the target
    private void findNewMoveTarget(Player target) {
        if (target == null) return;

        // Try to get to the ideal stalk distance
        double idealDistance = 12.0;
        
        // Calculate direction from player to us
        Vec3 toTarget = this.m_20182_().m_82546_(target.m_20182_());
        double currentAngle = Math.atan2(toTarget.f_82481_, toTarget.f_82479_);
        
        // Consider points in a cone around the current direction
        double randomAngle = currentAngle + (this.f_19796_.m_188500_() - 0.5) * Math.PI * 0.5;  // 90 degree cone
        
        double newX = target.m_20185_() + Math.cos(randomAngle) * idealDistance;
        double newZ = target.m_20189_() + Math.sin(randomAngle) * idealDistance;
        
        // Find suitable height
        BlockPos.MutableBlockPos checkPos = new BlockPos.MutableBlockPos();
        checkPos.m_122178_(Mth.m_14107_(newX), Mth.m_14107_(target.m_20186_()), Mth.m_14107_(newZ));
        
        // Check a few blocks up and down for valid ground
        for (int y = -5; y <= 5; y++) {
            // Heights are scanned from 5 below to 5 above the target's feet. The first air block
            // over a face-solid block wins.
            checkPos.m_142448_(Mth.m_14107_(target.m_20186_()) + y);
            if (this.m_9236_().m_8055_(checkPos).m_60795_() && 
                this.m_9236_().m_8055_(checkPos.m_7495_()).m_60783_(this.m_9236_(), checkPos.m_7495_(), Direction.UP)) {
                
                moveTargetPos = Vec3.m_82512_(checkPos);
                return;
            }
        }
        
        // The target is cleared on failure, so the caller does not walk to a stale point.
        moveTargetPos = null;
    }

    public void tryPlaceFloatingBlock() {
        Player target = m_9236_().m_45930_(this, 32.0);
        if (target == null) {
            if (getDebugMode()) {
                m_9236_().m_6907_().forEach(player ->
                    player.m_213846_(Component.m_237113_("Failed to place block: No target found"))
                );
            }
            return;
        }

        UUID targetId = target.m_20148_();
        int currentBlocks = playerFloatingBlocks.getOrDefault(targetId, 0);
        // The per-player count is capped at 5. This file only ever increments it.
        if (currentBlocks >= MAX_FLOATING_BLOCKS) {
            if (getDebugMode()) {
                m_9236_().m_6907_().forEach(player ->
                    player.m_213846_(Component.m_237113_("Failed to place block: Maximum blocks reached"))
                );
            }
            return;
        }

        // Try to find a suitable position near the player
        BlockPos playerPos = target.m_20183_();

        // Try multiple positions around the player
        for (int attempts = 0; attempts < 10; attempts++) {
            // The x and z offsets span -10 to 10, and the y offset spans -2 to 4.
            int xOffset = RANDOM.nextInt(21) - 10;
            int yOffset = RANDOM.nextInt(7) - 2;
            int zOffset = RANDOM.nextInt(21) - 10;
            
            BlockPos testPos = new BlockPos(
                playerPos.m_123341_() + xOffset,
                playerPos.m_123342_() + yOffset,
                playerPos.m_123343_() + zOffset
            );

            if (canPlaceFloatingBlock(testPos)) {
                Block blockType = FLOATING_BLOCKS[RANDOM.nextInt(FLOATING_BLOCKS.length)];
                m_9236_().m_7731_(testPos, blockType.m_49966_(), 3);
                playerFloatingBlocks.put(targetId, currentBlocks + 1);

                if (getDebugMode()) {
                    m_9236_().m_6907_().forEach(player ->
                        player.m_213846_(Component.m_237113_(String.format(
                            "Placed floating block at %d, %d, %d", 
                            testPos.m_123341_(), testPos.m_123342_(), testPos.m_123343_()
                        )))
                    );
                }
                break;
            }
        }
    }

    /**
     * The spot and all six neighbours must be air, so the placed block touches nothing.
     */
    private boolean canPlaceFloatingBlock(BlockPos pos) {
        // Check if position and surrounding blocks are air
        return m_9236_().m_8055_(pos).m_60795_() &&
               m_9236_().m_8055_(pos.m_7494_()).m_60795_() &&
               m_9236_().m_8055_(pos.m_7495_()).m_60795_() &&
               m_9236_().m_8055_(pos.m_122012_()).m_60795_() &&
               m_9236_().m_8055_(pos.m_122019_()).m_60795_() &&
               m_9236_().m_8055_(pos.m_122029_()).m_60795_() &&
               m_9236_().m_8055_(pos.m_122024_()).m_60795_();
    }

    public void tryPlayNightSound() {
        Player target = m_9236_().m_45930_(this, 32.0);
        if (target == null) return;

        // The modulo gives the position within a 24000-tick day. The night window 13000 to 23000
        // is inclusive.
        long timeOfDay = m_9236_().m_46468_() % 24000;
        if (timeOfDay >= NIGHT_START && timeOfDay <= NIGHT_END) {
            if (m_9236_().m_46803_(target.m_20183_()) < 8) {
                float aggressionMult = getAggressionMultiplier(target);
                // Worked example: a multiplier of 0.5 gives a volume of 0.02 + 0.5 × 0.13 = 0.085.
                float currentVolume = BASE_SOUND_VOLUME + (aggressionMult * (MAX_SOUND_VOLUME - BASE_SOUND_VOLUME));
                
                // Random chance to play sound based on aggression
                if (RANDOM.nextFloat() <= aggressionMult * 0.5f) {
                    // The sound is placed within ±8 blocks horizontally and ±4 vertically of the
                    // target.
                    double x = target.m_20185_() + (RANDOM.nextDouble() - 0.5) * 16;
                    double y = target.m_20186_() + (RANDOM.nextDouble() - 0.5) * 8;
                    double z = target.m_20189_() + (RANDOM.nextDouble() - 0.5) * 16;
                    
                    m_9236_().m_6263_(null, x, y, z,
                        SoundEvents.f_12503_,
                        SoundSource.AMBIENT,
                        currentVolume, 1.5f + RANDOM.nextFloat() * 0.4f);
                }
            }
        }
    }

    private boolean isTargetLowHealth(Player target) {
        // This compares current health as a fraction of maximum health. 0.4 means 40 percent or
        // less.
        return target.m_21223_() / target.m_21233_() <= LOW_HEALTH_THRESHOLD;
    }

    public void tryReplaceTorch() {
        Player target = m_9236_().m_45930_(this, 32.0);
        if (target == null) {
            if (getDebugMode()) {
                m_9236_().m_6907_().forEach(player ->
                    player.m_213846_(Component.m_237113_("Failed to replace torch: No target found"))
                );
            }
            return;
        }

        BlockPos playerPos = target.m_20183_();
        boolean replaced = false;
        
        // Check in a box around the player
        for (int x = -TORCH_REPLACE_RANGE; x <= TORCH_REPLACE_RANGE; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -TORCH_REPLACE_RANGE; z <= TORCH_REPLACE_RANGE; z++) {
                    BlockPos checkPos = playerPos.m_7918_(x, y, z);
                    BlockState blockState = m_9236_().m_8055_(checkPos);
                    
                    // Check for both regular torches and wall torches
                    if (blockState.m_60734_() == Blocks.f_50081_ || blockState.m_60734_() == Blocks.f_50082_) {
                        BlockState newTorchState;
                        
                        if (blockState.m_60734_() == Blocks.f_50082_) {
                            // Preserve the facing direction for wall torches
                            Direction facing = blockState.m_61143_(WallTorchBlock.f_58119_);
                            newTorchState = Blocks.f_50123_.m_49966_()
                                .m_61124_(WallTorchBlock.f_58119_, facing);
                        } else {
                            newTorchState = Blocks.f_50174_.m_49966_();
                        }
                        
                        // Try to replace the block
                        if (m_9236_().m_7731_(checkPos, newTorchState, 3)) {
                            // Play a quick replacement sound effect
                            m_9236_().m_5594_(null, checkPos,
                                SoundEvents.f_12374_,
                                SoundSource.BLOCKS,
                                0.2f, 0.8f + RANDOM.nextFloat() * 0.2f);

                            replaced = true;

                            if (getDebugMode()) {
                                m_9236_().m_6907_().forEach(player ->
                                    player.m_213846_(Component.m_237113_(String.format(
                                        "Replaced %s at %d, %d, %d",
                                        blockState.m_60734_() == Blocks.f_50082_ ? "wall torch" : "torch",
                                        checkPos.m_123341_(), checkPos.m_123342_(), checkPos.m_123343_()
                                    )))
                                );
                            }
                            return;
                        }
                    }
                }
            }
        }
        
        // Debug message if no torch was found
        if (!replaced && getDebugMode()) {
            m_9236_().m_6907_().forEach(player ->
                player.m_213846_(Component.m_237113_("Failed to replace torch: No suitable torch found"))
            );
        }
    }

    public void tryPlayAbruptSound() {
        Player target = m_9236_().m_45930_(this, 32.0);
        if (target == null) return;

        // Ninety percent of calls return here without playing anything.
        if (RANDOM.nextFloat() >= ABRUPT_SOUND_CHANCE) return;

        // Play a startling sound near player
        double x = target.m_20185_() + (RANDOM.nextDouble() - 0.5) * 16;
        double y = target.m_20186_() + (RANDOM.nextDouble() - 0.5) * 8;
        double z = target.m_20189_() + (RANDOM.nextDouble() - 0.5) * 16;

        // Play a mix of scary sounds
        SoundEvent[] sounds = {
            SoundEvents.f_12503_,
            SoundEvents.f_12598_,
            SoundEvents.f_12423_,
            SoundEvents.f_11837_
        };
        
        SoundEvent chosenSound = sounds[RANDOM.nextInt(sounds.length)];
        m_9236_().m_6263_(null, x, y, z, 
            chosenSound,
            SoundSource.HOSTILE,
            0.15f, 0.5f + RANDOM.nextFloat() * 0.2f);

        // Add a subtle secondary sound
        m_9236_().m_6263_(null, x, y, z,
            SoundEvents.f_12442_,
            SoundSource.HOSTILE,
            0.05f, 0.1f + RANDOM.nextFloat() * 0.1f);
    }

    // Current stalk range; always the base range
    private int getCurrentStalkRange(Player target) {
        return BASE_STALK_RANGE;
    }

    // Aggression grows with the time since the player was first seen
    private float getAggressionMultiplier(Player target) {
        if (target == null) return 0.0f;
        
        UUID playerId = target.m_20148_();
        // The first query for a player records the current time as first seen, so a player never
        // seen before starts with zero elapsed time and no aggression.
        long firstSeen = playerFirstSeenTime.computeIfAbsent(playerId, k -> target.m_9236_().m_46467_());
        long playerTime = target.m_9236_().m_46467_() - firstSeen;
        
        // Add a grace period before any aggression can begin
        long GRACE_PERIOD = 48000L; // 2 in-game days before any aggression can start
        // Time inside the 48000-tick grace period counts as zero, and Math.max keeps the result
        // from going negative.
        long adjustedTime = Math.max(0, playerTime - GRACE_PERIOD);
        
        // Calculate aggression based on adjusted time (time after grace period)
        float baseMultiplier = Math.min(1.0f, adjustedTime / (float)TIME_UNTIL_FULL_AGGRESSION);
        
        // Add a more gradual curve to aggression
        if (baseMultiplier < 0.3f) {
            baseMultiplier *= 0.3f; // Slower initial escalation after grace period
        }
        
        return baseMultiplier;
    }

    // Update the aggression level based on time
    private void updateAggression() {
        Player target = m_5448_() instanceof Player p ? p : null;
        if (target == null) return;

        float aggressionMult = getAggressionMultiplier(target);
        
        // Update ambient volume
        currentAmbientVolume = BASE_AMBIENT_VOLUME + (aggressionMult * (MAX_AMBIENT_VOLUME - BASE_AMBIENT_VOLUME));
    }

    // Apply debuff effects to a nearby target
    private void applyProximityEffects() {
        Player target = m_5448_() instanceof Player p ? p : null;
        if (target == null) return;

        double distance = this.m_20270_(target);
        
        // Nausea effect when very close
        if (distance <= NAUSEA_RANGE) {
            // The effects last 60 and 40 ticks and are reapplied every server tick while in range.
            // They persist until the target is far enough away. Within 10 blocks, both effects
            // apply.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0, false, false));
        }
        
        // Darkness effect when moderately close
        if (distance <= DARKNESS_RANGE) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, false, false));
        }
    }
}
