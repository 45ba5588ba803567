/*
 * Runs a Monte Carlo study of the chi-square test on a 2x2 table, shown in an applet built from
 * AWT panels at fixed positions. Button handlers read the inputs through getParams. They then run
 * one sample on the event thread, or hand niter samples to a new thread that executes run. Each
 * sample passes through genData, expected and tallySig, which share the observed and expected cell
 * fields and the running counters cumulN, numSig and numSigY. Text and radio-button listeners
 * blank the table and zero the counters through clearSampleTable and clearTallies.
 */
package beltano;

import RVLS.graphUtilities;
import RVLS.message;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyVetoException;
import java.util.Random;

/**
 * Simulates a 2x2 table of two conditions with a given success probability and N each. Every
 * sample is tested by chi-square, once plain and once with the Yates correction applied whenever
 * any expected count is 5 or less. Tallies build up over runs until an input or level change calls
 * clearTallies.
 */
public class contingency extends Applet implements Runnable {
	/**
	 * Set when a batch is launched and not cleared in the shown code; start checks it to decide
	 * whether to spawn a thread.
	 */
	boolean go=false;
	Thread th;
	/**
	 * cumulN counts the samples tallied since the last clearTallies and is the denominator of the
	 * shown proportions; niter is the batch size read by run.
	 */
	int N=0,cumulN=0,niter;
	/**
	 * Observed counts: the row is the condition (R1 Cond 1, R2 Cond 2), column C1 is successes and
	 * C2 is failures; genData refills them for each sample.
	 */
	int foR1C1,foR1C2,foR2C1,foR2C2;
	/**
	 * Expected counts from the margins, set by expected after each genData; genData zeroes them
	 * first.
	 */
	double feR1C1=0,feR1C2=0,feR2C1=0,feR2C2=0;
	/**
	 * Significant-result counts: numSig for the plain test, numSigY for the rule that switches to
	 * the Yates value when an expected count is 5 or less.
	 */
	int numSig=0,numSigY=0;
	/**
	 * cv is the one-degree-of-freedom chi-square cutoff, reset by doSimulation from the radio
	 * buttons; π1 and π2 are the success probabilities used by genData.
	 */
	double cv=3.841,π1=0,π2=0;
	/**
	 * Per-condition sample sizes parsed by getParams; they are the fixed row totals of each
	 * generated table.
	 */
	int r1Sum=0,r2Sum=0;
	symantec.itools.awt.WrappingLabel wrappingLabelInstruct;
	Panel panelTable;
	Label labelTableTitle;
	Label chi,yatesChi;
	Label labelR2C2,labelR2C1,labelR1C2,labelR1C1;
	Label labelTableCond2,labelTableCond1,labelFailures,labelSuccesses;
		
	Panel panelParams;
	Label labelCvTitle,labelCv,labelLevelTitle;
	Checkbox radioButton01,radioButton05;
	CheckboxGroup groupLevel;
	
	Label labelParamsTitle,labelN,labelPF2,labelPF1;
	
	Label labelPF,labelPS,labelParamsCond2,labelParamsCond1;
	TextField textFieldR1C1,textFieldN1,textFieldR2C1,textFieldN2;
	
	
	symantec.itools.awt.util.ProgressBar progressBar1;

	
	Panel panelTallies;
	Label labelLowExpected,labelNever,yatesNonSigCount,yatesSigCount,labelProportion,labelNotSignificant,labelSignificant,noYatesNonSigCount;
	Label yatesProportion,noYatesProportion,noYatesSigCount;
	Label labelTalliesTitle;
	
	Button sample1,sample1000,sample5000;
	/**
	 * Created once in init and shared by every sample of every run.
	 */
	Random rg;
	
