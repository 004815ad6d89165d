/*
 * Holds one CryData per player capability instance and hands out that same object on every call,
 * so callers change it in place.
 */
package cn.dalsatia.bigcry.forge.player;

import cn.dalsatia.bigcry.common.cry.CryData;

final class CryingStateImpl implements CryingState {
    private final CryData data = new CryData();

    @Override
    public CryData getData() {
        return data;
    }
}
