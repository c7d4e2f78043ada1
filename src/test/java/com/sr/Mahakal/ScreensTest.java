/*
 * Robolectric tests that drive the app from HomeScreen through every screen, with userManager
 * pointed at local files under stubs/www so Glide and the promo load real images. Work on other
 * threads, from SkUtils and Glide, is awaited by idleUntil, which alternates idling the main
 * looper with short sleeps. Dialog and navigation checks read Robolectric's latest-dialog and
 * next-started-activity records. Each test gets a new HomeScreen in setUp, built after the server
 * fields are set.
 */
package com.sr.Mahakal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.sr.Mahakal.utils.SkUtils;
import com.sr.Mahakal.utils.userManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The app as it is joined, with its images from stubs/www. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * An absolute file URL with a trailing slash, so names appended to it form full paths.
     */
    private static final String WWW = "file://" + new File("stubs/www").getAbsolutePath() + "/";
    /**
     * The app's own store page, which Rate Us on home, the exit popup and SettingScreen all open.
     */
    private static final String STORE = "market://details?id=com.sr.Mahakal";
    private HomeScreen home;
    private FullScreenImageScreen full;

    @Before
    public void setUp() {
        // Must be set before HomeScreen starts. AdsImage and AdsUrl are set too because their
        // defaults were built from ImageServer's default when the class loaded, so changing
        // ImageServer alone would not move them.
        userManager.ImageServer = WWW;
        userManager.AdsImage = WWW + "ads.png";
        userManager.AdsUrl = WWW + "ads.html";
        home = Robolectric.setupActivity(HomeScreen.class);
    }

    private static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 40 rounds of 25 ms, about one second. The condition is then read once more, so a
        // caller can assert true, or assert false to show something never happens.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Null when the click started no activity.
        return shadowOf(screen).getNextStartedActivity();
    }

    private <T extends Activity> T start(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Confirms the manifest declares the target, so the intent would also resolve in the app
        // as built.
        assertNotNull(home.getPackageManager().resolveActivity(intent, 0));
        // setup drives the activity through create, start, resume and making it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void openFull(String name) {
        full = start(new Intent(home, FullScreenImageScreen.class).putExtra("imgUrl", WWW + name), FullScreenImageScreen.class);
    }

    private boolean overlayShows() {
        // ProgressFrame is the overlay that shows while the picture loads or a save runs.
        return full.findViewById(R.id.ProgressFrame).getVisibility() == View.VISIBLE;
    }

    private void openLoaded(String name) throws InterruptedException {
        openFull(name);
        // Loaded means the overlay is hidden and the image view holds a drawable.
        assertTrue(idleUntil(() -> !overlayShows() && ((ImageView) full.findViewById(R.id.imageId)).getDrawable() != null));
    }

    private void saveAndAwaitOverlay() throws InterruptedException {
        full.findViewById(R.id.btndown).performClick();
        // btndown opens a confirmation dialog whose OK starts the save. The overlay must show at
        // once and hide when the handler message arrives.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(overlayShows());
        assertTrue(idleUntil(() -> !overlayShows()));
    }

    private static void assertDone(String message) throws InterruptedException {
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // The success alert comes from the handler message, so it may only appear after idling.
        assertTrue(idleUntil(done::isShowing));
        assertEquals(message, shadowOf(done).getMessage().toString());
        // Dismisses the alert so the next assertDone reads a new one.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> !done.isShowing()));
    }

    @Test
    public void categoryButtonsStartPlayingScreenWithTheirIndex() {
        // Order matters: button i must send position i, the index PlayingScreen looks up in
        // R.array.categories.
        int[] buttons = {R.id.btnAngry, R.id.btnMurti, R.id.btnAghori, R.id.btnTandev, R.id.btnWithSneck,
                R.id.btnWithTrishul, R.id.btnCartoon, R.id.btnShiv, R.id.btnShivParvti};
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = click(home, buttons[i]);
            assertEquals(PlayingScreen.class.getName(), intent.getComponent().getClassName());
            assertEquals(i, intent.getIntExtra("position", -1));
        }
    }

    @Test
    public void playingScreenShowsTheCategorysWallpapersAndOpensTheTappedOne() throws InterruptedException {
        PlayingScreen playing = start(click(home, R.id.btnTandev), PlayingScreen.class);
        GridView grid = playing.findViewById(R.id.gridWallpapers);
        // The Tandav category holds two wallpapers in the test resources.
        assertEquals(2, grid.getCount());
        assertEquals(WWW + "tandav_1.png", grid.getItemAtPosition(0));
        // Waits for both cells to exist and the second to have its image, so the click has a real
        // child view.
        assertTrue(idleUntil(() -> grid.getChildCount() == 2 && ((ImageView) grid.getChildAt(1)).getDrawable() != null));
        // Taps the second cell (position 1), which should open tandav_2.png.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = shadowOf(playing).getNextStartedActivity();
        assertEquals(WWW + "tandav_2.png", start(intent, FullScreenImageScreen.class).getIntent().getStringExtra("imgUrl"));
    }

    @Test
    public void rateUsOpensTheStoreAndFollowInstagramOrElseTheWebPage() {
        assertEquals(STORE, click(home, R.id.btnRateUs).getDataString());
        assertEquals("com.instagram.android", click(home, R.id.btnFollow).getPackage());

        // With checkActivities(true), startActivity throws for intents nothing resolves, so the
        // Instagram-app intent fails and the web fallback is tried. A resolve entry for the bare
        // web intent lets that fallback start.
        shadowOf(home.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(userManager.InstaUrl));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, home.getPackageManager().resolveActivity(
                new Intent(home, HomeScreen.class), 0));
        // filterEquals compares action, data and the unset package, proving the fallback was the
        // one started.
        assertTrue(web.filterEquals(click(home, R.id.btnFollow)));
    }

    @Test
    public void backShowsTheExitPopupWhoseShareAndRateWork() {
        home.onBackPressed();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.btnShare).performClick();
        // share wraps the real SEND intent in a chooser, so it is read from EXTRA_INTENT.
        Intent text = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.sr.Mahakal"));
        popup.findViewById(R.id.btnRate).performClick();
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void alertShowsThePromoWhoseOkOpensAdsUrlAndExitCloses() throws InterruptedException {
        click(home, R.id.btnAlert);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(idleUntil(() -> ((ImageView) popup.findViewById(R.id.IMGmoreGameSpect)).getDrawable() != null));
        popup.findViewById(R.id.btnOk).performClick();
        assertEquals(userManager.AdsUrl, shadowOf(home).getNextStartedActivity().getDataString());
        // From here unresolvable intents fail, so a second OK finds no app and HomeScreen shows a
        // toast instead.
        shadowOf(home.getApplication()).checkActivities(true);
        popup.findViewById(R.id.btnOk).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.btnExit).performClick();
        assertFalse(popup.isShowing());

        // An empty AdsImage must still open the popup but leave its image empty. The false from
        // idleUntil shows no drawable arrived within about a second.
        userManager.AdsImage = "";
        click(home, R.id.btnAlert);
        assertTrue(popup.isShowing());
        assertFalse(idleUntil(() -> ((ImageView) popup.findViewById(R.id.IMGmoreGameSpect)).getDrawable() != null));
    }

    @Test
    public void menuOpensSettingScreenWithVersionShareAndRate() {
        SettingScreen settings = start(click(home, R.id.btnMenu), SettingScreen.class);
        assertEquals("Version 2.0.2", ((TextView) settings.findViewById(R.id.txtVersion)).getText().toString());
        assertEquals(Intent.ACTION_CHOOSER, click(settings, R.id.btnShareApp).getAction());
        assertEquals(STORE, click(settings, R.id.btnRateUs).getDataString());
    }

    @Test
    public void moreListsTheMakersAppsAndOpensTheTappedOnesStorePage() {
        MoreAppListScreen more = start(click(home, R.id.btnMore), MoreAppListScreen.class);
        ListView list = more.findViewById(R.id.listApps);
        assertEquals("Wallpaper App Two", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.sr.apptwo", shadowOf(more).getNextStartedActivity().getDataString());
    }

    @Test
    public void everyThirdClickShowsTheLoadedInterstitial() {
        int[] shown = {0};
        // Reports itself loaded and counts shows. Any three consecutive counter values hold
        // exactly one multiple of three, so whatever the static counter held before, exactly one
        // of the three calls shows.
        MahakalApp.interstitialAd = new InterstitialAd(home, "") {
            @Override
            public boolean isAdLoaded() {
                return true;
            }

            @Override
            public boolean show() {
                // Counts the show and returns true.
                return ++shown[0] > 0;
            }
        };
        for (int i = 0; i < 3; i++) {
            SkUtils.showAdsClick();
        }
        assertEquals(1, shown[0]);
    }

    @Test
    public void fullScreenShowsThePictureBesideTheBannerAndSavesNothingBefore() throws InterruptedException {
        openLoaded("shiv_1.png");
        // The banner container's first child must be the AdView that the screen adds.
        assertTrue(((LinearLayout) full.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        openFull("missing.png");
        // A missing file never loads, so the overlay stays up. While no picture has loaded,
        // btndown opens no dialog.
        assertFalse(idleUntil(() -> !overlayShows()));
        full.findViewById(R.id.btndown).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fullScreenSavesSetsAsWallpaperAndSharesThePicture() throws Exception {
        openLoaded("murti_1.png");
        // The shown drawable's width is compared with each output to prove the same picture was
        // written.
        int width = full._currentDrawable.getIntrinsicWidth();
        saveAndAwaitOverlay();
        assertDone("saved picture successfully!!");
        // This test saves only once, so the folder's first entry is that save.
        File[] saved = full.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(width, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

        full.findViewById(R.id.btnsetwall).performClick();
        assertDone("Wallpaper set successfully!!");
        // FLAG_SYSTEM reads the home-screen wallpaper that the shadow recorded.
        assertEquals(width, shadowOf(WallpaperManager.getInstance(full)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        full.findViewById(R.id.btnshare).performClick();
        Intent send = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme shows the picture went out through the FileProvider, not as a file
        // path.
        assertEquals("content", stream.getScheme());
        assertEquals(width, BitmapFactory.decodeStream(full.getContentResolver().openInputStream(stream)).getWidth());
    }

    @Test
    public void aFailedSaveOnlyHidesTheOverlay() throws Exception {
        openLoaded("aghori_1.png");
        File pictures = full.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Replacing the pictures folder with a plain file makes createTempFile throw, so SkUtils
        // sends FAILED.
        assertTrue(pictures.delete() && pictures.createNewFile());
        saveAndAwaitOverlay();
        // FAILED only hides the overlay, so no alert may appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
