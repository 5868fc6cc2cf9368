/**
 * Stand-in for the vendor's jfxutilities module: application start-up and the update check.
 */
module jfxutilities {
    requires transitive qcommon;

    exports com.quarch.jfxutils;
}
