/*
 * Holds the three display strings of one payment history row (month label, payment text and billed
 * amount text), which BillingAdapterClass reads through the getters when it binds a row.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.util.Log;

public class BillingDataProviderClass
{

    private String MONTH1;
    private String PAYMENT1;

    private String billed_amount;

    public String getMONTH1() {
        return MONTH1;
    }

    public void setMONTH1(String MONTH1) {
        this.MONTH1 = MONTH1;
    }

    public String getPAYMENT1() {
        return PAYMENT1;
    }

    public void setPAYMENT1(String payment_1) {
        this.PAYMENT1 = payment_1;
    }

    public String getbilled_amount()
    {
        return billed_amount;
    }

    public void setbilled_amount(String billed_amount)
    {
        this.billed_amount = billed_amount;
    }

    /**
     * Stores the values exactly as given, with no trimming or null check; the activity passes the
     * amounts already prefixed with "Rs.".
     */
    public BillingDataProviderClass(String month_1,String payment_1, String billed_amount)
    {
        this.MONTH1 = month_1;
        this.PAYMENT1 = payment_1;
        this.billed_amount=billed_amount;
        Log.w("Dev","BILLINGDatProvider Class accessed");
    }


}
