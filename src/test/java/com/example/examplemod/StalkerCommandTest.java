/*
 * Drives the /stalker commands through a StalkerExample world as a player would, then checks the
 * last chat message, the blocks in the level and the sounds the level recorded. Each test builds
 * its own world, mostly at night. When a test needs a stalker, it gets one through the shared
 * spawn helper from the entity tests. Debug mode lives in static state, so it is reset after every
 * test. For commands with random outcomes, the test repeats the command many times and asserts
 * only that an outcome shows up at least once, or never.
 */
package com.example.examplemod;

import static com.example.examplemod.StalkerEntityTest.DAY;
import static com.example.examplemod.StalkerEntityTest.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;

class StalkerCommandTest {
    /**
     * Throws IndexOutOfBoundsException when the player has had no message yet, so call it only
     * after a command that answers.
     */
    private static String lastMessage(StalkerExample world) {
        return world.player.messages.get(world.player.messages.size() - 1);
    }

    @AfterEach
    void resetDebugMode() {
        StalkerEntity.setDebugMode(false);
    }

    @Test
    void debugCommandSwitchesDebugMode() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        world.run("stalker debug true");
        assertTrue(StalkerEntity.getDebugMode());
        assertEquals("Stalker debug mode on", lastMessage(world));
        world.run("stalker debug false");
        assertFalse(StalkerEntity.getDebugMode());
    }

    @Test
    void stateCommandReportsAndForcesTheState() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        spawn(world);
        world.tick(5);
        // Forcing state 4 while already lurking is expected to keep the 5 ticks, while switching
        // to state 1 next starts the count over at 0.
        world.run("stalker state 4");
        assertEquals("Stalker state: Lurking, 5 ticks in state, aggression level 0.00", lastMessage(world));
        world.run("stalker state 1");
        assertEquals("Stalker state: Attacking, 0 ticks in state, aggression level 0.00", lastMessage(world));
        world.run("stalker state 2");
        assertTrue(lastMessage(world).startsWith("Stalker state: Unknown"));
        // After the unknown state 2, one tick is expected to bring the stalker back to Lurking
        // with a fresh count.
        world.tick(1);
        world.run("stalker state");
        assertTrue(lastMessage(world).startsWith("Stalker state: Lurking, 0 ticks"));
    }

    @Test
    void aggressionCommandSetsTheLevelClampedToZeroToOne() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        spawn(world);
        world.run("stalker aggression 0.5");
        assertTrue(lastMessage(world).endsWith("aggression level 0.50"));
        // Out-of-range levels are expected to clamp: 3 reports 1.00 and -2 reports 0.00.
        world.run("stalker aggression 3");
        assertTrue(lastMessage(world).endsWith("aggression level 1.00"));
        world.run("stalker aggression -2");
        assertTrue(lastMessage(world).endsWith("aggression level 0.00"));
    }

    @Test
    void floatBlockCommandPlacesUpToFiveBlocks() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        world.run("stalker debug true");
        spawn(world);
        List<BlockPos> placed = new ArrayList<>();
        // Placement can fail, so up to 30 calls are made, stopping once five blocks have been
        // reported.
        for (int call = 0; call < 30 && placed.size() < 5; call++) {
            world.run("stalker floatblock");
            String message = lastMessage(world);
            if (message.startsWith("Placed floating block at ")) {
                // The prefix is 25 characters, so "Placed floating block at 3, 70, -2" leaves "3,
                // 70, -2", which splits into 3, 70 and -2.
                String[] coordinates = message.substring(25).split(", ");
                placed.add(new BlockPos(Integer.parseInt(coordinates[0]), Integer.parseInt(coordinates[1]),
                        Integer.parseInt(coordinates[2])));
            }
        }
        assertEquals(5, placed.size());
        for (BlockPos pos : placed) {
            assertFalse(world.level.m_8055_(pos).m_60795_());
        }
        world.run("stalker floatblock");
        // A sixth call must hit the limit of five blocks.
        assertEquals("Failed to place block: Maximum blocks reached", lastMessage(world));
    }

    @Test
    void floatingBlockNeedsAirOnAllSixSides() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        // A checkerboard of glass leaves every free spot with solid neighbours
        for (int x = -10; x <= 10; x++) {
            for (int y = 64; y <= 68; y++) {
                for (int z = -10; z <= 10; z++) {
                    // Each odd-sum cell's six neighbours differ by one in a single coordinate, so
                    // all are even and filled. Java's % gives -1 for negative odd sums, which
                    // still fails the test against 0, so negative coordinates follow the same
                    // pattern. For example, (1, 64, 0) sums to 65 and stays free, while (2, 64, 0)
                    // sums to 66 and gets glass.
                    if ((x + y + z) % 2 == 0) world.level.m_7731_(new BlockPos(x, y, z), Blocks.f_50058_.m_49966_(), 3);
                }
            }
        }
        world.run("stalker debug true");
        spawn(world);
        for (int call = 0; call < 20; call++) {
            // None of the twenty calls may place a block.
            world.run("stalker floatblock");
            assertFalse(lastMessage(world).startsWith("Placed"));
        }
    }

    @Test
    void nightSoundPlaysOnlyAtNightAfterTheGracePeriod() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        spawn(world);
        // Right after spawning, all fifty tries at night must stay silent.
        for (int call = 0; call < 50; call++) world.run("stalker nightsound");
        assertFalse(world.level.sounds.contains(SoundEvents.f_12503_));

        // Grace period and the climb to full aggression, ending at the same time of night
        world.tick(120000);
        for (int call = 0; call < 50; call++) world.run("stalker nightsound");
        assertTrue(world.level.sounds.contains(SoundEvents.f_12503_));

        // By day, even in the dark under a roof, it stays silent
        world.level.sounds.clear();
        world.level.m_8615_(DAY);
        world.level.m_7731_(new BlockPos(0, 70, 0), Blocks.f_50069_.m_49966_(), 3);
        for (int call = 0; call < 50; call++) world.run("stalker nightsound");
        assertFalse(world.level.sounds.contains(SoundEvents.f_12503_));
    }

    @Test
    void torchCommandTurnsTorchesToRedstoneTorchesKeepingTheWallTorchFacing() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        spawn(world);
        world.run("stalker torch");
        // After two calls, both the standing torch and the wall torch are expected to be replaced.
        world.run("stalker torch");

        BlockState wallTorch = world.level.m_8055_(StalkerExample.WALL_TORCH);
        assertSame(Blocks.f_50123_, wallTorch.m_60734_());
        // The replacement must keep the EAST facing the wall torch was given when the world was
        // built.
        assertEquals(Direction.EAST, wallTorch.m_61143_(WallTorchBlock.f_58119_));
        assertSame(Blocks.f_50174_, world.level.m_8055_(StalkerExample.TORCH).m_60734_());
        assertTrue(world.level.sounds.contains(SoundEvents.f_12374_));
    }

    @Test
    void soundCommandSometimesPlaysAStartlingSound() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        spawn(world);
        // The sound is random, so 200 calls are made and it must be heard at least once.
        for (int call = 0; call < 200; call++) world.run("stalker sound");
        assertTrue(world.level.sounds.contains(SoundEvents.f_12442_));
    }

    @Test
    void commandsOnAStalkerFailWithoutOne() throws Exception {
        StalkerExample world = new StalkerExample(StalkerExample.NIGHT);
        // With no spawn there is no stalker, so withStalker answers 0 and its failure message.
        assertEquals(0, world.run("stalker torch"));
        assertEquals("You have no active stalker", lastMessage(world));
    }
}