    public void init() {
    	rg = new Random();
    	// Null layout: each component below is placed only by its setBounds rectangle, so moving
    	// one means editing its coordinates.
    	setLayout(null);
        setSize(690,395);

        wrappingLabelInstruct = new symantec.itools.awt.WrappingLabel();
        
        // A vetoed text change is swallowed and the label stays blank.
        try {
			wrappingLabelInstruct.setText("Specify the probability of success, P(S), and sample size, N, for the " +
			" experimental conditions (Cond 1 and Cond 2). For each simulation, two Chi Square Tests are conducted. " +
			"One test uses and one test does not use the Yates correction when the smallest expected frequency is less than 5.");
		} catch (PropertyVetoException e) {}
        
        wrappingLabelInstruct.setBounds(137,212,208,132);
        wrappingLabelInstruct.setFont(new Font("Serif", Font.PLAIN, 12));
        add(wrappingLabelInstruct);
        
        panelTable = new Panel();
        panelTable.setLayout(null);
        panelTable.setBounds(355,30,323,156);
        panelTable.setBackground(Color.lightGray);
        add(panelTable);
        
		labelTableTitle = new Label("Frequencies and (Expected Frequencies)",Label.CENTER);
		labelTableTitle.setBounds(31,8,281,22);
		labelTableTitle.setFont(new Font("Serif", Font.BOLD, 12));
		panelTable.add(labelTableTitle);
        
		chi = new Label("");
		chi.setBounds(32,120,93,18);
		chi.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTable.add(chi);
		
		yatesChi = new Label("");
		yatesChi.setBounds(153,121,165,17);
		yatesChi.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTable.add(yatesChi);
		
		labelR2C2 = new Label("",Label.CENTER);
		labelR2C2.setBounds(186,91,75,17);
		labelR2C2.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTable.add(labelR2C2);
		
		labelR2C1 = new Label("",Label.CENTER);
		labelR2C1.setBounds(92,91,75,17);
		labelR2C1.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTable.add(labelR2C1);
		
		labelR1C2 = new Label("",Label.CENTER);
		labelR1C2.setBounds(186,57,75,17);
		labelR1C2.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTable.add(labelR1C2);
		
		labelR1C1 = new Label("",Label.CENTER);
		labelR1C1.setBounds(91,57,75,17);
		labelR1C1.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTable.add(labelR1C1);
		
		labelTableCond2 = new Label("Cond 2",Label.RIGHT);
		labelTableCond2.setBounds(19,88,60,22);
		labelTableCond2.setFont(new Font("Monospaced", Font.PLAIN, 12));
		panelTable.add(labelTableCond2);
		
		labelTableCond1 = new Label("Cond 1",Label.RIGHT);
		labelTableCond1.setBounds(19,54,60,22);
		labelTableCond1.setFont(new Font("Monospaced", Font.PLAIN, 12));
		panelTable.add(labelTableCond1);
		
		labelFailures = new Label("Failures",Label.CENTER);
		labelFailures.setBounds(186,35,75,17);
		labelFailures.setFont(new Font("Monospaced", Font.PLAIN, 12));
		panelTable.add(labelFailures);
		
		labelSuccesses = new Label("Successes",Label.CENTER);
		labelSuccesses.setBounds(90,35,75,17);
		labelSuccesses.setFont(new Font("Monospaced", Font.PLAIN, 12));
		panelTable.add(labelSuccesses);
	
		
        panelParams = new Panel();
        panelParams.setLayout(null);
        panelParams.setBounds(16,30,322,156);
        panelParams.setBackground(Color.lightGray);
        add(panelParams);
        
        labelCvTitle = new Label("Critical Value:",Label.RIGHT);
        labelCvTitle.setBounds(2,129,146,20);
        labelCvTitle.setFont(new Font("Monospaced", Font.PLAIN, 12));
        panelParams.add(labelCvTitle);
		      
        labelCv = new Label("3.841");
        labelCv.setBounds(156,131,86,17);
        labelCv.setFont(new Font("Serif", Font.PLAIN, 12));
        panelParams.add(labelCv);
        
		labelLevelTitle = new Label("Significance Level:",Label.RIGHT);
		labelLevelTitle.setBounds(2,110,146,20);
		labelLevelTitle.setFont(new Font("Monospaced", Font.PLAIN, 12));
		panelParams.add(labelLevelTitle);
        
		labelParamsTitle = new Label("Simulation Parameters",Label.CENTER);
		labelParamsTitle.setBounds(44,0,281,22);
		labelParamsTitle.setFont(new Font("Serif", Font.BOLD, 12));
		panelParams.add(labelParamsTitle);
			
		labelN = new Label("N",Label.CENTER);
		labelN.setBounds(217,21,40,23);
		labelN.setFont(new Font("SansSerif", Font.PLAIN, 12));
		panelParams.add(labelN);
		
		// Shows P(F) as 1 - P(S); it starts at 0.4 to match the 0.6 default in the P(S) fields and
		// is updated by the text handlers.
		labelPF2 = new Label("0.4",Label.CENTER);
		labelPF2.setBounds(156,82,41,18);
		labelPF2.setFont(new Font("Serif", Font.PLAIN, 12));
		panelParams.add(labelPF2);
		
		labelPF1 = new Label("0.4",Label.CENTER);
		labelPF1.setBounds(155,48,41,18);
		labelPF1.setFont(new Font("Serif", Font.PLAIN, 12));
		panelParams.add(labelPF1);
		
		labelPF = new Label("P(F)",Label.CENTER);
		labelPF.setBounds(158,21,40,23);
		labelPF.setFont(new Font("Serif", Font.PLAIN, 12));
		panelParams.add(labelPF);
		
		labelPS = new Label("P(S)",Label.CENTER);
		labelPS.setBounds(90,21,40,23);
		labelPS.setFont(new Font("Serif", Font.PLAIN, 12));
		panelParams.add(labelPS);
		
		labelParamsCond2 = new Label("Cond 2",Label.RIGHT);
		labelParamsCond2.setBounds(1,80,73,23);
		labelParamsCond2.setFont(new Font("Monospaced", Font.PLAIN, 12));
		panelParams.add(labelParamsCond2);
						
		labelParamsCond1 = new Label("Cond 1",Label.RIGHT);
		labelParamsCond1.setBounds(0,46,73,23);
		labelParamsCond1.setFont(new Font("Monospaced", Font.PLAIN, 12));
		panelParams.add(labelParamsCond1);
		
		textFieldR1C1 = new TextField(1);
		textFieldR1C1.setText("0.6");
		textFieldR1C1.setBounds(92,48,41,20);
		textFieldR1C1.setFont(new Font("Serif", Font.PLAIN, 12));
		textFieldR1C1.setBackground(Color.white);
		panelParams.add(textFieldR1C1);
		
		textFieldN1 = new TextField(1);
		// The leading space does no harm because getParams trims before parsing.
		textFieldN1.setText(" 10");
		textFieldN1.setBounds(218,48,40,20);
		textFieldN1.setFont(new Font("Serif", Font.PLAIN, 12));
		textFieldN1.setBackground(Color.white);
		panelParams.add(textFieldN1);
		
		textFieldR2C1 = new TextField(1);
		textFieldR2C1.setText("0.6");
		textFieldR2C1.setBounds(93,82,41,20);
		textFieldR2C1.setFont(new Font("Serif", Font.PLAIN, 12));
		textFieldR2C1.setBackground(Color.white);
		panelParams.add(textFieldR2C1);
		
		textFieldN2 = new TextField(1);
		textFieldN2.setText(" 10");
		textFieldN2.setBounds(219,82,40,20);
		textFieldN2.setFont(new Font("Serif", Font.PLAIN, 12));
		textFieldN2.setBackground(Color.white);
		panelParams.add(textFieldN2);
	
		// Both buttons share one group, so one level is selected at a time; doSimulation reads
		// radioButton05 to pick cv.
		groupLevel = new CheckboxGroup();
		radioButton05 = new Checkbox("0.05", groupLevel, true);
		radioButton05.setBounds(158,110,66,17);
		panelParams.add(radioButton05);
		
		radioButton01 = new Checkbox("0.01", groupLevel, false);
		radioButton01.setBounds(223,110,66,17);
		panelParams.add(radioButton01);
		

       
		// Hidden until run shows it for a batch; a single sample updates its value while it stays
		// hidden.
		progressBar1 = new symantec.itools.awt.util.ProgressBar();
		progressBar1.setVisible(false);
		progressBar1.setBounds(91,192,180,18);
		add(progressBar1);
        
		
        panelTallies = new Panel();
        panelTallies.setLayout(null);
        panelTallies.setBounds(355,195,323,119);
        panelTallies.setBackground(Color.lightGray);
        add(panelTallies);
        
		labelLowExpected = new Label("E < 5",Label.CENTER);
		labelLowExpected.setBounds(249,22,59,21);
		labelLowExpected.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTallies.add(labelLowExpected);
		
		labelNever = new Label("Never",Label.CENTER);
		labelNever.setBounds(143,22,59,21);
		labelNever.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTallies.add(labelNever);
		
		
		yatesNonSigCount = new Label("",Label.CENTER);
		yatesNonSigCount.setBounds(249,70,59,21);
		yatesNonSigCount.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTallies.add(yatesNonSigCount);
		
		yatesSigCount = new Label("",Label.CENTER);
		yatesSigCount.setBounds(249,41,59,21);
		yatesSigCount.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTallies.add(yatesSigCount);
		
		labelProportion = new Label("Proportion Significant",Label.RIGHT);
		labelProportion.setBounds(1,93,126,28);
		labelProportion.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTallies.add(labelProportion);
		
		labelNotSignificant = new Label("Not Significant",Label.RIGHT);
		labelNotSignificant.setBounds(34,66,92,28);
		labelNotSignificant.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTallies.add(labelNotSignificant);
		
		labelSignificant = new Label("Significant",Label.RIGHT);
		labelSignificant.setBounds(34,37,92,28);
		labelSignificant.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTallies.add(labelSignificant);
		
		
		noYatesNonSigCount = new Label("",Label.CENTER);
		noYatesNonSigCount.setBounds(143,70,59,21);
		noYatesNonSigCount.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTallies.add(noYatesNonSigCount);
		
		yatesProportion = new Label("",Label.CENTER);
		yatesProportion.setBounds(249,97,59,21);
		yatesProportion.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTallies.add(yatesProportion);
		
		noYatesProportion = new Label("",Label.CENTER);
		noYatesProportion.setBounds(143,97,59,21);
		noYatesProportion.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTallies.add(noYatesProportion);
		
		noYatesSigCount = new Label("",Label.CENTER);
		noYatesSigCount.setBounds(143,41,59,21);
		noYatesSigCount.setFont(new Font("Serif", Font.PLAIN, 12));
		panelTallies.add(noYatesSigCount);
			
		
		labelTalliesTitle = new Label("Yate's Corrrection",Label.CENTER);
		labelTalliesTitle.setBounds(123,2,224,22);
		labelTalliesTitle.setFont(new Font("Serif", Font.BOLD, 12));
		panelTallies.add(labelTalliesTitle);
			
			
        sample1 = new Button();
        sample1.setLabel("Simulate 1      ");
        sample1.setBounds(16,211,102,23);
        sample1.setBackground(Color.white);
        add(sample1);
		
        sample1000 = new Button();
        sample1000.setLabel("Simulate 1000");
        sample1000.setBounds(16,244,102,23);
        sample1000.setBackground(Color.white);
        add(sample1000);

        sample5000 = new Button();
        sample5000.setLabel("Simulate 5000");
        sample5000.setBounds(16,277,102,23);
        sample5000.setBackground(Color.white);
        add(sample5000);
        
        setBackground(Color.white);
        // Listeners are attached only after the initial texts are set, so filling the fields above
        // does not fire the clearing handlers.
        SymAction lSymAction = new SymAction();
        sample1.addActionListener(lSymAction);
        SymFocus aSymFocus = new SymFocus(this);
        textFieldN1.addFocusListener(aSymFocus);
        textFieldR1C1.addFocusListener(aSymFocus);
        textFieldN2.addFocusListener(aSymFocus);
        textFieldR2C1.addFocusListener(aSymFocus);
        SymText lSymText = new SymText();
        textFieldR1C1.addTextListener(lSymText);
        textFieldR2C1.addTextListener(lSymText);
        SymItem lSymItem = new SymItem();
        sample1000.addActionListener(lSymAction);
        sample5000.addActionListener(lSymAction);
        textFieldN1.addTextListener(lSymText);
        textFieldN2.addTextListener(lSymText);
        radioButton05.addItemListener(lSymItem);
        radioButton01.addItemListener(lSymItem);
    }

