/*
 * Binds ForecastItem rows into a layout that has four TextViews, one per slot. For each slot it
 * writes the time and the Kp index on two lines and picks the background colour from the item's
 * forecast flag.
 */
package com.bridaro.geomagnetic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

/** Shows each row's slots, time above Kp index, forecast ones in the accent colour. */
public class ForecastAdapter extends ArrayAdapter<ForecastItem> {

    private static final int[] SLOT_IDS = {R.id.tv_slot1, R.id.tv_slot2, R.id.tv_slot3, R.id.tv_slot4};
    private final int resource;

    public ForecastAdapter(Context context, int resource, List<ForecastItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list supplies one. New rows are inflated from the
        // constructor's layout with attach set to false, because the ListView adds them itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ForecastItem item = getItem(position);
        for (int slot = 0; slot < SLOT_IDS.length; slot++) {
            TextView tv_slot = row.findViewById(SLOT_IDS[slot]);
            String time = item.getTime(slot);
            // An empty time blanks the slot. Otherwise time "12:15" and index "3" give "12:15\n3".
            // The time must not be null, since isEmpty is called on it.
            tv_slot.setText(time.isEmpty() ? "" : time + "\n" + item.getIndex(slot));
            // The colour is set on every bind because a recycled row keeps its old background. A
            // flagged slot with no time still gets the card colour.
            tv_slot.setBackgroundColor(ContextCompat.getColor(getContext(),
                    item.isForecast(slot) && !time.isEmpty() ? R.color.colorAccent : R.color.colorBackgroundCard));
        }
        return row;
    }
}
