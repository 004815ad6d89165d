/*
 * Declares the single cry key mapping and its category key. BigCryClientModBusEvents registers it,
 * and the client tick handler drains its clicks.
 */
package cn.dalsatia.bigcry.forge.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

public final class BigCryKeyMappings {
  public static final String CATEGORY = "key.categories.big_cry";

  // Default: C
  public static final KeyMapping CRY = new KeyMapping(
      "key.big_cry.cry",
      InputConstants.Type.KEYSYM,
      67,
      CATEGORY);

  private BigCryKeyMappings() {
  }
}
