/*
 * Stand-in for the vendor's qcommon library: the marker interface of classes that log through
 * QuarchLogger.
 */
package com.quarch.qc.logging;

public interface QuarchLoggerInterface {
}
