/*
 * Drives a GeckoLib "cry" animation for an entity shown through a replaced-entity renderer. One
 * shared INSTANCE serves every entity. On each frame the controller asks BigCryClientCryingTracker
 * whether the entity is crying and stops if it is not. It restarts from the beginning when the
 * tracker reports a new sequence, and otherwise keeps playing the start-then-loop sequence.
 * getTick supplies the entity's own tick value as the animation clock.
 */
package cn.dalsatia.bigcry.forge.client.render;

import cn.dalsatia.bigcry.forge.client.BigCryClientCryingTracker;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import software.bernie.geckolib.animatable.GeoReplacedEntity;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class BigCryPlayerCryAnimatable implements GeoReplacedEntity {
	public static final BigCryPlayerCryAnimatable INSTANCE = new BigCryPlayerCryAnimatable();

	/**
	 * Plays bfv_startcry once, then repeats bfv_cry until the controller stops.
	 */
	private static final RawAnimation CRY_SEQUENCE = RawAnimation.begin()
			.thenPlay("bfv_startcry")
			.thenLoop("bfv_cry");

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	private BigCryPlayerCryAnimatable() {
	}

	@Override
	public EntityType<?> getReplacingEntityType() {
		return EntityType.f_20532_;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// A transition length of 0 switches animations with no blending.
		controllers.add(new AnimationController<>(this, "cry", 0, state -> {
			Entity entity = state.getData(DataTickets.ENTITY);
			// A missing entity or one the tracker does not report as crying clears the current
			// animation, so the next cry starts fresh.
			if (entity == null || !BigCryClientCryingTracker.isCrying(entity.m_19879_())) {
				state.resetCurrentAnimation();
				return PlayState.STOP;
			}

			// Resetting here makes a new cry sequence replay bfv_startcry rather than carry on
			// from the middle of the bfv_cry loop.
			if (BigCryClientCryingTracker.consumeIfNewSequence(entity.m_19879_())) {
				state.resetCurrentAnimation();
			}

			return state.setAndContinue(CRY_SEQUENCE);
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	@Override
	public double getTick(Object object) {
		// Entities use their f_19797_ value as the clock; anything else gets 0.
		if (object instanceof Entity entity) {
			return entity.f_19797_;
		}
		return 0;
	}

	public static ResourceLocation id(String path) {
		return new ResourceLocation("big_cry", Objects.requireNonNull(path));
	}
}
