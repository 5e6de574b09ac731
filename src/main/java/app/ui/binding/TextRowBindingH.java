/*
 * Inflates or wraps a row whose LinearLayout root holds one TextView, and keeps both in final
 * fields. Each inflate path passes its root to bind, which looks up the TextView by id Gr460Grrrr
 * and throws if it is absent.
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

public final class TextRowBindingH implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView textView;

    public TextRowBindingH(@NonNull LinearLayout rootView, @NonNull TextView textView) {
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
    public static TextRowBindingH inflate(@NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static TextRowBindingH inflateInto(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent serves only to build layout params. Attaching afterwards keeps the returned
        // view the row root, and parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.B7470zzBzzz, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextRowBindingH bind(@NonNull View rootView) {
        int id;
        // A null result breaks out of this block, skipping the return and falling through to the
        // throw with id still set.
        missingId: {
            id = R.id.Gr460Grrrr;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            // Throws ClassCastException if rootView is not a LinearLayout.
            return new TextRowBindingH((LinearLayout) rootView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
