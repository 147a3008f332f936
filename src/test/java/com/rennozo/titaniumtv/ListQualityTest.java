/*
 * Checks the quality dialog of the channel list. Setup groups the playlist so that the options for
 * base id 102 exist, adds a LiveFragment to a bare Activity and starts the fragment's preview
 * player on 102's m3u8 link. Each test builds a TitaniumFragmentQualityItemClick from the
 * fragment, the option labels and 102. It then fires an item by index and reads either the
 * preview's uri or the dialog that follows.
 */
package com.rennozo.titaniumtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;

import com.smarterspro.smartersprotv.fragment.LiveFragment;
import com.smarterspro.smartersprotv.player.SmartersPlayerIJKLive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListQualityTest {

    private LiveFragment list;
    private SmartersPlayerIJKLive preview;

    @Before
    public void showEspnInTheList() {
        AdaptiveLiveTV.group(Channels.playlist());
        Activity activity = Robolectric.setupActivity(Activity.class);
        list = new LiveFragment();
        // commitNow adds the fragment synchronously, so getView is ready on the next line.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The fragment's root view is cast straight to the preview player.
        preview = (SmartersPlayerIJKLive) list.getView();
        // An m3u8 link, so a switch must keep the extension: index 2 (HD) gives 101.m3u8.
        preview.setVideoURI(Uri.parse("http://tv.example/live/u/p/102.m3u8"));
    }

    /**
     * Shows a real dialog with the handler and clicks through its shadow, as a user would. The
     * dialog is returned so the test can check that it closed.
     */
    private AlertDialog choose(int which) {
        String[] options = AdaptiveLiveTV.getQualityOptions("102");
        AlertDialog dialog = new AlertDialog.Builder(list.getActivity())
                .setItems(options, new TitaniumFragmentQualityItemClick(list, options, "102"))
                .show();
        shadowOf(dialog).clickOnItem(which);
        return dialog;
    }

    @Test
    public void anOptionIsAppliedToThePreview() {
        AlertDialog dialog = choose(2);

        assertEquals("http://tv.example/live/u/p/101.m3u8", preview.getUri().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void diagnosticsShowsThePreviewsMediaInfo() {
        // Index 4 is DIAGNÓSTICO. It opens a second dialog holding the preview's uri and FHD, the
        // label of the playing variant 102.
        choose(4);

        assertEquals("http://tv.example/live/u/p/102.m3u8\nFHD",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anOutOfRangeIndexOnlyDismisses() {
        String[] options = AdaptiveLiveTV.getQualityOptions("102");
        AlertDialog dialog = new AlertDialog.Builder(list.getActivity()).setMessage("x").show();

        // options.length is one past the last item. The handler must only dismiss the dialog and
        // leave the preview on 102.
        new TitaniumFragmentQualityItemClick(list, options, "102").onClick(dialog, options.length);

        assertEquals("http://tv.example/live/u/p/102.m3u8", preview.getUri().toString());
        assertFalse(dialog.isShowing());
    }
}
