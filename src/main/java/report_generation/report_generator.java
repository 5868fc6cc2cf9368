/*
 * Builds a PDF test report for the test held in InputProcessorSingleton.current_test, using PDFBox
 * for pages and text and the boxable library for tables, and runs on its own thread through run().
 * add_pdf_content sets the output path and then appends pages in a fixed order: an overview page,
 * the custom variables, tables of check-point results, statistics and failed commands, and then
 * any custom report groups. Only after every page exists does it stamp each page with a header,
 * logo and footer, because the header prints the final page count. The table sections share the
 * table and table_page fields: new_table adds a fresh A4 page with an empty table, rows are added
 * while a local y position tracks the space left, and draw_table renders the table. Failures are
 * collected in errors, and success is true only when the document was saved with that list empty.
 */
package report_generation;

import IO.InputProcessorSingleton;
import IO.xmlCustomVariables;

import Properties.AppGlobals;
import Properties.AppProperties;

import Wrappers.LogError;
import Wrappers.LogObject_Base;
import Wrappers.LogObject_Type;
import Wrappers.LogResultAdditionalInfo;
import Wrappers.LogResultStatistic;
import Wrappers.LogTestResult;

import be.quodlibet.boxable.BaseTable;
import be.quodlibet.boxable.Cell;
import be.quodlibet.boxable.HorizontalAlignment;
import be.quodlibet.boxable.Row;
import be.quodlibet.boxable.VerticalAlignment;
import be.quodlibet.boxable.line.LineStyle;

import com.quarch.qc.logging.QuarchLogger;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * One instance builds one report into its own document field. The path, file name and success flag
 * are static, so the last run of any instance sets what the static getters return.
 */
public class report_generator implements Runnable {

    //Initial fonts
    PDFont fontPlain = PDType1Font.HELVETICA;//Create a new font object selecting one of the PDF base fonts
    PDFont fontBold = PDType1Font.HELVETICA_BOLD;
    PDFont fontItalic = PDType1Font.HELVETICA_OBLIQUE;
    PDFont fontMono = PDType1Font.COURIER;

    /**
     * Used, together with isContextReset, only by the header and footer streams. false leaves
     * their drawing commands uncompressed.
     */
    final boolean isCompress = false;// Test Mode:true / Release Mode:false
    final boolean isContextReset = true;//Decide if you want to reset pdfbox context once the page objects (PDPage) are generated

    //Create a new blank PDF document
    PDDocument document = new PDDocument();

    /**
     * This first page is never added to the document; its media box only supplies the width below.
     * new_table replaces it with each page it adds.
     */
    PDPage table_page = new PDPage(PDRectangle.A4);

    final float x_axis_margin = 50;
    /**
     * Fields initialise in declaration order, so table_page already exists here. A4 is about 595.3
     * points wide, which gives a table about 495.3 points wide with 50-point side margins.
     */
    final float tableWidth = table_page.getMediaBox().getWidth() - (2 * x_axis_margin);
    /**
     * Serves both as the bottom margin handed to each BaseTable and as the floor for the manual
     * space checks in the table and variable sections.
     */
    final float y_axis_bottomMargin = 70;
    /**
     * Text blocks and tables start at this y position, measured up from the bottom of the page.
     * The header line is drawn higher, at 750, and the footer at 20.
     */
    final float y_axis_top_start_pos = 700;

    /**
     * Holds the id of the most recent TESTRESULT row so that following RESULTINFO rows can be
     * labelled with it. Each results table starts it at "0".
     */
    static String last_checkpoint_id = "0";

    /**
     * The table currently being filled. It is null until the first new_table call, and the add_*
     * table methods must call new_table before adding any row.
     */
    private BaseTable table = null;

    //general variables to store report name / location / errors etc
    private static String path = "";
    private static String outputFileName = "";
    private static boolean success = false;
    /**
     * Kept per instance and cleared at the start of each add_pdf_content call. get_errors hands
     * out this list itself.
     */
    private ArrayList<String> errors = new ArrayList<>();

    public static String get_file() {
        return path;
    }

    public static String get_file_name() {
        return outputFileName;
    }

    public boolean was_success() {
        return success;
    }

    public ArrayList<String> get_errors() {
        return errors;
    }

    //thread entry point - call add_pdf_content
    @Override
    public void run() {
        // IOException, mainly from page streams and document.save, and any unchecked exception,
        // e.g. from text that the base fonts cannot draw, are recorded as an error.
        try {
            // Every report step runs on this thread, so the static results are only meaningful
            // once this method has returned.
            add_pdf_content();
        } catch (IOException | RuntimeException e) {
            success = false;
            errors.add("Exception during write of report");
            QuarchLogger.logMessage(Level.WARNING,"Error during execution of Report generator thread " + e.toString());
        }
    }

