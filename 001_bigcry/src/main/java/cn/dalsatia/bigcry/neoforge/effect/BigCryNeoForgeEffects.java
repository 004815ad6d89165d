/*
 * Declares the mod's two status effects, vulnerable and guilt, in a deferred register under the
 * big_cry namespace. register() must be given the mod event bus so the effects are added when the
 * registries are built.
 */
package cn.dalsatia.bigcry.neoforge.effect;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class BigCryNeoForgeEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(
            Objects.requireNonNull(BuiltInRegistries.MOB_EFFECT),
            "big_cry");

    /**
     * These holders resolve to effect instances only after that registration has run.
     */
    public static final DeferredHolder<MobEffect, MobEffect> VULNERABLE = MOB_EFFECTS.register("vulnerable", BigCryNeoForgeVulnerableEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> GUILT = MOB_EFFECTS.register("guilt", BigCryNeoForgeGuiltEffect::new);

    private BigCryNeoForgeEffects() {
    }

    public static void register(IEventBus eventBus) {
        MOB_EFFECTS.register(Objects.requireNonNull(eventBus));
    }
}
