/*
 * Drives the contingency applet as a user would, then checks the labels its listeners write. Each
 * test builds and initialises a fresh applet and sets entry fields by changing their text and
 * dispatching the matching AWT event. Buttons and checkboxes are fired the same way. Batch buttons
 * start a worker thread held in th, so tests join it before reading tallies. The last tests call
 * expected, chiSquare, yatesChiSquare and tallySig directly on observed counts set in the fields.
 */
package beltano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import RVLS.message;

/**
 * One test for each thing a user does after the start, through the listeners that init() registers,
 * then the chi-square rules they rest on. P(S) 1 and 0 make every table fixed, whatever the random
 * draws.
 */
public class contingencyTest {
	/**
	 * Replaced before each test, so no tallies, thread or level setting carry over between tests.
	 */
	contingency applet;

	@Before
	public void startApplet() {
		applet = new contingency();
		applet.init();
	}

	@After
	public void closeMessages() {
		// Disposing hides each message window, and
		// invalidEntriesShowBothMessagesAndSimulateNothing counts only visible ones, so windows
		// from earlier tests are not counted there.
		for (Frame f : Frame.getFrames())
			if (f instanceof message)
				f.dispose();
	}

	static void type(TextField field, String text) {
		field.setText(text);
		// dispatchEvent hands the event to the field's listeners on this thread, so their effects
		// are in place when type returns.
		field.dispatchEvent(new TextEvent(field, TextEvent.TEXT_VALUE_CHANGED));
	}

	static void click(Button button) {
		// The label serves as the action command.
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
	}

	static void select(Checkbox box) {
		// The state is set first so that a listener that reads it sees the box selected.
		box.setState(true);
		box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
	}

	/** Sets P(S) and N of both conditions, as a user types them. */
	void params(String p1, String n1, String p2, String n2) {
		type(applet.textFieldR1C1, p1);
		type(applet.textFieldN1, n1);
		type(applet.textFieldR2C1, p2);
		type(applet.textFieldN2, n2);
	}

	/**
	 * Plain and Yates tallies are held to the same values, which holds only when both tests agree,
	 * as they do for tables with P(S) 1 against 0.
	 */
	void assertTallies(String sig, String nonSig, String proportion) {
		for (Label l : new Label[] {applet.noYatesSigCount, applet.yatesSigCount})
			assertEquals(sig, l.getText());
		for (Label l : new Label[] {applet.noYatesNonSigCount, applet.yatesNonSigCount})
			assertEquals(nonSig, l.getText());
		for (Label l : new Label[] {applet.noYatesProportion, applet.yatesProportion})
			assertEquals(proportion, l.getText());
	}

	void runBatch(Button button) throws InterruptedException {
		click(button);
		// th is the thread this click started.
		applet.th.join();
	}

	@Test
	public void simulateOneShowsTheTableAndBothStatistics() {
		// Table 10 0 / 0 10 has expected 10·10/20 = 5 in each cell, so chi-square is 4·25/5 = 20
		// and Yates is 4·4.5²/5 = 16.2.
		params("1", "10", "0", "10");
		click(applet.sample1);
		assertEquals("10 (5.00)", applet.labelR1C1.getText());
		assertEquals("0 (5.00)", applet.labelR1C2.getText());
		assertEquals("0 (5.00)", applet.labelR2C1.getText());
		assertEquals("10 (5.00)", applet.labelR2C2.getText());
		assertEquals("Chi Square = 20.00", applet.chi.getText());
		assertEquals("Chi Square with Yate's = 16.20", applet.yatesChi.getText());
		assertTallies("1", "0", "1.0000");
	}

	@Test
	public void batchesAddUpAndBlankTheSingleSampleTable() throws InterruptedException {
		params("1", "50", "0", "50");
		click(applet.sample1);
		// Tallies accumulate: 1 + 1000 + 5000 = 6001.
		runBatch(applet.sample1000);
		runBatch(applet.sample5000);
		assertTallies("6001", "0", "1.0000");
		assertEquals(" ", applet.labelR1C1.getText());
		assertEquals(" ", applet.chi.getText());
		assertFalse(applet.progressBar1.isVisible());
		// A second batch or a single sample started while a batch runs waits for it.
		click(applet.sample1000);
		// th is replaced by the next click, so the first thread is kept to join it.
		Thread first = applet.th;
		click(applet.sample1000);
		click(applet.sample1);
		first.join();
		applet.th.join();
		assertTallies("8002", "0", "1.0000");
		// An edit made while a batch runs clears the tallies once it ends.
		click(applet.sample1000);
		// Waits until the batch is visibly running, so the edit lands mid-batch.
		while (!applet.progressBar1.isVisible())
			Thread.sleep(1);
		type(applet.textFieldN1, "50");
		applet.th.join();
		assertEquals("", applet.noYatesSigCount.getText());
	}

	@Test
	public void editingPSShowsPFAndClears() {
		click(applet.sample1);
		// P(F) is 1 − 0.6 = 0.40.
		type(applet.textFieldR1C1, "0.6");
		assertEquals("0.40", applet.labelPF1.getText());
		assertEquals(" ", applet.labelR1C1.getText());
		assertEquals("", applet.noYatesSigCount.getText());
		type(applet.textFieldR2C1, "0.25");
		assertEquals("0.75", applet.labelPF2.getText());
		// Text that does not parse leaves the last P(F) shown.
		type(applet.textFieldR2C1, "0.2x");
		assertEquals("0.75", applet.labelPF2.getText());
	}