    /**
     * Each step appends its pages to the document field in turn, so the order of the calls below
     * is the page order of the PDF.
     */
    private void add_pdf_content() throws IOException {
        //set the output filename - testName + date + .pdf
        errors.clear();
        // The pattern uses only hyphens as separators, so the stamp contains no colons. For a test
        // named PowerCycle the file becomes PowerCycle_<stamp>_report.pdf.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String dateTime = df.format(new Date(System.currentTimeMillis()));

        // Every later step reads current_test, so the method stops here, with no file written,
        // when there is no test.
        if (InputProcessorSingleton.current_test == null) {
            success = false;
            errors.add("Could not find current test object");
            return;
        }

        outputFileName = InputProcessorSingleton.current_test.getTest_description().getTestName() + "_" + dateTime + "_report.pdf";
        path = AppGlobals.Save_directory +
                System.getProperty("file.separator") +
                outputFileName;

        // File.canWrite is also false for a directory that does not exist, so a missing save
        // directory is reported with this same message.
        File f = new File(AppGlobals.Save_directory);
        if (!f.canWrite()) {
            success = false;
            errors.add("Cannot write in directory : " + AppGlobals.Save_directory + "\r Please go to settings and change the save directory to a writable location");
            return;
        }

        // write the pdf header
        generate_test_setup(document);// Add the test overview page
        // The variables page always follows the overview page. The table sections that follow add
        // pages only when they have data to show.
        add_custom_variables(document);
        add_results_table(document); //check point results

        //write statistics
        add_statistics(document);

        //write all quarch commands that failed
        add_commands_fail_table(document);

        //If there are any custom reports, then add them
        if (!InputProcessorSingleton.current_test.getReport_groups().isEmpty()) {
            // Custom groups are skipped when the list is empty, so no extra page is added.
            add_custom(document);
        }

        // This must run after every content page has been added, because it reads the page count
        // once and prints "Page n of total" on every page.
        add_header_logos(document);//All Pages -Add  header , page no  ,
        add_footers(document);//All Pages -Add footer

        //Save and close the document

        document.save(path);
        //Close the document
        document.close();
        // a table or report item that failed has left its error
        success = errors.isEmpty();
    }

    /**
     * Runs every item of every report group through a shared report_building_obj. The first group
     * continues from wherever that object starts, and each later group begins on a new page.
     */
    private void add_custom(PDDocument document) {
        report_building_obj report_obj = new report_building_obj(document);
        // Stays true only until the first item has run. If the first group has no items, it is
        // still true when the second group starts, so that group gets no new page.
        boolean is_first = true;

        for (report_group my_report_group : InputProcessorSingleton.current_test.getReport_groups()) {

            if (!is_first) {
                //create a new page if it is not the first
                report_obj.current_y_pos = y_axis_top_start_pos;
                // The no-argument PDPage constructor is used here, not PDRectangle.A4 as in the
                // other sections.
                report_obj.current_page = new PDPage();
                // The page is added through current_doc, which is reached through the class and
                // not through report_obj.
                report_building_obj.current_doc.addPage(report_obj.current_page);
            }
            //now execute each item
            for (report_functions item : my_report_group.item_to_execute) {
                //try and add the object to the report
                try {
                    // Only the very first item receives true. The flag is cleared after each item
                    // even when that item fails.
                    item.run(is_first, report_obj);
                } catch (IOException e) {
                    // A failing item is recorded as an error and skipped, and the remaining items
                    // still run.
                    e.printStackTrace();
                    errors.add("Failed to add a report item");
                }
                is_first = false; //set if its the first item
            }
        }

    }

