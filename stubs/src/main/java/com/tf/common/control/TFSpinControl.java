// Working replacement for the maker's shared library, written from its callers in this program.
package com.tf.common.control;

import java.awt.BorderLayout;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import com.tf.common.control.event.SpinEvent;
import com.tf.common.control.event.SpinListener;

/**
 * A numeric field with spin buttons. The field may be blank (no value, for example when a
 * selection holds several values); a blank or unreadable field gives NaN. The range and step come
 * from the SpinnerNumberModel of spinner; values typed outside the range are kept and reported
 * by isValueValid.
 */
public class TFSpinControl extends JPanel {

	public final JSpinner spinner;
	public final JFormattedTextField textField;

	private final DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance());
	private final List<SpinListener> spinListeners = new ArrayList<SpinListener>();
	private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();
	private int fractionDigits = 2;
	private boolean decimalEnabled = true;
	private double defaultValue = Double.NaN;
	private boolean updating;
	private boolean programmatic;
	private boolean quiet;

	public TFSpinControl() {
		super(new BorderLayout());
		spinner = new JSpinner(new SpinnerNumberModel(0.0, null, null, 1.0));
		JSpinner.DefaultEditor editor = new JSpinner.DefaultEditor(spinner);
		textField = editor.getTextField();
		textField.setEditable(true);
		textField.setFocusLostBehavior(JFormattedTextField.COMMIT);
		textField.setHorizontalAlignment(JFormattedTextField.RIGHT);
		NumberFormatter formatter = new NumberFormatter(format) {
			public Object stringToValue(String text) throws java.text.ParseException {
				double v = parse(text);
				if (Double.isNaN(v)) {
					throw new java.text.ParseException(text, 0);
				}
				return toModelNumber(v);
			}
		};
		textField.setFormatterFactory(new DefaultFormatterFactory(formatter));
		spinner.setEditor(editor);
		applyFormat();
		spinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (!quiet) {
					textField.setValue(spinner.getValue());
					fireChanged(!programmatic);
				}
			}
		});
		spinner.addPropertyChangeListener("model", e -> {
			if (!isBlank()) {
				textField.setValue(spinner.getValue());
			}
		});
		add(spinner, BorderLayout.CENTER);
	}

	private void applyFormat() {
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(decimalEnabled ? fractionDigits : 0);
		if (!isBlank()) {
			textField.setValue(spinner.getValue());
		}
	}

	/** Number of digits shown after the decimal point. */
	public void setFractionDigits(int digits) {
		fractionDigits = Math.max(0, digits);
		applyFormat();
	}

	/** When false the field takes whole numbers only. */
	public void setDecimalEnabled(boolean enabled) {
		decimalEnabled = enabled;
		applyFormat();
	}

	/** The value the field starts from when it is made blank and then spun. */
	public void setDefaultValue(double value) {
		defaultValue = value;
	}

	private double parse(String text) {
		String t = text == null ? "" : text.trim();
		if (t.length() == 0) {
			return Double.NaN;
		}
		ParsePosition pos = new ParsePosition(0);
		Number n = format.parse(t, pos);
		if (n == null || pos.getIndex() != t.length()) {
			return Double.NaN;
		}
		return n.doubleValue();
	}

	private Number toModelNumber(double v) {
		Object current = spinner.getValue();
		if (current instanceof Integer) {
			return Integer.valueOf((int) Math.round(v));
		}
		if (current instanceof Float) {
			return Float.valueOf((float) v);
		}
		return Double.valueOf(v);
	}

	private SpinnerNumberModel model() {
		return (SpinnerNumberModel) spinner.getModel();
	}

	/** The value in the field, NaN when it is blank or not a number. */
	public double getDoubleValue() {
		return parse(textField.getText());
	}

	public void setDoubleValue(double value) {
		if (Double.isNaN(value)) {
			setBlank(true);
			return;
		}
		programmatic = true;
		try {
			spinner.setValue(toModelNumber(value));
		} finally {
			programmatic = false;
		}
		// The model does not report a value equal to the one it holds; a blank field shows it now.
		textField.setValue(spinner.getValue());
	}

	public boolean isBlank() {
		return textField.getText().trim().length() == 0;
	}

	public void setBlank(boolean blank) {
		if (!blank) {
			textField.setValue(spinner.getValue());
			return;
		}
		if (!Double.isNaN(defaultValue)) {
			quiet = true;
			try {
				spinner.setValue(toModelNumber(defaultValue));
			} finally {
				quiet = false;
			}
		}
		textField.setText("");
	}

	/** True when the field holds a number inside the range (a whole one if decimals are off). */
	public boolean isValueValid() {
		double v = getDoubleValue();
		return !Double.isNaN(v) && v >= getMinimum() && v <= getMaximum()
				&& (decimalEnabled || v == Math.rint(v));
	}

	/** The text in the field as typed. */
	public String getInputText() {
		return textField.getText().trim();
	}

	public double getMinimum() {
		Comparable min = model().getMinimum();
		return min instanceof Number ? ((Number) min).doubleValue() : Double.NEGATIVE_INFINITY;
	}

	public double getMaximum() {
		Comparable max = model().getMaximum();
		return max instanceof Number ? ((Number) max).doubleValue() : Double.POSITIVE_INFINITY;
	}

	/** True while a change made by the user (typing or spinning) is being reported. */
	public boolean isUpdating() {
		return updating;
	}

	public void addSpinListener(SpinListener l) {
		spinListeners.add(l);
	}

	public void addChangeListener(ChangeListener l) {
		changeListeners.add(l);
	}

	private void fireChanged(boolean byUser) {
		boolean old = updating;
		updating = byUser;
		try {
			SpinEvent se = new SpinEvent(this, getDoubleValue());
			for (SpinListener l : new ArrayList<SpinListener>(spinListeners)) {
				l.onSpinnerChanged(se);
			}
			ChangeEvent ce = new ChangeEvent(this);
			for (ChangeListener l : new ArrayList<ChangeListener>(changeListeners)) {
				l.stateChanged(ce);
			}
		} finally {
			updating = old;
		}
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		spinner.setEnabled(enabled);
		textField.setEnabled(enabled);
	}

	public void requestFocus() {
		textField.requestFocus();
	}

	/** Moves the focus into the field and selects its text. */
	public void focusEditor() {
		textField.requestFocusInWindow();
		textField.selectAll();
	}

	public void selectAll() {
		textField.selectAll();
	}
}
