/*
 * Selects from a list the ads whose optional start and end times enclose the present moment, then
 * orders the survivors by their numeric priority. Times are parsed from fourteen-digit text, and a
 * blank or unreadable time counts as no limit on that side.
 */
package com.chinamobile.aisms.smsparsing.dao;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.aisms.smsparsing.model.AdInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Keeps the ads that are active now (activeTime <= now < expiresTime), highest priority first. */
public class AdFilter {
    private static AdFilter instance;

    public static synchronized AdFilter getInstance(Context context) {
        if (instance == null) {
            instance = new AdFilter();
        }
        return instance;
    }

    /**
     * Parses with the device's default time zone; returns -1 for empty or unparsable text, which
     * filter treats as an open bound.
     */
    private static long time(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(value).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    private static int priority(AdInfo ad) {
        try {
            // A null, blank or non-numeric priority ranks as 0, level with an ad that has an
            // explicit "0".
            return Integer.parseInt(ad.priority);
        } catch (Exception e) {
            return 0;
        }
    }

    public List<AdInfo> filter(List<AdInfo> ads) {
        long now = new Date().getTime();
        List<AdInfo> result = new ArrayList<>();
        for (AdInfo ad : ads) {
            long active = time(ad.activeTime);
            long expires = time(ad.expiresTime);
            // A start equal to now passes, an end equal to now fails; with both times missing the
            // ad always passes.
            if ((active < 0 || active <= now) && (expires < 0 || now < expires)) {
                result.add(ad);
            }
        }
        // Collections.sort is stable, so ads of equal priority keep their order from the input
        // list.
        Collections.sort(result, new Comparator<AdInfo>() {
            @Override
            public int compare(AdInfo a, AdInfo b) {
                return priority(b) - priority(a);
            }
        });
        return result;
    }
}
