/*
 * Finds a live channel in the local stream database from a free-text name and opens the live
 * player on it. open runs a fixed cascade of lookups, each only when the previous one found
 * nothing: the aliased and normalized names, the raw input, a scan of every live category, a brand
 * prefix, a compact form and single words. selectBest ranks each batch of search results.
 * canonical reduces names to uppercase letters and digits so that spacing and punctuation do not
 * affect matches. After the null-context check, every failure shows a toast and returns false.
 */
package com.rennozo.titaniumtv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.smarterspro.smartersprotv.activity.LiveTVChannelPlayerActivityIJK;
import com.smarterspro.smartersprotv.database.LiveStreamDBHandler;
import com.smarterspro.smartersprotv.model.LiveStreamCategoryIdDBModel;
import com.smarterspro.smartersprotv.model.LiveStreamsDBModel;

import java.util.ArrayList;

/**
 * Abre um canal diretamente pelo nome.
 */
public final class TitaniumChannelResolver {

    private TitaniumChannelResolver() {
    }

    /**
     * Returns true only once the player activity has been started. A null context returns false
     * without a toast, while blank names, no match, a match without a stream ID or any thrown
     * error show a toast.
     */
    public static boolean open(Context context, String rawName) {
        if (context == null) return false;
        if (rawName == null) {
            showNotFound(context);
            return false;
        }

        String input = rawName.trim();
        if (input.length() == 0) {
            showNotFound(context);
            return false;
        }

        try {
            String normalized = AdaptiveLiveTV.normalizeName(input);
            // alias may replace the normalized name with a short brand term, such as a name
            // containing "PREMIERE FC" becoming "PREMIERE".
            String preferred = alias(normalized);
            LiveStreamDBHandler db = new LiveStreamDBHandler(context);

            LiveStreamsDBModel best = selectBest(db.getSearchRecords(preferred), preferred);
            // The normalized name is searched again only when alias changed it, so the same query
            // is not repeated.
            if (best == null && !preferred.equalsIgnoreCase(normalized)) {
                best = selectBest(db.getSearchRecords(normalized), normalized);
            }
            if (best == null) {
                // The raw trimmed input is searched, but its results are ranked against the
                // normalized name.
                best = selectBest(db.getSearchRecords(input), normalized);
            }
            if (best == null) {
                best = searchAllCategories(db, input);
            }
            if (best == null) {
                best = searchAllCategories(db, brandQuery(input));
            }
            // Known streaming platform names skip the brand, compact and token searches and get
            // their own toast saying the service is not in the list.
            if (best == null && !isExternalPlatform(input)) {
                best = selectBest(db.getSearchRecords(brandQuery(input)), normalized);
                if (best == null) {
                    String compact = canonical(input);
                    // Compact forms under 3 characters, such as "TV" from "T.V.", are not
                    // searched.
                    best = compact.length() >= 3 ? selectBest(db.getSearchRecords(compact), normalized) : null;
                }
                if (best == null) {
                    best = searchTokens(db, input);
                }
            } else if (best == null) {
                showExternalNotFound(context);
                return false;
            }
            if (best == null) {
                showNotFound(context);
                return false;
            }

            String streamId = best.getStreamId();
            // A match without a stream ID cannot be passed to the player, so it counts as not
            // found.
            if (streamId == null || streamId.length() == 0) {
                showNotFound(context);
                return false;
            }

            Intent intent = new Intent(context, LiveTVChannelPlayerActivityIJK.class);
            intent.putExtra("channel_icon", best.getStreamIcon());
            intent.putExtra("channel_name", best.getName());
            intent.putExtra("streamID", streamId);

            String category = best.getCategoryId();
            if (category != null && category.length() != 0) {
                intent.putExtra("categoryID", category);
            }

            String m3u8 = best.getM3u8Link();
            // Null links are sent as empty strings, so both link extras are always present.
            intent.putExtra("m3u8_link", m3u8 == null ? "" : m3u8);

            String ts = best.getTsLink();
            intent.putExtra("ts_link", ts == null ? "" : ts);

            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            return true;
        } catch (Throwable ignored) {
            showNotFound(context);
            return false;
        }
    }

