/*
 * Defines the vulnerable status effect as a harmful effect with its own display colour.
 */
package cn.dalsatia.bigcry.neoforge.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class BigCryNeoForgeVulnerableEffect extends MobEffect {
    public BigCryNeoForgeVulnerableEffect() {
        super(MobEffectCategory.HARMFUL, 0x86CFF8);
    }
}
