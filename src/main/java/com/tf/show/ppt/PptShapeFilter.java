/*
 * Turns drawing records of a presentation file into shape objects and finishes those shapes after
 * parsing. A RecordFilter built around this instance walks the record containers: applyFilter
 * handles a slide's drawing and applyRecordChanges handles later records. The create and apply
 * methods here build shapes, groups, anchors, text bodies and master links from single records.
 * convertShapes then runs over a slide's shapes. It loads the pictures that fill, line and shadow
 * blip ids refer to from the pictures stream into the document's image store, passes
 * quarter-turned bounds through FlipUtil, rebuilds group child geometry relative to the parent,
 * and remaps control points of shapes whose anchor had a side of one. The text item list must be
 * set before placeholder text that refers to it by index is applied.
 */
package com.tf.show.ppt;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ColorPalette;
import com.tf.drawing.FillProperties;
import com.tf.drawing.LineStyle;
import com.tf.drawing.ShadowStyle;
import com.tf.drawing.ControlPoint;
import com.tf.drawing.ControlPointShape;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.FillColor;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.GeometryWrapper;
import com.tf.drawing.PropertyKey;
import com.tf.drawing.LogicalBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.filter.DrawingFilter;
import com.tf.drawing.filter.FilterAtom;
import com.tf.drawing.filter.FilterContainer;
import com.tf.drawing.filter.FilterRecord;
import com.tf.drawing.filter.FilterUtil;
import com.tf.drawing.filter.RecordFilter;
import com.tf.drawing.filter.RecordParser;
import com.tf.drawing.filter.record.BinaryRecord;
import com.tf.drawing.filter.record.BlipRecord;
import com.tf.drawing.filter.record.BlipStoreEntryRecord;
import com.tf.drawing.filter.record.ClientAnchorRecord;
import com.tf.drawing.filter.record.FlagRecord;
import com.tf.drawing.filter.record.ShapePropertiesRecord;
import com.tf.drawing.filter.record.SecondaryBlipRecord;
import com.tf.drawing.filter.record.ShapeInfoRecord;
import com.tf.drawing.filter.record.SkippedRecord;
import com.tf.drawing.filter.record.DrawingRecord;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.FlipUtil;
import com.tf.show.common.ImageCache;
import com.tf.show.common.MasterPlaceholderSlide;
import com.tf.show.common.MasterShape;
import com.tf.show.common.SelectableShape;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.ShowDocument;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.StringResources;
import com.tf.show.common.UnitConverter;
import com.tf.show.drawing.ShapeLogicalBounds;
import com.tf.show.drawing.ShapeRecordSet;
import com.tf.show.drawing.ShowAutoShape;
import com.tf.show.drawing.TableShape;
import com.tf.show.drawing.TextHolder;
import com.tf.show.ppt.record.BlankRecord;
import com.tf.show.ppt.record.ContainerRecord;
import com.tf.show.ppt.record.DocumentContainer;
import com.tf.show.ppt.record.LayoutRecord;
import com.tf.show.ppt.record.RangeRecord;
import com.tf.show.text.AttrSet;
import com.tf.show.text.AttributeUtils;
import com.tf.show.text.BadLocationException;
import com.tf.show.text.CharClassifier;
import com.tf.show.text.StyledTextDocument;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.CharArrayWriter;
import java.util.ArrayList;

/**
 * PPT 레코드를 Shape 객체로 변환하는 필터 클래스이다.
 * 필터에 의해 여러가지 Shape 객체가 생성된다.
 */
public class PptShapeFilter extends DrawingFilter implements PptConstants {

    /**
     * Bounds 보간을 위한 키값
     */
    private static final PropertyKey boundsKey = new PropertyKey("TempKey", "PptBounds");
    
    static final PropertyKey diagramKey =     new PropertyKey("TempKey", "Diagram");
    
    /**
     * State values returned by getPlaceholderState and switched on in applyTextRecord: TYPE_NONE
     * when the text container holds a 4002 record, TYPE_SINGLE for a placeholder shape, and
     * TYPE_MULTI otherwise. Being final and initialised with constants, they can serve as case
     * labels.
     */
    final int TYPE_NONE = 0;
    final int TYPE_SINGLE = 1;
    final int TYPE_MULTI = 2;
    
    /**
     * 텍스트 생성을 위한 아이템 목록
     */
    ArrayList textItems = null;
    
    /**
     * Presentation 원본 문서
     */
    private DocumentStore presentation;    
    /**
     * Created once in the constructor around this instance and shared by applyFilter and
     * applyRecordChanges for every slide this filter handles.
     */
    private RecordFilter recordFilter;
    
    /** 텍스트 빌더의 사용을 알려주는 플랙 */
    private boolean useTextBuilder = false;
    
    /**
     * Shape 필터
     * @param presentation
     */
    public PptShapeFilter(DocumentStore presentation, boolean useTextBuilder) {
        // presentation is used only by buildText, which asks its document for the master filter
        // when a shape carries a style record. useTextBuilder makes createText choose
        // createTextFromRecord over createTemplateText.
        this.presentation = presentation;
        recordFilter = new RecordFilter(this);
        this.useTextBuilder = useTextBuilder;
    }        
    
    /**
     * 아이템을 설정한다.
     * @param textItems
     */
    public void setTextItems(ArrayList textItems) {
        // Stored by reference. applyTextRecord indexes into this list with the text index of a
        // placeholder record, so it has to be set before such records are applied.
        this.textItems = textItems;
    }
    
    /**
     * 아이템을 리턴한다.
     * @return
     */
    public ArrayList getTextItems() {
        return textItems;
    }
    
    /**
     * 필터 레코드를 슬라이드에 적용한다.
     * @param filter 필터정보를 가지고 있는 FilterContainer
     */
    public void applyFilter(SlideShapeBase child, FilterContainer filter, ShowDocument doc) {
        
        // Drawing 레코드 안의 DgContainer 를 가지고 온다.
        FilterContainer clientData = (FilterContainer)
        ((FilterContainer)filter.findChild(1036)).findChild(61442);
        
        // Master slides and shapes whose extra value is 2 first lose the placeholder containers
        // that hasStyleRecords picks out, before applyClientData sees them. The filter must hold a
        // 1036 child that in turn holds a 61442 child; if either is missing, the chained findChild
        // call fails.
        if ((child instanceof MasterShape ) || (child.getExtraValue() == 2)) {
        	removeMarkedChildren((SelectableShape)child, clientData);
        }
        
        recordFilter.applyClientData(clientData, child);
    }
    
