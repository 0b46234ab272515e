/*
 * Builds a tap-to-choose list in code: a fixed first row meaning no location, then the stored city
 * when one is set, then geocoded address lines for the last GPS fix. The chosen row goes back to
 * the caller and the screen closes.
 */
package com.solrevo.chat.ui.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrevo.chat.common.PrefHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The places a post can name: none, the user's city, and the addresses near the device's last
 * known location. A tap returns the place under "location" ("" for none).
 */
public class LocationListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> places = new ArrayList<>();
        // Row 0 is the sentinel that the click handler maps to an empty string, so it must stay
        // first.
        places.add("不显示位置");
        if (!PrefHelper.getString("city").isEmpty()) {
            places.add(PrefHelper.getString("city"));
        }
        try {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only a cached fix is used and none is requested, so without a cached GPS fix the
            // list holds just the first rows.
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                // Takes up to 10 addresses; each gives only its first line, appended after the
                // city row.
                for (Address address : new Geocoder(this).getFromLocation(last.getLatitude(), last.getLongitude(), 10)) {
                    places.add(address.getAddressLine(0));
                }
            }
        } catch (Exception e) {
            // no location or no geocoder: the city is all there is
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, places));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // E.g. with a city set, position 1 returns the city and position 2 the first
                // address line.
                setResult(RESULT_OK, new Intent().putExtra("location", position == 0 ? "" : places.get(position)));
                finish();
            }
        });
        setContentView(list);
    }
}
