import air.org.mixer.AudioMixerApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Stand-in for the web page that hosts the applet (its applet tag, its id param and its script);
 * no browser with the Java Plug-in can be had here. The first argument is the id param, and each
 * line of standard input is a call of the applet's public methods, such as "setVolume 0.4".
 */
public class AudioMixerPage implements AppletStub {

  private final String id;

  private AudioMixerPage( String id ) {
    this.id = id;
  }

  public String getParameter( String name ) {
    return "id".equals( name ) ? id : null;
  }

  public boolean isActive() {
    return true;
  }

  public URL getDocumentBase() {
    return null;
  }

  public URL getCodeBase() {
    return null;
  }

  public AppletContext getAppletContext() {
    return null;
  }

  public void appletResize( int width, int height ) {
  }

  public static void main( String[] args ) throws Exception {
    AudioMixerApplet applet = new AudioMixerApplet();
    applet.setStub( new AudioMixerPage( args.length > 0 ? args[0] : null ) );
    Frame frame = new Frame( "AudioMixerPage" );
    frame.add( applet );
    applet.init();
    applet.start();
    frame.pack();
    frame.setVisible( true );
    // Stands in for Windows 7 once the window is shown: AWT on Linux fails to start as Windows.
    System.setProperty( "os.name", "Windows 7" );
    System.setProperty( "os.version", "6.1" );
    BufferedReader script = new BufferedReader( new InputStreamReader( System.in ) );
    for ( String line = script.readLine(); line != null; line = script.readLine() ) {
      call( applet, line.trim() );
    }
    call( applet, "stop" );
    call( applet, "destroy" );
    frame.dispose();
    System.exit( 0 );
  }

  /**
   * Calls the applet's public method that the line names and prints the call with its result, or
   * with the exception that it threw.
   */
  private static void call( AudioMixerApplet applet, String line ) {
    String[] words = line.split( " +" );
    Object result = "done";
    try {
      switch ( words[0] ) {
        case "initialize": result = applet.initialize(); break;
        case "getVolume": result = applet.getVolume(); break;
        case "setVolume": result = applet.setVolume( Double.parseDouble( words[1] ) ); break;
        case "isMuted": result = applet.isMuted(); break;
        case "setMute": result = applet.setMute( Boolean.parseBoolean( words[1] ) ); break;
        case "cleanUp": result = applet.cleanUp(); break;
        case "stop": applet.stop(); break;
        case "destroy": applet.destroy(); break;
        default: result = "no such call";
      }
    } catch ( Exception e ) {
      result = e;
    }
    System.out.println( line + " -> " + result );
  }
}
