/*
 * Empty interface with no methods, so implementing it adds only a type.
 */
package com.mm.mmlocker.qs;

public interface Marker {
}
