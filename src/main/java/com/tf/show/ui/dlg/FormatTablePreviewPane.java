/*
 * Keeps a map from line key to the border set chosen in the dialog, toggled by presses on a 2x2
 * sample and drawn over its grey grid. A press picks the line within the hit distance, removes its
 * entry or stores the dialog's current set there, then has the dialog update its preview button
 * and repaints. applyBorders writes each chosen line to the matching side of the selected cells
 * and of the neighbours across that side.
 */
package com.tf.show.ui.dlg;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeAttributes;
import com.tf.show.drawing.TableBorderTool;
import com.tf.show.drawing.TableCell;
import com.tf.show.drawing.TableShape;
import com.tf.show.drawing.TableUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 * The border preview of the table format dialog: a 2x2 sample of the selected cells. A click on
 * one of its eight lines (the four outer sides, the inner horizontal and vertical line and the
 * two diagonals) gives that line the border set in the dialog, or takes it away again.
 * applyBorders writes the chosen lines to the cells selected in the tables.
 */
public class FormatTablePreviewPane extends JPanel {

	/**
	 * Keys of the border map; paintComponent uses their values 0 to 7 as indexes, with the two
	 * diagonals last.
	 */
	static final Integer TOP = 0, BOTTOM = 1, LEFT = 2, RIGHT = 3, INSIDE_H = 4, INSIDE_V = 5, DIAGONAL_DOWN = 6,
			DIAGONAL_UP = 7;

	/**
	 * MARGIN is the sample's inset from each panel edge, and HIT is how far from a line a press
	 * still picks it, both in pixels.
	 */
	private static final int MARGIN = 12, HIT = 5;

	private final FormatTableDlg dialog;

	private final Hashtable borderProperties = new Hashtable();

