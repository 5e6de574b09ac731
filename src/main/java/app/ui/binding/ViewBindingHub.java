/*
 * Wraps ten inflated row layouts in typed holders, each pairing a root LinearLayout with one
 * TextView found by a fixed id. Every holder follows the same path: the three-argument inflate
 * builds the view tree without attaching it, attaches it by hand when asked, and then hands the
 * root to bind. bind looks for the TextView below the root and either builds the holder or throws
 * with the resource name of the missing id. The holders share no state and only reference views in
 * the caller's hierarchy.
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

/**
 * 统一容纳 ViewBinding Wrapper。
 */
public final class ViewBindingHub {
    
    /**
     * Holder for R.layout.Bsss3Bss396. Its two fields are final, so a re-inflated layout needs a
     * new holder.
     */
    public static final class TextRowBindingOne implements ViewBinding {
        @NonNull public final LinearLayout rootLayout;
        @NonNull public final TextView textView;

        public TextRowBindingOne(@NonNull LinearLayout rootView, @NonNull TextView textView) {
            this.rootLayout = rootView;
            this.textView = textView;
        }

        /**
         * Requires rootView to be a LinearLayout that contains a TextView with id
         * R.id.G4181hhhhhG. If the root is another type, the cast below throws ClassCastException
         * rather than the NullPointerException at the end.
         */
        @NonNull
        public static TextRowBindingOne bind(@NonNull View rootView) {
            // Leaves the block when the text view is missing.
            int id;
            // id is declared before the labeled block so that the failure path after the break can
            // still name the view it looked for.
            missingId: {
                id = R.id.G4181hhhhhG;
                // findChildViewById searches beneath the root, so a root that itself carries this
                // id does not match.
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView == null) {
                    break missingId;
                }

                return new TextRowBindingOne((LinearLayout) rootView, textView);
            }
            // Converts the numeric id into its full resource name so the exception message
            // identifies the missing view.
            String missingId =
                    rootView.getResources().getResourceName(id);
            // The message is the decoder's result followed by that resource name. A missing view
            // is reported by throwing, so the holder is never built with a null field.
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }

        @NonNull
        public static TextRowBindingOne inflate(@NonNull LayoutInflater inflater) {
            // With no parent, the root's layout parameters are not resolved against any container.
            return inflate(inflater, null, false);
        }

