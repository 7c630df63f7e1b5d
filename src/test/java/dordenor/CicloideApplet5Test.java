/*
 * Drives CicloideApplet5 end to end in a real Frame. The applet is built through a hand-made
 * AppletStub and init, then used only through button ActionEvents and canvas MouseEvents sent on
 * the AWT event thread. The tests read the canvas fields and the animation thread's state. Because
 * that thread runs independently, every check on motion waits with esperar.
 */
package dordenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Cada trabajo del applet, a través del applet tal como lo une el programa, en una ventana. */
public class CicloideApplet5Test {

  Frame ventana;
  CicloideApplet5 applet;
  MiCanvas canvas;

  /** Hace la parte del anfitrión: crea el applet con sus parámetros e init() */
  static CicloideApplet5 crear(Map<String, String> parametros) {
    CicloideApplet5 applet = new CicloideApplet5();
    // Looks parameters up by exact name in the given map, so keys must match the case the applet
    // asks for.
    applet.setStub(new AppletStub() {
      public String getParameter(String nombre) { return parametros.get(nombre); }
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int ancho, int alto) { }
    });
    applet.init();
    return applet;
  }

  @Before
  public void mostrar() throws Exception {
    applet = crear(Map.of("WIDTH", "600", "HEIGHT", "450"));
    canvas = applet.canvas;
    ventana = new Frame();
    // Without this, pack would size the applet by its layout instead of the 600×450 that init gave
    // it.
    applet.setPreferredSize(applet.getSize());
    ventana.add(applet);
    ventana.pack();
    ventana.setVisible(true);
    // El primer paint fija la escala y el estado inicial.
    esperar(() -> canvas.escala > 0 && canvas.gBuffer != null);
    Thread.sleep(200);
    // Waiting for an empty task lets every event queued before it, including pending paints,
    // finish before the test acts.
    EventQueue.invokeAndWait(() -> { });
  }

  @After
  public void cerrar() {
    ventana.dispose();
  }

  static void esperar(BooleanSupplier condicion) throws InterruptedException {
    long fin = System.currentTimeMillis() + 10000;
    while (!condicion.getAsBoolean()) {
      // Polls every 5 ms and fails the test once 10 s have passed without the condition holding.
      assertTrue("tiempo agotado", System.currentTimeMillis() < fin);
      Thread.sleep(5);
    }
  }

  static void pulsar(Button boton) throws Exception {
    // invokeAndWait returns only after the button's listeners have run, so any putMsg they make
    // has already happened.
    EventQueue.invokeAndWait(() -> boton.dispatchEvent(
        new ActionEvent(boton, ActionEvent.ACTION_PERFORMED, boton.getActionCommand())));
  }

  void raton(int tipo, int x, int y) throws Exception {
    EventQueue.invokeAndWait(() -> canvas.dispatchEvent(
        new MouseEvent(canvas, tipo, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
  }

  /** Pulsa en el centro de la bola, la arrastra (dx, dy) píxeles y la suelta */
  void arrastrar(int dx, int dy) throws Exception {
    int x = (int)canvas.rectBola.getCenterX(), y = (int)canvas.rectBola.getCenterY();
    raton(MouseEvent.MOUSE_PRESSED, x, y);
    raton(MouseEvent.MOUSE_DRAGGED, x + dx, y + dy);
    raton(MouseEvent.MOUSE_RELEASED, x + dx, y + dy);
  }

  /** El hilo está parado cuando espera un mensaje */
  void esperarParado() throws InterruptedException {
    // A thread in sleep(PAUSA) is TIMED_WAITING and one waiting for the lock is BLOCKED, so
    // WAITING means it is in wait() inside getMsg.
    esperar(() -> applet.hilo.getState() == Thread.State.WAITING);
  }

  void empezar() throws Exception {
    pulsar(applet.btnInicio);
    pulsar(applet.btnEmpieza);
    esperar(() -> canvas.t > 0.1);
  }

  /** t sigue quieto un rato */
  void assertQuieto() throws InterruptedException {
    double t = canvas.t;
    Thread.sleep(100);
    // A delta of 0 demands exact equality, and 100 ms is ten pauses of PAUSA, so a running thread
    // would have moved t.
    assertEquals(t, canvas.t, 0);
  }

  @Test
  public void inicioDelApplet() {
    assertEquals(new Dimension(600, 450), applet.getSize());
    assertTrue(applet.btnInicio.isEnabled());
    for (Component boton : new Component[] {applet.btnEmpieza, applet.btnPausa, applet.btnPaso}) {
      assertFalse(boton.isEnabled());
    }
    // Sin WIDTH, init solo imprime la excepción y no construye el lienzo.
    assertNull(crear(Map.of("HEIGHT", "450")).canvas);
  }

  @Test
  public void inicioVuelveAlEstadoInicial() throws Exception {
    empezar();
    pulsar(applet.btnInicio);
    esperarParado();
    assertTrue(applet.btnEmpieza.isEnabled());
    assertFalse(applet.btnPausa.isEnabled());
    assertFalse(applet.btnPaso.isEnabled());
    assertEquals(0, canvas.t, 0);
    assertTrue(canvas.bInicio);
    assertQuieto();
  }

  @Test
  public void empiezaMueveLasBolas() throws Exception {
    pulsar(applet.btnInicio);
    pulsar(applet.btnEmpieza);
    assertFalse(canvas.bInicio);
    esperar(() -> canvas.t > 0.2);
    double pasos = canvas.t / canvas.dt;
    // t grows only by whole steps of dt, so t/dt must be a whole number within rounding error:
    // with a dt of 0.01 and t of 0.23, that is 23 steps.
    assertEquals(Math.round(pasos), pasos, 1e-6);
    assertTrue(canvas.sRecta > 0);
    assertTrue(canvas.sCiclo > -4 * canvas.radio);
  }

  @Test
  public void pausaYContinua() throws Exception {
    empezar();
    pulsar(applet.btnPausa);
    esperarParado();
    assertEquals("Continua", applet.btnPausa.getLabel());
    assertQuieto();
    double t = canvas.t;
    pulsar(applet.btnPausa);
    assertEquals("  Pausa  ", applet.btnPausa.getLabel());
    esperar(() -> canvas.t > t + 0.1);
  }

  @Test
  public void pasoMueveUnPaso() throws Exception {
    // En marcha, Paso para tras un paso y el botón lee Continua.
    empezar();
    pulsar(applet.btnPaso);
    esperarParado();
    // When Paso is pressed during the run, the Pausa button is left in its paused state.
    assertEquals("Continua", applet.btnPausa.getLabel());
    double t = canvas.t;
    pulsar(applet.btnPaso);
    esperar(() -> canvas.t > t);
    esperarParado();
    // One Paso press while stopped advances t by exactly one dt.
    assertEquals(t + canvas.dt, canvas.t, 1e-9);
    assertQuieto();
    // Una pulsación de Continua sigue la marcha.
    pulsar(applet.btnPausa);
    esperar(() -> canvas.t > t + 0.1);
  }

  @Test
  public void laCarreraParaSola() throws Exception {
    empezar();
    esperar(() -> canvas.t > 1);
    esperarParado();
    // ang is the slope of the plane through the point, and y is the vertical drop of the ball that
    // runs along it.
    double ang = Math.atan(canvas.yPunto / canvas.xPunto);
    double y = canvas.sRecta * Math.sin(ang);
    assertTrue(y > 10);
    // The drop is ½·g·sin²(ang)·t² with g = 9.8. One step before stopping, it was still at most
    // 10, so the run stops on the first step past 10.
    assertTrue(y - 4.9 * Math.pow(Math.sin(ang) * (canvas.t - canvas.dt), 2) <= 10);
    assertQuieto();
  }

  @Test
  public void arrastrarLaBola() throws Exception {
    // A distance of d pixels is 2 units. Screen y grows downwards, so dragging up by d lowers
    // yPunto by 2. The tolerance 1/escala is one pixel in units.
    int d = (int)(2 * canvas.escala);
    arrastrar(d, -d);
    assertEquals(7, canvas.xPunto, 1 / canvas.escala);
    assertEquals(3, canvas.yPunto, 1 / canvas.escala);
    assertFalse(canvas.bArrastrar);
    double th = canvas.raiz(2 * Math.PI, 0);
    // The angle returned by raiz puts the point on the cycloid: yPunto = radio·(1 − cos th), with
    // f near 0.
    assertEquals(canvas.yPunto, canvas.radio * (1 - Math.cos(th)), 1e-9);
    assertEquals(0, canvas.f(th), 1e-2);
    // Más allá del cuadrado de 0 a 10 la bola queda en su borde.
    arrastrar(1000, -1000);
    assertEquals(10, canvas.xPunto, 0);
    assertEquals(0, canvas.yPunto, 0);
    // Sobre el eje la cicloide es el arco entero y el plano, horizontal, sigue el eje en azul.
    assertEquals(10 / (2 * Math.PI), canvas.radio, 1e-9);
    // This is a pixel 11 units right of the origin on the axis row. esperar is needed because the
    // repaint is asynchronous.
    int x = canvas.orgX + (int)(11 * canvas.escala);
    esperar(() -> ((BufferedImage)canvas.imag).getRGB(x, canvas.orgY) == Color.blue.getRGB());
  }

  /** raiz halla la cicloide por un punto empinado, uno a 45 grados y uno tendido */
  @Test
  public void raizHallaLaCicloide() {
    double[][] puntos = {{1, 9}, {5, 5}, {10, 1}};
    for (double[] p : puntos) {
      canvas.xPunto = p[0];
      canvas.yPunto = p[1];
      double th = canvas.raiz(2 * Math.PI, 0);
      // The radius comes from y, then x = radio·(th − sin th) is checked within 1%.
      double radio = p[1] / (1 - Math.cos(th));
      assertEquals(p[0], radio * (th - Math.sin(th)), p[0] * 1e-2);
    }
    canvas.xPunto = 5;
    canvas.yPunto = 5;
    double th = canvas.raiz(2 * Math.PI, 0);
    // For the point (5, 5), the radius must be 2.864 within 0.1%.
    assertEquals(2.864, 5 / (1 - Math.cos(th)), 2.864e-3);
  }
}
