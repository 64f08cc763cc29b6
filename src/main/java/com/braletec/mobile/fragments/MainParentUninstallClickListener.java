/*
 * One class serves two fragments: the construction code picks both the method and the cast, so
 * code 0 needs a MainFragment target and code 1 a ParentInfoFragment, else the click throws
 * ClassCastException; other codes are ignored.
 */
package com.braletec.mobile.fragments;

import android.view.View;

import com.fenririo.mobile.fragments.BaseFragment;

/** A click dispatcher of the fragment bindings: code 0 calls MainFragment.onBtnAllowAll; code 1 calls ParentInfoFragment.onClickOpenPanel; other codes do nothing. */
class MainParentUninstallClickListener extends ClickDispatcher {
    MainParentUninstallClickListener(Object binding, BaseFragment target, int code) {
        super(target, code);
    }

    @Override
    public void doClick(View v) {
        switch (code) {
            case 0:
                ((MainFragment) target).onBtnAllowAll();
                break;
            case 1:
                ((ParentInfoFragment) target).onClickOpenPanel();
                break;
            default:
                break;
        }
    }
}
