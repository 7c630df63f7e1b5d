package dordenor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * El lienzo de la animación
 */
public class MiCanvas extends Canvas implements MouseListener, MouseMotionListener {

  /** Referencia el objeto CicloideApplet5 donde se crea el lienzo */
  CicloideApplet5 parent;

  /** Ancho de la ventana */
  int wAncho;

  /** Alto de la ventana */
  int wAlto;

  /** El alto típico del texto en el eje vertical */
  int cAlto;

  /** El ancho típico del texto en el eje horizontal */
  int cAncho;

  /** Origen de la ventana */
  int orgX, orgY;

  /** Escala para realizar las transformaciones de coordenadas
   * Píxeles de ventana a coordenadas del mundo y viceversa. */
  double escala;

  /** Incremento de tiempo en cada paso */
  final double dt = 0.01;

  /** El tiempo */
  double t;

  /** Radio del círculo que genera la cicloide */
  double radio;

  /** Distancia recorrida sobre el plano inclinado */
  double sRecta;

  /** Distancia recorrida por la partícula sobre la cicloide */
  double sCiclo;

  /** Indicador del nuevo estado inicial */
  boolean bInicio = true;

  /** Coordenadas del punto de inicio en el plano */
  double xPunto = 5;
  double yPunto = 5;

  /** Coordenadas en píxeles del rectangulo donde se puede dibujar la bola */
  Rectangle rectBola = new Rectangle();

  /** Última posición del ratón al arrastrar la bola */
  int xBola, yBola;

  /** Indicador para arrastrar la bola con el ratón */
  boolean bArrastrar = false;


  //parametros de Cicloide
 Polygon pol = new Polygon();

  //Parametros del algoritmo bisección
  static final double CERO = 1e-10;

  /**
   * Relative width of the bracket, |a - b|/m, i.e. 0.1 %.
   */
  static final double ERROR = 1e-3;

  static final int MAXITER = 200;

  //imagen y gráficos para el buffer:
  Image imag;

  Graphics gBuffer;

  Dimension dim;

