/*
 * Defines the guilt effect, adding no behaviour beyond the two values passed to its parent
 * constructor.
 */
package cn.dalsatia.bigcry.fabric.effect;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

public final class BigCryFabricGuiltEffect extends class_1291
{
    public BigCryFabricGuiltEffect()
    {
        super(class_4081.field_18273, 0x9DD8F6);
    }
}