	@Test
	public void editingNClearsTableAndTallies() {
		for (TextField n : new TextField[] {applet.textFieldN1, applet.textFieldN2}) {
			click(applet.sample1);
			type(n, "12");
			assertEquals(" ", applet.labelR1C1.getText());
			assertEquals("", applet.noYatesSigCount.getText());
		}
	}

	@Test
	public void significanceLevelSetsTheCriticalValueUsed() {
		// Table 2 0 / 0 2: chi-square 4.00, significant at 0.05 only.
		params("1", "2", "0", "2");
		// Expected counts are 1 each, so chi-square is 4. That is above 3.841 at 0.05 but below
		// 6.635 at 0.01. Changing the level clears the tallies.
		click(applet.sample1);
		select(applet.radioButton01);
		assertEquals("6.635", applet.labelCv.getText());
		assertEquals("", applet.noYatesSigCount.getText());
		click(applet.sample1);
		assertEquals("Chi Square = 4.00", applet.chi.getText());
		assertEquals("0", applet.noYatesSigCount.getText());
		select(applet.radioButton05);
		assertEquals("3.841", applet.labelCv.getText());
		click(applet.sample1);
		assertEquals("1", applet.noYatesSigCount.getText());
	}

	@Test
	public void invalidEntriesShowBothMessagesAndSimulateNothing() {
		// Both a P(S) and an N are invalid, so both messages appear, P(S) first.
		params("x", "y", "0.5", "10");
		click(applet.sample1);
		List<String> shown = new ArrayList<String>();
		for (Frame f : Frame.getFrames())
			if (f instanceof message && f.isVisible())
				shown.add(((Label) f.getComponent(0)).getText());
		assertEquals(List.of("Either \u03c01 or \u03c02 not valid!", "Both N's have to be integers!"), shown);
		assertEquals("", applet.chi.getText());
		assertEquals("", applet.noYatesSigCount.getText());
	}

	/** The focus manager drops focus events on a field that is not shown, so the listeners get them. */
	@Test
	public void focusSelectsTheEntryAndLeavingClearsIt() {
		for (TextField f : new TextField[] {applet.textFieldR1C1, applet.textFieldN1, applet.textFieldR2C1, applet.textFieldN2}) {
			for (FocusListener l : f.getFocusListeners())
				l.focusGained(new FocusEvent(f, FocusEvent.FOCUS_GAINED));
			// Gaining focus selects the whole entry.
			assertEquals(f.getText(), f.getSelectedText());
			for (FocusListener l : f.getFocusListeners())
				l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
			assertEquals("", f.getSelectedText());
		}
	}

	@Test
	public void restartAddsAnotherBatchOfTheSameSize() throws InterruptedException {
		// start with no earlier batch leaves th null.
		applet.start();
		assertNull(applet.th);
		params("1", "50", "0", "50");
		runBatch(applet.sample1000);
		// start after a 1000-sample batch runs another 1000, giving 2000.
		applet.start();
		applet.th.join();
		assertTallies("2000", "0", "1.0000");
	}

	@Test
	public void yatesValueDecidesWhenAnExpectedCountIsFiveOrLess() {
		// Table 5 0 / 1 4: expected 3 2 / 3 2, plain 6.67 significant, Yates 3.75 not.
		applet.foR1C1 = 5;
		applet.foR2C1 = 1;
		applet.foR2C2 = 4;
		applet.expected();
		assertEquals(3, applet.feR1C1, 1e-9);
		assertEquals(2, applet.feR1C2, 1e-9);
		assertEquals(3, applet.feR2C1, 1e-9);
		assertEquals(2, applet.feR2C2, 1e-9);
		assertEquals(20.0 / 3, applet.chiSquare(), 1e-9);
		assertEquals(3.75, applet.yatesChiSquare(), 1e-9);
		// At the default 3.841, 6.67 is significant and 3.75 is not.
		applet.tallySig();
		assertEquals(1, applet.numSig);
		assertEquals(0, applet.numSigY);
	}

	@Test
	public void plainValueDecidesWhenAllExpectedAreOverFive() {
		// Expected 25 in each cell, so chi-square is 4·625/25 = 100.
		params("1", "50", "0", "50");
		click(applet.sample1);
		assertEquals("50 (25.00)", applet.labelR1C1.getText());
		assertEquals("Chi Square = 100.00", applet.chi.getText());
		assertEquals("All expected > 5.", applet.yatesChi.getText());
		assertEquals("1", applet.yatesSigCount.getText());
	}

	@Test
	public void emptyColumnIsCountedNotSignificant() {
		// P(S) 1 in both rows leaves the second column empty with expected 0, so 0/0 gives NaN.
		// NaN fails the comparison with the critical value and is tallied as not significant.
		params("1", "10", "1", "10");
		click(applet.sample1);
		assertEquals("0 (0.00)", applet.labelR1C2.getText());
		assertEquals("Chi Square = NaN", applet.chi.getText());
		assertEquals("1", applet.noYatesNonSigCount.getText());
		assertEquals("1", applet.yatesNonSigCount.getText());
	}
}
