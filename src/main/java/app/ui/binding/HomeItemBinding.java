/*
 * Holds the views of one card in the home page list: a CardView root, two images and three text
 * views. All of them are passed in by the caller and stored unchanged. getRoot returns the
 * CardView type itself rather than a plain View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * An article card of the home page list.
 */
public final class HomeItemBinding implements ViewBinding {

  @NonNull public final CardView root;

  @NonNull public final ImageView imageView;

  @NonNull public final ImageView playableImage;

  @NonNull public final AppCompatTextView tvCategoryName;

  @NonNull public final AppCompatTextView tvTimeOfPublication;

  @NonNull public final AppCompatTextView tvTitle;

  /**
   * Unlike the category row bindings, the root here is a CardView. The other five arguments come
   * in the same order as there.
   */
  public HomeItemBinding(@NonNull CardView root, @NonNull ImageView imageView,
      @NonNull ImageView playableImage, @NonNull AppCompatTextView tvCategoryName,
      @NonNull AppCompatTextView tvTimeOfPublication, @NonNull AppCompatTextView tvTitle) {
    this.root = root;
    this.imageView = imageView;
    this.playableImage = playableImage;
    this.tvCategoryName = tvCategoryName;
    this.tvTimeOfPublication = tvTimeOfPublication;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }
}
