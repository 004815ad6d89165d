/*
 * Handles the thrown sadness potion once it collides. Only a class_3218 world is processed, and
 * canAffect picks the living targets in a box around the hit point. In the loop, the thrower gains
 * emotion, baby passives get splash growth, and hostile non-boss class_1308 mobs receive GUILT.
 * Then particles and a sound play, with volume and pitch chosen from the counts. The thrower's
 * awards are checked, and one feedback message is chosen from the same counts. canAffect and the
 * loop's branches must agree on which targets exist.
 */
package cn.dalsatia.bigcry.fabric.entity;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLogic;
import cn.dalsatia.bigcry.fabric.effect.BigCryFabricEffects;
import cn.dalsatia.bigcry.fabric.item.BigCryFabricItems;
import cn.dalsatia.bigcry.fabric.player.BigCryFabricBabyComfortService;
import cn.dalsatia.bigcry.fabric.player.BigCryFabricCryingService;
import cn.dalsatia.bigcry.fabric.player.BigCryFabricPlayerStateManager;

import net.minecraft.class_1293;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3857;

public final class BigCryFabricSplashSadnessPotionEntity extends class_3857
{
    /**
     * Passed to method_1014 on a zero-size box at the hit point, so the area is a box, not a
     * sphere: a target 2.9 off on every axis is still inside.
     */
    private static final double SPLASH_RADIUS = 3.0D;

    public BigCryFabricSplashSadnessPotionEntity(
        class_1299<? extends BigCryFabricSplashSadnessPotionEntity> entityType,
        class_1937 world)
    {
        super(entityType, world);
    }

    /**
     * Reading SPLASH_SADNESS_POTION here triggers BigCryFabricEntities' static registration if it
     * has not run yet.
     */
    public BigCryFabricSplashSadnessPotionEntity(class_1937 world, class_1309 owner)
    {
        super(BigCryFabricEntities.SPLASH_SADNESS_POTION, owner, world);
    }

    @Override
    protected class_1792 method_16942()
    {
        return BigCryFabricItems.SPLASH_SADNESS_POTION;
    }

    /**
     * super runs first, and the early return stops the splash whenever method_8608 is true.
     * Otherwise applySplash finishes before method_31472 is called.
     */
    @Override
    protected void method_7488(class_239 hitResult)
    {
        super.method_7488(hitResult);
        if (method_37908().method_8608())
        {
            return;
        }

        applySplash(hitResult.method_17784());
        method_31472();
    }

    private void applySplash(class_243 location)
    {
        if (!(method_37908() instanceof class_3218 serverWorld))
        {
            return;
        }

        class_238 area = new class_238(location, location).method_1014(SPLASH_RADIUS);
        // Read once per splash. When it is 0 or less, the hostile branch never matches, but the
        // owner and baby branches still apply.
        int guiltDuration = CryLogic.getGuiltDurationTicks();
        int soothedBabies = 0;
        int guiltedHostiles = 0;
        boolean affectedSelf = false;

        // Each target here passed canAffect: it is not removed, it is alive, and it is the owner
        // player, a class_1588, or a passive with method_6109 true.
        for (class_1309 target : serverWorld.method_8390(class_1309.class, area, this::canAffect))
        {
            // This branch always ends in continue, so an owner who is not a class_3222 is skipped
            // without effect and affectedSelf stays false.
            if ((target instanceof class_1657 player) && target == method_24921())
            {
                if (player instanceof class_3222 serverPlayer)
                {
                    CryData data = BigCryFabricPlayerStateManager.get(serverPlayer.method_5667());
                    CryLogic.addEmotion(data, CryLogic.getSadnessPotionEmotionHint());
                    // sync runs after addEmotion so the value sent reflects the new emotion.
                    BigCryFabricCryingService.sync(serverPlayer);
                    serverWorld.method_14199(
                        class_2398.field_11201,
                        player.method_23317(),
                        player.method_23318() + player.method_17682() + 0.15D,
                        player.method_23321(),
                        3,
                        0.2D,
                        0.15D,
                        0.2D,
                        0.0D);
                    affectedSelf = true;
                }
                continue;
            }

            if (target instanceof class_1296 passive && passive.method_6109())
            {
                applyBabyGrowth(passive);
                serverWorld.method_14199(
                    class_2398.field_11201,
                    target.method_23317(),
                    target.method_23318() + target.method_17682() + 0.15D,
                    target.method_23321(),
                    3,
                    0.2D,
                    0.15D,
                    0.2D,
                    0.0D);
                soothedBabies++;
                continue;
            }

            // A class_1588 that is not a class_1308 passes canAffect but falls through here
            // unaffected and uncounted. The effect uses amplifier 0 and the flags false, true,
            // true.
            if (target instanceof class_1308 mob && target instanceof class_1588 && !isBoss(target) && guiltDuration > 0)
            {
                mob.method_6092(new class_1293(
                    BigCryFabricEffects.GUILT,
                    guiltDuration,
                    0,
                    false,
                    true,
                    true));
                mob.method_5980(null);
                serverWorld.method_14199(
                    class_2398.field_11232,
                    target.method_23317(),
                    target.method_23318() + target.method_17682() * 0.5D,
                    target.method_23321(),
                    8,
                    0.25D,
                    0.35D,
                    0.25D,
                    0.01D);
                guiltedHostiles++;
            }
        }

        // These two bursts at the hit point play on every splash, even one that matched no
        // targets.
        serverWorld.method_14199(
            class_2398.field_11202,
            location.field_1352,
            location.field_1351,
            location.field_1350,
            18,
            0.35D,
            0.2D,
            0.35D,
            0.03D);
        serverWorld.method_14199(
            class_2398.field_18306,
            location.field_1352,
            location.field_1351 + 0.1D,
            location.field_1350,
            12,
            0.4D,
            0.25D,
            0.4D,
            0.02D);
        // Volume and pitch follow the counts. Any guilted hostile gives 0.75 and 0.8. Otherwise
        // volume is 0.6, with pitch 1.15 if babies were soothed or 1.0 if not; for example, 2
        // babies and 0 hostiles give 0.6 and 1.15.
        serverWorld.method_43128(
            null,
            location.field_1352,
            location.field_1351,
            location.field_1350,
            class_3417.field_14737,
            class_3419.field_15248,
            guiltedHostiles > 0 ? 0.75F : 0.6F,
            guiltedHostiles > 0 ? 0.8F : (soothedBabies > 0 ? 1.15F : 1.0F));

        // Only a class_3222 owner gets awards and feedback. tryAwardSplash10 runs on every splash,
        // even an empty one, while both guilt awards need at least one guilted hostile, with
        // first-guilt checked before guilt-30.
        if (method_24921() instanceof class_3222 owner)
        {
            CryData data = BigCryFabricPlayerStateManager.get(owner.method_5667());
            BigCryFabricCryingService.tryAwardSplash10(owner, data);
            if (guiltedHostiles > 0)
            {
                BigCryFabricCryingService.tryAwardFirstGuilt(owner, data);
                BigCryFabricCryingService.tryAwardGuilt30(owner, data);
            }
            sendSplashFeedback(owner, soothedBabies, guiltedHostiles, affectedSelf);
        }
    }

