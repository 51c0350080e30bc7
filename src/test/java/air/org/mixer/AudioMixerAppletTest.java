package air.org.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import air.org.mixer.utils.JSCommManager;

import java.applet.AppletStub;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;

import javax.swing.JButton;

import org.junit.Test;

public class AudioMixerAppletTest {

  /** An applet started as the page's applet tag starts it, with the given id param (null: none). */
  private static AudioMixerApplet startedInPage(final String id) {
    AudioMixerApplet applet = new AudioMixerApplet();
    applet.setStub((AppletStub) Proxy.newProxyInstance(AppletStub.class.getClassLoader(),
        new Class<?>[] { AppletStub.class }, (proxy, method, args) -> "getParameter".equals(method.getName()) ? id : null));
    applet.start();
    return applet;
  }

  /** What was written to standard output while the action ran: the page's scripts, the buttons' lines. */
  private static String printed(Runnable action) {
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      action.run();
    } finally {
      System.setOut(console);
    }
    return out.toString().trim();
  }

  /** Calls initialize() as on the given OS, then restores the OS properties. */
  private static boolean initializeOn(AudioMixerApplet applet, String osName, String osVersion) {
    String name = System.getProperty("os.name");
    String version = System.getProperty("os.version");
    System.setProperty("os.name", osName);
    System.setProperty("os.version", osVersion);
    try {
      return applet.initialize();
    } finally {
      System.setProperty("os.name", name);
      System.setProperty("os.version", version);
    }
  }

  private static AudioMixerApplet initializedOnWindows7() {
    AudioMixerApplet applet = startedInPage("mixer1");
    assertTrue(initializeOn(applet, "Windows 7", "6.1"));
    return applet;
  }

  @Test
  public void startTellsThePageItIsLoadedAndShowsTheButtons() {
    AudioMixerApplet[] applet = new AudioMixerApplet[1];
    assertEquals("tdsFireEvent('mixer1', 'AudioMixer', 'LOADED', true);", printed(() -> applet[0] = startedInPage("mixer1")));
    assertEquals(3, applet[0].getComponentCount());
    assertEquals("tdsFireEvent('AIRAudioMixer', 'AudioMixer', 'LOADED', true);", printed(() -> startedInPage(null)));
  }

  @Test
  public void eventsReachThePageWithStringDataQuotedAndEscaped() {
    startedInPage("mixer1");
    JSCommManager page = JSCommManager.getInstance();
    assertEquals("tdsFireEvent('mixer1', 'AudioMixer', 'E', 'a\\'b\\\\c\\u003cd\\u0009');", printed(() -> page.fireEvent("E", "a'b\\c<d\t")));
    assertEquals("tdsFireEvent('mixer1', 'AudioMixer', 'E', 0.5);", printed(() -> page.fireEvent("E", 0.5)));
    assertEquals("tdsFireEvent('mixer1', 'AudioMixer', 'E', null);", printed(() -> page.fireEvent("E", null)));
  }

  @Test
  public void initializeOnWindows7LoadsTheNativeMixerOnce() {
    AudioMixerApplet applet = initializedOnWindows7();
    String[] copies = new File(System.getProperty("java.io.tmpdir"), "AIRApplet").list((dir, name) -> name.contains("WinAudioMixer.dll"));
    assertEquals(1, copies.length);
    assertTrue(copies[0], copies[0].matches("\\d+_WinAudioMixer\\.dll"));
    assertFalse(initializeOn(applet, "Windows 7", "6.1"));
    assertTrue(initializeOn(startedInPage("mixer1"), "Windows 10", "10.0"));
  }

  @Test
  public void volumeIsSetAndReadThroughTheMixer() {
    AudioMixerApplet applet = initializedOnWindows7();
    assertTrue(applet.setVolume(0.25));
    assertEquals(0.25, applet.getVolume(), 0.0);
  }

  @Test
  public void muteIsSetAndReadThroughTheMixerAndTheButtons() {
    AudioMixerApplet applet = initializedOnWindows7();
    assertTrue(applet.setMute(true));
    assertTrue(applet.isMuted());
    assertEquals("Setting mute: true", printed(() -> ((JButton) applet.getComponent(2)).doClick()));
    assertFalse(applet.isMuted());
  }

  @Test
  public void cleanUpAndDestroyReleaseTheMixer() {
    AudioMixerApplet applet = initializedOnWindows7();
    assertTrue(applet.cleanUp());
    applet.destroy();
    new AudioMixerApplet().destroy();
  }

  @Test
  public void callsAreRefusedUntilInitializedOnWindowsVistaOrNewer() {
    AudioMixerApplet applet = new AudioMixerApplet();
    assertFalse(initializeOn(applet, "Linux", "6.1"));
    assertFalse(initializeOn(applet, "Windows XP", "5.1"));
    Runnable[] calls = { applet::getVolume, () -> applet.setVolume(0.5), applet::isMuted, () -> applet.setMute(true),
        applet::cleanUp };
    for (Runnable call : calls) {
      try {
        call.run();
        fail();
      } catch (UnsupportedOperationException e) {
        assertEquals("Audio Mixer Implementation not initialized", e.getMessage());
      }
    }
  }
}
