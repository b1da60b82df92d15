/*
 * Function on a WebView that scrolls to a fixed fraction of its content height and then makes the
 * view visible.
 */
package app.permission.token;

import android.view.View;
import android.webkit.WebView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ScrollToFractionAction extends Lambda implements Function1 {
  public final float scale;

  // Scrolls the view to the given fraction of its content height, then shows it
  @Override
  public Object invoke(Object obj) {
    WebView webView = (WebView) obj;
    Intrinsics.checkNotNullParameter(webView, "$receiver");
    int contentHeight = webView.getContentHeight();

    // For example, a scale of 0.5 with a content height of 2000 gives 1000, which is rounded to a
    // scroll position of 1000.
    float scrollY = this.scale * contentHeight;
    // A NaN product, for example from a NaN scale, cannot be rounded to a position, so it is
    // rejected before any scroll happens.
    if (Float.isNaN(scrollY)) {
      throw new IllegalArgumentException("Cannot round NaN value.");
    }
    webView.setScrollY(Math.round(scrollY));
    // Shown only after scrolling, so the view first appears already at the target position.
    webView.setVisibility(View.VISIBLE);
    return Unit.INSTANCE;
  }

  public ScrollToFractionAction(float scale) {
    super(1);
    this.scale = scale;
  }
}
