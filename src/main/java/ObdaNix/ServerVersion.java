/*
 * Supported server versions; the constant names must match the server package segment, since
 * lookup uses valueOf.
 */
package ObdaNix;

public enum ServerVersion {
    v1_8_R3,
    v1_12_R1
}
