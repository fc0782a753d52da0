package com.tf.show.ui.dlg;

import com.tf.common.control.TFSpinControl;
import com.tf.common.dlgs.BaseDialog;
import com.tf.show.Presentation;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Base of the program's modal dialogs. The constructor runs initContext, which builds the dialog
 * through initDialog: loadLayout, initComponents, setActionCommands, initDefaults, addListeners,
 * afterInit. onShow and onHide run each time the dialog is shown or hidden.
 */
public abstract class ShowDlg extends BaseDialog implements ActionListener, KeyListener {

	protected Presentation presentation;

	public ShowDlg(Presentation presentation) {
		super(presentation instanceof Component ? JOptionPane.getFrameForComponent((Component) presentation) : (Frame) null, true);
		this.presentation = presentation;
		getRootPane().registerKeyboardAction(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		initContext();
	}

	public Presentation getPresentation() {
		return presentation;
	}

	/** Reads what the dialog needs from the presentation, then builds the dialog. */
	protected void initContext() {
		initDialog();
	}

	protected void initDialog() {
		loadLayout();
		initComponents();
		setActionCommands();
		initDefaults();
		addListeners();
		afterInit();
	}

	/** Loads the .ui layout with loadDialogResource. */
	protected abstract void loadLayout();

	/** Finds the controls of the layout. */
	protected abstract void initComponents();

	protected void setActionCommands() {
	}

	protected void initDefaults() {
	}

	protected void addListeners() {
	}

	protected void afterInit() {
	}

	protected void onShow() {
	}

	protected void onHide() {
	}

	public void setVisible(boolean visible) {
		if (visible) {
			onShow();
		} else if (isVisible()) {
			onHide();
		}
		super.setVisible(visible);
	}

	public void setDefaultButton(JButton button) {
		getRootPane().setDefaultButton(button);
	}

	/** Makes focus travel through the given components in order inside root. */
	public void setFocusOrder(Container root, final List order) {
		if (root == null) {
			root = this;
		}
		final List<Component> list = new ArrayList<Component>(order);
		root.setFocusCycleRoot(true);
		root.setFocusTraversalPolicy(new FocusTraversalPolicy() {
			private Component step(Component c, int d) {
				int n = list.size();
				int i = list.indexOf(c);
				for (int k = 1; k <= n; k++) {
					Component next = list.get(i < 0 ? (d > 0 ? k - 1 : n - k) : Math.floorMod(i + d * k, n));
					if (next.isShowing() && next.isEnabled() && next.isFocusable()) {
						return next;
					}
				}
				return null;
			}

			public Component getComponentAfter(Container r, Component c) {
				return step(c, 1);
			}

			public Component getComponentBefore(Container r, Component c) {
				return step(c, -1);
			}

			public Component getFirstComponent(Container r) {
				return step(null, 1);
			}

			public Component getLastComponent(Container r) {
				return step(null, -1);
			}

			public Component getDefaultComponent(Container r) {
				return step(null, 1);
			}
		});
	}

	/**
	 * Lets Enter typed in the spin control's text reach the dialog's key handling. The typed text
	 * is committed (and its change reported) first, and before a click moves the focus elsewhere.
	 */
	public void registerSpinControl(final TFSpinControl spin) {
		final InputVerifier commit = new InputVerifier() {
			public boolean verify(JComponent input) {
				try {
					spin.textField.commitEdit();
				} catch (ParseException e) {
					// unreadable text stays as typed, for the dialog's own check on OK
				}
				return true;
			}
		};
		spin.textField.setInputVerifier(commit);
		spin.textField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					commit.verify(spin.textField);
				}
			}
		});
		spin.textField.addKeyListener(this);
	}

	/** Registers the text controls of c for the dialog's key handling, then fits the dialog. */
	protected void setupContainer(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof TFSpinControl) {
				registerSpinControl((TFSpinControl) child);
			} else if (child instanceof JTextComponent || child instanceof JComboBox) {
				child.addKeyListener(this);
			} else if (child instanceof Container) {
				setupContainer((Container) child);
			}
		}
		if (c == this) {
			pack();
			setLocationRelativeTo(getOwner());
		}
	}

	public void actionPerformed(ActionEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
}
