package com.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images by URL through a memory cache and a disk cache. The disk cache is what the
 * cache-only mode of CrossFadeImageView reads, and what downloadImage fills for offline use.
 */
public class ImageDownloaderCrossFade {

    private static final String TAG = "ImageDownloader";
    private static final String CACHE_DIR_NAME = "image_cache";

    public interface ImageRequestListner {
        /**
         * Called on the main thread; bitmap is null when the image could not be had.
         */
        void onImageRequestCompleted(String url, Bitmap bitmap);
    }

    private static ImageDownloaderCrossFade mInstance = null;

    private final LruCache<String, Bitmap> mMemoryCache;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<Future<?>> mPendingRequests = new ArrayList<Future<?>>();
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).build();
    private File mCacheDir;

    private ImageDownloaderCrossFade() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageDownloaderCrossFade getInstance() {
        if (mInstance == null) {
            mInstance = new ImageDownloaderCrossFade();
        }
        return mInstance;
    }

    /**
     * Sets the disk cache folder from the application's files directory; done by every
     * CrossFadeImageView. Without it images are kept in memory only.
     */
    public synchronized void setCacheDirectory(Context context) {
        if (mCacheDir == null) {
            mCacheDir = new File(context.getApplicationContext().getFilesDir(), CACHE_DIR_NAME);
            mCacheDir.mkdirs();
        }
    }

    public Bitmap getFromMemoryCache(String url) {
        return mMemoryCache.get(url);
    }

    /**
     * Memory cache first, then the disk cache. Runs on the calling thread; no network.
     */
    public Bitmap getCachedImage(String url) {
        Bitmap bitmap = mMemoryCache.get(url);
        if (bitmap == null) {
            byte[] data = readFromDisk(url);
            if (data != null) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    mMemoryCache.put(url, bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * Synchronous: from the caches, else from the server into both caches. Null on failure.
     */
    public Bitmap downloadImage(String url) {
        Bitmap bitmap = getCachedImage(url);
        if (bitmap != null) {
            return bitmap;
        }
        Response response = null;
        try {
            response = mClient.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                return null;
            }
            byte[] data = response.body().bytes();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                writeToDisk(url, data);
                mMemoryCache.put(url, bitmap);
            }
            return bitmap;
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "Image download failed: " + url, e);
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Loads on a worker thread and reports on the main thread. With cacheOnly the server is not
     * asked.
     */
    public void requestImage(final String url, final boolean cacheOnly, final ImageRequestListner listner) {
        synchronized (mPendingRequests) {
            for (int i = mPendingRequests.size() - 1; i >= 0; i--) {
                if (mPendingRequests.get(i).isDone()) {
                    mPendingRequests.remove(i);
                }
            }
            mPendingRequests.add(mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = cacheOnly ? getCachedImage(url) : downloadImage(url);
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listner.onImageRequestCompleted(url, bitmap);
                        }
                    });
                }
            }));
        }
    }

    /**
     * Drops every queued or running request. A request whose image is already loaded may still
     * call its listener; CrossFadeImageView ignores a result for a URL it no longer shows.
     */
    public void cancelAllRequests() {
        synchronized (mPendingRequests) {
            for (Future<?> future : mPendingRequests) {
                future.cancel(true);
            }
            mPendingRequests.clear();
        }
    }

    private synchronized File getCacheFile(String url) {
        if (mCacheDir == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(mCacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException | IOException e) {
            return new File(mCacheDir, String.valueOf(url.hashCode()));
        }
    }

    private byte[] readFromDisk(String url) {
        File file = getCacheFile(url);
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = is.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }

    private void writeToDisk(String url, byte[] data) {
        File file = getCacheFile(url);
        if (file == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
        } catch (IOException e) {
            Log.e(TAG, "Image not cached: " + url, e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }
}
