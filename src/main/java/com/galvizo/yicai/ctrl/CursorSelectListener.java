/*
 * Empty interface with no methods; the tap listener reads a cursor view's coder as this type.
 */
package com.galvizo.yicai.ctrl;

public interface CursorSelectListener {
	
}