        @NonNull
        public static TextRowBindingOne inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
            // Inflates with attachment off even when attaching is requested, because
            // LayoutInflater returns the parent instead of the inflated view when it attaches.
            // bind needs the inflated root. The parent is still passed so that the XML layout
            // params are generated for it.
            View root = inflater.inflate(R.layout.Bsss3Bss396, parent, false);
            // When attachToParent is true, parent must be non-null, or addView throws.
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public LinearLayout getRootLayout() { return rootLayout; }
        @NonNull
        @Override
        public View getRoot() { return rootLayout; }
    }

    /**
     * Same structure as TextRowBindingOne, bound to layout R.layout.Bt756tB9ttt and text id
     * R.id.Fv423vvvvF3.
     */
    public static final class TextRowBindingTwo implements ViewBinding {
        @NonNull public final LinearLayout rootLayout;
        @NonNull public final TextView textView;

        public TextRowBindingTwo(@NonNull LinearLayout rootView, @NonNull TextView textView) {
            this.rootLayout = rootView;
            this.textView = textView;
        }

        /**
         * Returns a holder only when the TextView is found. Otherwise the labeled block is left
         * and the method always throws.
         */
        @NonNull
        public static TextRowBindingTwo bind(@NonNull View rootView) {
            // Leaves the block when the text view is missing.
            int id;
            missingId: {
                id = R.id.Fv423vvvvF3;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView == null) {
                    break missingId;
                }

                return new TextRowBindingTwo((LinearLayout) rootView, textView);
            }
            String missingId =
                    rootView.getResources().getResourceName(id);
            // If the layout lacks the text view, the message ends with the resource name resolved
            // from R.id.Fv423vvvvF3.
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }

        @NonNull
        public static TextRowBindingTwo inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        @NonNull
        public static TextRowBindingTwo inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
            // Here parent only supplies layout params. Attachment happens on the next lines, so
            // the returned view is the row root and not the parent.
            View root = inflater.inflate(R.layout.Bt756tB9ttt, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public LinearLayout getRootLayout() { return rootLayout; }
        @NonNull
        @Override
        public View getRoot() { return rootLayout; }
    }

    /**
     * Holder for R.layout.BuBuu3u453u. textView must sit below the root LinearLayout under
     * R.id.GppGppp8439.
     */
    public static final class TextRowBindingThree implements ViewBinding {
        @NonNull public final LinearLayout rootLayout;
        @NonNull public final TextView textView;

        public TextRowBindingThree(@NonNull LinearLayout rootView, @NonNull TextView textView) {
            this.rootLayout = rootView;
            this.textView = textView;
        }

        @NonNull
        public static TextRowBindingThree bind(@NonNull View rootView) {
            // Leaves the block when the text view is missing.
            int id;
            missingId: {
                id = R.id.GppGppp8439;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView == null) {
                    break missingId;
                }

                // The root is cast rather than checked, so binding a view of another type fails
                // with ClassCastException.
                return new TextRowBindingThree((LinearLayout) rootView, textView);
            }
            String missingId =
                    rootView.getResources().getResourceName(id);
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }

        @NonNull
        public static TextRowBindingThree inflate(@NonNull LayoutInflater inflater) {
            // Detached inflation: the caller must add getRoot() to a container itself.
            return inflate(inflater, null, false);
        }

        @NonNull
        public static TextRowBindingThree inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
            View root = inflater.inflate(R.layout.BuBuu3u453u, parent, false);
            if (attachToParent) {
                // Attaching after inflation keeps the return value as the inflated row.
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public LinearLayout getRootLayout() { return rootLayout; }
        @NonNull
        @Override
        public View getRoot() { return rootLayout; }
    }

    /**
     * Holder for R.layout.Buu3u286uuB with its text view under R.id.Ett1tE993tt.
     */
    public static final class TextRowBindingFour implements ViewBinding {
        @NonNull public final LinearLayout rootLayout;
        @NonNull public final TextView textView;

        public TextRowBindingFour(@NonNull LinearLayout rootView, @NonNull TextView textView) {
            this.rootLayout = rootView;
            this.textView = textView;
        }

        /**
         * Works on any already-inflated row root as well as on the result of inflate, as long as
         * the id is present below it.
         */
        @NonNull
        public static TextRowBindingFour bind(@NonNull View rootView) {
            // Leaves the block when the text view is missing.
            int id;
            missingId: {
                id = R.id.Ett1tE993tt;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView == null) {
                    break missingId;
                }

                return new TextRowBindingFour((LinearLayout) rootView, textView);
            }
            String missingId =
                    rootView.getResources().getResourceName(id);
            // A missing view ends in NullPointerException, so callers that catch other exception
            // types will not see it.
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }

        @NonNull
        public static TextRowBindingFour inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        @NonNull
        public static TextRowBindingFour inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
            // attachToParent is not forwarded to the inflater, so the inflater never attaches the
            // view itself.
            View root = inflater.inflate(R.layout.Buu3u286uuB, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public LinearLayout getRootLayout() { return rootLayout; }
        @NonNull
        @Override
        public View getRoot() { return rootLayout; }
    }

    /**
     * Holder for R.layout.BuuuuBu24 with its text view under R.id.Eg4ggg309Eg. Both fields are
     * public and final, so readers use them directly.
     */
    public static final class TextRowBindingFive implements ViewBinding {
        @NonNull public final LinearLayout rootLayout;
        @NonNull public final TextView textView;

        public TextRowBindingFive(@NonNull LinearLayout rootView, @NonNull TextView textView) {
            this.rootLayout = rootView;
            this.textView = textView;
        }

        /**
         * Lookup happens once, at bind time. Later changes to the hierarchy are not reflected in
         * textView.
         */
        @NonNull
        public static TextRowBindingFive bind(@NonNull View rootView) {
            // Leaves the block when the text view is missing.
            int id;
            missingId: {
                id = R.id.Eg4ggg309Eg;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView == null) {
                    break missingId;
                }

                return new TextRowBindingFive((LinearLayout) rootView, textView);
            }
            // Reached only through the break. The successful path returns from inside the block.
            String missingId =
                    rootView.getResources().getResourceName(id);
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }

        @NonNull
        public static TextRowBindingFive inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        @NonNull
        public static TextRowBindingFive inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
            // The parent may be null when attachToParent is false. The root is then inflated
            // without container layout params.
            View root = inflater.inflate(R.layout.BuuuuBu24, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public LinearLayout getRootLayout() { return rootLayout; }
        @NonNull
        @Override
        public View getRoot() { return rootLayout; }
    }

    /**
     * Holder for R.layout.Bv690vvBv3v with its text view under R.id.EbbbbEb0897.
     */
    public static final class TextRowBindingSix implements ViewBinding {
        @NonNull public final LinearLayout rootLayout;
        @NonNull public final TextView textView;

        public TextRowBindingSix(@NonNull LinearLayout rootView, @NonNull TextView textView) {
            this.rootLayout = rootView;
            this.textView = textView;
        }

        /**
         * Example: a LinearLayout whose child TextView has id R.id.EbbbbEb0897 yields a holder
         * whose rootLayout is that same LinearLayout.
         */
        @NonNull
        public static TextRowBindingSix bind(@NonNull View rootView) {
            // Leaves the block when the text view is missing.
            int id;
            missingId: {
                id = R.id.EbbbbEb0897;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView == null) {
                    break missingId;
                }

                return new TextRowBindingSix((LinearLayout) rootView, textView);
            }
            String missingId =
                    rootView.getResources().getResourceName(id);
            // The exception carries the full resource name, for example one ending in the
            // EbbbbEb0897 entry name.
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }

        @NonNull
        public static TextRowBindingSix inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        @NonNull
        public static TextRowBindingSix inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
            // Passing false here and adding afterwards means the parent gains exactly one child,
            // the returned root.
            View root = inflater.inflate(R.layout.Bv690vvBv3v, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public LinearLayout getRootLayout() { return rootLayout; }
        @NonNull
        @Override
        public View getRoot() { return rootLayout; }
    }

    /**
     * Holder for R.layout.Bwww784wwB0 with its text view under R.id.EooEo3341oo.
     */
    public static final class TextRowBindingSeven implements ViewBinding {
        @NonNull public final LinearLayout rootLayout;
        @NonNull public final TextView textView;

        public TextRowBindingSeven(@NonNull LinearLayout rootView, @NonNull TextView textView) {
            this.rootLayout = rootView;
            this.textView = textView;
        }

        /**
         * The labeled block lets a single exit point build the error message for the missing id.
         */
        @NonNull
        public static TextRowBindingSeven bind(@NonNull View rootView) {
            // Leaves the block when the text view is missing.
            int id;
            missingId: {
                id = R.id.EooEo3341oo;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView == null) {
                    break missingId;
                }

                // rootLayout and getRoot() refer to this same cast view.
                return new TextRowBindingSeven((LinearLayout) rootView, textView);
            }
            String missingId =
                    rootView.getResources().getResourceName(id);
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }

        @NonNull
        public static TextRowBindingSeven inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        @NonNull
        public static TextRowBindingSeven inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
            // Any failure in bind happens after an attach, so a requested attachment has already
            // added the view to the parent.
            View root = inflater.inflate(R.layout.Bwww784wwB0, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public LinearLayout getRootLayout() { return rootLayout; }
        @NonNull
        @Override
        public View getRoot() { return rootLayout; }
    }

    /**
     * Holder for R.layout.By3yyyy160B with its text view under R.id.CoCo726oo9o.
     */
    public static final class TextRowBindingEight implements ViewBinding {
        @NonNull public final LinearLayout rootLayout;
        @NonNull public final TextView textView;

        public TextRowBindingEight(@NonNull LinearLayout rootView, @NonNull TextView textView) {
            this.rootLayout = rootView;
            this.textView = textView;
        }

        /**
         * Throws instead of returning null, so a returned holder always has both fields set.
         */
        @NonNull
        public static TextRowBindingEight bind(@NonNull View rootView) {
            // Leaves the block when the text view is missing.
            int id;
            missingId: {
                id = R.id.CoCo726oo9o;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView == null) {
                    break missingId;
                }

                return new TextRowBindingEight((LinearLayout) rootView, textView);
            }
            String missingId =
                    rootView.getResources().getResourceName(id);
            // getResourceName is called only on this failure path, so successful binds pay no
            // lookup cost.
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }

        @NonNull
        public static TextRowBindingEight inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        @NonNull
        public static TextRowBindingEight inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
            // Layout params come from the parent when one is given, even though the view is not
            // attached here.
            View root = inflater.inflate(R.layout.By3yyyy160B, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public LinearLayout getRootLayout() { return rootLayout; }
        @NonNull
        @Override
        public View getRoot() { return rootLayout; }
    }

    /**
     * Holder for R.layout.ByyyBy1y811 with its text view under R.id.GoG9o259ooo.
     */
    public static final class TextRowBindingNine implements ViewBinding {
        @NonNull public final LinearLayout rootLayout;
        @NonNull public final TextView textView;

        public TextRowBindingNine(@NonNull LinearLayout rootView, @NonNull TextView textView) {
            this.rootLayout = rootView;
            this.textView = textView;
        }

        /**
         * Relies on the layout declaring a LinearLayout root and a TextView child with this id.
         * Renaming either breaks binding at run time.
         */
        @NonNull
        public static TextRowBindingNine bind(@NonNull View rootView) {
            // Leaves the block when the text view is missing.
            int id;
            missingId: {
                id = R.id.GoG9o259ooo;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView == null) {
                    break missingId;
                }

                return new TextRowBindingNine((LinearLayout) rootView, textView);
            }
            String missingId =
                    rootView.getResources().getResourceName(id);
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }

        @NonNull
        public static TextRowBindingNine inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        @NonNull
        public static TextRowBindingNine inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
            // Inflation and binding use fixed resources, so this holder fits only that one layout.
            View root = inflater.inflate(R.layout.ByyyBy1y811, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        @NonNull
        public LinearLayout getRootLayout() { return rootLayout; }
        @NonNull
        @Override
        public View getRoot() { return rootLayout; }
    }

    /**
     * Holder for R.layout.C0Caaa596aa with its text view under R.id.EeeEee785e9.
     */
    public static final class TextRowBindingTen implements ViewBinding {
        @NonNull public final LinearLayout rootLayout;
        @NonNull public final TextView textView;

        public TextRowBindingTen(@NonNull LinearLayout rootView, @NonNull TextView textView) {
            this.rootLayout = rootView;
            this.textView = textView;
        }

        /**
         * Same lookup-or-throw flow as the other holders: a found TextView returns a holder, and a
         * missing one throws with its resource name.
         */
        @NonNull
        public static TextRowBindingTen bind(@NonNull View rootView) {
            // Leaves the block when the text view is missing.
            int id;
            missingId: {
                id = R.id.EeeEee785e9;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView == null) {
                    break missingId;
                }

                return new TextRowBindingTen((LinearLayout) rootView, textView);
            }
            String missingId =
                    rootView.getResources().getResourceName(id);
            throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
        }

        @NonNull
        public static TextRowBindingTen inflate(@NonNull LayoutInflater inflater) {
            return inflate(inflater, null, false);
        }

        @NonNull
        public static TextRowBindingTen inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
            // The inflated root is returned through bind, so callers always receive the row,
            // attached or not.
            View root = inflater.inflate(R.layout.C0Caaa596aa, parent, false);
            if (attachToParent) {
                parent.addView(root);
            }
            return bind(root);
        }

        /**
         * Gives typed access to the root without a cast from getRoot().
         */
        @NonNull
        public LinearLayout getRootLayout() { return rootLayout; }
        @NonNull
        @Override
        public View getRoot() { return rootLayout; }
    }
}
