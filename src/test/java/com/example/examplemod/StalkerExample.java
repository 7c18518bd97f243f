package com.example.examplemod;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

// The host's part, outside the mod's jar: the stand-in dedicated server loads the mod as Forge would, then a stone
// world with a torch, a wall torch and one player runs the lines of standard input: "wait N" lets N ticks pass,
// "look" turns the player to face their stalker and any other line is the player's command.
public class StalkerExample {
    /**
     * Time of day for a night world; DAY in StalkerEntityTest is 6000.
     */
    static final long NIGHT = 18000;
    static final BlockPos TORCH = new BlockPos(2, 64, 2);
    static final BlockPos WALL_TORCH = new BlockPos(-3, 65, 0);

    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;

    StalkerExample(long dayTime) throws ReflectiveOperationException {
        FMLJavaModLoadingContext.load(ExperimentMod.class);
        server = new MinecraftServer();
        level = server.level;
        level.m_8615_(dayTime);
        // The floor lies at y 63, so the player and spawned stalkers stand at y 64.
        layer(63, Blocks.f_50069_);
        level.m_7731_(TORCH, Blocks.f_50081_.m_49966_(), 3);
        // The tests expect this EAST facing to survive the torch swap.
        level.m_7731_(WALL_TORCH, Blocks.f_50082_.m_49966_().m_61124_(WallTorchBlock.f_58119_, Direction.EAST), 3);
        player = new ServerPlayer(level);
        player.m_6034_(0.5, 64, 0.5);
        // Looking straight up, the player watches no stalker
        player.m_146926_(-90.0F);
        level.players.add(player);
    }

    // Covers the whole 81 by 81 floor at height y with the block
    void layer(int y, Block block) {
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) {
                level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
            }
        }
    }

    int run(String command) throws CommandSyntaxException {
        // Gives the command's result, 1 or 0; a line that does not parse throws
        // CommandSyntaxException.
        return server.dispatcher.execute(command, player.createCommandSourceStack());
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    public static void main(String[] args) throws Exception {
        StalkerExample example = new StalkerExample(NIGHT);
        ServerPlayer player = example.player;
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            // Sizes are taken before the line so only what it adds gets printed.
            int told = player.messages.size();
            int heard = example.level.sounds.size();
            System.out.println("> " + line);
            // Looked up before the line; with no stalker, "look" falls to the command branch and
            // prints an error.
            StalkerEntity stalker = StalkerEntity.getActiveStalker(player);
            if (line.startsWith("wait ")) {
                // A non-number after "wait" throws NumberFormatException, which is not caught and
                // ends the run.
                example.tick(Integer.parseInt(line.substring(5).trim()));
            } else if (line.equals("look") && stalker != null) {
                player.lookAt(stalker.m_20182_());
            } else if (!line.isBlank()) {
                try {
                    example.run(line);
                } catch (CommandSyntaxException e) {
                    System.out.println("  error: " + e.getMessage());
                }
            }
            player.messages.subList(told, player.messages.size()).forEach(message -> System.out.println("  told: " + message));
            example.level.sounds.subList(heard, example.level.sounds.size())
                    .forEach(sound -> System.out.println("  sound: " + sound.m_11660_()));
            // Printed after every line, blank ones too.
            System.out.println("  health " + player.m_21223_() + ", effects: " + player.getActiveEffects().stream()
                    .map(effect -> effect.m_19544_().name() + " " + effect.m_19557_()).collect(Collectors.joining(", ")));
        }
    }
}
