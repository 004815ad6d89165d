/*
 * Builds the entity type for the thrown splash sadness potion and registers it under "big_cry"
 * when the class loads. The builder sets a 0.25 by 0.25 size, a tracking range of 4 chunks and a
 * tracked update rate of 10. The result is kept in a constant that the projectile's owner
 * constructor reads. initialize has no body, so calling it only forces that registration to run.
 */
package cn.dalsatia.bigcry.fabric.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public final class BigCryFabricEntities
{
    public static final class_1299<BigCryFabricSplashSadnessPotionEntity> SPLASH_SADNESS_POTION =
        register("splash_sadness_potion",
            FabricEntityTypeBuilder.<BigCryFabricSplashSadnessPotionEntity>create(class_1311.field_17715,
                    (entityType, world) -> new BigCryFabricSplashSadnessPotionEntity(entityType, world))
                .dimensions(class_4048.method_18385(0.25F, 0.25F))
                .trackRangeChunks(4)
                .trackedUpdateRate(10)
                .build());

    private BigCryFabricEntities()
    {
    }

    /**
     * Returns its argument unchanged so it can be used inline in a field initializer. Any
     * reflective failure becomes an IllegalStateException that names the path.
     */
    private static <T> T register(String path, T value)
    {
        class_2960 id = class_2960.method_60655("big_cry", path);
        try
        {
            // Registration goes through reflection on the registry class
            Class<?> registryClass = Class.forName("net.minecraft.class_2378");
            registryClass.getMethod("method_10230", registryClass, class_2960.class, Object.class)
                .invoke(null, class_7923.field_41177, id, value);
            return value;
        }
        catch (ReflectiveOperationException exception)
        {
            throw new IllegalStateException("Failed to register fabric entity type: " + path, exception);
        }
    }

    public static void initialize()
    {
    }
}
