/*
 * Supplies empty defaults, so a subclass overrides only the hooks it needs.
 */
package com.bralavo.altsdk.module;

import android.app.Fragment;

/**
 * Base of the app's tab fragments. initData prepares data and adapters, initView fills the views
 * from the current data; a screen calls them itself and may call initView again to refresh.
 */
public class BaseFragment extends Fragment {

    public void initView() {
    }

    public void initData() {
    }
}
