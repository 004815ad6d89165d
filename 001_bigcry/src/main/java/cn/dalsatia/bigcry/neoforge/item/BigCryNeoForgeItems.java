/*
 * Declares four items in a deferred register under big_cry and lists three of them in the Food and
 * Drinks creative tab. register must attach the deferred register to the mod event bus before any
 * holder resolves, and buildContents must be subscribed to the creative tab event to fill the tab.
 */
package cn.dalsatia.bigcry.neoforge.item;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class BigCryNeoForgeItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(
        Objects.requireNonNull(BuiltInRegistries.ITEM),
        "big_cry"
    );

    public static final DeferredHolder<Item, Item> TEAR_DROP = ITEMS.register("tear_drop",
        () -> new Item(new Item.Properties()));

    /**
     * Both potions stack to 16, below the default item stack size of 64.
     */
    public static final DeferredHolder<Item, Item> SADNESS_POTION = ITEMS.register("sadness_potion",
        () -> new BigCryNeoForgeSadnessPotionItem(
            Objects.requireNonNull(new Item.Properties().stacksTo(16))));

    public static final DeferredHolder<Item, Item> SPLASH_SADNESS_POTION = ITEMS.register("splash_sadness_potion",
        () -> new BigCryNeoForgeSplashSadnessPotionItem(
            Objects.requireNonNull(new Item.Properties().stacksTo(16))));

    /**
     * Registered but never added to a creative tab by buildContents.
     */
    public static final DeferredHolder<Item, Item> VULNERABLE_ICON = ITEMS.register("vulnerable_icon",
        () -> new Item(new Item.Properties()));

    private BigCryNeoForgeItems() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(Objects.requireNonNull(modEventBus));
    }

    /**
     * Called for every tab being built; only Food and Drinks receives items, in the order tear
     * drop, sadness potion, splash potion.
     */
    public static void buildContents(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.FOOD_AND_DRINKS) {
            event.accept(Objects.requireNonNull(TEAR_DROP.get()));
            event.accept(Objects.requireNonNull(SADNESS_POTION.get()));
            event.accept(Objects.requireNonNull(SPLASH_SADNESS_POTION.get()));
        }
    }
}
