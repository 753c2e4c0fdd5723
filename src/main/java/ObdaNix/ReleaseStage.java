package ObdaNix;

/**
 * How far along a check is; every check is still in development.
 */
public enum ReleaseStage {
    DEVELOPMENT
}