    /**
     * Routes the three button clicks to their handlers by comparing the event source.
     */
    class SymAction implements ActionListener
    {
	public void actionPerformed(ActionEvent event)
	{
	    Object object = event.getSource();
	    if (object == sample1)
		sample1_ActionPerformed(event);
	    else if (object == sample1000)
		sample1000_ActionPerformed(event);
	    else if (object == sample5000)
		sample5000_ActionPerformed(event);
	}
    }
     
    /**
     * Holds an explicit owner reference because it is static; focus gain selects all text and
     * focus loss clears the selection.
     */
    static class SymFocus extends FocusAdapter
    {
	private final contingency owner;
     	SymFocus(contingency adaptee)
	{
	    owner = adaptee;
	}
	public void focusLost(FocusEvent event)
	{
	    Object object = event.getSource();
	    if (object == owner.textFieldR1C1)
		owner.textFieldR1C1_FocusLost(event);
	    else if (object == owner.textFieldN1)
		owner.textFieldN1_FocusLost(event);
	    else if (object == owner.textFieldR2C1)
		owner.textFieldR2C1_FocusLost(event);
	    else if (object == owner.textFieldN2)
		owner.textFieldN2_FocusLost(event);
	}
	public void focusGained(FocusEvent event)
	{
	    Object object = event.getSource();
	    if (object == owner.textFieldN1)
		owner.textFieldN1_FocusGained(event);
	    else if (object == owner.textFieldR1C1)
		owner.textFieldR1C1_FocusGained(event);
	    else if (object == owner.textFieldN2)
		owner.textFieldN2_FocusGained(event);
	    else if (object == owner.textFieldR2C1)
		owner.textFieldR2C1_FocusGained(event);
	}
    }
     
