package com.google.android.material.stateful;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Both creator methods pass null as the third argument; it only selects the package-private parcel
 * constructor.
 */
class SavedStateCreator implements Parcelable.ClassLoaderCreator {

    @Override
    public ExtendableSavedState createFromParcel(Parcel source) {
        return new ExtendableSavedState(source, null, null);
    }

    @Override
    public ExtendableSavedState createFromParcel(Parcel source,
            ClassLoader loader) {
        return new ExtendableSavedState(source, loader, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new ExtendableSavedState[size];
    }
}
