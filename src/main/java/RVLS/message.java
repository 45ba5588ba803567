package RVLS;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A small window that shows one line of text with an OK button. OK or closing the window disposes
 * it. It appears when show() is called.
 */
public class message extends Frame {

	public message(String text) {
		super("Message");
		add(new Label(text, Label.CENTER), BorderLayout.CENTER);

		Button ok = new Button("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
		Panel buttons = new Panel();
		buttons.add(ok);
		add(buttons, BorderLayout.SOUTH);

		// A Frame ignores its close box by default, so without this listener the window could not
		// be closed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				dispose();
			}
		});
		// Sizes the window to the label and button before anyone shows it.
		pack();
	}
}
