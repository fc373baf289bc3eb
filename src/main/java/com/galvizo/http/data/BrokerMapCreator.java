/*
 * Rebuilds CBrokerMap objects from a Parcel and allocates typed CBrokerMap arrays for Parcel array
 * reads.
 */
package com.galvizo.http.data;

import android.os.Parcel;
import android.os.Parcelable;

final class BrokerMapCreator implements Parcelable.Creator {
	public final Object createFromParcel( Parcel in ) {
		return new CBrokerMap( in );
	}

	public final Object[] newArray( int size ) {
		return new CBrokerMap[size];
	}
}
