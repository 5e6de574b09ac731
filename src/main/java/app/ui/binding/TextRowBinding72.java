/*
 * Wraps a row layout whose LinearLayout root holds a single TextView, and exposes both as final
 * fields. Both inflate overloads end in bind, which looks up the TextView by id and throws if it
 * is missing, so each instance keeps two non-null views.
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
 * ViewBinding for {@code R.layout.E216kkkE1kk}.
 */
public final class TextRowBinding72 implements ViewBinding {

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView textView;

  public TextRowBinding72(@NonNull LinearLayout rootLayout, @NonNull TextView textView) {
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
  public static TextRowBinding72 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextRowBinding72 inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
    // The parent is supplied only for building layout params. Attaching stays false, and the view
    // is added below when the caller asks for it.
    var root = inflater.inflate(R.layout.E216kkkE1kk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextRowBinding72 bind(@NonNull View rootView) {
    var id = R.id.Cv137vCvvv9;
    TextView textView = ViewBindings.findChildViewById(rootView, id);
    // A missing child makes binding fail with a NullPointerException whose message ends with the
    // id's resource name.
    if (textView == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      String missingId = StringDecoder.decode("", "").concat(resourceName);
      throw new NullPointerException(missingId);
    }

    // The cast throws ClassCastException if the root view is not a LinearLayout.
    return new TextRowBinding72((LinearLayout) rootView,
textView);
  }
}
