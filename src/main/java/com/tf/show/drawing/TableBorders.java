/*
 * Converts between a table and plain drawing shapes, in two directions. createTableBorders
 * flattens a TableShape into one AutoShape that holds deep copies of its cell shapes and of line
 * shapes (type 20) drawn along each cell's borders and diagonals. layoutTable goes the other way:
 * it takes loose shapes, splits off the type-20 lines, groups the rest into rows by top Y, and
 * derives row heights and column widths from the gaps between edges. Row grouping and column
 * matching use the same 5-unit tolerance. The sort helpers order shapes by their bounds' x.
 */
package com.tf.show.drawing;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.GeometryWrapper;
import com.tf.drawing.LineStyle;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.common.ShowCommon;
import com.tf.show.common.SlideShapeBase;
import com.tf.show.common.UnitConverter;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TableBorders {
  public static final AutoShape createTableBorders(SlideShapeBase base, TableShape tableShape){
    AutoShape borders = new AutoShape();
    // The id is incremented before it is read, so the borders shape gets a newly advanced id
    // rather than the last one used.
    base.incrementId();
    long creationID = base.getShapeId();
    borders.setShapeId(creationID);
    ShapeList shapeList = new ShapeList();
    Vector v = tableShape.getRows();
    for(int i = 0; i < v.size(); i++){
      CellCollection row = (CellCollection)v.elementAt(i);
      for(int j = 0; j < row.getCells().size(); j++){
        TableCell cell = (TableCell)row.getCells().elementAt(j);
        // Vertically merged cells add neither a shape nor any border lines.
        if(cell.isVerticallyMerged()){
          continue;
        }
        shapeList.add(cell.getShape());             
        // In the first row each cell draws its top and bottom edges. Later rows draw only the
        // bottom edge, so a shared horizontal edge is drawn once, by the cell above it.
        if(i == 0){          
          if(cell.getTopBorder() != null){           
            DrawingShape line = base.createAutoShape(20, true, false);
            LineStyle lineStyle = cell.getTopBorder();            
            Rectangle rect = ShowCommon.getShapeBounds(cell.getShape());
            // A border is a zero-height rectangle on the cell's top edge. Its geometry is built
            // from this rectangle together with the table's bounds.
            rect = new Rectangle(rect.x, rect.y, rect.width, 0);                    
            line.setGeometry(new GeometryWrapper(DrawingUtil.createGeometry(tableShape.getBounds(), rect)));
            line.setLineStyle(lineStyle);
            shapeList.add(line);
          }      
          if(cell.getBottomBorder() != null){
            DrawingShape line = base.createAutoShape(20, true, false);
            LineStyle lineStyle = cell.getBottomBorder();            
            Rectangle rect = ShowCommon.getShapeBounds(cell.getShape());
            rect = new Rectangle(rect.x, rect.y + rect.height, rect.width, 0);                    
            line.setGeometry(new GeometryWrapper(DrawingUtil.createGeometry(tableShape.getBounds(), rect)));
            line.setLineStyle(lineStyle);
            shapeList.add(line);
          }
          // Only the first column draws a left edge. Every column draws its right edge, so an edge
          // between two columns comes from the left-hand cell.
          if(j == 0){
            if(cell.getLeftBorder()!= null){
              DrawingShape line = base.createAutoShape(20, true, false);
              LineStyle lineStyle = cell.getLeftBorder();              
              Rectangle rect = ShowCommon.getShapeBounds(cell.getShape());
              rect = new Rectangle(rect.x, rect.y, 0, rect.height);        
              line.setGeometry(new GeometryWrapper(DrawingUtil.createGeometry(tableShape.getBounds(), rect)));
              line.setLineStyle(lineStyle);
              shapeList.add(line);
            }
            if(cell.getRightBorder() != null){
              DrawingShape line = base.createAutoShape(20, true, false);
              LineStyle lineStyle = cell.getRightBorder();              
              Rectangle rect = ShowCommon.getShapeBounds(cell.getShape());
              rect = new Rectangle(rect.x + rect.width, rect.y, 0, rect.height);        
              line.setGeometry(new GeometryWrapper(DrawingUtil.createGeometry(tableShape.getBounds(), rect)));
              line.setLineStyle(lineStyle);
              shapeList.add(line);              
            }
          }else{
            if(cell.getRightBorder() != null){
              DrawingShape line = base.createAutoShape(20, true, false);
              LineStyle lineStyle = cell.getRightBorder();              
              Rectangle rect = ShowCommon.getShapeBounds(cell.getShape());
              rect = new Rectangle(rect.x + rect.width, rect.y, 0, rect.height);        
              line.setGeometry(new GeometryWrapper(DrawingUtil.createGeometry(tableShape.getBounds(), rect)));
              line.setLineStyle(lineStyle);
              shapeList.add(line);              
            }
          }
        }else{
          if(cell.getBottomBorder() != null){
            DrawingShape line = base.createAutoShape(20, true, false);
            LineStyle lineStyle = cell.getBottomBorder();            
            Rectangle rect = ShowCommon.getShapeBounds(cell.getShape());
            rect = new Rectangle(rect.x, rect.y + rect.height, rect.width, 0);                    
            line.setGeometry(new GeometryWrapper(DrawingUtil.createGeometry(tableShape.getBounds(), rect)));
            line.setLineStyle(lineStyle);
            shapeList.add(line);
          }     
          if(j == 0){
            if(cell.getLeftBorder()!= null){
              DrawingShape line = base.createAutoShape(20, true, false);
              LineStyle lineStyle = cell.getLeftBorder();              
              Rectangle rect = ShowCommon.getShapeBounds(cell.getShape());
              rect = new Rectangle(rect.x, rect.y, 0, rect.height);        
              line.setGeometry(new GeometryWrapper(DrawingUtil.createGeometry(tableShape.getBounds(), rect)));
              line.setLineStyle(lineStyle);
              shapeList.add(line);             }
            if(cell.getRightBorder() != null){
              DrawingShape line = base.createAutoShape(20, true, false);
              LineStyle lineStyle = cell.getRightBorder();              
              Rectangle rect = ShowCommon.getShapeBounds(cell.getShape());
              rect = new Rectangle(rect.x + rect.width, rect.y, 0, rect.height);        
              line.setGeometry(new GeometryWrapper(DrawingUtil.createGeometry(tableShape.getBounds(), rect)));
              line.setLineStyle(lineStyle);
              shapeList.add(line);
            }
          }else{
            if(cell.getRightBorder() != null){
              DrawingShape line = base.createAutoShape(20, true, false);
              LineStyle lineStyle = cell.getRightBorder();              
              Rectangle rect = ShowCommon.getShapeBounds(cell.getShape());
              rect = new Rectangle(rect.x + rect.width, rect.y, 0, rect.height);        
              line.setGeometry(new GeometryWrapper(DrawingUtil.createGeometry(tableShape.getBounds(), rect)));
              line.setLineStyle(lineStyle);
              shapeList.add(line);              
            }
          }          
        }
        // Diagonals span the whole cell rectangle. The down diagonal is left unflipped, and the up
        // diagonal below uses the same rectangle but is flipped.
        if(cell.getDiagonalDownBorder() != null){
          DrawingShape diagonal = base.createAutoShape(20, true, false);
          LineStyle ls = cell.getDiagonalDownBorder();
          Rectangle rect = (Rectangle)ShowCommon.getShapeBounds(cell.getShape()).clone(); 
          diagonal.setGeometry(new GeometryWrapper(DrawingUtil.createGeometry(tableShape.getBounds(), rect)));
          diagonal.setLineStyle(ls);
          diagonal.setFlipped(false);
          shapeList.add(diagonal);
        }                
        if(cell.getDiagonalUpBorder() != null){
          DrawingShape diagonal = base.createAutoShape(20, true, false);
          LineStyle ls = cell.getDiagonalUpBorder();          
          Rectangle rect = (Rectangle)ShowCommon.getShapeBounds(cell.getShape()).clone(); 
          diagonal.setGeometry(new GeometryWrapper(DrawingUtil.createGeometry(tableShape.getBounds(), rect)));
          diagonal.setLineStyle(ls);
          diagonal.setFlipped(true);
          shapeList.add(diagonal);
        }
      }      
    }
    // Splits the collected shapes by type so that the final list holds all cell shapes first and
    // all type-20 lines after them, each group keeping its collection order.
    Iterator iter = shapeList.iterator();
    Vector aShapes = new Vector();
    Vector bShapes = new Vector();
    DrawingShape dg = null;
    while(iter.hasNext()){
      dg = (DrawingShape)iter.next();
      if(dg.getShapeType() == 20){
        aShapes.add(dg);
      }else{
        bShapes.add(dg);
      }
    }
    ShapeList sl = new ShapeList();
    for(iter = bShapes.iterator(); iter.hasNext();){
      dg = (DrawingShape)iter.next();
      // Deep copies go into the result, so the borders shape does not hold the cell shapes or the
      // new lines themselves.
      sl.add(dg.deepCopy());
    }
    for(iter = aShapes.iterator(); iter.hasNext();){
      dg = (DrawingShape)iter.next();
      sl.add(dg.deepCopy());
    }    
    borders.setShapeList(sl);
    // The borders shape takes the table's own geometry, while the child lines were laid out
    // against the table's bounds.
    borders.setGeometry(tableShape.getGeometry());
    return borders;
  }  
  
  /**
   * Returns an array of three vectors: index 0 holds one CellCollection per row, index 1 the row
   * heights and index 2 the column widths. The column and row counts passed on are the sizes of
   * those width and height vectors.
   */
  public static final Vector[] layoutTable(ShapeList groups, Rectangle fixedSize){
    Vector shapes = new Vector();              
    Vector bList = new Vector();    
    // Type-20 lines go to bList and every other shape to shapes; only shapes drives the row and
    // column detection.
    partitionShapes(groups, shapes, bList);            
    Vector rows = groupIntoRows(groups, shapes, fixedSize);    
    Vector rowHeights = computeRowHeights(rows, fixedSize);    
    Vector colWidths = computeColumnWidths(shapes, fixedSize);        
    Vector cellInfos = buildCellInfos(rows, bList, colWidths, rowHeights, colWidths.size(),
                                      rowHeights.size(), fixedSize);                      
    Vector[] result = new Vector[3];
    result[0] = cellInfos;
    result[1] = rowHeights;
    result[2] = colWidths;
    return result;
  }
  
  /**
   * Builds one CellCollection per detected row, passing the row's shapes, the line list, the full
   * size data and the row's index i.
   */
  private final static Vector buildCellInfos(Vector rows, Vector bList, Vector colWidths,
                                             Vector rowHeights, int columnCount, int rowCount,
                                             Rectangle fixedSize){
    Vector result = new Vector();              
    for(int i = 0; i < rows.size(); i++){          
      CellCollection  cellCollection = new CellCollection((Vector)rows.get(i),
                                                          bList, colWidths, rowHeights, columnCount, rowCount, fixedSize, i);
      result.add(cellCollection);
    }    
    return result;    
  }
  
  /**
   * Keeps the input order within each of the two output vectors.
   */
  private final static void partitionShapes(ShapeList groups, Vector shapes, Vector bList){
    for(Iterator iter = groups.iterator(); iter.hasNext();){
      DrawingShape g = (DrawingShape)iter.next();
      if(g.getShapeType() == 20){        
        bList.add(g);
        continue;
      }
      shapes.add(g);
    }     
  }
  
  /**
   * Tolerance in shape units, used for matching row tops here and column left edges in
   * computeColumnWidths.
   */
  private final static int YTHRESHOLD = 5;
  /**
   * Scans downward from the top of fixedSize. Each pass collects a row at startY, and the next
   * startY is the smallest bottom edge in that row. Example: shapes A (y 0 to 40) and B (y 0 to
   * 60) give row 1 = {A, B} and startY 40. B still spans 40 (0 <= 40 and 60 > 45), so row 2 holds
   * B plus any shape whose top is near 40. Scanning stops at the bottom of fixedSize or when a
   * pass finds no shape.
   */
  private final static Vector groupIntoRows(ShapeList groups, Vector shapes, Rectangle fixedSize){
    Vector rows = new Vector();
    int startY = fixedSize.y;
    int shapesCounted = 0;   
    while(startY < fixedSize.getMaxY()){      
      Vector row = collectRowShapes(shapes, startY, fixedSize);
      if(row.size() == 0){        
        break;
      }
      shapesCounted += row.size();
      // Holds the smallest maxY among the row's shapes, rounded, which becomes the next scan line.
      int bottomMostTopY = Integer.MAX_VALUE;
      for(int i = 0; i < row.size(); i++){
        bottomMostTopY = Math.min((int)Math.round(ShowCommon.getShapeBounds((DrawingShape)row.get(i)).getMaxY()), bottomMostTopY);
      }
      startY = bottomMostTopY;      
      rows.add(row);      
    }                   
    return rows;    
  }            
  
  private final static Vector collectRowShapes(Vector shapes, int startY, Rectangle fixedSize) {
    Vector row = new Vector();
    for(Iterator iter = shapes.iterator(); iter.hasNext(); ){
      DrawingShape shape = (DrawingShape)iter.next();
      Rectangle rect = ShowCommon.getShapeBounds(shape);
      // A shape joins the row if its top is within 5 of startY, or if it starts at or above startY
      // and reaches more than 5 past it. Example with startY 100: y 97 joins; y 50 with maxY 103
      // does not, since 103 is not above 105.
      if(!(Math.abs(startY - rect.y) <= YTHRESHOLD || (rect.y <= startY && rect.getMaxY() > startY + YTHRESHOLD))){
        continue;
      }
      row.add(shape);
    }
    // The row is sorted in place by left x before it is returned.
    return sortRowShapes(row);
  }    
  
  private final static Vector sortRowShapes(Vector row){
    sortShapesByX(row);
    return row;
  }
  
  /**
   * In-place quicksort of list[left..right] by bounds x. A two-element range is handled by a
   * single compare and swap. Otherwise the middle element is the pivot and is parked at the right
   * end. The scan then moves smaller-or-equal x values left and larger ones right until i meets j.
   */
  private final static void quickSortByX(Vector list, int left, int right){    
    if (left >= right)
      return;
    if(left == right - 1){
      if(ShowCommon.getShapeBounds((DrawingShape)list.elementAt(left)).x > ShowCommon.getShapeBounds((DrawingShape)list.elementAt(right)).x){
        DrawingShape temp = (DrawingShape)list.elementAt(left);
        list.setElementAt(list.elementAt(right), left);
        list.setElementAt(temp, right);
      }
      return;
    }
    int i, j;
    DrawingShape pivot = (DrawingShape)list.elementAt((left + right) / 2);
    list.setElementAt(list.elementAt(right), (left + right) / 2);
    list.setElementAt(pivot, right);
    for (i = left, j = right; i < j; ) {            
      while (ShowCommon.getShapeBounds((DrawingShape) list.elementAt(i)).x <= ShowCommon.getShapeBounds(pivot).x && i < j) 
        i++;
      while (ShowCommon.getShapeBounds(pivot).x <= ShowCommon.getShapeBounds((DrawingShape) list.elementAt(j)).x && i < j) 
        j--;  
      if (i < j) {
        DrawingShape temp = (DrawingShape)list.elementAt(i);
        list.setElementAt(list.elementAt(j), i);
        list.setElementAt(temp, j);
      }
    }
    // The loop ends with i == j. The element at j moves to the right end and the pivot takes slot
    // j, so both recursive calls leave out the pivot's final slot.
    list.setElementAt(list.elementAt(j), right);
    list.setElementAt(pivot, j);    
    quickSortByX(list, left, i-1);
    quickSortByX(list, j+1, right);
  }
  
  public final static void sortShapesByX(Vector shapeVec){
    // An empty vector gives right = -1, which returns at once.
    quickSortByX(shapeVec, 0, shapeVec.size() - 1);
  }
 
  /**
   * Returns null when ts or its row index list is null. Otherwise each index is passed through
   * UnitConverter.scaleIntByFourTenths, keeping the order.
   */
  public final static Integer[] convertIndices(TableShape ts){
    Integer[] indices = null;
    if(ts != null){
      List trIndices = ts.getRowHeights();
      if(trIndices != null){
        indices = new Integer[trIndices.size()];
        for(int i = 0; i < trIndices.size(); i++){
          int idx = ((Integer)trIndices.get(i)).intValue();
          indices[i] = new Integer(UnitConverter.scaleIntByFourTenths(idx));
        }
      }
    }
    return indices;
  }
  
  /**
   * A row's top is the largest y among its shapes, and each height is the next row's top minus
   * this one. The last row ends at the bottom of fixedSize, or at its own largest bottom when
   * fixedSize is null. Example: tops 10 and 50 with fixedSize y 10 and height 100 give heights 40
   * and 70.
   */
  private final static Vector computeRowHeights(Vector rows, Rectangle fixedSize){
    Vector rowHeights = new Vector();
    if(rows == null || rows.size() <= 0){      
      return rowHeights;
    }
    int[] topY = new int[rows.size() + 1];
    for(int i = 0; i < rows.size(); i++){
      List row = (List)rows.get(i);
      topY[i] = maxTop(row);      
    }    
    if(fixedSize != null){
      topY[rows.size()] = fixedSize.y + fixedSize.height;      
    }else{
      List row = (List)rows.lastElement();      
      topY[rows.size()] = maxBottom(row);
    }    
    for(int i = 0; i < topY.length - 1; i++){
      // A negative top is only logged; its height is still computed and stored.
      if(topY[i] < 0){
        System.err.println("[Table] max top Y coord in row[" + i + "] is negative...");
      }
      int height = topY[i+1] - topY[i];      
      rowHeights.add(i, new Integer(height));
    }                
    return rowHeights;    
  }
  
  /**
   * Collects distinct left x values, adds the right edge of fixedSize, sorts them and returns the
   * gaps as widths. Example: lefts 0, 3 and 100 with fixedSize x 0 and width 200 give edges 0, 100
   * and 200, so the widths are 100 and 100.
   */
  private final static Vector computeColumnWidths(Vector theShapes, Rectangle fixedSize){
    Vector colWidths = new Vector();
    if(theShapes == null || theShapes.size() <= 0){      
      return colWidths;
    }
    List xDimensions = new Vector(); 
    for(int i = 0; i < theShapes.size(); i++){      
      boolean matched = false;      
      DrawingShape shap = (DrawingShape)theShapes.get(i);                  
      Rectangle rect = ShowCommon.getShapeBounds(shap);      
      int local = rect.x;
      for(int j = 0; j < xDimensions.size(); j++){
        int dim = ((Integer)xDimensions.get(j)).intValue();
        // The test is strict: a difference of exactly 5 starts a new column, while row grouping
        // accepts 5. On a match the stored edge becomes the smaller of the two values, and only
        // the first matching edge is updated.
        if(Math.abs(dim - local) < YTHRESHOLD){          
          matched = true;
          int small = local < dim ? local : dim;
          xDimensions.set(j, new Integer(small));
          break;
        }
      }
      if(!matched){
        xDimensions.add(new Integer(local));        
      }
    }        
    // No edge is added for the table's left side, so the first column starts at the leftmost
    // shape.
    xDimensions.add(new Integer(fixedSize.x + fixedSize.width));
    Collections.sort(xDimensions);            
    for(int i = 0; i < xDimensions.size() - 1; i++){      
      int x = ((Integer)xDimensions.get(i)).intValue();      
      int x1 = ((Integer)xDimensions.get(i + 1)).intValue();            
      colWidths.add(new Integer(x1 - x));      
    }            
    return colWidths;
  }
  
  private final static int maxTop(List row){
    // An empty row returns Integer.MIN_VALUE.
    int dim = Integer.MIN_VALUE;
    for(int j = 0; j < row.size(); j++){
      dim = Math.max(dim, ShowCommon.getShapeBounds((DrawingShape)row.get(j)).y);
    }            
    return dim;
  }
  
  private final static int maxBottom(List row){
    // As in maxTop, an empty row returns Integer.MIN_VALUE. Otherwise the result is the lowest y +
    // height in the row.
    int dim = Integer.MIN_VALUE;
    for(int j = 0; j < row.size(); j++){
      Rectangle r = ShowCommon.getShapeBounds((DrawingShape)row.get(j));
      dim = Math.max(dim, r.y + r.height);
    }            
    return dim;    
  }
}
