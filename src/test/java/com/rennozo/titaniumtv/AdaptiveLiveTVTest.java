/*
 * Checks how AdaptiveLiveTV folds the quality variants of one channel into a single entry and then
 * answers quality questions about that entry. Each test feeds group either the shared Channels
 * playlist or a small list. It then checks the entries group returns and the static lookups
 * getQualityOptions, streamIdForQuality and currentQualityForUri, all keyed by the base id 102.
 * The second test throws away group's result, so that call matters only for what it leaves behind
 * for the lookups. normalizeName and qualityLabel are checked as plain string functions.
 */
package com.rennozo.titaniumtv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.smarterspro.smartersprotv.model.LiveStreamsDBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptiveLiveTVTest {

    @Test
    public void groupsQualityVariantsUnderTheBestOne() {
        ArrayList<LiveStreamsDBModel> grouped = AdaptiveLiveTV.group(Channels.playlist());

        // Channels 101, 102 and 103 share a base name once their HD, FHD and SD tags are cut, so
        // the five playlist channels give three entries, kept in playlist order.
        assertEquals(3, grouped.size());
        LiveStreamsDBModel espn = grouped.get(0);
        // The entry takes the FHD variant's id 102, and its icon from 103, the only variant whose
        // icon is a link.
        assertEquals("102", espn.getStreamId());
        assertEquals("ESPN", espn.getName());
        assertEquals("http://img.example/espn.png", espn.getStreamIcon());
        assertEquals("Globo", grouped.get(1).getName());
        // Channel 301, whose type name is limit, stays an entry of its own with its own id.
        assertEquals("301", grouped.get(2).getStreamId());

        // AUTO comes first, then the variants from best to worst, then DIAGNÓSTICO.
        assertArrayEquals(new String[] {"AUTO", "FHD", "HD", "SD", "DIAGNÓSTICO"},
                AdaptiveLiveTV.getQualityOptions("102"));
        assertEquals("102", AdaptiveLiveTV.streamIdForQuality("102", "AUTO"));
        // The label match ignores case, so hd gives 101; AUTO and DIAGNÓSTICO both map back to the
        // base id.
        assertEquals("101", AdaptiveLiveTV.streamIdForQuality("102", "hd"));
        assertEquals("103", AdaptiveLiveTV.streamIdForQuality("102", "SD"));
        assertEquals("102", AdaptiveLiveTV.streamIdForQuality("102", "DIAGNÓSTICO"));
    }

    @Test
    public void currentQualityIsThePlayingVariantsLabel() {
        AdaptiveLiveTV.group(Channels.playlist());

        // The id is read from the last path segment, with or without an extension: 103.ts gives
        // SD, 201 (a channel with no tag) gives PADRÃO, and 999, which is in no group, gives AUTO.
        assertEquals("SD", AdaptiveLiveTV.currentQualityForUri(Uri.parse("http://tv.example/live/u/p/103.ts")));
        assertEquals("PADRÃO", AdaptiveLiveTV.currentQualityForUri(Uri.parse("http://tv.example/live/u/p/201")));
        assertEquals("AUTO", AdaptiveLiveTV.currentQualityForUri(Uri.parse("http://tv.example/live/u/p/999.ts")));
    }

    @Test
    public void namesLoseOneTrailingTagAndLabelsCheckTheLongerTagsFirst() {
        // Only one trailing tag is cut, so "HD H265" loses H265 but keeps HD. FHD² counts as a
        // tag, and null becomes an empty name.
        assertEquals("ESPN", AdaptiveLiveTV.normalizeName("ESPN FHD²"));
        assertEquals("ESPN HD", AdaptiveLiveTV.normalizeName("ESPN HD H265"));
        assertEquals("", AdaptiveLiveTV.normalizeName(null));

        // FHDR must win over FHD and UHD over HD, so the longer tags are tried first. "Full HD"
        // reads as FHD, and SD glued to the name with no space gives PADRÃO.
        assertEquals("FHDR", AdaptiveLiveTV.qualityLabel("Globo FHDR"));
        assertEquals("FHD", AdaptiveLiveTV.qualityLabel("Globo Full HD"));
        assertEquals("4K", AdaptiveLiveTV.qualityLabel("Globo UHD HD"));
        assertEquals("PADRÃO", AdaptiveLiveTV.qualityLabel("GloboSD"));
    }

    @Test
    public void namesMadeOnlyOfATagStayApart() {
        // Names made of nothing but a tag must not collapse into one entry; both come back with
        // their full names.
        ArrayList<LiveStreamsDBModel> grouped = AdaptiveLiveTV.group(new ArrayList<>(Arrays.asList(
                Channels.channel("HD", "401", null, "live"),
                Channels.channel("SD", "402", null, "live"))));

        assertEquals(2, grouped.size());
        assertEquals("HD", grouped.get(0).getName());
        assertEquals("SD", grouped.get(1).getName());
    }
}
