/*
 * Holds a single integer resource identifier as a compile-time constant.
 */
package app.res;

public abstract class ResourceId {
    public static final int resourceId = 2131558404;
}
