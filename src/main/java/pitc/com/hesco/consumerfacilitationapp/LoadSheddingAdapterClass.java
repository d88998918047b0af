/*
 * Turns LoadSheddingDataProviderClass items into table rows with AM and PM columns for time,
 * planned and actual values, coloring each cell by its text. Items come in through add, which also
 * keeps a private copy in list; getCount and getItem read that copy instead of the superclass
 * storage. getView inflates row_layout only when no recycled row is offered, and keeps the six
 * text views in a LayoutHandler tag. Every bind therefore sets both the text and the color of each
 * cell, clearing whatever the recycled row showed before. An AM_TIME equal to a single space marks
 * a row drawn with the default background and different alignment.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LoadSheddingAdapterClass extends ArrayAdapter {
    /**
     * Only items passed to add below land here, so the row count and position lookups depend on
     * this list alone.
     */
    List list = new ArrayList();

    public LoadSheddingAdapterClass(Context context, int resource) {
        super(context, resource);

    }

    /**
     * Adds to both the superclass and the private list, keeping the two in step for items added
     * this way.
     */
    public void add(Object Object){
        super.add(Object);
        list.add(Object);
    }

    public int getCount(){
        return list.size();
    }

    public Object getItem(int position){
        return list.get(position);
    }

    /**
     * Reuses convertView when one is given; otherwise it inflates a row and tags a new holder.
     * Each item must be a LoadSheddingDataProviderClass with non-null strings, since items are
     * cast and their strings trimmed or compared without checks.
     */
    public View getView(int position, View convertView, ViewGroup parent){
        View row = convertView;
        LayoutHandler layoutHandler;
        if(row == null){
            LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.row_layout, parent,false );
            layoutHandler = new LayoutHandler();

            layoutHandler.tv_am_time = row.findViewById(R.id.tv_am_time);
            layoutHandler.tv_am_planned = row.findViewById(R.id.tv_am_planned);
            layoutHandler.tv_am_actual = row.findViewById(R.id.tv_am_actual);

            layoutHandler.tv_pm_time = row.findViewById(R.id.tv_pm_time);
            layoutHandler.tv_pm_planned = row.findViewById(R.id.tv_pm_planned);
            layoutHandler.tv_pm_actual = row.findViewById(R.id.tv_pm_actual);
            row.setTag(layoutHandler);
        }
        else {
            layoutHandler = (LayoutHandler) row.getTag();
        }

        LoadSheddingDataProviderClass dataProvider = (LoadSheddingDataProviderClass)this.getItem(position);
        layoutHandler.tv_am_time.setText(dataProvider.getAM_TIME());
        // AM planned: exactly "OFF" after trimming shows red; any other value shows the green
        // #106b02.
        if (dataProvider.getAM_PLANNED_LOADSHEDDING().trim().equals("OFF")){

            layoutHandler.tv_am_planned.setTextColor(Color.RED);
            layoutHandler.tv_am_planned.setText(dataProvider.getAM_PLANNED_LOADSHEDDING());
        }
        else {
            layoutHandler.tv_am_planned.setTextColor(Color.parseColor("#106b02"));
            layoutHandler.tv_am_planned.setText(dataProvider.getAM_PLANNED_LOADSHEDDING());
        }
        // AM actual: "0" shows "ON" in green unless PM planned is exactly a single space.
        // Otherwise, on a row whose AM time is not a single space, any value other than "0" shows
        // red as given, and every remaining case falls to black.
        if (dataProvider.getAM_ACTUAL_LOADSHEDDING().trim().equals("0") && !dataProvider.getPM_PLANNED_LOADSHEDDING().equals(" ")){
            layoutHandler.tv_am_actual.setTextColor(Color.parseColor("#106b02"));
            layoutHandler.tv_am_actual.setText("ON");

        }
        else if (!(dataProvider.getAM_TIME().equals(" ")) && !dataProvider.getAM_ACTUAL_LOADSHEDDING().trim().equals("0")){
            layoutHandler.tv_am_actual.setTextColor(Color.RED);
            layoutHandler.tv_am_actual.setText(dataProvider.getAM_ACTUAL_LOADSHEDDING());
        }
        else if (!(dataProvider.getAM_TIME().equals(" ")) && dataProvider.getAM_ACTUAL_LOADSHEDDING().trim().equals("-")){
            layoutHandler.tv_am_actual.setTextColor(Color.BLACK);
            layoutHandler.tv_am_actual.setText(dataProvider.getAM_ACTUAL_LOADSHEDDING());
        }

        else {
            layoutHandler.tv_am_actual.setTextColor(Color.BLACK);
            layoutHandler.tv_am_actual.setText(dataProvider.getAM_ACTUAL_LOADSHEDDING());
        }

        // Applied after the branches above, so an exact "-" always ends up black. For example, AM
        // time "08:00" with actual "-" is first set red by the second branch, then reset here.
        if (dataProvider.getAM_ACTUAL_LOADSHEDDING().equals("-")){
            layoutHandler.tv_am_actual.setTextColor(Color.BLACK);
            layoutHandler.tv_am_actual.setText(dataProvider.getAM_ACTUAL_LOADSHEDDING());
        }



        // A PM time containing a colon is drawn in #024864; anything else is drawn in black.
        if (dataProvider.getPM_TIME().indexOf(':')<0){
            layoutHandler.tv_pm_time.setText(dataProvider.getPM_TIME());
            layoutHandler.tv_pm_time.setTextColor(Color.BLACK);
        }
        else {
            layoutHandler.tv_pm_time.setText(dataProvider.getPM_TIME());
            layoutHandler.tv_pm_time.setTextColor(Color.parseColor("#024864"));
        }
        // PM planned shows red for "OFF" and green for "ON" only while AM planned is not exactly a
        // single space; every other case, including those rows, shows black.
        if (dataProvider.getPM_PLANNED_LOADSHEDDING().trim().equals("OFF") && !dataProvider.getPM_PLANNED_LOADSHEDDING().trim().equals("ON") && !dataProvider.getAM_PLANNED_LOADSHEDDING().equals(" ")){
            layoutHandler.tv_pm_planned.setTextColor(Color.RED);
            layoutHandler.tv_pm_planned.setText(dataProvider.getPM_PLANNED_LOADSHEDDING());
        }
        else if (dataProvider.getPM_PLANNED_LOADSHEDDING().trim().equals("ON") && !dataProvider.getPM_PLANNED_LOADSHEDDING().trim().equals("OFF") && !dataProvider.getAM_PLANNED_LOADSHEDDING().equals(" ")){
            layoutHandler.tv_pm_planned.setTextColor(Color.parseColor("#106b02"));
            layoutHandler.tv_pm_planned.setText(dataProvider.getPM_PLANNED_LOADSHEDDING());
        }

        else if (!(dataProvider.getPM_PLANNED_LOADSHEDDING().trim().equals("ON")) && !(dataProvider.getPM_PLANNED_LOADSHEDDING().trim().equals("OFF")) && dataProvider.getAM_PLANNED_LOADSHEDDING().equals(" ")){
            layoutHandler.tv_pm_planned.setTextColor(Color.BLACK);
            layoutHandler.tv_pm_planned.setText(dataProvider.getPM_PLANNED_LOADSHEDDING());
        }
        else {
            layoutHandler.tv_pm_planned.setTextColor(Color.BLACK);
            layoutHandler.tv_pm_planned.setText(dataProvider.getPM_PLANNED_LOADSHEDDING());
        }
        // PM actual follows the AM rule without the extra checks: "0" becomes a green "ON", any
        // other value shows red, and an exact "-" is then reset to black.
        if (dataProvider.getPM_ACTUAL_LOADSHEDDING().trim().equals("0")){
            layoutHandler.tv_pm_actual.setTextColor(Color.parseColor("#106b02"));
            layoutHandler.tv_pm_actual.setText("ON");
        }

        else{
            layoutHandler.tv_pm_actual.setTextColor(Color.RED);
            layoutHandler.tv_pm_actual.setText(dataProvider.getPM_ACTUAL_LOADSHEDDING());
        }

        if (dataProvider.getPM_ACTUAL_LOADSHEDDING().equals("-")){
            layoutHandler.tv_pm_actual.setTextColor(Color.parseColor("#000000"));
            layoutHandler.tv_pm_actual.setText(dataProvider.getPM_ACTUAL_LOADSHEDDING());
        }


        // Backgrounds and gravity are set on both paths because a recycled row keeps the styling
        // of its last item. A single-space AM time gets defalut_color and vertical centering; any
        // other value gets row_color_white and full centering.
        if (dataProvider.getAM_TIME().equals(" ")){

            layoutHandler.tv_am_time.setBackgroundResource(R.color.defalut_color);
            layoutHandler.tv_am_planned.setBackgroundResource(R.color.defalut_color);
            layoutHandler.tv_am_actual.setBackgroundResource(R.color.defalut_color);
            layoutHandler.tv_am_actual.setGravity(Gravity.CENTER_VERTICAL);

            layoutHandler.tv_pm_time.setBackgroundResource(R.color.defalut_color);
            layoutHandler.tv_pm_time.setGravity(Gravity.CENTER_VERTICAL);
            layoutHandler.tv_pm_planned.setBackgroundResource(R.color.defalut_color);
            layoutHandler.tv_pm_actual.setBackgroundResource(R.color.defalut_color);

        }
        else if (!(dataProvider.getAM_TIME().equals(" "))){

            layoutHandler.tv_am_time.setBackgroundResource(R.color.row_color_white);
            layoutHandler.tv_am_planned.setBackgroundResource(R.color.row_color_white);
            layoutHandler.tv_am_actual.setBackgroundResource(R.color.row_color_white);
            layoutHandler.tv_am_actual.setGravity(Gravity.CENTER);

            layoutHandler.tv_pm_time.setBackgroundResource(R.color.row_color_white);
            layoutHandler.tv_pm_planned.setBackgroundResource(R.color.row_color_white);
            layoutHandler.tv_pm_time.setGravity(Gravity.CENTER);
            layoutHandler.tv_pm_actual.setBackgroundResource(R.color.row_color_white);

        }

        Log.w("Tomas", "LoadSheddingAdapterClassAccesed");
        return row;

    }

    /**
     * Holds the six cell views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class LayoutHandler{


        TextView tv_am_time, tv_am_planned, tv_am_actual, tv_pm_time, tv_pm_planned, tv_pm_actual;


    }

}
