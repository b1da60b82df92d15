/*
 * Orders AppInfo values alphabetically by name, ignoring case, through one shared raw-typed
 * instance.
 */
package app.permission.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

/**
 * Comparator that compares {@link AppInfo}s for ordering by name, ignoring case.
 */
public final class AppInfoNameComparator<T> implements Comparator<T> {
  public static final AppInfoNameComparator INSTANCE = new AppInfoNameComparator<>();

  @Override
  public int compare(T a, T b) {
    // Both arguments are cast to AppInfo, so any other element type throws ClassCastException.
    String first = ((AppInfo) a).name;
    String second = ((AppInfo) b).name;
    Intrinsics.checkNotNullParameter(first, "$this$compareTo");
    Intrinsics.checkNotNullParameter(second, "other");
    return first.compareToIgnoreCase(second);
  }
}