    void textFieldN1_FocusGained(FocusEvent event)
    {
	textFieldN1.selectAll();
    }

    void textFieldR1C1_FocusGained(FocusEvent event)
    {
	textFieldR1C1.selectAll();
    }

    void textFieldN2_FocusGained(FocusEvent event)
    {
	textFieldN2.selectAll();
    }

    void textFieldR2C1_FocusGained(FocusEvent event)
    {
	textFieldR2C1.selectAll();
    }

    /**
     * Any edit of the four input fields resets the table and tallies; the probability fields also
     * refresh their P(F) label.
     */
    class SymText implements TextListener
    {
	public void textValueChanged(TextEvent event)
	{
	    Object object = event.getSource();
	    if (object == textFieldR1C1)
		textFieldR1C1_TextValueChanged(event);
	    else if (object == textFieldR2C1)
		textFieldR2C1_TextValueChanged(event);
	    else if (object == textFieldN1)
		textFieldN1_TextValueChanged(event);
	    else if (object == textFieldN2)
		textFieldN2_TextValueChanged(event);
	}
    }
     
    /**
     * Clears first, so even a half-typed value resets the tallies. The parsed value is a local
     * that shadows field π1; the field is set only by getParams at the next click. An empty or
     * non-numeric entry leaves the P(F) label unchanged; 0.75 shows 0.25.
     */
    void textFieldR1C1_TextValueChanged(TextEvent event)
    {
	    clearSampleTable();
	    clearTallies();
 	    try {
				double π1 = Double.valueOf(textFieldR1C1.getText().trim()).doubleValue();
				labelPF1.setText(graphUtilities.format(1-π1, 2));
	    	} catch (NumberFormatException e) {
					return;
	    	}
    }

