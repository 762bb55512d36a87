package com.ixvevel.happytrips.useractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;
import replacement.StartApp;

/** Issue #7 job 3: a logged-in user's wishlist and been-there places, kept on the server. */
@RunWith(RobolectricTestRunner.class)
public class WishlistBeenThereTest {

    /** The place's row and activity id: the msid of its first card. */
    private static final String PLACE = "30011";

    private ReplacementServer mServer;
    private BaseActivity mHome;

    @Before
    public void setUp() {
        PlaceScreens.reset();
        mServer = ReplacementServer.start();
        mHome = StartApp.openHome();
    }

    @After
    public void tearDown() {
        PlaceScreens.finish();
        mServer.stop();
    }

    /** The server's activities as "type msid uuid". */
    private List<String> stored() {
        List<String> out = new ArrayList<>();
        for (JsonObject a : mServer.activities()) {
            out.add(a.get("type").getAsString() + " " + a.get("msid").getAsString() + " " + a.get("uuid").getAsString());
        }
        return out;
    }

    private void tapStrip(String label, String toast) {
        PlaceScreens.stripIcon(mHome, label).performClick();
        StartApp.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void wishlistAndBeenThereAreStoredForTheUser() {
        String user = PlaceScreens.logIn(mHome, "Nok");
        PlaceScreens.openPlace(mHome, "3001");

        tapStrip("Wishlist", "Place added to Wishlist");
        tapStrip("Been There", "Place added to Been There");

        assertEquals(List.of("WishList " + PLACE + " " + user, "BeenThere " + PLACE + " " + user), stored());
        assertTrue(PlaceScreens.stripIcon(mHome, "Wishlist").isEnabled());
    }

    @Test
    public void removingAWishlistPlaceDeletesItOnTheServer() {
        String user = PlaceScreens.logIn(mHome, "Nok");
        PlaceScreens.openPlace(mHome, "3001");
        tapStrip("Wishlist", "Place added to Wishlist");
        tapStrip("Been There", "Place added to Been There");

        tapStrip("Wishlist", "Place removed from Wishlist");

        assertEquals(List.of("BeenThere " + PLACE + " " + user), stored());
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInBeforeTheWishlist() {
        PlaceScreens.openPlace(mHome, "3001");
        PlaceScreens.stripIcon(mHome, "Wishlist").performClick();
        StartApp.idle();

        assertEquals("Login to avail this functionality.", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult login = shadowOf(mHome).getNextStartedActivityForResult();
        assertNotNull("no login screen", login);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(stored().isEmpty());

        // The user logs in there; the login screen hands its result back and the place goes on the list.
        String user = PlaceScreens.logIn(mHome, "Nok");
        shadowOf(mHome).receiveResult(login.intent, Activity.RESULT_OK, null);
        StartApp.idleUntil(() -> !stored().isEmpty());
        assertEquals(List.of("WishList " + PLACE + " " + user), stored());
    }
}
