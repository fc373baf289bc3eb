/*
 * Marks data types that can be sent both as Parcelable and as Serializable.
 */
package com.galvizo.http.data;

import android.os.Parcelable;

import java.io.Serializable;

public interface CDataInterface extends Parcelable, Serializable {	
	
}
