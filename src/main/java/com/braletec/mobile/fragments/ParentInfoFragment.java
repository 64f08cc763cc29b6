/*
 * Shows a page that points the user to the web panel, and all three clickable views open it in a
 * browser with flags that start a new, cleared task. A static passwordRequired flag, shared by
 * every instance, feeds isNavigationAllowed. Pressing back clears that flag, resets
 * SelectUserFragment's pending state and moves to the next screen.
 */
package com.braletec.mobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenririo.mobile.R;
import com.fenririo.mobile.fragments.BaseFragment;
import com.fenririo.mobile.fragments.SelectUserFragment;
import app.core.BlockService;
import app.guard.BlockPolicy;
import app.guard.PolicyProvider;

public class ParentInfoFragment extends BaseFragment {
    @BindView(R.id.descriptionTextUrl) TextView descriptionTextUrl;

    /**
     * Static, so the value set through setPasswordRequired outlives any one fragment instance.
     */
    private static boolean passwordRequired;

    @Override
    public boolean onBackPressed() {
        passwordRequired = false;
        SelectUserFragment.resetPending();
        goToNextScreen();
        return true;
    }

    public ParentInfoFragment() {}

    /**
     * Returns false only when the policy is a BlockService whose profile manager is neither
     * protected nor recently checked, while passwordRequired is true. A null policy, or any other
     * policy type, allows navigation.
     */
    public static boolean isNavigationAllowed() {
        BlockPolicy policy = PolicyProvider.getInstance();
        if (policy != null && policy instanceof BlockService) {
            BlockService ps = (BlockService)policy;
            boolean recentlyChecked = ps.getProfileManager().isRecentlyChecked();
            if (ps.getProfileManager().isProtected()
                    || recentlyChecked
                    || !passwordRequired)
                return true;

            return false;
        }

        return true;
    }

    public static ParentInfoFragment newInstance() {
        return new ParentInfoFragment();
    }

    private void openPanelWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://panel.parental.example/"));
        // NEW_TASK is needed for an ACTION_VIEW start, and CLEAR_TASK together with it clears the
        // target task before the browser page opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public static void setPasswordRequired(boolean value) {
        passwordRequired = value;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parent_info, container, false);
        ButterKnife.bind(this, view);

        // Only the host text is shown; the link itself lives in openPanelWebsite.
        descriptionTextUrl.setText("panel.parental.example");

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @OnClick
    void onClickImageView() {
        openPanelWebsite();
    }

    @OnClick
    void onClickDescriptionText() {
        openPanelWebsite();
    }

    @OnClick
    void onClickOpenPanel() {
        openPanelWebsite();
    }
}
