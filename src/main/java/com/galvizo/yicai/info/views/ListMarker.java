package com.galvizo.yicai.info.views;

/**
 * Marker interface.
 */
public interface ListMarker
{
}
