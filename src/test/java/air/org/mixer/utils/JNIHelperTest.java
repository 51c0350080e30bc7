/*
 * Checks that JNIHelper.installToTemp copies a library resource into an AIRApplet folder under
 * java.io.tmpdir, removes an earlier copy left there, and returns null for a resource that does
 * not exist.
 */
package air.org.mixer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import air.org.mixer.providers.WinAudioMixer;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JNIHelperTest {

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void installToTempReplacesEarlierCopiesAndGivesNullForAMissingResource() throws Exception {
    String tmpdir = System.getProperty("java.io.tmpdir");
    // Points java.io.tmpdir at the rule's folder so the install lands there; the finally block
    // restores it even when an assertion fails.
    System.setProperty("java.io.tmpdir", temp.getRoot().getPath());
    try {
      File folder = temp.newFolder("AIRApplet");
      File earlier = new File(folder, "1_WinAudioMixer.dll");
      earlier.createNewFile();
      String installed = JNIHelper.installToTemp("WinAudioMixer.dll", "2_WinAudioMixer.dll", true);
      assertEquals(new File(folder, "2_WinAudioMixer.dll").getAbsolutePath(), installed);
      assertFalse(earlier.exists());
      // Equal lengths show the whole resource was copied.
      assertEquals(new File(WinAudioMixer.class.getResource("WinAudioMixer.dll").toURI()).length(), new File(installed).length());
      assertNull(JNIHelper.installToTemp("Missing.dll", "3_Missing.dll", false));
    } finally {
      System.setProperty("java.io.tmpdir", tmpdir);
    }
  }
}