    void textFieldR2C1_TextValueChanged(TextEvent event)
    {
	    clearSampleTable();
	    clearTallies();
 	    try {
				double π2 = Double.valueOf(textFieldR2C1.getText().trim()).doubleValue();
				
				labelPF2.setText(graphUtilities.format(1-π2, 2));
	    	} catch (NumberFormatException e) {
					return;
	    	}
    }
 
    /**
     * Acts only on SELECTED events, so the deselection of the other button does not cause a second
     * reset.
     */
    class SymItem implements ItemListener
    {
	public void itemStateChanged(ItemEvent event)
	{
	    if (event.getStateChange() == ItemEvent.SELECTED)
	    {
		Object object = event.getSource();  
		if (object == radioButton05)
		    radioButton05_ItemStateChanged(event);
		else if (object == radioButton01)
		    radioButton01_ItemStateChanged(event);
	    }
	}
    }

   
    /**
     * Runs one sample on the event thread. The table shows that sample's counts and expected
     * values, while the tallies include every sample since the last reset.
     */
    synchronized void sample1_ActionPerformed(ActionEvent event)
	{		
			boolean validInput = getParams();
			if (validInput) {
				doSimulation(1);
					displayResults();
		
					// Uses the same low-expected rule as tallySig, so an expected count of exactly
					// 5 counts as low and the shown Yates value is the one tallied. Counts 6,4 /
					// 3,7 give expected 4.5,5.5 / 4.5,5.5, so the Yates line appears.
					if (feR1C1 <= 5 || feR1C2 <= 5 || feR2C1 <= 5 || feR2C2 <= 5) {
						// The minimum keeps the corrected value from exceeding the plain one; for
						// 6,4 / 3,7 this is min(0.81, 1.82) = 0.81.
						double ChiSquareY = Math.min(yatesChiSquare(),chiSquare());
						yatesChi.setText("Chi Square with Yate's = " + graphUtilities.format(ChiSquareY,2));
					} else
						yatesChi.setText("All expected > 5.");
					
					double ChiSquare = chiSquare();
					chi.setText("Chi Square = " + graphUtilities.format(ChiSquare,2));
			}
	}

	
	
