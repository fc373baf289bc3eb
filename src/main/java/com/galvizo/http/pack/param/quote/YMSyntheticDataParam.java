/*
 * Parameter object whose cache key and hash code combine the inherited key with four boolean
 * flags. Its parcel form appends code and those flags after the parent's fields.
 */
package com.galvizo.http.pack.param.quote;

import android.os.Parcel;

import com.galvizo.http.pack.param.YMDataParam;

public class YMSyntheticDataParam extends YMDataParam {
	
	private boolean visible;
	private boolean active;
	private boolean locked;
	private boolean deleted;
    private int code;
	protected YMSyntheticDataParam() {
		super(0);
	}
	public final int getCode() {
		return this.code;
	}
	public final boolean isActive() {
		return this.active;
	}
	public final boolean isVisible() {
		return this.visible;
	}
	
	@Override
	public int hashCode() {
		// The hash follows buildCacheKey, so two instances with the same inherited key and flags
		// hash alike even when code differs.
		return buildCacheKey().hashCode();
	}
	
	@Override
	public final String buildCacheKey() {
		// Each flag adds one digit in visible, active, locked, deleted order. For example, visible
		// true with the rest false appends "1000".
		return new StringBuffer().append(super.buildCacheKey())
				.append(this.visible ? 1 : 0)
				.append(this.active ? 1 : 0)
				.append(this.locked ? 1 : 0)
				.append(this.deleted ? 1 : 0)
				.toString();
	}
	
	public final boolean isLocked() {
		return this.locked;
	}
	public final boolean isDeleted() {
		return this.deleted;
	}
	@Override
	public void  writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(code);
		// Each boolean is written as a single byte, 1 for true and 0 for false.
		out.writeByte((byte)(visible ? 1 : 0));
		out.writeByte((byte)(active ? 1 : 0));
		out.writeByte((byte)(locked ? 1 : 0));
		out.writeByte((byte)(deleted ? 1 : 0));
	}
}
