/*
 * Accepts file drops onto a presentation frame. At drag entry it checks whether the data offers a
 * file list or a uri-list flavor and keeps the answer in acceptable, which dragOver,
 * dropActionChanged and drop reuse while the action is copy or move. On drop it collects files
 * from the file list, or else from the uri-list lines. It opens only the first file in single
 * document mode and every file otherwise, then reports the result through dropComplete.
 */
package com.tf.show.ui;

import com.tf.common.manager.AppManager;
import com.tf.show.JSPresentationFrame;
import com.tf.show.common.ShowCommon;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class FileDropListener implements DropTargetListener {
	static {
		// The fields are declared below this block without initializers, so the values assigned
		// here are kept. If building the uri-list flavor throws, the error is logged and
		// uriListFlavor stays null.
		try {
			fileListFlavor = DataFlavor.javaFileListFlavor;
			uriListFlavor = new DataFlavor("text/uri-list; class=java.lang.String");
		} catch (Exception e) {
			ShowCommon.logException(e);
		}
	};

	public static DataFlavor fileListFlavor,uriListFlavor;

	private boolean acceptable;

	/**
	 * True when either the copy bit or the move bit is set: ACTION_COPY_OR_MOVE passes, while
	 * ACTION_LINK alone gives 0 and is rejected.
	 */
	private boolean isAcceptableAction(int action) {
		return ((action & (DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE)) != 0);
	}

	public void dragEnter(DropTargetDragEvent event) {
		// Reset on every entry, so a verdict from an earlier drag never carries over.
		acceptable = false;
		DataFlavor[] flavors = event.getCurrentDataFlavors();
		for (int i = 0; i < flavors.length; i++) {
			if (flavors[i].equals(fileListFlavor)
					|| flavors[i].equals(uriListFlavor)) {
				acceptable = true;
				break;
			}
		}

		int action = event.getDropAction();

		if (acceptable && isAcceptableAction(action)) {
			event.acceptDrag(action);
		} else {
			event.rejectDrag();
		}
	}

	public void dragOver(DropTargetDragEvent event) {
		int action = event.getDropAction();

		if (acceptable && isAcceptableAction(action)) {
			event.acceptDrag(action);
		} else {
			event.rejectDrag();
		}
	}

	public void dropActionChanged(DropTargetDragEvent event) {
		int action = event.getDropAction();

		if (acceptable && isAcceptableAction(action)) {
			event.acceptDrag(action);
		} else {
			event.rejectDrag();
		}
	}

	public void dragExit(DropTargetEvent event) {
	}

	public void drop(DropTargetDropEvent event) {
		int action = event.getDropAction();
		Component c = event.getDropTargetContext().getComponent();

		if (acceptable && isAcceptableAction(action)) {
			event.acceptDrop(action);

			if (c instanceof JSPresentationFrame) {
				try {
					ArrayList files = new ArrayList();
					boolean done = false;

					Transferable transferable = event.getTransferable();

					if (transferable.isDataFlavorSupported(fileListFlavor)) {
						files.addAll((List) transferable
								.getTransferData(fileListFlavor));
						done = true;
					}

					// The uri-list flavor is read only when no file list was taken; each non-empty
					// line between CR or LF characters is passed to openDroppedFile unchanged as
					// text.
					if (done == false) {
						if (transferable.isDataFlavorSupported(uriListFlavor)) {
							String str = (String) transferable
									.getTransferData(uriListFlavor);
							StringTokenizer st = new StringTokenizer(str, "\n\r");
							while (st.hasMoreTokens()) {
								String token = st.nextToken();
								if (token.length() != 0) {
									files.add(token);
								}
							}
						}
					}

					if (files.size() >= 1) {
						JSPresentationFrame jTfFrame = (JSPresentationFrame) c;

						String strFileList = "";
						if (AppManager.isSingleDocumentMode()) {
							event.dropComplete(jTfFrame.openDroppedFile((files.get(0).toString())));
						}
						else
						{
							// Every file is opened even after one fails, and the &= keeps any
							// failure: with three files and the second failing, all three are
							// tried and the drop reports false.
							boolean success = true;
							for (int i = 0; i < files.size(); ++i) {
								success &= jTfFrame.openDroppedFile(files.get(i).toString());
							}
							event.dropComplete(success);
						}
					} else {
						// An accepted drop that yields no files is completed as failed.
						event.dropComplete(false);
					}

				} catch (RuntimeException e) {
					ShowCommon.logException(e);
					event.dropComplete(false);

				} catch (Exception e) {
					ShowCommon.logException(e);
					event.dropComplete(false);
				}
			} else {
				event.rejectDrop();
			}
		} else {
			event.rejectDrop();
		}
	}
}
