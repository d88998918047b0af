/*
 * Renders NotificationDataProviderClass title/value pairs into rows of notification_row_layout.
 * The value is coloured red when it reads "OFF" and green otherwise. Besides the superclass
 * storage, the adapter keeps its own list, and getCount and getItem answer from that list, so
 * items must go in through add(Object). A recycled row reuses the TextViews cached in its
 * LayoutHandler tag instead of looking them up again.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapterClass extends ArrayAdapter
{
    /**
     * Mirror of the added items; getCount and getItem read only this list, so it decides what the
     * ListView shows.
     */
    List list = new ArrayList();
    Typeface font;
    /**
     * Caches a row's two TextViews once per inflated view; the view's tag carries it, so recycled
     * rows skip findViewById.
     */
    static class LayoutHandler
    {
        TextView tv_title,tv_title_value;
    }
    public NotificationAdapterClass(Context context, int resource) {
        super(context, resource);

    }
    @Override
    public void add(Object object)
    {
        super.add(object);
        list.add(object);
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row;
        row=convertView;
        NotificationAdapterClass.LayoutHandler layoutHandler;
        // A new row is inflated only when the ListView offers no recycled view; otherwise the
        // cached holder comes from the tag.
        if(convertView==null)
        {
            LayoutInflater layoutInflater=(LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=layoutInflater.inflate(R.layout.notification_row_layout,parent,false);
            layoutHandler = new NotificationAdapterClass.LayoutHandler();
            layoutHandler.tv_title=row.findViewById(R.id.tv_time_interval);
            layoutHandler.tv_title_value=row.findViewById(R.id.tv_feeder_status);
            row.setTag(layoutHandler);

        }
        else
        {
            layoutHandler = (NotificationAdapterClass.LayoutHandler)row.getTag();

        }
        NotificationDataProviderClass notificationDataProviderClass= (NotificationDataProviderClass)this.getItem(position);

        layoutHandler.tv_title.setText(notificationDataProviderClass.getTitle());
        layoutHandler.tv_title_value.setText(notificationDataProviderClass.getTitle_Value());
        // The value is trimmed before the check, so " OFF " is still red; the colour is set in
        // both branches because a recycled row would otherwise keep the previous row's colour.
        if(notificationDataProviderClass.getTitle_Value().trim().equals("OFF"))
        {
            layoutHandler.tv_title_value.setTextColor(Color.RED);
        }else
        {
            layoutHandler.tv_title_value.setTextColor(Color.parseColor("#106b02"));

        }
        Log.w("Dev","LoadSheddingAdapterClassAccesed");

        return row;
    }
}
