package com.tf.show.ui.dlg;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.EditableTarget;
import com.tf.drawing.ShapeController;
import com.tf.show.Presentation;
import com.tf.show.drawing.PlaceholderTextView;
import com.tf.show.drawing.TextHolder;
import com.tf.show.text.StyledTextDocument;
import com.tf.show.text.TextEditorPane;

import java.util.Vector;

/**
 * Shapes and texts are appended in the same call. If a text cannot be read, the shape is still
 * added but no text entry is added.
 */
public class TextShapeStructure {

    private Vector shapes = new Vector();
    private Vector shapeTexts = new Vector();
    private Presentation slide;

    public TextShapeStructure(Presentation slide) {
        this.slide = slide;
    }

    public void addShape(DrawingShape shape) {

        shapes.addElement(shape);
        // A null text object gets an empty token string instead of being skipped.
        TextHolder th = (TextHolder)shape.getTextBody();

        if (th == null)
        {
            shapeTexts.addElement(new TokenStringVector(""));
        }
        else
        {
            StyledTextDocument doc = th.getText();
            try
            {
                // The whole text is read, from offset 0 to the document length.
                shapeTexts.addElement(new TokenStringVector(doc.getText(0, doc.getLength())));
            }
            catch (Exception e)
            {
                // a text that cannot be read is skipped
            }
        }

    }

    /**
     * Finds the TextEditorPane of the given shape.
     *
     * @param shape the shape whose text is edited
     * @return the found TextEditorPane, or null
     */
    private TextEditorPane findTextBody(DrawingShape shape) {
        TextEditorPane textBody;
        ShapeController controller = slide.getDocumentViewPane().getActiveEditor().getSlideView().getShapeView(shape);
        if (controller == null) {
            return null;
        }
        EditableTarget target = controller.getEditableTarget();
        // Without a controller or an editable target there is no pane to return.
        if (target == null) {
            return null;
        }

        // The target must be a PlaceholderTextView; any other type throws ClassCastException.
        textBody = ((PlaceholderTextView) target).getTextEditorPane();
        return textBody;
    }

    /**
     * Gets the shapes list.
     *
     * @return the shapes list
     */
    public Vector getShapes() {
        return shapes;
    }

    /**
     * Gets the shape texts list.
     *
     * @return the shape texts list
     */
    public Vector getShapeTexts() {
        return shapeTexts;
    }

}
