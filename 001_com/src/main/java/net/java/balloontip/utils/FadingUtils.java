package net.java.balloontip.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.java.balloontip.BalloonTip;

/**
 * A utility class for starting timers that fade in and fade out balloon tips.
 */
public class FadingUtils {

	/** Prevent instantiation of this utility class. */
	private FadingUtils() {
	}

	/**
	 * Starts a timer that slowly fades the balloon in, from full transparency
	 * to full opacity.
	 * 
	 * @param balloon
	 *            the balloon to fade in
	 * @param onStop
	 *            the action to run on stop
	 * @param time
	 *            amount of time in milliseconds to fade in the balloon
	 */
	public static void fadeInBalloon(final BalloonTip balloon,
			final ActionListener onStop, final int time, final int fps) {
		balloon.setOpacity(0f);
		balloon.setVisible(true);
		// fps must be positive or this divides by zero; the division is integer, e.g. 25 fps gives
		// a 40 ms tick and above 1000 fps gives 0.
		final int timeDelta = 1000 / fps;
		final javax.swing.Timer timer = new javax.swing.Timer(timeDelta,
				new ActionListener() {
					int curTime = 0;

					public void actionPerformed(ActionEvent e) {
						curTime += timeDelta;
						// Linear ramp: with time 400 and a 40 ms tick, opacity goes 0.1, 0.2, …
						// and the tenth tick ends the fade.
						float newOpacity = curTime / (float) time;
						// handle some rounding issues
						if (newOpacity >= 0.9999999f || Float.isNaN(newOpacity)) {
							((javax.swing.Timer) e.getSource()).stop();
							// Ends at 0.9999999f, the same value fadeOutBalloon starts from.
							balloon.setOpacity(0.9999999f);
							// onStop must not be null; it runs once, on the tick that ends the
							// fade.
							onStop.actionPerformed(e);
						} else {
							balloon.setOpacity(newOpacity);
						}
					}
				});
		timer.setRepeats(true);
		timer.start();
	}

	/**
	 * Starts a timer that slowly fades the balloon out, from full opacity to
	 * full transparency.
	 * 
	 * @param balloon
	 *            the balloon to fade out
	 * @param onStop
	 *            the action to run on stop
	 * @param time
	 *            amount of time in milliseconds to fade out the balloon
	 */
	public static void fadeOutBalloon(final BalloonTip balloon,
			final ActionListener onStop, final int time, final int fps) {
		balloon.setOpacity(0.9999999f);
		// The balloon is made visible even when fading out, so the fade can be seen.
		balloon.setVisible(true);
		final int timeDelta = 1000 / fps;
		final javax.swing.Timer timer = new javax.swing.Timer(timeDelta,
				new ActionListener() {
					int curTime = 0;

					public void actionPerformed(ActionEvent e) {
						curTime += timeDelta;
						// Equals 1 - curTime/time; with time 400 and a 40 ms tick it reaches 0 on
						// the tenth tick, and <= also catches an overshoot below 0.
						float newOpacity = -1f / time * curTime + 1f;
						// handle the case of rounding errors
						if (newOpacity <= 0.0f || Float.isNaN(newOpacity)) {
							((javax.swing.Timer) e.getSource()).stop();
							balloon.setOpacity(0f);
							// onStop must not be null; it runs once, after opacity is set to
							// exactly 0.
							onStop.actionPerformed(e);
						} else {
							balloon.setOpacity(newOpacity);
						}
					}
				});
		timer.setRepeats(true);
		timer.start();
	}

}
