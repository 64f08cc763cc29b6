/*
 * Pairs a fragment with a job code and calls the matching job when run. Only code 0 has a job: it
 * casts the fragment to MainFragment and runs its periodic refresh.
 */
package permissionui;

import androidx.fragment.app.Fragment;

import com.braletec.mobile.fragments.MainFragment;

/** Runs a fragment's background job on a worker thread; code 0 is MainFragment's refresh. */
public class ActionRunnable implements Runnable {
    private final Fragment fragment;
    private final int code;

    public ActionRunnable(Fragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
                // A code-0 runnable built with another fragment type throws ClassCastException
                // here.
                MainFragment.runPeriodicRefresh((MainFragment) fragment);
                break;
            // Any other code does nothing.
            default:
                break;
        }
    }
}
