/*
 * Shows one image full screen from the URL given in the launching intent, with buttons to save,
 * share or set it as wallpaper. onCreate puts a banner ad in place, binds the views and the
 * reusable OK alert, starts the Glide load and publishes a handler through the static mHandler.
 * The loaded drawable is kept in _currentDrawable, and every button acts only once it is set. Save
 * and wallpaper actions show the progress overlay and hand a bitmap to SkUtils. Any message
 * reaching the handler hides the overlay again and, for codes 101 and 100, reports success in the
 * alert.
 */
package com.sr.Mahakal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.sr.Mahakal.utils.SkUtils;
import com.sr.Mahakal.utils.userManager;

public class FullScreenImageScreen extends AppCompatActivity implements View.OnClickListener {


    /**
     * Holds the full-size image; Glide writes into it once the load finishes.
     */
    ImageView _img;
    ImageView _btnSave,_btnShare,_btnSetWallPaper;
    Dialog _myAlertDialog;
    Typeface _font;
    AlertDialog alertDialog;
    /**
     * Filled from the "imgUrl" intent extra in loadImage.
     */
    private String imgUrl = "";
    /**
     * Stays null until Glide delivers the image, so clicks before then do nothing.
     */
    Drawable _currentDrawable = null;

    /**
     * Static so it can be reached without a reference to this activity. Each onCreate replaces it,
     * so the newest screen receives the messages, and its onDestroy clears it.
     */
    public static Handler mHandler;
    private Handler _myHandler;

    /**
     * Overlay shown while the image loads and while a save or wallpaper action is running; it is
     * hidden by onResourceReady or by the handler.
     */
    FrameLayout _progressView;

    ProgressBar progressBarAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image_screen);
        SkUtils.showAdsClick();
        AdsViewShow();
        // initViews must run before loadImage and initHandler, because their callbacks use
        // _progressView and alertDialog.
        initViews();
        loadImage();
        initHandler();
        _myAlertDialog  = new Dialog(this);
        _font           = Typeface.createFromAsset(getAssets(), "FolksBold.ttf");
    }

    /**
     * Banner with empty listener callbacks, so load errors, clicks and impressions are ignored
     * here.
     */
    private void AdsViewShow() {
        // The placement id comes from userManager.banner, so that value must be set before this
        // screen opens.
        AdView adView = new AdView(this, userManager.banner, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        adView.setAdListener(adListener);
        adView.loadAd();
    }

    private void initViews() {
        _progressView = (FrameLayout) findViewById(R.id.ProgressFrame);
        progressBarAnim = (ProgressBar) findViewById(R.id.Progress);

        // The overlay starts visible and stays up until the first image arrives.
        _progressView.setVisibility(View.VISIBLE);
        progressBarAnim.setVisibility(View.VISIBLE);
        _img            =(ImageView)findViewById(R.id.imageId);
        _btnSave        =(ImageView)findViewById(R.id.btndown);
        _btnShare       =(ImageView)findViewById(R.id.btnshare);
        _btnSetWallPaper=(ImageView)findViewById(R.id.btnsetwall);

        _btnSave.setOnClickListener(this);
        _btnShare.setOnClickListener(this);
        _btnSetWallPaper.setOnClickListener(this);

        // Built once and reused for both success messages; only its text changes between uses.
        alertDialog     = new AlertDialog.Builder(FullScreenImageScreen.this).create();
        // Back and outside taps don't close it; only the OK button does.
        alertDialog.setCancelable(false);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                SkUtils.showAdsClick();
            }
        });
    }

    private void loadImage() {

        // The screen must be started with extras holding "imgUrl", because getExtras() is
        // dereferenced directly.
        imgUrl=getIntent().getExtras().getString("imgUrl");
        Glide.with(getApplicationContext()).load(imgUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its normal failure handling. The
                // overlay is never hidden on this path, so it stays on screen.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Stores the drawable for later share, save and wallpaper calls, then removes the
                // overlay.
                _currentDrawable=resource;
                _progressView.setVisibility(View.GONE);
                // Returning false lets Glide still place the drawable into _img with the
                // cross-fade.
                return false;
            }
        }).transition(DrawableTransitionOptions.withCrossFade()).into(_img);
    }

    private void initHandler() {
        // The same instance is kept in _myHandler so onDestroy can tell whether the static field
        // still points at this screen's handler.
        mHandler = _myHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Every message hides the overlay. A code other than 100 or 101 only does that,
                // with no alert.
                _progressView.setVisibility(View.GONE);
                if (msg.what == 101)
                {
                    alertDialog.setMessage("Wallpaper set successfully!!");
                    alertDialog.show();
                }
                else if(msg.what == 100)
                {
                    alertDialog.setMessage("saved picture successfully!!");
                    alertDialog.show();
                }

                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {

        // Buttons are matched by identity against the fields set in initViews.
        if(view==_btnSave){
            if (_currentDrawable!=null){
                ShowPopup();
            }
        }else if (view==_btnShare){
            if (_currentDrawable!=null){
                SkUtils.share(this, SkUtils.drawableToBitmap(_currentDrawable));
            }
        }else if(view==_btnSetWallPaper){
            if (_currentDrawable!=null){
                // The overlay shows until a message reaches mHandler; nothing else here hides it.
                _progressView.setVisibility(View.VISIBLE);
                SkUtils.setAsWallpaper(SkUtils.drawableToBitmap(_currentDrawable),FullScreenImageScreen.this);
            }
        }
    }

    public void ShowPopup() {
        // Setting the content view on each call re-inflates the popup, so listeners attach to
        // fresh views every time it opens.
        _myAlertDialog.setContentView(R.layout.save_image_alert_popup);
        TextView txt         = (TextView) _myAlertDialog.findViewById(R.id.txt1);
        txt.setTypeface(_font);
        Button btnOk         =   (Button)_myAlertDialog.findViewById(R.id.btnOk);
        Button btnBack       =   (Button)_myAlertDialog.findViewById(R.id.btnBack);
        txt.setText("Are You Sure You Want To Download Image ?");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _progressView.setVisibility(View.VISIBLE);
                // Starts the save; the handler later hides the overlay and shows the saved message
                // on code 100.
                SkUtils.saveImageToSDCard(SkUtils.drawableToBitmap(_currentDrawable),FullScreenImageScreen.this);
                _myAlertDialog.dismiss();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkUtils.showAdsClick();
                _myAlertDialog.dismiss();
            }
        });
        _myAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        _myAlertDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If a newer screen has already replaced mHandler, this check leaves that handler in
        // place.
        if (mHandler == _myHandler) mHandler = null;
    }

    @Override
    public void finish() {
        super.finish();
    }
}
