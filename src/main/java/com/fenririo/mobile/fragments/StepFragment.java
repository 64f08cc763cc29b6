/*
 * Shared screen for simple setup steps. Each subclass passes a flag key and a text resource, and
 * the view shows the text. Continue stores the key as done in AppContextRegistry's shared context
 * and then navigates. The static isDone and setDone let other classes read or reset any step's
 * flag by key, without an instance.
 */
package com.fenririo.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenririo.mobile.R;
import com.fenririo.mobile.common.AppContextRegistry;

/**
 * A setup step that shows a text and a Continue button. Continue marks the step done in the
 * protection state, so it stays done when the app starts again, and moves on.
 */
public abstract class StepFragment extends BaseFragment {
    /**
     * Name under which this step's completion is stored; the subclass's static check must read the
     * same string.
     */
    private final String key;
    private final int textId;

    StepFragment(String key, int textId) {
        this.key = key;
        this.textId = textId;
    }

    /**
     * Reads a flag for any key, not only this instance's key, so the static checks in subclasses
     * work without a fragment.
     */
    static boolean isDone(String key) {
        return AppContextRegistry.get().getFlag(key);
    }

    static void setDone(String key, boolean done) {
        AppContextRegistry.get().setFlag(key, done);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_step, container, false);
        ((TextView) view.findViewById(R.id.stepText)).setText(getText());
        view.findViewById(R.id.continueButton).setOnClickListener(v -> onContinue());
        return view;
    }

    /**
     * Package-private and overridable, so a step can supply other text; by default it resolves
     * textId.
     */
    CharSequence getText() {
        return getString(textId);
    }

    /**
     * Overridable step action; an override that skips setDone leaves the step open after a
     * restart.
     */
    void onContinue() {
        setDone(key, true);
        goToNextScreen();
    }
}
