/*
 * Stand-in for the Windows audio endpoint behind WinAudioMixer.dll; Windows and its audio device
 * can't be had here. Keeps the master volume (0.0 to 1.0) and the mute flag in memory.
 */
#include <jni.h>

static jdouble volume = 1.0;
static jboolean muted = JNI_FALSE;

JNIEXPORT jboolean JNICALL Java_air_org_mixer_providers_WinAudioMixer_initialize(JNIEnv *env, jobject self) {
  return JNI_TRUE;
}

JNIEXPORT jdouble JNICALL Java_air_org_mixer_providers_WinAudioMixer_getVolume(JNIEnv *env, jobject self) {
  return volume;
}

JNIEXPORT jboolean JNICALL Java_air_org_mixer_providers_WinAudioMixer_setVolume(JNIEnv *env, jobject self, jdouble level) {
  /* The endpoint refuses a level outside 0.0 to 1.0 and keeps the old one. */
  if (!(level >= 0.0 && level <= 1.0))
    return JNI_FALSE;
  volume = level;
  return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_air_org_mixer_providers_WinAudioMixer_isMuted(JNIEnv *env, jobject self) {
  return muted;
}

JNIEXPORT jboolean JNICALL Java_air_org_mixer_providers_WinAudioMixer_setMute(JNIEnv *env, jobject self, jboolean mute) {
  muted = mute;
  return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_air_org_mixer_providers_WinAudioMixer_cleanUp(JNIEnv *env, jobject self) {
  return JNI_TRUE;
}
