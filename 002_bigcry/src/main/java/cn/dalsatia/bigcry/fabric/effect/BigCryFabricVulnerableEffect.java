/*
 * Defines the vulnerable effect, which only passes a category constant and an integer to its
 * parent.
 */
package cn.dalsatia.bigcry.fabric.effect;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

public final class BigCryFabricVulnerableEffect extends class_1291
{
    public BigCryFabricVulnerableEffect()
    {
        super(class_4081.field_18272, 0x86CFF8);
    }
}
