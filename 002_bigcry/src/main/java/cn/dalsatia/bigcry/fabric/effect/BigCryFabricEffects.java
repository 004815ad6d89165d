/*
 * Registers the mod's two status effects under the "big_cry" namespace when the class first loads,
 * and keeps the registry entry of each in a constant. Each constant's initializer calls register.
 * register looks up the registry and key classes by name and invokes the static registration
 * method by reflection. It then builds a key from the registry's own key and the same id, and
 * fetches the entry for that key. initialize has an empty body, so calling it only forces class
 * loading, which must happen before anything reads VULNERABLE or GUILT.
 */
package cn.dalsatia.bigcry.fabric.effect;

import java.util.Optional;

import net.minecraft.class_1291;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public final class BigCryFabricEffects
{
    private static class_6880<class_1291> register(String path, class_1291 effect)
    {
        class_2960 id = class_2960.method_60655("big_cry", path);
        try
        {
            // Registration goes through reflection and returns the registry entry for the new effect
            Object registry = class_7923.field_41174;
            Class<?> registryClass = Class.forName("net.minecraft.class_2378");
            Class<?> registryKeyClass = Class.forName("net.minecraft.class_5321");

            registryClass.getMethod("method_10230", registryClass, class_2960.class, Object.class)
                .invoke(null, registry, id, effect);

            // The entry lookup needs a full key, so the registry's key is fetched first and
            // combined with the id used for registration.
            Object registryKey = registryClass.getMethod("method_30517").invoke(registry);
            Object entryKey = registryKeyClass.getMethod("method_29179", registryKeyClass, class_2960.class)
                .invoke(null, registryKey, id);

            @SuppressWarnings("unchecked")
            Optional<class_6880<class_1291>> entry =
                (Optional<class_6880<class_1291>>) registryClass.getMethod("method_40264", registryKeyClass)
                    .invoke(registry, entryKey);
            // If the lookup finds nothing for the id that was just registered, orElseThrow throws
            // NoSuchElementException, which the catch below does not handle.
            return entry.orElseThrow();
        }
        catch (ReflectiveOperationException exception)
        {
            // A reflective failure is wrapped with the effect path, so class initialization fails
            // loudly instead of leaving a null constant.
            throw new IllegalStateException("Failed to register status effect: " + path, exception);
        }
    }

    public static final class_6880<class_1291> VULNERABLE =
        register("vulnerable", new BigCryFabricVulnerableEffect());

    public static final class_6880<class_1291> GUILT =
        register("guilt", new BigCryFabricGuiltEffect());

    private BigCryFabricEffects()
    {
    }

    public static void initialize()
    {
    }
}
