/*
 * rtlsdr.c - a plain stand-in for the RTL2832U USB tuner and its driver.
 *
 * It backs sdr.driver.cp.opening.NativeCalls when the app runs on the JVM
 * (Robolectric) instead of on a device. There is no real USB I/O here:
 * pumpData writes a synthetic I/Q tone and pumpCommands just consumes
 * whatever is written to it. Built by the Maven build with gcc
 * (C11 + pthread, no other libraries) into librtlsdr.so.
 */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <errno.h>
#include <poll.h>
#include <pthread.h>
#include <signal.h>
#include <stdatomic.h>
#include <stdint.h>
#include <stdlib.h>
#include <time.h>
#include <unistd.h>

#define POLL_MS     50      /* how often a pump re-checks its stop flag */
#define CHUNK       4096    /* <= PIPE_BUF: fits once poll() says POLLOUT */
#define BLOCK       16384   /* bytes of I/Q per block (8192 samples) */
#define BLOCK_GAP_NS 2000000L /* pause between blocks: caps rate ~8 MB/s */

struct rtl_ctx {
    atomic_int stop;        /* set by stopPumps/close, read by the pumps */
    float re, im;           /* oscillator state (used by pumpData only) */
};

/* A few well-known RTL2832U-based dongles (vendor id, product id). */
static const unsigned short supported[][2] = {
    {0x0bda, 0x2832}, {0x0bda, 0x2838},  /* Realtek generic */
    {0x0413, 0x6680}, {0x0413, 0x6f0f},  /* DigitalNow, Leadtek */
    {0x0458, 0x707f},                    /* Genius TVGo DVB-T03 */
    {0x0ccd, 0x00a9}, {0x0ccd, 0x00b3},  /* Terratec Cinergy / NOXON */
    {0x1554, 0x5020},                    /* PixelView PV-DT235U */
    {0x185b, 0x0620},                    /* Compro Videomate U620F */
    {0x1b80, 0xd3a4},                    /* Twintech UT-40 */
    {0x1d19, 0x1101},                    /* Dexatek DK DVB-T */
    {0x1f4d, 0xb803},                    /* GTek T803 */
};

static int stopping(struct rtl_ctx *c)
{
    return atomic_load_explicit(&c->stop, memory_order_acquire);
}

JNIEXPORT jboolean JNICALL Java_sdr_driver_cp_opening_NativeCalls_isDeviceSupported(
        JNIEnv *env, jobject self, jint vid, jint pid)
{
    (void)env; (void)self;
    for (size_t i = 0; i < sizeof supported / sizeof supported[0]; i++)
        if (supported[i][0] == vid && supported[i][1] == pid)
            return JNI_TRUE;
    return JNI_FALSE;
}

JNIEXPORT jlong JNICALL Java_sdr_driver_cp_opening_NativeCalls_open(
        JNIEnv *env, jobject self, jint fd)
{
    (void)env; (void)self;
    if (fd < 0)
        return 0;
    struct rtl_ctx *c = malloc(sizeof *c);
    if (!c)
        return 0;
    atomic_init(&c->stop, 0);
    c->re = 1.0f;
    c->im = 0.0f;
    return (jlong)(intptr_t)c;
}

/* Fill buf with unsigned 8-bit interleaved I/Q of a slowly rotating tone. */
static void make_block(struct rtl_ctx *c, unsigned char *buf, size_t len)
{
    const float cs = 0.99998f, sn = 0.0062831f; /* ~2*pi/1000 rad/sample */
    for (size_t i = 0; i + 1 < len; i += 2) {
        float re = c->re * cs - c->im * sn;
        float im = c->re * sn + c->im * cs;
        float g = 1.5f - 0.5f * (re * re + im * im); /* keep |z| ~ 1 */
        c->re = re * g;
        c->im = im * g;
        buf[i] = (unsigned char)(127.5f + 100.0f * c->re);
        buf[i + 1] = (unsigned char)(127.5f + 100.0f * c->im);
    }
}

JNIEXPORT void JNICALL Java_sdr_driver_cp_opening_NativeCalls_pumpData(
        JNIEnv *env, jobject self, jlong ctx, jint fd)
{
    (void)env; (void)self;
    struct rtl_ctx *c = (struct rtl_ctx *)(intptr_t)ctx;
    if (!c || fd < 0)
        return;
    unsigned char *block = malloc(BLOCK);
    if (!block)
        return;

    /* A closed reader must give EPIPE, not a SIGPIPE that kills the JVM. */
    sigset_t pipe_set, old_set;
    sigemptyset(&pipe_set);
    sigaddset(&pipe_set, SIGPIPE);
    pthread_sigmask(SIG_BLOCK, &pipe_set, &old_set);

    int broken = 0;
    const struct timespec gap = {0, BLOCK_GAP_NS};
    while (!broken && !stopping(c)) {
        make_block(c, block, BLOCK);
        for (size_t off = 0; off < BLOCK && !broken && !stopping(c);) {
            struct pollfd p = {fd, POLLOUT, 0};
            int r = poll(&p, 1, POLL_MS);
            if (r < 0 && errno != EINTR) { broken = 1; break; }
            if (r <= 0)
                continue;
            if (p.revents & (POLLERR | POLLHUP | POLLNVAL)) { broken = 1; break; }
            size_t len = BLOCK - off < CHUNK ? BLOCK - off : CHUNK;
            ssize_t n = write(fd, block + off, len);
            if (n < 0 && errno != EINTR && errno != EAGAIN) { broken = 1; break; }
            if (n > 0)
                off += (size_t)n;
        }
        if (!broken && !stopping(c))
            nanosleep(&gap, NULL);
    }

    /* Swallow the SIGPIPE a failed write may have left pending. */
    const struct timespec zero = {0, 0};
    while (sigtimedwait(&pipe_set, NULL, &zero) == SIGPIPE)
        ;
    pthread_sigmask(SIG_SETMASK, &old_set, NULL);
    free(block);
}

JNIEXPORT void JNICALL Java_sdr_driver_cp_opening_NativeCalls_pumpCommands(
        JNIEnv *env, jobject self, jlong ctx, jint fd)
{
    (void)env; (void)self;
    struct rtl_ctx *c = (struct rtl_ctx *)(intptr_t)ctx;
    if (!c || fd < 0)
        return;
    unsigned char buf[512];
    while (!stopping(c)) {
        struct pollfd p = {fd, POLLIN, 0};
        int r = poll(&p, 1, POLL_MS);
        if (r < 0 && errno != EINTR)
            return;
        if (r <= 0)
            continue;
        if (p.revents & POLLNVAL)
            return;
        ssize_t n = read(fd, buf, sizeof buf); /* commands are discarded */
        if (n == 0 || (n < 0 && errno != EINTR && errno != EAGAIN))
            return;
    }
}

JNIEXPORT void JNICALL Java_sdr_driver_cp_opening_NativeCalls_stopPumps(
        JNIEnv *env, jobject self, jlong ctx)
{
    (void)env; (void)self;
    struct rtl_ctx *c = (struct rtl_ctx *)(intptr_t)ctx;
    if (c)
        atomic_store_explicit(&c->stop, 1, memory_order_release);
}

JNIEXPORT void JNICALL Java_sdr_driver_cp_opening_NativeCalls_close(
        JNIEnv *env, jobject self, jlong ctx)
{
    Java_sdr_driver_cp_opening_NativeCalls_stopPumps(env, self, ctx);
    free((struct rtl_ctx *)(intptr_t)ctx);
}