    /**
     * Lists every TESTRESULT and RESULTINFO log object, in log order, under group and sub-group
     * headers, and starts a new page and table whenever the running y position would go below the
     * bottom margin.
     */
    private void add_results_table(PDDocument document)
    {
       // A test without any TESTRESULT gets no results page, even when it has RESULTINFO items.
       if(!check_if_results_in_test())
       {
           return;
       }

        // If the table cannot be created, the error is already recorded and the whole section is
        // skipped.
        if(!new_table())
        {
            return;
        }

        // current_pos counts each row as a fixed height in points from 680, 20 below the table
        // start. The title row takes 50 and the column header row 20, so the first data row is
        // checked at 610.
        float current_pos = 680;//y_axis_top_start_pos - 20;
        Row<PDPage> headerRow = table.createRow(50);
        current_pos -= 50;
        Cell<PDPage> cell = headerRow.createCell(100, "Check point results");
        cell.setFont(fontBold);
        cell.setFontSize(20);
        cell.setValign(VerticalAlignment.MIDDLE);
        cell.setTopBorderStyle(new LineStyle(Color.BLACK, 3));

        // Only this first table gets the title row as a header row. Tables that new_table creates
        // after a page break start straight with data rows.
        table.addHeaderRow(headerRow);
        Row<PDPage> row = table.createRow(20);
        current_pos -= 20;

        // Cell widths are percentages of the table width, here 25 + 55 + 20 = 100.
        cell = row.createCell(25, "Unique id");
        cell.setFontSize(15);

        cell = row.createCell(55, "Test point");
        cell.setFontSize(15);

        cell = row.createCell(20, "Result");
        cell.setFontSize(15);

        int counter = 0;

        // Both start empty, so the first non-empty group and sub-group each produce a header row.
        String current_group = "";
        String current_sub_group = "";
        last_checkpoint_id = "0";

        for (LogObject_Base item : InputProcessorSingleton.getInstance().LogObjects) {
            if (item.getEnumType() == LogObject_Type.TESTRESULT) {

                // A header row is added only when the group changes to a non-empty value. An item
                // with an empty group keeps current_group unchanged, so after group A it is listed
                // under A's header.
                if (!current_group.equals(((LogTestResult) item).getLog_group()) &&
                        !((LogTestResult) item).getLog_group().isEmpty()) {
                    //this is a new group.. add a line
                    current_group = ((LogTestResult) item).getLog_group();
                    current_sub_group = "";

                    //first make sure there is enough room to write this header
                    if (current_pos - 20 < y_axis_bottomMargin) {
                        if(!draw_table()) //draw current table
                        {
                            // Returning stops the section with its rows not drawn, but the rest of
                            // the report is still built; draw_table has already recorded the
                            // error.
                            return;
                        }

                        if(!new_table()) //add a new table to the document
                        {
                            return;
                        }
                        current_pos = y_axis_top_start_pos;
                    }

                    row = table.createRow(20);
                    cell = row.createCell(100, current_group);
                    cell.setFont(fontBold);
                    cell.setFillColor(Color.gray);
                    cell.setAlign(HorizontalAlignment.LEFT);
                    current_pos -= 20;
                }

                // current_sub_group is reset when the group changes, so a sub-group with the same
                // name under a new group gets a header of its own.
                if (!current_sub_group.equals(((LogTestResult) item).getLog_sub_group()) &&
                        !((LogTestResult) item).getLog_sub_group().isEmpty()) {
                    //this is a new group.. add a line
                    current_sub_group = ((LogTestResult) item).getLog_sub_group();

                    //first make sure there is enough room to write this header
                    if (current_pos - 20 < y_axis_bottomMargin) {
                        if(!draw_table()) //draw current table
                        {
                            return;
                        }

                        if(!new_table()) //add a new table to the document
                        {
                            return;
                        }
                        current_pos = y_axis_top_start_pos;
                    }

                    row = table.createRow(20);
                    cell = row.createCell(100, current_sub_group);
                    cell.setFont(fontBold);
                    cell.setFillColor(Color.gray);
                    cell.setAlign(HorizontalAlignment.LEFT);
                    current_pos -= 20;
                }

                // A row fits while current_pos - 20 is at least 70. From 610, data rows fit at
                // 610, 590, ... down to 90, which makes 27 rows; at 70 the table is drawn and a
                // new one starts at 700.
                if (current_pos - 20 < y_axis_bottomMargin) {
                    if (!draw_table()) //draw current table
                    {
                        return;
                    }

                    if (!new_table()) //add a new table to the document
                    {
                        return;
                    }
                    current_pos = y_axis_top_start_pos;
                }

                row = table.createRow(20);

                // The id is stored so that any RESULTINFO rows that follow can show which check
                // point they belong to.
                cell = row.createCell(25,((LogTestResult) item).getCheck_point_id());
                last_checkpoint_id = ((LogTestResult) item).getCheck_point_id();
                cell.setAlign(HorizontalAlignment.CENTER);

                cell = row.createCell(55, item.getText());
                cell.setAlign(HorizontalAlignment.CENTER);

                // Only the text "true", in any letter case, counts as a pass. Any other value,
                // including an empty one, is shown as FAIL.
                if (item.getTest_result().equalsIgnoreCase("true")) {
                    cell = row.createCell(20, "PASS");
                    cell.setAlign(HorizontalAlignment.CENTER);
                    cell.setTextColor(Color.decode("#0a900b"));
                } else {
                    cell = row.createCell(20, "FAIL");
                    cell.setAlign(HorizontalAlignment.CENTER);
                    cell.setTextColor(Color.decode("#a30000"));
                }

                counter++;
                current_pos -= 20;

            }
            // RESULTINFO items get a light grey row with the latest check-point id and an empty
            // result cell.
            if (item.getEnumType() == LogObject_Type.RESULTINFO)
            {
                if (current_pos - 20 < y_axis_bottomMargin) {
                    if(!draw_table()) //draw current table
                    {
                        return;
                    }

                    if(!new_table()) //add a new table to the document
                    {
                        return;
                    }
                    current_pos = y_axis_top_start_pos;
                }

                row = table.createRow(20);
                // After check point 3, an info row reads "3 (+) ". Before any check point in this
                // table it reads "0 (+) ", because the id was reset above.
                cell = row.createCell(25, last_checkpoint_id + " (+) ");
                cell.setAlign(HorizontalAlignment.CENTER);
                cell.setFillColor(Color.LIGHT_GRAY);//set color of cell

                cell = row.createCell(55, ((LogResultAdditionalInfo) item).getAdditional_info());
                cell.setAlign(HorizontalAlignment.CENTER);
                cell.setFillColor(Color.LIGHT_GRAY);

                cell = row.createCell(20, "");
                cell.setAlign(HorizontalAlignment.CENTER);
                cell.setFillColor(Color.LIGHT_GRAY);

                counter++;
                current_pos -= 20;
            }
        }

        // Rows only reach the page when the table is drawn, so without this final draw the last
        // table of the section would be missing.
        if(!draw_table()) //draw current table
        {
            return;
        }
    }

