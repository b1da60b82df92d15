/*
 * Exposes native USB tuner routines from the rtlsdr library through one shared instance; open
 * turns a file descriptor into a long context handle that the pump, stop and close calls take.
 */
package sdr.driver.cp.opening;

public final class NativeCalls
{
    public static final NativeCalls INSTANCE = new NativeCalls();

    public final native boolean isDeviceSupported(int vid, int pid);
    public final native long open(int fd);
    public final native void pumpCommands(long ctx, int fd);
    public final native void pumpData(long ctx, int fd);
    public final native void stopPumps(long ctx);
    public final native void close(long ctx);

    static
    {
        // Loads the native library when the class initialises, so it is present before any native
        // method here can run.
        System.loadLibrary("rtlsdr");
    }
}
