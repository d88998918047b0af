/*
 * Holds one title string and its value, set through the constructor or the setters and read back
 * through the getters.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.util.Log;

public class TrackingDataProviderClass {

    private String Title;
    private String Title_Value;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTitle_Value() {
        return Title_Value;
    }

    public void  setTitle_Vale(String Titile_Value) {
        this.Title_Value = Titile_Value;
    }

    /**
     * Writes a warning-level log line on every construction, so building many rows logs once per
     * row.
     */
    public TrackingDataProviderClass(String Title, String Title_Value) {
        this.Title = Title;
        this.Title_Value = Title_Value;

        Log.w("Dev","BILLINGDatProvider Class accessed");
    }
}
