/*
 * Writes the clicked adapter item into the fragment's highlightedProfile field; the adapter's
 * items must be Marker objects, or the cast throws ClassCastException.
 */
package com.braletec.mobile.fragments;

import android.view.View;
import android.widget.AdapterView;

import app.core.Marker;

/** Highlights the profile chosen in the drop-down list. */
class ProfilesItemClickListener implements AdapterView.OnItemClickListener {
    private final ProfilesFragment fragment;

    ProfilesItemClickListener(ProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.highlightedProfile = (Marker) parent.getItemAtPosition(position);
    }
}
