package com.rennozo.titaniumtv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.rtx.rebrand.TASK.activity.Sports;
import com.smarterspro.smartersprotv.R;
import com.smarterspro.smartersprotv.activity.LiveTVChannelPlayerActivityIJK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class SportsLinkTest {

    private Sports page;
    private TitaniumSportsClient client;
    private WebView web;

    @Before
    public void openTheSportsPage() {
        Channels.download(RuntimeEnvironment.getApplication());
        page = Robolectric.setupActivity(Sports.class);
        client = new TitaniumSportsClient(page);
        web = new WebView(page);
    }

    private Intent follow(String url) {
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void aChannelLinkOpensThePlayerWithTheGroupedChannel() {
        // WebResourceRequest is an interface, so a dynamic proxy stands in for it. Every method
        // called on the proxy returns the same Uri, so the client may read nothing but the url
        // from it.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> Uri.parse("titanium://channel?name=ESPN%20FHD"));
        assertTrue(client.shouldOverrideUrlLoading(web, request));

        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(LiveTVChannelPlayerActivityIJK.class.getName(), intent.getComponent().getClassName());
        // The link names the FHD variant, yet the intent carries the grouped channel: base id 102,
        // the group's name without its tag, the icon from 103, category 1, an empty m3u8 link and
        // 102's ts link.
        assertEquals("102", intent.getStringExtra("streamID"));
        assertEquals("ESPN", intent.getStringExtra("channel_name"));
        assertEquals("http://img.example/espn.png", intent.getStringExtra("channel_icon"));
        assertEquals("1", intent.getStringExtra("categoryID"));
        assertEquals("", intent.getStringExtra("m3u8_link"));
        assertEquals("http://tv.example/live/u/p/102.ts", intent.getStringExtra("ts_link"));

        // The player started from this intent must offer the same five options as the 101 to 103
        // group.
        LiveTVChannelPlayerActivityIJK player =
                Robolectric.buildActivity(LiveTVChannelPlayerActivityIJK.class, intent).setup().get();
        player.findViewById(R.id.ll_multi_screen).performClick();
        assertArrayEquals(new CharSequence[] {"AUTO", "FHD", "HD", "SD", "DIAGNÓSTICO"},
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }

    @Test
    public void looserSearchesFindANameAndMissesGetTheirToast() {
        // Extra words around a known name still match: one name finds base id 102 and the other
        // finds 201.
        assertEquals("102", follow("titanium://channel?name=ESPN+2+Brasil").getStringExtra("streamID"));
        assertEquals("201", follow("titanium://channel?name=Canal+Globo+Brasil").getStringExtra("streamID"));

        // An unknown name starts nothing and shows the not-found toast. The next name gets a
        // different toast, saying the service is not a channel in the list.
        assertNull(follow("titanium://channel?name=Telecine"));
        assertEquals("Canal não encontrado na sua lista", ShadowToast.getTextOfLatestToast());

        assertNull(follow("titanium://channel?name=Prime%20Video"));
        assertEquals("Transmissão indicada pela API, mas esse serviço não está disponível como canal na sua lista",
                ShadowToast.getTextOfLatestToast());

        // reset clears the last toast, so the check sees only what this link shows. An empty name
        // gives the not-found toast.
        ShadowToast.reset();
        assertNull(follow("titanium://channel?name="));
        assertEquals("Canal não encontrado na sua lista", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // %2 is an incomplete percent escape. The client still consumes the link, but starts
        // nothing and shows no toast.
        assertNull(follow("titanium://channel?name=ESPN%2"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSportsLinkOpensSportsAndOtherLinksLoadInThePage() {
        Application app = RuntimeEnvironment.getApplication();
        // Built on the Application rather than an Activity, so starting Sports needs
        // FLAG_ACTIVITY_NEW_TASK.
        TitaniumSportsClient appClient = new TitaniumSportsClient(app);

        assertTrue(appClient.shouldOverrideUrlLoading(web, "titanium://sports"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Sports.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // An https link returns false, so the WebView loads it itself and nothing is started.
        assertFalse(appClient.shouldOverrideUrlLoading(web, "https://sports.example/agenda"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
