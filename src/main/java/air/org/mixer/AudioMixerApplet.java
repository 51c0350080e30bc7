/*
 * Gives a browser applet volume and mute control by forwarding each IAudioMixer call to a Windows
 * native mixer, which is created only when os.version has a major number of 6 or more. The
 * expected order is start, then initialize, then the mixer calls, then cleanUp on destroy; until
 * initialize sets the shared delegate, those calls throw UnsupportedOperationException.
 */
package air.org.mixer;

import air.org.mixer.providers.WinAudioMixer;
import air.org.mixer.utils.JSCommManager;

import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class AudioMixerApplet extends Applet implements IAudioMixer {

  private static final long serialVersionUID = 6085211492185694881L;

  private IAudioMixer audioMixerImpl = null;
  
  /**
   * Returns true only when this call creates the delegate and its native initialize succeeds. Once
   * the field is set, later calls return false without calling initialize again, even if the first
   * native call failed.
   */
  public boolean initialize( ) {
    boolean retVal = false;
    // The && keeps isVistaorNewer from running off Windows, where its parseInt could throw on a
    // non-numeric version.
    if ( isWin() && isVistaorNewer() ) {
      if ( audioMixerImpl == null ) {
        audioMixerImpl = WinAudioMixer.getInstance();
        if ( audioMixerImpl != null )
          retVal = audioMixerImpl.initialize();
      }
    }
    return retVal;
  }

  public double getVolume() {
    if ( audioMixerImpl == null ) {
      throw new UnsupportedOperationException("Audio Mixer Implementation not initialized");
    }
    return audioMixerImpl.getVolume();
  }

  public boolean isMuted() {
    if ( audioMixerImpl == null ) {
      throw new UnsupportedOperationException("Audio Mixer Implementation not initialized");
    }
    return audioMixerImpl.isMuted();
  }

  public boolean setMute(boolean mute) {
    if ( audioMixerImpl == null ) {
      throw new UnsupportedOperationException("Audio Mixer Implementation not initialized");
    }
    return audioMixerImpl.setMute(mute);
  }

  public boolean setVolume(double newvolume) {
    if ( audioMixerImpl == null ) {
      throw new UnsupportedOperationException("Audio Mixer Implementation not initialized");
    }
    return audioMixerImpl.setVolume(newvolume);
  }

  public boolean cleanUp() {
    if ( audioMixerImpl == null ) {
      throw new UnsupportedOperationException("Audio Mixer Implementation not initialized");
    }
    return audioMixerImpl.cleanUp();
  }
  
  private boolean isWin( ) {
    String lcOSName = System.getProperty("os.name").toLowerCase();
    return lcOSName.startsWith("win");
  }
  
  /**
   * Matches os.version values whose major number is 6 or more, such as "6.1" or "10.0".
   */
  private boolean isVistaorNewer() {
    String osVersion = System.getProperty("os.version").toLowerCase();
    return Integer.parseInt(osVersion.split("\\.")[0]) >= 6;
  }
    
  /**
   * Registers this applet for browser calls, then evaluates tdsFireEvent('<id>', 'AudioMixer',
   * 'LOADED', true), with the Boolean unquoted. Debug buttons are added only when the applet has
   * no components.
   */
  public void start() {
    JSCommManager.getInstance().initialize(this);
    JSCommManager.getInstance().fireEvent("LOADED", new Boolean(true));
    if ( getComponentCount() == 0 )
      debugUI();
  }
  
  public void destroy() {
    // This guard is needed because cleanUp throws when no delegate exists.
    if ( audioMixerImpl != null )
      cleanUp();
  }
  
  /**
   * Pressing Mute or UnMute before init throws UnsupportedOperationException on the event thread.
   */
  private void debugUI() {
    JButton button0 = new JButton("init");
    button0.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        initialize();
      }
    });
    
    JButton button1 = new JButton("Mute");
    button1.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.out.println("Setting mute: "+setMute(true) );
      }
    });

    JButton button2 = new JButton("UnMute");
    button2.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.out.println("Setting mute: "+setMute(false) );
      }
    });
    
    this.add( button0 );
    this.add( button1 );
    this.add( button2 );
    
  }
}
