/*
 * Collapses live channels that differ only by a quality suffix into one entry, and keeps the
 * lookups a player needs to switch or fall back between those variants. The lookups return
 * defaults until group has filled three static maps: each group's variant list under its chosen
 * stream id, a per-stream fallback chain, and a quality label per stream id. getVariants,
 * getQualityOptions, streamIdForQuality, nextUri and currentQualityForUri then read those maps.
 * Entries are only added or overwritten, so they accumulate across group calls. The URI helpers
 * replace the stream id in the last path segment and keep its extension.
 */
package com.rennozo.titaniumtv;

import android.net.Uri;

import com.smarterspro.smartersprotv.model.LiveStreamsDBModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AdaptiveLiveTV {
    /**
     * Maps the stream id of each group's chosen entry to that group's whole score-sorted variant
     * list, the same list object that group built.
     */
    private static final HashMap variantMap = new HashMap();
    /**
     * Maps a stream id to the stream id to try next on fallback. The last id in a chain maps to
     * itself, which nextUri treats as the end.
     */
    private static final HashMap nextMap = new HashMap();
    /**
     * Holds the qualityLabel result for every grouped variant that has a non-null id.
     */
    private static final HashMap qualityMap = new HashMap();

    private AdaptiveLiveTV() {
    }

    /**
     * Takes the id from the last path segment, up to its first dot, so "12.ts" gives "12". A
     * segment that starts with a dot is used whole. An unknown id, an empty label or a null URI
     * gives "AUTO".
     */
    public static String currentQualityForUri(Uri currentUri) {
        String quality = "AUTO";

        if (currentUri != null) {
            String lastSegment = currentUri.getLastPathSegment();

            if (lastSegment != null) {
                int dotPos = lastSegment.indexOf(".");
                String currentId = dotPos > 0 ? lastSegment.substring(0, dotPos) : lastSegment;
                String mapped = (String) qualityMap.get(currentId);

                if (mapped != null && mapped.length() > 0) {
                    quality = mapped;
                }
            }
        }

        return quality;
    }

    /**
     * Builds the menu as "AUTO", then each distinct label in variant order, then "DIAGNÓSTICO".
     * Variants labelled FHD, HD and SD give five entries. An ungrouped id gives only the two fixed
     * entries.
     */
    public static String[] getQualityOptions(String streamId) {
        ArrayList variants = getVariants(streamId);
        ArrayList options = new ArrayList();

        options.add("AUTO");

        for (int i = 0; i < variants.size(); i++) {
            LiveStreamsDBModel channel = (LiveStreamsDBModel) variants.get(i);
            String channelId = channel.getStreamId();
            // Derives the label from the name when the map has none, for example for a variant
            // with a null id.
            String quality = (String) qualityMap.get(channelId);

            if (quality == null) {
                quality = qualityLabel(channel.getName());
            }

            if (!options.contains(quality)) {
                options.add(quality);
            }
        }

        options.add("DIAGNÓSTICO");

        return (String[]) options.toArray(new String[options.size()]);
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes what every
     * other lookup sees. An unknown id gets a fresh empty list.
     */
    public static ArrayList getVariants(String streamId) {
        ArrayList result = (ArrayList) variantMap.get(streamId);

        return result == null ? new ArrayList() : result;
    }

    /**
     * Buckets channels by their upper-cased name with the quality suffix stripped, keeps one entry
     * per bucket in first-seen order, and appends the "limit" channels after them unchanged.
     * Example: NEWS HD (11), NEWS FHD (12) and NEWS SD (13) share the key NEWS. Sorting orders
     * them 12, 11, 13, so 12 is kept and renamed NEWS, and the fallback chain becomes 12→11→13→13.
     */
    public static ArrayList group(ArrayList channels) {
        if (channels == null) {
            return new ArrayList();
        }

        ArrayList grouped = new ArrayList();
        LinkedHashMap groups = new LinkedHashMap();
        ArrayList limitChannels = new ArrayList();

        for (int i = 0; i < channels.size(); i++) {
            LiveStreamsDBModel channel = (LiveStreamsDBModel) channels.get(i);

            // Channels of type "limit" skip grouping and label registration, and keep their
            // relative order at the end of the result.
            if ("limit".equals(channel.getTypeName())) {
                limitChannels.add(channel);
                continue;
            }

            String name = channel.getName();
            String baseName = normalizeName(name);

            // A name that is only a suffix, such as "HD", normalizes to empty, so the raw name
            // becomes the key instead. A null name ends up under the empty key.
            if (baseName.length() == 0) {
                baseName = name;
            }

            if (baseName == null) {
                baseName = "";
            }

            String key = baseName.toUpperCase();
            ArrayList bucket = (ArrayList) groups.get(key);

            if (bucket == null) {
                bucket = new ArrayList();
                groups.put(key, bucket);
            }

            bucket.add(channel);
        }

        for (Iterator it = groups.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            ArrayList list = (ArrayList) entry.getValue();
            int listSize = list.size();

            if (listSize <= 0) {
                continue;
            }

            // Sorting has to happen before the scan and the chaining, because index 0 must hold
            // the highest score for getVariants callers and for the AUTO choice.
            sortVariants(list);
            registerQualityLabels(list);

            // After sortVariants, index 0 already holds the top score, and the strict comparison
            // keeps the first maximum, so this scan settles on 0.
            int bestPos = 0;
            int bestScore = -1;

            for (int i = 0; i < listSize; i++) {
                LiveStreamsDBModel candidate = (LiveStreamsDBModel) list.get(i);
                int candidateScore = score(candidate.getName());

                if (candidateScore > bestScore) {
                    bestScore = candidateScore;
                    bestPos = i;
                }
            }

            LiveStreamsDBModel base = (LiveStreamsDBModel) list.get(bestPos);
            // Only the chosen model is renamed in place. The other variants keep their suffixed
            // names, which qualityLabel and score read later.
            String baseDisplayName = normalizeName(base.getName());

            if (baseDisplayName.length() > 0) {
                base.setName(baseDisplayName);
            }

            String icon = base.getStreamIcon();
            // An icon that is blank, or is the literal text "null" in any case, counts as missing.
            boolean hasIcon = icon != null && icon.trim().length() > 0 && !icon.trim().equalsIgnoreCase("null");

            if (hasIcon) {
                base.setStreamIcon(icon.trim());
            } else {
                // Borrow the first usable icon from another variant
                for (int i = 0; i < listSize; i++) {
                    String otherIcon = ((LiveStreamsDBModel) list.get(i)).getStreamIcon();

                    if (otherIcon != null) {
                        otherIcon = otherIcon.trim();

                        if (otherIcon.length() > 0 && !otherIcon.equalsIgnoreCase("null")) {
                            base.setStreamIcon(otherIcon);
                            break;
                        }
                    }
                }
            }

            grouped.add(base);

            // The variant list is registered under the chosen entry's id only, so a lookup by any
            // other variant's id finds nothing.
            String previousStreamId = base.getStreamId();

            if (previousStreamId != null) {
                variantMap.put(previousStreamId, list);
            }

            // Chain the variants so each stream falls back to the next one; the last points to itself
            for (int i = 0; i < listSize; i++) {
                if (i == bestPos) {
                    continue;
                }

                String nextStreamId = ((LiveStreamsDBModel) list.get(i)).getStreamId();

                // Until a non-null id has been seen, each id simply starts the chain. After that,
                // a null id is skipped, so the link jumps over it.
                if (previousStreamId != null) {
                    if (nextStreamId == null) {
                        continue;
                    }

                    nextMap.put(previousStreamId, nextStreamId);
                }

                previousStreamId = nextStreamId;
            }

            // Closes the chain by pointing its last id at itself. A one-entry group maps its id to
            // itself.
            if (previousStreamId != null) {
                nextMap.put(previousStreamId, previousStreamId);
            }
        }

        for (int i = 0; i < limitChannels.size(); i++) {
            grouped.add(limitChannels.get(i));
        }

        return grouped;
    }

    /**
     * Replaces the current stream id with its fallback and keeps the extension, so /live/a/b/12.ts
     * becomes /live/a/b/11.ts when 12 maps to 11. A missing entry or a self-mapped end of chain
     * returns the same URI instance unchanged.
     */
    public static Uri nextUri(Uri currentUri) {
        if (currentUri == null) {
            return currentUri;
        }

        String lastSegment = currentUri.getLastPathSegment();

        if (lastSegment == null) {
            return currentUri;
        }

        int dotPos = lastSegment.indexOf(".");
        String streamId = lastSegment;
        String extension = "";

        if (dotPos > 0) {
            streamId = lastSegment.substring(0, dotPos);
            extension = lastSegment.substring(dotPos);
        }

        String nextId = (String) nextMap.get(streamId);

        if (nextId == null || nextId.equals(streamId)) {
            return currentUri;
        }

        // The prefix is cut from the full URI text up to its last slash, while the id came from
        // the decoded last path segment.
        String currentString = currentUri.toString();
        int slashPos = currentString.lastIndexOf("/");

        if (slashPos < 0) {
            return currentUri;
        }

        return Uri.parse(currentString.substring(0, slashPos + 1) + nextId + extension);
    }

    /**
     * Strips, in order, trailing superscript digits, then one trailing quality tag with an
     * optional number, then trailing spaces, dots, underscores or dashes. "NEWS HD 2" gives
     * "NEWS". In "NEWS FHD²" the superscript goes first, which leaves FHD at the end to be
     * removed. Only one tag is removed, so "NEWS HD H265" gives "NEWS HD".
     */
    public static String normalizeName(String value) {
        if (value == null) {
            return "";
        }

        String result = value;

        result = result.replaceAll("[¹²³⁴⁵⁶⁷⁸⁹⁰]+$", "");
        result = result.replaceAll("(?i)\\s*(?:FHD\\+?|FULL\\s*HD|HD\\+?|SD|H265|H\\.265|HEVC|4K|UHD|FHDR|HDR|H264|H\\.264)(?:\\s*[0-9]+)?\\s*$", "");
        result = result.replaceAll("[\\s._-]+$", "");

        return result.trim();
    }

    /**
     * The checks run from most to least specific because shorter tags sit inside longer ones:
     * "UHD" and "FHD" both contain "HD", and "FHDR" contains "FHD". " HD" and " SD" need a leading
     * space, so a name that starts with HD gets "PADRÃO" unless it contains "HD+".
     */
    public static String qualityLabel(String name) {
        if (name == null) {
            return "PADRÃO";
        }

        String upper = name.toUpperCase();

        if (upper.contains("4K") || upper.contains("UHD")) {
            return "4K";
        }

        if (upper.contains("FHDR")) {
            return "FHDR";
        }

        if (upper.contains("FHD") || upper.contains("FULL HD")) {
            return "FHD";
        }

        if (upper.contains("H265") || upper.contains("H.265") || upper.contains("HEVC")) {
            return "H265";
        }

        if (upper.contains(" HD") || upper.contains("HD+")) {
            return "HD";
        }

        if (upper.contains(" SD")) {
            return "SD";
        }

        return "PADRÃO";
    }

    /**
     * Records a label for each variant with a non-null id, overwriting a label from an earlier
     * group call for the same id.
     */
    private static void registerQualityLabels(ArrayList variants) {
        if (variants == null) {
            return;
        }

        for (int i = 0; i < variants.size(); i++) {
            LiveStreamsDBModel channel = (LiveStreamsDBModel) variants.get(i);
            String streamId = channel.getStreamId();

            if (streamId != null) {
                String quality = qualityLabel(channel.getName());

                qualityMap.put(streamId, quality);
            }
        }
    }

    /**
     * Ranks names to pick the group's entry: FHD or FULL HD 70, " HD" 60, H265/HEVC 55, 4K/UHD 50,
     * untagged or null 40, " SD" 30. The first matching check wins, so "NEWS FHDR" scores 70
     * through the FHD test.
     */
    private static int score(String name) {
        if (name == null) {
            return 40;
        }

        String upper = name.toUpperCase();

        if (upper.contains("FHD")) {
            return 70;
        }

        if (upper.contains("FULL HD")) {
            return 70;
        }

        if (upper.contains(" HD")) {
            return 60;
        }

        if (upper.contains("H265") || upper.contains("H.265") || upper.contains("HEVC")) {
            return 55;
        }

        if (upper.contains("4K") || upper.contains("UHD")) {
            return 50;
        }

        if (upper.contains(" SD")) {
            return 30;
        }

        return 40;
    }

    /**
     * Selection sort into descending score. The swaps make it unstable, so equal-score variants
     * may change order, and every comparison recomputes both scores, about n² calls.
     */
    private static void sortVariants(ArrayList list) {
        if (list == null) {
            return;
        }

        int size = list.size();

        for (int i = 0; i < size - 1; i++) {
            int bestPos = i;

            for (int j = i + 1; j < size; j++) {
                int scoreA = score(((LiveStreamsDBModel) list.get(j)).getName());
                int scoreB = score(((LiveStreamsDBModel) list.get(bestPos)).getName());

                if (scoreA > scoreB) {
                    bestPos = j;
                }
            }

            if (bestPos != i) {
                Collections.swap(list, i, bestPos);
            }
        }
    }

    /**
     * AUTO picks index 0, the highest-scoring variant. Any other choice returns the first variant
     * whose label matches, ignoring case. An ungrouped id or an unmatched label returns
     * baseStreamId unchanged.
     */
    public static String streamIdForQuality(String baseStreamId, String selectedQuality) {
        ArrayList variants = getVariants(baseStreamId);

        if (variants.size() <= 0) {
            return baseStreamId;
        }

        if ("AUTO".equalsIgnoreCase(selectedQuality)) {
            return ((LiveStreamsDBModel) variants.get(0)).getStreamId();
        }

        for (int i = 0; i < variants.size(); i++) {
            LiveStreamsDBModel channel = (LiveStreamsDBModel) variants.get(i);
            String streamId = channel.getStreamId();
            String quality = (String) qualityMap.get(streamId);

            if (quality == null) {
                quality = qualityLabel(channel.getName());
            }

            if (quality.equalsIgnoreCase(selectedQuality)) {
                return streamId;
            }
        }

        return baseStreamId;
    }

    /**
     * Keeps the current segment's extension, so 12.ts with id 11 gives 11.ts. A segment with no
     * dot after its first character yields a bare id. A null URI or a null id returns the URI as
     * it is.
     */
    public static Uri uriForStream(Uri currentUri, String streamId) {
        if (currentUri == null || streamId == null) {
            return currentUri;
        }

        String currentString = currentUri.toString();
        int slashPos = currentString.lastIndexOf("/");

        if (slashPos < 0) {
            return currentUri;
        }

        String lastSegment = currentString.substring(slashPos + 1);
        int dotPos = lastSegment.indexOf(".");
        String ext = dotPos > 0 ? lastSegment.substring(dotPos) : "";

        return Uri.parse(currentString.substring(0, slashPos + 1) + streamId + ext);
    }
}
