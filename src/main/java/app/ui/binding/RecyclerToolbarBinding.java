package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import binding.LayoutBinding;

/**
 * Pairs a list with its toolbar. Both fields are final, so a binding never changes after
 * construction.
 */
public final class RecyclerToolbarBinding implements LayoutBinding {

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final Toolbar toolbar;

  public RecyclerToolbarBinding(@NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