    /**
     * 슬라이드의 Shape 들이 참조하는 이미지 레코드를 읽고 Bounds 를 변환한다.
     */
    public void convertShapes(ShowDocument doc, SlideShapeBase tmpShape, DocumentStore docMgr) {

        // The document container resolves blip ids to store entries, and readRecord seeks to each
        // entry's offset in this pictures stream.
        DocumentContainer document = docMgr.getDocument();
        SeekableByteArrayInputStream picStream = docMgr.getPicturesStream();
                
        FillColor drawingState = doc.getDrawingState();
        
        int i, childCount;
        childCount = tmpShape.getShapeList().size();
        
        DrawingShape child = null;
        AutoShape grpChild = null;
        int drawRecordId = 0;
        int lineRecordId = 0;
        int effectRecordId = 0;
        
        // fromGroup decides in readRecord whether drawingState is cast to ImageCache before images
        // are added. It is the same for every shape in this call.
        boolean fromGroup = tmpShape.isGroupShape();
        
        for (i = 0; i < childCount; i++) {
            child = tmpShape.getShapeList().get(i);
            // Groups recurse through readChildRecords. Leaf shapes load up to three pictures, for
            // fill, line and shadow, each only for a positive id that the document has an entry
            // for.
            if (child instanceof AutoShape) {
                grpChild = (AutoShape)child;
                readChildRecords(grpChild, document, picStream, drawingState, fromGroup);
            }
            else {
                drawRecordId = child.getFillProperties().getBlipId();
                if (drawRecordId > 0) {                    
                    BlipStoreEntryRecord recFilter = document.findBlipEntry(drawRecordId);
                    if (recFilter != null) {
                        readRecord(drawingState, recFilter, picStream, drawRecordId, fromGroup);    
                    }
                }
                
                lineRecordId = child.getLineStyle().getBlipId();
                if (lineRecordId > 0) {                    
                    BlipStoreEntryRecord recFilter = document.findBlipEntry(lineRecordId);                
                    if (recFilter != null) {
                        readRecord(drawingState, recFilter, picStream, lineRecordId, fromGroup);
                    }
                }
                
                effectRecordId = child.getShadowStyle().getBlipId();
                if (effectRecordId > 0) {
                    BlipStoreEntryRecord recFilter = document.findBlipEntry(effectRecordId);                
                    if (recFilter != null) {
                        readRecord(drawingState, recFilter, picStream, effectRecordId, fromGroup);    
                    }
                } else if (child.getShadowStyle().getBlipFlags() != 0) {
                    child.getShadowStyle().setBlipFlags(0);
                }
            }
            
            // Expects every top-level shape to still carry the ShapeLogicalBounds built by
            // createShapeFromRecord. scaleShape gets no parent bounds, so this shape receives
            // absolute bounds. flushBounds runs afterwards and maps control points against the
            // shape bounds as they stand at that point.
            Rectangle bounds =
                ((ShapeLogicalBounds) child.getGeometry()).getBounds();
            
            scaleShape(child, bounds, null);
            flushBounds(child);            
        }
        
        // 슬라이드의 Fill Shape 이 참조하는 이미지 레코드를 처리한다.
        DrawingShape fillShape = tmpShape.getFillShape();
        // Only the fill picture of the slide's fill shape is loaded. Its line and shadow are not
        // looked at, and it gets no bounds conversion.
        drawRecordId = fillShape.getFillProperties().getBlipId();
        if (drawRecordId > 0) {            
            BlipStoreEntryRecord recFilter = document.findBlipEntry(drawRecordId);
            if (recFilter != null) {
                readRecord(drawingState, recFilter, picStream, drawRecordId, fromGroup);    
            }
        }
        
    }
    
    /** Placeholder 들이 초기에 가지고 있는 기본 색을 제거하는 작업을 수행한다.
     */
    public void resetDefaultColors(ShowDocument doc, SlideShapeBase in_child) {
        // The record instance of the slide picks which placeholders are compared. Instance 0
        // checks both, but only when the parent is a MasterPlaceholderSlide; 1, 3, 8, 9 and 10
        // check the first; 2 checks both; any other value changes nothing. A placeholder loses
        // DEFAULT_COLOR_KEY only when its geometry equals that of the matching placeholder of the
        // parent entry.
        SlideShapeBase child = in_child;
    	SelectableShape parent = child.getParentEntry();
    	
    	int type = child.getRecordInstance();
    	
    	ShowAutoShape primDrawing = child.findPlaceholder(0);
    	ShowAutoShape secondaryDrawing = null;
    	// The second placeholder is kept only if findPlaceholder(1) returns a ShowAutoShape, so
    	// secondaryDrawing may stay null. isSameDrawing then returns false and nothing is removed.
    	if (child.findPlaceholder(1) instanceof ShowAutoShape)
    		secondaryDrawing = child.findPlaceholder(1);
    	
    	switch(type) {
    		case 0:
                if (parent instanceof MasterPlaceholderSlide) {
                    if (isSameDrawing(primDrawing, parent.getPrimary()))
                        primDrawing.removeProperty(DrawingShape.DEFAULT_COLOR_KEY);
                    
                    if (isSameDrawing(secondaryDrawing, parent.getSecondary()))
                    	secondaryDrawing.removeProperty(DrawingShape.DEFAULT_COLOR_KEY);
                }
                break;
                
    		case 1:
    		case 3:
    		case 8:
    		case 9:
    		case 10:
                if (isSameDrawing(primDrawing, parent.getPrimary()))
                    primDrawing.removeProperty(DrawingShape.DEFAULT_COLOR_KEY);
                break;
                
    		case 2:
                if (isSameDrawing(primDrawing, parent.getPrimary()))
                    primDrawing.removeProperty(DrawingShape.DEFAULT_COLOR_KEY);
                
                if (isSameDrawing(secondaryDrawing, parent.getSecondary()))
                	secondaryDrawing.removeProperty(DrawingShape.DEFAULT_COLOR_KEY);
                break;
                
    		default:
    			break;
    	}
    }
    
    /**
     * Compares only the logical bounds of the two shapes, through ShapeLogicalBounds.equals. A
     * null argument gives false, and both geometries must be ShapeLogicalBounds or the casts fail.
     */
    private boolean isSameDrawing(ShowAutoShape target, ShowAutoShape rhs) {
        if (target == null || rhs == null)
            return false;
        ShapeLogicalBounds lhsInfo = (ShapeLogicalBounds) target.getGeometry();
        ShapeLogicalBounds rhsInfo = (ShapeLogicalBounds) rhs.getGeometry();
        return lhsInfo.equals(rhsInfo);
    }
    
