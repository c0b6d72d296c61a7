/*
 * Stand-in for the board driver library libifcel (the real driver and the boards it drives
 * are not available here). It is built by the Maven build into target/native/liblibifcel.so.
 *
 * Attached boards: the text file named by IFCEL_BOARDS, one board a line,
 * "family serial locationId [pid]" (family: saturn, neso, skoll, styx, mimasa7, narvi,
 * proteus; pid in hex or decimal). The file is read again on every call; no variable or no
 * file means no board.
 *
 * Flash: a file per board serial, <serial>.flash, in the folder named by IFCEL_FLASH_DIR
 * (default: TMPDIR or /tmp); each PROG_B level driven is appended to <serial>.progb there.
 * FPGA configuration only reports progress.
 * XVC: a loopback cable, TDO is TDI.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_BOARDS 64
#define MAX_HANDLES 256

typedef struct {
    char family[16];
    char serial[64];
    int location;
    int pid;
} Board;

static const char *family_names[][2] = {
    {"saturn", "Saturn Spartan 6 FPGA Module A"},
    {"neso", "Neso Artix 7 FPGA Module B"},
    {"skoll", "Skoll Kintex 7 FPGA Module A"},
    {"styx", "Styx Zynq FPGA Module B"},
    {"mimasa7", "Mimas Artix 7 FPGA Module B"},
    {"narvi", "Narvi Spartan 7 FPGA Module B"},
    {"proteus", "Proteus Kintex 7 FPGA Module"},
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t stop_cond = PTHREAD_COND_INITIALIZER;
static long stop_generation = 0;
static char handles[MAX_HANDLES][64];
static int handle_count = 0;
static char last_serial[64] = "";

static int read_boards(Board *boards)
{
    const char *path = getenv("IFCEL_BOARDS");
    FILE *file = path ? fopen(path, "r") : NULL;
    char line[256];
    int count = 0;
    if (!file)
        return 0;
    while (count < MAX_BOARDS && fgets(line, sizeof line, file)) {
        Board *b = &boards[count];
        char pid[32] = "";
        if (sscanf(line, "%15s %63s %d %31s", b->family, b->serial, &b->location, pid) >= 3) {
            b->pid = pid[0] ? (int) strtol(pid, NULL, 0) : 0x6010;
            count++;
        }
    }
    fclose(file);
    return count;
}

static int board_attached(const char *serial)
{
    Board boards[MAX_BOARDS];
    int count = read_boards(boards);
    for (int i = 0; i < count; i++)
        if (strcmp(boards[i].serial, serial) == 0)
            return 1;
    return 0;
}

static jobjectArray attached_devices(JNIEnv *env, const char *family)
{
    Board boards[MAX_BOARDS];
    int count = read_boards(boards), found = 0;
    const char *name = "";
    jclass cls = (*env)->FindClass(env, "devices/devicedb/DeviceInfo");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(IIILjava/lang/String;Ljava/lang/String;)V");
    for (size_t i = 0; i < sizeof family_names / sizeof family_names[0]; i++)
        if (strcmp(family_names[i][0], family) == 0)
            name = family_names[i][1];
    for (int i = 0; i < count; i++)
        if (strcmp(boards[i].family, family) == 0)
            found++;
    jobjectArray result = (*env)->NewObjectArray(env, found, cls, NULL);
    for (int i = 0, n = 0; i < count; i++) {
        if (strcmp(boards[i].family, family) != 0)
            continue;
        jobject info = (*env)->NewObject(env, cls, ctor, boards[i].location, 0x0403, boards[i].pid,
                (*env)->NewStringUTF(env, boards[i].serial), (*env)->NewStringUTF(env, name));
        (*env)->SetObjectArrayElement(env, result, n++, info);
    }
    return result;
}

/* The serial of an open handle, or NULL for 0 and unknown handles. */
static const char *handle_serial(jlong handle)
{
    return handle > 0 && handle <= handle_count ? handles[handle - 1] : NULL;
}

static jlong open_handle(JNIEnv *env, jobject deviceInfo)
{
    jclass cls = (*env)->GetObjectClass(env, deviceInfo);
    jmethodID getSerial = (*env)->GetMethodID(env, cls, "getSerialNumber", "()Ljava/lang/String;");
    jstring jserial = (*env)->CallObjectMethod(env, deviceInfo, getSerial);
    jlong handle = 0;
    if (!jserial)
        return 0;
    const char *serial = (*env)->GetStringUTFChars(env, jserial, NULL);
    if (board_attached(serial)) {
        pthread_mutex_lock(&lock);
        for (int i = 0; i < handle_count && !handle; i++)
            if (strcmp(handles[i], serial) == 0)
                handle = i + 1;
        if (!handle && handle_count < MAX_HANDLES) {
            snprintf(handles[handle_count], sizeof handles[0], "%s", serial);
            handle = ++handle_count;
        }
        snprintf(last_serial, sizeof last_serial, "%s", serial);
        pthread_mutex_unlock(&lock);
    }
    (*env)->ReleaseStringUTFChars(env, jserial, serial);
    return handle;
}

