// Stand-in for Minecraft's dedicated server: one level, the advancements and the command dispatcher.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final ServerLevel level = new ServerLevel(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();

    public MinecraftServer() {
        // Posted once, at construction; Forge posts it again on each data reload.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }
}
