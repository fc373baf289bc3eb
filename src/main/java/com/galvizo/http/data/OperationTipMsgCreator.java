/*
 * Rebuilds COperationTipMsg objects from a Parcel and allocates typed COperationTipMsg arrays for
 * Parcel array reads.
 */
package com.galvizo.http.data;

import android.os.Parcel;
import android.os.Parcelable;

final class OperationTipMsgCreator implements Parcelable.Creator {
	public final Object createFromParcel( Parcel in ) {
		return new COperationTipMsg( in );
	}

	public final Object[] newArray( int size ) {
		return new COperationTipMsg[size];
	}
}
