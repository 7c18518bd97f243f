// Stand-in for Minecraft's Block: solid or not, liquid or not.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final boolean solid;
    public final boolean liquid;
    private final BlockState defaultState = new BlockState(this, Map.of());

    public Block(boolean solid, boolean liquid) {
        this.solid = solid;
        this.liquid = liquid;
    }

    public BlockState m_49966_() {
        return defaultState;
    }
}
