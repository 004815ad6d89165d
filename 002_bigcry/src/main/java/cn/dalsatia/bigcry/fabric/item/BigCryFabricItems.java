/*
 * Creates the mod's four items and registers them under "big_cry" when the class loads. The two
 * potion items pass 16 to method_7889 on their settings. initialize registers a listener for the
 * class_7706.field_41061 group that appends the tear drop and both potions; VULNERABLE_ICON is
 * registered but never added there. Calling initialize also forces the static registration to run.
 */
package cn.dalsatia.bigcry.fabric.item;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class BigCryFabricItems
{
    public static final class_1792 TEAR_DROP =
        register("tear_drop", new class_1792(new class_1792.class_1793()));

    public static final class_1792 SADNESS_POTION =
        register("sadness_potion",
            new BigCryFabricSadnessPotionItem(new class_1792.class_1793().method_7889(16)));

    public static final class_1792 SPLASH_SADNESS_POTION =
        register("splash_sadness_potion",
            new BigCryFabricSplashSadnessPotionItem(new class_1792.class_1793().method_7889(16)));

    public static final class_1792 VULNERABLE_ICON =
        register("vulnerable_icon", new class_1792(new class_1792.class_1793()));

    private BigCryFabricItems()
    {
    }

    /**
     * Returns the item unchanged so it can be used inline in a field initializer. A reflective
     * failure becomes an IllegalStateException naming the path.
     */
    private static class_1792 register(String path, class_1792 item)
    {
        class_2960 id = class_2960.method_60655("big_cry", path);
        try
        {
            // Registration goes through reflection on the registry class
            Class<?> registryClass = Class.forName("net.minecraft.class_2378");
            registryClass.getMethod("method_10230", registryClass, class_2960.class, Object.class)
                .invoke(null, class_7923.field_41178, id, item);
            return item;
        }
        catch (ReflectiveOperationException exception)
        {
            throw new IllegalStateException("Failed to register fabric item: " + path, exception);
        }
    }

    public static void initialize()
    {
        // The listener appends entries in this order, so changing the calls changes their order in
        // the group.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41061).register(content ->
        {
            content.method_45421(TEAR_DROP);
            content.method_45421(SADNESS_POTION);
            content.method_45421(SPLASH_SADNESS_POTION);
        });
    }
}
