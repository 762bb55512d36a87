/*
 * Tests the Wishlist and Been There icons on a place's strip for a logged-in user. tapStrip taps
 * an icon and waits for the toast it should raise, and stored reads the server's activities back.
 * The tests check adding and removing, the icon's look after logging out and back in, and a tap by
 * a logged-out user. That tap opens the login screen, and its OK result completes the add.
 */
package com.ixvevel.happytrips.useractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.ixvevel.happytrips.AppTestBase;
import com.ixvevel.happytrips.activity.LoginActivity;
import com.ixvevel.happytrips.utils.ServerHelper;
import com.ixvevel.pattaya_guide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import replacement.StartApp;

/** A logged-in user's wishlist and been-there places, kept on the server. */
@RunWith(RobolectricTestRunner.class)
public class WishlistBeenThereTest extends AppTestBase {

    /** The place's row and activity id: the msid of its first card. */
    private static final String PLACE = "30011";

    @Before
    public void setUp() {
        openHome();
    }

    /** The server's activities as "type msid uuid". */
    private List<String> stored() {
        // Keeps the server's order, so tests can check which list was added first.
        List<String> out = new ArrayList<>();
        for (JsonObject a : server.activities()) {
            out.add(a.get("type").getAsString() + " " + a.get("msid").getAsString() + " " + a.get("uuid").getAsString());
        }
        return out;
    }

    private void tapStrip(String label, String toast) {
        stripIcon(label).performClick();
        StartApp.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // Reset so that the next tapStrip waits for a fresh toast and does not match this one.
        ShadowToast.reset();
    }

    @Test
    public void wishlistAndBeenThereAreStoredForTheUserAndRemovedAgain() {
        String user = logIn("Nok");
        openPlace("3001");

        tapStrip("Wishlist", "Place added to Wishlist");
        tapStrip("Been There", "Place added to Been There");

        // The activity type is WishList with a capital L, though the strip label is Wishlist.
        assertEquals(List.of("WishList " + PLACE + " " + user, "BeenThere " + PLACE + " " + user), stored());
        // The Wishlist icon stays enabled after adding, so the same tap can remove it.
        assertTrue(stripIcon("Wishlist").isEnabled());

        tapStrip("Wishlist", "Place removed from Wishlist");
        // Removal drops only the wishlist entry; the been-there entry stays.
        assertEquals(List.of("BeenThere " + PLACE + " " + user), stored());
    }

    @Test
    public void aPlaceOnTheServersWishlistShowsAsAddedAfterLoggingIn() {
        logIn("Nok");
        openPlace("3001");
        tapStrip("Wishlist", "Place added to Wishlist");
        // Signing out from the drawer clears the lists kept on the device; then the user logs in again.
        click(openDrawer(), R.id.login);
        confirm("Logout");
        confirm("OK");
        logIn(openLoginFromDrawer(), "nok@mail.test", "secret1");
        // Waits until ServerHelper.checkServerStatus reports this place under Wishlist after the
        // new login.
        StartApp.idleUntil(() -> ServerHelper.checkServerStatus(home, PLACE, "Wishlist"));

        openPlace("3001");
        // Checks which drawable resource the Wishlist icon was created from once the place
        // reopens.
        assertEquals(R.drawable.wishlist, shadowOf(((ImageView) stripIcon("Wishlist")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInBeforeTheWishlist() {
        openPlace("3001");
        stripIcon("Wishlist").performClick();
        StartApp.idle();

        assertEquals("Login to avail this functionality.", ShadowToast.getTextOfLatestToast());
        // The login screen is started for a result; the shadow returns that start so its intent
        // can be checked and answered.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull("no login screen", login);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(stored().isEmpty());

        // The user logs in there; the login screen hands its result back and the place goes on the list.
        String user = logIn("Nok");
        // Hands RESULT_OK back to home with the same intent, as the login screen would when it
        // finishes.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        // The add follows the result asynchronously, so this waits for the server to record it.
        StartApp.idleUntil(() -> !stored().isEmpty());
        assertEquals(List.of("WishList " + PLACE + " " + user), stored());
    }
}
