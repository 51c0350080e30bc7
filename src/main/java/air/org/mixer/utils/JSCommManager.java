package air.org.mixer.utils;

import java.applet.Applet;

import netscape.javascript.JSObject;

/**
 *
 * JSCommManager gives you a way to communicate with the browser.
 * You can fire events using the {@link #fireEvent(String, Object)} call.
 */
public class JSCommManager {
  
	/**
	 * Created eagerly, so getInstance() never returns null.
	 */
	private static JSCommManager instance = new JSCommManager();
	
	private Applet parentApplet;
	/**
	 * Static, so the id from the most recent initialize() applies to every event. It falls back to
	 * "AIRAudioMixer" when the page passes no "id" parameter.
	 */
	private static String identifier = "AIRAudioMixer";
	
	public void initialize( Applet applet2initialize ) {
	  parentApplet = applet2initialize;
    try {
      identifier = 
          applet2initialize.getParameter("id") != null ? applet2initialize.getParameter("id"): "AIRAudioMixer";
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
	
	
	public static JSCommManager getInstance( ) {
	  return instance;
	}
	
  private JSCommManager( ) {

  }

	private JSObject currentBrowserHandle;
	private JSObject lastKnownGoodBrowserHandle;
  

  /**
   * Returns a handle to the browser
   *
   * @return the current browser handle.
   */
  private synchronized JSObject getBrowserHandle() {
	  // If getWindow fails or yields null, the last non-null handle is reused, so events keep
	  // flowing after a transient failure. The result is null until one lookup has succeeded.
	  try {
	    currentBrowserHandle = JSObject.getWindow(parentApplet);
	  } catch ( Exception e ) {
	    e.printStackTrace();
	  }
	  
	  if (currentBrowserHandle != null) {
	    lastKnownGoodBrowserHandle = currentBrowserHandle;
	  } else {
	    currentBrowserHandle = lastKnownGoodBrowserHandle;
	  }

	  return currentBrowserHandle;
  }

  /**
   * Fires a JavaScript event with that can be picked up by a JavaScript listener.
   * The data is either sent as a string or an object. It is up to the JavaScript listener on the other
   * side to handle it properly.
   * On the JavaScript side, the caller needs to declare the function
   * "tdsFireEvent(id, component, event, data)".
   *
   * @param event     the name of event which to fire
   * @param eventData the data of the event.
   */
  public synchronized void fireEvent(final String event, final Object eventData) {

	// Builds a call such as tdsFireEvent('AIRAudioMixer', 'AudioMixer', 'LOADED', true);.
	// Non-String data is inserted via toString() without quoting, and null becomes null.
	JSObject myBrowser = getBrowserHandle();

    if (myBrowser != null) {
      try {
        StringBuffer fireEventEval  = new StringBuffer();
        fireEventEval.append("tdsFireEvent('");
        fireEventEval.append(escapeJsString(identifier));
        fireEventEval.append("', 'AudioMixer', '");
        fireEventEval.append(escapeJsString(event));
        fireEventEval.append("', ");
        if (eventData instanceof String) {
          fireEventEval.append("'");
          fireEventEval.append(escapeJsString((String) eventData)); 
          fireEventEval.append("'");
        } else {
          fireEventEval.append(eventData);
        }
        fireEventEval.append(");");
       
        myBrowser.eval(fireEventEval.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

  }

  private static String escapeJsString(String value) {
    String text = String.valueOf(value);
    StringBuffer out = new StringBuffer(text.length() + 16);
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\\' || c == '\'' || c == '"') {
        out.append('\\').append(c);
      } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
        String hex = Integer.toHexString(c);
        out.append("\\u");
        for (int p = hex.length(); p < 4; p++) {
          out.append('0');
        }
        out.append(hex);
      } else {
        out.append(c);
      }
    }
    return out.toString();
  }
}
