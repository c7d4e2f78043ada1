/*
 * Helpers shared by the screens: drawable-to-bitmap conversion, saving and setting a wallpaper on
 * a worker thread, sharing, opening store and Instagram links with a fallback, and the
 * interstitial counter. Save and wallpaper report back by sending a what code to
 * FullScreenImageScreen.mHandler: 100 after a save, 101 after a wallpaper, FAILED when the work
 * threw. The click counter is static, so it spans every screen for the life of the process.
 */
package com.sr.Mahakal.utils;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import androidx.core.content.FileProvider;

import com.facebook.ads.InterstitialAd;
import com.sr.Mahakal.FullScreenImageScreen;
import com.sr.Mahakal.MahakalApp;
import com.sr.Mahakal.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Saves, sets as wallpaper and shares pictures, opens store and Instagram pages, shows the ad.
 */
public class SkUtils {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    /** Any what but 100 and 101 only hides FullScreenImageScreen's overlay. */
    private static final int FAILED = 0;
    /**
     * Counts showAdsClick calls across all screens since the process started.
     */
    private static int _clickCount = 0;

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap. Other drawables are drawn onto a new
        // ARGB_8888 bitmap of their intrinsic size. A drawable with no intrinsic size reports -1,
        // and createBitmap then throws.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the canvas, or draw would paint at whatever bounds the drawable
        // last had.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** Writes a new JPEG in the app's pictures folder, then tells mHandler 100. */
    public static void saveImageToSDCard(final Bitmap bitmap, final Context context) {
        inBackground(100, new Callable<Void>() {
            @Override
            public Void call() throws IOException {
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // createTempFile inserts a unique part between "Mahakal_" and ".jpg", so each save
                // makes a new file rather than overwriting. If the folder cannot be written it
                // throws IOException, which inBackground turns into FAILED.
                writeJpeg(bitmap, File.createTempFile("Mahakal_", ".jpg", dir));
                return null;
            }
        });
    }

    /** Sets the picture as the wallpaper, then tells mHandler 101. */
    public static void setAsWallpaper(final Bitmap bitmap, final Context context) {
        inBackground(101, new Callable<Void>() {
            @Override
            public Void call() throws IOException {
                WallpaperManager.getInstance(context).setBitmap(bitmap);
                return null;
            }
        });
    }

    private static void inBackground(final int what, final Callable<Void> work) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // result starts as the success code and drops to FAILED on any exception from the
                // work, e.g. a save into a pictures path that is a plain file.
                int result = what;
                try {
                    work.call();
                } catch (Exception e) {
                    result = FAILED;
                }
                // The handler is read only when the work ends; when it is null, the result is
                // dropped without notice.
                Handler handler = FullScreenImageScreen.mHandler;
                if (handler != null) handler.sendEmptyMessage(result);
            }
        }).start();
    }

    private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        // try-with-resources closes the stream even when compress throws; quality 100 is the JPEG
        // maximum.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** Shares the picture, or with null the app's name and store page. */
    public static void share(Context context, Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (bitmap == null) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + STORE_PAGE + context.getPackageName());
        } else {
            // Always images/share.jpg in the cache, so each picture share overwrites the last one.
            // The FileProvider registered as packageName + ".fileprovider" must cover this folder,
            // or getUriForFile throws IllegalArgumentException.
            File file = new File(context.getCacheDir(), "images/share.jpg");
            try {
                file.getParentFile().mkdirs();
                writeJpeg(bitmap, file);
            } catch (IOException e) {
                // When the file cannot be written, nothing is shared and no message is shown.
                return;
            }
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
            // Lets the receiving app read the content URI without any storage permission of its
            // own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // For a text share from com.sr.Mahakal the text ends with "details?id=com.sr.Mahakal", as
        // the test checks.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void RateApp(Context context) {
        openStorePage(context, context.getPackageName());
    }

    /** Opens the package's store page, in the store app where there is one. */
    public static void openStorePage(Context context, String packageName) {
        // The market: scheme goes to a store app; view falls back to the https page when no
        // activity handles it.
        view(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)),
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + packageName)));
    }

    public static void InstaFollow(Context context) {
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse(userManager.InstaUrl));
        // Pinning the package makes startActivity throw ActivityNotFoundException when Instagram
        // is not installed, which sends view to the same URL with no package set, for any browser.
        app.setPackage("com.instagram.android");
        view(context, app, new Intent(Intent.ACTION_VIEW, Uri.parse(userManager.InstaUrl)));
    }

    private static void view(Context context, Intent intent, Intent fallback) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback has no catch of its own, so if nothing handles it either,
            // ActivityNotFoundException reaches the caller.
            context.startActivity(fallback);
        }
    }

    /** Every third call shows the interstitial when it has loaded, and loads the next one. */
    public static void showAdsClick() {
        InterstitialAd ad = MahakalApp.interstitialAd;
        // The counter advances on every call, ad or not, so only calls 3, 6, 9 and so on can show,
        // and only if the ad has loaded by then. E.g. not loaded at call 3 means the next chance
        // is call 6.
        if (++_clickCount % 3 == 0 && ad != null && ad.isAdLoaded()) {
            ad.show();
            // Reloads after each show so a later third call can have a fresh ad.
            ad.loadAd();
        }
    }
}
