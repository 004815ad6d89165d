/*
 * Declares the client key binding for crying, bound to C by default and placed in its own
 * category.
 */
package cn.dalsatia.bigcry.neoforge.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

/**
 * 客户端按键映射
 */
public final class BigCryNeoForgeKeyMappings {
    private static final String CATEGORY = "key.categories.big_cry";

    //客户端中是一个对象，表示一个按键绑定， 用于按键绑定
    public static final KeyMapping CRY = new KeyMapping(
            "key.big_cry.cry",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_C,
            CATEGORY
    );

    private BigCryNeoForgeKeyMappings() {
    }
}
