/*
 * Inflates or wraps a row: a LinearLayout root plus one TextView, both held in final fields. Both
 * inflate paths finish in bind, which looks up the TextView by id Gaa3aG931aa below the root and
 * throws if it cannot be found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.text.StringDecoder;
import neo.android.ctscroge.tjb.R;

public final class TextRowBindingD implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView textView;

    public TextRowBindingD(@NonNull LinearLayout rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TextRowBindingD inflate(@NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static TextRowBindingD inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params to the inflater. Because attaching is done
        // separately, the result is the row root, and parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.B0u175uuBuu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextRowBindingD bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block on a null lookup bypasses the return and reaches the
        // throw with id still set.
        missingId: {
            id = R.id.Gaa3aG931aa;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            // Throws ClassCastException if rootView is not a LinearLayout.
            return new TextRowBindingD((LinearLayout) rootView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
