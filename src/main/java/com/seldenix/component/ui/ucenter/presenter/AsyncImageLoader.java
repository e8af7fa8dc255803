/*
 * Keeps one soft-referenced Drawable per URL and makes one download per URL at a time. A caller
 * gets the cached image straight away, or null plus a later callback. Background threads only
 * fetch and decode; all map reads and writes, and every callback, happen on the main thread. The
 * maps belong to each instance, but the HTTP client is shared by all instances.
 */
package com.seldenix.component.ui.ucenter.presenter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.doraemon.okhttp3.OkHttpClient;
import com.doraemon.okhttp3.Request;
import com.doraemon.okhttp3.Response;
import com.doraemon.okhttp3.ResponseBody;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads images by URL on a background thread and keeps them in a soft cache. Callbacks run on
 * the main thread; a failed load calls nobody, so the caller's placeholder stays.
 */
public class AsyncImageLoader {

    /**
     * Static, so every loader instance uses the same client.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * Results are posted through this main-looper handler, which keeps the two maps
     * single-threaded.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    // Both maps are only touched on the main thread.
    private final Map<String, SoftReference<Drawable>> mImageCache = new HashMap<>();
    private final Map<String, List<ImageCallback>> mPending = new HashMap<>();

    public AsyncImageLoader() {
    }

    /**
     * Returns the cached drawable, or null and loads it; callback.imageLoaded follows once loaded.
     * Repeated calls for a URL that is still loading share the one request.
     */
    public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
        // The garbage collector may clear a soft reference, so ref.get() can be null even when the
        // URL has an entry; in that case the image is loaded again.
        SoftReference<Drawable> ref = mImageCache.get(imageUrl);
        if (ref != null && ref.get() != null) {
            return ref.get();
        }
        // A URL with an entry here is already being fetched. Later callers join its list and get
        // null, so three calls for one URL make one request and three callbacks.
        List<ImageCallback> callbacks = mPending.get(imageUrl);
        if (callbacks != null) {
            callbacks.add(callback);
            return null;
        }
        callbacks = new ArrayList<>();
        callbacks.add(callback);
        mPending.put(imageUrl, callbacks);

        // The worker thread calls loadImageFromUrl only and posts the result, without touching
        // either map.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = loadImageFromUrl(imageUrl);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The entry is removed even when loading failed, so the next call for this
                        // URL starts a new request instead of waiting forever.
                        List<ImageCallback> waiting = mPending.remove(imageUrl);
                        if (drawable == null || waiting == null) {
                            return;
                        }
                        // The image is cached before the callbacks run, so a callback that calls
                        // loadDrawable again gets it at once.
                        mImageCache.put(imageUrl, new SoftReference<>(drawable));
                        for (ImageCallback cb : waiting) {
                            cb.imageLoaded(drawable, imageUrl);
                        }
                    }
                });
            }
        }, "AsyncImageLoader");
        // A daemon thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
        return null;
    }

    /**
     * Returns null on any failure: a non-2xx status, no body, bytes BitmapFactory cannot decode,
     * or any exception from the request.
     */
    private static Drawable loadImageFromUrl(String url) {
        try {
            Request request = new Request.Builder().url(url).build();
            // try-with-resources closes the response and its body on every path.
            try (Response response = sClient.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                byte[] bytes = body.bytes();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl);
    }
}
