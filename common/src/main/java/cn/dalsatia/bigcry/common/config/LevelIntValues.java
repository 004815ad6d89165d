/*
 * Record holding one integer setting for each CryLevel; get maps each enum constant to its
 * matching component. The switch names all six constants, so adding a level needs both a new
 * component and a new case.
 */
package cn.dalsatia.bigcry.common.config;

import cn.dalsatia.bigcry.common.cry.CryLevel;

public record LevelIntValues(
        int none,
        int sobbing,
        int wronged,
        int wailing,
        int breakdown,
        int heavenMoved
) {
    public int get(CryLevel level) {
        return switch (level) {
            case NONE -> none;
            case SOBBING -> sobbing;
            case WRONGED -> wronged;
            case WAILING -> wailing;
            case BREAKDOWN -> breakdown;
            case HEAVEN_MOVED -> heavenMoved;
        };
    }
}
