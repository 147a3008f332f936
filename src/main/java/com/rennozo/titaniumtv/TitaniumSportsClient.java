package com.rennozo.titaniumtv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rtx.rebrand.TASK.activity.Sports;

import java.net.URLDecoder;

// WebViewClient que intercepta os links titanium:// do HTML dos Esportes
// e abre os canais ou a tela de Esportes no app.
public final class TitaniumSportsClient extends WebViewClient {

    private Context ctx;

    public TitaniumSportsClient(Context c) {
        ctx = c;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view != null) {
            view.evaluateJavascript("missing STRING_LITERAL", null);
        }
    }

    /**
     * Routes the request variant through the String overload so both callbacks share one handler.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request == null || request.getUrl() == null) return false;
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLDecoder.decode(String, String) declares a checked UnsupportedEncodingException, which
        // this override cannot declare. Errors are rethrown unchanged through sneakyThrow.
        try {
            if (url == null) return false;

            // The name is everything after the prefix, URL-decoded as UTF-8. For example,
            // "name=ESPN%202" opens "ESPN 2", and "+" also decodes to a space. A malformed escape
            // such as "ESPN%2" opens nothing.
            if (url.startsWith("titanium://channel?name=")) {
                String raw = url.substring("titanium://channel?name=".length());
                String name;
                try {
                    name = URLDecoder.decode(raw, "UTF-8");
                } catch (IllegalArgumentException malformed) {
                    return true;
                }
                TitaniumChannelResolver.open(ctx, name);
                return true;
            }

            if (url.startsWith("titanium://sports")) {
                Intent i = new Intent(ctx, Sports.class);
                if (!(ctx instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(i);
                return true;
            }
        } catch (Throwable thrown) {
            // propaga a exceção original sem declará-la
            throw sneakyThrow(thrown);
        }
        // Any other URL returns false and loads in the WebView.
        return false;
    }

    /**
     * The unchecked cast lets a checked Throwable leave without being wrapped or declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
