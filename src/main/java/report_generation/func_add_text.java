/*
 * Writes content_obj's text_input lines into the report PDF in 14-point Times Roman, starting at
 * the left margin and the shared y cursor, and moves that cursor down 20 points for each line.
 */
package report_generation;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class func_add_text extends report_functions {

    public func_add_text(content_obj content) {
        super(content);
    }

    public void run(boolean is_first, report_building_obj report_obj) throws IOException {
        this.report_obj = report_obj;

        // Reserves 20 points per line. Five lines need 100, so at a cursor of 150 the block would
        // end at 50, below the 70 margin, and a new A4 page is started with the cursor at 700.
        float required_height = content.text_input.size() * 20;

        if((this.report_obj.current_y_pos - required_height) < this.y_axis_bottomMargin){
            super.create_new_page(false);
            this.report_obj.current_y_pos = this.y_axis_top_start_pos;
        }


        try {

            @SuppressWarnings("resource")
            PDPageContentStream contentStream = null;

            // A stream opened without append mode replaces the page's existing content. Later
            // items append instead, with compression off and the graphics state reset, so earlier
            // drawings are kept.
            if(is_first) {
                contentStream = new PDPageContentStream(report_obj.current_doc, this.report_obj.current_page);
            }else{
                contentStream = new PDPageContentStream(report_obj.current_doc, this.report_obj.current_page, PDPageContentStream.AppendMode.APPEND, false, true);
            }
            contentStream.beginText();
            // On the page, lines are set 16 points apart, while the cursor below moves 20 for each
            // line.
            contentStream.setLeading(16f);
            contentStream.newLineAtOffset(x_axis_margin, this.report_obj.current_y_pos);
            contentStream.setFont(PDType1Font.TIMES_ROMAN, 14);
            for(String item : content.text_input) {
                contentStream.showText(item);
                contentStream.newLine();
                this.report_obj.current_y_pos -= 20;
            }
            contentStream.endText();
            contentStream.close();

        }catch(IOException e){
            e.printStackTrace();
            // the caller records the item as failed
            throw e;
        }

    }

}
