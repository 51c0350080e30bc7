package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for the page's window that a web browser's Java Plug-in hands the applet; no browser
 * can be had here. eval writes the script it is given to standard output, one line each.
 */
public class JSObject {

  public static JSObject getWindow( Applet applet ) {
    return new JSObject();
  }

  public Object eval( String script ) {
    System.out.println( script );
    return null;
  }
}
