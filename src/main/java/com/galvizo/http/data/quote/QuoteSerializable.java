/*
 * Empty final class that implements Serializable and declares no fields or methods.
 */
package com.galvizo.http.data.quote;

import java.io.Serializable;

public final class QuoteSerializable implements Serializable {

}
