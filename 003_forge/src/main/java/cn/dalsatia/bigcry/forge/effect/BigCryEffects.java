/*
 * Declares the mod's two mob effects, vulnerable and guilt, in a DeferredRegister under the
 * "big_cry" namespace.
 */
package cn.dalsatia.bigcry.forge.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class BigCryEffects {
	public static final DeferredRegister<MobEffect> MOB_EFFECTS =
			DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "big_cry");

	public static final RegistryObject<MobEffect> VULNERABLE =
			MOB_EFFECTS.register("vulnerable", BigCryVulnerableEffect::new);

	public static final RegistryObject<MobEffect> GUILT =
			MOB_EFFECTS.register("guilt", BigCryGuiltEffect::new);

	private BigCryEffects() {
	}

	/**
	 * Must be called with the event bus that fires registry events; until then VULNERABLE and
	 * GUILT hold no registered effect.
	 */
	public static void register(IEventBus eventBus) {
		MOB_EFFECTS.register(eventBus);
	}
}
