package com.example.examplemod;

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
    @AfterEach
    void resetDebugMode() {
        StalkerEntity.setDebugMode(false);
    }

    @Test
    void debugCommandSwitchesDebugMode() throws Exception {
        StalkerWorld world = new StalkerWorld(StalkerWorld.NIGHT);
        world.run("stalker debug true");
        assertTrue(StalkerEntity.getDebugMode());
        assertEquals("Stalker debug mode on", world.lastMessage());
        world.run("stalker debug false");
        assertFalse(StalkerEntity.getDebugMode());
    }

    @Test
    void stateCommandReportsAndForcesTheState() throws Exception {
        StalkerWorld world = new StalkerWorld(StalkerWorld.NIGHT);
        world.spawn();
        world.tick(5);
        world.run("stalker state");
        assertEquals("Stalker state: Lurking, 5 ticks in state, aggression level 0.00", world.lastMessage());
        world.run("stalker state 1");
        assertEquals("Stalker state: Attacking, 0 ticks in state, aggression level 0.00", world.lastMessage());
    }

    @Test
    void forcedStateRules() throws Exception {
        StalkerWorld world = new StalkerWorld(StalkerWorld.NIGHT);
        world.spawn();
        world.tick(5);
        world.run("stalker state 4");
        assertEquals("Stalker state: Lurking, 5 ticks in state, aggression level 0.00", world.lastMessage());
        world.run("stalker state 2");
        assertTrue(world.lastMessage().startsWith("Stalker state: Unknown"));
        world.tick(1);
        world.run("stalker state");
        assertTrue(world.lastMessage().startsWith("Stalker state: Lurking, 0 ticks"));
    }

    @Test
    void aggressionCommandSetsTheLevelClampedToZeroToOne() throws Exception {
        StalkerWorld world = new StalkerWorld(StalkerWorld.NIGHT);
        world.spawn();
        world.run("stalker aggression 0.5");
        assertTrue(world.lastMessage().endsWith("aggression level 0.50"));
        world.run("stalker aggression 3");
        assertTrue(world.lastMessage().endsWith("aggression level 1.00"));
        world.run("stalker aggression -2");
        assertTrue(world.lastMessage().endsWith("aggression level 0.00"));
    }

    @Test
    void floatBlockCommandPlacesUpToFiveFreeStandingBlocks() throws Exception {
        StalkerWorld world = new StalkerWorld(StalkerWorld.NIGHT);
        world.run("stalker debug true");
        world.spawn();
        List<BlockPos> placed = new ArrayList<>();
        for (int call = 0; call < 30 && placed.size() < 5; call++) {
            world.run("stalker floatblock");
            String message = world.lastMessage();
            if (message.startsWith("Placed floating block at ")) {
                String[] coordinates = message.substring(25).split(", ");
                placed.add(new BlockPos(Integer.parseInt(coordinates[0]), Integer.parseInt(coordinates[1]),
                        Integer.parseInt(coordinates[2])));
            }
        }
        assertEquals(5, placed.size());
        for (BlockPos pos : placed) {
            assertFalse(world.level.m_8055_(pos).m_60795_());
            for (BlockPos next : List.of(pos.m_7494_(), pos.m_7495_(), pos.m_122012_(), pos.m_122019_(), pos.m_122024_(), pos.m_122029_())) {
                assertTrue(world.level.m_8055_(next).m_60795_());
            }
        }
        world.run("stalker floatblock");
        assertEquals("Failed to place block: Maximum blocks reached", world.lastMessage());
    }

    @Test
    void floatingBlockNeedsAirOnAllSixSides() throws Exception {
        StalkerWorld world = new StalkerWorld(StalkerWorld.NIGHT);
        // A checkerboard of glass leaves every free spot with solid neighbours
        for (int x = -10; x <= 10; x++) {
            for (int y = 64; y <= 68; y++) {
                for (int z = -10; z <= 10; z++) {
                    if ((x + y + z) % 2 == 0) world.level.m_7731_(new BlockPos(x, y, z), Blocks.f_50058_.m_49966_(), 3);
                }
            }
        }
        world.run("stalker debug true");
        world.spawn();
        for (int call = 0; call < 20; call++) {
            world.run("stalker floatblock");
            assertFalse(world.lastMessage().startsWith("Placed"));
        }
    }

    @Test
    void nightSoundPlaysOnlyAtNightAfterTheGracePeriod() throws Exception {
        StalkerWorld world = new StalkerWorld(StalkerWorld.NIGHT);
        world.spawn();
        for (int call = 0; call < 50; call++) world.run("stalker nightsound");
        assertFalse(world.level.sounds.contains(SoundEvents.f_12503_));

        // Grace period and the climb to full aggression, ending at the same time of night
        world.tick(120000);
        for (int call = 0; call < 50; call++) world.run("stalker nightsound");
        assertTrue(world.level.sounds.contains(SoundEvents.f_12503_));

        // By day, even in the dark under a roof, it stays silent
        world.level.sounds.clear();
        world.level.m_8615_(StalkerWorld.DAY);
        world.level.m_7731_(new BlockPos(0, 70, 0), Blocks.f_50069_.m_49966_(), 3);
        for (int call = 0; call < 50; call++) world.run("stalker nightsound");
        assertFalse(world.level.sounds.contains(SoundEvents.f_12503_));
    }

    @Test
    void torchCommandTurnsTorchesToRedstoneTorchesKeepingTheWallTorchFacing() throws Exception {
        StalkerWorld world = new StalkerWorld(StalkerWorld.NIGHT);
        BlockPos wallTorch = new BlockPos(-3, 65, 0);
        BlockPos torch = new BlockPos(2, 64, 2);
        world.level.m_7731_(wallTorch, Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.EAST), 3);
        world.level.m_7731_(torch, Blocks.f_50081_.m_49966_(), 3);
        world.spawn();
        world.run("stalker torch");
        world.run("stalker torch");

        BlockState replacedWallTorch = world.level.m_8055_(wallTorch);
        assertSame(Blocks.f_50123_, replacedWallTorch.m_60734_());
        assertEquals(Direction.EAST, replacedWallTorch.m_61143_(WallTorchBlock.f_58119_));
        assertSame(Blocks.f_50174_, world.level.m_8055_(torch).m_60734_());
        assertTrue(world.level.sounds.contains(SoundEvents.f_12374_));
    }

    @Test
    void soundCommandSometimesPlaysAStartlingSound() throws Exception {
        StalkerWorld world = new StalkerWorld(StalkerWorld.NIGHT);
        world.spawn();
        for (int call = 0; call < 200; call++) world.run("stalker sound");
        assertTrue(world.level.sounds.contains(SoundEvents.f_12442_));
    }

    @Test
    void commandsOnAStalkerFailWithoutOne() throws Exception {
        StalkerWorld world = new StalkerWorld(StalkerWorld.NIGHT);
        assertEquals(0, world.run("stalker torch"));
        assertEquals("You have no active stalker", world.lastMessage());
    }
}
