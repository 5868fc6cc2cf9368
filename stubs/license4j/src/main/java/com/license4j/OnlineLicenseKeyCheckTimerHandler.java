/*
 * Stand-in for the licence library: the callback of an on-line licence check, which the
 * stand-in never runs.
 */
package com.license4j;

public interface OnlineLicenseKeyCheckTimerHandler {
}
