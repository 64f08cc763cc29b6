/*
 * Lets the user pick a profile from a dropdown or go on to add one. onAttach registers a
 * main-looper handler with the service's profile manager and requests a refresh; the replies
 * arrive through handleProfileMessage, which reloads the list and enables the buttons. onDetach
 * removes that handler again. The chosen profile is kept in the static selectedProfile for use
 * after goToNextScreen.
 */
package com.braletec.mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import com.fenririo.mobile.R;
import com.fenririo.mobile.core.MessageCodes;
import com.fenririo.mobile.fragments.AddProfileFragment;
import com.fenririo.mobile.fragments.BaseFragment;
import app.core.BlockService;
import app.core.Marker;
import app.guard.PolicyProvider;

public class ProfilesFragment extends BaseFragment {
    private BlockService service;
    private Handler updateHandler;
    /**
     * A raw List that holds whatever the profile manager returns and that the adapter displays.
     */
    List profiles;

    /**
     * Static and reset to an empty Marker in every onCreate, so it only holds a real choice after
     * selectButtonClick.
     */
    public static Marker selectedProfile;
    public static boolean isProfileSwitchPending;
    /**
     * Set when the pending name matches a list label, and read by selectButtonClick.
     */
    Marker highlightedProfile;

    /**
     * Stays 0 until a PROFILES message arrives.
     */
    private int profileLimit = 0;

    @BindView(R.id.spinProfileAutoComplete)
    AutoCompleteTextView spinProfileAutoComplete;

    @BindView(R.id.selectButton)
    Button selectButton;

    @BindView(R.id.buttonAddProfile)
    Button buttonAddProfile;

    /**
     * The PROFILES message carries the profile limit in arg1. It reloads the list and enables Add only while
     * the count is below the limit. With limit 3 and 3 profiles Add stays off, and a limit of 0
     * always disables it. Code 12 only enables Select; other codes are ignored.
     */
    static void handleProfileMessage(ProfilesFragment pf, Message msg) {
        if (MessageCodes.PROFILES == msg.what) {
            pf.profileLimit = msg.arg1;
            pf.refreshProfileList();

            int curCount = pf.service.getProfileManager().getProfiles().size();
            pf.selectButton.setEnabled(true);
            pf.buttonAddProfile.setEnabled(curCount < pf.profileLimit);
        } else {
            if (12 == msg.what) {
                pf.selectButton.setEnabled(true);
            }
        }
    }

    /**
     * Rebuilds the adapter from the manager's current profiles. If AddProfileFragment has a
     * non-empty pending name, it puts that name into the field without filtering and highlights
     * the first Marker whose label equals it, for example a pending "Kids" matching a "Kids"
     * entry. Without a match, highlightedProfile keeps its previous value.
     */
    private void refreshProfileList() {
        // reload the list
        profiles = service.getProfileManager().getProfiles();

        String lastProfile = AddProfileFragment.getPendingName();

        ArrayAdapter<Marker> dataAdapter = new ArrayAdapter<Marker>(getContext(), R.layout.dropdown_menu_popup_item, profiles);
        spinProfileAutoComplete.setAdapter(dataAdapter);

        if (null != lastProfile && lastProfile.length() > 0) {
            spinProfileAutoComplete.setText(lastProfile, false);

            // find the list entry with the same label
            for (int i = 0; i < dataAdapter.getCount(); i++) {
                Marker marker = dataAdapter.getItem(i);
                if (marker.getLabel().equals(lastProfile)) {
                    highlightedProfile = marker;
                    break;
                }
            }
        }

        spinProfileAutoComplete.setOnItemClickListener(new ProfilesItemClickListener(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        service = (BlockService)PolicyProvider.getInstance();
        // The handler runs on the main looper, so handleProfileMessage can change the views
        // directly.
        updateHandler = new ProfilesHandler(this, Looper.getMainLooper());
        service.getProfileManager().addHandler(updateHandler);

        // Asks the manager to reload, and the answer comes back through the registered handler.
        service.getProfileManager().refresh("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedProfile = new Marker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profiles, container, false);
        ButterKnife.bind(this, view);

        refreshProfileList();

        // Both buttons stay off until a profile message enables them.
        selectButton.setEnabled(false);
        buttonAddProfile.setEnabled(false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Undoes the addHandler made in onAttach.
        if (null != service)
            service.getProfileManager().removeHandler(updateHandler);

        // Clearing the field drops the reference to the handler after it has been unregistered.
        updateHandler = null;
    }

    @OnClick
    void selectButtonClick() {
        // Does nothing until a profile has been highlighted.
        if (highlightedProfile != null) {
            selectedProfile = highlightedProfile;
            isProfileSwitchPending = false;
            goToNextScreen();
        }
    }

    @OnClick
    void addProfileClick() {
        // Clears the pending name before moving on, so a later list reload does not preselect it.
        AddProfileFragment.resetPending();
        goToNextScreen();
    }
}
