/*
 * Declares a final class with no fields or methods.
 */
package com.galvizo.yicai.info;

public final class EmptyMarker {
}
