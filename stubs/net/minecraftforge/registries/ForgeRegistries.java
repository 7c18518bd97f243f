// Stand-in for Forge's ForgeRegistries: the entity type registry, by name.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/**
 * Holds only entity types; an unknown key gives null, a repeated key overwrites.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>() {
        private final Map<ResourceLocation, EntityType<?>> entries = new HashMap<>();

        @Override
        public void register(ResourceLocation key, EntityType<?> value) {
            entries.put(key, value);
        }

        @Override
        public EntityType<?> getValue(ResourceLocation key) {
            return entries.get(key);
        }
    };
}
