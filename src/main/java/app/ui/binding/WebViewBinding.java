package app.ui.binding;

import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import binding.LayoutBinding;

/**
 * Binding for a web page screen: a toolbar, the WebView and a progress bar, all fixed at
 * construction.
 */
public final class WebViewBinding implements LayoutBinding {

  @NonNull public final ProgressBar progressBar;

  @NonNull public final WebView webView;

  @NonNull public final Toolbar toolbar;

  public WebViewBinding(@NonNull ProgressBar progressBar, @NonNull WebView webView,
      @NonNull Toolbar toolbar) {
    this.progressBar = progressBar;
    this.webView = webView;
    this.toolbar = toolbar;
  }
}
