/*
 * Declares no methods, so any class can implement it without adding code.
 */
package com.galvizo.yicai.ctrl;

public interface ChartClickListener {
}
