// Stand-in for Forge's FMLJavaModLoadingContext, with the loader's part for a dedicated server: construct the @Mod
// class with its mod bus current, register its nested subscribers for this side, post the registry and attribute events.
package net.minecraftforge.fml.javafmlmod;

import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modEventBus = new IEventBus();

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public static void load(Class<?> modClass) throws ReflectiveOperationException {
        current = new FMLJavaModLoadingContext();
        modClass.getConstructor().newInstance();
        // Only classes nested in the mod class are scanned; Forge scans the whole mod.
        for (Class<?> subscriber : modClass.getDeclaredClasses()) {
            Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (annotation != null && List.of(annotation.value()).contains(Dist.DEDICATED_SERVER)) {
                boolean modBus = annotation.bus() == Mod.EventBusSubscriber.Bus.MOD;
                (modBus ? current.modEventBus : MinecraftForge.EVENT_BUS).register(subscriber);
            }
        }
        current.modEventBus.post(new RegisterEvent());
        current.modEventBus.post(new EntityAttributeCreationEvent());
    }
}
