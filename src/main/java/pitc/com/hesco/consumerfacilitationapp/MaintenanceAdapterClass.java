/*
 * Binds MaintenanceDataProviderClass items to rows of maintenance_row_layout, each row showing
 * four strings: the morning time and its status, and the afternoon time and its status. Rows the
 * ListView recycles are filled again; a new row is inflated only when none is offered.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows MaintenanceDataProviderClass rows in maintenance_row_layout.
 */
public class MaintenanceAdapterClass extends ArrayAdapter<MaintenanceDataProviderClass> {

    public MaintenanceAdapterClass(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // convertView is null the first time a position is drawn; attachToRoot is false because
        // the ListView adds the row itself.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.maintenance_row_layout, parent, false);
        }
        // getItem reads the adapter's own list, so items must be added before the list draws.
        MaintenanceDataProviderClass item = getItem(position);
        ((TextView) row.findViewById(R.id.tv_AM_time)).setText(item.getAM_TIME());
        ((TextView) row.findViewById(R.id.tv_f_status1)).setText(item.getAM_STATUS());
        ((TextView) row.findViewById(R.id.tv_PM_time)).setText(item.getPM_TIME());
        ((TextView) row.findViewById(R.id.tv_f_status2)).setText(item.getPM_STATUS());
        return row;
    }
}
