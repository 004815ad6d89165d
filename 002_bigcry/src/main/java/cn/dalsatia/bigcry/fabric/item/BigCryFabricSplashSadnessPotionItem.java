/*
 * Fabric item that throws a BigCryFabricSplashSadnessPotionEntity when used, following the same
 * steps as the NeoForge potion item. It plays the splash throw sound and spawns the projectile
 * only on the server. It records the use stat, and outside creative it takes one potion and puts a
 * glass bottle in the inventory.
 */
package cn.dalsatia.bigcry.fabric.item;

import cn.dalsatia.bigcry.fabric.entity.BigCryFabricSplashSadnessPotionEntity;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;

public final class BigCryFabricSplashSadnessPotionItem extends class_1792
{
    public BigCryFabricSplashSadnessPotionItem(class_1792.class_1793 settings)
    {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand)
    {
        class_1799 stack = user.method_5998(hand);
        // Pitch is 0.8 plus a random 0 to 0.4, so it falls between 0.8 and 1.2.
        world.method_43128(
            null,
            user.method_23317(),
            user.method_23318(),
            user.method_23321(),
            class_3417.field_14910,
            class_3419.field_15248,
            0.5F,
            0.8F + world.field_9229.method_43057() * 0.4F);
        // Spawning is skipped on the client side, so one throw yields exactly one projectile,
        // created by the server.
        if (!world.method_8608())
        {
            BigCryFabricSplashSadnessPotionEntity projectile = new BigCryFabricSplashSadnessPotionEntity(world, user);
            projectile.method_16940(new class_1799(this));
            // The -20 offset is added to the player's pitch to lift the throw; 0.7 is the speed
            // and 1.0 the spread.
            projectile.method_24919(user, user.method_36455(), user.method_36454(), -20.0F, 0.7F, 1.0F);
            world.method_8649(projectile);
        }
        user.method_7259(class_3468.field_15372.method_14956(this));
        // Players in creative keep their potion and receive no bottle.
        if (!user.method_7337())
        {
            stack.method_7934(1);
            user.method_31548().method_7394(new class_1799(class_1802.field_8469));
        }
        return class_1271.method_29237(stack, world.method_8608());
    }
}
