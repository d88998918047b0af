/*
 * Displays a payment history as list rows, each showing a month, a payment and a billed amount
 * taken from a BillingDataProviderClass item. Items enter through add, which stores them in
 * ArrayAdapter's own storage and in a separate list that getCount and getItem read, so that list
 * sets how many rows appear. getView inflates a row once, keeps its three TextViews in a
 * LayoutHandler stored in the row's tag, and reuses them when Android hands back a recycled row.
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

public class BillingAdapterClass extends ArrayAdapter
{
    /**
     * Backs getCount and getItem; only add fills it, so every item must go through add to be
     * counted and shown.
     */
    List list=new ArrayList();

    public BillingAdapterClass(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public void add(Object object)
    {

        // Passing the item to super.add lets ArrayAdapter notify the attached view when
        // notify-on-change is enabled.
        super.add(object);
        list.add(object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        LayoutHandler layoutHandler;
        View row=convertView;
        if(row==null)
        {
            LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=layoutInflater.inflate(R.layout.payment_row_layout,parent,false);
            layoutHandler= new LayoutHandler();
            layoutHandler.tv_month1=row.findViewById(R.id.tv_month1);
            layoutHandler.tv_payment1=row.findViewById(R.id.tv_payment1);
            layoutHandler.tv_billed_amount=row.findViewById(R.id.tv_billedAmount);
            // Keeping the holder in the tag lets the else branch skip findViewById on reused rows.
            row.setTag(layoutHandler);
        }
        else
        {
            layoutHandler=(LayoutHandler)row.getTag();
        }
        BillingDataProviderClass billingDataProviderClass =(BillingDataProviderClass)this.getItem(position);
        layoutHandler.tv_month1.setText(billingDataProviderClass.getMONTH1());
        // An amount text of "Rs." (from an empty value) or "Rs.0" is shown as "--"; "Rs.250" is
        // shown unchanged.
        if(billingDataProviderClass.getPAYMENT1().equals("Rs.") || billingDataProviderClass.getPAYMENT1().equals("Rs.0"))
        {
            layoutHandler.tv_payment1.setText("--");
        }
        else
        {
            layoutHandler.tv_payment1.setText((billingDataProviderClass.getPAYMENT1()));
        }
        if(billingDataProviderClass.getbilled_amount().equals("Rs.") || billingDataProviderClass.getbilled_amount().equals("Rs.0"))
        {
            layoutHandler.tv_billed_amount.setText("--");
        }
        else
        {
            layoutHandler.tv_billed_amount.setText((billingDataProviderClass.getbilled_amount()));
        }
        Log.w("Dev","LoadSheddingAdapterClassAccesed");

        return row;
    }
    static class LayoutHandler
    {
        TextView tv_month1, tv_payment1,tv_billed_amount;
    }
}
