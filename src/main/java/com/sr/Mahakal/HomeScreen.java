/*
 * Home menu of the wallpaper app. onCreate binds fourteen buttons, routes all their clicks to a
 * single onClick, and starts the entrance animations. Each of the nine category buttons opens
 * PlayingScreen with a fixed "position" index from 0 to 8. The other buttons open the settings or
 * more-apps screens, rating, following, or a promo popup. Both popups show the ad image and link
 * stored in userManager. Pressing back opens the exit popup instead of leaving, so the only way
 * out from here is that popup's Exit button.
 */
package com.sr.Mahakal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.sr.Mahakal.utils.SkUtils;
import com.sr.Mahakal.utils.userManager;

public class HomeScreen extends AppCompatActivity implements View.OnClickListener {


    /**
     * Toolbar-style buttons that trigger actions or open other screens.
     */
    private Button _btnMenu,_btnAlert,_btnMore,_btnFollow,_btnRate;
    /**
     * Category buttons, in the same order as their positions 0 to 8 in onClick.
     */
    private Button _btnAngry,_btnMurti,_btnAghori,_btnTandev,_btnWithSneck,_btnWithTrishul,_btnCartoon
            ,_btnShiv,_btnShivParvti;
    /**
     * Created once in initAnimationsAndDialogs and re-filled with fresh content on every show.
     */
    private Dialog _myExitDialog, _alertDialog;
    private Typeface _font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        SkUtils.showAdsClick();
        // init must come first because the others use the buttons. The last creates _font
        // and both dialogs, which onShowAlert and ShowExitPopup need. Clicks are only dispatched
        // after onCreate returns, so registering listeners before the dialogs exist does no harm.
        init();
        onEvent();
        initAnimationsAndDialogs();

    }

    private void init() {
        _btnMenu     = (Button)findViewById(R.id.btnMenu);
        _btnAlert    = (Button)findViewById(R.id.btnAlert);
        _btnMore     = (Button)findViewById(R.id.btnMore);
        _btnFollow   = (Button)findViewById(R.id.btnFollow);
        _btnRate     = (Button)findViewById(R.id.btnRateUs);

        _btnAngry    = (Button)findViewById(R.id.btnAngry);
        _btnMurti    = (Button)findViewById(R.id.btnMurti);
        _btnAghori   = (Button)findViewById(R.id.btnAghori);
        _btnTandev   = (Button)findViewById(R.id.btnTandev);
        _btnWithSneck   = (Button)findViewById(R.id.btnWithSneck);
        _btnWithTrishul   = (Button)findViewById(R.id.btnWithTrishul);
        _btnCartoon   = (Button)findViewById(R.id.btnCartoon);
        _btnShiv   = (Button)findViewById(R.id.btnShiv);
        _btnShivParvti   = (Button)findViewById(R.id.btnShivParvti);

    }

    private void onEvent() {
        _btnMenu.setOnClickListener(this);
        _btnAlert.setOnClickListener(this);
        _btnMore.setOnClickListener(this);
        _btnFollow.setOnClickListener(this);
        _btnRate.setOnClickListener(this);
        _btnAngry.setOnClickListener(this);
        _btnMurti.setOnClickListener(this);
        _btnAghori.setOnClickListener(this);
        _btnTandev.setOnClickListener(this);
        _btnWithSneck.setOnClickListener(this);
        _btnWithTrishul.setOnClickListener(this);
        _btnCartoon.setOnClickListener(this);
        _btnShiv.setOnClickListener(this);
        _btnShivParvti.setOnClickListener(this);

    }


    private void initAnimationsAndDialogs() {
        // The alert button keeps pulsing for attention: 1500 ms per play repeated 1000 times,
        // which is roughly 25 minutes of animation.
        YoYo.with(Techniques.Tada)
                .duration(1500)
                .repeat(1000)
                .playOn(_btnAlert);

        // Font shared by the text in both popups.
        _font = Typeface.createFromAsset(getAssets(),"KRONIKA.ttf");
        _myExitDialog = new Dialog(HomeScreen.this);
        _alertDialog = new Dialog(HomeScreen.this);

        // Each category button plays a single entrance effect, with the effects alternating
        // between buttons.
        setAnimation(_btnAngry,Techniques.FlipInX);
        setAnimation(_btnMurti,Techniques.Shake);
        setAnimation(_btnAghori,Techniques.FlipInX);
        setAnimation(_btnTandev,Techniques.Shake);
        setAnimation(_btnWithSneck,Techniques.Pulse);
        setAnimation(_btnWithTrishul,Techniques.Shake);
        setAnimation(_btnCartoon,Techniques.FlipInX);
        setAnimation(_btnShiv,Techniques.Shake);
        setAnimation(_btnShivParvti,Techniques.FlipInX);

    }

    /**
     * repeat(0) plays the effect once, for 1000 ms.
     */
    private void setAnimation(Button v, Techniques animationName) {
        YoYo.with(animationName)
                .duration(1000)
                .repeat(0)
                .playOn(v);
    }

    /**
     * Views are matched by identity against the fields, and a view that matches none of them does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        if (view==_btnAlert){
            onShowAlert();
        }else if(view==_btnMenu){
            startActivity(new Intent(HomeScreen.this,SettingScreen.class));
        }else if(view==_btnMore){
            startActivity(new Intent(HomeScreen.this,MoreAppListScreen.class));
        }else if(view==_btnRate){
            SkUtils.RateApp(HomeScreen.this);
        }else if(view==_btnFollow){
            SkUtils.InstaFollow(HomeScreen.this);
        }
        else if(view==_btnAngry){
            // The number passed is the category's index. Reordering these branches changes which
            // category each button opens.
            redirectClass(0);
        }else if(view==_btnMurti){
            redirectClass(1);
        }else if(view==_btnAghori){
            redirectClass(2);
        }else if(view==_btnTandev){
            redirectClass(3);
        }else if(view==_btnWithSneck){
            redirectClass(4);
        }else if(view==_btnWithTrishul){
            redirectClass(5);
        }else if(view==_btnCartoon){
            redirectClass(6);
        }else if(view==_btnShiv){
            redirectClass(7);
        }else if(view==_btnShivParvti){
            redirectClass(8);
        }
    }

    /**
     * Passes the index as an int extra named "position"; the receiving screen has to read it under
     * the same key.
     */
    private void redirectClass(int _selectedPosition) {

        Intent intent=new Intent(HomeScreen.this,PlayingScreen.class);
        intent.putExtra("position",_selectedPosition);
        startActivity(intent);
    }

    private void onShowAlert() {
        // Setting the content view on each call re-inflates the popup, so listeners attach to
        // fresh views and the font is applied again. Needs _font from initAnimationsAndDialogs.
        _alertDialog.setContentView(R.layout.new_alert_popup);
        TextView txt              = (TextView) _alertDialog.findViewById(R.id.txt1);
        txt.setTypeface(_font);
        ImageView imgAd           = (ImageView)_alertDialog.findViewById(R.id.IMGmoreGameSpect);
        Button btnOk              = (Button) _alertDialog.findViewById(R.id.btnOk);
        Button btnBack            = (Button) _alertDialog.findViewById(R.id.btnExit);

        // The image load is skipped only when AdsImage is exactly the empty string, so the
        // layout's own image shows. A null value is not filtered by this check.
        if(!"".equals(userManager.AdsImage)) {
            Glide.with(getApplicationContext()).load(userManager.AdsImage).transition(DrawableTransitionOptions.withCrossFade()).into(imgAd);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens AdsUrl in whatever app handles ACTION_VIEW. Any exception, such as no app
                // matching the intent, falls through to a toast instead of crashing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(userManager.AdsUrl));
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(HomeScreen.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tapping the ad image behaves exactly like the OK button.
        imgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(userManager.AdsUrl));
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(HomeScreen.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Only closes the popup; no ad click is counted on this path.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _alertDialog.dismiss();
            }
        });
        _alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        _alertDialog.show();
    }

    /**
     * Exit dialog with the same ad image and link as the alert, plus exit, share and rate buttons.
     * Reusing txt gives both txt1 and txt2 the KRONIKA font.
     */
    public void ShowExitPopup() {
        // Re-inflates the layout on each back press, so listeners and fonts are attached to fresh
        // views.
        _myExitDialog.setContentView(R.layout.exit_alert_popup);

        TextView txt = (TextView) _myExitDialog.findViewById(R.id.txt1);
        txt.setTypeface(_font);

        txt = (TextView) _myExitDialog.findViewById(R.id.txt2);
        txt.setTypeface(_font);

        ImageView imgAd           = (ImageView)_myExitDialog.findViewById(R.id.IMGmoreGameSpect);
        Button btnExit            = (Button) _myExitDialog.findViewById(R.id.btnExit);
        Button btnShare            = (Button) _myExitDialog.findViewById(R.id.btnShare);
        Button btnRate            = (Button) _myExitDialog.findViewById(R.id.btnRate);

        if(!"".equals(userManager.AdsImage)) {
            Glide.with(getApplicationContext()).load(userManager.AdsImage).transition(DrawableTransitionOptions.withCrossFade()).into(imgAd);
        }

        // Same link handling and toast fallback as in onShowAlert.
        imgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(userManager.AdsUrl));
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(HomeScreen.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() closes this screen, and System.exit(0) then ends the whole process.
                finish();
                System.exit(0);
                onDestroy();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes null instead of a bitmap, unlike the full-screen viewer, which passes the
                // loaded image.
                SkUtils.share(HomeScreen.this,null);
            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SkUtils.RateApp(HomeScreen.this);
            }
        });
        _myExitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        _myExitDialog.show();
    }

    /**
     * super is not called, so back never closes this screen directly; it only opens the exit
     * popup.
     */
    @Override
    public void onBackPressed() {
        ShowExitPopup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
