/*
 * Holds a root view, a RecyclerView and a Toolbar, filled only by the constructor since no bind or
 * inflate method is declared; getRoot returns the root as a plain View.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerToolbarBinding implements ViewBinding {

  @NonNull private final View rootView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final Toolbar toolbar;

  public RecyclerToolbarBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
