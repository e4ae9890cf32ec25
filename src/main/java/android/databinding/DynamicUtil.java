package android.databinding;

/**
 * Helpers that generated bindings call on values of boxed types.
 */
public class DynamicUtil {
    /**
     * A null Boolean reads as false, as an unset boolean variable does.
     */
    public static boolean safeUnbox(java.lang.Boolean boxed) {
        return boxed == null ? false : boxed;
    }
}
