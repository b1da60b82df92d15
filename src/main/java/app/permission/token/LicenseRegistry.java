/*
 * Holds a fixed catalogue of third-party dependencies, each with a name, a project URL and a
 * license, built once when the class loads and exposed as DEPENDENCIES. DependencyData is a value
 * type whose equals, hashCode and toString all use the same three fields, so two entries with
 * equal values compare equal and hash alike. License lists the license kinds the catalogue uses.
 */
package app.permission.token;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

public final class LicenseRegistry {
  /**
   * Carries no state; the catalogue is kept in the static field.
   */
  public static final LicenseRegistry INSTANCE = new LicenseRegistry();
  /**
   * Set once in the static initializer and kept in the order written; the list is a fixed-size
   * view of an array, so add or remove throws UnsupportedOperationException.
   */
  public static final List<DependencyData> DEPENDENCIES;

  public static final class DependencyData {
    public final License license;
    public final String name;
    public final String url;

    /**
     * Each argument is null-checked before any field is set, so a null name, url or license ends
     * construction with an exception.
     */
    public DependencyData(String name, String url, License license) {
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(url, "url");
      Intrinsics.checkNotNullParameter(license, "license");
      this.name = name;
      this.url = url;
      this.license = license;
    }

    @Override
    public boolean equals(Object other) {
      // The same reference returns true at once; otherwise the other object must be a
      // DependencyData with all three fields equal.
      if (this != other) {
        if (other instanceof DependencyData) {
          DependencyData otherData = (DependencyData) other;
          // areEqual is a null-safe equals, so two null fields would count as equal.
          if (Intrinsics.areEqual(this.name, otherData.name) && Intrinsics.areEqual(this.url, otherData.url) && Intrinsics.areEqual(this.license, otherData.license)) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      String name = this.name;
      int licenseHash = 0;
      // The hash is 961 * hash(name) + 31 * hash(url) + hash(license) in wrapping int arithmetic;
      // with hashes 1, 2 and 3 that gives 961 + 62 + 3 = 1026.
      int nameHash = (name != null ? name.hashCode() : 0) * 31;
      String url = this.url;
      int urlHash = (nameHash + (url != null ? url.hashCode() : 0)) * 31;
      License license = this.license;
      if (license != null) {
        // Enum hash codes are identity-based, so this value can differ between runs and suits
        // in-memory hashing only.
        licenseHash = license.hashCode();
      }
      return urlHash + licenseHash;
    }

    @Override
    public String toString() {
      // Produces text such as "DependencyData(name=N, url=U, license=Apache2)", where the license
      // prints as its constant name.
      StringBuilder builder = new StringBuilder("DependencyData(name=").append(this.name).append(", url=").append(this.url).append(", license=");
      builder.append(this.license);
      builder.append(")");
      return builder.toString();
    }
  }

  /**
   * The catalogue uses all three: Lgpl3 once, Gpl3 once, and Apache2 for every other entry.
   */
  public enum License {
    Apache2,
    Gpl3,
    Lgpl3;
  }

  static {
    // The array order becomes the list order, so entries are shown in exactly this sequence.
    DependencyData[] elements = {new DependencyData("Activity", "https://developer.android.com/jetpack/androidx", License.Apache2), new DependencyData("Android Arch-Common", "https://developer.android.com/topic/libraries/architecture/index.html", License.Apache2), new DependencyData("Android Arch-Runtime", "https://developer.android.com/topic/libraries/architecture/index.html", License.Apache2), new DependencyData("Android ConstraintLayout", "http://tools.android.com", License.Apache2), new DependencyData("Android ConstraintLayout Solver", "http://tools.android.com", License.Apache2), new DependencyData("Android DB", "https://developer.android.com/topic/libraries/architecture/index.html", License.Apache2), new DependencyData("Android Lifecycle Kotlin Extensions", "https://developer.android.com/jetpack/androidx", License.Apache2), new DependencyData("Android Lifecycle LiveData Core", "https://developer.android.com/topic/libraries/architecture/index.html", License.Apache2), new DependencyData("Android Lifecycle Runtime", "https://developer.android.com/topic/libraries/architecture/index.html", License.Apache2), new DependencyData("Android Lifecycle ViewModel", "https://developer.android.com/topic/libraries/architecture/index.html", License.Apache2), new DependencyData("Android Lifecycle ViewModel Kotlin Extensions", "https://developer.android.com/jetpack/androidx", License.Apache2), new DependencyData("Android Lifecycle ViewModel with SavedState", "https://developer.android.com/topic/libraries/architecture/index.html", License.Apache2), new DependencyData("Android Lifecycle-Common", "https://developer.android.com/topic/libraries/architecture/index.html", License.Apache2), new DependencyData("Android Support Library Annotations", "http://developer.android.com/tools/extras/support-library.html", License.Apache2), new DependencyData("Android Support Library collections", "http://developer.android.com/tools/extras/support-library.html", License.Apache2), new DependencyData("Android Support Library compat", "https://developer.android.com/jetpack/androidx", License.Apache2), new DependencyData("Android Support Library Custom View", "http://developer.android.com/tools/extras/support-library.html", License.Apache2), new DependencyData("Android Support RecyclerView v7", "https://developer.android.com/jetpack/androidx", License.Apache2), new DependencyData("Android Support SQLite - Framework Implementation", "https://developer.android.com/topic/libraries/architecture/index.html", License.Apache2), new DependencyData("Core Kotlin Extensions", "https://developer.android.com/jetpack/androidx", License.Apache2), new DependencyData("Dagger", "https://github.com/google/dagger", License.Apache2), new DependencyData("javax.inject", "http://code.google.com/p/atinject/", License.Apache2), new DependencyData("JetBrains Java Annotations", "https://github.com/JetBrains/java-annotations", License.Apache2), new DependencyData("kotlinx-coroutines-android", "https://github.com/Kotlin/kotlinx.coroutines", License.Apache2), new DependencyData("kotlinx-coroutines-core", "https://github.com/Kotlin/kotlinx.coroutines", License.Apache2), new DependencyData("libusb", "http://libusb.info/", License.Lgpl3), new DependencyData("org.jetbrains.kotlin:kotlin-android-extensions-runtime", "https://kotlinlang.org/", License.Apache2), new DependencyData("org.jetbrains.kotlin:kotlin-stdlib", "https://kotlinlang.org/", License.Apache2), new DependencyData("org.jetbrains.kotlin:kotlin-stdlib-common", "https://kotlinlang.org/", License.Apache2), new DependencyData("org.jetbrains.kotlin:kotlin-stdlib-jdk7", "https://kotlinlang.org/", License.Apache2), new DependencyData("org.jetbrains.kotlin:kotlin-stdlib-jdk8", "https://kotlinlang.org/", License.Apache2), new DependencyData("rtl-sdr", "https://osmocom.org/projects/rtl-sdr/wiki", License.Gpl3), new DependencyData("SQLDelight Android Driver", "https://github.com/square/sqldelight/", License.Apache2), new DependencyData("SQLDelight Coroutines Extensions", "https://github.com/square/sqldelight/", License.Apache2), new DependencyData("SQLDelight Multiplatform Runtime (Experimental)", "https://github.com/square/sqldelight/", License.Apache2), new DependencyData("Timber", "https://github.com/JakeWharton/timber", License.Apache2), new DependencyData("VersionedParcelable", "http://developer.android.com/tools/extras/support-library.html", License.Apache2)};
    Intrinsics.checkNotNullParameter(elements, "elements");
    // Wraps the array without copying, so the list and the array share storage.
    DEPENDENCIES = ArraysKt.asList(elements);
  }
}
