/*
 * Lazily builds one BigCryPlayerCryRenderer and reuses it, creating its renderer context from the
 * running Minecraft client on the first get() call.
 */
package cn.dalsatia.bigcry.forge.client.render;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public final class BigCryPlayerCryRendererAccess {
	private static BigCryPlayerCryRenderer renderer;

	private BigCryPlayerCryRendererAccess() {
	}

	public static BigCryPlayerCryRenderer get() {
		if (renderer == null) {
			renderer = new BigCryPlayerCryRenderer(createContext());
		}
		return renderer;
	}

	private static EntityRendererProvider.Context createContext() {
		// Each requireNonNull throws NullPointerException if a client component is not yet
		// available, so get() must run after those exist; a failed call leaves renderer null and
		// the next call tries again.
		Minecraft mc = Minecraft.m_91087_();
		return new EntityRendererProvider.Context(
				Objects.requireNonNull(mc.m_91290_()),
				Objects.requireNonNull(mc.m_91291_()),
				Objects.requireNonNull(mc.m_91289_()),
				Objects.requireNonNull(mc.m_91290_().m_234586_()),
				Objects.requireNonNull(mc.m_91098_()),
				Objects.requireNonNull(mc.m_167973_()),
				Objects.requireNonNull(mc.f_91062_)
		);
	}
}
