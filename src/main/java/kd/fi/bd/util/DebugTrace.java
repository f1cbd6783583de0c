package kd.fi.bd.util;

/**
 * Debug tracing, on when the system property fi.bd.debug.trace is true.
 */
public class DebugTrace {

    public static boolean enable() {
        return Boolean.getBoolean("fi.bd.debug.trace");
    }
}
