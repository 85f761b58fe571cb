/*
 * Inflates the article web-view layout without attaching it to the parent and binds its views in
 * one pass. Several views must all be present: the web view, a scroll container, an error section,
 * an included loading section (an image, a progress bar and nine placeholder views) and a shimmer
 * layout. The instance holds the root, the web view, the error binding and the shimmer. Any absent
 * id ends the lookups and is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBinding;
import pl.zalsavan.polandin.R;
import androidx.viewbinding.ViewBindings;

public final class ArticleWebViewBinding implements ViewBinding {

  @NonNull public final ConstraintLayout root;

  @NonNull public final WebView webView;

  @NonNull public final ErrorBinding error;

  @NonNull public final ShimmerFrameLayout shimmer;

  public ArticleWebViewBinding(@NonNull ConstraintLayout root, @NonNull WebView webView,
      @NonNull ErrorBinding error, @NonNull ShimmerFrameLayout shimmer) {
    this.root = root;
    this.webView = webView;
    this.error = error;
    this.shimmer = shimmer;
  }

  @NonNull
  public static ArticleWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // attachToRoot is false, so the returned view is the layout's own root and not the parent; the
    // cast to ConstraintLayout at construction relies on that root being one.
    View root = inflater.inflate(R.layout.i_article_webview, parent, false);
    int id;
    missingId: {
      id = R.id.articleWebView;
      WebView webView = (WebView) ViewBindings.findChildViewById(root, R.id.articleWebView);
      if (webView == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content =
          (NestedScrollView) ViewBindings.findChildViewById(root, R.id.content);
      if (content == null) {
        break missingId;
      }

      id = R.id.errorView;
      View errorView = ViewBindings.findChildViewById(root, R.id.errorView);
      // Unlike the other steps, this one nests the remaining lookups inside a non-null test; a
      // null error view falls through to the throw with id still set to R.id.errorView.
      if (errorView != null) {
        // ErrorBinding.bind throws its own NullPointerException if the error view lacks its retry
        // button or message text, so that inner id is named rather than R.id.errorView.
        ErrorBinding error = ErrorBinding.bind(errorView);
        id = R.id.incl_article_loading;
        View inclArticleLoading = ViewBindings.findChildViewById(root, R.id.incl_article_loading);
        if (inclArticleLoading == null) {
          break missingId;
        }

        id = R.id.ivImage;
        // From here the lookups search inside the included loading view rather than the layout
        // root, so these ids must belong to children of that include.
        View ivImage = ViewBindings.findChildViewById(inclArticleLoading, R.id.ivImage);
        if (ivImage == null) {
          break missingId;
        }

        id = R.id.progress;
        ProgressBar progress =
            (ProgressBar) ViewBindings.findChildViewById(inclArticleLoading, R.id.progress);
        if (progress == null) {
          break missingId;
        }

        // The nine placeholder views view1 to view9 are each required; the first missing one is
        // the id named in the exception.
        id = R.id.view1;
        View view1 = ViewBindings.findChildViewById(inclArticleLoading, R.id.view1);
        if (view1 == null) {
          break missingId;
        }

        id = R.id.view2;
        View view2 = ViewBindings.findChildViewById(inclArticleLoading, R.id.view2);
        if (view2 == null) {
          break missingId;
        }

        id = R.id.view3;
        View view3 = ViewBindings.findChildViewById(inclArticleLoading, R.id.view3);
        if (view3 == null) {
          break missingId;
        }

        id = R.id.view4;
        View view4 = ViewBindings.findChildViewById(inclArticleLoading, R.id.view4);
        if (view4 == null) {
          break missingId;
        }

        id = R.id.view5;
        View view5 = ViewBindings.findChildViewById(inclArticleLoading, R.id.view5);
        if (view5 == null) {
          break missingId;
        }

        id = R.id.view6;
        View view6 = ViewBindings.findChildViewById(inclArticleLoading, R.id.view6);
        if (view6 == null) {
          break missingId;
        }

        id = R.id.view7;
        View view7 = ViewBindings.findChildViewById(inclArticleLoading, R.id.view7);
        if (view7 == null) {
          break missingId;
        }

        id = R.id.view8;
        View view8 = ViewBindings.findChildViewById(inclArticleLoading, R.id.view8);
        if (view8 == null) {
          break missingId;
        }

        id = R.id.view9;
        View view9 = ViewBindings.findChildViewById(inclArticleLoading, R.id.view9);
        if (view9 == null) {
          break missingId;
        }

        // The included loading layout's root has to be a ConstraintLayout.
        ConstraintLayout inclArticleLoadingRoot = (ConstraintLayout) inclArticleLoading;
        id = R.id.loadingView;
        ShimmerFrameLayout loadingView =
            (ShimmerFrameLayout) ViewBindings.findChildViewById(root, R.id.loadingView);
        // A null shimmer also falls through to the throw, with id left at R.id.loadingView.
        if (loadingView != null) {

          // The root cast throws ClassCastException if the inflated layout's root is not a
          // ConstraintLayout.
          return new ArticleWebViewBinding((ConstraintLayout) root, webView, error, loadingView);
        }
      }
    }
    // Reached by a break or by a null error or loading view; on every such path id holds the last
    // id tried.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
