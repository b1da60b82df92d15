/*
 * Supplies kotlinx.coroutines with hard-coded service lists in place of a ServiceLoader scan. One
 * method returns the Android exception pre-handler and the other the Android main dispatcher
 * factory, each as an iterator over a single-element list.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

// Fixed service lists for kotlinx.coroutines.
public final class CoroutineServices
{
    public static Iterator loadExceptionHandlers()
    {
        try
        {
            final Iterator iterator = Arrays.asList(new CoroutineExceptionHandler[] { new AndroidExceptionPreHandler() }).iterator();
            return iterator;
        }
        catch (Throwable t)
        {
            // Any failure while building the list is rethrown as ServiceConfigurationError, the
            // error type ServiceLoader raises, keeping both the message and the cause.
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }

    /**
     * Same pattern: AndroidDispatcherFactory is the only dispatcher factory offered.
     */
    public static Iterator loadDispatcherFactories()
    {
        try
        {
            final Iterator iterator = Arrays.asList(new MainDispatcherFactory[] { new AndroidDispatcherFactory() }).iterator();
            return iterator;
        }
        catch (Throwable t)
        {
            // Failures are wrapped here as well, so callers only need to handle a single error
            // type.
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }
}
