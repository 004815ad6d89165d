/*
 * Binds a new BigCryFabricPlayerCryModel to the shared BigCryFabricPlayerCryAnimatable.INSTANCE,
 * rendering class_1657 entities through GeckoLib's replaced-entity renderer.
 */
package cn.dalsatia.bigcry.fabric.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoReplacedEntityRenderer;

@Environment(EnvType.CLIENT)
public final class BigCryFabricPlayerCryRenderer extends GeoReplacedEntityRenderer<class_1657, BigCryFabricPlayerCryAnimatable> {
    public BigCryFabricPlayerCryRenderer(class_5617.class_5618 context) {
        super(context, new BigCryFabricPlayerCryModel(), BigCryFabricPlayerCryAnimatable.INSTANCE);
    }
}
