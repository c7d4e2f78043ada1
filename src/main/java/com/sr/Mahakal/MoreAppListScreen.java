/*
 * Lists the maker's other apps by name and, on a tap, opens the store page of the package id at
 * the same position. onCreate counts an ad click, builds the list from two string arrays, then
 * wires the tap handler, which relies on both arrays lining up index by index.
 */
package com.sr.Mahakal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.sr.Mahakal.utils.SkUtils;

/** The maker's other apps; a tap opens that app's store page. */
public class MoreAppListScreen extends AppCompatActivity {

    private ListView _listApps;
    /** Package ids, in the order of the names the list shows. */
    private String[] _appIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app_list_screen);
        // Counts this screen's opening toward the every-third-call interstitial in
        // SkUtils.showAdsClick.
        SkUtils.showAdsClick();
        init();
        onEvent();
    }

    private void init() {
        _appIds   = getResources().getStringArray(R.array.more_app_ids);
        _listApps = (ListView) findViewById(R.id.listApps);
        // The list shows more_app_names while taps index _appIds, so both arrays need the same
        // length and order; a tap on a name past the ids' end would throw
        // ArrayIndexOutOfBoundsException.
        _listApps.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.more_app_names)));
    }

    private void onEvent() {
        _listApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SkUtils.openStorePage(MoreAppListScreen.this, _appIds[position]);
            }
        });
    }
}
