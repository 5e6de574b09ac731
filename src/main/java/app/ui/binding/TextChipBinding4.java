/*
 * Pairs a LinearLayout root with the one TextView it must contain. The inflate overloads create
 * the view tree and pass it to bind, which checks for that TextView by id and throws if it is
 * missing. Users read the views through the public final fields.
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

public final class TextChipBinding4 implements ViewBinding {

    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView tvText;

    public TextChipBinding4(@NonNull LinearLayout root, @NonNull TextView tvText) {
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
    public static TextChipBinding4 inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the returned root stands
        // alone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextChipBinding4 inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The inflater uses parent only for layout params, because attach is false; the addView
        // below does any attaching.
        View root = inflater.inflate(R.layout.EppE0ppp260, parent, false);

        // If this is true, parent must not be null, since addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static TextChipBinding4 bind(@NonNull View rootView) {
        TextView tvText = ViewBindings.findChildViewById(rootView, R.id.GGssss9533s);
        if (tvText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.GGssss9533s);
            // The message gets the id's full resource name appended so the failure points at the
            // missing view.
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }
        // This cast throws a ClassCastException if rootView is a different view type.
        return new TextChipBinding4((LinearLayout) rootView, tvText);
    }
}
