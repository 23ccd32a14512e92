/*
 * Loads fonts from the app's assets and caches each Typeface, so a given key is loaded only once.
 * Each of the three lookups has its own Hashtable, which also serves as its lock. The assetPath
 * argument is the cache key and appears in the log message. A failed load is logged and returns
 * null without caching anything, so the next call with that key tries again.
 */
package kara.HomeNut.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class Typefaces {
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
    private static final Hashtable<String, Typeface> cache_bold = new Hashtable<String, Typeface>();
    private static final Hashtable<String, Typeface> cache_geo = new Hashtable<String, Typeface>();
    private static final Hashtable<String, Typeface> cache_fbolf = new Hashtable<String, Typeface>();

    public static Typeface get(Context c, String assetPath) {
        // Holding the table's lock makes the check, load and put one step, so two threads asking
        // for the same key cannot both load it; Hashtable's per-call locking alone would not cover
        // this pair of calls. A null assetPath makes containsKey throw NullPointerException
        // outside the try.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(),

                            String.format("fonts/NanumGothic.mp3", assetPath));
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    Log.d("PPP", "Could not get typeface '" + assetPath

                            + "' because " + e.getMessage());
                    // Nothing is stored on failure, so the caller must handle a null Typeface.
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }

    public static Typeface get_bold(Context c, String assetPath) {
        // Same pattern as get, but it locks cache_bold, so bold lookups never wait on regular
        // ones.
        synchronized (cache_bold) {
            if (!cache_bold.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(),

                            String.format("fonts/NanumGothicBold.mp3", assetPath));
                    cache_bold.put(assetPath, t);
                } catch (Exception e) {
                    Log.d("PPP", "Could not get typeface '" + assetPath

                            + "' because " + e.getMessage());
                    return null;
                }
            }
            return cache_bold.get(assetPath);
        }
    }

    public static Typeface get_geomet(Context c, String assetPath) {
        // Same pattern again, locked on cache_geo.
        synchronized (cache_geo) {
            if (!cache_geo.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(),

                            String.format("fonts/TT1129M.TTF", assetPath));
                    cache_geo.put(assetPath, t);
                } catch (Exception e) {
                    Log.d("PPP", "Could not get typeface '" + assetPath

                            + "' because " + e.getMessage());
                    return null;
                }
            }
            return cache_geo.get(assetPath);
        }
    }
}
