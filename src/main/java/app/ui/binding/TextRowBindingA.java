/*
 * Inflates or wraps a row whose root is a LinearLayout holding one TextView, and keeps both views
 * in final fields. Both inflate paths end in bind, which finds the TextView by id Ch791hhC9hh
 * under the root and throws if it is missing.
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

public final class TextRowBindingA implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView textView;

    public TextRowBindingA(@NonNull LinearLayout rootView, @NonNull TextView textView) {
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
    public static TextRowBindingA inflate(@NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static TextRowBindingA inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params. Attaching separately
        // keeps the returned view the row root, and parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.AyyyyAy0501, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextRowBindingA bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block skips the return and reaches the throw with id still
        // holding the looked-up resource.
        missingId: {
            id = R.id.Ch791hhC9hh;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            // The cast throws ClassCastException if rootView is not a LinearLayout.
            return new TextRowBindingA((LinearLayout) rootView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
