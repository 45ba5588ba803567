/*
 * Stand-in for the Symantec itools class symantec.itools.awt.util.ProgressBar, which no registry
 * serves. It has only the member that contingency calls: setValue takes a percentage from 0 to
 * 100, and the bar paints an outline filled over that share of its width.
 */
package symantec.itools.awt.util;

import java.awt.Canvas;
import java.awt.Graphics;

public class ProgressBar extends Canvas {
	private int value = 0;

	public void setValue(int value) {
		this.value = value;
		repaint();
	}

	public void paint(Graphics g) {
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		g.fillRect(0, 0, getWidth() * value / 100, getHeight());
	}
}
