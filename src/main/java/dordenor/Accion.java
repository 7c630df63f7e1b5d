/*
 * Routes each button click to the applet handler chosen by the button's action command, which is
 * its label here.
 */
package dordenor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Accion implements ActionListener {

  CicloideApplet5 applet;

  public Accion(CicloideApplet5 applet) {
    this.applet = applet;
  }

  public void actionPerformed(ActionEvent e) {
    String titulo = e.getActionCommand();
    if (titulo.equals("Empieza")) {
      applet.btnEmpieza_actionPerformed(e);
    } else if (titulo.equals("Paso")) {
      applet.btnPaso_actionPerformed(e);
    } else if (titulo.equals("Inicio")) {
      applet.btnInicio_actionPerformed(e);
    } else {
      applet.btnPausa_actionPerformed(e);
    }
  }
}
