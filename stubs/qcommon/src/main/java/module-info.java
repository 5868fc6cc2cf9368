/**
 * Stand-in for the vendor's qcommon module: the logging and OS helpers the client calls.
 */
module qcommon {
    requires transitive java.logging;

    exports com.quarch.qc.logging;
    exports com.quarch.qc.utils;
}
