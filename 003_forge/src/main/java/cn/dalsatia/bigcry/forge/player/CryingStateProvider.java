/*
 * Forge capability that gives a player one CryingStateImpl and saves its CryData to NBT and loads
 * it back. CAPABILITY is the key that handlers look up, and ID is the name it is attached under.
 */
package cn.dalsatia.bigcry.forge.player;

import cn.dalsatia.bigcry.common.cry.CryData;
import cn.dalsatia.bigcry.common.cry.CryLevel;
import cn.dalsatia.bigcry.common.cry.CryPhase;

import java.util.Objects;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * 为玩家附加哭泣状态并负责其 NBT 读写的 Capability。
 */
public final class CryingStateProvider implements ICapabilitySerializable<CompoundTag> {
    public static final ResourceLocation ID = new ResourceLocation("big_cry", "crying_state");
    /**
     * The token's generic type tells Forge which capability interface this key resolves to.
     */
    public static final Capability<CryingState> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });

    private final CryingStateImpl state = new CryingStateImpl();
    /**
     * The LazyOptional wraps the single state, so every lookup on this provider sees the same
     * CryData.
     */
    private final LazyOptional<CryingState> optional = LazyOptional.of(() -> state);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The side argument is ignored: the state is returned for any direction or for null.
        return cap == CAPABILITY ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        // Each of the 14 keys written here must match a key read in deserializeNBT; crySequence is
        // stored under "seq".
        CompoundTag tag = new CompoundTag();
        CryData data = state.getData();
        tag.m_128405_("emotion", data.getEmotion());
        tag.m_128405_("hiddenEmotion", data.getHiddenEmotion());
        tag.m_128379_("crying", data.isCrying());
        tag.m_128379_("passiveCry", data.isPassiveCry());
        // Phase and level are stored by their enum constant names, so renaming a constant breaks
        // loading of older saves, which then fall back to the defaults below.
        tag.m_128359_("cryPhase", Objects.requireNonNull(data.getCryPhase().name()));
        tag.m_128359_("cryLevel", Objects.requireNonNull(data.getCryLevel().name()));
        tag.m_128405_("preCryTicks", data.getPreCryTicks());
        tag.m_128405_("cryTicks", data.getCryTicks());
        tag.m_128405_("emotionConsumeTimer", data.getEmotionConsumeTimer());
        tag.m_128405_("tearProgress", data.getTearProgress());
        // This is the only value stored as a long; it is read back with the matching long getter.
        tag.m_128356_("lastCryStopGameTime", data.getLastCryStopGameTime());
        tag.m_128405_("fatalCryCooldownTicks", data.getFatalCryCooldownTicks());
        tag.m_128405_("rainStopCooldownTicks", data.getRainStopCooldownTicks());
        tag.m_128405_("seq", data.getCrySequence());
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        CryData data = state.getData();
        // Missing numeric and boolean keys come back as 0 and false from CompoundTag, so partial
        // tags load without errors.
        data.setEmotion(nbt.m_128451_("emotion"));
        data.setHiddenEmotion(nbt.m_128451_("hiddenEmotion"));
        data.setCrying(nbt.m_128471_("crying"));
        data.setPassiveCry(nbt.m_128471_("passiveCry"));
        data.setCryPhase(readPhase(nbt.m_128461_("cryPhase")));
        data.setCryLevel(readLevel(nbt.m_128461_("cryLevel")));
        data.setPreCryTicks(nbt.m_128451_("preCryTicks"));
        data.setCryTicks(nbt.m_128451_("cryTicks"));
        data.setEmotionConsumeTimer(nbt.m_128451_("emotionConsumeTimer"));
        data.setTearProgress(nbt.m_128451_("tearProgress"));
        data.setLastCryStopGameTime(nbt.m_128454_("lastCryStopGameTime"));
        data.setFatalCryCooldownTicks(nbt.m_128451_("fatalCryCooldownTicks"));
        data.setRainStopCooldownTicks(nbt.m_128451_("rainStopCooldownTicks"));
        data.setCrySequence(nbt.m_128451_("seq"));
    }

    /**
     * A name that matches no CryPhase constant yields IDLE instead of throwing, so a bad save
     * still loads.
     */
    private static CryPhase readPhase(String value) {
        try {
            return CryPhase.valueOf(value);
        } catch (IllegalArgumentException ex) {
            return CryPhase.IDLE;
        }
    }

    /**
     * Like readPhase, an unknown level name resets to NONE rather than failing the whole load.
     */
    private static CryLevel readLevel(String value) {
        try {
            return CryLevel.valueOf(value);
        } catch (IllegalArgumentException ex) {
            return CryLevel.NONE;
        }
    }
}
