/*
 * An activity that finishes as soon as it is created and shows nothing.
 */
package sdr.driver.cp.permissions;

import android.app.Activity;
import android.os.Bundle;

public final class DummyActivity extends Activity
{
    @Override
    public void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);
        finish();
    }
}
