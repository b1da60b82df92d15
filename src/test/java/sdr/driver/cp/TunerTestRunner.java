package sdr.driver.cp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import sdr.driver.cp.opening.NativeCalls;

/**
 * Loads NativeCalls, and so the stand-in library, once through the JVM's own class loader: a
 * native library can be loaded by one class loader only.
 */
public class TunerTestRunner extends RobolectricTestRunner {
    public TunerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(NativeCalls.class)
                .build();
    }
}
