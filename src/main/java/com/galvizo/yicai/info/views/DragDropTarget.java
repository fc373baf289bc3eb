/*
 * Empty interface that declares no methods, so implementing it adds no behaviour.
 */
package com.galvizo.yicai.info.views;

public interface DragDropTarget {
}