    /**
     * Stops at the first TESTRESULT, so the answer does not depend on how many results there are.
     */
    private boolean check_if_results_in_test() {
        //does this report contain any results
        boolean results_in_test = false;
        for (LogObject_Base item : InputProcessorSingleton.getInstance().LogObjects) {
            if (item.getEnumType() == LogObject_Type.TESTRESULT) {
                results_in_test = true;
                break;
            }
        }

        return results_in_test;
    }

    /**
     * Lists every RESULT_STATISTIC item as a name cell and a value cell under group and sub-group
     * headers, with the same page-break rule as the results table.
     */
    private void add_statistics(PDDocument document) {
        //does this test contain any statistics
        boolean stats_in_test = false;
        for (LogObject_Base item : InputProcessorSingleton.getInstance().LogObjects) {
            if (item.getEnumType() == LogObject_Type.RESULT_STATISTIC) {
                stats_in_test = true;
                break;
            }
        }

        if(!stats_in_test)
        {
            return;
        }

        if(!new_table())
        {
            return;
        }

        // Unlike the results table there is no column header row, so data rows start at 630 after
        // the 50-point title.
        float current_pos = 680;//y_axis_top_start_pos - 20;
        Row<PDPage> headerRow = table.createRow(50);
        current_pos -= 50;
        Cell<PDPage> cell = headerRow.createCell(100, "Result Statistics");
        cell.setFont(fontBold);
        cell.setFontSize(20);
        cell.setValign(VerticalAlignment.MIDDLE);
        cell.setTopBorderStyle(new LineStyle(Color.BLACK, 3));

        table.addHeaderRow(headerRow);
        // This zero-height row is created with no cells, and current_pos is not reduced for it.
        Row<PDPage> row = table.createRow(0);

        int counter = 0;

        String current_group = "";
        String current_sub_group = "";

        for (LogObject_Base item : InputProcessorSingleton.getInstance().LogObjects) {
            if (item.getEnumType() == LogObject_Type.RESULT_STATISTIC) {
                String   item_sub_group = ((LogResultStatistic) item).log_sub_group;

                if (!current_group.equals(((LogResultStatistic) item).getLog_group()) &&
                        !((LogResultStatistic) item).getLog_group().isEmpty()) {
                    //this is a new group.. add a line
                    current_group = ((LogResultStatistic) item).getLog_group();
                    current_sub_group = "";

                    //first make sure there is enough room to write this header
                    if (current_pos - 20 < y_axis_bottomMargin) {
                        if(!draw_table()) //draw current table
                        {
                            return;
                        }

                        if(!new_table()) //add a new table to the document
                        {
                            return;
                        }
                        current_pos = y_axis_top_start_pos;
                    }

                    row = table.createRow(20);
                    cell = row.createCell(100, current_group);
                    cell.setFont(fontBold);
                    cell.setFillColor(Color.gray);
                    cell.setAlign(HorizontalAlignment.LEFT);
                    current_pos -= 20;
                }

                // An empty sub-group never starts a header.
                if (!current_sub_group.equals(item_sub_group) && !item_sub_group.isEmpty()) {
                    //this is a new group.. add a line
                    current_sub_group = item_sub_group;

                    //first make sure there is enough room to write this header
                    if (current_pos - 20 < y_axis_bottomMargin) {
                        if(!draw_table()) //draw current table
                        {
                            return;
                        }

                        if(!new_table()) //add a new table to the document
                        {
                            return;
                        }
                        current_pos = y_axis_top_start_pos;
                    }

                    row = table.createRow(20);
                    cell = row.createCell(100, current_sub_group);
                    cell.setFont(fontBold);
                    cell.setFillColor(Color.gray);
                    // Sub-group headers are centred here, while the results table aligns them to
                    // the left.
                    cell.setAlign(HorizontalAlignment.CENTER);
                    current_pos -= 20;
                }

                if(current_pos -20 < y_axis_bottomMargin)
                {
                    if(!draw_table()) //draw current table
                    {
                        return;
                    }

                    if(!new_table()) //add a new table to the document
                    {
                        return;
                    }
                    current_pos = y_axis_top_start_pos;
                }


                row = table.createRow(20);
                // The name is the text before the first colon. For "Peak current: 2" the cell
                // shows "Peak current", and text without a colon is shown whole.
                String[] key_and_val = item.getText().split(":");

                cell = row.createCell(40, key_and_val[0]);
                cell.setAlign(HorizontalAlignment.CENTER);

                // The value and the units are joined with nothing between them, so "5" and "ms"
                // show as "5ms".
                cell = row.createCell(60, ((LogResultStatistic) item).value + ((LogResultStatistic) item).units);
                cell.setAlign(HorizontalAlignment.CENTER);

                counter++;
                current_pos -= 20;
            }
        }

        if(!draw_table()) //draw current table
        {
            return;
        }

    }

