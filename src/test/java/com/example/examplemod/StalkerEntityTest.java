/*
 * Checks the stalker's life in a StalkerExample world: the type registered at load, where and when
 * spawning puts it, and how it lurks, reacts to being watched and attacks. It also checks the
 * effects the stalker gives a nearby player and when it despawns and stops being tracked. Time
 * passes only through tick calls, so each expectation is tied to a tick count. The command tests
 * share DAY and spawn, which goes through the /stalker spawn command and gives null when nothing
 * spawned. Outcomes that depend on chance are found by retrying, as attackingStalker does.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

class StalkerEntityTest {
    /**
     * A time of day at which spawning is expected to fail, unlike StalkerExample.NIGHT.
     */
    static final long DAY = 6000;

    static StalkerEntity spawn(StalkerExample world) throws CommandSyntaxException {
        world.run("stalker spawn");
        // Null when the command spawned nothing, as in daytime.
        return StalkerEntity.getActiveStalker(world.player);
    }

    @AfterEach
    void resetDebugMode() {
        // Debug mode is static, so a test that sets it must not leak it into the next.
        StalkerEntity.setDebugMode(false);
    }

    @Test
    void loadingRegistersTheStalkerTypeWithItsAttributes() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        EntityType<StalkerEntity> type = ExperimentMod.STALKER_ENTITY.get();
        // The id joins MODID with the name given at registration.
        assertSame(type, ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("lurkingdepths", "stalker")));
        assertEquals(MobCategory.MONSTER, type.category);
        assertEquals(0.6F, type.width);
        assertEquals(1.95F, type.height);
        // A stalker made straight from the type is expected to read 100 from the attributes put at
        // load.
        assertEquals(100.0F, type.m_20615_(world.level).m_21233_());
    }

    @Test
    void spawnPlacesTheStalkerOnDarkGroundAwayFromThePlayerAndGrantsTheAdvancement() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        StalkerEntity.setDebugMode(true);
        StalkerEntity stalker = spawn(world);

        double distance = stalker.m_20182_().m_82554_(world.player.m_20182_());
        // Spawning is expected between 20 and 25 blocks from the player, on top of the stone floor
        // at 64.
        assertTrue(distance >= 20.0 && distance <= 25.0, "distance " + distance);
        assertEquals(64.0, stalker.m_20186_());
        assertTrue(world.level.entities.contains(stalker));
        Advancement advancement = world.server.m_129889_().m_136041_(new ResourceLocation("lurkingdepths", "stalker_lurking"));
        assertTrue(world.player.m_8960_().m_135996_(advancement).m_8193_());
        // With debug mode on, messages 0 and 2 are expected to hold these texts, with one more
        // message between them.
        assertTrue(world.player.messages.get(0).startsWith("Searching for spawn position"));
        assertTrue(world.player.messages.get(2).startsWith("Stalker spawned at"));
    }

    @Test
    void spawnRules() throws Exception {
        StalkerExample day = new StalkerExample(DAY);
        // At DAY no stalker appears, so spawn gives null.
        assertNull(spawn(day));

        StalkerExample snowy = new StalkerExample(StalkerExample.NIGHT);
        snowy.layer(64, Blocks.f_50125_);
        StalkerEntity stalker = spawn(snowy);
        // The extra layer at 64 is expected to leave the stalker's height at 64.
        assertEquals(64.0, stalker.m_20186_());
        assertTrue(snowy.level.m_8055_(stalker.m_20183_()).m_60795_());

        // A second spawn replaces the first, and removing the first again leaves the second tracked
        StalkerEntity second = spawn(snowy);
        assertTrue(stalker.m_213877_());
        stalker.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
        assertSame(second, StalkerEntity.getActiveStalker(snowy.player));
    }

    @Test
    void lurkingStalkerHoldsOffLooksAtThePlayerAndBreaksBlocksInItsWayOneASecond() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        StalkerEntity stalker = spawn(world);
        // 200 ticks let the stalker settle into lurking before its distance and facing are
        // checked.
        world.tick(200);

        assertSame(world.player, stalker.m_5448_());
        float distance = stalker.m_20270_(world.player);
        // While lurking it is expected to stay between 6 and 20 blocks from the player.
        assertTrue(distance >= 6.0F && distance <= 20.0F, "distance " + distance);
        Vec3 toPlayer = world.player.m_146892_().m_82546_(stalker.m_146892_()).m_82541_();
        assertTrue(stalker.m_20154_().m_82526_(toPlayer) > 0.99);

        Vec3 path = world.player.m_20182_().m_82546_(stalker.m_146892_()).m_82541_();
        BlockPos inTheWay = BlockPos.m_274446_(stalker.m_146892_().m_82549_(path.m_82542_(2, 2, 2)));
        world.level.m_7731_(inTheWay, Blocks.f_50493_.m_49966_(), 3);
        world.tick(1);
        // One tick is enough for the first block in its way to be broken, with a sound recorded.
        assertTrue(world.level.m_8055_(inTheWay).m_60795_());
        assertTrue(world.level.sounds.contains(SoundEvents.f_12442_));

        world.level.m_7731_(inTheWay, Blocks.f_50058_.m_49966_(), 3);
        // The first block went after one tick, so the next must still stand 10 ticks later and be
        // gone after 15 more, which fits about one break per 20 ticks.
        world.tick(10);
        assertFalse(world.level.m_8055_(inTheWay).m_60795_());
        world.tick(15);
        assertTrue(world.level.m_8055_(inTheWay).m_60795_());
    }

    @Test
    void watchedStalkerReactsOnlyWithClearSight() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        StalkerEntity stalker = spawn(world);
        // Held still, the stalker stays behind the one-block wall
        world.tick(200);
        Vec3 middle = world.player.m_146892_().m_82549_(stalker.m_146892_()).m_82542_(0.5, 0.5, 0.5);
        world.level.m_7731_(BlockPos.m_274446_(middle), Blocks.f_50069_.m_49966_(), 3);
        world.player.lookAt(stalker.m_20182_());
        world.tick(1);
        // With the block between them, looking at the stalker must change nothing.
        assertTrue(stalker.isLurking() && !stalker.m_213877_());

        world.level.m_7471_(BlockPos.m_274446_(middle), false);
        world.player.lookAt(stalker.m_20182_());
        world.tick(1);
        // With clear sight the stalker either vanishes or attacks, by chance, so both outcomes are
        // accepted.
        assertTrue(stalker.m_213877_() || stalker.getCurrentState().equals("Attacking"));
    }

    // Looks at fresh stalkers until one attacks instead of vanishing
    private static StalkerEntity attackingStalker(StalkerExample world) throws Exception {
        // Each spawn replaces the stalker before it, so only the newest is looked at; after 200
        // misses the helper fails the test.
        for (int attempt = 0; attempt < 200; attempt++) {
            StalkerEntity stalker = spawn(world);
            world.player.lookAt(stalker.m_20182_());
            world.tick(1);
            if (!stalker.m_213877_()) {
                assertEquals("Attacking", stalker.getCurrentState());
                return stalker;
            }
        }
        throw new AssertionError("no stalker attacked in 200 tries");
    }

    @Test
    void attackingStalkerBreaksThroughHitsThePlayerAndIsRemovedWhenThePlayerDies() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        StalkerEntity stalker = attackingStalker(world);
        // A full layer at height 65, covering the player's own column too, goes in after the
        // attack has begun, and the test expects the stalker to break through it.
        world.layer(65, Blocks.f_50493_);
        // The attack gets up to 400 ticks to kill the player, after which the stalker must be
        // gone.
        for (int i = 0; i < 400 && !stalker.m_213877_(); i++) {
            world.tick(1);
        }
        assertTrue(stalker.m_213877_());
        assertEquals(0.0F, world.player.m_21223_());
        assertFalse(world.level.entities.contains(stalker));
        assertTrue(world.level.sounds.contains(SoundEvents.f_12442_));
    }

    @Test
    void attackEndsAfterItsTimeLimitWhenThePlayerSurvives() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        StalkerEntity stalker = attackingStalker(world);
        int ticks = 0;
        while (!stalker.m_213877_() && ticks < 400) {
            // Health is topped up to 20 before every tick, so the player never dies and only the
            // time limit can end the attack.
            world.player.m_21153_(20.0F);
            world.tick(1);
            ticks++;
        }
        // The attack is expected to end after 240 to 345 ticks.
        assertTrue(ticks >= 240 && ticks <= 345, "attack lasted " + ticks);
    }

    @Test
    void proximityGivesDarknessWithinFifteenBlocksAndNauseaWithinTen() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        StalkerEntity stalker = spawn(world);
        // At z 12.5, against the player's 0.5, the stalker is 12 blocks away: inside 15 but
        // outside 10.
        stalker.m_146884_(new Vec3(0.5, 64, 12.5));
        world.tick(1);
        assertTrue(world.player.m_21023_(MobEffects.f_216964_));
        assertFalse(world.player.m_21023_(MobEffects.f_19604_));

        // At 8 blocks it is inside 10 as well.
        stalker.m_146884_(new Vec3(0.5, 64, 8.5));
        world.tick(1);
        assertTrue(world.player.m_21023_(MobEffects.f_19604_));
    }

    @Test
    void stalkerDespawnsWithoutANearbyPlayerOrATargetAndIsDroppedFromTracking() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        StalkerEntity.setDebugMode(true);
        StalkerEntity stalker = spawn(world);
        // 200 blocks is beyond 128, and one tick is expected to remove the stalker and drop it
        // from tracking.
        world.player.m_6034_(200.5, 64, 0.5);
        world.tick(1);
        assertTrue(stalker.m_213877_());
        assertNull(StalkerEntity.getActiveStalker(world.player));
        assertTrue(world.player.messages.contains("Stalker removed and cleanup performed"));

        // Between 64 and 128 blocks away the player is never targeted, so the stalker goes after 100 ticks
        world.player.m_6034_(0.5, 64, 0.5);
        StalkerEntity untargeted = spawn(world);
        world.player.m_6034_(100.5, 64, 0.5);
        // The stalker is expected to last 100 ticks and be removed on the 101st.
        world.tick(100);
        assertFalse(untargeted.m_213877_());
        world.tick(1);
        assertTrue(untargeted.m_213877_());

        // On a client, where no target is set, it stays
        Level client = new Level(world.server) {
            @Override
            public boolean m_5776_() {
                return true;
            }
        };
        client.players.add(new Player(client) {});
        // Created and added straight to the client level without the spawn command, so no target
        // is set.
        StalkerEntity shown = ExperimentMod.STALKER_ENTITY.get().m_20615_(client);
        client.m_7967_(shown);
        // 101 ticks, the count that removed the untargeted stalker on the server, must leave this
        // one in place.
        for (int i = 0; i < 101; i++) client.tick();
        assertFalse(shown.m_213877_());
    }
}
