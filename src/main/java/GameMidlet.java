/*
 * A MIDlet that creates the game canvas, publishes itself through a static instance and shows the
 * canvas when started.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
	public static GameMidlet instance;
	private GameCanvas screen = null;

	public GameMidlet() {
		instance = this;
		screen = new GameCanvas();
	}

	protected void destroyApp(boolean unconditional) {
		screen = null;
		notifyDestroyed();
	}

	/**
	 * After destroyApp has cleared the canvas, a restart builds a fresh one.
	 */
	protected void startApp() {
		if (screen == null) {
			screen = new GameCanvas();
		}

		Display.getDisplay(this).setCurrent(screen);

	}

	protected void pauseApp() {
		notifyPaused();
		screen.hideNotify();
	}
}