    /**
     * Lists every ERROR log object as its command with its response and response type. Whether the
     * section appears depends on the test's error count, so a non-zero count with no ERROR items
     * gives a table with headers only.
     */
    private void add_commands_fail_table(PDDocument document) {
        //Loop through logging queue, add every command that was failed to documents
        InputProcessorSingleton.getInstance();
        if (InputProcessorSingleton.current_test.getTest_errors() == 0) {
            return;
        }

        if(!new_table())
        {
            return;
        }

        float current_pos = 680;//y_axis_top_start_pos - 20;
        Row<PDPage> headerRow = table.createRow(50);
        current_pos -= 50;
        Cell<PDPage> cell = headerRow.createCell(100, "Failed Quarch commands");
        cell.setFont(fontBold);
        cell.setFontSize(20);
        cell.setValign(VerticalAlignment.MIDDLE);
        cell.setTopBorderStyle(new LineStyle(Color.BLACK, 3));

        table.addHeaderRow(headerRow);
        Row<PDPage> row = table.createRow(20);
        current_pos -= 20;

        // The two columns split the width 25 to 75 percent.
        cell = row.createCell(25, "Quarch command");
        cell.setFontSize(15);

        cell = row.createCell(75, "Details");
        cell.setFontSize(15);
        cell.setFont(fontBold);

        int counter = 0;

        for (LogObject_Base item : InputProcessorSingleton.getInstance().LogObjects) {
            if (item.getEnumType() == LogObject_Type.ERROR) {
                // Uses the same 20-point check as the other tables: a row is added only while
                // current_pos is at least 90.
                if(current_pos -20 < y_axis_bottomMargin)
                {
                    if(!draw_table()) //draw current table
                    {
                        return;
                    }

                    if(!new_table()) //add a new table to the document
                    {
                        return;
                    }
                    current_pos = y_axis_top_start_pos;
                }


                row = table.createRow(20);
                cell = row.createCell(25, ((LogError) item).getCommand());
                cell.setAlign(HorizontalAlignment.LEFT);

                // Produces text such as "response : <response>, type : <type>" from the two
                // LogError fields.
                cell = row.createCell(75, "response : " + ((LogError) item).getResponse() + ", type : " +
                        ((LogError) item).getResponse_type());
                cell.setAlign(HorizontalAlignment.CENTER);

                current_pos -= 20;
            }
        }

        if(!draw_table()) //draw current table
        {
            return;
        }
    }

    /**
     * Appends a new A4 page and sets a table on it that starts at 700 and stops at the bottom
     * margin. On failure the page stays in the document, the error is recorded and false tells the
     * caller to abandon its section.
     */
    private boolean new_table() {

        // The field is updated so that the table and any later use of table_page refer to the page
        // that was just added.
        table_page = new PDPage(PDRectangle.A4);
        document.addPage(table_page);

        try {
            // The arguments are the start y, the start y on new pages, the bottom margin, the
            // width, the left margin, the document, the page, and flags for drawing lines and
            // content.
            table = new BaseTable(y_axis_top_start_pos, y_axis_top_start_pos, y_axis_bottomMargin, tableWidth, x_axis_margin, document, table_page, true, true);
            return true;
        } catch (IOException e) {
            success = false;
            errors.add("Failed to create table");
            QuarchLogger.logMessage(Level.WARNING,"Failed to create table");
            return false;
        }

    }

