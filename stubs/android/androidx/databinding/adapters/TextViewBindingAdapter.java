// Data binding runtime stand-in (not served): the TextView text setter bindings use.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public final class TextViewBindingAdapter {
    private TextViewBindingAdapter() {
    }

    /** Sets the text unless the view already shows the same characters (null counts as empty). */
    public static void setText(TextView view, CharSequence text) {
        CharSequence newText = text == null ? "" : text;
        if (TextUtils.equals(view.getText().toString(), newText.toString())) {
            return;
        }
        view.setText(text);
    }
}
