/*
 * Wraps a LinearLayout root and its single mandatory TextView child, both held in final fields.
 * Either inflate overload creates the views and calls bind, which finds the TextView by id.
 * getRoot and getRootLayout return the same root.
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

import neo.android.ctscroge.tjb.R;
import app.text.StringDecoder;

public final class TextLayoutBindingH implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView textView;

    public TextLayoutBindingH(@NonNull LinearLayout rootView,
                              @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static TextLayoutBindingH inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextLayoutBindingH inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false, the call returns the inflated root instead of the parent, and any
        // parent still supplies layout params. The root is attached by hand afterwards and is what
        // bind receives.
        View root = inflater.inflate(R.layout.Ahh1hh278Ah, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextLayoutBindingH bind(@NonNull View rootView) {
        int id;
        id = R.id.Cvvv307vC3v;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        // No child with this id means the layout and the binding disagree, so bind throws with the
        // id's resource name appended to the message. A root that is not a LinearLayout fails the
        // cast below.
        if (textView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }
        return new TextLayoutBindingH((LinearLayout) rootView, textView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
