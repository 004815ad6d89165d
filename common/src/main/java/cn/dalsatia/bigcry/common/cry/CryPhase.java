/*
 * Stages of a cry: idle, the active-cry wind-up, and actual crying.
 */
package cn.dalsatia.bigcry.common.cry;

public enum CryPhase {
    IDLE,
    PRE_CRY,
    CRYING
}
