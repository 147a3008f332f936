package com.smarterspro.smartersprotv.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennozo.titaniumtv.AdaptiveLiveTV;
import com.smarterspro.smartersprotv.player.SmartersPlayerIJKLive;

/**
 * Stand-in for the player app's channel list screen: its view is the preview player of the
 * selected channel, which the list's quality dialog acts on.
 */
public class LiveFragment extends Fragment {

    private SmartersPlayerIJKLive preview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preview = new SmartersPlayerIJKLive(getActivity());
        return preview;
    }

    public void rennozoApplyQuality(String option, String baseStreamId) {
        preview.rennozoSwitchQuality(AdaptiveLiveTV.streamIdForQuality(baseStreamId, option));
    }

    public void rennozoShowDiagnostics() {
        preview.showMediaInfo();
    }
}