    /**
     * Walks every live category in order, one database query each, and returns the first grouped
     * channel whose canonical normalized name equals or contains the canonical query. A query
     * under 2 canonical characters returns null without querying.
     */
    private static LiveStreamsDBModel searchAllCategories(LiveStreamDBHandler db, String query) {
        if (db == null || query == null) return null;

        String wanted = canonical(query);
        if (wanted.length() < 2) return null;

        ArrayList<LiveStreamCategoryIdDBModel> categories = db.getAllliveCategories();
        if (categories == null) return null;

        for (int categoryIndex = 0; categoryIndex < categories.size(); categoryIndex++) {
            LiveStreamCategoryIdDBModel category = categories.get(categoryIndex);
            if (category == null) continue;

            String categoryId = category.getLiveStreamCategoryID();
            if (categoryId == null || categoryId.length() == 0) continue;

            ArrayList<LiveStreamsDBModel> channels = db.getAllLiveStreasWithCategoryId(categoryId, "live", Boolean.FALSE);
            if (channels == null || channels.isEmpty()) continue;

            ArrayList<LiveStreamsDBModel> grouped = AdaptiveLiveTV.group(channels);
            for (int index = 0; index < grouped.size(); index++) {
                LiveStreamsDBModel item = grouped.get(index);
                if (item == null) continue;

                String name = item.getName();
                if (name == null) continue;

                String candidate = canonical(AdaptiveLiveTV.normalizeName(name));
                if (candidate.equalsIgnoreCase(wanted) || candidate.contains(wanted)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Compares canonical forms, so "HBO Max", "hbo-max" and "HBOMAX" all match the same entry.
     */
    private static boolean isExternalPlatform(String input) {
        String key = canonical(input);
        if (key == null) return false;

        return key.equals("YOUTUBE")
                || key.equals("HBOMAX")
                || key.equals("MAX")
                || key.equals("DAZN")
                || key.equals("PRIMEVIDEO")
                || key.equals("AMAZONPRIME")
                || key.equals("DISNEYPLUS")
                || key.equals("PARAMOUNTPLUS")
                || key.equals("APPLETV");
    }

    private static void showExternalNotFound(Context context) {
        Toast.makeText(
                context,
                "Transmissão indicada pela API, mas esse serviço não está disponível como canal na sua lista",
                Toast.LENGTH_SHORT
        ).show();
    }

    private static LiveStreamsDBModel searchTokens(LiveStreamDBHandler db, String input) {
        if (db == null || input == null) return null;

        // Splits on runs of whitespace, slashes, pipes, commas, underscores and hyphens. For
        // example, "ESPN/SporTV 2" gives "ESPN", "SporTV" and "2".
        String[] tokens = input.split("[\\s/|,_\\-]+");
        if (tokens == null) return null;

        for (int index = 0; index < tokens.length; index++) {
            String token = tokens[index];
            if (token == null) continue;

            String clean = token.trim();
            // Words under 3 characters and the generic words CANAL and BRASIL are skipped. The
            // first word whose search returns a usable record wins, and it is ranked against the
            // whole input.
            if (clean.length() < 3) continue;
            if (clean.equalsIgnoreCase("CANAL") || clean.equalsIgnoreCase("BRASIL")) continue;

            LiveStreamsDBModel match = selectBest(db.getSearchRecords(clean), input);
            if (match != null) return match;
        }

        return null;
    }

    /**
     * Takes the first exact canonical match at once. Otherwise it takes the first partial match,
     * where either name contains the other; partial matching applies only when the wanted form has
     * at least 3 characters. Failing both, it falls back to the first non-null grouped record. For
     * example, wanted ESPN against candidates SPORTV, ESPN2 and ESPN gives ESPN; without the last
     * it gives ESPN2; with only SPORTV it gives SPORTV. Because of this fallback, a non-empty
     * search almost always yields a record, so later steps of the cascade run mainly when a query
     * has no results.
     */
    private static LiveStreamsDBModel selectBest(ArrayList<LiveStreamsDBModel> records, String input) {
        if (records == null || records.isEmpty()) return null;

        ArrayList<LiveStreamsDBModel> grouped = AdaptiveLiveTV.group(records);
        String wanted = canonical(input);
        LiveStreamsDBModel firstGrouped = null;
        LiveStreamsDBModel bestPartial = null;

        for (int recordIndex = 0; recordIndex < grouped.size(); recordIndex++) {
            LiveStreamsDBModel item = grouped.get(recordIndex);
            if (item == null) continue;

            if (firstGrouped == null) {
                firstGrouped = item;
            }

            String candidate = canonical(AdaptiveLiveTV.normalizeName(item.getName()));
            if (candidate.equalsIgnoreCase(wanted)) return item;

            if (wanted.length() >= 3
                    && (candidate.contains(wanted) || wanted.contains(candidate))
                    && bestPartial == null) {
                bestPartial = item;
            }
        }

        return bestPartial != null ? bestPartial : firstGrouped;
    }


    /**
     * Maps a canonical prefix to a broader search term, and the first matching prefix wins. For
     * example, "SporTV 3" becomes "SPORTV3", which maps to "SPORTV". "GETV" maps to "GE TV" with a
     * space. Unknown prefixes return the original input unchanged.
     */
    private static String brandQuery(String input) {
        if (input == null) return input;

        String key = canonical(input);

        if (key.startsWith("ESPN")) return "ESPN";
        if (key.startsWith("SPORTV") || key.startsWith("SPORTTV")) return "SPORTV";
        if (key.startsWith("PREMIERE")) return "PREMIERE";
        if (key.startsWith("GLOBO")) return "GLOBO";
        if (key.startsWith("GETV")) return "GE TV";
        if (key.startsWith("TNT")) return "TNT";
        if (key.startsWith("CAZE") || key.startsWith("CAZTV")) return "CAZ";
        if (key.startsWith("PARAMOUNT")) return "PARAMOUNT";
        if (key.startsWith("DISNEY")) return "DISNEY";
        if (key.startsWith("HBO")) return "HBO";
        if (key.startsWith("APPLETV")) return "APPLE";
        if (key.startsWith("NBATV")) return "NBA";
        if (key.startsWith("ONEFOOTBALL")) return "ONEFOOTBALL";
        if (key.startsWith("SPORTYNET")) return "SPORTYNET";
        if (key.startsWith("NSPORTS")) return "NSPORTS";
        if (key.startsWith("XSPORTS")) return "XSPORTS";

        return input;
    }
    /**
     * Checks substrings of the uppercased name, and the first match wins. For example, "Canal TNT
     * Sports HD" gives "TNT". Unmatched input is returned as given, not uppercased.
     */
    private static String alias(String input) {
        if (input == null) return null;

        String key = input.toUpperCase();

        if (key.contains("PREMIERE FC")) return "PREMIERE";
        if (key.contains("SPORT TV")) return "SPORTV";
        if (key.contains("ESPN BRASIL")) return "ESPN";
        if (key.contains("TNT SPORTS")) return "TNT";
        if (key.contains("CAZE") || key.contains("CAZÉ")) return "CAZE";

        return input;
    }

    /**
     * Removes every character outside A-Z and 0-9 after uppercasing, including accented letters,
     * so "Cazé TV" becomes "CAZTV". This is why brandQuery also checks CAZTV. Null input gives "",
     * never null.
     */
    private static String canonical(String input) {
        if (input == null) return "";
        return input.toUpperCase().replaceAll("[^A-Z0-9]", "");
    }

    private static void showNotFound(Context context) {
        Toast.makeText(context, "Canal não encontrado na sua lista", Toast.LENGTH_SHORT).show();
    }
}
