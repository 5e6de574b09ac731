/*
 * Wraps one inflated layout whose root is a LinearLayout holding one required TextView, and
 * exposes both as final fields. Both inflate overloads end in bind, which finds the TextView by id
 * and throws at once if it is absent, so a built binding never holds a null view.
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

public final class TextBadgeBinding4 implements ViewBinding {

    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvText;

    public TextBadgeBinding4(@NonNull LinearLayout root, @NonNull TextView tvText) {
        this.root = root;
        this.tvText = tvText;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static TextBadgeBinding4 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextBadgeBinding4 inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from
        // parent, while attaching is left to the explicit addView below.
        View root = inflater.inflate(R.layout.EooEo3341oo, parent, false);

        // When attachToParent is true, parent must be non-null, or calling addView on it throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static TextBadgeBinding4 bind(@NonNull View rootView) {
        TextView tvText = ViewBindings.findChildViewById(rootView, R.id.GsssG307s3s);
        if (tvText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.GsssG307s3s);
            // The message ends with the full resource name in package:type/entry form, which names
            // the view that is missing.
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }
        // The cast throws a ClassCastException if rootView is not a LinearLayout.
        return new TextBadgeBinding4((LinearLayout) rootView, tvText);
    }
}
