/*
 * Abstract class without members, giving subclasses nothing to inherit or override.
 */
package com.torridex.screenshot;

public abstract class ScreenshotBaseOne {
}
