/*
 * Gives typed access to the views of the container layout: inflate builds the view tree and passes
 * its root to bind, which looks up the one required child by id and returns a binding, or throws
 * if that child is absent. The root FrameLayout is stored twice, as rootView and as contentLayout,
 * so both fields refer to the same view.
 */
package app.binding;

import app.ad.view.InnerView;

import app.text.StringDecoder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mobile.ui.flop.R;

public final class ContainerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final InnerView innerView;

    public ContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentLayout,
            @NonNull InnerView innerView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.innerView = innerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // for parent without adding it; the add happens below only on request, and that case needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContainerBinding bind(@NonNull View rootView) {
        int id;
        // id is set before the lookup so that breaking out of this labeled block leaves it naming
        // the view that was not found, which the code after the block turns into the exception
        // message.
        missingId: {
            FrameLayout contentLayout = (FrameLayout) rootView;

            id = R.id.innerView;
            InnerView innerView = ViewBindings.findChildViewById(rootView, id);
            if (innerView == null) {
                break missingId;
            }

            return new ContainerBinding((FrameLayout) rootView, contentLayout, innerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decrypt("", "").concat(missingId));
    }
}