		/**
		 * Totals are cumulative since the last clearTallies. Proportions are computed in float,
		 * e.g. numSig 52 of cumulN 1000 shows 0.0520.
		 */
		void displayResults() {
				noYatesSigCount.setText(String.valueOf(numSig));
				noYatesNonSigCount.setText(String.valueOf(cumulN - numSig));
				yatesSigCount.setText(String.valueOf(numSigY));
				yatesNonSigCount.setText(String.valueOf(cumulN - numSigY));
				noYatesProportion.setText(graphUtilities.format((float)numSig/cumulN, 4));
				yatesProportion.setText(graphUtilities.format((float)numSigY/cumulN, 4));
				
				labelR1C1.setText(foR1C1 + " (" + graphUtilities.format(feR1C1,2) + ")");
				labelR1C2.setText(foR1C2 + " (" + graphUtilities.format(feR1C2,2) + ")");
				labelR2C1.setText(foR2C1 + " (" + graphUtilities.format(feR2C1,2) + ")");
				labelR2C2.setText(foR2C2 + " (" + graphUtilities.format(feR2C2,2) + ")");
		}

		/**
		 * cv is read once per call: 3.841 when 0.05 is selected and 6.635 for 0.01, the chi-square
		 * cutoffs for one degree of freedom.
		 */
		void doSimulation(int n) {
				if (radioButton05.getState() == true)
						cv = 3.841;
				else
						cv = 6.635;
				
				for (int i=0; i < n; i++) {
						// Updates the bar every 100 iterations: for n = 1000 it shows 0, 10, ...,
						// 90 and run sets 100 afterward; for n = 1 it shows only 0. Exceptions
						// from the bar are ignored so they cannot end the loop.
						if ((i % 100) == 0) {
								try {
										progressBar1.setValue((int)((float) i / n * 100));
								} catch (Exception e) {}
						}
						
						// The order matters: expected needs the fresh observed counts, and
						// tallySig needs both.
						genData();
						expected();
						tallySig();
				}
		
		}

		/**
		 * Blanks only the tally labels and the two statistic lines; clearSampleTable handles the
		 * four cell labels.
		 */
		void blankResults() {
				noYatesSigCount.setText("");
				noYatesNonSigCount.setText("");
				yatesSigCount.setText("");
				yatesNonSigCount.setText("");
				noYatesProportion.setText("");
				yatesProportion.setText("");
				yatesChi.setText("");
				chi.setText("");
		}
			
		/**
		 * Adds one sample to the counters. numSigY takes the plain result when no expected count
		 * is 5 or less and the Yates-capped result otherwise, so the two tallies can differ only
		 * on low-expected samples.
		 */
		void tallySig() {
				double ChiSquare,ChiSquareY;
				boolean lowExp;
		
				cumulN++;
				
				// A column with no observations gives expected counts of 0, and the 0/0 terms make
				// chiSquare NaN; NaN > cv is false, so such a sample counts as not significant in
				// both tallies.
				lowExp = feR1C1 <= 5 || feR1C2 <= 5 || feR2C1 <= 5 || feR2C2 <= 5;
				
				ChiSquare = chiSquare();
					
				if (ChiSquare > cv) {
						numSig++;
						if (lowExp == false)
								numSigY++;
				}
									
				// Counts 6,4 / 3,7 give plain 1.82 and capped 0.81, both below 3.841, so neither
				// tally grows while cumulN still does.
				if (lowExp == true) {
						ChiSquareY = Math.min(yatesChiSquare(),chiSquare());
							
						if (ChiSquareY > cv)
								numSigY++;
				}
		}

