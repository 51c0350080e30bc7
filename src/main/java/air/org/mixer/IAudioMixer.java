/*
 * Contract for a volume and mute controller, with setup and teardown calls.
 */
package air.org.mixer;

public interface IAudioMixer {

  public boolean initialize();
  public double getVolume();
  public boolean setVolume(double volume);
  public boolean isMuted();
  public boolean setMute(boolean mute);
  public boolean cleanUp();
}
