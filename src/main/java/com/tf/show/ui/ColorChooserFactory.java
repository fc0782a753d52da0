/*
 * Supplies color chooser controls for the inherited provider. For a given type name it picks fixed
 * chooser parameters, then seeds the chooser with a theme color and with the current color stored
 * under that name in the drawing context. It also attaches the inherited popup listener to the
 * chooser's menu.
 */
package com.tf.show.ui;

import com.tf.common.control.TFColorChooser;
import com.tf.drawing.ThemeColors;
import com.tf.drawing.DrawingContext2;
import com.tf.drawing.ui.ColorChooserProvider;
import com.tf.xcom.control.TFXColorChooser;

public class ColorChooserFactory extends ColorChooserProvider {

    public ColorChooserFactory(DrawingContext2 dCon, boolean hasPopual) {
        super(dCon, hasPopual);
    }

    protected TFColorChooser createColorChooser(String typeName) {
        if (typeName == null) {
            return null;
        }

        // These defaults apply to any non-null name other than the three matched below, for
        // example type 1, num 43 and theme index 4.
        int selIndex = 4;
        int initIndex = 9;
        int type = 1;
        int num = 43;
        boolean useText = true;

        if (typeName.equals("LINECOLOR")) {
            type = 2;
            selIndex = 1;
        } else if (typeName.equals("FONTCOLOR")) {
            type = 8;
            num = 10;
            selIndex = 1;
            useText = false;
        } else if (typeName.equals("SHADOWCOLOR")) {
            type = 4;
            num = 10;
            selIndex = 2;
        }

        ThemeColors oColorSche = getDrawingContext().getThemeColors();
        TFColorChooser chooser = new TFXColorChooser(num, type, initIndex,false);
        chooser.setSchemeColor(oColorSche.getColor(selIndex));
        // The color map is looked up with the same type name string that selected the parameters
        // above.
        chooser.setColor(getDrawingContext().getColorMap().get(typeName));
        chooser.setTextVisible(useText);
        chooser.setLabelVisible(useText);
        // The icon color is read back after setColor so that it matches whatever color the chooser
        // ends up holding.
        chooser.setIconColor(chooser.getColor());

        chooser.getPopupMenu().addPopupMenuListener(popupListener);
        return chooser;
    }
}