	public FormatTablePreviewPane(FormatTableDlg dialog) {
		this.dialog = dialog;
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(150, 110));
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				Integer line = lineAt(e.getX(), e.getY());
				if (line == null || !isEnabled()) {
					return;
				}
				// A press on a line that has a border removes it; otherwise the line gets the
				// dialog's current set.
				if (borderProperties.remove(line) == null) {
					borderProperties.put(line, FormatTablePreviewPane.this.dialog.getBorderPropertySet());
				}
				FormatTablePreviewPane.this.dialog.updatePreviewButton();
				repaint();
			}
		});
	}

	/** Takes every chosen line away. */
	public void refresh() {
		borderProperties.clear();
		repaint();
	}

	/** The chosen lines: line key to FormatTablePreviewPane$BorderPropertySet. */
	public Hashtable getBorderProperties() {
		return borderProperties;
	}

	private Rectangle sample() {
		return new Rectangle(MARGIN, MARGIN, getWidth() - 2 * MARGIN, getHeight() - 2 * MARGIN);
	}

	/**
	 * Outer sides are tested first, then the middle lines, then the diagonals, so where lines meet
	 * the earlier test wins. Example: the 150x110 panel gives a sample at (12,12) of 126x86, and a
	 * press at (14,40) is 2 from the left side and inside its vertical range, so LEFT.
	 */
	private Integer lineAt(int x, int y) {
		Rectangle r = sample();
		int cx = r.x + r.width / 2, cy = r.y + r.height / 2;
		boolean inX = x >= r.x - HIT && x <= r.x + r.width + HIT, inY = y >= r.y - HIT && y <= r.y + r.height + HIT;
		if (inX && Math.abs(y - r.y) <= HIT) {
			return TOP;
		}
		if (inX && Math.abs(y - (r.y + r.height)) <= HIT) {
			return BOTTOM;
		}
		if (inY && Math.abs(x - r.x) <= HIT) {
			return LEFT;
		}
		if (inY && Math.abs(x - (r.x + r.width)) <= HIT) {
			return RIGHT;
		}
		if (inX && Math.abs(y - cy) <= HIT) {
			return INSIDE_H;
		}
		if (inY && Math.abs(x - cx) <= HIT) {
			return INSIDE_V;
		}
		if (r.contains(x, y)) {
			// distance to the diagonals of the cell under the point
			int qx = x < cx ? r.x : cx, qy = y < cy ? r.y : cy, w = r.width / 2, h = r.height / 2;
			// The cross product of the point's offset from the quarter's corner with the diagonal
			// (w, h), divided by its length, is the distance to that line; for the up diagonal the
			// offset is taken from the lower-left corner (qx, qy+h).
			double down = Math.abs((double) (x - qx) * h - (double) (y - qy) * w) / Math.hypot(w, h);
			double up = Math.abs((double) (x - qx) * h + (double) (y - qy - h) * w) / Math.hypot(w, h);
			if (down <= HIT) {
				return DIAGONAL_DOWN;
			}
			if (up <= HIT) {
				return DIAGONAL_UP;
			}
		}
		return null;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// A copy of the graphics takes the colour and stroke changes, so they do not stay on the
		// panel's context.
		Graphics2D g2 = (Graphics2D) g.create();
		Rectangle r = sample();
		int cx = r.x + r.width / 2, cy = r.y + r.height / 2, w = r.width / 2, h = r.height / 2;
		g2.setColor(Color.LIGHT_GRAY);
		g2.drawRect(r.x, r.y, r.width, r.height);
		g2.drawLine(r.x, cy, r.x + r.width, cy);
		g2.drawLine(cx, r.y, cx, r.y + r.height);
		// Rows hold x1, y1, x2, y2 for keys 0 to 5 in key order.
		int[][] lines = { { r.x, r.y, r.x + r.width, r.y }, { r.x, r.y + r.height, r.x + r.width, r.y + r.height },
				{ r.x, r.y, r.x, r.y + r.height }, { r.x + r.width, r.y, r.x + r.width, r.y + r.height },
				{ r.x, cy, r.x + r.width, cy }, { cx, r.y, cx, r.y + r.height } };
		for (int i = 0; i < 8; i++) {
			FormatTablePreviewPane$BorderPropertySet set = (FormatTablePreviewPane$BorderPropertySet) borderProperties
					.get(Integer.valueOf(i));
			if (set == null) {
				continue;
			}
			g2.setColor(set.getPaintColor(dialog.getDocument() == null ? null : dialog.getDocument().getColorPalette()));
			g2.setStroke(stroke(set));
			if (i < 6) {
				g2.drawLine(lines[i][0], lines[i][1], lines[i][2], lines[i][3]);
			} else {
				// Diagonals are drawn in each quarter; the -1 stops an odd size from starting a
				// third one. Example: width 127 gives w 63 and limit 138, so qx takes 12 and 75,
				// and 138 is not below 138.
				for (int qx = r.x; qx < r.x + r.width - 1; qx += w) {
					for (int qy = r.y; qy < r.y + r.height - 1; qy += h) {
						if (i == 6) {
							g2.drawLine(qx, qy, qx + w, qy + h);
						} else {
							g2.drawLine(qx, qy + h, qx + w, qy);
						}
					}
				}
			}
		}
		g2.dispose();
	}

	private static Stroke stroke(FormatTablePreviewPane$BorderPropertySet set) {
		// Points times 4/3, at least 1 pixel; 0.75 pt gives 1.
		float width = (float) Math.max(1.0, set.getWidth() * 4.0 / 3.0);
		float[][] dashes = { null, { 6, 3 }, { 1, 2 }, { 6, 2, 1, 2 }, { 6, 2, 1, 2, 1, 2 }, { 10, 3 } };
		float[] dash = dashes[set.getDashStyle()];
		return dash == null ? new BasicStroke(width)
				: new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
	}

	/** Writes the chosen lines to the selected cells of every selected table. */
	public void applyBorders() {
		// With no chosen line or no document nothing is written.
		if (borderProperties.isEmpty() || dialog.getDocument() == null) {
			return;
		}
		ShapeAttributes sa = dialog.getDocument().getShapeAttributes();
		Iterator it = dialog.getDocument().getColorPalette().getSelection().getShapes().iterator();
		while (it.hasNext()) {
			DrawingShape shape = (DrawingShape) it.next();
			if (shape instanceof TableShape) {
				TableShape table = (TableShape) shape;
				applyBorders(table, TableUtils.getSelectedCells((TableBorderTool) sa.getShapeView(table)));
			}
		}
	}

	/**
	 * First finds each cell's rows and grid columns and the box around all cells, so a side on the
	 * box edge takes the outer border and any other side the inner one. Example: cells over rows
	 * 1-2 and columns 0-1; the cell at row 2, column 1 takes INSIDE_H above, BOTTOM below,
	 * INSIDE_V left and RIGHT right.
	 */
	private void applyBorders(TableShape table, List cells) {
		int n = cells.size();
		int[][] box = new int[n][];
		int top = Integer.MAX_VALUE, bottom = -1, left = Integer.MAX_VALUE, right = -1;
		for (int i = 0; i < n; i++) {
			DrawingShape s = ((TableCell) cells.get(i)).getShape();
			int r0 = table.findFirstRowOf(s), r1 = table.findLastRowOf(s);
			box[i] = new int[] { r0, r1, table.cellOffsetInRow(s, r0), table.cellEndInRow(s, r0) };
			top = Math.min(top, r0);
			bottom = Math.max(bottom, r1);
			left = Math.min(left, box[i][2]);
			right = Math.max(right, box[i][3]);
		}
		for (int i = 0; i < n; i++) {
			TableCell cell = (TableCell) cells.get(i);
			FormatTablePreviewPane$BorderPropertySet set;
			// a side is shared with the cells beyond it, which take the border too: the file keeps
			// one line for both
			TableCell next;
			if ((set = line(box[i][0] == top ? TOP : INSIDE_H)) != null) {
				cell.setTopBorder(set.toLineStyle());
				for (int c = box[i][2]; c <= box[i][3]; c++) {
					if ((next = cellAt(table, box[i][0] - 1, c)) != null) {
						next.setBottomBorder(set.toLineStyle());
					}
				}
			}
			if ((set = line(box[i][1] == bottom ? BOTTOM : INSIDE_H)) != null) {
				cell.setBottomBorder(set.toLineStyle());
				for (int c = box[i][2]; c <= box[i][3]; c++) {
					if ((next = cellAt(table, box[i][1] + 1, c)) != null) {
						next.setTopBorder(set.toLineStyle());
					}
				}
			}
			if ((set = line(box[i][2] == left ? LEFT : INSIDE_V)) != null) {
				cell.setLeftBorder(set.toLineStyle());
				for (int r = box[i][0]; r <= box[i][1]; r++) {
					if ((next = cellAt(table, r, box[i][2] - 1)) != null) {
						next.setRightBorder(set.toLineStyle());
					}
				}
			}
			if ((set = line(box[i][3] == right ? RIGHT : INSIDE_V)) != null) {
				cell.setRightBorder(set.toLineStyle());
				for (int r = box[i][0]; r <= box[i][1]; r++) {
					if ((next = cellAt(table, r, box[i][3] + 1)) != null) {
						next.setLeftBorder(set.toLineStyle());
					}
				}
			}
			// Diagonals belong to the cell alone, so no neighbour is changed.
			if ((set = line(DIAGONAL_DOWN)) != null) {
				cell.setDiagonalDownBorder(set.toLineStyle());
			}
			if ((set = line(DIAGONAL_UP)) != null) {
				cell.setDiagonalUpBorder(set.toLineStyle());
			}
		}
	}

	/** The cell at the row and grid column (the first of a vertical merge), or null outside the table. */
	private static TableCell cellAt(TableShape table, int row, int column) {
		// A column outside the grid gives null without asking the table.
		TableCell cell = column < 0 || column >= table.getColumnCount() ? null : table.getCellAt(row, column);
		return cell == null ? null : table.findCell(cell.getShape());
	}

	/**
	 * Null when that line was not chosen, so those sides keep their borders.
	 */
	private FormatTablePreviewPane$BorderPropertySet line(Integer key) {
		return (FormatTablePreviewPane$BorderPropertySet) borderProperties.get(key);
	}
}
