/*
 * A drinkable potion. method_7836 starts use via class_5328.method_29282, method_7881 fixes the
 * use time at 32, and both sound getters return the same sound. When use completes, method_7861
 * heals any player by CryLogic's amount. For a class_3222 it also adds the potion's emotion, syncs
 * it and checks the first-drink award. The result is then exchanged for a new
 * class_1802.field_8469 stack through method_30012.
 */
package cn.dalsatia.bigcry.fabric.item;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.fabric.player.BigCryFabricCryingService;
import cn.dalsatia.bigcry.fabric.player.BigCryFabricPlayerStateManager;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5328;

public final class BigCryFabricSadnessPotionItem extends class_1792
{
    public BigCryFabricSadnessPotionItem(class_1792.class_1793 settings)
    {
        super(settings);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user)
    {
        // super runs first, and its returned stack is what the exchange below works from. A user
        // that is not a player gets that stack back unchanged and is not healed.
        class_1799 result = super.method_7861(stack, world, user);

        if (user instanceof class_1657 player)
        {
            // Healing applies to any player, while the emotion, sync and award steps below need a
            // class_3222.
            player.method_6025(CryLogic.getSadnessPotionHealAmount());

            if (player instanceof class_3222 serverPlayer)
            {
                CryData data = BigCryFabricPlayerStateManager.get(serverPlayer.method_5667());
                CryLogic.addEmotion(data, CryLogic.getSadnessPotionEmotionHint());
                // sync comes after addEmotion so the value sent is the updated one, and the award
                // check then reads the same data.
                BigCryFabricCryingService.sync(serverPlayer);
                BigCryFabricCryingService.tryAwardFirstDrink(serverPlayer, data);
            }

            return class_5328.method_30012(result, player, new class_1799(class_1802.field_8469));
        }

        return result;
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user)
    {
        // Fixed at 32 regardless of the stack or the user.
        return 32;
    }

    @Override
    public class_1839 method_7853(class_1799 stack)
    {
        return class_1839.field_8946;
    }

    @Override
    public class_3414 method_21831()
    {
        return class_3417.field_20613;
    }

    @Override
    public class_3414 method_21830()
    {
        return class_3417.field_20613;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand)
    {
        return class_5328.method_29282(world, user, hand);
    }
}
