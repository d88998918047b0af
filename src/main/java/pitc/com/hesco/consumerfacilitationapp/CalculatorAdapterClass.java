package pitc.com.hesco.consumerfacilitationapp;

import android.content.Context;

/**
 * Shows the estimated bill's items in calculator_row_layout, as title and amount rows.
 */
public class CalculatorAdapterClass extends TrackingAdapterClass {

    public CalculatorAdapterClass(Context context, int resource) {
        super(context, resource);
    }
}
