/*
 * Robolectric tests that run the SDK end to end on the JVM: each test starts a local AccountServer
 * holding one account, player1 with secret1, and points the API base at it through the system
 * property URLConstant reads. ExampleGameActivity logs in on launch and records each callback it
 * hears as a string in heard. HTTP replies arrive on the work thread and their effects are posted
 * to the main looper, so tests poll with waitFor instead of asserting at once.
 */
package com.fenbenix.sdk.account;

import static com.fenbenix.sdk.account.R.id.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.fenbenix.sdk.account.base.Constants;
import com.fenbenix.sdk.account.base.utils.SpHelper;
import com.fenbenix.sdk.account.business.LoginCenter;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.example.ExampleGameActivity;

import accountserver.AccountServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AccountSdkTest {
    /**
     * One submit button id shared by the verify-password, verify-email and password-lookup
     * screens.
     */
    private static final int SUBMIT = aas_fragment_user_submit_pwd_btn;
    private AccountServer server;
    private ExampleGameActivity game;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer("player1", "secret1");
        // Set before any request is built, since URLConstant reads it anew for every URL.
        System.setProperty("aas.account.api", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Restores the static SDK flags that tests change, as static state outlives each test.
        AASdk.setGPLoginVisible(true);
        LoginUserManager.setReloginViewVisible(true);
    }

    /** Lets the work thread answer and the main looper run what it posted */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds, idling the main looper each round so
        // posted callbacks run.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for the text of view id, or of the latest toast when id is 0 */
    private static void waitFor(Activity screen, int id, String text) throws InterruptedException {
        waitFor(() -> text.equals(id == 0 ? getTextOfLatestToast() : text(screen, id)));
    }

    private static Activity openNext(Activity from) throws Exception {
        // Takes the next activity the given one started and builds it through setup from that same
        // intent, so extras such as the title reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The game, logged in as a guest, opens the account center */
    public Activity openCenter() throws Exception {
        game = Robolectric.setupActivity(ExampleGameActivity.class);
        // The launch login reports twice, to the ggid and to the token callback; clearing leaves
        // only what the test itself causes.
        waitFor(() -> game.heard.size() == 2);
        game.heard.clear();
        game.accountCenterButton.performClick();
        return openNext(game);
    }

    private static String text(Activity screen, int id) {
        // Buttons work too, as they are TextViews.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types each (id, text), then clicks the last id */
    private static void submit(Activity screen, Object... idsAndTexts) {
        // Pairs are read only while two items remain, so submit(center, aas_login_btn) just
        // clicks; the last item is always the clicked id.
        for (int i = 0; i + 1 < idsAndTexts.length; i += 2) {
            ((TextView) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        screen.findViewById((Integer) idsAndTexts[idsAndTexts.length - 1]).performClick();
    }

    @Test
    public void initSdkKeepsTheProductIdAndReadsItBack() {
        AASdk.initSdk(RuntimeEnvironment.getApplication(), "game-a");
        AASdk.initSdk(RuntimeEnvironment.getApplication(), null);
        // The product id from the first call survives a second call with null.
        assertEquals("game-a", LoginCenter.getProductId());
    }

    @Test
    public void accountLoginMakesAGuestThenLogsInByToken() throws Exception {
        openCenter();
        String ggid = AASdk.getLoginedGGid();
        // Checked at once because the test runs on the main thread, where showToastTip shows the
        // toast inline; a guest has no MODE_ACCOUNT account, so the ggid is named.
        AASdk.accountLogin(game, true);
        assertEquals("Welcome back, " + ggid, getTextOfLatestToast());
        waitFor(() -> game.heard.size() == 2);
        String token = LoginUserManager.getCurrentActiveLoginUser().token;
        // Both report mode 1, the stored guest mode that token login reuses.
        assertEquals(asList("ggid " + ggid + " mode 1", "token " + token + " mode 1"), game.heard);
    }

    @Test
    public void failedLoginsCallBothFailedMethods() throws Exception {
        // A stored user whose token the server never issued makes the launch take the token-login
        // path and fail.
        new SpHelper(RuntimeEnvironment.getApplication(), Constants.SP_NAME).putString(Constants.SP_CURRENT_USER,
                "{\"gameGuest\":{\"gameGuestId\":\"g0\"},\"token\":\"not-issued\"}");
        game = Robolectric.setupActivity(ExampleGameActivity.class);
        waitFor(() -> game.heard.size() == 2);
        String expired = " failed 30003 Login expired";
        // 30003 maps to the login-expired text in AASErrors.
        assertEquals(asList("ggid" + expired, "token" + expired), game.heard);
        assertNull(AASdk.getLoginedGGid());
        // With the server stopped the connection fails and HttpRequest reports -102.
        server.stop();
        AASdk.accountLogin(game, false);
        waitFor(() -> game.heard.size() == 4);
        // The single toast is the welcome back from the launch login, so this second call showed
        // none.
        assertEquals(1, shownToastCount());
        assertEquals("ggid failed -102 Network error", game.heard.get(2));
    }

    @Test
    @Config(qualifiers = "land")
    public void accountCenterOpensInTheGamesOrientationAndReportsItsClosing() throws Exception {
        Activity center = openCenter();
        // Under the land qualifier the game is landscape, so the center requests sensor landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, center.getRequestedOrientation());
        assertEquals("Logged in: " + AASdk.getLoginedGGid(), text(center, aas_user_ggid));
        submit(center, aas_user_manager_title_back);
        assertTrue(center.isFinishing());
        // Destroyed explicitly, as Robolectric does not destroy a finishing activity by itself.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(center);
        assertEquals(asList("account center closed"), game.heard);
    }

    @Test
    public void accountLoginAndItsHistory() throws Exception {
        Activity center = openCenter();
        // Both fields empty: only a toast, no request is sent.
        submit(center, aas_login_btn);
        assertEquals("Enter your account name and password", getTextOfLatestToast());
        submit(center, aas_editor_account, "player1", aas_editor_pwd, "secret2", aas_login_btn);
        // The server answers 30002; besides this toast, the failure adds two failed entries to
        // heard.
        waitFor(center, 0, "Wrong name or password");
        submit(center, aas_editor_pwd, "secret1", aas_login_btn);
        // Four entries: the two failures from the wrong password, then the two successes, so index
        // 2 is the ggid success in mode 2.
        waitFor(() -> game.heard.size() == 4);
        assertEquals("ggid " + AASdk.getLoginedGGid() + " mode 2", game.heard.get(2));

        ListView history = center.findViewById(aas_history_list);
        // Clears the account field, then opens the history, which now holds player1.
        submit(center, aas_editor_account, "", aas_history_btn);
        history.performItemClick(null, 0, 0);
        assertEquals("player1", text(center, aas_editor_account));
        assertEquals(View.GONE, history.getVisibility());
        submit(center, aas_history_btn);
        // Clicks the delete control in a row built by the adapter; emptying the history closes the
        // list.
        history.getAdapter().getView(0, null, history).findViewById(aas_history_delete).performClick();
        assertEquals(View.GONE, history.getVisibility());
        assertEquals(asList(), LoginUserManager.getUserHistory());
        submit(center, aas_history_btn);
        // With the list open, the fragment consumes the back key.
        assertTrue(center.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void facebookLoginAndACancelledOne() throws Exception {
        AASdk.setGPLoginVisible(false);
        Activity center = openCenter();
        assertEquals(View.GONE, center.findViewById(aas_google_play_login).getVisibility());
        // A cancelled result must not log in; only the OK one reaches thirdLogin.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            submit(center, aas_facebook_login);
            Intent signIn = shadowOf(center).getNextStartedActivityForResult().intent;
            shadowOf(center).receiveResult(signIn, result, new Intent().putExtra("token", "fb-1"));
            // Gives the work thread time, since a cancelled result leaves nothing to wait for.
            Thread.sleep(300);
        }
        // Two entries means only the OK sign-in produced callbacks.
        waitFor(() -> game.heard.size() == 2);
        assertEquals("ggid " + AASdk.getLoginedGGid() + " mode 3", game.heard.get(0));
        assertEquals("fb-1", AASdk.getFacebookLoginedToken());
        // Account login stores an empty facebook token, which reads back as null.
        submit(center, aas_editor_account, "player1", aas_editor_pwd, "secret1", aas_login_btn);
        waitFor(() -> game.heard.size() == 4);
        assertNull(AASdk.getFacebookLoginedToken());
    }

    @Test
    public void verifyEmailThenResetThePasswordByIt() throws Exception {
        Activity center = openCenter();
        submit(center, aas_editor_account, "player1", aas_editor_pwd, "secret1", aas_login_btn);
        // The button appears once the logged-in user has a MODE_ACCOUNT account.
        waitFor(() -> center.findViewById(aas_verify_email).getVisibility() == View.VISIBLE);
        submit(center, aas_verify_email);
        Activity pwd = openNext(center);
        submit(pwd, aas_editor_pwd, "secret2", SUBMIT);
        waitFor(pwd, aas_error_message, "Wrong name or password");
        submit(pwd, aas_editor_pwd, "secret1", SUBMIT);
        waitFor(pwd::isFinishing);
        Activity email = openNext(pwd);
        submit(email, aas_editor_email, "player1@", SUBMIT);
        assertEquals("Enter a valid email", text(email, aas_error_message));
        submit(email, aas_editor_email, "player1@example.com", SUBMIT);
        waitFor(email, SUBMIT, "Email sent");
        assertFalse(email.findViewById(SUBMIT).isClickable());

        submit(center, aas_forgot_pwd);
        Activity lookup = openNext(center);
        submit(lookup, aas_editor_email, "nobody@example.com", SUBMIT);
        // An unknown email gets the server's own message as the toast.
        waitFor(lookup, 0, "no account with this email");
        submit(lookup, aas_editor_email, "player1@example.com", SUBMIT);
        waitFor(lookup, 0, "Reset mail sent");
        assertEquals(1, server.sentMails.size());
    }

    @Test
    public void userAgreementShowsTheServersPage() throws Exception {
        Activity center = openCenter();
        submit(center, aas_user_protocol);
        Activity page = openNext(center);
        assertEquals("User agreement", text(page, aas_user_common_title_textview));
        WebView web = page.findViewById(aas_protocol_webview);
        // The page loads the agreement URL under the test server's base.
        assertEquals(server.getUrl() + "/protocol", shadowOf(web).getLastLoadedUrl());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
