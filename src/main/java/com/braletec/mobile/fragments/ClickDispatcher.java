/*
 * Holds the fragment and code shared by the dispatcher subclasses; DebouncingOnClickListener calls
 * their doClick, which switches on code and casts target to the fragment type expected.
 */
package com.braletec.mobile.fragments;

import butterknife.internal.DebouncingOnClickListener;

import com.fenririo.mobile.fragments.BaseFragment;

/** The base of the bindings' click dispatchers: the target, and the code that picks its method. */
abstract class ClickDispatcher extends DebouncingOnClickListener {
    final BaseFragment target;
    final int code;

    ClickDispatcher(BaseFragment target, int code) {
        this.target = target;
        this.code = code;
    }
}
