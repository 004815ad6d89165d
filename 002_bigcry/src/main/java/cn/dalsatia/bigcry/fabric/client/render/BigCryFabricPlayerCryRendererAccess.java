/*
 * Lazily builds one crying-player renderer and caches it, assembling its factory context from the
 * running client.
 */
package cn.dalsatia.bigcry.fabric.client.render;

import java.util.Objects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_5617;

@Environment(EnvType.CLIENT)
public final class BigCryFabricPlayerCryRendererAccess {
    private static BigCryFabricPlayerCryRenderer renderer;

    private BigCryFabricPlayerCryRendererAccess() {
    }

    public static BigCryFabricPlayerCryRenderer get() {
        // The renderer is created on the first call and reused afterwards, so its context is
        // captured once and never rebuilt.
        if (renderer == null) {
            renderer = new BigCryFabricPlayerCryRenderer(createContext());
        }
        return renderer;
    }

    private static class_5617.class_5618 createContext() {
        class_310 client = class_310.method_1551();
        // Each requireNonNull throws NullPointerException if the client has not yet created that
        // object. The renderer field then stays null, and a later get() tries again.
        return new class_5617.class_5618(
            Objects.requireNonNull(client.method_1561()),
            Objects.requireNonNull(client.method_1480()),
            Objects.requireNonNull(client.method_1541()),
            Objects.requireNonNull(client.method_1561().method_43336()),
            Objects.requireNonNull(client.method_1478()),
            Objects.requireNonNull(client.method_31974()),
            Objects.requireNonNull(client.field_1772)
        );
    }
}
