/*
 * Shows the about screen. It fills in the intro and version text, then wires four buttons to the
 * bundled license page, the third-party attribution list, the project web site and the permission
 * management screen.
 */
package sdr.driver.cp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import sdr.driver.cp.permissions.ManagePermissionsActivity;

public final class MainActivity extends Activity {
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        ((TextView)findViewById(R.id.intro)).setText(getString(R.string.intro, getString(R.string.app_name)));
        ((TextView)findViewById(R.id.version)).setText(getString(R.string.about_version, "1.0.1"));
        // The license is an HTML file in the app's assets, opened through LicenseActivity, which
        // receives the URL extra it requires.
        findViewById(R.id.license).setOnClickListener(v -> LicenseActivity.start(
                "file:///android_asset/gpl3.html", MainActivity.this));
        findViewById(R.id.third_party_software).setOnClickListener(
                view -> startActivity(new Intent(this, AttributionActivity.class)));
        findViewById(R.id.web_link).setOnClickListener(view -> {
            // The site address comes from a string resource, so it can change without touching
            // this code.
            Uri url = Uri.parse(getString(R.string.app_web_site));
            startActivity(new Intent(Intent.ACTION_VIEW, url));
        });
        findViewById(R.id.manage_permissions).setOnClickListener(
                view -> startActivity(new Intent(this, ManagePermissionsActivity.class)));
    }
}
