/*
 * A throwable potion item whose m_7203_ plays a sound at the player on every call. When the
 * level's f_46443_ flag is false, it spawns a BigCrySplashSadnessPotionEntity owned by the player
 * and carrying a fresh stack of this item. It then records a stat for the player. Unless the
 * player's ability flag f_35937_ is set, it shrinks the held stack by one and passes an
 * Items.f_42590_ stack to the inventory's m_150079_.
 */
package cn.dalsatia.bigcry.forge.item;

import cn.dalsatia.bigcry.forge.entity.BigCrySplashSadnessPotionEntity;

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

public final class BigCrySplashSadnessPotionItem extends Item {
    public BigCrySplashSadnessPotionItem(@Nonnull Properties properties) {
        super(properties);
    }

    @Override
    @Nonnull
    public InteractionResultHolder<ItemStack> m_7203_(@Nonnull Level level, @Nonnull Player player, @Nonnull InteractionHand hand) {
        ItemStack stack = Objects.requireNonNull(player.m_21120_(hand));
        // The pitch varies per throw, from 0.8 plus the random value times 0.4.
        level.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                Objects.requireNonNull(SoundEvents.f_12437_),
                SoundSource.PLAYERS,
                0.5F,
                0.8F + level.f_46441_.m_188501_() * 0.4F);
        // The entity is created and added only when f_46443_ is false, while the sound, the stat
        // and the stack change run either way.
        if (!level.f_46443_) {
            BigCrySplashSadnessPotionEntity projectile = new BigCrySplashSadnessPotionEntity(level, player);
            projectile.m_37446_(new ItemStack(this));
            // The player's own m_146909_ and m_146908_ values are passed with the fixed -20.0F,
            // 0.7F and 1.0F arguments.
            projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), -20.0F, 0.7F, 1.0F);
            level.m_7967_(projectile);
        }
        player.m_36246_(Objects.requireNonNull(Stats.f_12982_.m_12902_(this)));
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
            player.m_150109_().m_150079_(new ItemStack(Objects.requireNonNull(Items.f_42590_)));
        }
        // The result's flag comes from level.m_5776_(), and it returns the same, possibly shrunk,
        // held stack.
        return Objects.requireNonNull(InteractionResultHolder.m_19092_(stack, level.m_5776_()));
    }
}
