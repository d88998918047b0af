package pitc.com.hesco.consumerfacilitationapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * AutoCompleteTextView that passes the TextInputLayout hint to the input method when the field has
 * no hint of its own.
 */
public class TextInputAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public TextInputAutoCompleteTextView(Context context) {
        super(context);
    }

    public TextInputAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

   /*
   This is the most important method which tells the Input method manager
   to take the parent's hint text when creating InputConnection
    */

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        //Setting the hintText to the View's parent hint
        if (null != ic && outAttrs.hintText == null) {
            // The hint is copied from the TextInputLayout that holds the field (its inner frame is
            // the immediate parent). With no such layout outAttrs.hintText stays null.
            ViewParent parent = getParent();
            while (parent != null && !(parent instanceof TextInputLayout)) {
                parent = parent.getParent();
            }
            if (parent instanceof TextInputLayout) {
                outAttrs.hintText = ((TextInputLayout) parent).getHint();
            }
        }
        return ic;
    }

}
