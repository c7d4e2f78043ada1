/*
 * Shows one category's wallpapers in a grid and opens the tapped one full screen. init turns the
 * "position" extra into a string array of file names through the categories typed array, and
 * prefixes each name with userManager.ImageServer. It then feeds the names to an adapter that
 * loads every cell with Glide. onEvent passes the tapped cell's full URL to FullScreenImageScreen
 * as "imgUrl".
 */
package com.sr.Mahakal;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.sr.Mahakal.utils.SkUtils;
import com.sr.Mahakal.utils.userManager;

/** Grid of the wallpapers of the category that HomeScreen passes under "position"; a tap opens one. */
public class PlayingScreen extends AppCompatActivity {

    private GridView _gridWallpapers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_screen);
        SkUtils.showAdsClick();
        init();
        onEvent();
    }

    private void init() {
        TypedArray categories = getResources().obtainTypedArray(R.array.categories);
        // A missing "position" extra selects category 0.
        String[] wallpapers = getResources().getStringArray(categories.getResourceId(getIntent().getIntExtra("position", 0), 0));
        // Recycled once the one resource id it held has been read.
        categories.recycle();
        for (int i = 0; i < wallpapers.length; i++) {
            // E.g. "tandav_1.png" with a server ending ".../www/" becomes ".../www/tandav_1.png",
            // which is both what Glide loads and what a tap sends on.
            wallpapers[i] = userManager.ImageServer + wallpapers[i];
        }

        _gridWallpapers = (GridView) findViewById(R.id.gridWallpapers);
        _gridWallpapers.setAdapter(new ArrayAdapter<String>(this, R.layout.item_wallpaper, wallpapers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one, so scrolling inflates only as
                // many ImageViews as are on screen; item_wallpaper's root must be an ImageView for
                // the cast.
                ImageView img = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_wallpaper, parent, false));
                Glide.with(PlayingScreen.this).load(getItem(position)).into(img);
                return img;
            }
        });
    }

    private void onEvent() {
        _gridWallpapers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PlayingScreen.this, FullScreenImageScreen.class);
                // The item is already the full URL built in init, so nothing more is added here.
                intent.putExtra("imgUrl", (String) parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });
    }
}
