/*
 * Declares an empty type with no methods, usable only as a tag.
 */
package com.miberix;

public interface Marker {
}
