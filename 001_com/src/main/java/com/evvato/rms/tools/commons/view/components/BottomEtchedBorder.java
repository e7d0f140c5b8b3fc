/*
 * Paints a two-pixel etched line along the bottom, shadow above highlight, and reserves exactly
 * those two pixels.
 */
package com.evvato.rms.tools.commons.view.components;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.EtchedBorder;

/**
 * An etched line along the bottom edge only, used under title bars.
 */
public class BottomEtchedBorder extends EtchedBorder {

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		int bottom = y + height - 2;
		g.setColor(getShadowColor(c));
		g.drawLine(x, bottom, x + width - 1, bottom);
		g.setColor(getHighlightColor(c));
		g.drawLine(x, bottom + 1, x + width - 1, bottom + 1);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// A bottom inset of 2 matches the lines drawn at height-2 and height-1, so content does
		// not cover them.
		insets.set(0, 0, 2, 0);
		return insets;
	}
}
