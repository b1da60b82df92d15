package sdr.driver.cp;

import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

/**
 * The host's part: Robolectric's createPipe gives one temporary file for both ends, so this gives
 * ParcelFileDescriptor.createPipe the platform's behaviour, an OS pipe (a FIFO opened once from
 * each end): a reader sees end of file once the writer closes, a writer fails once the reader has.
 */
@Implements(ParcelFileDescriptor.class)
public class RealPipes extends ShadowParcelFileDescriptor {
    private FileDescriptor pipeEnd;
    private Closeable stream;

    @Implementation
    protected static ParcelFileDescriptor[] createPipe() throws IOException {
        File fifo = File.createTempFile("pipe", null);
        fifo.delete();
        try {
            if (new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor() != 0) {
                throw new IOException("mkfifo failed");
            }
            CompletableFuture<FileInputStream> reader = CompletableFuture.supplyAsync(() -> {
                try {
                    return new FileInputStream(fifo);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });
            FileOutputStream writer = new FileOutputStream(fifo);
            FileInputStream input = reader.join();
            return new ParcelFileDescriptor[] {wrap(input.getFD(), input), wrap(writer.getFD(), writer)};
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            fifo.delete();
        }
    }

    /**
     * What the platform does with a descriptor that a provider's openFile returns: the client gets
     * its own copy of that pipe end, and the provider's is closed once sent.
     */
    public static ParcelFileDescriptor acrossBinder(ParcelFileDescriptor sent) throws IOException {
        RealPipes shadow = Shadow.extract(sent);
        String path = "/proc/self/fd/" + shadow.getFd();
        ParcelFileDescriptor received = shadow.stream instanceof FileInputStream
                ? wrap(new FileInputStream(path)) : wrap(new FileOutputStream(path));
        sent.close();
        return received;
    }

    private static ParcelFileDescriptor wrap(FileInputStream end) throws IOException {
        return wrap(end.getFD(), end);
    }

    private static ParcelFileDescriptor wrap(FileOutputStream end) throws IOException {
        return wrap(end.getFD(), end);
    }

    private static ParcelFileDescriptor wrap(FileDescriptor end, Closeable stream) throws IOException {
        ParcelFileDescriptor descriptor =
                ParcelFileDescriptor.open(new File("/dev/null"), ParcelFileDescriptor.MODE_READ_ONLY);
        RealPipes shadow = Shadow.extract(descriptor);
        shadow.pipeEnd = end;
        shadow.stream = stream;
        return descriptor;
    }

    @Override
    @Implementation
    protected FileDescriptor getFileDescriptor() {
        return pipeEnd != null ? pipeEnd : super.getFileDescriptor();
    }

    @Override
    @Implementation
    protected int getFd() {
        if (pipeEnd == null) {
            return super.getFd();
        }
        try {
            Field fd = FileDescriptor.class.getDeclaredField("fd");
            fd.setAccessible(true);
            return fd.getInt(pipeEnd);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @Implementation
    protected void close() throws IOException {
        if (stream != null) {
            stream.close();
        }
        super.close();
    }
}
