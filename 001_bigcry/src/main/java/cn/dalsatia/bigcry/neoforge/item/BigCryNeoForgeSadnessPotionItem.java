/*
 * Drinkable sadness potion: use starts a 32-tick drink at once, and finishing heals the player,
 * then on the server raises their stored emotion, syncs it to the client and checks the
 * first-drink award. The finished stack is then handed through the vanilla bottle-return helper.
 */
package cn.dalsatia.bigcry.neoforge.item;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.neoforge.player.BigCryNeoForgeCryingService;
import cn.dalsatia.bigcry.neoforge.player.BigCryNeoForgePlayerStateManager;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class BigCryNeoForgeSadnessPotionItem extends Item {

    public BigCryNeoForgeSadnessPotionItem(@Nonnull Properties properties) {
        super(properties);
    }

    @Override
    @Nonnull
    public ItemStack finishUsingItem(@Nonnull ItemStack stack, @Nonnull Level level, @Nonnull LivingEntity entity) {
        // The parent's result is the stack that is later consumed and swapped for a bottle.
        ItemStack result = Objects.requireNonNull(super.finishUsingItem(stack, level, entity));
        // Only players are healed, credited and given a bottle; any other living entity just gets
        // the parent's result.
        if (entity instanceof Player player) {
            // Runs on both sides; the emotion and award steps below are server only.
            player.heal(CryLogic.getSadnessPotionHealAmount());
            if (player instanceof ServerPlayer serverPlayer) {
                CryData data = BigCryNeoForgePlayerStateManager.get(serverPlayer.getUUID());
                CryLogic.addEmotion(data, CryLogic.getSadnessPotionEmotionHint());
                BigCryNeoForgeCryingService.sync(serverPlayer);
                BigCryNeoForgeCryingService.tryAwardFirstDrink(serverPlayer, data);
            }
            // Hand back an empty bottle like a vanilla potion
            return Objects.requireNonNull(ItemUtils.createFilledResult(result, player, new ItemStack(Objects.requireNonNull(Items.GLASS_BOTTLE))));
        }
        return result;
    }

    @Override
    public int getUseDuration(@Nonnull ItemStack stack, @Nonnull LivingEntity entity) {
        // 32 ticks is 1.6 seconds at 20 ticks per second.
        return 32;
    }

    @Override
    @Nonnull
    public UseAnim getUseAnimation(@Nonnull ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    @Nonnull
    public SoundEvent getDrinkingSound() {
        return Objects.requireNonNull(SoundEvents.GENERIC_DRINK);
    }

    @SuppressWarnings("deprecation")
    @Override
    @Nonnull
    public SoundEvent getEatingSound() {
        // Overridden as well so both sound paths play the drinking sound.
        return Objects.requireNonNull(SoundEvents.GENERIC_DRINK);
    }

    @Override
    @Nonnull
    public InteractionResultHolder<ItemStack> use(@Nonnull Level level, @Nonnull Player player, @Nonnull InteractionHand hand) {
        // Begins holding use immediately; finishUsingItem runs once the use duration has elapsed.
        return Objects.requireNonNull(ItemUtils.startUsingInstantly(level, player, hand));
    }
}
