/*
 * Harmful mob effect with its own colour value and no methods overridden here.
 */
package cn.dalsatia.bigcry.forge.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class BigCryVulnerableEffect extends MobEffect {
	public BigCryVulnerableEffect() {
		super(MobEffectCategory.HARMFUL, 0x86CFF8);
	}
}