static void progress(JNIEnv *env, jobject configurator, int action)
{
    jmethodID cb = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, configurator), "ProgressCallback", "(II)V");
    for (int percent = 0; cb && percent <= 100; percent += 50)
        (*env)->CallVoidMethod(env, configurator, cb, action, percent);
}

static FILE *board_file(const char *serial, const char *suffix, const char *mode)
{
    const char *dir = getenv("IFCEL_FLASH_DIR");
    char path[1024];
    if (!dir)
        dir = getenv("TMPDIR") ? getenv("TMPDIR") : "/tmp";
    snprintf(path, sizeof path, "%s/%s%s", dir, serial, suffix);
    FILE *file = fopen(path, mode);
    if (!file && mode[0] == 'r' && mode[1] == '+')
        file = fopen(path, "w+b");
    return file;
}

static void assert_progb(jlong handle, jboolean level)
{
    const char *serial = handle_serial(handle);
    FILE *file = serial ? board_file(serial, ".progb", "a") : NULL;
    if (file) {
        fprintf(file, "%d\n", level ? 1 : 0);
        fclose(file);
    }
}

static long flash_size(FILE *file)
{
    fseek(file, 0, SEEK_END);
    return ftell(file);
}

static jint erase(JNIEnv *env, jobject thiz, jlong handle, long size)
{
    const char *serial = handle_serial(handle);
    FILE *file = serial ? board_file(serial, ".flash", "r+b") : NULL;
    if (!file)
        return 0;
    if (size < 0)
        size = flash_size(file);
    fseek(file, 0, SEEK_SET);
    for (long i = 0; i < size; i++)
        fputc(0xFF, file);
    fclose(file);
    progress(env, thiz, 1);
    return 1;
}

static jint program(JNIEnv *env, jobject thiz, jlong handle, jbyteArray data, jint length)
{
    const char *serial = handle_serial(handle);
    FILE *file = serial ? board_file(serial, ".flash", "r+b") : NULL;
    if (!file)
        return 0;
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    fseek(file, 0, SEEK_SET);
    size_t written = fwrite(bytes, 1, length, file);
    fclose(file);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    progress(env, thiz, 2);
    return written == (size_t) length;
}

static jint verify(JNIEnv *env, jobject thiz, jlong handle, jbyteArray data, jint length)
{
    const char *serial = handle_serial(handle);
    FILE *file = serial ? board_file(serial, ".flash", "rb") : NULL;
    if (!file)
        return 0;
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    jint match = 1;
    for (jint i = 0; i < length && match; i++)
        match = fgetc(file) == (unsigned char) bytes[i];
    fclose(file);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    progress(env, thiz, 3);
    return match;
}

static jint prog_fpga(JNIEnv *env, jobject thiz, jlong handle)
{
    if (!handle_serial(handle))
        return 0;
    progress(env, thiz, 6);
    return 1;
}

static jint flash_jedec(void)
{
    pthread_mutex_lock(&lock);
    int attached = last_serial[0] && board_attached(last_serial);
    pthread_mutex_unlock(&lock);
    return attached;
}

#define FAMILY(pkg, Cls)                                                                            \
    JNIEXPORT jobjectArray JNICALL Java_devices_##pkg##_##Cls##_##Cls##GetAttachedDevices(          \
            JNIEnv *env, jclass cls) { return attached_devices(env, #pkg); }                        \
    JNIEXPORT void JNICALL Java_devices_##pkg##_configuration_##Cls##Configurator_##Cls##AssertProgB( \
            JNIEnv *env, jobject thiz, jlong h, jboolean level) { assert_progb(h, level); }                                 \
    JNIEXPORT jint JNICALL Java_devices_##pkg##_configuration_##Cls##Configurator_##Cls##BulkErase( \
            JNIEnv *env, jobject thiz, jlong h) { return erase(env, thiz, h, -1); }                 \
    JNIEXPORT jint JNICALL Java_devices_##pkg##_configuration_##Cls##Configurator_##Cls##SectorErase( \
            JNIEnv *env, jobject thiz, jlong h, jint size) { return erase(env, thiz, h, size); }    \
    JNIEXPORT jint JNICALL Java_devices_##pkg##_configuration_##Cls##Configurator_##Cls##ProgramFlash( \
            JNIEnv *env, jobject thiz, jlong h, jbyteArray d, jint n) { return program(env, thiz, h, d, n); } \
    JNIEXPORT jint JNICALL Java_devices_##pkg##_configuration_##Cls##Configurator_##Cls##VerifyFlash( \
            JNIEnv *env, jobject thiz, jlong h, jbyteArray d, jint n) { return verify(env, thiz, h, d, n); }

/* Families whose init and deinit take only the board and the handle. */
#define FLASH_FAMILY(pkg, Cls)                                                                      \
    FAMILY(pkg, Cls)                                                                                \
    JNIEXPORT jlong JNICALL Java_devices_##pkg##_configuration_##Cls##Configurator_##Cls##InitConfigurator( \
            JNIEnv *env, jobject thiz, jobject info) { return open_handle(env, info); }             \
    JNIEXPORT jint JNICALL Java_devices_##pkg##_configuration_##Cls##Configurator_##Cls##DeInitConfigurator( \
            JNIEnv *env, jobject thiz, jlong h) { return 1; }

