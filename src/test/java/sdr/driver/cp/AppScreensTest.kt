/*
 * Robolectric tests of the app's screens. They cover the about screen and where each of its
 * buttons leads, the license viewer's loading, link handling and scroll restore, the attribution
 * list, and the dummy activity that finishes at once. The license helper builds LicenseActivity
 * with the bundled license URL, optionally from a saved state.
 */
package sdr.driver.cp

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import app.permission.token.LicenseRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import sdr.driver.cp.permissions.DummyActivity
import sdr.driver.cp.permissions.ManagePermissionsActivity
import java.util.concurrent.TimeUnit

@RunWith(TunerTestRunner::class)
class AppScreensTest {
    private val licenseUrl = "file:///android_asset/gpl3.html"

    /**
     * Passes saved to setup so that the activity is created as if restored, which the
     * scroll-position test depends on.
     */
    private fun license(saved: Bundle? = null) = Robolectric.buildActivity(LicenseActivity::class.java,
        Intent(app, LicenseActivity::class.java).putExtra(LicenseActivity.URL_KEY, licenseUrl)).let { if (saved == null) it.setup() else it.setup(saved) }.get()

    @Test
    fun aboutScreenShowsItsTextsAndEachButtonLeadsOn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.findViewById<TextView>(R.id.intro).text.contains(activity.getString(R.string.app_name)))
        assertEquals("Version 1.0.1", activity.findViewById<TextView>(R.id.version).text.toString())
        // Clicks a view and returns the next intent the activity started, so each button's target
        // can be checked in turn.
        fun press(id: Int): Intent {
            activity.findViewById<View>(id).performClick()
            return shadowOf(activity).nextStartedActivity
        }
        press(R.id.license).let {
            assertEquals(LicenseActivity::class.java.name, it.component!!.className)
            assertEquals(licenseUrl, it.getStringExtra(LicenseActivity.URL_KEY))
        }
        assertEquals(AttributionActivity::class.java.name, press(R.id.third_party_software).component!!.className)
        press(R.id.web_link).let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals(activity.getString(R.string.app_web_site), it.dataString)
        }
        assertEquals(ManagePermissionsActivity::class.java.name, press(R.id.manage_permissions).component!!.className)
    }

    @Test
    fun licenceViewerShowsTheBundledPageAndSendsLinksOutside() {
        assertTrue(app.assets.open("gpl3.html").reader().readText().contains("GNU GENERAL PUBLIC LICENSE"))
        val activity = license()
        val webView = activity.findViewById<WebView>(R.id.web_view)
        assertEquals(licenseUrl, shadowOf(webView).lastLoadedUrl)
        // The page-finished callback is invoked directly, and afterwards the activity title must
        // match the web view's title.
        shadowOf(webView).webViewClient.onPageFinished(webView, licenseUrl)
        assertEquals(webView.title, activity.title)
        // An outside link must be overridden: the web view stays on the license URL and a view
        // intent is started instead.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://example.org/x"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertEquals(licenseUrl, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun licenceViewerStaysHiddenUntilItRestoresTheScrollPosition() {
        val saved = Bundle().apply { putFloat(LicenseActivity.SCROLL_POSITION_KEY, 0.25f) }
        val webView = license(saved).findViewById<WebView>(R.id.web_view)
        // With 0.25 saved, the view is still invisible after 500 ms of main-looper time and
        // visible after 600 ms in all, so the reveal comes between those two points.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(View.INVISIBLE, webView.visibility)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, webView.visibility)
    }

    /**
     * Without the URL extra, setup must throw a NullPointerException.
     */
    @Test(expected = NullPointerException::class)
    fun licenceViewerWithoutAUrlFails() {
        Robolectric.buildActivity(LicenseActivity::class.java).setup()
    }

    @Test
    fun thirdPartyListShowsEveryDependencyAndOpensItsPage() {
        val activity = Robolectric.buildActivity(AttributionActivity::class.java).setup().get()
        // The ListView is taken as the first child of the content view, because
        // AttributionActivity passes it straight to setContentView.
        val list = activity.window.decorView.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as ListView }
        // Expects 37 rows, one per registry entry, so this number must follow any change to the
        // registry.
        assertEquals(37, list.adapter.count)
        val first = list.adapter.getView(0, null, list)
        assertEquals("Activity", first.findViewById<TextView>(android.R.id.text1).text.toString())
        assertEquals("Apache2", first.findViewById<TextView>(android.R.id.text2).text.toString())
        // The row is found by name rather than by a fixed index, so reordering the registry does
        // not break the click check.
        val rtlSdr = LicenseRegistry.DEPENDENCIES.indexOfFirst { it.name == "rtl-sdr" }
        list.performItemClick(null, rtlSdr, 0)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(LicenseRegistry.DEPENDENCIES[rtlSdr].url, opened.dataString)
    }

    @Test
    fun dummyActivityClosesWithoutShowingAnything() {
        // Only create is run, and the activity must already be finishing by then.
        val activity = Robolectric.buildActivity(DummyActivity::class.java).create().get()
        assertTrue(activity.isFinishing)
    }
}
