/*
 * Draws a titled table into the report PDF with the boxable library, using a content_obj's
 * list_table. run stores the shared report_building_obj and calls create_new_table2. That method
 * opens a BaseTable and adds a bold title row, then add_content_to_table2 adds one row for each
 * inner list. When the tracked y position nears the bottom margin it draws the part built so far
 * and breaks onto a new page. report_obj.current_y_pos is the running cursor shared with the other
 * report items, so its value after run is where the next item starts. A parallel pair,
 * create_new_table and add_content_to_table, lays out a two-column key and value table from a
 * LinkedHashMap.
 */
package report_generation;

import be.quodlibet.boxable.BaseTable;
import be.quodlibet.boxable.Cell;
import be.quodlibet.boxable.HorizontalAlignment;
import be.quodlibet.boxable.Row;
import be.quodlibet.boxable.VerticalAlignment;
import be.quodlibet.boxable.line.LineStyle;

import com.quarch.qc.logging.QuarchLogger;

import melsario.JaxbList;
import melsario.inner_list;

import java.awt.Color;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.logging.Level;

import org.apache.pdfbox.pdmodel.PDPage;

public class func_add_table extends report_functions {

    /**
     * The table being filled, which new_table replaces at every page break, so each page's portion
     * is drawn separately.
     */
    private BaseTable table = null;

    public func_add_table(content_obj content) {
        super(content);
    }


	public void run(boolean is_first, report_building_obj report_obj) throws IOException {

        this.report_obj = report_obj;

        // run draws only the list form, and content_obj's map field is not read here.
        if(content.list_table != null){
            create_new_table2(content.list_table, content.table_name);
        }

    }

    private void create_new_table2(JaxbList table_contents, String table_name){
        if(!new_table(false))
            return;

        // The cursor is forced to 680 whatever the previous item left, and the 50-point title row
        // takes it to 630.
        this.report_obj.current_y_pos = (692 - 12);
        Row<PDPage> headerRow = table.createRow(50f);
        this.report_obj.current_y_pos -= 50;

        // Width 100 is a percentage of the table width, so the title spans the whole row.
        Cell<PDPage> cell = headerRow.createCell(100, table_name);
        cell.setFont(fontBold);
        cell.setFontSize(20);
        cell.setValign(VerticalAlignment.MIDDLE);
        cell.setTopBorderStyle(new LineStyle(Color.BLACK, 3));

        table.addHeaderRow(headerRow);

        // Create row for table
        Row<PDPage> row = table.createRow(0f);

        add_content_to_table2(table_contents, row, cell, false);
        if(!draw_table())
            return;

    }

   /**
    * The first inner list becomes a bold 30-point header row, and each later list becomes a row of
    * centered 20-point cells.
    */
   private void add_content_to_table2(JaxbList table_contents, Row<PDPage> row, Cell<PDPage> cell, boolean sub_header) {
       boolean is_first = true;

        for (inner_list my_list : table_contents.getList()){
            int columns = my_list.getStrings().size();
            // Column width ends up as the percentage 100 / columns. With 3 strings, tableWidth / 3
            // / tableWidth * 100 gives about 33.3 for each cell, so each row fills the table
            // whatever its column count.
            float column_width = tableWidth / columns;
            column_width = column_width / tableWidth;
            column_width *= 100;

            // A new page starts when fewer than 20 points would remain above the 70-point bottom
            // margin, that is when the cursor is below 90. The current part is drawn first, then a
            // new A4 page and a new table start at 750.
            if((this.report_obj.current_y_pos - 20) < y_axis_bottomMargin){
                if(!draw_table()) return;
               super.create_new_page(false);
                this.report_obj.current_y_pos =(750);
                if(!new_table(true)) return;

            }
            if(is_first){
                Row<PDPage> headerRow = table.createRow(30f);
                this.report_obj.current_y_pos -= 30;
                for(String element : my_list.getStrings()) {
                    Cell<PDPage> a_cell = headerRow.createCell(column_width, element);
                    a_cell.setFont(fontBold);
                    a_cell.setFontSize(10);
                    a_cell.setValign(VerticalAlignment.MIDDLE);
                    a_cell.setTopBorderStyle(new LineStyle(Color.BLACK, 3));
                }
                // Only the first list is added as a header. After a page break later lists still
                // take the else branch, so a continued page starts with plain rows.
                table.addHeaderRow(headerRow);
                is_first = false;
            }else{
                row = table.createRow(20f);

                for(String element : my_list.getStrings()) {
                    cell = row.createCell(column_width, element);
                    cell.setAlign(HorizontalAlignment.CENTER);
                }

                this.report_obj.current_y_pos -= 20;
            }

        }

    }