/* Families that also configure the FPGA over JTAG. */
#define JTAG_FAMILY(pkg, Cls)                                                                       \
    FAMILY(pkg, Cls)                                                                                \
    JNIEXPORT jlong JNICALL Java_devices_##pkg##_configuration_##Cls##Configurator_##Cls##InitConfigurator( \
            JNIEnv *env, jobject thiz, jobject info, jboolean flag) { return open_handle(env, info); } \
    JNIEXPORT jint JNICALL Java_devices_##pkg##_configuration_##Cls##Configurator_##Cls##DeInitConfigurator( \
            JNIEnv *env, jobject thiz, jlong h, jboolean flag) { return 1; }                        \
    JNIEXPORT jint JNICALL Java_devices_##pkg##_configuration_##Cls##Configurator_##Cls##ProgFPGA(  \
            JNIEnv *env, jobject thiz, jlong h, jbyteArray d, jint n) { return prog_fpga(env, thiz, h); } \
    JNIEXPORT jint JNICALL Java_devices_##pkg##_configuration_##Cls##Configurator_##Cls##GetFlashJEDEC( \
            JNIEnv *env, jobject thiz) { return flash_jedec(); }

FLASH_FAMILY(saturn, Saturn)
FLASH_FAMILY(neso, Neso)
FLASH_FAMILY(skoll, Skoll)
FLASH_FAMILY(styx, Styx)
FLASH_FAMILY(proteus, Proteus)
JTAG_FAMILY(mimasa7, MimasA7)
JTAG_FAMILY(narvi, Narvi)

/* USB change listener: polls the boards file until DeInitUSBDeviceChangeListener. */
static int board_key_in(const Board *b, const Board *list, int count)
{
    for (int i = 0; i < count; i++)
        if (strcmp(b->family, list[i].family) == 0 && strcmp(b->serial, list[i].serial) == 0
                && b->location == list[i].location)
            return 1;
    return 0;
}

JNIEXPORT jlong JNICALL Java_devices_devicedb_USBDeviceChangeDetector_InitUSBDeviceChangeListener(
        JNIEnv *env, jobject thiz)
{
    jmethodID cb = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "UsbDeviceChangeCallback", "(I)V");
    Board before[MAX_BOARDS], now[MAX_BOARDS];
    int before_count = read_boards(before);
    pthread_mutex_lock(&lock);
    long generation = stop_generation;
    while (generation == stop_generation) {
        struct timespec until;
        clock_gettime(CLOCK_REALTIME, &until);
        until.tv_nsec += 200000000;
        if (until.tv_nsec >= 1000000000) {
            until.tv_sec++;
            until.tv_nsec -= 1000000000;
        }
        pthread_cond_timedwait(&stop_cond, &lock, &until);
        if (generation != stop_generation)
            break;
        pthread_mutex_unlock(&lock);
        int now_count = read_boards(now), arrived = 0, removed = 0;
        for (int i = 0; i < now_count; i++)
            arrived |= !board_key_in(&now[i], before, before_count);
        for (int i = 0; i < before_count; i++)
            removed |= !board_key_in(&before[i], now, now_count);
        memcpy(before, now, sizeof now);
        before_count = now_count;
        if (arrived || removed)
            (*env)->CallVoidMethod(env, thiz, cb, arrived ? 1 : 2);
        pthread_mutex_lock(&lock);
    }
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jlong JNICALL Java_devices_devicedb_USBDeviceChangeDetector_DeInitUSBDeviceChangeListener(
        JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    stop_generation++;
    pthread_cond_broadcast(&stop_cond);
    pthread_mutex_unlock(&lock);
    return 0;
}

/* XVC over a loopback cable. */
JNIEXPORT jlong JNICALL Java_xvc_server_XVCServer_XVCInit(JNIEnv *env, jobject thiz, jobject info, jboolean debug)
{
    return open_handle(env, info);
}

JNIEXPORT jint JNICALL Java_xvc_server_XVCServer_XVCSetTCK(JNIEnv *env, jobject thiz, jlong h, jint period)
{
    return period;
}

JNIEXPORT jbyteArray JNICALL Java_xvc_server_XVCServer_XVCShift(JNIEnv *env, jobject thiz, jlong h,
        jbyteArray tms, jbyteArray tdi, jint bits)
{
    jint n = (bits + 7) / 8;
    jbyteArray tdo = (*env)->NewByteArray(env, n);
    jbyte *in = (*env)->GetByteArrayElements(env, tdi, NULL);
    (*env)->SetByteArrayRegion(env, tdo, 0, n, in);
    (*env)->ReleaseByteArrayElements(env, tdi, in, JNI_ABORT);
    return tdo;
}

JNIEXPORT jlong JNICALL Java_xvc_server_XVCServer_XVCDeInit(JNIEnv *env, jobject thiz, jlong h)
{
    return 0;
}
