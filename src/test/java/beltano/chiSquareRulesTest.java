package beltano;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rules the jobs rest on: expected counts, the two statistics, and which of them tallySig
 * counts.
 */
public class chiSquareRulesTest {

	static contingency sampleOf(String p1, String p2, String n) {
		contingency applet = new contingency();
		applet.init();
		applet.textFieldR1C1.setText(p1);
		applet.textFieldR2C1.setText(p2);
		applet.textField2.setText(n);
		applet.textField4.setText(n);
		applet.sample1_ActionPerformed(null);
		return applet;
	}

	@Test
	public void yatesValueDecidesWhenAnExpectedCountIsFiveOrLess() {
		// Table 5 0 / 1 4: expected 3 2 / 3 2, plain 6.67 significant, Yates 3.75 not.
		contingency applet = new contingency();
		applet.init();
		applet.foR1C1 = 5;
		applet.foR2C1 = 1;
		applet.foR2C2 = 4;
		applet.expected();
		assertEquals(3, applet.feR1C1, 1e-9);
		assertEquals(2, applet.feR1C2, 1e-9);
		assertEquals(3, applet.feR2C1, 1e-9);
		assertEquals(2, applet.feR2C2, 1e-9);
		assertEquals(20.0 / 3, applet.chiA(), 1e-9);
		assertEquals(3.75, applet.chiB(), 1e-9);
		applet.tallySig();
		assertEquals(1, applet.numSig);
		assertEquals(0, applet.numSigY);
	}

	@Test
	public void plainValueDecidesWhenAllExpectedAreOverFive() {
		contingency applet = sampleOf("1", "0", "50");
		assertEquals("50 (25.00)", applet.label2.getText());
		assertEquals("Chi Square = 100.00", applet.chi.getText());
		assertEquals("All expected > 5.", applet.yatesChi.getText());
		assertEquals("1", applet.yatesSigCount.getText());
	}

	@Test
	public void emptyColumnIsCountedNotSignificant() {
		contingency applet = sampleOf("1", "1", "10");
		assertEquals("0 (0.00)", applet.label3.getText());
		assertEquals("Chi Square = NaN", applet.chi.getText());
		assertEquals("1", applet.noYatesNonSigCount.getText());
		assertEquals("1", applet.yatesNonSigCount.getText());
	}
}
