package org.valvovo.ultimatefishingknots;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The settings' change-log tab: shows the change log of this version.
 */
public class settings_changelog extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_changelog, container, false);
    }
}
