/*
 * Rebuilds CBrokerListData objects from a Parcel and allocates typed CBrokerListData arrays for
 * Parcel array reads.
 */
package com.galvizo.http.data;

import android.os.Parcel;
import android.os.Parcelable;

final class BrokerListDataCreator implements Parcelable.Creator {
	public final Object createFromParcel( Parcel in ) {
		return new CBrokerListData( in );
	}

	public final Object[] newArray( int size ) {
		return new CBrokerListData[size];
	}
}
