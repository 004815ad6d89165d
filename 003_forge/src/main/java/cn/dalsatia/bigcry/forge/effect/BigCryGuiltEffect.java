/*
 * Harmful mob effect with a fixed colour and no behaviour overrides of its own.
 */
package cn.dalsatia.bigcry.forge.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class BigCryGuiltEffect extends MobEffect {
	public BigCryGuiltEffect() {
		super(MobEffectCategory.HARMFUL, 0x9FDFFF);
	}
}
