/*
 * Shows a remote game catalogue full screen in a WebView and maps TV remote keys onto it.
 * RetroGamesClient rewrites each loaded page and installs the page-side move and activate
 * functions that onKeyDown calls outside the player. On player pages every key except Back falls
 * through to default handling. The WebView is paused, resumed and destroyed along with the
 * activity, and the field is nulled on destroy, which is why each method checks it for null.
 */
package com.rennozo.titaniumtv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class RetroGamesActivity extends Activity {
    private WebView web;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window w = getWindow();
        // Keeps the screen awake and hides the system bars. The sticky immersive flag lets the
        // bars reappear briefly on a swipe and then hide again.
        w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        w.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        web = new WebView(this);
        web.setBackgroundColor(Color.BLACK);
        // The view must be focusable so that the requestFocus call at the end can give it key
        // input.
        web.setFocusable(true);
        web.setFocusableInTouchMode(true);
        web.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        WebSettings ws = web.getSettings();

        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setAllowFileAccess(true);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setDisplayZoomControls(false);

        // Lets the page start media without a tap, while pop-ups and extra windows stay disabled.
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(false);
        ws.setSupportMultipleWindows(false);
        ws.setDefaultTextEncodingName("UTF-8");

        web.setWebViewClient(new RetroGamesClient());
        web.setWebChromeClient(new WebChromeClient());

        web.loadUrl("https://retro.example/retrogamesv2/");
        setContentView(web);
        web.requestFocus();
    }

    /**
     * Always reports the key as handled: it steps back one page in history, or finishes the
     * activity when there is no history.
     */
    private boolean goBackOrFinish() {
        if (web != null && web.canGoBack()) {
            web.goBack();
            return true;
        }

        finish();
        return true;
    }

    /**
     * Uses the same "/player/" URL marker that RetroGamesClient uses to choose the player script.
     */
    private boolean isPlayer() {
        if (web == null) {
            return false;
        }

        String url = web.getUrl();

        return url != null && url.contains("/player/");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return goBackOrFinish();
        }

        // B acts like Back on the catalogue but is left to default handling inside the player.
        if (keyCode == KeyEvent.KEYCODE_BUTTON_B) {
            if (!isPlayer()) {
                return goBackOrFinish();
            }
        } else if (!isPlayer()) {
            // Outside the player, forward remote keys to the injected page navigation
            String js = null;

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                js = "javascript:window.__rennozoTVMove&&window.__rennozoTVMove('left')";
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                js = "javascript:window.__rennozoTVMove&&window.__rennozoTVMove('right')";
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                js = "javascript:window.__rennozoTVMove&&window.__rennozoTVMove('up')";
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                js = "javascript:window.__rennozoTVMove&&window.__rennozoTVMove('down')";
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                       keyCode == KeyEvent.KEYCODE_ENTER ||
                       keyCode == KeyEvent.KEYCODE_BUTTON_A) {
                js = "javascript:window.__rennozoTVActivate&&window.__rennozoTVActivate()";
            }

            // Each script checks that the page function exists before calling it. On a page where
            // it was not installed, the key is still consumed but nothing happens.
            if (js != null && web != null) {
                web.evaluateJavascript(js, null);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (web != null) {
            web.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (web != null) {
            web.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops loading and destroys the WebView before super, then clears the field so that later
        // calls see null.
        if (web != null) {
            web.stopLoading();
            web.destroy();
            web = null;
        }

        super.onDestroy();
    }
}
