package com.tf.show.ppt.record;

import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterContext;
import com.tf.drawing.filter.FilterRecord;
import com.tf.show.common.ShowDocument;
import com.tf.show.ppt.TextConverter;
import com.tf.show.text.StyledTextDocument;

/**
 * PowerPoint Build Container
 */
public class BuildContainerRecord extends FilterContainer {
    public BuildContainerRecord(FilterContext aCtx) {
        super(aCtx);
    }
    
    /** Replaces the extra text properties (4012) of this tag data with the given atom. */
    public void setChildFilter(FilterAtom atom) {
        FilterRecord[] children = getChildren();
        for (int i = children.length - 1; i >= 0; i--) {
            if (children[i].getRecordType() == 4012) {
                removeChild(i);
            }
        }
        addChild(atom);
    }

    /**
     * Returns true if this build container contains at least
     * one of the two direct children (interactive or main Sequence).
     */
    public boolean hasTimingContainers() {
        // True if either the main sequence or the interactive child exists.
        if (getMainSequenceContainer() == null && 
            getInteractiveContainer() == null) {
            return false;
        }
        return true;
    }
    
    /**
     * Returns the main Sequence container.
     * Returns null if there is no such child.
     */
    public FilterContainer getMainSequenceContainer() {
        // A child of type 2040 that is not a FilterContainer makes this cast throw; a missing
        // child returns null.
        FilterContainer mainSequence = (FilterContainer)findChild(2040);
        return mainSequence;
    }
    
    /**
     * Returns the Interactive container.
     * Returns null if there is no such child.
     */
    public FilterContainer getInteractiveContainer() {
        FilterContainer interactive = (FilterContainer)findChild(4014);
        return interactive;
    }
    
    /**
     * Applies the build target of the given object to the object map
     * if a mapping exists.
     * 
     * @param slide  the slide this object is on
     * @param groupslide  the slide the object is in (if it is in a group)
     * @param objID  the object's id
     * @param objectMap  the object map to apply to
     * @param document  the showdocument the object is in
     */
    public void applyBuildMapping(int slide, int groupslide, int objID, StyledTextDocument objectMap, ShowDocument document) {
        // Without an interactive container there is nothing to map.
        FilterContainer ic = getInteractiveContainer();
        if (ic == null) {
            return;
        }
        FilterRecord[] recs = ic.getChildren();
        for (int i=0; i<ic.getChildCount(); i++) {
            if (recs[i].getRecordType() == 4015) {
                ShadowRecord sr = (ShadowRecord)recs[i];
                
                // A match needs the shape record's slide and shape id, with its header instance
                // (the bits above the 4 version bits) equal to groupslide. The next child is
                // checked for type 4012 only after the ids match. Only the first match is applied.
                if (sr.slideId == slide && sr.textType == objID && sr.getHeader().getInstance() >> 4 == groupslide
                        && i + 1 < recs.length && recs[i+1].getRecordType() == 4012) {
                    TextConverter.applyBuildTarget(objectMap, (ContainerRecord)recs[i+1], getMainSequenceContainer(), document);
                    return;
                }
            }
        }
    }
    
    /**
     * Determines whether this object has a build mapping in the object map.
     * 
     * @param slide  the object's slide number
     * @param groupslide  the object's group slide ( or 0 if not in a group)
     * @param objID  the object's unique id
     * @param document  the owner document of the shape
     * @return - true  if this builds onto another object. 
     *          false if not, or there is no mapping
     */
    public boolean hasBuildMapping(int slide, int groupslide, int objID, 
        ShowDocument document) {
        // Uses the same matching rule as applyBuildMapping, so true here means that method finds a
        // target to apply.
        FilterContainer ic = getInteractiveContainer();
        if (ic == null) {
            return false;
        }
        FilterRecord[] recs = ic.getChildren();
        for (int i=0; i<ic.getChildCount(); i++) {
            if (recs[i].getRecordType() == 4015) {
                ShadowRecord sr = (ShadowRecord)recs[i];
                
                if (sr.slideId == slide && sr.textType == objID && sr.getHeader().getInstance() >> 4 == groupslide) {
                    if (i + 1 < recs.length && recs[i+1].getRecordType() == 4012) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
