// Sustituto del anfitrión del applet (la etiqueta <applet> de una página web en un navegador, o un
// visor de applets), que aquí no se puede tener. No es parte del programa: hace lo que haría el
// anfitrión y nada más. Se lanza tras construir el proyecto:
//   java -cp target/classes stubs/VisorApplet.java WIDTH=600 HEIGHT=450

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import dordenor.CicloideApplet5;

public class VisorApplet implements AppletStub {

  /** Atributos y parámetros de la etiqueta, NOMBRE=valor, con el nombre en mayúsculas */
  Map<String, String> parametros = new HashMap<>();

  public static void main(String[] args) {
    VisorApplet visor = new VisorApplet();
    for (String arg : args) {
      int igual = arg.indexOf('=');
      if (igual > 0) {
        visor.parametros.put(arg.substring(0, igual).toUpperCase(), arg.substring(igual + 1));
      }
    }
    CicloideApplet5 applet = new CicloideApplet5();
    System.out.println(applet.getAppletInfo());
    applet.setStub(visor);
    applet.init();

    Frame ventana = new Frame("CicloideApplet5");
    // El interior de la ventana toma el tamaño que el applet se dio en init.
    applet.setPreferredSize(applet.getSize());
    ventana.add(applet);
    ventana.pack();
    ventana.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
        ventana.dispose();
        System.exit(0);
      }
    });
    ventana.setVisible(true);
    applet.start();
  }

  /** Los nombres valen en mayúsculas o minúsculas, como en la etiqueta */
  public String getParameter(String nombre) {
    return parametros.get(nombre.toUpperCase());
  }

  /**
   * Always true here, while a browser's stub reports true only between start and stop.
   */
  public boolean isActive() {
    return true;
  }

  /**
   * Null here, while a real host gives the page's URL.
   */
  public URL getDocumentBase() {
    return null;
  }

  public URL getCodeBase() {
    return null;
  }

  public AppletContext getAppletContext() {
    return null;
  }

  public void appletResize(int ancho, int alto) {
  }
}
