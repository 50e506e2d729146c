/*
 * Gives subclasses a common view lifecycle. onCreateView inflates getLayoutId() and binds the
 * ButterKnife fields to that view, and onDestroyView unbinds them so they are not used once the
 * view is gone. getApi creates one API per fragment on first use and reuses it afterwards.
 */
package com.priratec.musikagratis.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.priratec.musikagratis.api.API;

/**
 * Inflates the layout of getLayoutId() and binds its views while the fragment has a view.
 */
public abstract class BaseFragment extends Fragment {

    private API api;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, since the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected API getApi() {
        if (api == null) {
            api = new API();
        }
        return api;
    }
}
