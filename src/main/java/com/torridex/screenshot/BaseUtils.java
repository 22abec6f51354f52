/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.torridex.screenshot;

public abstract class BaseUtils
{
}
