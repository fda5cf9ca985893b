/*
 * Fragment that only inflates R.layout.empty_fragment, passing false so the view is not attached
 * to the container and the fragment manager adds it.
 */
package com.bramevia.zsan.plugin.bluetooth.controller.call263.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bramevia.zsan.plugin.R;

public class EmptyFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.empty_fragment, container, false);
    }
}
