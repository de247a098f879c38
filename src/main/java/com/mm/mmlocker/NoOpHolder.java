/*
 * Declares an empty final class that has no members of its own.
 */
package com.mm.mmlocker;

public final class NoOpHolder
{
}
