/*
 * A drinkable potion item. m_7203_ delegates to ItemUtils.m_150959_, alongside a fixed 32 from
 * m_8105_, UseAnim.DRINK, and one shared sound. The finishing override m_5922_ passes CryLogic's
 * heal amount to m_5634_ for any Player. For a ServerPlayer with the crying-state capability, it
 * also adds emotion, syncs, and attempts the first-drink award. Players then get the result run
 * through ItemUtils.m_41813_ with an Items.f_42590_ stack.
 */
package cn.dalsatia.bigcry.forge.item;

import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.forge.player.CryingStateProvider;
import cn.dalsatia.bigcry.forge.player.CryingStateService;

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

public final class BigCrySadnessPotionItem extends Item {
    public BigCrySadnessPotionItem(@Nonnull Properties properties) {
        super(properties);
    }

    @Override
    @Nonnull
    public ItemStack m_5922_(@Nonnull ItemStack stack, @Nonnull Level level, @Nonnull LivingEntity entity) {
        // The base result comes first, and every later step returns either this stack or one
        // derived from it.
        ItemStack result = Objects.requireNonNull(super.m_5922_(stack, level, entity));
        if (entity instanceof Player player) {
            player.m_5634_(CryLogic.getSadnessPotionHealAmount());
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.getCapability(CryingStateProvider.CAPABILITY).ifPresent(state -> {
                    CryLogic.addEmotion(state.getData(), CryLogic.getSadnessPotionEmotionHint());
                    // The order matters: sync after addEmotion so the client sees the new value,
                    // and the award check receives the already updated data.
                    CryingStateService.sync(serverPlayer);
                    CryingStateService.tryAwardFirstDrink(serverPlayer, state.getData());
                });
            }
        }
        // Non-player entities skip both blocks and get the base result unchanged.
        if (entity instanceof Player player) {
            return Objects.requireNonNull(ItemUtils.m_41813_(
                    result,
                    player,
                    new ItemStack(Objects.requireNonNull(Items.f_42590_))));
        }
        return result;
    }

    @Override
    public int m_8105_(@Nonnull ItemStack stack) {
        // The same 32 is returned for every stack.
        return 32;
    }

    @Override
    @Nonnull
    public UseAnim m_6164_(@Nonnull ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    @Nonnull
    public SoundEvent m_6023_() {
        return Objects.requireNonNull(SoundEvents.f_11911_);
    }

    @Override
    @Nonnull
    public SoundEvent m_6061_() {
        // Both sound hooks return the same event.
        return Objects.requireNonNull(SoundEvents.f_11911_);
    }

    @Override
    @Nonnull
    public InteractionResultHolder<ItemStack> m_7203_(@Nonnull Level level, @Nonnull Player player, @Nonnull InteractionHand hand) {
        return Objects.requireNonNull(ItemUtils.m_150959_(level, player, hand));
    }
}
