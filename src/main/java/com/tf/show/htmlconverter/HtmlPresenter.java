/*
 * Slide pane for HtmlDocument that gives the layout, listener, action and toolbar setup hooks
 * empty bodies. It only creates an HtmlSlideView, which it also returns as the current editor, and
 * its selection model is the document held by showContext.
 */
package com.tf.show.htmlconverter;

import com.tf.show.Presentation;
import com.tf.show.common.ShowDocument;
import com.tf.show.ui.DocumentViewPane;
import com.tf.show.ui.ShowViewPanel;

public class HtmlPresenter extends DocumentViewPane {

	public HtmlPresenter(Presentation document) {
		super(document);
	}

	@Override
	protected void initLayout() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initActions() {

	}

	@Override
	protected void initToolbarFactory() {

	}

	@Override
	protected void initComponents() {
		slideView = new HtmlSlideView(this);
	}

	@Override
	public ShowViewPanel getCurrentEditor() {

		return slideView;
	}

	@Override
	public ShowDocument getSelectionModel() {

		return showContext.getDocument();
	}

}
