/*
 * Mutable holder of crying state: emotion values, the current phase and level, tick counters,
 * cooldowns, lifetime counters and achievement flags. Each getter and setter reads or stores its
 * field exactly as given, with no clamping or validation. copyFrom duplicates every field.
 * copyPersistentFrom keeps emotion, cooldowns, counters and achievements but puts the live cry
 * session back to its initial idle state. nextSyncRevision advances a revision counter that both
 * copy methods carry over.
 */
package cn.dalsatia.bigcry.common.cry;

public final class CryData {

    /**
     * Stored as given with no bounds. A value outside 0..100 is still stored, and
     * CryLevel.fromEmotion would map it to NONE or HEAVEN_MOVED.
     */
    private int emotion;
    private int hiddenEmotion;
    /**
     * Both flags are forced to false by copyPersistentFrom instead of being copied.
     */
    private boolean crying;
    private boolean passiveCry;
    /**
     * Starts at IDLE and NONE, the same values copyPersistentFrom restores, so a new instance and
     * a persistently copied one begin in the same session state.
     */
    private CryPhase cryPhase = CryPhase.IDLE;
    /**
     * Stored independently of emotion, and nothing in this class derives it from emotion, so the
     * two agree only if both setters are called.
     */
    private CryLevel cryLevel = CryLevel.NONE;
    /**
     * Session tick counters; copyPersistentFrom sets these three to 0 rather than copying them.
     */
    private int preCryTicks;
    private int cryTicks;
    private int emotionConsumeTimer;
    /**
     * Carried over by copyPersistentFrom, unlike the session tick counters around it.
     */
    private int tearProgress;
    /**
     * Held as a long, the same type as the gameTime argument of BigCryMod.tickConfigReload; both
     * copy methods carry it over.
     */
    private long lastCryStopGameTime;
    /**
     * Both cooldowns survive copyPersistentFrom, while rainStopMessageCooldownTicks below is
     * reset.
     */
    private int fatalCryCooldownTicks;
    private int rainStopCooldownTicks;
    private int crySequence;
    /**
     * Changed only by nextSyncRevision, the setter or a copy. Both copy methods take the source's
     * value, so the target continues the source's numbering instead of restarting at 0.
     */
    private int syncRevision;
    /**
     * Lifetime counters, carried over by both copy methods.
     */
    private int totalCryTicks;
    private int splashPotionCount;
    private int guiltCount;
    private int tearDropCount;
    /**
     * Achievement flags, kept by both copy methods; their setters accept false as well as true.
     */
    private boolean achievedFirstDrink;
    private boolean achievedFirstGuilt;
    private boolean achievedFirstRare;
    private boolean achievedEmotionOverflow;
    private boolean achievedSurvivedByCrying;
    private boolean achievedCryingMaster;
    /**
     * Per-session values, zeroed by copyPersistentFrom.
     */
    private int currentCrySessionRareTypes;
    private int orderToCookAccumulatedEmotion;
    private int rainStopChargeTicks;
    private int rainStopMessageCooldownTicks;

