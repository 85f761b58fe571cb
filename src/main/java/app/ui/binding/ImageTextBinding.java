/*
 * Binds an image-and-title layout whose root is a ConstraintLayout. inflate creates the layout and
 * hands it to bind, and bind can also be used on an existing view. bind looks up both children in
 * order and throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import pl.zalsavan.polandin.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ImageTextBinding implements ViewBinding {

  @NonNull public final ConstraintLayout root;

  @NonNull public final ImageView imageView;

  @NonNull public final TextView textView;

  public ImageTextBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageView,
      @NonNull TextView textView) {
    this.root = root;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent may be null, in which case attachToParent has no effect; with a parent and
    // attachToParent true, LayoutInflater.inflate returns the parent, so bind would then search
    // and cast the parent instead of the item root.
    View root = inflater.inflate(R.layout.i_gallery_image, parent, attachToParent);
    return bind(root);
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvImageTitle;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; it runs only after both children were
      // found.
      return new ImageTextBinding((ConstraintLayout) rootView, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
