package com.google.android.material.stateful;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

import androidx.customview.view.AbsSavedState;

 public class ExtendableSavedState extends AbsSavedState {

    public final SimpleArrayMap<String, Bundle> states;

    public static final Parcelable.Creator CREATOR
        = new SavedStateCreator();

    /**
     * Reads in the same order writeToParcel writes: superclass state, count, keys, then bundles.
     * Changing either side alone breaks restoring.
     */
    ExtendableSavedState(Parcel source, ClassLoader loader,
            SavedStateCreator ignored) {
        super(source, loader);

        int N = source.readInt();
        // The count sizes both arrays, so keys[i] stays paired with bundles[i].
        String[] keys = new String[N];
        source.readStringArray(keys);
        Bundle[] bundles = new Bundle[N];
        source.readTypedArray(bundles, Bundle.CREATOR);
        states = new SimpleArrayMap<>(N);
        for (int i=0; i<N; i++) {
            states.put(keys[i], bundles[i]);
        }
    }

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        states = new SimpleArrayMap<>();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ExtendableSavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" states=");
        sb.append(states);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        int N = states.size();
        dest.writeInt(N);
        // Keys and bundles go out as two arrays of equal length, so index i pairs them again on
        // read.
        String[] keys = new String[N];
        Bundle[] bundles = new Bundle[N];
        for (int i = 0; i<N; i++) {
            keys[i] = (String) states.keyAt(i);
            bundles[i] = (Bundle) states.valueAt(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(bundles, 0);
    }
}
