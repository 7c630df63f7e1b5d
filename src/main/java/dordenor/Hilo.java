/*
 * Runs the animation on its own thread: putMsg stores a message and wakes the thread, getMsg
 * blocks while the message is 0, and run calls mover once for each message it takes, sleeping
 * PAUSA ms only in continuous mode (2).
 */
package dordenor;

/**
 * El hilo de la animación: mueve las bolas según el último mensaje recibido.
 * 0 parado, 1 un paso y luego parado, 2 en marcha.
 */
class Hilo extends Thread {

  /** El applet que lo crea; a través de él llega al lienzo */
  CicloideApplet5 applet;

  /** El último mensaje recibido */
  int msg = 0;

  /** Pausa entre pasos en milisegundos: dt = 0.01 s, así t(s) va casi en tiempo real */
  static final int PAUSA = 10;

  public Hilo(CicloideApplet5 applet) {
    this.applet = applet;
  }

  /** Recibe un mensaje, desde los botones o desde el propio mover() */
  synchronized void putMsg(int msg) {
    this.msg = msg;
    // Wakes run if it is blocked in wait() inside getMsg.
    notifyAll();
  }

  /** Espera mientras está parado y devuelve el mensaje del paso siguiente */
  synchronized int getMsg() throws InterruptedException {
    while (msg == 0) {
      wait();
    }
    int m = msg;
    // Un solo paso: queda parado, salvo que llegue otro mensaje durante el paso.
    if (m == 1) {
      msg = 0;
    }
    return m;
  }

  public void run() {
    try {
      while (true) {
        int m = getMsg();
        // mover() se llama fuera del cerrojo, pues puede llamar a putMsg(0).
        applet.canvas.mover();
        if (m == 2) {
          // After a single step (1), the thread goes straight back to getMsg, which blocks because
          // getMsg has reset msg to 0.
          sleep(PAUSA);
        }
      }
    } catch (InterruptedException e) {
    }
  }
}
