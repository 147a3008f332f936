/*
 * Checks RetroGamesActivity, a full-screen WebView page driven by the remote's keys. Setup reads
 * the WebView as the first child of the content view. press sends a key-down to the activity and
 * returns the last script the WebView evaluated, so a key handed to the page shows up as a new
 * script. Outside the player page, arrows and OK call page functions and B finishes the activity.
 * On a player page keys stay with the game, and back goes back in history.
 */
package com.rennozo.titaniumtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RetroGamesTest {

    private RetroGamesActivity games;
    private WebView web;

    @Before
    public void openTheGames() {
        games = Robolectric.setupActivity(RetroGamesActivity.class);
        // Depends on the WebView being the first view placed in android.R.id.content.
        web = (WebView) ((ViewGroup) games.findViewById(android.R.id.content)).getChildAt(0);
    }

    private String press(int keyCode) {
        // Calls onKeyDown directly, skipping dispatch, and reads the key's effect only through the
        // script it causes.
        games.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void comesUpFullScreenOnTheGamesSite() {
        // Right after setup: the loaded url, the fullscreen system UI flag, and an action bar that
        // is absent or hidden.
        assertEquals("https://retro.example/retrogamesv2/", shadowOf(web).getLastLoadedUrl());
        assertTrue((games.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertFalse(games.getActionBar() != null && games.getActionBar().isShowing());
    }

    @Test
    public void outsideThePlayerKeysDriveThePageAndBFinishes() {
        // Each script guards its call with a window.__rennozoTVMove&& check, so a page without
        // that function does nothing. The direction goes in lower case.
        assertEquals("javascript:window.__rennozoTVMove&&window.__rennozoTVMove('left')", press(KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals("javascript:window.__rennozoTVMove&&window.__rennozoTVMove('down')", press(KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("javascript:window.__rennozoTVActivate&&window.__rennozoTVActivate()", press(KeyEvent.KEYCODE_DPAD_CENTER));

        press(KeyEvent.KEYCODE_BUTTON_B);
        assertTrue(games.isFinishing());
    }

    @Test
    public void inThePlayerKeysStayWithTheGameAndBackGoesBack() {
        // The history holds the catalogue and then the player page, so one goBack is possible;
        // loadUrl makes the player url current.
        shadowOf(web).pushEntryToHistory("https://retro.example/retrogamesv2/");
        shadowOf(web).pushEntryToHistory("https://retro.example/player/?id=3");
        web.loadUrl("https://retro.example/player/?id=3");
        String before = shadowOf(web).getLastEvaluatedJavascript();

        // The same script as before the key means the activity evaluated nothing for it.
        assertEquals(before, press(KeyEvent.KEYCODE_DPAD_LEFT));
        press(KeyEvent.KEYCODE_BUTTON_B);
        assertFalse(games.isFinishing());

        // Back calls goBack exactly once and does not finish the activity.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(games.isFinishing());
    }

    @Test
    public void theClientInjectsThePlayerOrTheCatalogueScript() {
        ShadowWebView shadow = shadowOf(web);

        // onPageFinished picks the script by url: a player url gets the one containing c.focus(),
        // and the catalogue gets the one that defines __rennozoTVMove.
        shadow.getWebViewClient().onPageFinished(web, "https://retro.example/player/?id=3");
        assertTrue(shadow.getLastEvaluatedJavascript().contains("c.focus()"));

        shadow.getWebViewClient().onPageFinished(web, "https://retro.example/retrogamesv2/");
        assertTrue(shadow.getLastEvaluatedJavascript().contains("window.__rennozoTVMove=move"));
    }
}
