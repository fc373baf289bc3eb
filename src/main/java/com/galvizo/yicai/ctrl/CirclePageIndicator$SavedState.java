package com.galvizo.yicai.ctrl;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class CirclePageIndicator$SavedState extends View.BaseSavedState
{
  public static final Parcelable.Creator CREATOR = new SavedStateCreator();
  int currentPage;

  private CirclePageIndicator$SavedState(Parcel parcel)
  {
    super(parcel);
    // Must read in the same order as writeToParcel: super state first, then currentPage.
    this.currentPage = parcel.readInt();
  }

  /**
   * The marker is ignored; this non-private constructor gives same-package code access to the
   * private one.
   */
  CirclePageIndicator$SavedState(Parcel parcel, byte marker)
  {
    this(parcel);
  }

  public CirclePageIndicator$SavedState(Parcelable superState)
  {
    super(superState);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    super.writeToParcel(dest, flags);
    dest.writeInt(this.currentPage);
  }
}
