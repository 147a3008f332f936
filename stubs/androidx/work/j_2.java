package androidx.work;

/**
 * Stand-in for androidx.work's policy for an existing unique periodic work, under the player
 * app's obfuscated name.
 */
public enum j_2 {
    UPDATE
}