    private static void applyBabyGrowth(class_1296 passive)
    {
        BigCryFabricBabyComfortService.applySplashGrowth(passive, passive.method_37908().method_8510());
    }

    /**
     * The owner check comes before the type check, so the owner player passes even though it is
     * neither a class_1588 nor a baby passive.
     */
    private boolean canAffect(class_1309 target)
    {
        if (target.method_31481() || !target.method_5805())
        {
            return false;
        }

        if (target == method_24921() && target instanceof class_1657)
        {
            return true;
        }

        return target instanceof class_1588
            || (target instanceof class_1296 passive && passive.method_6109());
    }

    /**
     * Only the path of the type's id is compared, not its namespace, so any type whose path is
     * "ender_dragon" or "wither" counts.
     */
    private static boolean isBoss(class_1297 entity)
    {
        String path = class_1299.method_5890(entity.method_5864()).method_12832();
        return "ender_dragon".equals(path) || "wither".equals(path);
    }

    /**
     * The first matching branch wins, and the cases with affectedSelf come first. For example,
     * affectedSelf false, 0 babies and 2 hostiles selects the "guilt" key with 2, and nothing
     * affected sends no message.
     */
    private static void sendSplashFeedback(
        class_3222 player,
        int soothedBabies,
        int guiltedHostiles,
        boolean affectedSelf)
    {
        int emotionGained = CryLogic.getSadnessPotionEmotionHint();
        if (affectedSelf && soothedBabies > 0 && guiltedHostiles > 0)
        {
            player.method_7353(
                class_2561.method_43469(
                    "message.big_cry.splash_sadness.player_mixed",
                    emotionGained,
                    soothedBabies,
                    guiltedHostiles),
                true);
        }
        else if (affectedSelf && soothedBabies > 0)
        {
            player.method_7353(
                class_2561.method_43469(
                    "message.big_cry.splash_sadness.player_baby",
                    emotionGained,
                    soothedBabies),
                true);
        }
        else if (affectedSelf && guiltedHostiles > 0)
        {
            player.method_7353(
                class_2561.method_43469(
                    "message.big_cry.splash_sadness.player_guilt",
                    emotionGained,
                    guiltedHostiles),
                true);
        }
        else if (affectedSelf)
        {
            player.method_7353(
                class_2561.method_43469(
                    "message.big_cry.splash_sadness.player_only",
                    emotionGained),
                true);
        }
        else if (soothedBabies > 0 && guiltedHostiles > 0)
        {
            player.method_7353(
                class_2561.method_43469(
                    "message.big_cry.splash_sadness.mixed",
                    soothedBabies,
                    guiltedHostiles),
                true);
        }
        else if (guiltedHostiles > 0)
        {
            player.method_7353(
                class_2561.method_43469(
                    "message.big_cry.splash_sadness.guilt",
                    guiltedHostiles),
                true);
        }
        else if (soothedBabies > 0)
        {
            player.method_7353(
                class_2561.method_43469(
                    "message.big_cry.splash_sadness.baby",
                    soothedBabies),
                true);
        }
    }
}
