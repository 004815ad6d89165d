/*
 * Turns a use of this item into a thrown splash projectile on NeoForge. On the server only, use
 * creates a BigCryNeoForgeSplashSadnessPotionEntity holding a fresh one-count stack of this item,
 * aims it from the player's view and adds it to the level. Both sides play the throw sound and
 * count the use; unless the player builds instantly, one potion is spent and a glass bottle is
 * given.
 */
package cn.dalsatia.bigcry.neoforge.item;

import cn.dalsatia.bigcry.neoforge.entity.BigCryNeoForgeSplashSadnessPotionEntity;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public final class BigCryNeoForgeSplashSadnessPotionItem extends Item {
    public BigCryNeoForgeSplashSadnessPotionItem(@Nonnull Properties properties) {
        super(properties);
    }

    @Override
    @Nonnull
    public InteractionResultHolder<ItemStack> use(@Nonnull Level level, @Nonnull Player player, @Nonnull InteractionHand hand) {
        ItemStack stack = Objects.requireNonNull(player.getItemInHand(hand));
        // Pitch is 0.8 plus a random value from 0 up to 0.4, so each throw sounds between 0.8 and
        // 1.2.
        level.playSound(
                null,
                player.getX(),
                player.getY(),
                player.getZ(),
                Objects.requireNonNull(SoundEvents.SPLASH_POTION_THROW),
                SoundSource.PLAYERS,
                0.5F,
                0.8F + level.random.nextFloat() * 0.4F);
        if (!level.isClientSide) {
            BigCryNeoForgeSplashSadnessPotionEntity projectile = new BigCryNeoForgeSplashSadnessPotionEntity(level, player);
            projectile.setItem(new ItemStack(this));
            // The -20 added to the player's pitch tilts the throw upward; 0.7 is the launch speed
            // and 1.0 the random spread.
            projectile.shootFromRotation(player, player.getXRot(), player.getYRot(), -20.0F, 0.7F, 1.0F);
            level.addFreshEntity(projectile);
        }
        player.awardStat(Objects.requireNonNull(Stats.ITEM_USED.get(this)));
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
            player.getInventory().add(new ItemStack(Objects.requireNonNull(Items.GLASS_BOTTLE)));
        }
        // sidedSuccess gives a different result on the client and the server from one call.
        return Objects.requireNonNull(InteractionResultHolder.sidedSuccess(stack, level.isClientSide()));
    }
}
