/*
 * Drives Pentas through Google sign-in, Firebase auth and Firestore under Robolectric. The tests
 * check how locally saved counters merge with the user's document in users_game_progress, when the
 * sign-in screen opens, how signing out stores progress, how the instant-app cookie is merged, and
 * how the no-ads purchase acts. They share process-wide state: the NO_AD_NO_LINKS flag, the
 * signed-in Firebase user and the Firestore documents, which cleanUp resets after each test. open
 * must come before answerSignIn, which answers the sign-in request that open's activity started.
 */
package com.obbevel.pentas;

import static com.obbevel.pentas.GameStart.field;
import static com.obbevel.pentas.GameStart.launch;
import static com.obbevel.pentas.GameStart.menu;
import static com.obbevel.pentas.GameStart.saves;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.instantapps.InstantApps;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obbevel.common.billing.ObbevelBillingActivity;
import com.obbevel.common.save.GameProgress;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;
import com.obbevel.pentas.util.Progress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /**
     * Resets the process-wide state a test may change; otherwise a paid purchase or a signed-in
     * user would carry over into the next test.
     */
    @After
    public void cleanUp() {
        ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = false;
        FirebaseAuth.getInstance().signOut();
        GameStart.clearCloud();
    }

    /** Creates Pentas and waits for the sign-in screen it opens. */
    static ActivityController<Pentas> open() {
        // Points the JVM's proxy at the local score server before the activity is created, so
        // requests made during startup reach it.
        GameStart.scoreServer();
        // setup runs create, start and resume; settle then lets background answers reach the main
        // looper, and by then the sign-in request has been started.
        ActivityController<Pentas> controller = Robolectric.buildActivity(Pentas.class).setup();
        GameStart.settle();
        return controller;
    }

    /**
     * Closes the sign-in screen with an account holding idToken (its own intent sent back with the
     * account), or cancels it when idToken is null.
     */
    static void answerSignIn(Pentas pentas, String idToken) {
        // The request is taken off the activity's queue, so a second read returns null; later
        // tests use this to prove that no further sign-in screen was opened.
        ShadowActivity.IntentForResult signIn = shadowOf(pentas).getNextStartedActivityForResult();
        assertEquals(Pentas.RC_SIGN_IN, signIn.requestCode);
        Intent account = idToken == null ? null
                : new Intent(signIn.intent).putExtra("account_email", "player@example.com").putExtra("account_id_token", idToken);
        // A cancel is sent with no data, the same result as a user backing out of the screen.
        shadowOf(pentas).receiveResult(signIn.intent, idToken == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, account);
        GameStart.settle();
        // The clock moves on four seconds so that delayed posts, such as the start of the game
        // after sign-in, have run before the test asserts.
        GameStart.idle(Duration.ofSeconds(4));
    }

    /**
     * getResult is read without waiting, so the task must already be complete when get returns.
     */
    static Progress remote(String uid) {
        return FirebaseFirestore.getInstance().collection("users_game_progress").document(uid).get().getResult().toObject(Progress.class);
    }

    @Test
    public void aCancelledSignInLoadsTheCacheAndIsNotAskedAgain() {
        // A document under the id cached is stored before start; the counters loaded after the
        // cancel (300, 40, 6) show that without an account the game reads this document.
        FirebaseFirestore.getInstance().collection("users_game_progress").document("cached")
                .set(new Progress(300, 40, 6, false));
        ActivityController<Pentas> controller = open();
        Pentas pentas = controller.get();
        answerSignIn(pentas, null);

        // The cancel is remembered in the saves, and the second open below relies on it to skip
        // the sign-in screen.
        assertTrue(saves(pentas).getBoolean("SignInWasCancelled", false));
        assertEquals(300, saves(pentas).getTotalSavedScore());
        assertEquals(40, saves(pentas).getSavedScore());
        assertEquals(6, saves(pentas).getTotalSavedGames());
        // gameAlreadyStarted is a private field of the activity, read by reflection through
        // GameStart.field.
        assertTrue(field(pentas, "gameAlreadyStarted"));
        // A full teardown makes the next open build a new activity that finds only what was saved.
        controller.pause().stop().destroy();

        Pentas again = open().get();
        GameStart.idle(Duration.ofSeconds(4));
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertTrue(field(again, "gameAlreadyStarted"));
    }

    @Test
    public void aSignedInStartMergesLargerRemoteCountersAndStoresThemOnStop() {
        // Signing in with the same token gives the same uid the game will get, so the document can
        // be prepared under it; signing out again leaves the sign-in to the game.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token-one", null));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseAuth.getInstance().signOut();
        // The remote total score (900) and game count (12) are larger than local, but its high
        // score (30) is below the local 70.
        FirebaseFirestore.getInstance().collection("users_game_progress").document(uid)
                .set(new Progress(900, 30, 12, false));

        new GameProgress(RuntimeEnvironment.getApplication(), Pentas.GAME_NAME).setSavedScore(70);
        ActivityController<Pentas> controller = open();
        Pentas pentas = controller.get();
        answerSignIn(pentas, "token-one");
        assertEquals(uid, pentas.uID);
        // Each counter takes the larger of the two: total 900 from remote, high score 70 from
        // local, games 12 from remote.
        assertEquals(900, saves(pentas).getTotalSavedScore());
        assertEquals(70, saves(pentas).getSavedScore());
        assertEquals(12, saves(pentas).getTotalSavedGames());
        assertTrue(field(pentas, "gameAlreadyStarted"));

        // Stopping writes the merged counters back, so the document's high score rises from 30 to
        // 70.
        controller.pause().stop().destroy();
        GameStart.settle();
        assertEquals(70, remote(uid).getHighScore());

        // Another device: nothing saved locally and no account kept, the counters come back from the
        // user's document.
        PreferenceManager.getDefaultSharedPreferences(pentas).edit().clear().commit();
        // Without this sign-out the kept account would sign in silently, as in the
        // returning-player test, and answerSignIn would find no request.
        GoogleSignIn.getClient(pentas, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        Pentas later = open().get();
        answerSignIn(later, "token-one");
        // With the local saves wiped, the high score of 70 can come only from the document written
        // on stop.
        assertEquals(900, saves(later).getTotalSavedScore());
        assertEquals(70, saves(later).getSavedScore());
        assertEquals(12, saves(later).getTotalSavedGames());
    }

    @Test
    public void signingOutFromTheMenuStoresProgressFirstAndOffersSignInAgain() {
        Pentas pentas = open().get();
        answerSignIn(pentas, "token-two");
        String uid = pentas.uID;
        Dialog menu = menu(pentas);
        View signIn = menu.findViewById(R.id.sign_in_button);
        // While an account is signed in, the menu hides the sign-in button.
        assertEquals(View.GONE, signIn.getVisibility());
        // The score is set after sign-in, so 55 can reach the document only through the sign-out
        // path, not through the earlier merge.
        saves(pentas).setSavedScore(55);

        menu.findViewById(R.id.sign_out_button).performClick();
        GameStart.settle();

        // The value lands in the document of the uid that was signed in, so the store ran before
        // the sign-out cleared that user.
        assertEquals(55, remote(uid).getHighScore());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(field(pentas, "signedInAccount"));
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.sign_out_button).getVisibility());
        // Sign-out sets the same flag as a cancelled sign-in, so a later start does not open the
        // sign-in screen by itself.
        assertTrue(saves(pentas).getBoolean("SignInWasCancelled", false));
    }

    @Test
    public void afterASignOutTheNextAccountGetsItsOwnDocument() {
        ActivityController<Pentas> controller = open();
        Pentas pentas = controller.get();
        answerSignIn(pentas, "token-a");
        String first = pentas.uID;
        // 40 belongs to the first account and must stay in its document.
        saves(pentas).setSavedScore(40);
        Dialog menu = menu(pentas);
        menu.findViewById(R.id.sign_out_button).performClick();
        GameStart.settle();
        // The sign-in button in the same menu starts a new request, which is answered with another
        // token.
        menu.findViewById(R.id.sign_in_button).performClick();
        GameStart.settle();
        answerSignIn(pentas, "token-b");
        String second = pentas.uID;
        assertNotEquals(first, second);

        saves(pentas).setSavedScore(90);
        // A stop without destroy still stores progress, and only to the current account: the
        // second document gets 90 while the first keeps 40.
        controller.pause().stop();
        GameStart.settle();
        assertEquals(90, remote(second).getHighScore());
        assertEquals(40, remote(first).getHighScore());
    }

    @Test
    public void aReturningPlayerIsSignedInWithoutTheScreenAndTheCloudProgressLoads() {
        ActivityController<Pentas> controller = open();
        answerSignIn(controller.get(), "token-three");
        String uid = controller.get().uID;
        // After the teardown the document is overwritten with counters larger than the local ones,
        // so a load from the cloud shows in the totals.
        controller.pause().stop().destroy();
        GameStart.settle();
        FirebaseFirestore.getInstance().collection("users_game_progress").document(uid)
                .set(new Progress(500, 60, 8, false));

        Pentas again = open().get();
        GameStart.idle(Duration.ofSeconds(4));
        // No request was started: the kept account signs in without the screen, with the same uid
        // as before.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertEquals(uid, again.uID);
        assertEquals(500, saves(again).getTotalSavedScore());
        assertEquals(8, saves(again).getTotalSavedGames());
    }

    @Test
    public void aKeptAccountWithoutTheGamesScopeIsAskedToSignInAgainAndTheGameStarts() {
        ActivityController<Pentas> controller = open();
        answerSignIn(controller.get(), "token-four");
        controller.pause().stop().destroy();
        GameStart.settle();
        // Empties the scopes set in the preferences file com.google.android.gms.signin, so the
        // kept account no longer carries the games scope.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)
                .edit().putStringSet("scopes", Collections.emptySet()).commit();

        Pentas again = open().get();
        // answerSignIn asserts that a request with RC_SIGN_IN was started, so this call itself
        // checks that the prompt came back.
        answerSignIn(again, "token-four");
        assertTrue(field(again, "gameAlreadyStarted"));
    }

    @Test
    public void theInstalledAppMergesTheInstantAppCookieAndClearsIt() throws IOException {
        GameProgress local = new GameProgress(RuntimeEnvironment.getApplication(), Pentas.GAME_NAME);
        // The local high score of 80 is above the cookie's 50, so the merge must keep 80.
        local.setSavedScore(80);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The cookie holds a Progress written with Java serialization, so Progress must stay
        // Serializable for this to write and for the game to read it.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new Progress(400, 50, 9, false));
        }
        InstantApps.getPackageManagerCompat(RuntimeEnvironment.getApplication()).setInstantAppCookie(bytes.toByteArray());

        // launch cancels any sign-in, so only the cookie and the local saves supply the counters.
        ActivityController<Pentas> controller = launch();
        Pentas pentas = controller.get();
        assertEquals(400, saves(pentas).getTotalSavedScore());
        assertEquals(80, saves(pentas).getSavedScore());
        assertEquals(9, saves(pentas).getTotalSavedGames());
        // The cookie is cleared once merged, so it cannot be counted again on a later start.
        assertNull(InstantApps.getPackageManagerCompat(pentas).getInstantAppCookie());

        // Stopping, which stores progress, does not write the cookie back.
        controller.pause().stop();
        assertNull(InstantApps.getPackageManagerCompat(pentas).getInstantAppCookie());
    }

    @Test
    public void theNoAdsButtonStartsAPurchaseTheStoreLeavesUnpaid() {
        Pentas pentas = launch().get();
        Button noAds = menu(pentas).findViewById(R.id.menu_about_noads);
        assertEquals(pentas.getString(R.string.menu_no_ads), noAds.getText().toString());
        noAds.performClick();
        GameStart.settle();
        // The billing activity logs under its class name as the tag; this line shows the purchase
        // flow reached the purchase-update listener.
        assertTrue(ShadowLog.getLogsForTag(ObbevelBillingActivity.class.getName()).stream()
                .anyMatch(log -> log.msg.equals("On Purchase updated")));
        // The store reported no paid purchase, so the flag stays off and the button still offers
        // no ads.
        assertFalse(ObbevelCBAndTrackActivity.NO_AD_NO_LINKS);
        assertEquals(pentas.getString(R.string.menu_no_ads),
                ((Button) menu(pentas).findViewById(R.id.menu_about_noads)).getText().toString());
    }

    /**
     * Test code alone: a store that reports the no-ads product as owned.
     */
    @Implements(BillingClient.class)
    public static class PaidStore {
        /**
         * Replaces BillingClient.queryPurchases and ignores skuType: any query returns one no-ads
         * purchase in state PURCHASED.
         */
        @Implementation
        protected Purchase.PurchasesResult queryPurchases(String skuType) {
            return new Purchase.PurchasesResult(Collections.singletonList(
                    new Purchase(ObbevelBillingActivity.NO_ADS_PRODUCT_ID, Purchase.PurchaseState.PURCHASED)));
        }
    }

    /**
     * instrumentedPackages makes Robolectric instrument the billing library's classes, which is
     * needed for the PaidStore shadow to apply to them.
     */
    @Test
    @Config(shadows = PaidStore.class, instrumentedPackages = "com.android.billingclient.api")
    public void aPaidPurchaseHidesAdsAndTheButtonTurnsIntoAbout() {
        Pentas paid = launch().get();
        // Owning the product sets the process-wide flag at launch; cleanUp turns it off again for
        // the next tests.
        assertTrue(ObbevelCBAndTrackActivity.NO_AD_NO_LINKS);
        assertTrue(saves(paid).shouldHideAds());
        assertEquals(paid.getString(R.string.menu_about),
                ((Button) menu(paid).findViewById(R.id.menu_about_noads)).getText().toString());
    }
}
