package com.galvizo.http.data.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 * 模块        CCapitalData 的 Parcelable 创建器
 * 说明        构造及逻辑处理
 * </pre>
 */
final class CCapitalDataCreator implements Parcelable.Creator {

  /** 
   * (non-Javadoc)
   * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
   */
  @Override
  public final Object createFromParcel(Parcel in) {
    // This delegates to CCapitalData's Parcel constructor, which must read fields in the order its
    // writeToParcel writes them.
    return new CCapitalData(in);
  }

  /** 
   * (non-Javadoc)
   * @see android.os.Parcelable.Creator#newArray(int)
   */
  @Override
  public final Object[] newArray(int size) {
    // The typed array lets Parcel fill it with CCapitalData instances; all entries start as null.
    return new CCapitalData[size];
  }
}
