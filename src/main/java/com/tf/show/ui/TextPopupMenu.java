/*
 * Builds the right-click menu for a show text editor from the editor's action map. Items are
 * created by action id, get their accelerator from the accelerator table and lose any
 * single-letter access-key hint from their text. One submenu has its popup repositioned through
 * ShowCommon.getPopupLocation each time it opens. Visibility changes of the menu repaint the
 * editor, and Escape hides it.
 */
package com.tf.show.ui;

import com.tf.common.control.ActionMenuItem;
import com.tf.common.control.BasePopupMenu;
import com.tf.common.control.PopupButtonBase;
import com.tf.show.action.ShowAcceleratorKeyTable;
import com.tf.show.action.ShowActionMap;
import com.tf.show.common.ShowCommon;
import com.tf.show.editor.ShowEditor;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class TextPopupMenu extends BasePopupMenu implements PopupMenuListener, KeyListener
{
	ShowEditor editor;
	JMenuItem firstItem = null;
	ActionMenuItem secondItem = null;
	JPopupMenu popupMenu = null;
	JMenu submenu = null;
	ShowActionMap actionMap = null;

	public TextPopupMenu(ShowEditor editor)
	{
		this.editor = editor;
		actionMap = this.editor.getEditor().getShowContext().getShowActionMap();
		// JPopupMenu.add returns the item it was given, so the cast back to ActionMenuItem holds.
		firstItem = (ActionMenuItem) add(createItem(actionMap.getAction(140), 140));
		secondItem = (ActionMenuItem) add(createItem(actionMap.getAction(64), 64));
		addSeparator();
		add(createItem(actionMap.getAction(17), 17));
		add(createItem(actionMap.getAction(18), 18));
		add(createItem(actionMap.getAction(19), 19));
		addSeparator();
		add(createItem(actionMap.getAction(131), 131));
		add(createItem(actionMap.getAction(132), 132));
		
		// The submenu's own popup gets this class as a listener, so popupMenuWillBecomeVisible can
		// tell it apart from the outer menu by the event source.
		submenu = createMenu(actionMap.getAction(134));
		submenu.addMenuListener(new MenuRepaintListener(this));
		popupMenu = submenu.getPopupMenu();
		popupMenu.addPopupMenuListener(this);
		submenu.add(createItem(actionMap.getAction(135), 135));
		submenu.add(createItem(actionMap.getAction(136), 136));
		submenu.add(createItem(actionMap.getAction(137), 137));
		submenu.add(createItem(actionMap.getAction(138), 138));
		add(submenu);

		addSeparator();
		add(createItem(actionMap.getAction(141), 141));
		addSeparator();
		add(createItem(actionMap.getAction(54), 54));

		setHintsVisible(false);

		addKeyListener(this);
		addPopupMenuListener(this);
	}

	public void setEditor(ShowEditor editor)
	{
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		// For the submenu, the location from getPopupLocation replaces the default placement; for
		// the outer menu, the editor is repainted.
		if (e.getSource() == popupMenu)
		{
			Point p = ShowCommon.getPopupLocation(submenu, false);
			popupMenu.setLocation(p);
		}
		else
		{
			editor.repaint();
		}
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
		editor.repaint();
	}

	public void popupMenuCanceled(PopupMenuEvent e)
	{
		editor.repaint();
	}

	public void setHintsVisible(boolean visible)
	{
	}

	public void setTextFlag(String title, boolean needed)
	{
	}

	public void keyPressed(KeyEvent e) 
	{
		switch (e.getKeyCode()) 
		{
		case KeyEvent.VK_ESCAPE:
			// Escape hides the menu; every other key is ignored.
			setVisible(false);
			break;

		default:
			break;
		}
	}

	public void keyReleased(KeyEvent e) 
	{
	}

	public void keyTyped(KeyEvent e) 
	{
	}

	private JMenu createMenu(Action action) 
	{
		PopupButtonBase menuItem = new PopupMenuButton(this, action);
		menuItem.addMouseListener(editor.getEditor().getShowContext());
		return removeAccessKeyHint(menuItem);
	}

	/**
	 * The accelerator is looked up by action id and set only when its key code is nonzero;
	 * getAccelerator must return a non-null KeyStroke here, or the key code check throws.
	 */
	private ActionMenuItem createItem(Action action, int powerpointActionID)
	{
		final ActionMenuItem menuItem = new ActionMenuItem(action);

		KeyStroke keyStroke = null;
		if (ShowCommon.isWindowsLike())
		{
			keyStroke = ShowAcceleratorKeyTable.getAccelerator(powerpointActionID);
			if(keyStroke.getKeyCode() != 0)
			{
				menuItem.setAccelerator(keyStroke);
			}
		}
		else
		{
			keyStroke = ShowAcceleratorKeyTable.getAccelerator(powerpointActionID);
			if(keyStroke.getKeyCode() != 0)
			{
				menuItem.setAccelerator(keyStroke);
			}
		}

		menuItem.addMouseListener(editor.getEditor().getShowContext());
		removeAccessKeyHint(menuItem);

		return menuItem;
	}

	/**
	 * Looks only at the first '(' and the first ')'. For example, "Copy(C)" has them at 4 and 6, a
	 * gap of 2 around the letter 'C', so the text becomes "Copy". "Paste(&P)" has a gap of 3 and
	 * "Item(1)" holds a digit, so both keep their text. The text must not be null.
	 */
	private static final PopupButtonBase removeAccessKeyHint(PopupButtonBase menu) 
	{
		menu.setMnemonic(-1);

		String text = menu.getText();
		int menuStart = text.indexOf("(");
		int menuEnd = text.indexOf(")");

		if (menuEnd - menuStart == 2) 
		{// A single letter in parentheses is an access key hint
			char character = text.charAt(menuStart + 1);

			if((character >= 'a' && character <= 'z') || (character >= 'A' && character <= 'Z'))
			{
				text = text.substring(0, menuStart) + text.substring(menuEnd + 1);
				menu.setText(text);
			}
		}
		return menu;
	}

	/**
	 * Same hint removal for action items, kept as a separate overload for ActionMenuItem: "Cut(T)"
	 * becomes "Cut".
	 */
	private static final ActionMenuItem removeAccessKeyHint(ActionMenuItem menu)
	{
		menu.setMnemonic(-1);

		String text = menu.getText();
		int menuStart = text.indexOf("(");
		int menuEnd = text.indexOf(")");

		if (menuEnd - menuStart == 2) 
		{// A single letter in parentheses is an access key hint
			char character = text.charAt(menuStart + 1);

			if((character >= 'a' && character <= 'z') || (character >= 'A' && character <= 'Z'))
			{
				text = text.substring(0, menuStart) + text.substring(menuEnd + 1);
				menu.setText(text);
			}
		}
		return menu;
	}
}