    /**
     * Same layout as create_new_table2, but for a map: each String key gets a 40 percent cell and
     * its value a 60 percent cell, and non-String keys are skipped.
     */
    private void create_new_table(LinkedHashMap table_contents, String table_name) {

	    if(!new_table(false))
	        return;

	    this.report_obj.current_y_pos = (692 - 12);
		Row<PDPage> headerRow = table.createRow(50f);
		this.report_obj.current_y_pos -= 50;

		Cell<PDPage> cell = headerRow.createCell(100, table_name);
		cell.setFont(fontBold);
		cell.setFontSize(20);
		cell.setValign(VerticalAlignment.MIDDLE);
		cell.setTopBorderStyle(new LineStyle(Color.BLACK, 3));

		table.addHeaderRow(headerRow);

		// Create row for table
		Row<PDPage> row = table.createRow(0f);

		add_content_to_table(table_contents, row, cell, false);
        if(!draw_table())
            return;

    }

    private void add_content_to_table(LinkedHashMap table_contents, Row<PDPage> row, Cell<PDPage> cell, boolean sub_header) {

        for (Object key : table_contents.keySet()){
            if (key instanceof String) {
                String header_line = (String)key;

                // For example, starting at 630 after the title, row k is checked at 630 - 20k, so
                // rows 0 to 27 fit and row 28, checked at 70, triggers the new page.
                if((this.report_obj.current_y_pos - 20) < y_axis_bottomMargin){
                    if(!draw_table()) return;
                    super.create_new_page(false);
                    this.report_obj.current_y_pos =(750);
                    if(!new_table(true)) return;

                }

                row = table.createRow(20f);

                // The value is cast to String, so a non-String value under a String key throws
                // ClassCastException.
                String value = (String)table_contents.get(key);
                cell = row.createCell(40, header_line);
                cell.setAlign(HorizontalAlignment.CENTER);

                cell = row.createCell(60, value);
                cell.setAlign(HorizontalAlignment.CENTER);

                this.report_obj.current_y_pos -= 20;
            }

        }

    }

    /**
     * Builds a BaseTable at the current cursor on the current page. Its arguments are the start y,
     * the start y on later pages (700), the bottom margin (70), the width, the left margin (50),
     * the document and page, and flags to draw lines and content. When construction fails it logs
     * the failure and returns false, and callers then stop adding rows.
     */
    private boolean new_table(boolean is_continued) {

        try {
            if (!is_continued) {
                table = new BaseTable(this.report_obj.current_y_pos,y_axis_top_start_pos, y_axis_bottomMargin, tableWidth, x_axis_margin, this.report_obj.current_doc, this.report_obj.current_page, true, true);
            } else {
                table = new BaseTable(this.report_obj.current_y_pos, y_axis_top_start_pos, y_axis_bottomMargin, tableWidth, x_axis_margin, this.report_obj.current_doc, this.report_obj.current_page, true, true);
            }
        }catch (IOException e){
            QuarchLogger.logMessage(Level.WARNING,"Failed to create table");
            return false;
        }
        return true;
    }


    //returns true if successful
    private boolean draw_table(){
        try {
            table.draw();
        }catch (IOException e){
            // A failure is only logged, and callers return early, leaving the cursor where the
            // last row put it.
            QuarchLogger.logMessage(Level.WARNING,"Failed to draw table");
            return false;
        }
        return true;
    }


}
