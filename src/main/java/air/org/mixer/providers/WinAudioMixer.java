/*
 * Loads a bundled native library once and exposes its functions as IAudioMixer methods; the first
 * getInstance call copies the library to a temp folder and loads it.
 */
package air.org.mixer.providers;

import air.org.mixer.IAudioMixer;
import air.org.mixer.utils.JNIHelper;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class WinAudioMixer implements IAudioMixer{

  private static IAudioMixer instance = null;
  
  private WinAudioMixer() {
    loadJNILib();
  }
  
  private void loadJNILib( ) {
    AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        String originallibName = "WinAudioMixer.dll";
        // The timestamp gives each load a new file name, and installToTemp first deletes earlier
        // copies.
        String targetlibName = System.currentTimeMillis()+"_"+originallibName; 
        String libInstalledLocation = 
            JNIHelper.installToTemp( originallibName, targetlibName, true );
        System.load(libInstalledLocation);
        return null;
      }
    });
    
  }
  
  /**
   * If construction throws an Exception, this returns null and the next call retries.
   */
  public static synchronized IAudioMixer getInstance() {
    if ( instance == null ) {
      try {
        instance = new WinAudioMixer();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return instance;
  }
  
  public native boolean initialize();
  public native double getVolume();
  public native boolean isMuted();
  public native boolean setMute(boolean mute);
  public native boolean setVolume(double volume);
  public native boolean cleanUp();
  
}