  /** Constructor */
  public MiCanvas(CicloideApplet5 p) {
    parent = p;
    setBackground(Color.white);
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  /** Determina el origen y las escalas */
  void origenEscalas(Graphics g) {

    // Tamaño de la ventana
    wAncho = this.getSize().width;
    wAlto = this.getSize().height;

    // Número de píxeles del carácter típico en vertical y en horizontal
    cAlto = g.getFontMetrics().getHeight();
    cAncho = g.getFontMetrics().stringWidth("0");

    // El origen dista 4 caracteres del borde izquierdo
    orgX = 4 * cAncho;

    // El origen dista 1 carácter del borde superior
    orgY = cAlto;

    // Como debe haber 11 escalas, al píxel correspondiente
    // a la cota de la tierra le llamamos 10 unidades.
    escala = (wAlto - orgY - cAlto) / 10.0;

    setInicio();
  }

  /** Valores iniciales */
  void setInicio() {
    // Inicio del rectángulo alrededor de la bola
    inicioBola();
    bArrastrar = false;
    t = 0;
    bInicio = true;
    // Primero se calcula el valor de radio de la cicloide para que pase por
    // el punto especificado por el usuario.
    double ang = raiz(2 * Math.PI, 0);

    // From y = R(1 - cos th) at the user's point; on the axis, y = 0, the point ends the whole arch,
    // x = 2*pi*R.
    radio = yPunto == 0 ? xPunto / (2 * Math.PI) : yPunto / (1 - Math.cos(ang));
    dibujaCicloide();
    this.repaint();
  }

  /**
   * Nuevo
   */
  void setNuevo() {
    t = 0;
    bInicio = false;
    this.repaint();
  }

  /** Método que halla el ángulo que pasa por el punto (xPunto, yPunto). */
  public double raiz(double a, double b) {
    double m, ym;
    int iter = 0;

    do {
      m = (a + b) / 2;
      ym = f(m);
      if (Math.abs(ym) < MiCanvas.CERO // Queremos que ym sea exactamente 0 (CERO)
              || Math.abs((a - b) / m) < MiCanvas.ERROR // o que a y b tengan un error menor de 0.1 %
              ) {
        return m;
      } else if (f(a) * ym < 0) {
        b = m;
      } else {
        a = m;
      }
    } while (++iter < MiCanvas.MAXITER);
    // After MAXITER halvings the last midpoint is returned unchecked.
    return m;
  }

  /** La función que se trata de conseguir cero con el algoritmo de la bisección.
   * Se anula cuando la cicloide con origen en (0,0) pasa por el punto (xPunto, yPunto). */
  double f(double x) {
    // Cycloid x = R(th - sin th), y = R(1 - cos th); the ratio x/y does not depend on R, so a zero
    // means the point lies on some cycloid from the origin.
    return yPunto * (x - Math.sin(x)) - xPunto * (1 - Math.cos(x));
  }

  /** Calcula el polígono de la cicloide y lo almacena para mostrarlo rápidamente en la animación */
  void dibujaCicloide() {
    // Reuses the arrays; addPoint appends, so the count must be cleared first. About 200 points
    // follow.
    pol.npoints = 0;
    // El ángulo recorre de 0 a 2*pi en pasos de pi/100.
    for (double ang = 0; ang < 2 * Math.PI; ang += Math.PI / 100) {
      double x = radio * (ang - Math.sin(ang));
      double y = radio * (1 - Math.cos(ang));
      // World y grows downward from the top axis, the same sense as screen y, so no flip is
      // needed.
      int x1 = orgX + (int)(x * escala);
      int y1 = orgY + (int)(y * escala);
      pol.addPoint(x1, y1);
    }
  }

  /** Crea el rectángulo que contiene la bola con centro en (xPunto, yPunto) */
  void inicioBola() {
    int y = orgY + (int)(yPunto * escala);
    int x = orgX + (int)(xPunto * escala);
    rectBola.setBounds(x - cAncho / 2, y - cAncho / 2, cAncho, cAncho);
  }

  /** Evoluciona la posición de las bolas */
  void mover() {
    //Aumenta en cada paso un valor constante dt, así la bola del plano acelera
    // y la bola de la cicloide mantiene un movimiento periódico.
    t += dt;

    // Se calculan las posiciones de las bolas.
    // Nótese que en éste cálculo no se considera rozamiento, sólo la aceleración de la gravedad.
    double ang = Math.atan(yPunto / xPunto);

    // s = g*sin(ang)*t^2/2 with g = 9.8, a frictionless slide down the incline.
    sRecta = 4.9 * Math.sin(ang) * t * t;

    // Stops the run past y = 10 or x = 15 with message 0, the same message Pausa sends.
    if (sRecta * Math.sin(ang) > 10 || sRecta * Math.cos(ang) > 15) {
      parent.hilo.putMsg(0);
    }
    // Arc length from the cycloid's lowest point, oscillating between -4R and 4R with period
    // 2*pi*sqrt(4R/g), whatever the start. For R = 2.87, sqrt(9.8/11.48) = 0.924, so the ball
    // reaches the bottom at t = 1.70 s.
    sCiclo = -4 * radio * Math.cos(Math.sqrt(9.8 / (4 * radio)) * t);

    // Redibujar
    this.repaint();
  }

  // Traza las coordenadas iniciales y los ejes
  void trayectorias(Graphics g) {

    // El eje de abscisas
    g.setColor(Color.black);
    g.drawLine(orgX, orgY, wAncho, orgY);

    // 10 divisiones
    for (int i = 0; i <= 10; i++) {
      int y1 = orgY + (int)(i * escala);
      g.drawLine(orgX, y1, orgX - cAncho, y1);
      // El número a la izquierda del eje
      String texto = String.valueOf(i);
      g.drawString(texto, orgX - cAncho - g.getFontMetrics().stringWidth(texto), y1 + cAlto / 4);
    }

    // El eje ordenadas
    g.drawLine(orgX, orgY, orgX, wAlto);

    // 10 divisiones
    for (int i = 0; i <= 10; i++) {
      int x1 = orgX + (int)(i * escala);
      g.drawLine(x1, orgY + cAncho, x1, orgY);
      String texto = String.valueOf(i);
      g.drawString(texto, x1 - g.getFontMetrics().stringWidth(texto) / 2, orgY + cAncho + cAlto);
    }
    if (bInicio) {
      g.fillOval(rectBola.x, rectBola.y, rectBola.width, rectBola.height);
      // Rounds to one decimal, e.g. 5.26 shown as 5.3.
      String texto = "(" + Math.round(xPunto * 10) / 10.0 + ", " + Math.round(yPunto * 10) / 10.0 + ")";
      g.drawString(texto, rectBola.x + cAncho, rectBola.y + cAlto / 2);
    }

    // The incline and cycloid are hidden while dragging, because radio and pol still belong to the
    // previous point until release.
    if (!bArrastrar) {
      //Dibuja el plano inclinado
      g.setColor(Color.blue);
      // Tomamos la y final del plano y = 10
      // Se calcula la x final del plano.
      double x = 10 * xPunto / yPunto;
      int x1 = orgX + (int)(x * escala);
      int y1 = orgY + (int)(10 * escala);
      // Con yPunto = 0 el plano es horizontal: sigue el eje de abscisas hasta el borde.
      if (yPunto == 0) {
        x1 = wAncho;
        y1 = orgY;
      }
      g.drawLine(orgX, orgY, x1, y1);

      // En rojo, la trayectoria cicloide.
      g.setColor(Color.red);
      g.drawPolyline(pol.xpoints, pol.ypoints, pol.npoints);

      // El valor del radio.
      g.setColor(Color.black);
      Font oldFont = g.getFont();
      Font fuente = new Font("Times", Font.BOLD, 14);
      g.setFont(fuente);
      String texto = "R(m):" + (double)Math.round(radio * 1000) / 1000;
      g.drawString(texto, orgX + cAncho, wAlto - cAlto / 2);
      g.setFont(oldFont);
    }
  }

  /** Dibuja los movimientos de las partículas */
  void movimiento(Graphics g) {
    double x, y;

    // Ecuación paramétrica del plano inclinado:
    // x = sRecta*cos(ang), y = sRecta*sen(ang)
    double ang = Math.atan(yPunto / xPunto);
    x = sRecta * Math.cos(ang);
    y = sRecta * Math.sin(ang);
    int x1 = orgX + (int)(x * escala);
    int y2, x2, y1 = orgY + (int)(y * escala);
    g.setColor(Color.blue);
    g.fillOval(x1 - cAncho / 2, y1 - cAncho / 2, cAncho, cAncho);
    String texto = String.valueOf((double)Math.round(x * 100) / 100);
    g.drawString(texto, x1 - 3 * cAncho, orgY - 2);

    texto = String.valueOf((double)Math.round(y * 100) / 100);
    g.drawString(texto, orgX + cAncho, y1 - 2);

    // Traza las líneas discontinuas hasta los ejes.
    y2 = y1;
    // do-while draws at least one dash even when the ball sits on the axis; dashes are half cAncho
    // long, spaced cAncho apart.
    do {
      g.drawLine(x1, y2, x1, y2 - cAncho / 2);
      y2 -= cAncho;
    } while (y2 > orgY);
    x2 = x1;
    do {
      g.drawLine(x2, y1, x2 - cAncho / 2, y1);
      x2 -= cAncho;
    } while (x2 > orgX);

    // Dibuja la partícula sobre la cicloide,
    // hallando el ángulo a partir del arco recorrido sCiclo.
    ang = Math.asin(sCiclo / (4 * radio));
    x = Math.PI * radio + radio * (2 * ang + Math.sin(2 * ang));
    y = 2 * radio - radio * (1 - Math.cos(2 * ang));
    x1 = orgX + (int)(x * escala);
    y1 = orgY + (int)(y * escala);
    g.setColor(Color.red);
    g.fillOval(x1 - cAncho / 2, y1 - cAncho / 2, cAncho, cAncho);
    texto = String.valueOf((double)Math.round(x * 100) / 100);
    g.drawString(texto, x1, orgY - 2);

    texto = String.valueOf((double)Math.round(y * 100) / 100);
    g.drawString(texto, orgX + cAncho, y1 + cAlto);

    y2 = y1;
    do {
      g.drawLine(x1, y2, x1, y2 - cAncho / 2);
      y2 -= cAncho;
    } while (y2 > orgY);

    x2 = x1;
    do {
      g.drawLine(x2, y1, x2 - cAncho / 2, y1);
      x2 -= cAncho;
    } while (x2 > orgX);

    // Muestra el tiempo:
    g.setColor(Color.black);
    Font oldFont = g.getFont();
    Font fuente = new Font("Times", Font.BOLD, 14);
    g.setFont(fuente);
    texto = "t(s):" + (double)Math.round(t * 100) / 100;
    int ancho = g.getFontMetrics().stringWidth("0");
    g.drawString(texto, wAncho - 13 * ancho, g.getFontMetrics().getHeight() + cAlto);
    g.setFont(oldFont);

  }

  /** Dibuja el dispositivo */
  void dispositivo(Graphics g) {
    // movimiento draws only after Empieza has cleared bInicio.
    if (bInicio) {
      trayectorias(g);
    } else {
      trayectorias(g);
      movimiento(g);
    }
  }

  /** Método complementario, para dibujar segmentos con flechas */
  void dibujaFlecha(Graphics g, double fi, int x1, int y1, int longitud, Color color) {
    // Longitud de las puntas de la flecha
    int cap = g.getFontMetrics().stringWidth("0");
    if (longitud < cap) {
      return;
    }
    int x2 = x1 + (int)(longitud * Math.cos(fi));
    // fi is counter-clockwise; screen y grows downward, hence the subtraction.
    int y2 = y1 - (int)(longitud * Math.sin(fi));
    g.setColor(color);
    // Un circulillo en el origen.
    g.fillOval(x1 - 2, y1 - 2, 4, 4);
    if (longitud == 0) {
      return;
    }
    // Dibuja la línea
    g.drawLine(x1, y1, x2, y2);
    // Las puntas, cap, están abiertas a 30 grados.
    int x3 = x2 - (int)(cap * Math.cos(fi - (Math.PI / 6)));
    int y3 = y2 + (int)(cap * Math.sin(fi - (Math.PI / 6)));
    g.drawLine(x2, y2, x3, y3);
    // Equal to an angle of fi + 30 degrees, mirroring the first barb about the shaft.
    x3 = x2 - (int)(cap * Math.sin(-fi + (Math.PI / 3)));
    y3 = y2 + (int)(cap * Math.cos(-fi + (Math.PI / 3)));
    g.drawLine(x2, y2, x3, y3);
  }

  /**
   * Only system repaints, on expose or resize, come here and reset the start state; repaint() goes
   * straight to update().
   */
  public void paint(Graphics g) {
    origenEscalas(g);
    update(g);
  }

  public void update(Graphics g) {
    Dimension d = this.getSize();
    // gBuffer == null short-circuits before dim, which is null on the first call. The buffer is
    // rebuilt when the size changes.
    if ((gBuffer == null) ||
            (d.width != dim.width) ||
            (d.height != dim.height)) {
      dim = d;
      imag = createImage(d.width, d.height);
      gBuffer = imag.getGraphics();
    }

    // Borrar el gráfico anterior.
    gBuffer.setColor(this.getBackground());
    gBuffer.fillRect(0, 0, d.width, d.height);
    gBuffer.setColor(Color.black);

    dispositivo(gBuffer);

    // The whole frame goes out in one call; update is overridden so the default clear, and its
    // flicker, are skipped.
    g.drawImage(imag, 0, 0, null);
  }

  public void mouseClicked(MouseEvent ev) {
  }

  public void mouseEntered(MouseEvent ev) {
  }

  public void mouseExited(MouseEvent ev) {
  }

  /** Determina si el cursor pulsa sobre la bola */
  public void mousePressed(MouseEvent ev) {
    if (rectBola.contains(ev.getX(), ev.getY())) {
      xBola = ev.getX();
      yBola = ev.getY();
      bArrastrar = true; // Está sobre la bola, podemos deslizar una bola.
    }
  }

  /** El ratón suelta la bola */
  public void mouseReleased(MouseEvent ev) {
    // Si la está arrastrando
    if (bArrastrar) {
      bArrastrar = false;
      // De coordenadas de ventana a coordenadas en el mundo, divide entre escala
      yPunto = (-orgY + rectBola.y + rectBola.height / 2) / escala;
      xPunto = (rectBola.x + rectBola.width / 2 - orgX) / escala;
      // Si no entra en el rango de la ventana
      if (yPunto < 0) {
        yPunto = 0;
      }
      if (yPunto > 10) {
        yPunto = 10;
      }
      if (xPunto < 0) {
        xPunto = 0;
      }
      if (xPunto > 10) {
        xPunto = 10;
      }

      rectBola.y = orgY + (int)(yPunto * escala) - rectBola.height / 2;
      rectBola.x = orgX + (int)(xPunto * escala) - rectBola.width / 2;
      xBola = ev.getX();
      yBola = ev.getY();

      setInicio();
      this.repaint();
    }
  }

  /** Sigue al cursor mientras arrastra la bola */
  public void mouseDragged(MouseEvent ev) {

    /* Esquina (10, 10) del área permitida, en píxeles */
    int x = orgX + (int)(10 * escala);
    int y = orgY + (int)(10 * escala);

    /* Procura que este dentro del area permitida */
    if (bArrastrar && rectBola.x + rectBola.width / 2 >= orgX && rectBola.x + rectBola.width / 2 <= x && rectBola.y + rectBola.height / 2 >= orgY && rectBola.y + rectBola.height / 2 <= y) {
      // La y aumenta cuando se mueve hacia abajo.
      rectBola.y += ev.getY() - yBola;
      rectBola.x += ev.getX() - xBola;
      // De coordenadas de ventana a coordenadas en el mundo, divide entre escala
      yPunto = (-orgY + rectBola.y + rectBola.height / 2) / escala;
      xPunto = (rectBola.x + rectBola.width / 2 - orgX) / escala;
      // Ajustar las coordenadas para no salir de la ventana
      if (yPunto < 0) {
        yPunto = 0;
      }
      if (yPunto > 10) {
        yPunto = 10;
      }
      if (xPunto < 0) {
        xPunto = 0;
      }
      if (xPunto > 10) {
        xPunto = 10;
      }

      rectBola.y = orgY + (int)(yPunto * escala) - rectBola.height / 2;
      rectBola.x = orgX + (int)(xPunto * escala) - rectBola.width / 2;
    }
    // Updated even when not dragging, so each delta is measured from the previous event.
    xBola = ev.getX();
    yBola = ev.getY();
    this.repaint();
  }

  public void mouseMoved(MouseEvent ev) {
  }
}
