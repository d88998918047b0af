/*
 * Stand-in for the spinner dialog library in.galaxyofandroid.spinerdialog (see SpinnerDialog):
 * the listener told which item was tapped.
 */
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
