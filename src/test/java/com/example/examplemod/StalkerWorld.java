package com.example.examplemod;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

// A stone floor with one player on a stand-in server that has loaded the mod as Forge would
final class StalkerWorld {
    static final long NIGHT = 18000;
    static final long DAY = 6000;

    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;

    StalkerWorld(long dayTime) throws ReflectiveOperationException {
        FMLJavaModLoadingContext.load(ExperimentMod.class);
        server = new MinecraftServer();
        level = server.level;
        level.m_8615_(dayTime);
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) {
                level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
            }
        }
        player = new ServerPlayer(level);
        player.m_6034_(0.5, 64, 0.5);
        // Looking straight up, the player watches no stalker
        player.m_146926_(-90.0F);
        level.players.add(player);
    }

    int run(String command) throws CommandSyntaxException {
        return server.dispatcher.execute(command, player.createCommandSourceStack());
    }

    StalkerEntity spawn() throws CommandSyntaxException {
        run("stalker spawn");
        return StalkerEntity.getActiveStalker(player);
    }

    String lastMessage() {
        return player.messages.get(player.messages.size() - 1);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
