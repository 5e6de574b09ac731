/*
 * Binds one layout: a LinearLayout root plus a single TextView that must exist. The inflate
 * overloads build the view tree and delegate to bind, which resolves the TextView by id. getRoot
 * and getRootLayout both answer with that root.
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

public final class TextLayoutBindingG implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView textView;

    public TextLayoutBindingG(@NonNull LinearLayout rootView,
                              @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static TextLayoutBindingG inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextLayoutBindingG inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so the inflater returns the layout root, not the parent, while
        // a given parent still provides layout params. The root is then added by hand, so bind
        // always works on it.
        View root = inflater.inflate(R.layout.Ah758hhh9hA, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextLayoutBindingG bind(@NonNull View rootView) {
        int id;
        id = R.id.F597uuuuuF4;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        // A missing TextView makes bind throw at once, with the id's resource name at the end of
        // the message. If the root is not a LinearLayout, the cast below throws instead.
        if (textView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }
        return new TextLayoutBindingG((LinearLayout) rootView, textView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
