/*
 * Rebuilds CPageArguments objects from a Parcel and allocates typed CPageArguments arrays for
 * Parcel array reads.
 */
package com.galvizo.http.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PageArgumentsCreator implements Parcelable.Creator {
	public final Object createFromParcel( Parcel in ) {
		return new CPageArguments( in );
	}

	public final Object[] newArray( int size ) {
		return new CPageArguments[size];
	}
}
