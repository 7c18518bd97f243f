// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11837_ = sound("entity.creeper.primed");
    public static final SoundEvent f_12374_ = sound("block.redstone_torch.burnout");
    public static final SoundEvent f_12423_ = sound("entity.skeleton.ambient");
    public static final SoundEvent f_12442_ = sound("block.stone.break");
    public static final SoundEvent f_12503_ = sound("entity.villager.ambient");
    public static final SoundEvent f_12598_ = sound("entity.zombie.ambient");

    private static SoundEvent sound(String path) {
        return new SoundEvent(new ResourceLocation("minecraft", path));
    }
}