    public int getEmotion() {
        return emotion;
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    public int getHiddenEmotion() {
        return hiddenEmotion;
    }

    public void setHiddenEmotion(int hiddenEmotion) {
        this.hiddenEmotion = hiddenEmotion;
    }

    public boolean isCrying() {
        return crying;
    }

    public void setCrying(boolean crying) {
        this.crying = crying;
    }

    public boolean isPassiveCry() {
        return passiveCry;
    }

    public void setPassiveCry(boolean passiveCry) {
        this.passiveCry = passiveCry;
    }

    public CryPhase getCryPhase() {
        return cryPhase;
    }

    public void setCryPhase(CryPhase cryPhase) {
        this.cryPhase = cryPhase;
    }

    public CryLevel getCryLevel() {
        return cryLevel;
    }

    public void setCryLevel(CryLevel cryLevel) {
        this.cryLevel = cryLevel;
    }

    public int getPreCryTicks() {
        return preCryTicks;
    }

    public void setPreCryTicks(int preCryTicks) {
        this.preCryTicks = preCryTicks;
    }

    public int getCryTicks() {
        return cryTicks;
    }

    public void setCryTicks(int cryTicks) {
        this.cryTicks = cryTicks;
    }

    public int getEmotionConsumeTimer() {
        return emotionConsumeTimer;
    }

    public void setEmotionConsumeTimer(int emotionConsumeTimer) {
        this.emotionConsumeTimer = emotionConsumeTimer;
    }

    public int getTearProgress() {
        return tearProgress;
    }

    public void setTearProgress(int tearProgress) {
        this.tearProgress = tearProgress;
    }

    public long getLastCryStopGameTime() {
        return lastCryStopGameTime;
    }

    public void setLastCryStopGameTime(long lastCryStopGameTime) {
        this.lastCryStopGameTime = lastCryStopGameTime;
    }

    public int getFatalCryCooldownTicks() {
        return fatalCryCooldownTicks;
    }

    public void setFatalCryCooldownTicks(int fatalCryCooldownTicks) {
        this.fatalCryCooldownTicks = fatalCryCooldownTicks;
    }

    public int getRainStopCooldownTicks() {
        return rainStopCooldownTicks;
    }

    public void setRainStopCooldownTicks(int rainStopCooldownTicks) {
        this.rainStopCooldownTicks = rainStopCooldownTicks;
    }

    public int getCrySequence() {
        return crySequence;
    }

    public void setCrySequence(int crySequence) {
        this.crySequence = crySequence;
    }

    public int getSyncRevision() {
        return syncRevision;
    }

    public void setSyncRevision(int syncRevision) {
        this.syncRevision = syncRevision;
    }

    /**
     * Increments first, then returns the new value, so the first call on a new instance yields 1.
     * A call at Integer.MAX_VALUE wraps the value to Integer.MIN_VALUE.
     */
    public int nextSyncRevision() {
        this.syncRevision++;
        return this.syncRevision;
    }

    public int getTotalCryTicks() {
        return totalCryTicks;
    }

    public void setTotalCryTicks(int totalCryTicks) {
        this.totalCryTicks = totalCryTicks;
    }

    public int getSplashPotionCount() {
        return splashPotionCount;
    }

    public void setSplashPotionCount(int splashPotionCount) {
        this.splashPotionCount = splashPotionCount;
    }

    public int getGuiltCount() {
        return guiltCount;
    }

    public void setGuiltCount(int guiltCount) {
        this.guiltCount = guiltCount;
    }

    public int getTearDropCount() {
        return tearDropCount;
    }

    public void setTearDropCount(int tearDropCount) {
        this.tearDropCount = tearDropCount;
    }

    public boolean hasAchievedFirstDrink() {
        return achievedFirstDrink;
    }

    public void setAchievedFirstDrink(boolean achieved) {
        this.achievedFirstDrink = achieved;
    }

    public boolean hasAchievedFirstGuilt() {
        return achievedFirstGuilt;
    }

    public void setAchievedFirstGuilt(boolean achieved) {
        this.achievedFirstGuilt = achieved;
    }

    public boolean hasAchievedFirstRare() {
        return achievedFirstRare;
    }

    public void setAchievedFirstRare(boolean achieved) {
        this.achievedFirstRare = achieved;
    }

    public boolean hasAchievedEmotionOverflow() {
        return achievedEmotionOverflow;
    }

    public void setAchievedEmotionOverflow(boolean achieved) {
        this.achievedEmotionOverflow = achieved;
    }

    public boolean hasAchievedSurvivedByCrying() {
        return achievedSurvivedByCrying;
    }

    public void setAchievedSurvivedByCrying(boolean achieved) {
        this.achievedSurvivedByCrying = achieved;
    }

    public boolean hasAchievedCryingMaster() {
        return achievedCryingMaster;
    }

    public void setAchievedCryingMaster(boolean achieved) {
        this.achievedCryingMaster = achieved;
    }

    public int getCurrentCrySessionRareTypes() {
        return currentCrySessionRareTypes;
    }

    public void setCurrentCrySessionRareTypes(int count) {
        this.currentCrySessionRareTypes = count;
    }

    public int getOrderToCookAccumulatedEmotion() {
        return orderToCookAccumulatedEmotion;
    }

    public void setOrderToCookAccumulatedEmotion(int value) {
        this.orderToCookAccumulatedEmotion = value;
    }

    public int getRainStopChargeTicks() {
        return rainStopChargeTicks;
    }

    public void setRainStopChargeTicks(int rainStopChargeTicks) {
        this.rainStopChargeTicks = rainStopChargeTicks;
    }

    public int getRainStopMessageCooldownTicks() {
        return rainStopMessageCooldownTicks;
    }

    public void setRainStopMessageCooldownTicks(int ticks) {
        this.rainStopMessageCooldownTicks = ticks;
    }

    /**
     * Assigns all 29 fields one by one, with the enum fields sharing the source's constants. A
     * field added to the class must also be added here and in copyPersistentFrom, or the target
     * silently keeps its old value.
     */
    public void copyFrom(CryData other) {
        this.emotion = other.emotion;
        this.hiddenEmotion = other.hiddenEmotion;
        this.crying = other.crying;
        this.passiveCry = other.passiveCry;
        this.cryPhase = other.cryPhase;
        this.cryLevel = other.cryLevel;
        this.preCryTicks = other.preCryTicks;
        this.cryTicks = other.cryTicks;
        this.emotionConsumeTimer = other.emotionConsumeTimer;
        this.tearProgress = other.tearProgress;
        this.lastCryStopGameTime = other.lastCryStopGameTime;
        this.fatalCryCooldownTicks = other.fatalCryCooldownTicks;
        this.rainStopCooldownTicks = other.rainStopCooldownTicks;
        this.crySequence = other.crySequence;
        this.syncRevision = other.syncRevision;
        this.totalCryTicks = other.totalCryTicks;
        this.splashPotionCount = other.splashPotionCount;
        this.guiltCount = other.guiltCount;
        this.tearDropCount = other.tearDropCount;
        this.achievedFirstDrink = other.achievedFirstDrink;
        this.achievedFirstGuilt = other.achievedFirstGuilt;
        this.achievedFirstRare = other.achievedFirstRare;
        this.achievedEmotionOverflow = other.achievedEmotionOverflow;
        this.achievedSurvivedByCrying = other.achievedSurvivedByCrying;
        this.achievedCryingMaster = other.achievedCryingMaster;
        this.currentCrySessionRareTypes = other.currentCrySessionRareTypes;
        this.orderToCookAccumulatedEmotion = other.orderToCookAccumulatedEmotion;
        this.rainStopChargeTicks = other.rainStopChargeTicks;
        this.rainStopMessageCooldownTicks = other.rainStopMessageCooldownTicks;
    }

    /**
     * Copies 18 fields from the source and resets 11 session fields to their initial values.
     * Example: a source that is crying at WAILING with cryTicks 40 and emotion 60 gives a target
     * that is not crying, IDLE, NONE, cryTicks 0 and emotion 60. The level is not derived again
     * from the kept emotion.
     */
    public void copyPersistentFrom(CryData other) {
        this.emotion = other.emotion;
        this.hiddenEmotion = other.hiddenEmotion;
        this.passiveCry = false;
        this.crying = false;
        this.cryPhase = CryPhase.IDLE;
        this.cryLevel = CryLevel.NONE;
        this.preCryTicks = 0;
        this.cryTicks = 0;
        this.emotionConsumeTimer = 0;
        // tearProgress is copied even though it sits among the session fields being reset.
        this.tearProgress = other.tearProgress;
        this.lastCryStopGameTime = other.lastCryStopGameTime;
        this.fatalCryCooldownTicks = other.fatalCryCooldownTicks;
        this.rainStopCooldownTicks = other.rainStopCooldownTicks;
        this.crySequence = other.crySequence;
        this.syncRevision = other.syncRevision;
        this.totalCryTicks = other.totalCryTicks;
        this.splashPotionCount = other.splashPotionCount;
        this.guiltCount = other.guiltCount;
        this.tearDropCount = other.tearDropCount;
        this.achievedFirstDrink = other.achievedFirstDrink;
        this.achievedFirstGuilt = other.achievedFirstGuilt;
        this.achievedFirstRare = other.achievedFirstRare;
        this.achievedEmotionOverflow = other.achievedEmotionOverflow;
        this.achievedSurvivedByCrying = other.achievedSurvivedByCrying;
        this.achievedCryingMaster = other.achievedCryingMaster;
        // Session-scoped counters and the rain-stop charge and message timer are zeroed, while the
        // cooldown ticks copied above survive.
        this.currentCrySessionRareTypes = 0;
        this.orderToCookAccumulatedEmotion = 0;
        this.rainStopChargeTicks = 0;
        this.rainStopMessageCooldownTicks = 0;
    }
}
