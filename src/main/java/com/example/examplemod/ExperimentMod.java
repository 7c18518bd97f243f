/*
 * Registers the stalker mob type under the lurkingdepths namespace, gives it attributes, adds a
 * /stalker command tree for driving one player's stalker by hand, and gives it a humanoid renderer
 * on the client. The constructor hooks the deferred entity register onto the mod event bus. Only
 * after that bus has fired the registry event does STALKER_ENTITY.get() return the type, and the
 * attribute and renderer handlers both rely on it. ModEvents and ClientEvents listen on the mod
 * bus; ForgeEvents listens on the game bus, where commands are registered. Most subcommands find
 * the caller's active stalker through withStalker and pass it to a StalkerEntity method, while
 * spawn and debug work without one.
 */
package com.example.examplemod;

import java.util.function.Consumer;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(ExperimentMod.MODID)
public class ExperimentMod {
    // The namespace StalkerEntity looks its advancement up under
    public static final String MODID = "lurkingdepths";

    /**
     * Entries added here are only recorded; each EntityType is built from its supplier when this
     * register, hooked up in the constructor, handles the entity registry event.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);

    /**
     * The id becomes lurkingdepths:stalker, which the loading test looks up; that test also
     * expects the MONSTER category with 0.6 and 1.95 as width and height. Until registration has
     * run, get() on this object fails instead of returning null.
     */
    public static final RegistryObject<EntityType<StalkerEntity>> STALKER_ENTITY = ENTITY_TYPES.register("stalker",
            () -> EntityType.Builder.m_20704_(StalkerEntity::create, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20712_("stalker"));

    public ExperimentMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Without this call the supplier above never runs, and every STALKER_ENTITY.get() in the
        // handlers below fails.
        ENTITY_TYPES.register(modEventBus);
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModEvents {
        @SubscribeEvent
        public static void registerAttributes(EntityAttributeCreationEvent event) {
            // A living entity type needs an attribute set put here before any stalker is created;
            // the loading test expects a fresh stalker to read 100 from it.
            event.put(STALKER_ENTITY.get(), StalkerEntity.createAttributes().m_22265_());
        }
    }

    /**
     * No bus is named, so these handlers go on Forge's game bus, which is where
     * RegisterCommandsEvent is posted.
     */
    @Mod.EventBusSubscriber(modid = MODID)
    public static class ForgeEvents {
        @SubscribeEvent
        public static void registerCommands(RegisterCommandsEvent event) {
            // Each executes returns 1 for success; a missing stalker gives 0 through withStalker,
            // and a bad argument word fails while parsing with a CommandSyntaxException before any
            // of these run.
            event.getDispatcher().register(Commands.m_82127_("stalker")
                    .then(Commands.m_82127_("spawn").executes(context -> {
                        // Spawning bypasses withStalker so it works before the player has a
                        // stalker; the entity tests expect a second spawn to discard the first and
                        // track the new one.
                        StalkerEntity.spawnNewStalker(context.getSource().m_81375_());
                        return 1;
                    }))
                    .then(Commands.m_82127_("debug").then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                            .executes(context -> {
                                boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                // The flag is static on StalkerEntity, so it covers every stalker
                                // and outlives this command; both test classes switch it off after
                                // each test.
                                StalkerEntity.setDebugMode(enabled);
                                context.getSource().m_288197_(() -> Component.m_237113_(
                                        "Stalker debug mode " + (enabled ? "on" : "off")), false);
                                return 1;
                            })))
                    .then(Commands.m_82127_("state")
                            .executes(context -> withStalker(context, stalker -> report(context, stalker)))
                            .then(Commands.m_82129_("state", IntegerArgumentType.integer())
                                    .executes(context -> withStalker(context, stalker -> {
                                        // The number is passed on unchecked; the tests expect 4 to
                                        // report Lurking, 1 to report Attacking with its tick
                                        // count reset to 0, and 2 to report an Unknown state.
                                        stalker.forceState(IntegerArgumentType.getInteger(context, "state"));
                                        report(context, stalker);
                                    }))))
                    .then(Commands.m_82127_("aggression").then(Commands.m_82129_("level", FloatArgumentType.floatArg())
                            .executes(context -> withStalker(context, stalker -> {
                                // Any float is passed on and clamping is left to
                                // setAggressionLevel: the tests expect 3 to report 1.00 and -2 to
                                // report 0.00.
                                stalker.setAggressionLevel(FloatArgumentType.getFloat(context, "level"));
                                report(context, stalker);
                            }))))
                    .then(Commands.m_82127_("floatblock")
                            .executes(context -> withStalker(context, StalkerEntity::tryPlaceFloatingBlock)))
                    .then(Commands.m_82127_("nightsound")
                            .executes(context -> withStalker(context, StalkerEntity::tryPlayNightSound)))
                    .then(Commands.m_82127_("torch")
                            .executes(context -> withStalker(context, StalkerEntity::tryReplaceTorch)))
                    .then(Commands.m_82127_("sound")
                            .executes(context -> withStalker(context, StalkerEntity::tryPlayAbruptSound))));
        }

        // Runs the action on the player's active stalker, or fails when there is none
        private static int withStalker(CommandContext<CommandSourceStack> context, Consumer<StalkerEntity> action)
                throws CommandSyntaxException {
            StalkerEntity stalker = StalkerEntity.getActiveStalker(context.getSource().m_81375_());
            // A result of 0 marks the command as failed without throwing; the command test expects
            // exactly 0 and this message when torch runs before any spawn.
            if (stalker == null) {
                context.getSource().m_81352_(Component.m_237113_("You have no active stalker"));
                return 0;
            }
            // A Consumer cannot report failure, so the result stays 1 even when the action only
            // answers with a failure message such as the one for the block limit.
            action.accept(stalker);
            return 1;
        }

        private static void report(CommandContext<CommandSourceStack> context, StalkerEntity stalker) {
            // The values are read after any change the command made. Lurking, 5 ticks and
            // aggression 0 give "Stalker state: Lurking, 5 ticks in state, aggression level 0.00";
            // %.2f rounds to two places and takes its decimal mark from the JVM's default locale.
            context.getSource().m_288197_(() -> Component.m_237113_(String.format(
                    "Stalker state: %s, %d ticks in state, aggression level %.2f",
                    stalker.getCurrentState(), stalker.getTimeInState(), stalker.getAggressionLevel())), false);
        }
    }

    /**
     * Dist.CLIENT keeps this class, and the renderer classes it names, from being loaded on a
     * dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientEvents {
        // A blank placeholder until the stalker has art of its own
        private static final ResourceLocation TEXTURE = new ResourceLocation(MODID, "textures/entity/stalker.png");

        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // Each time the factory runs it builds a new humanoid model from the render context;
            // 0.5F is the shadow radius.
            event.registerEntityRenderer(STALKER_ENTITY.get(), context ->
                    new HumanoidMobRenderer<StalkerEntity, HumanoidModel<StalkerEntity>>(context,
                            new HumanoidModel<>(context.m_174023_(ModelLayers.f_171223_)), 0.5F) {
                        @Override
                        public ResourceLocation m_5478_(StalkerEntity entity) {
                            // Every stalker, in any state, is drawn with this one texture.
                            return TEXTURE;
                        }
                    });
        }
    }
}
