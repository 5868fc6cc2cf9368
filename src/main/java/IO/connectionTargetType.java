/*
 * Kinds of connection target; PYTHONMODULE is the default connection type.
 */
package IO;

public enum connectionTargetType {
    DRIVE,
    PYTHONMODULE,
    QPSMODULE,
    MIX
}