		/**
		 * Holds the monitor only while starting the thread; the new thread's synchronized run
		 * begins after this handler returns.
		 */
		synchronized void sample1000_ActionPerformed(ActionEvent event)
	{
		boolean validInput = getParams();
		if (validInput) {
			niter=1000;
			
			go=true;
			// Each click starts a new thread running niter iterations; results appear when it
			// finishes. A batch, a single sample and a reset of the tallies wait for a running batch.
			th = new Thread(this);
			th.start();
		}
		
	}

	/**
	 * Works like the 1000 handler with niter 5000. A second click during a batch waits, then
	 * replaces th, and its thread runs another batch on the same tallies.
	 */
	synchronized void sample5000_ActionPerformed(ActionEvent event){
			boolean validInput = getParams(); 
			if (validInput) {
				niter=5000;
			
				go=true;
				th = new Thread(this);
				th.start();
			} 
	}

		/**
		 * Resets π1, π2, r1Sum and r2Sum to 0 before parsing, so a failed parse leaves the
		 * remaining values at 0. Both try blocks always run, so a bad probability and a bad N
		 * produce two messages. Values are taken as typed: genData treats a probability of 1 or
		 * more as always a success and a negative N as an empty row.
		 */
		public boolean getParams() {
				boolean validInput=true;
				  π1=0;		
				  π2=0;
				  r1Sum=0;		
				  r2Sum=0;
				  
				  try {
						π1 = Double.valueOf(textFieldR1C1.getText().trim()).doubleValue();
						π2 = Double.valueOf(textFieldR2C1.getText().trim()).doubleValue();
			    } catch (NumberFormatException e) {
						message m = new message( "Either \u03c01 or \u03c02 not valid!");
						m.show();
						validInput=false;
			    }

			
				  try {
						r1Sum = Integer.valueOf(textFieldN1.getText().trim()).intValue();
						r2Sum = Integer.valueOf(textFieldN2.getText().trim()).intValue();
			    } catch (NumberFormatException e) {
						 message m = new message( "Both N's have to be integers!");
						 m.show();
						 validInput=false;
				  }

			   return validInput;
    
		}

		/**
		 * Draws each case on its own: a uniform draw in [0,1) at or below the condition's
		 * probability is a success, so P(S) 0.6 with N 10 averages 6 successes. Row totals stay
		 * fixed at r1Sum and r2Sum, while column totals vary from sample to sample.
		 */
		void  genData() {
				foR1C1 = 0;
				foR1C2= 0;
				foR2C1 = 0;
				foR2C2 = 0;
				feR1C1 = 0;
				feR1C2 = 0;
				feR2C1 = 0;
				feR2C2 = 0;
		
				for (int i=0; i < r1Sum; i++)
						if (rg.nextDouble() <= π1)
								foR1C1++;
						else
								foR1C2++;
				
				for (int i=0; i < r2Sum; i++)
					if (rg.nextDouble() <= π2)
							foR2C1++;
					else
							foR2C2++;
		}

		/**
		 * run calls this after each batch, so batches leave only the tallies on screen; every
		 * input handler calls it too.
		 */
		public void clearSampleTable() {
				//Set variable that show table to blank
				labelR1C1.setText(" ");
				labelR1C2.setText(" ");
				labelR2C1.setText(" ");
				labelR2C2.setText(" ");
				yatesChi.setText(" ");
				chi.setText(" ");
		}

		/**
		 * Zeroes all three counters under the monitor so displayResults never sees them out of
		 * step with each other.
		 */
		public synchronized void clearTallies() {
				//Set variables used in tallying across iterations to zero
				numSig = 0;
				numSigY = 0;
				cumulN = 0;
		
				//Blank the tallies
				blankResults();	
		}

		void textFieldN1_TextValueChanged(TextEvent event) {
				clearSampleTable();
				clearTallies();
		}

		void textFieldN2_TextValueChanged(TextEvent event) {
			clearSampleTable();
			clearTallies();
		}

