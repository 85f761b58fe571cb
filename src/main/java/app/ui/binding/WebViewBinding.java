/*
 * Holds a root view with a ProgressBar, a WebView and a Toolbar, assigned only by the constructor
 * since the class declares no bind or inflate method; getRoot returns the untyped root.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

public final class WebViewBinding implements ViewBinding {

  @NonNull private final View rootView;

  @NonNull public final ProgressBar progressBar;

  @NonNull public final WebView webView;

  @NonNull public final Toolbar toolbar;

  public WebViewBinding(@NonNull View rootView, @NonNull ProgressBar progressBar, @NonNull WebView webView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
