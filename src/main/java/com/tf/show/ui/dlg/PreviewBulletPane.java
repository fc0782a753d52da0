/*
 * Draws the dialog's preview image and frames the chosen cell among eight. Clicks and arrow keys
 * are turned into a choice that is written back through setBulletType. The pane keeps no selection
 * of its own: the index is read from the dialog on each key press and paint. Until setDialog is
 * called, input is ignored and only the background is painted.
 */
package com.tf.show.ui.dlg;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * The preview of either tab of the bullet dialog: the dialog's preview image of the selected tab,
 * eight 90x90 cells in two rows of four, with the chosen cell framed. A click or the arrow keys
 * choose a cell; a double click also confirms the dialog.
 */
public class PreviewBulletPane extends JPanel {

	/**
	 * Cells are 90 pixels square, placed 95 apart across and 94 down, starting 4 pixels in; 4
	 * columns give two rows for the 8 cells.
	 */
	private static final int CELL = 90, STEP_X = 95, STEP_Y = 94, MARGIN = 4, COLUMNS = 4, CELLS = 8;

	private BulletDlg dialog;

	public PreviewBulletPane() {
		setFocusable(true);
		setBackground(Color.WHITE);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Takes focus so the arrow keys reach the key listener and the frame switches to
				// the focus colour.
				requestFocusInWindow();
				int index = cellAt(e.getX(), e.getY());
				if (index >= 0 && dialog != null) {
					choose(index);
					// A double click first chooses the cell, then closes the dialog only when onOk
					// returns true.
					if (e.getClickCount() == 2 && dialog.onOk()) {
						dialog.setVisible(false);
						dialog.dispose();
					}
				}
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (dialog == null) {
					return;
				}
				// A negative type counts as cell 0, so Right then picks cell 1.
				int index = Math.max(0, dialog.getBulletType());
				switch (e.getKeyCode()) {
				case KeyEvent.VK_LEFT:
					index--;
					break;
				case KeyEvent.VK_RIGHT:
					index++;
					break;
				case KeyEvent.VK_UP:
					index -= COLUMNS;
					break;
				case KeyEvent.VK_DOWN:
					index += COLUMNS;
					break;
				default:
					return;
				}
				// Only the 0..7 range is checked, so Left from cell 4 wraps to cell 3 in the row
				// above, while Up from cell 2 (giving -2) keeps the choice.
				if (index >= 0 && index < CELLS) {
					choose(index);
				}
				e.consume();
			}
		});
	}

	public void setDialog(BulletDlg dialog) {
		this.dialog = dialog;
	}

	private void choose(int index) {
		dialog.setBulletType(index);
		repaint();
	}

	private int cellAt(int x, int y) {
		int column = (x - MARGIN) / STEP_X, row = (y - MARGIN) / STEP_Y;
		// The explicit x and y checks are needed because integer division truncates toward zero: x
		// = 2 gives column 0. The remainder tests reject the gaps between cells; for example x =
		// 200, y = 110 gives column 2 (remainder 6) and row 1 (remainder 12), so cell 6.
		if (x < MARGIN || y < MARGIN || column >= COLUMNS || row >= CELLS / COLUMNS
				|| (x - MARGIN) % STEP_X >= CELL || (y - MARGIN) % STEP_Y >= CELL) {
			return -1;
		}
		return row * COLUMNS + column;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (dialog == null) {
			return;
		}
		Image image = dialog.getPreviewImage();
		if (image != null) {
			g.drawImage(image, 0, 0, this);
		}
		int index = dialog.getBulletType();
		if (index >= 0 && index < CELLS) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor(isFocusOwner() ? new Color(0x31, 0x6A, 0xC5) : Color.DARK_GRAY);
			g2.setStroke(new BasicStroke(3));
			// Drawn one pixel outside the cell and one pixel larger, so the 3-pixel stroke
			// surrounds the 90x90 cell.
			g2.drawRect(MARGIN + (index % COLUMNS) * STEP_X - 1, MARGIN + (index / COLUMNS) * STEP_Y - 1, CELL + 1,
					CELL + 1);
			g2.dispose();
		}
	}
}
