/*
 * Feeds the place-search ListView from the SettingsPanel's results list, showing each place as
 * "locality,country" and sending row clicks back to the panel.
 */
package com.mm.mmlocker.weather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.mmlocker.R;

import java.util.ArrayList;

public class LocationAdapter extends BaseAdapter {

    final SettingsPanel settings;

    public LocationAdapter(SettingsPanel panel) {
        settings = panel;
        // Makes sure a list exists, so getCount and the panel's clearSearch work before any search
        // has returned.
        if(panel.results == null) {
            panel.results = new ArrayList(1);
        }
    }

    @Override
    public int getCount() {
        // Reads settings.results on every call, so a list swapped in by a search shows once
        // notifyDataSetChanged runs.
        return settings.results.size();
    }

    @Override
    public Object getItem(int position) {
        return settings.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused; a new one is inflated only when none is given.
        if(view == null) {
            LayoutInflater layoutinflater = LayoutInflater.from(settings.getContext());
            view = layoutinflater.inflate(R.layout.widget_weather_setting_search_listitem, parent, false);
        }
        Place place = (Place)settings.results.get(position);
        TextView textview = (TextView)view.findViewById(R.id.setting_search_label_location);
        // String.valueOf prints a null locality as "null"; Paris and France give "Paris,France",
        // with no space.
        textview.setText((new StringBuilder(String.valueOf(place.getLocality()))).append(",").append(place.getCountry()).toString());
        // The tag carries the Place to SettingsPanel.onClick, which reads it back with getTag.
        textview.setTag(place);
        textview.setOnClickListener(settings);
        return view;
    }
}
