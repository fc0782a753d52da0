/*
 * Maps integer accelerator ids to Swing key strokes, with Control as the main modifier.
 * ShowAcceleratorKeyTable_Linux and ShowAcceleratorKeyTable_mac expose the same static
 * getAccelerator(int) over the same id space. A single switch picks a key code and a modifier mask
 * and passes both to KeyStroke.getKeyStroke, so the class keeps no state beyond its three modifier
 * constants and needs no call order. The ids are sparse, running from 0 up to 124 with gaps, and
 * any id without a case yields key 0 with no modifiers instead of null or an exception.
 */
package com.tf.show.action;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ShowAcceleratorKeyTable  {
    
    /**
     * The field named cmd holds the Control down mask, so every case written with cmd here means
     * Control; the mac table binds the same name to the Meta mask, and that difference changes
     * most shortcuts between the two tables.
     */
    private static final int cmd = InputEvent.CTRL_DOWN_MASK;
    private static final int shift = InputEvent.SHIFT_DOWN_MASK;
    /**
     * These are the extended down masks; KeyStroke.getKeyStroke accepts these alongside the older
     * InputEvent masks.
     */
    private static final int alt = InputEvent.ALT_DOWN_MASK;
    
    
    /**
     * Returns the key stroke for the given accelerator id; unknown ids give key 0 without modifiers.
     */
    public static KeyStroke getAccelerator(int id) {
        // These zero starting values act as the default result: an id matched by no case keeps key
        // 0, which is KeyEvent.VK_UNDEFINED, and mask 0, so the caller still gets a KeyStroke
        // object.
        int key = 0;
        int mask = 0;
        
        // Every case ends in break and there is no default branch, so at most one case assigns key
        // and mask; a case added without its break would let the following case overwrite both
        // values.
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
                
            case 4:
                // A mask of 0 means the bare key, so id 4 answers to F12 pressed alone.
                key = KeyEvent.VK_F12;
                mask = 0;
                break;                    
                
            // Ids 5 to 9 and 11 to 12 have no case and so return the undefined-key stroke.
            case 10:
                key = KeyEvent.VK_P;
                mask = cmd;
                break;
    
            case 13:
                key = KeyEvent.VK_Q;
                mask = cmd;
                break;
                
            case 14:
                key = KeyEvent.VK_F4;
                mask = cmd;
                break;
                
            case 15:
                key = KeyEvent.VK_Z;
                mask = cmd;
                break;
                
            case 16:
                key = KeyEvent.VK_Y;
                mask = cmd;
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
                
            // Id 25 shares F4 with id 14 but uses Shift instead of Control, so the two strokes
            // stay distinct.
            case 25:
                key = KeyEvent.VK_F4;
                mask = shift;
                break;
                
            case 26:
                key = KeyEvent.VK_H;
                mask = cmd;
                break;

            case 30:
                key = KeyEvent.VK_F5;
                mask = 0;
                break;
                
            case 33:
                key = KeyEvent.VK_F1;
                mask = cmd;
                break;
                
            case 41:
                key = KeyEvent.VK_M;
                mask = cmd;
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

            // This gives the same plain F5 as id 30; since KeyStroke.getKeyStroke returns shared
            // instances, ids 30 and 62 yield equal strokes, so one stroke can belong to several
            // ids here.
            case 62:
                key = KeyEvent.VK_F5;
                mask = 0;
                break;

            case 67:
                key = KeyEvent.VK_F1;
                mask = 0;
                break;

            // Modifiers combine by bitwise OR, e.g. CTRL_DOWN_MASK (128) | SHIFT_DOWN_MASK (64)
            // gives 192, meaning Control and Shift held together with the period key.
            case 75:
                key = KeyEvent.VK_PERIOD;
                mask = cmd | shift;
                break;

            case 76:
                key = KeyEvent.VK_COMMA;
                mask = cmd | shift;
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
                
            // Ids 100 through 107 map the navigation keys with no modifier, so each answers to the
            // bare Page Up, Page Down, Home, End or arrow key.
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
            case 109:
                key = KeyEvent.VK_F6;
                mask = cmd | shift;
                break;
            // Adding Shift keeps id 110 apart from id 24, which uses the same F key with Control
            // only; id 111 does the same for P against id 10.
            case 110:
                key = KeyEvent.VK_F;
                mask = cmd | shift;
                break;
            case 111:
                key = KeyEvent.VK_P;
                mask = cmd | shift;
                break;
            // Ids 112, 113, 123 and 124 pair Alt with the digits 1, 4, 2 and 3 in that order, so
            // the digit does not follow the id order.
            case 112:
                key = KeyEvent.VK_1;
                mask = alt;
                break;
            case 113:
                key = KeyEvent.VK_4;
                mask = alt;
                break;
            case 115:
                key = KeyEvent.VK_F5;
                mask = shift;
                break;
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
    
        // Both values go to KeyStroke.getKeyStroke(int, int), which returns a shared key-pressed
        // stroke, so bindings match when the key goes down rather than on typed or released
        // events.
        return KeyStroke.getKeyStroke(key, mask);
    }
}
