/*
 * Stand-in for the Symantec itools class symantec.itools.awt.WrappingLabel, which no registry
 * serves. It has only the members that contingency calls: it paints its text in its font, broken
 * at spaces into lines that fit its width, set solid: one line every font size in pixels, so that
 * the instruction text fits its bounds.
 */
package symantec.itools.awt;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

public class WrappingLabel extends Canvas {
	private String text = "";

	public void setText(String text) throws PropertyVetoException {
		this.text = text;
		repaint();
	}

	public void paint(Graphics g) {
		FontMetrics fm = g.getFontMetrics(getFont());
		int y = fm.getAscent();
		int step = getFont().getSize();
		String line = "";
		for (String word : text.split(" +")) {
			String longer = line.isEmpty() ? word : line + " " + word;
			if (!line.isEmpty() && fm.stringWidth(longer) > getWidth()) {
				g.drawString(line, 0, y);
				y += step;
				line = word;
			} else
				line = longer;
		}
		g.drawString(line, 0, y);
	}
}
