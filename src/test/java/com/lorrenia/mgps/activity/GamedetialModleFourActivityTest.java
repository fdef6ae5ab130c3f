/*
 * Robolectric tests drive the detail screen against a local HTTP server that serves JSON and apk
 * files from a temporary folder, set up fresh for each test. Each test launches the screen through
 * the AndroidAnnotations intent builder. Because loading and downloading run off the main thread,
 * await runs the main looper until the posted UI result appears. Tests then tap views by id and
 * check visibility, text, toasts and started intents.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lorrenia.mgps.dto.ExtBean;
import com.sun.net.httpserver.HttpServer;
import com.wufan.test20180312517976017.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GamedetialModleFourActivityTest {
    /**
     * The byte length of the served apk and the "size" field of detail 1. The install bar needs
     * the download to end exactly at this count.
     */
    private static final int SIZE = 50000;

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private HttpServer server;
    /**
     * A plain activity that starts the detail screen, so the started intent can be read back from
     * its shadow.
     */
    private final Activity host = Robolectric.setupActivity(Activity.class);

    @Before
    public void startServer() throws Exception {
        server = GameServer.start(data.getRoot(), 8765);
        // Detail 1 points at files/1.apk of SIZE bytes. write turns the single quotes into JSON's
        // double quotes.
        write("detail/1.json", "{'name':'Ninja','intro':'Jump','size':" + SIZE + ",'downloadUrl':'files/1.apk'}");
        write("comments/1.json", "{'comments':['Fun','Hard']}");
        // SIZE zero chars, each encoded as one UTF-8 byte, make a file of exactly SIZE bytes.
        write("files/1.apk", new String(new byte[SIZE]));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void write(String path, String text) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text.replace('\'', '"'));
    }

    private GamedetialModleFourActivity_ launch(String gameId, boolean autoDown) {
        GamedetialModleFourActivity_.intentBuilder(host).withGameId(gameId).withAutoDown(autoDown).start();
        // The builder's intent is taken back from the host's shadow and used to build and set up
        // the detail activity.
        return Robolectric.buildActivity(GamedetialModleFourActivity_.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private GamedetialModleFourActivity_ detail(String gameId) {
        GamedetialModleFourActivity_ activity = launch(gameId, false);
        // mainContent becomes visible only after bindDetail runs, so this waits for the detail to
        // load.
        await(() -> activity.mainContent.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    private static void await(BooleanSupplier done) {
        // Each round idles the main looper to run posted @UiThread work, then yields so background
        // threads can progress. After 10 s the assert fails the test.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.yield()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main thread before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchReadsExtrasAndBindsEveryView() throws Exception {
        ExtBean ext = new ExtBean();
        ext.name = "Known";
        // Request code 7 checks that the builder passes the code through to the started activity.
        GamedetialModleFourActivity_.intentBuilder(host).withGameId("9").withExtBean(ext).startForResult(7);
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        GamedetialModleFourActivity_ activity = Robolectric.buildActivity(GamedetialModleFourActivity_.class, started.intent).setup().get();
        // Every View-typed field declared on the activity must be injected, so an id the layout
        // lacks fails the test and names the field.
        for (Field field : GamedetialModleFourActivity.class.getDeclaredFields()) {
            if (View.class.isAssignableFrom(field.getType())) {
                assertNotNull(field.getName(), field.get(activity));
            }
        }
        assertEquals("Known", activity.titleTextview.getText().toString());
        // setIntent re-injects the extras: gameId and autoDown take the new values, while extBean,
        // absent from the new intent, keeps the old one.
        activity.setIntent(new Intent().putExtra("gameId", "1").putExtra("autodown", true));
        assertEquals("1", activity.gameId);
        assertTrue(activity.autoDown);
        assertEquals("Known", activity.extBean.name);
    }

    @Test
    public void detailShowsNameTabsAndDownloadBar() {
        GamedetialModleFourActivity_ activity = detail("1");
        assertEquals("Ninja", activity.titleTextview.getText().toString());
        assertEquals(View.GONE, activity.lodingLayout.getVisibility());
        // Tab children are in title order, so child 1 is the comments tab.
        assertEquals("Comments", ((TextView) activity.tabLayout.getChildAt(1)).getText().toString());
        assertEquals("Jump", activity.pages[0].getText().toString());
        assertEquals(View.VISIBLE, activity.downloadLayout.getVisibility());
    }

    @Test
    public void unknownGameShowsFailureWithNetworkReloadAndClose() throws Exception {
        // Game 2 has no detail file, so the server answers 404 and the failure view shows.
        GamedetialModleFourActivity_ activity = launch("2", false);
        await(() -> activity.lodingFaile.getVisibility() == View.VISIBLE);
        click(activity, R.id.setNetwork);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Writing the file afterwards lets the reload tap succeed on the same screen.
        write("detail/2.json", "{'name':'Later'}");
        click(activity, R.id.relodingimag);
        await(() -> "Later".equals(activity.titleTextview.getText().toString()));
        click(activity, R.id.iv_backx);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverDownShowsFailure() {
        // Stopping the server first makes the connection fail, the other path to the failure view.
        server.stop(0);
        GamedetialModleFourActivity_ activity = launch("1", false);
        await(() -> activity.lodingFaile.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.mainContent.getVisibility());
    }

    @Test
    public void bothBackButtonsEndTheScreen() {
        for (int id : new int[]{R.id.iv_back, R.id.back_image}) {
            // A fresh screen is launched for each id, because each back tap finishes the screen.
            GamedetialModleFourActivity_ activity = detail("1");
            click(activity, id);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void downloadShowsProgressThenInstall() {
        GamedetialModleFourActivity_ activity = detail("1");
        click(activity, R.id.downloadLayout);
        // Checked right after the click, before the one-second re-enable runs.
        assertFalse(activity.downloadLayout.isEnabled());
        await(() -> activity.instalbutnLayout.getVisibility() == View.VISIBLE);
        assertEquals("100%", activity.percent.getText().toString());
        assertEquals(View.GONE, activity.progressbarLayout.getVisibility());
        assertEquals(SIZE, new File(activity.getFilesDir(), "1.apk").length());
        // Advancing the looper clock by one second runs the delayed refreshDownloadState(true).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.downloadLayout.isEnabled());
    }

    @Test
    public void pauseHoldsDownloadUntilResume() throws Exception {
        GamedetialModleFourActivity_ activity = detail("1");
        // Pauses before any download exists. The flag stays set, so the loop started next waits at
        // its first chunk.
        click(activity, R.id.progress_layout);
        click(activity, R.id.downImage);
        // Gives the download thread time to reach the paused wait. The bar must still read 0
        // afterwards.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // onDownloadStarted resets the bar but not the percent text, so the paused status is still
        // shown.
        assertEquals("Paused", activity.percent.getText().toString());
        assertEquals(0, activity.butnProgressBar.getProgress());
        // A tap on the title arc toggles the pause off, and the download then runs to the install
        // bar.
        click(activity, R.id.title_normal_download_cdv);
        await(() -> activity.instalbutnLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void autodownDownloadsAfterDetail() {
        GamedetialModleFourActivity_ activity = launch("1", true);
        await(() -> activity.instalbutnLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void missingFileShowsMessageAndDownloadBarBack() throws Exception {
        // Detail 3 names a file the server lacks, so the download gets a 404 whose message
        // includes the URL.
        write("detail/3.json", "{'name':'Gone','size':10,'downloadUrl':'files/3.apk'}");
        GamedetialModleFourActivity_ activity = detail("3");
        click(activity, R.id.downloadLayout);
        // clearCache's resetState brings the download bar back after the failure.
        await(() -> activity.downloadLayout.getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("files/3.apk"));
        assertEquals(View.GONE, activity.progressbarLayout.getVisibility());
    }

    @Test
    public void wholeFileShowsInstallWhichOpensTheInstaller() throws Exception {
        // The whole file is placed before launch in the files directory the detail screen also
        // uses, so its size check finds it at once.
        Files.write(new File(host.getFilesDir(), "1.apk").toPath(), new byte[SIZE]);
        GamedetialModleFourActivity_ activity = launch("1", false);
        await(() -> activity.instalbutnLayout.getVisibility() == View.VISIBLE);
        click(activity, R.id.instalButtomButn);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The authority is the app's package name followed by ".fileprovider".
        assertEquals("com.wufan.test20180312517976017.fileprovider", install.getData().getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
    }

    @Test
    public void followLastsAcrossLaunches() {
        // The preferences persist for the rest of the test, so the second launch reads the follow
        // set by the first.
        click(detail("1"), R.id.followLayout);
        assertEquals("Followed", ShadowToast.getTextOfLatestToast());
        GamedetialModleFourActivity_ activity = detail("1");
        assertEquals("Unfollow", activity.followButton.getText().toString());
        assertTrue(activity.followImage.isSelected());
        click(activity, R.id.followLayout);
        assertEquals("Follow", activity.followButton.getText().toString());
    }

    @Test
    public void bothShareButtonsOfferNameAndLink() {
        GamedetialModleFourActivity_ activity = detail("1");
        for (int id : new int[]{R.id.share, R.id.shareTwo}) {
            click(activity, id);
            // Share opens a chooser, and the text intent is carried as its EXTRA_INTENT.
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Ninja http://localhost:8765/files/1.apk", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void commentsAreListedOrTheEmptyViewShows() throws Exception {
        GamedetialModleFourActivity_ activity = detail("1");
        // Comments load in their own request after the detail, so this waits for them.
        await(() -> "Fun\nHard\n".equals(activity.pages[1].getText().toString()));
        assertEquals(View.GONE, activity.nullView.getVisibility());
        // Game 5 has no comments file, so the comments request fails and the empty view shows.
        write("detail/5.json", "{'name':'Quiet'}");
        GamedetialModleFourActivity_ quiet = detail("5");
        await(() -> quiet.nullView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void fromPopupHidesAfterFourSeconds() throws Exception {
        // The "from" object in this detail makes bindDetail open the popup.
        write("detail/4.json", "{'name':'Ported','from':{'title':'From','content':'Arcade'}}");
        GamedetialModleFourActivity_ activity = detail("4");
        await(() -> activity.popupWindow != null);
        assertEquals("From\nArcade", ((TextView) activity.popupWindow.getContentView()).getText().toString());
        assertTrue(activity.popupWindow.isShowing());
        // Advancing four seconds runs the delayed scheduleHide, which dismisses the popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(activity.popupWindow.isShowing());
    }
}
