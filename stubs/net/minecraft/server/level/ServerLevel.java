// Stand-in for Minecraft's ServerLevel: the level a server ticks.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server) {
        super(server);
    }

    public void m_8615_(long time) {
        dayTime = time;
    }
}
