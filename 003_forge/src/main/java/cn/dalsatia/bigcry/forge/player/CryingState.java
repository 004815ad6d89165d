/*
 * Exposes the CryData held by an implementing object.
 */
package cn.dalsatia.bigcry.forge.player;

import cn.dalsatia.bigcry.common.cry.CryData;

public interface CryingState {
    CryData getData();
}
