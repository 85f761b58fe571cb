/*
 * Holds the views of the leading article at the top of a category list. It has the same six
 * fields, of the same types, as the ordinary category row binding, but is kept as a type of its
 * own. The constructor stores what it is given, and getRoot hands back the root layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The featured (first) article of a category list.
 */
public final class CategoryHeaderBinding implements ViewBinding {

  @NonNull public final ConstraintLayout root;

  @NonNull public final ImageView imageView;

  @NonNull public final ImageView playableImage;

  @NonNull public final AppCompatTextView tvCategoryName;

  @NonNull public final AppCompatTextView tvTimeOfPublication;

  @NonNull public final AppCompatTextView tvTitle;

  /**
   * The three AppCompatTextView arguments come one after another with the title last. The compiler
   * can't catch a caller that passes them in another order.
   */
  public CategoryHeaderBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageView,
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
  public ConstraintLayout getRoot() {
    return root;
  }
}
