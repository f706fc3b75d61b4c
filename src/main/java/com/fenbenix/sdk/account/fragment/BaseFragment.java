/*
 * Base fragment; onBackKeyDown returns true to consume back, false by default.
 */
package com.fenbenix.sdk.account.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    public boolean onBackKeyDown() {
        return false;
    }
}
