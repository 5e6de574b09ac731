/*
 * Binds the imageItem layout: inflate creates the view tree and passes its root to bind, which
 * finds the image child by id and wraps it together with the root ConstraintLayout. If the child
 * is missing, bind throws a NullPointerException ending with that child's resource name.
 */
package app.binding;

import app.text.StringDecoder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mobile.ui.flop.R;

public final class ImageItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imageView;

    public ImageItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; attaching is done by hand when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.imageItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.image;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so binding a view whose root is another type
            // fails with ClassCastException rather than the missing-id error.
            return new ImageItemBinding((ConstraintLayout) rootView, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decrypt("", "").concat(missingId));
    }
}
