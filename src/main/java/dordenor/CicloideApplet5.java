/*
 * Builds the applet's interface: a MiCanvas in the centre and a grey button strip at the bottom,
 * sized from the WIDTH and HEIGHT parameters, with one Accion listener shared by all four buttons.
 * Each handler resets or restarts the canvas and passes a numeric code to hilo through putMsg.
 * bPausa pairs the Pausa button's label with the code it sends next: true shows Pausa and sends 0,
 * false shows Continua and sends 2.
 */
package dordenor;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;

public class CicloideApplet5 extends Applet {

  Panel bevelPanel1 = new Panel();
  Button btnEmpieza = new Button();
  Button btnPausa = new Button();
  Button btnPaso = new Button();
  BorderLayout borderLayout5 = new BorderLayout();
  MiCanvas canvas;
  Hilo hilo;
  boolean bPausa = false;
  FlowLayout flowLayout1 = new FlowLayout();
  Button btnInicio = new Button();

  //Construir el applet
  public CicloideApplet5() {
  }

  //Inicializar el applet
  public void init() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  //Inicialización de componentes
  public void jbInit() throws Exception {

    // A missing or non-numeric WIDTH or HEIGHT throws here; init only prints the trace, so the
    // canvas, thread and buttons are never created.
    int ancho = Integer.parseInt(getParameter("WIDTH"));
    int alto = Integer.parseInt(getParameter("HEIGHT"));
    this.setSize(new Dimension(ancho, alto));
    // MiCanvas keeps this reference; its mover method reaches hilo through it.
    canvas = new MiCanvas(this);
    hilo = new Hilo(this);

    bevelPanel1.setBackground(Color.gray);
    bevelPanel1.setLayout(flowLayout1);
    this.setLayout(borderLayout5);
    Accion accion = new Accion(this);
    btnEmpieza.addActionListener(accion);
    btnPaso.addActionListener(accion);
    btnPausa.addActionListener(accion);
    btnInicio.addActionListener(accion);
    btnEmpieza.setLabel("Empieza");
    btnPausa.setLabel("  Pausa  ");
    btnPaso.setLabel("Paso");
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setVgap(1);
    btnInicio.setLabel("Inicio");
    this.add(bevelPanel1, BorderLayout.SOUTH);
    this.add(canvas, BorderLayout.CENTER);
    bevelPanel1.add(btnInicio, null);
    bevelPanel1.add(btnEmpieza, null);
    bevelPanel1.add(btnPausa, null);
    bevelPanel1.add(btnPaso, null);
    // Only Inicio starts enabled; Inicio enables Empieza, and Empieza enables Pausa and Paso.
    btnPausa.setEnabled(false);
    btnEmpieza.setEnabled(false);
    btnPaso.setEnabled(false);
    hilo.start();

  }

  void btnInicio_actionPerformed(ActionEvent e) {
    btnPausa.setEnabled(false);
    btnPaso.setEnabled(false);
    btnEmpieza.setEnabled(true);
    btnPausa.setLabel("  Pausa  ");
    bPausa = true;
    canvas.setInicio();
    hilo.putMsg(0);
  }

  void btnEmpieza_actionPerformed(ActionEvent e) {
    btnPausa.setEnabled(true);
    btnPaso.setEnabled(true);
    btnPausa.setLabel("  Pausa  ");
    // A fresh run starts unpaused, so the first Pausa press sends 0 and shows Continua.
    bPausa = true;
    canvas.setNuevo();
    hilo.putMsg(2);
  }

  void btnPausa_actionPerformed(ActionEvent e) {
    if (bPausa) {
      hilo.putMsg(0);
      btnPausa.setLabel("Continua");
      bPausa = false;
    } else {
      btnPausa.setLabel("  Pausa  ");
      hilo.putMsg(2);
      bPausa = true;
    }
  }

  void btnPaso_actionPerformed(ActionEvent e) {
    hilo.putMsg(1);
    btnPausa.setLabel("Continua");
    // Queda parado, como tras Pausa: la siguiente pulsación de Continua envía 2.
    bPausa = false;
  }

  //Obtener informaci\u00f3n del applet
  public String getAppletInfo() {
    return "(C) Juan Ejemplo. Instituto Ficticio (Ruritania)";
  }
}
