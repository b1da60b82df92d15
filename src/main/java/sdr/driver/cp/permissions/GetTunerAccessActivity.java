package sdr.driver.cp.permissions;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import app.permission.ui.AccessProvider;
import app.permission.ui.LaunchOutcomeCoroutine;
import app.permission.ui.LaunchPermissionQuestionCoroutine;
import app.permission.ui.PermissionsSubcomponent;
import app.permission.ui.TunerAccessViewModel;

import app.di.PermissionsComponent;

import e.g.a0;
import e.g.n;
import e.g.x;
import e.g.y;
import e.g.z;

import app.collections.i_2;

import j.a.a;

public final class GetTunerAccessActivity extends ComponentActivity
{
    public String callingPackage;
    public Dialog dialog;

    public TunerAccessViewModel tunerViewModel;

    public static final class ViewModelFactory
    {
        public final String callingPackage;
        public final UsbDevice device;

        /**
         * Any requested class gets a TunerAccessViewModel, so the unchecked cast to T holds only
         * when callers ask for that class.
         */
        public <T extends x> T create(final Class<T> modelClass)
        {
            i_2.e(modelClass, "modelClass");
            final PermissionsSubcomponent.Dependencies dependencies = PermissionsSubcomponent.instance;
            // PermissionsSubcomponent.instance must be set before this activity builds its view
            // model; throw null ends the method even if the call above returns.
            if (dependencies == null)
            {
                i_2.i("instance");
                throw null;
            }
            final AccessProvider accessProvider = ((PermissionsComponent.DependenciesImpl) dependencies).resolverFactoryProvider.a();
            return (T) new TunerAccessViewModel(callingPackage, device, accessProvider);
        }

        public ViewModelFactory(final String callingPackage, final UsbDevice device)
        {
            this.callingPackage = callingPackage;
            this.device = device;
        }
    }

    @Override
    public void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);

        final Intent intent = getIntent();
        final UsbDevice device = intent.getParcelableExtra("sdr.driver.cp.permissions.GetTunerAccessActivity.device");
        // Without a device extra, the caller gets RESULT_FIRST_USER and nothing else runs.
        if (device == null)
        {
            setResult(RESULT_FIRST_USER);
            finish();
            return;
        }

        final String packageName = getCallingPackage();
        // getCallingPackage is null unless the activity was started for result; it then finishes
        // with no result set, which Android reports as RESULT_CANCELED.
        if (packageName == null)
        {
            a.d.a("must be started for result", new Object[0]);
            finish();
            return;
        }
        // Set only after both checks pass, so callingPackage is non-null whenever the view model
        // exists.
        callingPackage = packageName;

        final ViewModelFactory viewModelFactory = new ViewModelFactory(packageName, device);
        final a0 viewModelStore = b();
        final String canonicalName = TunerAccessViewModel.class.getCanonicalName();
        if (canonicalName == null)
        {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        final Class<TunerAccessViewModel> modelClass = TunerAccessViewModel.class;
        // Matches ViewModelProvider's default key, so this reads and writes the same store entry
        // that ViewModelProvider.get would.
        final String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;

        // Reuse the stored view model, or create and store it on first use.
        x viewModel = viewModelStore.a.get(key);
        if (modelClass.isInstance(viewModel))
        {
            if ((Object) viewModelFactory instanceof z)
            {
                final z requeryFactory = (z) (Object) viewModelFactory;
            }
        }
        else
        {
            viewModel = (Object) viewModelFactory instanceof y
                    ? ((y) (Object) viewModelFactory).a(key, TunerAccessViewModel.class)
                    : viewModelFactory.create(TunerAccessViewModel.class);
            viewModelStore.a.put(key, viewModel);
        }
        i_2.d(viewModel, "viewModelProvider.get(Ge\u2026essViewModel::class.java)");
        tunerViewModel = (TunerAccessViewModel) viewModel;

        // These calls stay after the assignments above, so the coroutines, which receive this
        // activity, find tunerViewModel and callingPackage already set.
        e.e.c.b_2.L(n.a(this), null, null, new LaunchOutcomeCoroutine(this, null), 3, null);
        e.e.c.b_2.L(n.a(this), null, null, new LaunchPermissionQuestionCoroutine(this, null), 3, null);
    }

    @Override
    public void onDestroy()
    {
        final Dialog dialogInstance = dialog;
        // Dismissing before super.onDestroy keeps a showing dialog from outliving the activity's
        // window.
        if (dialogInstance != null) {
            dialogInstance.dismiss();
        }
        super.onDestroy();
    }
}
