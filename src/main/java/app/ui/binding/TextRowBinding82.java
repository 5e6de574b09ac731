/*
 * Holds a row layout made of a LinearLayout root and one TextView child, kept as final fields. The
 * two inflate overloads both end in bind, which finds the TextView by id and throws if it is
 * missing, so each instance holds two non-null views.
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

/**
 * ViewBinding for {@code R.layout.E249aEaa4aa}.
 */
public final class TextRowBinding82 implements ViewBinding {

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView textView;

  public TextRowBinding82(@NonNull LinearLayout rootLayout, @NonNull TextView textView) {
    this.rootLayout = rootLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static TextRowBinding82 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextRowBinding82 inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
    // The parent is given only so the inflater can create layout params for it. Attaching remains
    // false, and the addView below handles attachment on request.
    var root = inflater.inflate(R.layout.E249aEaa4aa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextRowBinding82 bind(@NonNull View rootView) {
    var id = R.id.GGqqq386q1q;
    TextView textView = ViewBindings.findChildViewById(rootView, id);
    // When the child is missing, a NullPointerException is thrown whose message ends with the id's
    // resource name.
    if (textView == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      String missingId = StringDecoder.decode("", "").concat(resourceName);
      throw new NullPointerException(missingId);
    }

    // The cast throws ClassCastException if the root view is not a LinearLayout.
    return new TextRowBinding82((LinearLayout) rootView,
textView);
  }
}
