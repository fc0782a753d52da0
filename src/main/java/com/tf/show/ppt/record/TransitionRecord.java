/*
 * Holds timing, effect, sound, speed and direction values, with defaults of advance on click,
 * repeat 1 and fixed magic and trailer numbers. Values arrive through setAll or single setters.
 * The effect and advance-time helpers map kinds and seconds to the stored numbers and back. write
 * emits every field in the order of setAll's parameters, and clone copies all of them onto a
 * cloned header.
 */
package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterUtil;

import java.io.OutputStream;

public class TransitionRecord extends FilterAtom
{
    private long magic = 117440512;

    private long timestamp; 

    private long effect;

    private int advanceTime;

    private int speed;

    private int advanceOnClick = 1;

    private int soundId;

    private int soundFlags;

    private int repeat = 1;

    private int transitionSpeed;

    private int transitionType;

    private int transitionDirection;

    private int trailer = 12301;

    public TransitionRecord(FilterContext header)
    {
        super(header);
        // This runs after super, so every header passed in, including the cloned one in clone,
        // leaves with instance 1 whatever it held.
        header.setInstance(1);
    }

    /**
     * Every argument is stored unchecked, advanceTime included.
     */
    public void setAll(long magic, long effect,
                       long timestamp, int advanceTime, int speed,
                       int repeat, int advanceOnClick,
                       int soundId, int soundFlags, int transitionSpeed,
                       int transitionType, int transitionDirection,
                       int trailer)
    {
        this.magic = magic;
        this.effect = effect;
        this.timestamp = timestamp;
        this.advanceTime = advanceTime;
        this.speed = speed;
        this.repeat = repeat;
        this.advanceOnClick = advanceOnClick;
        this.soundId = soundId;
        this.soundFlags = soundFlags;
        this.transitionSpeed = transitionSpeed;
        this.transitionType = transitionType;
        this.transitionDirection = transitionDirection;
        this.trailer = trailer;
    }

    public void setSoundIds(int soundId, int soundFlags)
    {
        this.setSoundId(soundId);
        this.setSoundFlags(soundFlags);
    }

    public void setAdvanceOnClick(boolean AdvanceOnClick)
    {
        if (AdvanceOnClick)
        {
            this.advanceOnClick = 1;
        }
        else
        {
            this.advanceOnClick = 0;
        }
    }

    public boolean isAdvanceOnClick()
    {
        // Any non-zero value counts as true, such as a 2 stored by setAll.
        if (this.advanceOnClick != 0)
        {
            return true;
        }
        return false;
    }

    public void setSoundId(int soundId)
    {
        this.soundId = soundId;
    }

    public int getSoundId()
    {
        return this.soundId;
    }

    public void setSoundFlags(int soundFlags)
    {
        this.soundFlags = soundFlags;
    }

    public int getSoundFlags()
    {
        return this.soundFlags;
    }

    public void setEffect(long effect)
    {
        this.effect = effect;
    }

    public long getEffect()
    {
        return this.effect;
    }

    public void setEffectKind(int effectFlag)
    {
        // Kind 1 gives 17412 and any other kind gives 17408. hasEffect is true for 17412 and false
        // for 17408, so getEffectFlag returns 1 after kind 1 and 0 otherwise.
        if (effectFlag == 1)
        {
            this.effect = 17412;
        }
        else
        {
            this.effect = 17408;
        }
    }

    public int getEffectFlag()
    {
        if (hasEffect())
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    public boolean hasEffect()
    {
        // Only these three values count as no effect; any other value, including the default 0,
        // gives true.
        if (this.effect == 17408 || this.effect == 17424 || this.effect == 1024)
        {
            return false;
        }
        return true;
    }

    public void setAdvanceTimeSeconds(int timerSeconds)
    {
        // Seconds become milliseconds, so 5 stores 5000, and the range check of setAdvanceTime
        // then applies.
        this.setAdvanceTime(timerSeconds * 1000);
    }

    public void setAdvanceTime(int advanceTime)
    {
        // Accepts 0 up to 2147483646; a negative value or Integer.MAX_VALUE stores 0 instead.
        if (advanceTime >= 0 && advanceTime < 2147483647)
        {
            this.advanceTime = advanceTime;
        }
        else
        {
            this.advanceTime = 0;
        }
    }

    public int getAdvanceTimeSeconds()
    {
        // Integer division drops the remainder, so 2500 gives 2.
        return this.getAdvanceTime() / 1000;
    }

    public int getAdvanceTime()
    {
        // A value stored unchecked by setAll or copied by clone is reset to 0 here, so this getter
        // can change the field.
        if (this.advanceTime < 0 || this.advanceTime >= 2147483647)
        {
            this.advanceTime = 0;
        }
        return this.advanceTime;
    }

    /** Bit 0x4 of the flags: the build starts after the previous one. */
    public boolean isAfterPrevious()
    {
        // effect 17412 gives true, and 17408 gives false.
        return (effect & 0x4) != 0;
    }

    /** Bit 0x4000 of the flags: the shape itself (its background) is animated. */
    public boolean hasShapeFlag()
    {
        // Both 17412 and 17408 have this bit, so either kind from setEffectKind gives true.
        return (effect & 0x4000) != 0;
    }

    public int getSpeed()
    {
        return speed;
    }

    public void setSpeed(int speed)
    {
        this.speed = speed;
    }

    public void write(OutputStream os)
    {
        // The layout is four ints, two shorts, six bytes and a closing short. advanceTime comes
        // from the field rather than through getAdvanceTime, so no range check applies here.
        FilterUtil.writeInt(os, magic);
        FilterUtil.writeInt(os, effect);
        FilterUtil.writeInt(os, timestamp);
        FilterUtil.writeInt(os, advanceTime);

        FilterUtil.writeShort(os, speed);
        FilterUtil.writeShort(os, repeat);
        FilterUtil.writeByte(os, advanceOnClick);
        FilterUtil.writeByte(os, soundId);
        FilterUtil.writeByte(os, soundFlags);
        FilterUtil.writeByte(os, transitionSpeed);

        FilterUtil.writeByte(os, transitionType);
        FilterUtil.writeByte(os, transitionDirection);
        FilterUtil.writeShort(os, trailer);
    }

    public Object clone()
    {
        FilterContext h = (FilterContext) getHeader().clone();
        // The constructor sets instance 1 on the cloned header, so the copy has instance 1
        // whatever the source header held.
        TransitionRecord tp = new TransitionRecord(h);

        tp.magic = magic;
        tp.effect = effect;
        tp.timestamp = timestamp;
        tp.advanceTime = advanceTime;
        tp.speed = speed;
        tp.repeat = repeat;
        tp.advanceOnClick = advanceOnClick;
        tp.soundId = soundId;
        tp.soundFlags = soundFlags;
        tp.transitionSpeed = transitionSpeed;
        tp.transitionType = transitionType;
        tp.transitionDirection = transitionDirection;
        tp.trailer = trailer;

        return tp;
    }
}
