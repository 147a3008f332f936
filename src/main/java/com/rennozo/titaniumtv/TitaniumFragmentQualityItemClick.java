/*
 * Handles a choice in a quality dialog for a LiveFragment. The DIAGNÓSTICO entry calls
 * rennozoShowDiagnostics, and any other entry goes with the base stream ID to rennozoApplyQuality.
 * The dialog is dismissed in every case.
 */
package com.rennozo.titaniumtv;

import android.content.DialogInterface;

import com.smarterspro.smartersprotv.fragment.LiveFragment;

public final class TitaniumFragmentQualityItemClick implements DialogInterface.OnClickListener {

    private final LiveFragment fragment;
    private final String[] options;
    private final String baseStreamId;

    public TitaniumFragmentQualityItemClick(
            LiveFragment fragment,
            String[] options,
            String baseStreamId
    ) {
        this.fragment = fragment;
        this.options = options;
        this.baseStreamId = baseStreamId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null field or an index outside the options array skips the action, but the dialog is
        // still dismissed below.
        if (fragment != null
                && options != null
                && baseStreamId != null
                && which >= 0
                && which < options.length) {

            String option = options[which];

            if ("DIAGNÓSTICO".equalsIgnoreCase(option)) {
                fragment.rennozoShowDiagnostics();
            } else {
                fragment.rennozoApplyQuality(option, baseStreamId);
            }
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
