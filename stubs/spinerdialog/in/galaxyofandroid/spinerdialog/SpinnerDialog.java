/*
 * Stand-in for the spinner dialog library in.galaxyofandroid.spinerdialog, which no registry serves.
 * It has only the members the app calls: a dialog with a title and a list of items; a tap on an item
 * tells the bound listener and closes the dialog.
 */
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

public class SpinnerDialog {
    private final Activity context;
    private final ArrayList<String> items;
    private final String dialogTitle;
    private OnSpinerItemClick onSpinerItemClick;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String dialogTitle) {
        this.context = activity;
        this.items = items;
        this.dialogTitle = dialogTitle;
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick;
    }

    /** Shows the items as the list holds them now; callers may refill the list between shows. */
    public void showSpinerDialog() {
        final String[] shown = items.toArray(new String[0]);
        new AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setItems(shown, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onSpinerItemClick != null) {
                            onSpinerItemClick.onClick(shown[which], which);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
