/*
 * Downloads bitmaps on a pool of three threads shared by every loader, and keeps them in a shared
 * cache of 64 entries keyed by URL. DisplayImage first records which URL the view now wants. On a
 * cache hit it sets the bitmap at once. Otherwise it shows the stub and queues a download, whose
 * result goes to the main thread and is applied only if the view still wants that URL.
 */
package com.quadania.monarcasmorelia.utilidades;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs off the main thread and keeps them in a memory cache shared by
 * every loader. stub_id (0: nothing) shows at once and stays when the load fails.
 */
public class ImageLoader {

    public int stub_id = 0;

    /**
     * LruCache with no sizeOf override counts entries, so it holds up to 64 bitmaps whatever their
     * byte size.
     */
    private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);
    private static ExecutorService hilos = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper because views may only be touched on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // Last URL handed to each view, so that a recycled row shows only its latest image.
    private Map<ImageView, String> vistas = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // Recorded before the cache lookup, so a slower download for an older URL cannot overwrite
        // a cached hit.
        vistas.put(imageView, url);
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // When stub_id is 0, the view is left with no image.
        imageView.setImageResource(stub_id);
        hilos.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap descargada = descargar(url);
                if (descargada == null) {
                    return;
                }
                // Cached even when the view has since moved on to another URL, so the next request
                // for this URL is a hit.
                cache.put(url, descargada);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(vistas.get(imageView))) {
                            imageView.setImageBitmap(descargada);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap descargar(String url) {
        try {
            URLConnection con = new URL(url).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            InputStream is = con.getInputStream();
            // decodeStream gives null for data that is not an image, which then takes the same
            // path as a failed download.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception ex) {
            Log.d("IMAGELOADER", "ERROR AL DESCARGAR IMAGEN " + url + ": " + ex.getMessage());
            return null;
        }
    }
}
