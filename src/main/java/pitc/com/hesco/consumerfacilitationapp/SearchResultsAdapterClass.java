/*
 * Feeds feeder-search results into a list, one row per SearchResultsDataProviderClass, with six
 * text fields per row. Items are kept in a second list alongside the base ArrayAdapter storage,
 * and the count and item lookups read only that second list. Rows are inflated once and then
 * recycled, with their text views cached in a holder stored as the row's tag.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsAdapterClass extends ArrayAdapter {
    /**
     * Only items passed through add(Object) reach this list, and getCount and getItem read from it
     * alone.
     */
    List list = new ArrayList();

    public SearchResultsAdapterClass(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Adds to both the base adapter and the local list, so both stay the same length when items
     * come in this way.
     */
    public void add(Object object) {
        super.add(object);
        this.list.add(object);
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    /**
     * Every item must be a SearchResultsDataProviderClass, because getItem's result is cast to it
     * below.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutHandler layoutHandler;
        // A new row is inflated only when there is no recycled view; a recycled row reuses the
        // holder it was tagged with, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.searchresults_row_layout, parent, false);
            layoutHandler = new LayoutHandler();
            layoutHandler.tv_sr = convertView.findViewById(R.id.tv_sr);
            layoutHandler.tv_code = convertView.findViewById(R.id.tv_code);
            layoutHandler.tv_feeder = convertView.findViewById(R.id.tv_feeder);
            layoutHandler.tv_grid = convertView.findViewById(R.id.tv_grid);
            layoutHandler.tv_city = convertView.findViewById(R.id.tv_city);
            layoutHandler.tv_disco = convertView.findViewById(R.id.tv_disco);
            convertView.setTag(layoutHandler);
        } else {
            layoutHandler = (LayoutHandler) convertView.getTag();
        }

        // Each of the row's six text views is then overwritten, so no value from a recycled row's
        // earlier use is left showing.
        SearchResultsDataProviderClass current_row = (SearchResultsDataProviderClass) getItem(position);

        layoutHandler.tv_sr.setText(current_row.getSr_no());
        layoutHandler.tv_code.setText(current_row.getCode());
        layoutHandler.tv_feeder.setText(current_row.getFeeder());
        layoutHandler.tv_grid.setText(current_row.getGrid());
        layoutHandler.tv_city.setText(current_row.getCity());
        layoutHandler.tv_disco.setText(current_row.getDISCO());
        Log.w("Sam","LoadSheddingAdapterClassAccesed");
        return convertView;
    }

    /**
     * View holder that caches one row's six text views and is attached to the row as its tag.
     */
    static class LayoutHandler {
        TextView tv_city;
        TextView tv_code;
        TextView tv_disco;
        TextView tv_feeder;
        TextView tv_grid;
        TextView tv_sr;

        LayoutHandler() {
        }
    }
}
