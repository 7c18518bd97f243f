// Stand-in for Minecraft's Blocks: the blocks the mod names, passable, liquid or solid.
package net.minecraft.world.level.block;

/**
 * Every block here is only a pair of solid and liquid flags with one default state, and no
 * properties, sounds or shapes; the two wall torch entries are the only WallTorchBlock instances.
 */
public class Blocks {
    public static final Block f_50016_ = block(false), f_152499_ = block(false), f_50081_ = block(false), f_50174_ = block(false),
            f_50125_ = block(false), f_50130_ = block(false), f_50571_ = block(false);
    public static final Block f_49990_ = new Block(false, true), f_49991_ = new Block(false, true);
    public static final Block f_50082_ = new WallTorchBlock(), f_50123_ = new WallTorchBlock();
    public static final Block f_152481_ = block(true), f_152498_ = block(true), f_152549_ = block(true), f_49992_ = block(true),
            f_49993_ = block(true), f_49994_ = block(true), f_50058_ = block(true), f_50069_ = block(true),
            f_50127_ = block(true), f_50147_ = block(true), f_50148_ = block(true), f_50202_ = block(true),
            f_50203_ = block(true), f_50204_ = block(true), f_50205_ = block(true), f_50206_ = block(true),
            f_50207_ = block(true), f_50208_ = block(true), f_50209_ = block(true), f_50210_ = block(true),
            f_50211_ = block(true), f_50212_ = block(true), f_50213_ = block(true), f_50214_ = block(true),
            f_50215_ = block(true), f_50154_ = block(true), f_50185_ = block(true), f_50303_ = block(true),
            f_50304_ = block(true), f_50305_ = block(true), f_50306_ = block(true), f_50307_ = block(true),
            f_50361_ = block(true), f_50362_ = block(true), f_50363_ = block(true), f_50364_ = block(true),
            f_50365_ = block(true), f_50366_ = block(true), f_50367_ = block(true), f_50368_ = block(true),
            f_50369_ = block(true), f_50370_ = block(true), f_50371_ = block(true), f_50440_ = block(true),
            f_50484_ = block(true), f_50485_ = block(true), f_50486_ = block(true), f_50487_ = block(true),
            f_50488_ = block(true), f_50493_ = block(true), f_50546_ = block(true), f_50652_ = block(true),
            f_50671_ = block(true), f_50672_ = block(true), f_50705_ = block(true);

    private static Block block(boolean solid) {
        return new Block(solid, false);
    }
}
