/*
 * Entry point for the big_cry mod. The constructor initialises GeckoLib, hands the mod event bus
 * to the entity type, effect and item registration classes, sets up networking, and finally runs
 * the shared BigCryMod setup with the config directory. Two nested subscribers route events from
 * the two buses: creative tab building goes to BigCryItems, and the command dispatcher goes to
 * SetEmotionCommand.
 */
package cn.dalsatia.bigcry.forge;

import cn.dalsatia.bigcry.BigCryMod;
import cn.dalsatia.bigcry.forge.command.SetEmotionCommand;
import cn.dalsatia.bigcry.forge.effect.BigCryEffects;
import cn.dalsatia.bigcry.forge.entity.BigCryEntityTypes;
import cn.dalsatia.bigcry.forge.item.BigCryItems;
import cn.dalsatia.bigcry.forge.network.BigCryNetwork;

import java.util.Objects;

import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import software.bernie.geckolib.GeckoLib;

@Mod("big_cry")
public final class BigCryForge {
    /**
     * Listens on the MOD bus, which carries loading-time events such as creative tab building.
     * Command registration arrives on the FORGE bus instead.
     */
    @Mod.EventBusSubscriber(modid = "big_cry", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModEventSubscriber {
        @SubscribeEvent
        public static void buildContents(BuildCreativeModeTabContentsEvent event) {
            BigCryItems.buildContents(event);
        }
    }

    @Mod.EventBusSubscriber(modid = "big_cry", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEventSubscriber {
        @SubscribeEvent
        public static void registerCommands(RegisterCommandsEvent event) {
            // requireNonNull fails fast with a NullPointerException instead of passing a null
            // dispatcher into command registration.
            SetEmotionCommand.register(Objects.requireNonNull(event.getDispatcher()));
        }
    }

    public BigCryForge() {
        GeckoLib.initialize();
        BigCryEntityTypes.register(FMLJavaModLoadingContext.get().getModEventBus());
        BigCryEffects.register(FMLJavaModLoadingContext.get().getModEventBus());
        BigCryItems.register(FMLJavaModLoadingContext.get().getModEventBus());
        BigCryNetwork.init();
        BigCryMod.init(FMLPaths.CONFIGDIR.get());
    }
}
