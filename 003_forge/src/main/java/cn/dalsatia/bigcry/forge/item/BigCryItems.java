/*
 * Declares the mod's items in a deferred register under big_cry. register attaches that register
 * to the mod event bus. buildContents adds three of the items to the tab
 * CreativeModeTabs.f_256839_ only. It reads the RegistryObjects, so it relies on item registration
 * having completed.
 */
package cn.dalsatia.bigcry.forge.item;

import java.util.Objects;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** 物品注册。 */
public final class BigCryItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.f_256913_, "big_cry");

    public static final RegistryObject<Item> TEAR_DROP =
            ITEMS.register("tear_drop", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> SADNESS_POTION =
            ITEMS.register("sadness_potion", () -> new BigCrySadnessPotionItem(
                    Objects.requireNonNull(new Item.Properties().m_41487_(16))));

    public static final RegistryObject<Item> SPLASH_SADNESS_POTION =
            ITEMS.register("splash_sadness_potion", () -> new BigCrySplashSadnessPotionItem(
                    Objects.requireNonNull(new Item.Properties().m_41487_(16))));

    public static final RegistryObject<Item> VULNERABLE_ICON =
            ITEMS.register("vulnerable_icon", () -> new Item(new Item.Properties()));

    private BigCryItems() {}

    public static void register(IEventBus modEventBus) {
        ITEMS.register(Objects.requireNonNull(modEventBus));
    }

    public static void buildContents(BuildCreativeModeTabContentsEvent event) {
        // The key is compared with ==, so events for every other tab add nothing. VULNERABLE_ICON
        // is not among the items added.
        if (event.getTabKey() == CreativeModeTabs.f_256839_) {
            event.m_246326_(Objects.requireNonNull(TEAR_DROP.get()));
            event.m_246326_(Objects.requireNonNull(SADNESS_POTION.get()));
            event.m_246326_(Objects.requireNonNull(SPLASH_SADNESS_POTION.get()));
        }
    }
}
