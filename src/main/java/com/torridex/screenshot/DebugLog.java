package com.torridex.screenshot;

// Logging is disabled; both methods do nothing
public abstract class DebugLog
{
/**
 * Callers still build their argument strings, even though nothing is written.
 */
public static void log(String s)
{
}
public static void logWithTag(String tag, String s)
{
}
}
