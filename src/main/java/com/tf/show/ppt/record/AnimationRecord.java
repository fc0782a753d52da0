/*
 * Holds an animation atom's settings: a stored type code, eight short code slots, two reserved
 * ints and a flag word. getAnimationType and setAnimationType translate between the stored type
 * plus the first code slots and a separate numbering used by callers. The flag accessors read and
 * write single bits, the count and lookup methods inspect the code slots, and clone produces a
 * copy with its own code array.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.show.ppt.RecordFactory;

public class AnimationRecord extends FilterAtom {

    /**
     * Stored type code; callers normally go through setAnimationType, which writes it together
     * with matching code slots.
     */
    public int animationType;
    /**
     * Eight slots; every loop here and clone assume exactly eight entries, and zero marks an
     * unused slot.
     */
    public short[] codes = new short[8];
    public int reserved1;
    public int reserved2;
    /**
     * Bit 0x1 is read by isEnabled, 0x2 by isRepeating and 0x4 by isAutoReverse; other bits are
     * kept as given.
     */
    public int flags;
    
    public AnimationRecord(FilterContext recordContext) {
        super(recordContext);
        // The header version is forced to 2 on every instance, including ones made by clone.
        super.getHeader().setVersion(2);
    }

    public int getAnimationType() {
        // Starts from 6 so any stored type or code pattern not matched below returns 6; for
        // example stored 8 with codes[1] and codes[2] both 0x16 matches no branch and gives 6.
        int ret = 6;
        switch(animationType) {
        case 0x00:      // 0x00000000
            ret = 0;
            break;
        case 0x01:      // 0x00000001
            // Round trip: setAnimationType(2) stores 1 with codes 13 and 14, which this branch
            // turns back into 2.
            if(codes[0] == 13 && codes[1] == 14) {
                ret = 2;
            }
            else if(codes[1] == 0x12) {
                ret = 4;
            }
            else if(codes[1] == 0x15) {
                ret = 10;
                
            }
            break;
        case 0x02:      // 0x00000002
            ret = 101;
            break;
        case 0x03:      // 0x00000003
            ret = 100;
            break;
        case 0x07:      // 0x00000007
            ret = 1;
            break;
        case 0x08:      // 0x00000008
            // Only codes[1] and codes[2] decide here; setAnimationType(7) stores 8 with 0x16 and
            // 0x12, which the second test maps back to 7.
            if(codes[1] == 0x0e && codes[2] == 0x0e) {
                ret = 3;
            }
            else if(codes[1] == 0x16 && codes[2] == 0x12) {
                ret = 7;
            }
            else if(codes[1] == 0x0e && codes[2] == 0x16) {
                ret = 8;
            }
            else if(codes[1] == 0x16 && codes[2] == 0x0e) {
                ret = 9;
            }
            
            break;
        case 0x10:      // 0x00000010
            ret = 6;
            break;
        case 0x11:      // 0x00000011
            ret = 5;
            break;
        }
        
        return ret;
    }

    public void setAnimationType(int animationType) {
        // Inverse of getAnimationType for the listed values; each branch rewrites at most codes[0]
        // to codes[2] (101 also writes codes[3] and codes[4] and clears flags), leaving the
        // remaining slots as they were.
        switch(animationType) {
        case 0 :
            this.animationType = 0;
            this.codes[0] = 0x0f;
            this.codes[1] = 0x10;
            this.codes[2] = 0;
            break;
        case 1 :
            this.animationType = 7;
            this.codes[0] = 0x0d;
            this.codes[1] = 0;
            this.codes[2] = 0;
            break;
        case 2 :
            this.animationType = 1;
            this.codes[0] = 0x0d;
            this.codes[1] = 0x0e;
            this.codes[2] = 0;
            break;
        case 3 :
            this.animationType = 8;
            this.codes[0] = 0x0d;
            this.codes[1] = 0x0e;
            this.codes[2] = 0x0e;
            break;
        case 4 :
            this.animationType = 1;
            this.codes[0] = 0x0d;
            this.codes[1] = 0x12;
            this.codes[2] = 0;
            break;
        case 5 :
            this.animationType = 17;
            this.codes[0] = 0x11;
            this.codes[1] = 0x12;
            this.codes[2] = 0;
            break;
        case 6 :
            this.animationType = 16;
            this.codes[0] = 0;
            this.codes[1] = 0;
            this.codes[2] = 0;
            break;
        case 8 :
            this.animationType = 8;
            this.codes[0] = 0x0d;
            this.codes[1] = 0x0e;
            this.codes[2] = 0x16;
            break;
        case 7 :
            this.animationType = 8;
            this.codes[0] = 0x0d;
            this.codes[1] = 0x16;
            this.codes[2] = 0x12;
            break;
        case 9 :
            this.animationType = 8;
            this.codes[0] = 0x0d;
            this.codes[1] = 0x16;
            this.codes[2] = 0x0e;
            break;
        case 10 :
            this.animationType = 1;
            this.codes[0] = 0x0d;
            this.codes[1] = 0x15;
            this.codes[2] = 0;
            break;
        case 100 :
            // Case 100 changes only the stored type and keeps whatever codes are present.
            this.animationType = 3;
            break;
        case 101 :
            this.animationType = 2;
            this.codes[0] = 3;
            this.codes[1] = 4;
            this.codes[2] = 7;
            this.codes[3] = 9;
            this.codes[4] = 8;
            this.flags = 0;
            break;
        default :
            // Unknown values store 16 without touching codes, so getAnimationType then reports 6.
            this.animationType = 16;
            break;
        }
    }
    
    public void setFlags(int flags) {
        this.flags = flags;
    }
    
    public int getFlags() {
        return flags;
    }
    
    public boolean isRepeating() {
        return ((this.flags & 0x0002) != 0);
    }
    
    public boolean isAutoReverse() {
        return ((this.flags & 0x0004) != 0);
    }
    
    public boolean isEnabled() {
        return ((this.flags & 0x0001) != 0);
    }

    public void setRepeating(boolean repeating) {
        if(repeating) {
            flags = flags | 0x0002;
        }
        else {
            // OR sets the bit first so subtracting it always clears it without borrowing: flags
            // 0x5 becomes 0x7 then 0x5, and 0x7 becomes 0x5.
            flags = (flags | 0x0002) - 0x0002;
        }
    }
    
    public void setAutoReverse(boolean autoReverse) {
        if(autoReverse) {
            flags = flags | 0x0004;
        }
        else {
            flags = (flags | 0x0004) - 0x0004;
        }
    }
    
    public void setEnabled(boolean enabled) {
        if(enabled) {
            flags = flags | 0x0001;
        }
        else {
            flags = (flags | 0x0001) - 0x0001;
        }
    }
    
    public int countUsedCodes() {
        // Counts nonzero slots anywhere in the array, not only a leading run.
        int count = 0;
        for(int i = 0; i < 8; i++) {
            if(codes[i] != 0) {
                count++;
            }
        }
        return count;
    }
    
    public int countTypedCodes() {
        // Counts slots holding 0x0d through 0x12, the same set isTypedCodeAt accepts.
        int count = 0;
        for(int i = 0; i < 8; i++) {
            switch(codes[i]) {
            case 0x0d :
            case 0x0e :
            case 0x0f :
            case 0x10 :
            case 0x11 :
            case 0x12 :
                count++;
            default :
                break;
            }
        }
        return count;
    }

    public boolean isTypedCodeAt(int i) {
        // Callers must pass a non-negative index; only indices of 8 or more are answered with
        // false.
        if(i >= 8) {
            return false;
        }
        switch(codes[i]) {
        case 0x0d :
        case 0x0e :
        case 0x0f :
        case 0x10 :
        case 0x11 :
        case 0x12 :
            return true;
        default :
            return false;
        }
    }
    
    public boolean containsCode(int code) {
        boolean exist = false;
        // The int argument is compared with each widened short, so containsCode(0) is true
        // whenever any slot is unused.
        for(int i = 0; i < 8; i++) {
            if(codes[i] == code) {
                exist = true;
                break;
            }
        }

        return exist;
    }

    /** True when placeholder slot i is used. */
    public boolean isBitSet(int i) {
        // Same bounds rule as isTypedCodeAt: i of 8 or more gives false, and i must not be
        // negative.
        return i < 8 && codes[i] != 0;
    }

    public java.lang.Object clone() {
        AnimationRecord cloned = null;
        
        // Records with a header are rebuilt on a cloned header; without one the record comes from
        // the record factory instead.
        if(super.getHeader() != null) {
            cloned = new AnimationRecord((FilterContext)super.getHeader().clone());
        }
        else {
            cloned = (AnimationRecord) RecordFactory.createRecord(1007);
        }

        cloned.animationType = this.animationType;
        // A fresh array keeps the clone's code slots independent of this record's.
        cloned.codes = new short[8];    
        for(int i=0; i<8; i++) {
            cloned.codes[i] = this.codes[i];
        }
        cloned.reserved1 = reserved1;
        cloned.reserved2 = reserved2;
        cloned.flags = this.flags;

        return cloned;    
    }
}
