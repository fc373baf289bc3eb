/*
 * Moves a broker list through Android Parcels: a state, a total, a name and a Vector of CBrokerMap
 * entries. writeToParcel and the Parcel constructor handle the fields in the same order, and
 * CREATOR passes parceled data back to that constructor.
 */
package com.galvizo.http.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Vector;

public class CBrokerListData implements CDataInterface {   // 券商列表数据

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt( this.state );
		dest.writeInt( this.total );
		dest.writeString( this.name );
		// A null brokers Vector is written as size 0, and then no array follows. Every element
		// must be a CBrokerMap, or the cast fails.
		int size =  (this.brokers == null) ? 0 : this.brokers.size();
		dest.writeInt( size );
		if( size > 0 ) {
			CBrokerMap[] list = new CBrokerMap[ size ];
			for( int i = 0; i < size; i++ ) {
				list[ i ] = (CBrokerMap) this.brokers.get( i );
			}
			dest.writeParcelableArray( list, flags );
		}
	}
	
	public CBrokerListData() {
		super();
	}
	
	public CBrokerListData( Parcel source ) {
		this.state = source.readInt();
		this.total = source.readInt();
		this.name = source.readString();
		// The brokers Vector already exists at this point, because field initializers run before
		// this constructor body. A size of 0 means no array was written, so none is read.
		int size = source.readInt();
		if( size > 0 ) {
			Parcelable[] list = source.readParcelableArray( CBrokerMap.class.getClassLoader() );
			if( list != null ) {
				for( int i = 0; i < size; i++ ) {
					this.brokers.add( (CBrokerMap) list[ i ] );
				}
			}
		}
	}
	
	public static final Parcelable.Creator CREATOR = new BrokerListDataCreator();
	
	public int state = 0;
	public String name = null;
	public int total = 0;
	public Vector brokers = new Vector();
}
