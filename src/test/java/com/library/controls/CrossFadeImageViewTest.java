/*
 * Tests CrossFadeImageView against a MockWebServer that serves a one-pixel PNG. The first test
 * checks that binding a URL downloads the image, shows it and hands the bitmap to the listener.
 * The second checks that a view in cache-only mode shows an image that ImageDownloaderCrossFade
 * has already fetched and never downloads one it has not. setUp gives each test a fresh server and
 * tearDown shuts it down. The server's request count is how each test proves how many downloads
 * happened.
 */
package com.library.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Base64;

import com.library.util.ImageDownloaderCrossFade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import replacement.StartApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrossFadeImageViewTest {

    // A 1x1 PNG.
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==",
            Base64.DEFAULT);

    private MockWebServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new MockWebServer();
        mServer.start();
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    /**
     * Each call builds a new response. MockWebServer uses up one queued response per request, so a
     * test enqueues one for every download it allows.
     */
    private MockResponse image() {
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
    }

    @Test
    public void bindsImageFromServer() {
        mServer.enqueue(image());
        CrossFadeImageView view = new CrossFadeImageView(RuntimeEnvironment.getApplication());
        final Bitmap[] loaded = new Bitmap[1];
        view.bindImage(mServer.url("/city.png").toString(), new CrossFadeImageView.ImageLoadingCompeletedListener() {
            @Override
            public void onImageLoadingCompeleted(Bitmap bitmap) {
                loaded[0] = bitmap;
            }
        });
        // The wait needs both the drawable on the view and the listener's bitmap, so the request
        // count is only checked after the bind has fully finished.
        StartApp.idleUntil(() -> view.getDrawable() != null && loaded[0] != null);
        assertEquals(1, mServer.getRequestCount());
    }

    @Test
    public void cacheOnlyShowsCachedImagesOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // Two responses are queued although only one download is expected. A stray download of the
        // uncached URL would therefore succeed and push the count to 2, rather than fail unseen.
        mServer.enqueue(image());
        mServer.enqueue(image());
        CrossFadeImageView cached = new CrossFadeImageView(app);
        String cachedUrl = mServer.url("/cached.png").toString();
        // Downloading straight through the shared downloader uses up the first response and puts
        // the image in its cache before the view asks for it.
        assertNotNull(ImageDownloaderCrossFade.getInstance().downloadImage(cachedUrl));

        cached.setCacheOnly(true);
        cached.bindImage(cachedUrl, null);
        StartApp.idleUntil(() -> cached.getDrawable() != null);

        CrossFadeImageView uncached = new CrossFadeImageView(app);
        uncached.setCacheOnly(true);
        uncached.bindImage(mServer.url("/uncached.png").toString(), null);
        // Half a second in which a download would have shown.
        for (int i = 0; i < 10; i++) {
            StartApp.idle();
        }
        // A null drawable together with a count of 1 shows that the cache-only view sent no
        // request for the uncached URL.
        assertNull(uncached.getDrawable());
        assertEquals(1, mServer.getRequestCount());
    }
}