		/**
		 * Pearson statistic summed over the four cells. Observed 6,4 / 3,7 with expected 4.5,5.5 /
		 * 4.5,5.5 gives 0.50 + 0.41 + 0.50 + 0.41 = 1.82. A zero expected cell makes the result
		 * NaN.
		 */
		double chiSquare() {
			return Math.pow( (foR1C1 - feR1C1), 2)/feR1C1 + 
			Math.pow( (foR1C2-feR1C2),2)/feR1C2 + 
			Math.pow( (foR2C1 -feR2C1),2)/feR2C1 + 
			Math.pow( (foR2C2 - feR2C2),2)/feR2C2;
		}

		/**
		 * Subtracts 0.5 from each absolute deviation before squaring, so the same example gives
		 * 1/4.5 + 1/5.5 twice, or 0.81. A deviation under 0.5 gives a larger term than the plain
		 * one, so callers cap it with Math.min.
		 */
		double yatesChiSquare() {
			return Math.pow((Math.abs(foR1C1-feR1C1)-0.5) ,2)/feR1C1+
				Math.pow((Math.abs(foR1C2-feR1C2)-0.5) ,2)/feR1C2+ 
				Math.pow((Math.abs(foR2C1-feR2C1)-0.5) ,2)/feR2C1+ 
				Math.pow(Math.abs((foR2C2-feR2C2))-0.5 ,2)/feR2C2;
		}

		/**
		 * Each expected count is row total times column total over the grand total. With rows 10
		 * and 10 and columns 9 and 11, feR1C1 = 10*9/20 = 4.5. If both N are zero the total is 0
		 * and every expected value is NaN.
		 */
		void expected() {
				double sumR1fo = foR1C1+foR1C2;
				double sumR2fo =foR2C1+foR2C2;
				double sumC1fo = foR1C1+ foR2C1;
				double sumC2fo = foR1C2 + foR2C2;
				double totRowSums = sumR1fo+sumR2fo;
				feR1C1 = sumR1fo*sumC1fo/totRowSums;
				feR1C2 = sumR1fo*sumC2fo/totRowSums;
				feR2C1=  sumR2fo*sumC1fo/totRowSums;
				feR2C2= sumR2fo*sumC2fo/totRowSums;
		}

		/**
		 * Holds the monitor for the whole batch, so clicks and resets on the event thread block
		 * until it ends. The short sleeps let the bar appear and show 100 before it is hidden. Any
		 * exception ends the batch and is only printed.
		 */
		public synchronized void run() {
				try{
					progressBar1.setValue(0);
					progressBar1.setVisible(true);
					try { Thread.sleep(100); } catch (Exception e) {}
					doSimulation(niter);
					progressBar1.setValue(100);
					try { Thread.sleep(8); } catch (Exception e) {}
					displayResults();
					clearSampleTable();
					progressBar1.setVisible(false);
				}
				catch (Exception e) { System.out.println("exception"); }
		}




		
		/**
		 * Leaves any running batch thread going.
		 */
		public void stop() {
		}

		/**
		 * Applet lifecycle hook: go is not reset after a batch, so each later start spawns another
		 * batch of niter samples on the current tallies.
		 */
		public void start() {
				if (go==true) {
						th = new Thread(this);
						th.start();
				}
		}

		/**
		 * Changes only the displayed cutoff; doSimulation sets cv from the button state on the
		 * next run.
		 */
		void radioButton05_ItemStateChanged(ItemEvent event)
		{
		    labelCv.setText("3.841");
		    clearSampleTable();
		    clearTallies();
		}

		void radioButton01_ItemStateChanged(ItemEvent event)
		{
		    labelCv.setText("6.635");
		    clearSampleTable();
		    clearTallies();
		}
			

	/**
	 * Clears the selection made on focus gain so the text is not left highlighted.
	 */
	void textFieldR1C1_FocusLost(FocusEvent event)
	{
	    textFieldR1C1.select(0,0);	
	}

    void textFieldN1_FocusLost(FocusEvent event)
    {
	textFieldN1.select(0,0);	
    }

    void textFieldR2C1_FocusLost(FocusEvent event)
    {
	textFieldR2C1.select(0,0);	
    }

    void textFieldN2_FocusLost(FocusEvent event)
    {
	textFieldN2.select(0,0);	
    }
}
