/*
 * Empty interface; implementing it adds no methods, only the type.
 */
package com.galvizo.yicai.ctrl;

public interface ChartCallback {
}
