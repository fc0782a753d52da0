/*
 * Maps the same integer accelerator ids to Swing key strokes, but uses Meta as the main modifier,
 * through one static lookup. A single switch sets a key code and a mask, and
 * KeyStroke.getKeyStroke builds the result, so no state or call order is involved. Several ids add
 * Shift or Control where the Control-based tables use fewer modifiers. Ids 4, 75, 76 and 115 have
 * no case here. Those ids, like any other unlisted id, come back as key 0 with no modifiers.
 */
package com.tf.show.action;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ShowAcceleratorKeyTable_mac  {
    
    /**
     * cmd uses the older InputEvent.META_MASK while the other fields use down masks;
     * KeyStroke.getKeyStroke accepts both kinds, so they can be ORed together below.
     */
    private static final int cmd = InputEvent.META_MASK;  
    private static final int shift = InputEvent.SHIFT_DOWN_MASK;
    /**
     * ctrl appears only in ids 109 to 111, where it is added on top of Meta and Shift.
     */
    private static final int ctrl = InputEvent.CTRL_DOWN_MASK;
    private static final int alt = InputEvent.ALT_DOWN_MASK;
    
    
    /**
     * Returns the key stroke for the given accelerator id; unknown ids give key 0 without modifiers.
     */
    public static KeyStroke getAccelerator(int id) {
        // Zero key and mask are the fallback result: an unlisted id yields key 0,
        // KeyEvent.VK_UNDEFINED, with no modifiers.
        int key = 0;
        int mask = 0;
        
        // All cases end in break and there is no default, so at most one case sets the pair.
        switch(id) {
            case 0:
                key = KeyEvent.VK_N;
                mask = cmd;
                break;
    
            case 1:
                key = KeyEvent.VK_O;
                mask = cmd;
                break;
                
            case 2:
                key = KeyEvent.VK_W;
                mask = cmd;
                break;
                
            case 3:
                key = KeyEvent.VK_S;
                mask = cmd;
                break;       
                
            // No case exists for id 4, so F12 is not bound here and id 4 gives the undefined-key
            // stroke.
            case 10:
                key = KeyEvent.VK_P;
                mask = cmd;
                break;
    
            // Id 13 adds InputEvent.ALT_MASK directly, the older-style mask, rather than the alt
            // field, giving Meta+Alt+Q.
            case 13:
                key = KeyEvent.VK_Q;
                mask = cmd | InputEvent.ALT_MASK;
                break;
                
            case 14:
                key = KeyEvent.VK_F4;
                mask = cmd;
                break;
                
            case 15:
                key = KeyEvent.VK_Z;
                mask = cmd;
                break;
                
            // Id 16 reuses Z from id 15 and adds Shift, so the two strokes differ only by Shift.
            case 16:
                key = KeyEvent.VK_Z;
                mask = cmd | shift;
                break;
                
            case 17:
                key = KeyEvent.VK_X;
                mask = cmd;
                break;
            case 18:
                key = KeyEvent.VK_C;
                mask = cmd;
                break;
            case 19:
                key = KeyEvent.VK_V;
                mask = cmd;
                break;
            case 20:
                key = KeyEvent.VK_DELETE;
                mask = 0;
                break;
            case 21:
                key = KeyEvent.VK_A;
                mask = cmd;
                break;
                
            case 22:
                key = KeyEvent.VK_D;
                mask = cmd;
                break;
                
            case 24:
                key = KeyEvent.VK_F;
                mask = cmd;
                break;
                
            // Id 25 gets Meta+F4, the same stroke as id 14; with shared KeyStroke instances the
            // two ids return equal strokes.
            case 25:
                key = KeyEvent.VK_F4;
                mask = cmd;
                break;
                
            // Shift is added here and for ids 33, 41 and 62, so those strokes need Meta+Shift.
            case 26:
                key = KeyEvent.VK_H;
                mask = cmd | shift;
                break;

            case 30:
                key = KeyEvent.VK_F5;
                mask = 0;
                break;
                
            case 33:
                key = KeyEvent.VK_F1;
                mask = cmd | shift;
                break;
                
            case 41:
                key = KeyEvent.VK_M;
                mask = cmd | shift;
                break;
                
            case 46:
                key = KeyEvent.VK_T;
                mask = cmd;
                break;
                
            case 48:
                key = KeyEvent.VK_L;
                mask = cmd;
                break;

            case 49:
                key = KeyEvent.VK_E;
                mask = cmd;
                break;

            case 50:
                key = KeyEvent.VK_R;
                mask = cmd;
                break;

            case 51:
                key = KeyEvent.VK_J;
                mask = cmd;
                break;

            case 58:
                key = KeyEvent.VK_F7;
                mask = 0;
                break;

            // Unlike id 30's plain F5, id 62 needs Meta+Shift+F5, so these two ids do not collide
            // in this table.
            case 62:
                key = KeyEvent.VK_F5;
                mask = cmd | shift;
                break;

            // After id 67 the next case is 77, so ids 75 and 76 return the undefined-key stroke.
            case 67:
                key = KeyEvent.VK_F1;
                mask = 0;
                break;
                
            case 77:
                key = KeyEvent.VK_B;
                mask = cmd;
                break;
                
            case 78:
                key = KeyEvent.VK_I;
                mask = cmd;
                break;
                
            case 79:
                key = KeyEvent.VK_U;
                mask = cmd;
                break;
                
            // Ids 100 to 107 bind the paging, Home, End and arrow keys with no modifier.
            case 100:
                key = KeyEvent.VK_PAGE_UP;
                mask = 0;
                break;
            case 101:
                key = KeyEvent.VK_PAGE_DOWN;
                mask = 0;
                break;
            case 102:
                key = KeyEvent.VK_HOME;
                mask = 0;
                break;
            case 103:
                key = KeyEvent.VK_END;
                mask = 0;
                break;
            case 104:
                key = KeyEvent.VK_UP;
                mask = 0;
                break;
            case 105:
                key = KeyEvent.VK_DOWN;
                mask = 0;
                break;
            case 106:
                key = KeyEvent.VK_LEFT;
                mask = 0;
                break;
            case 107:
                key = KeyEvent.VK_RIGHT;
                mask = 0;
                break;
            case 108:
                key = KeyEvent.VK_F6;
                mask = cmd;
                break;
            // Three modifiers combine here, e.g. META_MASK (4) | SHIFT_DOWN_MASK (64) |
            // CTRL_DOWN_MASK (128) = 196, which holds an older-style bit next to down-mask bits.
            case 109:
                key = KeyEvent.VK_F6;
                mask = cmd | shift | ctrl;
                break;
            case 110:
                key = KeyEvent.VK_F;
                mask = cmd | shift | ctrl;
                break;
            case 111:
                key = KeyEvent.VK_P;
                mask = cmd | shift | ctrl;
                break;
            // Ids 112, 113, 123 and 124 pair Alt with digits 1, 4, 2 and 3 out of id order.
            case 112:
                key = KeyEvent.VK_1;
                mask = alt;
                break;
            case 113:
                key = KeyEvent.VK_4;
                mask = alt;
                break;
            // Id 115 has no case before this one, so Shift+F5 is not bound here.
            case 119:
                key = KeyEvent.VK_F10;
                mask = alt;
                break;
            case 121:
                key = KeyEvent.VK_BACK_SPACE;
                mask = 0;
                break;
            case 123:
                key = KeyEvent.VK_2;
                mask = alt;
                break;                
            case 124:
                key = KeyEvent.VK_3;
                mask = alt;
                break;                
        }
    
        // KeyStroke.getKeyStroke(int, int) returns a shared key-pressed stroke for the chosen
        // pair.
        return KeyStroke.getKeyStroke(key, mask);
    }
}
