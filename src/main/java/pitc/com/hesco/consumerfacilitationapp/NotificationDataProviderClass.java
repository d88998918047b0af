/*
 * Holds one title and its value for a notification row. The values are set through the constructor
 * or the setters and read by NotificationAdapterClass. Building one also writes a log line.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.util.Log;

public class NotificationDataProviderClass
{
    private  String Title;
    private  String Title_Value;


    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
    public String getTitle_Value(){return Title_Value;}
    public void setTitle_Vale(String title_Value){Title_Value=title_Value;}

    public NotificationDataProviderClass(String title, String title_Value) {
        this.Title = title;
        this.Title_Value = title_Value;
        Log.w("Dev","BILLINGDatProvider Class accessed");
    }
}
