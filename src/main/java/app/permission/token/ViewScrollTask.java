/*
 * Runnable that applies a stored Function1, such as ScrollToFractionAction, to a stored WebView
 * when it runs.
 */
package app.permission.token;

import android.webkit.WebView;
import kotlin.jvm.functions.Function1;

public final class ViewScrollTask implements Runnable {
  public final WebView view;
  public final Function1 action;

  public ViewScrollTask(WebView view, Function1 action) {
    this.view = view;
    this.action = action;
  }

  @Override
  public final void run() {
    this.action.invoke(this.view);
  }
}
