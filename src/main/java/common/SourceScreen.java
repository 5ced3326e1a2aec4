package common;

/**
 * The screen a capture result comes from.
 */
public enum SourceScreen {
    CAPTURE_FACE
}
