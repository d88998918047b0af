/*
 * Binds TrackingDataProviderClass items to title and value rows of whatever layout id the
 * constructor receives, which is how CalculatorAdapterClass reuses it. Any layout passed in must
 * contain tv_title and tv_title_value, or getView fails on a null view.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows title and value rows in the row layout it is given (tv_title and tv_title_value).
 */
public class TrackingAdapterClass extends ArrayAdapter<TrackingDataProviderClass> {
    /**
     * The same id is also passed to super, so getView inflates exactly the layout the caller
     * chose.
     */
    private final int rowLayout;

    public TrackingAdapterClass(Context context, int resource) {
        super(context, resource);
        rowLayout = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        TrackingDataProviderClass item = getItem(position);
        ((TextView) row.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.tv_title_value)).setText(item.getTitle_Value());
        return row;
    }
}
