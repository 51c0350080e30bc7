package air.org.mixer.utils;

import air.org.mixer.providers.WinAudioMixer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class JNIHelper {

  /**
   * Copies the named class-path resource into the AIRApplet folder under the temp directory and
   * returns its absolute path, or null on any failure.
   */
  public static String installToTemp( final String mainJNILibName,
                                      final String targetJNILibName,
                                      final boolean deletePrevWithWildcard) {
    String pathToFolder = (String)AccessController
            .doPrivileged(new PrivilegedAction() {
      public Object run() {
        return System.getProperty("java.io.tmpdir");
      }
    });

    if (pathToFolder == null) {
      return null;
    }
    
    try {
      // Ensure that the user has write permissions.
      File directory = new File( pathToFolder,"AIRApplet" );
      if ( !directory.exists() ) {
        directory.mkdirs();
      }
      try {
        String os = System.getProperty("os.name");
        // Only Linux and Mac get chmod 755; failures are ignored.
        if ( os != null && (os.startsWith("Linux") || os.startsWith("Mac") ) ) {
          Runtime.getRuntime().exec(new String[] { "chmod", "-R", "755", directory.getAbsolutePath() });
        }
      } catch (Exception exp) {
        //silently fail we don't care if this works.
      }
      
      if ( deletePrevWithWildcard ) {
        // Matches any name that contains the main name, so timestamp-prefixed copies are removed
        // too. listFiles returns null if the folder cannot be read, and the catch below absorbs
        // the resulting exception.
        File[] matchingFiles = directory.listFiles( new FilenameFilter() {  
          public boolean accept( File dir, String name ) {
            return ( name.indexOf( mainJNILibName ) != -1 );
          }
        } );
        try {
          for ( int i = 0; i < matchingFiles.length; i++) {
            matchingFiles[i].delete();
          }
        } catch ( Exception deleteEx ) {
          //silently fail we don't care if this works.
        }
      }
     
      // Do the installation.    
      File file = new File( directory, targetJNILibName );
      file.createNewFile();
      // The resource name is resolved relative to the WinAudioMixer class's package. A missing
      // resource gives a null stream, which fails in read() and ends in the outer catch with null
      // returned; both streams are closed on every path.
      try ( FileOutputStream fos = new FileOutputStream( file );
            InputStream libFileStream = WinAudioMixer.class.getResourceAsStream(mainJNILibName) ) {
        byte buffer[] = new byte[100];
        int nbytes = -1;
        while ( ( nbytes = libFileStream.read( buffer ) ) != -1 ) {
          fos.write(buffer, 0, nbytes);
        }
        fos.flush();
      }
      return file.getAbsolutePath();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
