/*
 * Maps cry state to translation keys for the status display. While crying, the phase or the cry
 * level picks the key; otherwise the emotion value picks a hint band.
 */
package cn.dalsatia.bigcry.common.cry;

public final class CryStatusText {
    private CryStatusText() {
    }

    /**
     * Bands: 100 and above is limit, 51 to 99 high, 25 to 50 mid; below 25 the key is empty.
     */
    public static String getEmotionHintKey(int emotion) {
        if (emotion >= CryLogic.MAX_EMOTION) {
            return "gui.big_cry.status.emotion.limit";
        }
        if (emotion >= 51) {
            return "gui.big_cry.status.emotion.high";
        }
        if (emotion >= 25) {
            return "gui.big_cry.status.emotion.mid";
        }
        return "";
    }

    public static String getPhaseKey(CryData data) {
        if (!data.isCrying()) {
            return getEmotionHintKey(data.getEmotion());
        }
        if (data.getCryPhase() == CryPhase.PRE_CRY) {
            return data.isPassiveCry() ? "gui.big_cry.status.phase.passive" : "gui.big_cry.status.phase.pre_cry";
        }
        // NONE gives an empty key, the same as low emotion.
        return switch (data.getCryLevel()) {
            case SOBBING -> "gui.big_cry.status.level.sobbing";
            case WRONGED -> "gui.big_cry.status.level.wronged";
            case WAILING -> "gui.big_cry.status.level.wailing";
            case BREAKDOWN -> "gui.big_cry.status.level.breakdown";
            case HEAVEN_MOVED -> "gui.big_cry.status.level.heaven_moved";
            case NONE -> "";
        };
    }
}
