/*
 * Supplies the support library's parcelable creator callbacks for LoopViewPager.SavedState.
 * createFromParcel builds a state from the parcel with the given class loader, and newArray
 * allocates an empty array of the requested size; each goes through a public helper method.
 */
package com.xg.gj.ui.custom;

import android.os.Parcel;

final class SavedStateCreator implements
        android.support.v4.os.ParcelableCompatCreatorCallbacks<LoopViewPager.SavedState> {

    @Override
    public LoopViewPager.SavedState createFromParcel(Parcel parcel,
                    ClassLoader classLoader) {
        return newSavedState(parcel, classLoader);
    }

    @Override
    public LoopViewPager.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public LoopViewPager.SavedState newSavedState(Parcel parcel,
                                                  ClassLoader classLoader) {
        return new LoopViewPager.SavedState(parcel, classLoader);
    }

    public LoopViewPager.SavedState[] newSavedStateArray(int size) {
        return new LoopViewPager.SavedState[size];
    }

}
