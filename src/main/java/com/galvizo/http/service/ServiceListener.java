package com.galvizo.http.service;

/**
 * Marker interface with no members, so implementing it adds no methods.
 */
public interface ServiceListener
{
}
