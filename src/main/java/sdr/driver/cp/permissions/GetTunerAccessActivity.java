/*
 * Runs the tuner access flow for a USB device passed in the launching intent, on behalf of a
 * caller that started this activity for result. onCreate checks the device extra and the calling
 * package, gets or builds a TunerAccessViewModel in the activity's view model store through the
 * nested factory, then launches two lifecycle-scoped coroutines, one for the outcome and one for
 * the permission question. Any dialog held in the field is dismissed in onDestroy.
 */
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

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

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
         * Builds the view model from the stored caller package and device plus an AccessProvider
         * taken from the permissions subcomponent; it throws if that subcomponent instance has not
         * been set yet.
         */
        public <T extends ViewModel> T create(final Class<T> modelClass)
        {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            final PermissionsSubcomponent.Builder dependencies = PermissionsSubcomponent.instance;
            if (dependencies == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
                throw null;
            }
            // The builder instance is cast to the view model subcomponent to reach its provider,
            // and a new AccessProvider is fetched on each create call.
            final AccessProvider accessProvider = ((PermissionsComponent.ViewModelSubcomponent) dependencies).resolverFactoryProvider.get();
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
        // A missing device extra ends the activity with RESULT_FIRST_USER, so the caller can tell
        // this case apart from a plain cancel.
        final UsbDevice device = intent.getParcelableExtra("sdr.driver.cp.permissions.GetTunerAccessActivity.device");
        if (device == null)
        {
            setResult(RESULT_FIRST_USER);
            finish();
            return;
        }

        // getCallingPackage is null unless the activity was started for result; in that case it
        // finishes without setting any result.
        final String packageName = getCallingPackage();
        if (packageName == null)
        {
            Timber.w("must be started for result");
            finish();
            return;
        }
        callingPackage = packageName;

        final ViewModelFactory viewModelFactory = new ViewModelFactory(packageName, device);
        final ViewModelStore viewModelStore = getViewModelStore();
        final String canonicalName = TunerAccessViewModel.class.getCanonicalName();
        if (canonicalName == null)
        {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        final Class<TunerAccessViewModel> modelClass = TunerAccessViewModel.class;
        // Same key format as ViewModelProvider's default key, so the model kept in the store
        // across configuration changes is found again under this key.
        final String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;

        // Reuse the stored view model, or create and store it on first use.
        ViewModel viewModel = viewModelStore.get(key);
        if (modelClass.isInstance(viewModel))
        {
            if ((Object) viewModelFactory instanceof ViewModelProvider.OnRequeryFactory)
            {
                final ViewModelProvider.OnRequeryFactory requeryFactory = (ViewModelProvider.OnRequeryFactory) (Object) viewModelFactory;
            }
        }
        else
        {
            // The nested factory implements neither factory interface, so its own create builds
            // the model, which is then stored under the key for later lookups.
            viewModel = (Object) viewModelFactory instanceof ViewModelProvider.Factory
                    ? ((ViewModelProvider.Factory) (Object) viewModelFactory).create(TunerAccessViewModel.class)
                    : viewModelFactory.create(TunerAccessViewModel.class);
            viewModelStore.put(key, viewModel);
        }
        Intrinsics.checkNotNullExpressionValue(viewModel, "viewModelProvider.get(Ge\u2026essViewModel::class.java)");
        // Keeping the view model in a field gives the coroutines launched below access to it
        // through this activity.
        tunerViewModel = (TunerAccessViewModel) viewModel;

        // Both coroutines run in the lifecycle scope, so they are cancelled when the activity is
        // destroyed; each receives this activity as its context.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> LaunchOutcomeCoroutine.launchOutcomeCoroutine(this, continuation));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new LaunchPermissionQuestionCoroutine(this).invokeSuspend(continuation));
    }

    @Override
    public void onDestroy()
    {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a destroyed
        // window.
        final Dialog dialogInstance = dialog;
        if (dialogInstance != null) {
            dialogInstance.dismiss();
        }
        super.onDestroy();
    }
}