    /**
     * 회전 각도에 따라 Bounds 를 변환하고 그룹의 자식 Shape 에도 적용한다.
     */
    private void scaleShape(DrawingShape child, Rectangle scaledBounds, Rectangle parentBounds) {

        // Works on a copy, so the rectangle passed in is left as it is. For an angle that
        // FlipUtil.isQuarterTurn accepts, the copy goes through FlipUtil.swapRectangle. The raw
        // anchor kept under boundsKey is swapped the same way, so flushBounds later maps control
        // points in the same frame.
        double rotateAngle = child.getRotation();
        Rectangle rootBounds = new Rectangle(scaledBounds);
        if (FlipUtil.isQuarterTurn(rotateAngle)) {
            FlipUtil.swapRectangle(rootBounds);
            if (child.hasProperty(boundsKey)) {
                Rectangle tmpRootBounds = (Rectangle)child.getProperty(boundsKey);
                FlipUtil.swapRectangle(tmpRootBounds);
                child.putProperty(boundsKey, new Rectangle(tmpRootBounds));     
            }
        }
        
        // Children are handled before this shape's geometry is replaced. Each child's geometry
        // must be a GeometryWrapper; it is mapped through transform(rootBounds) and then recursed
        // with rootBounds as the parent, so nested groups resolve from the top down.
        if (child instanceof AutoShape) {
            AutoShape grpShape = (AutoShape) child;
            ShapeList childs = grpShape.getShapeList();

            int i = 0;
            int numChildren = childs.size();
            DrawingShape grpChild = null;
            for (i = 0; i < numChildren; i++) {
                grpChild = childs.get(i);
                scaleShape(grpChild, ((GeometryWrapper)grpChild.getGeometry()).transform(rootBounds), rootBounds);
            }
        }
        
        // A top-level call, with a null parent, stores ShapeLogicalBounds. A nested call stores a
        // GeometryWrapper built from the parent bounds and its own bounds, so group children keep
        // coordinates relative to their group.
        if (parentBounds == null) {
            child.setGeometry(new ShapeLogicalBounds(rootBounds));
        } else {
            child.setGeometry(new GeometryWrapper(DrawingUtil.createGeometry(parentBounds, rootBounds)));
        }
    }
    
    private Rectangle rotatedBounds(DrawingShape shape, Rectangle in_srcBounds) {
        Rectangle srcBounds = in_srcBounds;
        
        double rotateAngle = shape.getRotation();
        while (rotateAngle < 0) {
            rotateAngle += 360;
        }
        Rectangle rootBounds = new Rectangle(srcBounds);
        if (FlipUtil.isQuarterTurn(rotateAngle)) {
            FlipUtil.swapRectangle(rootBounds);
        }
        return rootBounds;
    }
    
    /**
     * Acts only on control-point shapes that createShapeFromRecord marked with boundsKey because
     * their anchor had a side of one. Each point is read in the raw anchor frame, its coordinates
     * are truncated to int and converted with UnitConverter, and the result is written back
     * against the current shape bounds. The key is removed only when control points exist, so a
     * shape without them keeps it.
     */
    private void flushBounds(DrawingShape child) {
        
        if (child instanceof ControlPointShape) {
            
            if (child.hasProperty(boundsKey)) {
                if (child.hasProperty(ControlPointShape.CONTROL_POINTS_KEY)) {
                    ControlPoint[] points =
                        (ControlPoint[]) child.getProperty(ControlPointShape.CONTROL_POINTS_KEY);
                    Rectangle bounds =
                        (Rectangle) child.getProperty(boundsKey);
                    
                    Rectangle shapeBounds = ShowCommon.getShapeBounds(child);
                    for (int j = 0; j < points.length; j++) {
                        Point2D convertedPt =
                            points[j].getPoint((ControlPointShape) child, bounds);
                        // The (long)(int) casts drop the fraction before conversion: a coordinate
                        // of 12.7 is converted as 12.
                        convertedPt.setLocation(UnitConverter.convertLongToInt((long) (int) convertedPt.getX()), UnitConverter.convertLongToInt((long) (int) convertedPt.getY()));
                        
                        points[j].setPoint((ControlPointShape) child,
                                convertedPt, shapeBounds);
                    }
                    child.removeProperty(boundsKey);
                }
            }
        }

        // Groups recurse into every child, so marked control-point shapes at any depth are
        // remapped.
        if (child instanceof AutoShape) {
            AutoShape grpShape = (AutoShape) child;

            int i = 0;
            int childCount = grpShape.getChildCount();
            DrawingShape grpChild = null;
            for (i = 0; i < childCount; i++) {
                grpChild = grpShape.getChild(i);
                flushBounds(grpChild);
            }
        }
    }
  
    /**
     * Depth-first walk over a group. Nested groups recurse, and each leaf shape loads its fill,
     * line and shadow pictures with the same fromGroup value as the top-level call. Ids of zero or
     * below, and ids with no store entry, are skipped.
     */
    private void readChildRecords(AutoShape grpShape, DocumentContainer document, SeekableByteArrayInputStream picStream, FillColor drawingState, boolean fromGroup) {
        int i, childCount;      
        childCount = grpShape.getShapeList().size();
        
        DrawingShape child = null;
        AutoShape grpChild = null;
        int drawRecordId = 0;   
        int lineRecordId = 0;
        int effectRecordId = 0;
                
        for (i = 0; i < childCount; i++) {
            child = grpShape.getShapeList().get(i);
            if (child instanceof AutoShape) {
                grpChild = (AutoShape)child;
                readChildRecords(grpChild, document, picStream, drawingState, fromGroup);
            } else {
                drawRecordId = child.getFillProperties().getBlipId();
                if (drawRecordId > 0) {                    
                    BlipStoreEntryRecord recFilter  = document.findBlipEntry(drawRecordId);
                    if (recFilter != null) {
                        readRecord(drawingState, recFilter, picStream, drawRecordId, fromGroup);
                    }
                }
                
                lineRecordId = child.getLineStyle().getBlipId();
                if (lineRecordId > 0) {                                  
                    BlipStoreEntryRecord recFilter  = document.findBlipEntry(lineRecordId);
                    if (recFilter != null) {
                        readRecord(drawingState, recFilter, picStream, lineRecordId, fromGroup);
                    }
                }
                
                effectRecordId = child.getShadowStyle().getBlipId();
                if (effectRecordId > 0) {                    
                    BlipStoreEntryRecord recFilter  = document.findBlipEntry(effectRecordId);
                    if (recFilter != null) {
                        readRecord(drawingState, recFilter, picStream, effectRecordId, fromGroup);
                    }
                }
            }                
        }
    }
    