    /**
     * Renders every row added since the last new_table. On an IOException it records the error and
     * returns false, so callers stop their section.
     */
    private boolean draw_table() {
        try {
            table.draw();
            return true;
        } catch (IOException e) {
            success = false;
            errors.add("Failed to draw table");
            QuarchLogger.logMessage(Level.WARNING,"Failed to draw table");
            return false;
        }
    }

    /**
     * Writes a page with a fixed list of command strings below a title. Text lines move down by
     * the 16-point leading at each newLine.
     */
    private void add_quarch_commands(PDDocument document) throws IOException {
        //Add a page after the header
        PDPage page = new PDPage(PDRectangle.A4);
        document.addPage(page);
        // The arguments are append mode, no compression and a reset graphics state.
        PDPageContentStream stream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, false, true);
        stream.beginText();
        stream.setLeading(16f);
        stream.newLineAtOffset(60, y_axis_top_start_pos);
        stream.setFont(PDType1Font.TIMES_ROMAN, 24);
        stream.showText("Quarch commands used for test:");
        stream.newLine();
        stream.newLine();
        //loop through commands and add them
        ArrayList<String> quarch_commandStrings = new ArrayList<>();
        quarch_commandStrings.add("run:power up");
        quarch_commandStrings.add("run:power down");
        quarch_commandStrings.add("run:power?");
        quarch_commandStrings.add("Conf:def:state");
        quarch_commandStrings.add("sig:12v:volt x");
        quarch_commandStrings.add("sig:5v:volt x");
        quarch_commandStrings.add("sig:3v:volt x");
        stream.setFont(PDType1Font.TIMES_ROMAN, 16);
        // Offsets are relative to the start of the current line, so the list is indented 40 points
        // from the title, 100 points from the left edge.
        stream.newLineAtOffset(40, 0);
        for (String itemString : quarch_commandStrings) {
            stream.showText(itemString);
            stream.newLine();
        }
        stream.endText();
        stream.close();
    }

    /**
     * Writes every custom variable of the test report as a name and value line followed by a
     * description line, and continues on new pages when space runs out.
     */
    private void add_custom_variables(PDDocument document) throws IOException {
        //Add a page after the header
        PDPage page = new PDPage(PDRectangle.A4);
        document.addPage(page);
        PDPageContentStream stream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, false, true);
        stream.beginText();
        stream.setLeading(16f);
        // current_pos mirrors where the text line will be, so that page breaks can be decided
        // without asking the stream.
        float current_pos = y_axis_top_start_pos;
        stream.newLineAtOffset(60, y_axis_top_start_pos);
        stream.setFont(PDType1Font.TIMES_ROMAN, 24);
        stream.showText("Variables used for test:");
        stream.newLine();
        stream.newLine();
        // The title and two 16-point newLines take about 32 points, and 40 are reserved for them.
        current_pos = current_pos - 40;

        //Loop through each variable in this test
        for (xmlCustomVariables itemCustomVariables : InputProcessorSingleton.current_test.getTest_report().getCustomVariables()) {
            // Each variable uses three 16-point newLines, 48 points. From 660 the first page takes
            // 12 variables, at 660 down to 132; a new page starting at 700 takes 13.
            if (current_pos - 48 < y_axis_bottomMargin) //insufficient space, add a new page
            {
                // The open text block and stream must be ended before a new page can take its own
                // stream.
                stream.endText();
                stream.close();
                page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                current_pos = y_axis_top_start_pos;
                stream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, false, true);
                stream.beginText();
                stream.newLineAtOffset(60, y_axis_top_start_pos);
                stream.setLeading(16f);
            }

            // The font is set on every pass because a stream opened after a page break has no font
            // set yet.
            stream.setFont(PDType1Font.TIMES_ROMAN, 16);
            stream.showText(itemCustomVariables.getName());
            // Moves 200 points right for the value column; the move of -200 below returns to the
            // name column before the next line.
            stream.newLineAtOffset(200, 0);
            String valueString = itemCustomVariables.getCustomVal();
            // a file variable holds the file's text: its line breaks are drawn as spaces
            stream.showText((": " + valueString).replaceAll("\\R", " "));
            stream.newLineAtOffset(-200, 0);
            stream.newLine();
            stream.setFont(PDType1Font.TIMES_ROMAN, 14);
            stream.showText("Variable information : " + itemCustomVariables.getVariableDesc());
            stream.newLine();
            stream.newLine();
            current_pos = current_pos - 48;
        }
        stream.endText();
        stream.close();
    }

    /**
     * Writes the test name footer at (50, 20) on every page that exists when it is called.
     */
    private void add_footers(PDDocument doc) throws IOException {

        int totalPage = doc.getNumberOfPages();
        for (int i = 0; i < totalPage; i++) {

            PDPage page = doc.getPage(i);

            // Opening in append mode keeps the page's content, and the reset flag keeps graphics
            // state from earlier streams from affecting this text.
            PDPageContentStream stream = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, isCompress, isContextReset);

            stream.setNonStrokingColor(Color.BLACK);

            stream.beginText();
            stream.setFont(PDType1Font.TIMES_ROMAN, 14);
            stream.newLineAtOffset(50, 20);
            stream.showText(InputProcessorSingleton.current_test.getTest_description().getTestName() + " generated by Quarch Compliance Suite.");

            stream.endText();
            stream.close();
        }
    }

    /**
     * Draws the logo and a header line on every page. The header shows the generation date and
     * this page's position in the final page count.
     */
    private void add_header_logos(PDDocument doc) throws IOException {

        int totalPage = doc.getNumberOfPages();
        for (int i = 0; i < totalPage; i++) {
            PDPage page = doc.getPage(i);
            PDPageContentStream stream = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, isCompress, isContextReset);

            // The resource path is relative to the package of AppProperties. If it is not found,
            // the stream is null, the exception from readAllBytes is swallowed, and the page gets
            // its header text without a logo.
            try (InputStream image = AppProperties.class.getResourceAsStream("icons/QuarchIcon_64x64.png")) {
                //add logo image
                //create a pdimage object from the resource's bytes (in a jar it is no plain file)
                PDImageXObject pdImage = PDImageXObject.createFromByteArray(doc, image.readAllBytes(), "QuarchIcon_64x64.png");
                //draw the image in content stream
                stream.drawImage(pdImage, 20, 750);
            } catch (Exception Ex) {
            }

            stream.beginText();
            stream.setFont(PDType1Font.TIMES_ROMAN, 16);
            stream.setLeading(14.5f);
            // This is the date the report is generated, not the test date shown on the overview
            // page.
            String date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            stream.newLineAtOffset(100, 750);
            String separatorString = "                 ";
            String dateString =  "Date: " + date;
            // On page 3 of a 5-page report this reads "Page 3 of 5", because i counts from 0.
            String pageString = "Page " + (i + 1) + " of " + totalPage;
            String dataString =  "Test Report" + separatorString + dateString + separatorString + pageString;

            stream.showText(dataString );
            stream.endText();
            stream.close();

        }
    }

    /**
     * Fills the first page with a title and three label and value blocks: test details, results
     * and system details. Each block's lines follow on from the previous block's.
     */
    private void generate_test_setup(PDDocument document) throws IOException {
        //add an empty page
        PDPage page = new PDPage(PDRectangle.A4);
        document.addPage(page);
        // The two-argument constructor is used because this page is new and has no content to
        // keep.
        PDPageContentStream cos = new PDPageContentStream(document, page);
        //Begin the Content stream
        cos.beginText();
        //Setting the font to the Content stream
        cos.setFont(PDType1Font.TIMES_ROMAN, 24);
        //Setting the leading
        cos.setLeading(16f);
        //Setting the position for the line
        cos.newLineAtOffset(60, y_axis_top_start_pos);

        String text_headerString = "Quarch Compliance Suite Report";

        //Adding text in the form of string
        cos.showText(text_headerString);

        cos.setFont(PDType1Font.TIMES_ROMAN, 14);

        // A move relative to the start of the title line: 30 points down, same left edge.
        cos.newLineAtOffset(0, -30);

        // A LinkedHashMap keeps insertion order, so lines appear in the order the get_* methods
        // put them.
        Map<String, String> common_info = new LinkedHashMap<String, String>();
        get_common(common_info);

        display_test_overview(cos, common_info);

        cos.newLineAtOffset(0, -20);
        Map<String, String> test_result_info = new LinkedHashMap<String, String>();
        get_results(test_result_info);

        display_test_overview(cos, test_result_info);

        cos.newLineAtOffset(0, -30);
        cos.setFont(PDType1Font.TIMES_ROMAN, 20);
        cos.showText("System details");
        cos.newLineAtOffset(0, -20);
        cos.setFont(PDType1Font.TIMES_ROMAN, 14);

        Map<String,String> test_hardware_info = new LinkedHashMap<String,String>();
        get_hardware(test_hardware_info);
        display_test_overview(cos, test_hardware_info);

        //Ending the content stream
        cos.endText();
        //Closing the content stream
        cos.close();

    }

    /**
     * Fills the map with drive and host details from the test report, with each value starting
     * with ":  " so it can be displayed as it is.
     */
    public static void get_hardware(Map<String,String> test_hardware_info)
    {
        // An empty drive type or path is shown as Unknown; the other fields are shown as they are.
        String con_type = (InputProcessorSingleton.current_test.getTest_report().getDrive_type().isEmpty()) ?
                "Unknown" : InputProcessorSingleton.current_test.getTest_report().getDrive_type();
        test_hardware_info.put("Drive connection type",":  " + con_type);

        String path = (InputProcessorSingleton.current_test.getTest_report().getdrive_path().isEmpty()) ?
                "Unknown" : InputProcessorSingleton.current_test.getTest_report().getdrive_path();
        test_hardware_info.put("Drive path",":  " + path);

        test_hardware_info.put("Drive under test",":  " +
                InputProcessorSingleton.current_test.getTest_report().getDrive());
        test_hardware_info.put("Drive initial link speed",":  " +
                InputProcessorSingleton.current_test.getTest_report().getLink_speed());
        test_hardware_info.put("Drive initial lane width",":  " +
                InputProcessorSingleton.current_test.getTest_report().getLane_width());
        test_hardware_info.put("Host platform",":  " +
                InputProcessorSingleton.current_test.getTest_report().getHost_platform());
        test_hardware_info.put("CPU",":  " +
                InputProcessorSingleton.current_test.getTest_report().getCpu());
        test_hardware_info.put("Operating system",":  " +
                InputProcessorSingleton.current_test.getTest_report().getOperating_system());
        test_hardware_info.put("Quarch module",":  " +
                InputProcessorSingleton.current_test.getTest_report().getQuarch_module());
        test_hardware_info.put("Quarch module firmware",":  " +
                InputProcessorSingleton.current_test.getTest_report().getmodule_firmware());
    }

    /**
     * Fills the map with the test's status and its counts of passed and failed check points,
     * errors and warnings, in that order.
     */
    public static void get_results(Map<String,String> test_result_info)
    {
        test_result_info.put("Test result",
                ": "+ InputProcessorSingleton.current_test.getStatus() );

        test_result_info.put("Check-points passed",
                ": " + InputProcessorSingleton.current_test.getTests_passed());

        test_result_info.put("Check-points failed",
                ": " + InputProcessorSingleton.current_test.getTests_failed());

        test_result_info.put("Test errors",
                ": " + InputProcessorSingleton.current_test.getTest_errors());

        test_result_info.put("Test warnings",
                ": " + InputProcessorSingleton.current_test.getTest_warnings());
    }
    /**
     * Fills the map with the test name, number, version and test date, in that order.
     */
    public static void get_common(Map<String,String> common_info)
    {
        common_info.put("Name", ": " + InputProcessorSingleton.current_test.getTest_description().getTestName());

        common_info.put("Test number",
                ": " + InputProcessorSingleton.current_test.getTest_description().getQtl_number());

        common_info.put("Test version",
                ": " + InputProcessorSingleton.current_test.getTest_description().getTestVersionNumber());

        common_info.put("Date of test",
                ": " + InputProcessorSingleton.current_test.getTest_date());

    }

    /**
     * Prints each key in a left column and its value 200 points to the right. Values longer than
     * 30 characters are wrapped on word boundaries across lines at the 16-point leading.
     */
    private void display_test_overview(PDPageContentStream cos, Map<String,String> overview_info) throws IOException {
        for (String key : overview_info.keySet())
        {
            int newline_count = 1;
            cos.showText(key);
            cos.newLineAtOffset(200, 0);

            // Both the key line and the value's last line end before the move back of -200 and the
            // newLine, so a wrapped value pushes the next key down.
            if(overview_info.get(key).length() > 30) //is it long enough to need an automatic splitting
            {
                String[] words = overview_info.get(key).split(" ");
                int char_count = 0;
                String text = "";
                boolean first_str = true;
                for (String word : words) {
                    // Each word counts its length plus one for its space. The empty word that a
                    // double space makes still counts one.
                    char_count = char_count + word.length() +1; //track how many chars
                    text = text + word + " ";

                    // ": alpha beta gamma delta epsilon zeta eta" reaches 33 at "epsilon", so the
                    // first line is ": alpha beta gamma delta epsilon " and "   zeta eta " follows
                    // on the next line.
                    if(char_count > 30) //greater than 30 chars on this line
                    {
                        if(!first_str) {
                            // Continuation lines are indented by three spaces; the first line is
                            // not.
                            text = "   " + text; //add some padding
                        }
                        cos.showText(text);
                        cos.newLine();
                        text = "";
                        char_count = 0; //reset char count
                        newline_count++;
                        first_str = false;
                    }
                }
                // Whatever words are left after the last break are printed with the same padding,
                // even when no words remain.
                text = "   " + text;
                cos.showText(text);
            }
            else {
                cos.showText(overview_info.get(key));
            }
            cos.newLineAtOffset(-200, 0);
            cos.newLine();
        }
   }

    public void create_new_content() {

    }

}
