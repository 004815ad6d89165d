/*
 * Defines the guilt status effect as a neutral effect with its own display colour.
 */
package cn.dalsatia.bigcry.neoforge.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class BigCryNeoForgeGuiltEffect extends MobEffect {
    public BigCryNeoForgeGuiltEffect() {
        super(MobEffectCategory.NEUTRAL, 0x9DD8F6);
    }
}