    /**
     * The first 8 bytes are the record header, and bytes 4 to 7 give the body length. A header
     * that announces 1000 bytes therefore leads to a 1008-byte buffer, read again from the same
     * offset. Only blip records are kept: the parsed record is attached to the store entry, and
     * its image data is added under imageId with the entry's blip type. Any exception is printed
     * and swallowed, and the picture is then not added.
     */
    private void readRecord(FillColor drawingState, BlipStoreEntryRecord recFilter, SeekableByteArrayInputStream picStream, int imageId, boolean fromGroup) {
        FilterRecord result = null;
        try {                
            // The record's own header gives its size; some writers store another size in the entry.
            byte[] array = new byte[8];
            picStream.seek(recFilter.offset);
            picStream.read(array);
            array = new byte[8 + FilterUtil.toInt(array[4], array[5], array[6], array[7])];
            picStream.seek(recFilter.offset);
            picStream.read(array);

            RecordParser bar = new RecordParser(array);
            result = bar.parse();
            if (result instanceof BlipRecord || result instanceof SecondaryBlipRecord) {
                recFilter.setBlip((BlipRecord)result);
                // Both branches add the same image. In the group case the call goes through
                // ImageCache, so drawingState must be an ImageCache there; otherwise the
                // ClassCastException ends in the catch block below.
                if (fromGroup) {
                    ((ImageCache)drawingState).addImage(imageId, recFilter.getBlipType(), ((BlipRecord)result).getImageData());
                } else {
                    drawingState.addImage(imageId, recFilter.getBlipType(), ((BlipRecord)result).getImageData());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 외부에서 들어오는 레코드를 필터를 이용해 처리해준다.
     */
    public void applyRecordChanges(SlideShapeBase child, FilterContainer records) {
        
        // records may be null. rebuildIds runs in both cases, after any records have been applied.
        if (records != null) {
            recordFilter.applyRecords(records, child);
        }
        
        child.rebuildIds();
    }

    private void ignore(FilterContainer record) {
    }
    
    /**
     * 스타일 레코드를 가진 Placeholder 레코드는 Shape 에 옮기고 목록에서 제거한다.
     */
    private void removeMarkedChildren(SelectableShape shape, FilterContainer records) {
    	// Only placeholder type 4 can be removed, and only when hasStyleRecords finds style or
    	// layout records in it. Such a container is handed to the shape with addFilter, its client
    	// anchor is flagged detached if present, and the container is taken out of root. j moves
    	// past every container that is kept and stays where it is when one is removed.
    	FilterRecord[] children;
    	FilterContainer child;
    	int i, j, childCount;
    	
    	// Shape 과 관련된 자식 Filter 레코드들을 처리한다.
    	FilterContainer root = (FilterContainer)records.findChild(61443);
    	
    	children = root.getChildren();
    	childCount = root.getChildCount();
    	for (i=0, j=0; i<childCount; i++) {
    		child = (FilterContainer)children[j];
    		// The placeholder type is read from each child's 61453 container. Types 0, 1, 5 and 6
    		// are kept, just like the default case.
    		switch (TextConverter.getPlaceholderType((FilterContainer)child.findChild(61453))) {
    			case 0:
    			case 1:
    			case 5:
    			case 6:
    				j++;
    				break;
    			case 4:
    				if (hasStyleRecords(child)) {
    					shape.addFilter(child);
    					// The anchor record stays inside the container that was moved. Marking it
    					// detached is the only change made to it here.
    					ClientAnchorRecord cRec = (ClientAnchorRecord)child.findChild(61456);	
    					if (cRec != null)
    						cRec.detached = true;
    					root.removeChild(j);
    				} else {
    					j++;
    				}
    				break;
    			default:
    				j++;
    				break;
    		}
    	}
    }
    
    /**
     * True when the 61453 container holds any of records 4090, 4088 or 4056, or when the 61457
     * container holds a 3011 layout record whose layout type is 7, 8 or 9. Both checks always run
     * and either one is enough. A container that has neither child gives false.
     */
    private boolean hasStyleRecords(FilterContainer shapeFilter) {
		boolean hasStyles = false;
		
		FilterContainer topClientTextBox = (FilterContainer)shapeFilter.findChild(61453);
		if (topClientTextBox != null) {
			if (topClientTextBox.findChild(4090) != null || topClientTextBox.findChild(4088) != null || topClientTextBox.findChild(4056) != null) {
				hasStyles = true;
			}
			
		}
		
		topClientTextBox = (FilterContainer)shapeFilter.findChild(61457);
		if (topClientTextBox != null) {
			LayoutRecord layout = (LayoutRecord)topClientTextBox.findChild(3011);
			if (layout != null && (layout.layoutType == 0x07 || layout.layoutType == 0x08 || layout.layoutType == 0x09)) {
				hasStyles = true;
			}
		}
    			
		return hasStyles;
	}
	
	private void reset() {

	}

    /**
     * Reads left, top, right and bottom from the record data. It returns ShapeLogicalBounds with
     * width |right-left| and height |bottom-top|, so reversed edges still give positive sizes.
     */
    public LogicalBounds createShapeFromRecord(BinaryRecord spRecord, DrawingShape child) {        
        
        byte[] data = spRecord.data;
        
        int left   = 0;
        int top    = 0;
        int right  = 0;
        int bottom = 0;
        
        // A client anchor of length 16 holds four ints in the order left, top, right, bottom. A
        // client anchor of any other length is read as four shorts in the order top, left, right,
        // bottom. Every other record type is read as four ints.
        if (spRecord instanceof ClientAnchorRecord) {
        	long size = spRecord.getLength();
        	if (size == 16) {
		        left   = FilterUtil.toInt((int)data[0] & 0xFF, 
		                                     (int)data[1] & 0xFF, 
		                                     (int)data[2] & 0xFF, 
		                                     (int)data[3] & 0xFF);
		        top    = FilterUtil.toInt((int)data[4] & 0xFF, 
		                                     (int)data[5] & 0xFF, 
		                                     (int)data[6] & 0xFF, 
		                                     (int)data[7] & 0xFF);
		        right  = FilterUtil.toInt((int)data[8] & 0xFF, 
		                                     (int)data[9] & 0xFF, 
		                                     (int)data[10] & 0xFF, 
		                                     (int)data[11] & 0xFF);
		        bottom = FilterUtil.toInt((int)data[12] & 0xFF, 
		                                     (int)data[13] & 0xFF, 
		                                     (int)data[14] & 0xFF, 
		                                     (int)data[15] & 0xFF);
        	} else {
    	        top    = FilterUtil.toShort((int)data[0] & 0xFF, (int)data[1] & 0xFF);
		        left   = FilterUtil.toShort((int)data[2] & 0xFF, (int)data[3] & 0xFF);
		        right  = FilterUtil.toShort((int)data[4] & 0xFF, (int)data[5] & 0xFF);
		        bottom = FilterUtil.toShort((int)data[6] & 0xFF, (int)data[7] & 0xFF);
        	}
        } else {
	        left   = FilterUtil.toInt((int)data[0] & 0xFF,  
			                             (int)data[1] & 0xFF,  
			                             (int)data[2] & 0xFF,  
			                             (int)data[3] & 0xFF); 
			top    = FilterUtil.toInt((int)data[4] & 0xFF,  
			                             (int)data[5] & 0xFF,  
			                             (int)data[6] & 0xFF,  
			                             (int)data[7] & 0xFF); 
			right  = FilterUtil.toInt((int)data[8] & 0xFF,  
			                             (int)data[9] & 0xFF,  
			                             (int)data[10] & 0xFF, 
			                             (int)data[11] & 0xFF);
			bottom = FilterUtil.toInt((int)data[12] & 0xFF, 
			                             (int)data[13] & 0xFF, 
			                             (int)data[14] & 0xFF, 
			                             (int)data[15] & 0xFF);        	
        }
        
        // A side of exactly one unit keeps the raw, unconverted rectangle under boundsKey, so
        // flushBounds can map control points against it later. Example: left 100, right 101, top
        // 50 and bottom 80 store the rectangle (100, 50, 1, 30).
        if (Math.abs(right -left) == 1 ||
        	Math.abs(bottom - top) == 1) {
            child.putProperty(boundsKey,
                        new Rectangle(left, top,
                        Math.abs(right - left),
                        Math.abs(bottom - top)));
        }
        
        // x, y, width and height are each converted on their own. Width and height come from the
        // absolute differences taken in raw units.
        Rectangle rect =
                new Rectangle(UnitConverter.convertLongToInt((long)left), UnitConverter.convertLongToInt((long)top),
                UnitConverter.convertLongToInt((long)Math.abs(right -left)), UnitConverter.convertLongToInt((long)Math.abs(bottom-top)));
        
        LogicalBounds recordSet = new ShapeLogicalBounds(rect);

        return recordSet;
    }
    
    /**
     * Shape 의 레코드 정보를 적용시켜 준다.
     */
    public void applyGroupInfo(FilterRecord records, DrawingShape shape) {

        // The record set is stored before the document lookup, so the shape keeps it even if that
        // lookup fails. Effects in the record set add flag 16 to the document. Any exception, for
        // example from a container whose document is not a ShowDocument, is printed and ignored.
        ShapeRecordSet recordSet = new ShapeRecordSet(records);
        shape.setRecordSet(recordSet);

        try {
            ShowDocument doc = (ShowDocument) shape.getContainer().getDocument();
            if (((ShapeRecordSet) shape.getRecordSet()).hasEffects()) {
                doc.addFlags(16);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 인자로 전달된 TextRecord 정보를 이용하여 텍스트를 만들어 Shape 에 적용한다.
     */
    public void applyTextRecord(FilterRecord records, DrawingShape shape) {

        // The shape must be a ShowAutoShape whose container has a ShowDocument, and records must
        // be a FilterContainer, or these casts fail.
        ShowDocument doc = (ShowDocument) shape.getContainer().getDocument();
        StyledTextDocument text = null;
        ShowAutoShape child = (ShowAutoShape) shape;
        FilterContainer textRecord = (FilterContainer) records;
        int textIndex = 0;
        // a title text (3999) in a body or subtitle placeholder (Apache POI's addTitle() writes one) is the slide's title
        int textType = TextConverter.getPlaceholderType(textRecord);
        // This runs before the state switch, so the subtype change holds whichever branch follows:
        // type 0 gives subtype 13 and type 6 gives subtype 15.
        if ((textType == 0 || textType == 6) && (child.getPlaceholderId() == 14 || child.getPlaceholderId() == 16)) {
            ((ShapeRecordSet) child.getRecordSet()).setShapeSubtype(textType == 0 ? 13 : 15);
        }
        
        // The state decides where the text comes from. With a 4002 record, createText builds it
        // from the record or from a template. A placeholder uses a shared item or the record. Any
        // other shape is built from the record.
        switch (getPlaceholderState(textRecord, child)) {
            case TYPE_SINGLE:             

                // Auto-fit placeholders with text build it from the record and link to the master.
                // Without text they only mark the record set as inherited and take the font level
                // from the minimum value of a 3999 record, which leaves text null. A null record
                // set does nothing at all.
                if (child.isTextAutoFit()) {
                    if (child.getRecordSet() == null) {}
                    else if (TextConverter.hasText(textRecord)) {
                        text = buildText(textRecord, shape, doc, false);
                        applyTemplateText(textRecord, shape, doc);    
                    } else {
                        ShapeRecordSet recordSet = (ShapeRecordSet)child.getRecordSet();
                        recordSet.setInherited(true);
                        
                        RangeRecord fontLevel = (RangeRecord)textRecord.findChild(3999);
                        if (fontLevel != null) {
                            recordSet.setFontLevel(fontLevel.minValue);
                        }
                    }
                } else {
                    // A text index other than -1 selects an item from the list given to
                    // setTextItems, and the shape is linked to a master by the text type of that
                    // item. Without an index the text is built from the record, unless the shape
                    // type is 75.
                    textIndex = TextConverter.getTextIndex(textRecord);
                    if (textIndex != -1) {  
                        text = (StyledTextDocument) getTextItems().get(textIndex);                        
                        applyPlaceholderText(text, (ShowAutoShape) shape, doc);
                    } else {
                        if (child.getShapeType() != 75) {                  
                            text = buildText(textRecord, shape, doc, false);                         
                            applyTemplateText(textRecord, shape, doc);                            
                        }
                    }
                }
                
                break;
            case TYPE_MULTI:              
                text = buildText(textRecord, shape, doc, false);                  
                applyTemplateText(textRecord, shape, doc);                  
                break;
            case TYPE_NONE:               
                text = createText(textRecord, shape);                                         
                applyPlaceholderType(textRecord, (ShowAutoShape) shape);
                break;
            default:
                break;
        }

        // Every branch that leaves text null ends here. Filter runs, the text body and flag 256
        // therefore reach only shapes that received text.
        if (text == null) return;
        
        applyTextFilterRuns(text, textRecord);
        child.setTextBody(new TextHolder(text));
        
        // Flag 256 is added to the document when the text container holds a 4082 record.
        if (textRecord.findChild(4082) != null) {
            doc.addFlags(256);
        }
    }

    /**
     * 전달된 레코드를 무시한다.
     */
    public void ignoreRecord(SkippedRecord records, DrawingShape shape) {
        // do nothing!

    }

    /**
     * Shape 레코드로부터 Shape 를 만든다.
     */
    public DrawingShape createShape(FilterContainer container) {

        // The container must hold a 61450 record. An invalid record gives null, a group gives a
        // plain AutoShape, and any other shape gives a ShowAutoShape of the record's shape type.
        ShapeInfoRecord spRecord = (ShapeInfoRecord) container.findChild(61450);
        
        if (!spRecord.isValid()) {         
            return null;
        }
        
        if (spRecord.isGroup()) {         
            return new AutoShape();
        } 
        return new ShowAutoShape(spRecord.getShapeType());
    }
    
    public AutoShape createGroup(FilterContainer container) {
    	
    	// isGroupPlaceholder is checked first, so a group that passes both tests becomes a
    	// TableShape without diagramKey. A group that passes only hasPresentation becomes an
    	// AutoShape tagged with diagramKey.
    	if (isGroupPlaceholder(container)) {
    		return new TableShape();
    	} else if (hasPresentation(container)) {
    		AutoShape shape = new AutoShape();
    		shape.putProperty(diagramKey, Boolean.TRUE);
    		return shape;
    	}
         
        return new AutoShape();   
    }

    /**
     * 레코드 값을 슬라이드에 적용한다.
     */
    public void applyRecordSpacing(DrawingRecord spacingRecord, ColorPalette tmpShape) {
        // The container passed in must be a SlideShapeBase. lastShapeId is cast to int before it
        // is set as the shape id.
        SlideShapeBase ss = (SlideShapeBase)tmpShape;
        ss.setShapeId((int)spacingRecord.lastShapeId);
    }

    /**
     * 플래그 정보를 문서에 적용한다.
     */
    public void applyRecordProperty(FlagRecord propertyRecord, DrawingDocument doc) {
        ((ShowDocument) doc).setFlags((int)propertyRecord.flags);
    }

    /**
     * The 4002 check comes first, so a placeholder whose text container has that record still
     * counts as TYPE_NONE. Placeholder id -1 marks a shape that is not a placeholder.
     */
    private int getPlaceholderState(FilterContainer container, ShowAutoShape autoShape) {      
        if (container.findChild(4002) != null) {
            return TYPE_NONE; 
        } else if (autoShape.getPlaceholderId() != -1) {
            return TYPE_SINGLE;
        }
                
        return TYPE_MULTI;
    }

    /**
     * The default fill comes from the slide that holds the top-level shape, so shapes inside
     * groups use the slide of their outermost group. Containers other than MasterShape and
     * MasterPlaceholderSlide leave the shape alone, and a container that is not a SlideShapeBase
     * fails the cast.
     */
    private void applyPlaceholderType(FilterContainer records, ShowAutoShape child) {
        int type = TextConverter.getPlaceholderType(records); 
        SlideShapeBase parent = (SlideShapeBase)DrawingUtil.getTopLevelShape(child).getContainer();

        if (parent instanceof MasterShape) {
            ((MasterShape) parent).applyDefaultFill(child, type);
        } else if (parent instanceof MasterPlaceholderSlide) {
            ((MasterPlaceholderSlide) parent).applyDefaultFill(child, type);
        }    
    }

    /**
     * Links the shape to a master placeholder chosen by the text type of the first leaf element.
     * Type 0 and type 6 use the primary placeholder; types 1, 5 and 7 use the secondary. For 5 and
     * 6 on a visible resolved slide, a missing placeholder falls back to the one on the master
     * resolved from that slide. An invisible slide has no fallback, and other types change
     * nothing.
     */
    private void applyPlaceholderText(StyledTextDocument text, ShowAutoShape shape, ShowDocument doc) {
        
        if (getTextItems() == null) return;
        if (text == null) return;

        int textType = AttributeUtils.getTextType(text.getLeafElement(0).getAttributes());
        
        SlideShapeBase parent = (SlideShapeBase)DrawingUtil.getTopLevelShape(shape).getContainer();
        SelectableShape parent_shape = doc.resolveMaster(parent);

        switch (textType) {
            case 0:
                if (parent_shape.getPrimary() != null) shape.setMasterShape(parent_shape.getPrimary());     
                break;
            case 1:
            case 7:                    
                if (parent_shape.getSecondary() != null) shape.setMasterShape(parent_shape.getSecondary());     
                break;
            case 5:
                if (parent_shape.isVisible()) {             
                                    
                    if (parent_shape.getSecondary() != null) {
                        shape.setMasterShape(parent_shape.getSecondary());
                    } else {
                        // The second resolveMaster call must return a MasterShape, or this cast
                        // fails.
                        MasterShape master = (MasterShape)doc.resolveMaster(parent_shape);
                        if (master.getSecondary() != null)
                            shape.setMasterShape(master.getSecondary());       
                    }
                } else {                    
                    if (parent_shape.getSecondary() != null) shape.setMasterShape(parent_shape.getSecondary());                      
                }
                break;
            case 6:  
                if (parent_shape.isVisible()) {
                                 
                    if (parent_shape.getPrimary() != null) {                        
                        shape.setMasterShape(parent_shape.getPrimary());
                    } else {
                        MasterShape master = (MasterShape)doc.resolveMaster(parent_shape);
                        if (master.getPrimary() != null)
                            shape.setMasterShape(master.getPrimary());    
                    }
                } else {                    
                    if (parent_shape.getPrimary() != null) shape.setMasterShape(parent_shape.getPrimary());    
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Uses the same mapping as applyPlaceholderText, but the type comes from the placeholder
     * record. The slide is the shape's container or, for a shape inside a group, the group's
     * container. Deeper nesting, a shape that is not a ShowAutoShape, or an unresolved master make
     * it return without change.
     */
    private void applyTemplateText(FilterContainer records, DrawingShape child, ShowDocument doc) {
        if (!(child instanceof ShowAutoShape)) return;
        
        ShowAutoShape shape = (ShowAutoShape)child;
        SelectableShape parent_shape = null;
        SlideShapeBase parent = null;

        if (shape.getContainer() instanceof SlideShapeBase)
            parent = (SlideShapeBase)shape.getContainer();
        else if (shape.getContainer() instanceof AutoShape) {
            AutoShape pShape = (AutoShape)shape.getContainer();
            if (pShape.getContainer() instanceof SlideShapeBase)
                parent = (SlideShapeBase)pShape.getContainer();
        }
        
        if (parent == null) return;
        parent_shape = doc.resolveMaster(parent);
        
        if (parent_shape == null) return;

        switch (TextConverter.getPlaceholderType(records)) {
            case 0:
                if (parent_shape.getPrimary() != null) shape.setMasterShape(parent_shape.getPrimary());     
                break;
            case 1:
            case 7:                
                if (parent_shape.getSecondary() != null) shape.setMasterShape(parent_shape.getSecondary());     
                break;
            case 5:
                if (parent_shape.isVisible()) {               
                    if (parent_shape.getSecondary() != null) {
                        shape.setMasterShape(parent_shape.getSecondary());
                    } else {
                        MasterShape master = (MasterShape)doc.resolveMaster(parent_shape);
                        if (master.getSecondary() != null)
                            shape.setMasterShape(master.getSecondary());       
                    }
                } else {                 
                    if (parent_shape.getSecondary() != null) shape.setMasterShape(parent_shape.getSecondary());                      
                }
                break;
            case 6:
                if (parent_shape.isVisible()) {
                    if (parent_shape.getPrimary() != null) {
                        shape.setMasterShape(parent_shape.getPrimary());
                    } else {
                        MasterShape master = (MasterShape)doc.resolveMaster(parent_shape);
                        if (master.getPrimary() != null)
                            shape.setMasterShape(master.getPrimary());
                    }
                } else {
                    if (parent_shape.getPrimary() != null) shape.setMasterShape(parent_shape.getPrimary());
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Filter runs are applied only when the record yields some; a null text is ignored.
     */
    private void applyTextFilterRuns(StyledTextDocument text, FilterContainer records) {
        
        if (text == null) return;
        
        int[] filterRuns = TextConverter.getFilterRuns(records);
        if (filterRuns != null) {
            TextConverter.applyFilterRuns(text, filterRuns);
        } 
    }

    /**
     * Reached only for TYPE_NONE containers. With useTextBuilder the record's own text is built;
     * otherwise template text from StringResources takes its place.
     */
    private StyledTextDocument createText(FilterContainer textRecord, DrawingShape tmpShape) {

        if (useTextBuilder) {
            return createTextFromRecord(textRecord, tmpShape);
        }

        return createTemplateText(textRecord, tmpShape);
    }
    
    /**
     * 텍스트 오브젝트를 레코드 정보로 부터 만든다.
     */
    private StyledTextDocument createTextFromRecord(FilterContainer records, DrawingShape tmpShape) {
               
        // The container is known to hold a 4002 atom here, because only TYPE_NONE containers reach
        // this method. Its data goes to buildStyledText along with the text and the placeholder
        // type.
        StyledTextDocument text = new StyledTextDocument();
        
        String textValue = TextConverter.getText(records);
        int type = TextConverter.getPlaceholderType(records);
        
        FilterAtom atom = (FilterAtom) records.findChild(4002);
        
        ShowDocument doc = (ShowDocument)tmpShape.getContainer().getDocument();
        
        TextConverter.buildStyledText(type, textValue, atom.data, text, doc);
        
        return text;
    } 
    
    /**
     * 텍스트 오브젝트를 template 기반으로 만들어 준다.
     */
    private StyledTextDocument createTemplateText(FilterContainer records, DrawingShape tmpShape) {
        StyledTextDocument text = new StyledTextDocument();

        String templateTextValue = null;      

        int type = TextConverter.getPlaceholderType(records);
        
        // Types 0 and 6 get the title template, type 1 a five-level body template joined by
        // newlines, and type 5 the subtitle template. Any other type prints a debug message and
        // yields null through emptyText, which applyTextRecord then skips.
        switch (type) {
            case 0:
            case 6:        
                templateTextValue = StringResources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTITLE");
                break;
            case 1:
                templateTextValue = StringResources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTEXT") + "\n"
                        + StringResources.getString("IDS_TEMPLATE_SECONDLEVEL") + "\n"
                        + StringResources.getString("IDS_TEMPLATE_THIRDLEVEL") + "\n"
                        + StringResources.getString("IDS_TEMPLATE_FORTHLEVEL") + "\n"
                        + StringResources.getString("IDS_TEMPLATE_FIFTHLEVEL");
                break;
            case 5:                                 
                templateTextValue = StringResources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE");                                        
                break;
            default:
                ShowCommon.debugPrint(" 마스터 템플릿 개체 생성 실패 ");
                return emptyText();
        }

        // A 4002-style atom is built by hand, with an int length and a short level, from 0 to 4,
        // for each paragraph. In the body case the first four lengths count the newline that ends
        // them and the last one does not, so a 20-character first level gives a run of 21.
        CharArrayWriter childRecData = new CharArrayWriter();

        if (type == 1) {
            FilterUtil.writeInt(childRecData, StringResources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTEXT").length() + 1);
            FilterUtil.writeShort(childRecData, 0);      
            
            FilterUtil.writeInt(childRecData, StringResources.getString("IDS_TEMPLATE_SECONDLEVEL").length() + 1);
            FilterUtil.writeShort(childRecData, 1);
            
            FilterUtil.writeInt(childRecData, StringResources.getString("IDS_TEMPLATE_THIRDLEVEL").length() + 1);
            FilterUtil.writeShort(childRecData, 2);
            
            FilterUtil.writeInt(childRecData, StringResources.getString("IDS_TEMPLATE_FORTHLEVEL").length() + 1);
            FilterUtil.writeShort(childRecData, 3);
            
            FilterUtil.writeInt(childRecData, StringResources.getString("IDS_TEMPLATE_FIFTHLEVEL").length());
            FilterUtil.writeShort(childRecData, 4);
        } else {
            FilterUtil.writeInt(childRecData, templateTextValue.length());
            FilterUtil.writeShort(childRecData, 0);
        }

        BlankRecord atom = (BlankRecord) RecordFactory.createRecord(4002);
        // The written chars are copied one by one into an int array, the form BlankRecord.data
        // holds. The record length is set to the same char count.
        int[] templateStyle = new int[childRecData.size()];
        char[] array = childRecData.toCharArray();

        for (int i = 0; i < childRecData.size(); i++) {
            templateStyle[i] = (char) array[i];
        }

        atom.data = templateStyle;  
        atom.setLength(childRecData.size());     
        
        ShowDocument doc = (ShowDocument)tmpShape.getContainer().getDocument();
                
        TextConverter.buildStyledText(type, templateTextValue, atom.data, text, doc);
     
        // applyParagraphs runs last, so soft breaks and script runs cover the template text too.
        applyParagraphs(text, templateTextValue);
        
        return text;
    }
    
    private StyledTextDocument emptyText() {
        return null;
    }
    
    /**
     * 텍스트 오브젝트를 만든다.
     */
    public StyledTextDocument buildText(FilterContainer records, DrawingShape tmpShape, ShowDocument doc, boolean fromGroup) {

        // Inserts the record text first. When style tags exist, it then applies paragraph and
        // character styles. It then sets the placeholder type on the whole range, and finally adds
        // soft breaks and script runs. An insert failure is printed, and the styling goes on over
        // whatever text is in the document.
        StyledTextDocument text = new StyledTextDocument();
        
        int type = TextConverter.getPlaceholderType(records);
                
        String textValue = TextConverter.getText(records);
        int[] styleTag = TextConverter.getStyleTags(records);

        try {
        	text.insertString(0, textValue, null);
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
        
        if (styleTag != null) {
            // tmpShape 에 스타일 레코드가 있다면....
	        ContainerRecord cRec = null;
	        // A style record on the shape's record set forces fromGroup to true for character
	        // styles and adds applyBuildTarget with the master filter of the stored presentation.
	        // The shape must then be a ShowAutoShape with a ShapeRecordSet.
	        if (tmpShape != null && tmpShape.getRecordSet() != null) {
	            ShapeRecordSet recordSet = (ShapeRecordSet)((ShowAutoShape)tmpShape).getRecordSet();
	            cRec = recordSet.getStyleRecord();
	        }
	        
	        if (cRec != null) {
	            fromGroup = true;
	        }
	        
            TextConverter.applyParagraphStyles(textValue, styleTag, text, type);            
            TextConverter.applyCharacterStyles(textValue, styleTag, text, type, fromGroup);
            
            if (cRec != null) {
                TextConverter.applyBuildTarget(text, cRec, presentation.getDocument().getMasterFilter(), doc);
            }            
        }
        
        // 전체 텍스트에 타입별 스타일을 적용한다.
        AttrSet chStyle = new AttrSet();
        AttributeUtils.setTextType(chStyle, type);
        text.setAttributesInRange(0, text.getLength(),
                chStyle, false);

        applyParagraphs(text, textValue);

        return text;
    }
    
    /**
     * First marks every vertical tab (0x0B) as a soft break, one character at a time. Then it
     * splits the value into runs of East Asian and other characters and sets script 1 or 0 on each
     * run, reusing one AttrSet whose script setScript overwrites before each apply.
     */
    private void applyParagraphs(StyledTextDocument text, String value) {
        
        AttrSet chStyle = new AttrSet();
        // 0x0B 문자 위치에 줄바꿈 속성을 지정한다.
        if (value != null && value.length() > 0) {
            AttributeUtils.setSoftBreak(chStyle, true);
            for (int i = 0; i < value.length(); i++) {
                if (value.charAt(i) == 0x0B) {
                    text.applyAttributes(i, 1, chStyle, false);
                }
            }
        }
        
        int startOffset = 0;
        int span = 0;
        int cur = 0; // 문자 분류 타입 (0 또는 1)
        int pre = 65535;

        chStyle = new AttrSet(); // 문자 분류 타입을 지정해 주기 위한 속성.

        // Example: take two other characters, then two East Asian ones, then one other. At index 2
        // the loop applies script 0 to (0, 2), at index 4 it applies script 1 to (2, 2), and the
        // final block applies script 0 to (4, 1). An empty value leaves span at 0 and applies
        // nothing; a null value skips both passes.
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
                cur = CharClassifier.isEastAsian(value.charAt(i)) ? 1 : 0;

                if (i == 0) pre = cur;
                
                if (cur != pre) {
                    AttributeUtils.setScript(chStyle, pre); // 구간 단위 폰트지정
                    text.applyAttributes(startOffset, span, chStyle, false);

                    pre = cur;
                    startOffset = i;
                    span = 1;
                } else {
                    span++; // 크기 하나 증가
                }
            }
            if (span > 0) {
                AttributeUtils.setScript(chStyle, pre); // 구간 단위 폰트지정
                text.applyAttributes(startOffset, span, chStyle, false);
            }
        }
    }  
    
    /**
     * 그룹 Placeholder 가 구성될 수 있는 3가지 조건을 확인하여 해당 조건에 따르면 true , 거짓이면 false 
     */
    public boolean isGroupPlaceholder(FilterContainer container) {
        // Looks only at the first child of the container, which must be a FilterContainer holding
        // a 61450 record. All three checks must hold: the record is a group, the 61451 properties
        // have id 127 equal to 0x01000100, and the 61730 properties contain id 0x39F. A getValue
        // result of -1 counts as absent.
        FilterRecord[] records = container.getChildren();
        FilterContainer groupShape = (FilterContainer)records[0];
        
        FilterRecord record;
        
        record = groupShape.findChild(61450);
        ShapeInfoRecord sp = (ShapeInfoRecord)record;
        
        boolean check1 = sp.isGroup();
        boolean check2 = false;
        boolean check3 = false;
        
        // (1) 그룹 PlaceHolder 속성을 가지고 있다.
        record = groupShape.findChild(61451);
        ShapePropertiesRecord po = (ShapePropertiesRecord)record;
        if (po != null && po.getValue(127l) == 0x01000100l) {
            check2 = true;
        }
        
        // (2) 3차 속성 레코드에 0x39F 속성 값이 있다.
        record = groupShape.findChild(61730);
        po = (ShapePropertiesRecord)record;
        if (po != null && po.getValue(0x39FL) != -1l) {
            check3 = true;
        }
        
        if (check1 && check2 && check3) {
            return true;
        }
        return false;
    }
    
    /**
     * Reads the same first child as isGroupPlaceholder. It is true for a group whose 61730
     * properties contain id 0x500.
     */
    public boolean hasPresentation(FilterContainer container) {
    	FilterRecord[] records = container.getChildren();
        FilterContainer groupShape = (FilterContainer)records[0];
        
        FilterRecord record;
        
        record = groupShape.findChild(61450);
        ShapeInfoRecord sp = (ShapeInfoRecord)record;
        
        boolean check1 = sp.isGroup();
        
        boolean check2 = false;
        
        // 3차 속성 레코드에 0x500 속성 값이 있다.
        record = groupShape.findChild(61730);
        ShapePropertiesRecord po = (ShapePropertiesRecord)record;
        if (check1 && po != null && po.getValue(0x500) != -1l) {
        	check2 = true;
        }
        
        if (check1 && check2) {
        	return true;
        }
        return false;
    }
    
    /**
     * Replaces the shape's ShapeLogicalBounds with a GeometryWrapper relative to the given bounds.
     * The argument order matches scaleShape: the frame first, the shape's own rectangle second.
     * Both geometries must be ShapeLogicalBounds.
     */
    public void applyBoundsFrom(DrawingShape container, LogicalBounds bounds) {
    	ShapeLogicalBounds to = (ShapeLogicalBounds)bounds;
    	Rectangle toRect = to.getBoundsCopy();
    	
    	ShapeLogicalBounds from = (ShapeLogicalBounds)container.getGeometry();
    	Rectangle fromRect = from.getBoundsCopy();
    	
    	container.setGeometry(new GeometryWrapper(DrawingUtil.createGeometry(toRect, fromRect)));
    }

    /**
     * Puts the default fill, line and shadow of new shapes, read from the default properties of the
     * drawing group (fill, line and shadow colour, line width, the fill and line switches), into the
     * document's shape properties. The shadow is not cast.
     */
    public static void applyShapeTextProps(ShapePropertiesRecord record, java.util.Hashtable props) {
        // Existing fill and line objects in props are updated in place; an entry of another type,
        // or no entry, is replaced by a new object. A getValue result of -1 means the property is
        // absent and leaves that setting unchanged.
        Object old = props.get(DrawingShape.FILL_KEY);
        FillProperties fill = old instanceof FillProperties ? (FillProperties) old : new FillProperties();
        old = props.get(DrawingShape.LINE_KEY);
        LineStyle line = old instanceof LineStyle ? (LineStyle) old : new LineStyle();
        long v = record.getValue(0x181);
        if (v != -1) {
            fill.setColor(RecordFilter.readColor(v));
        }
        v = record.getValue(0x1BF);
        // The switch takes effect only when its mask bit 0x100000 is set: 0x100010 turns the fill
        // on, 0x100000 turns it off, and 0x10 alone changes nothing. The line switch below works
        // the same way with 0x80000 and 0x8.
        if (v != -1 && (v & 0x100000) != 0) {
            fill.setFilled((v & 0x10) != 0);
        }
        v = record.getValue(0x1C0);
        if (v != -1) {
            line.setColor(RecordFilter.readColor(v));
        }
        v = record.getValue(0x1CB);
        if (v != -1) {
            // The width is the value divided by 12700, so 25400 gives 2.0 and 6350 gives 0.5.
            line.setWidth(v / 12700.0);
        }
        v = record.getValue(0x1FF);
        if (v != -1 && (v & 0x80000) != 0) {
            line.setVisible((v & 0x8) != 0);
        }
        // Fill and line are always put back, so props gets these objects even when none of their
        // properties are present.
        props.put(DrawingShape.FILL_KEY, fill);
        props.put(DrawingShape.LINE_KEY, line);
        // A shadow is stored only when its colour is present. It is a new ShadowStyle and replaces
        // any shadow already in props.
        v = record.getValue(0x201);
        if (v != -1) {
            ShadowStyle shadow = new ShadowStyle();
            shadow.setColor(RecordFilter.readColor(v));
            props.put(DrawingShape.SHADOW_KEY, shadow);
        }
    }
}
