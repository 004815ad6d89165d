/*
 * Client-only mixin that hooks the head of the targeted renderer's render method. When
 * BigCryFabricClientCryingTracker marks the player's entity id as crying, it draws the player with
 * the renderer from BigCryFabricPlayerCryRendererAccess.get() using the same arguments. For any
 * other player, normal rendering runs untouched.
 */
package cn.dalsatia.bigcry.fabric.client.mixin;

import cn.dalsatia.bigcry.fabric.client.BigCryFabricClientCryingTracker;
import cn.dalsatia.bigcry.fabric.client.render.BigCryFabricPlayerCryRendererAccess;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class PlayerEntityRendererMixin {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void bigCry$renderCrying(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        if (!BigCryFabricClientCryingTracker.isCrying(player.method_5628())) {
            return;
        }
        // Cancelling at HEAD skips the whole original body, so the player is not also drawn the
        // normal way.
        ci.cancel();
        BigCryFabricPlayerCryRendererAccess.get().method_3936(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }
}
