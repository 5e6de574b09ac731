/*
 * Binds a layout whose root is a LinearLayout containing one mandatory TextView, kept in two final
 * fields. Either inflate overload creates the views and calls bind, which resolves the TextView by
 * its id. getRoot and getRootLayout both return that root.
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

public final class TextLayoutBindingC implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView textView;

    public TextLayoutBindingC(@NonNull LinearLayout rootView,
                              @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static TextLayoutBindingC inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextLayoutBindingC inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false, inflate returns the layout's own root view, not the parent, while any
        // parent still shapes the layout params. The root is attached manually afterwards so that
        // bind always receives it.
        View root = inflater.inflate(R.layout.Add3dAd589d, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextLayoutBindingC bind(@NonNull View rootView) {
        int id;
        id = R.id.Emm24E9mmm;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        // When the TextView is missing, bind fails at once, naming the id's resource at the end of
        // the exception message. If the root is not a LinearLayout, the cast below throws instead.
        if (textView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }
        return new TextLayoutBindingC((LinearLayout) rootView, textView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
