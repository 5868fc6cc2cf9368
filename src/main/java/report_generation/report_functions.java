/*
 * Serves as the base for report items. Each subclass gets a content_obj at construction and draws
 * it in run. run must first store the shared report_building_obj, because create_new_page and the
 * drawing code read report_obj. The class also holds the fonts, margins and table width the items
 * lay out against, and an optional function_type tag.
 */
package report_generation;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public abstract class report_functions {

    /**
     * Stays NONE until set_type is called.
     */
    private function_type func_type = function_type.NONE;
    public report_building_obj report_obj;
    public content_obj content;

    PDFont fontPlain = PDType1Font.HELVETICA;
    PDFont fontBold = PDType1Font.HELVETICA_BOLD;
    PDFont fontItalic = PDType1Font.HELVETICA_OBLIQUE;
    PDFont fontMono = PDType1Font.COURIER;

    final boolean isCompress = false;
    final boolean isContextReset = true;

    public final float x_axis_margin = 50;
    final float y_axis_bottomMargin = 70;
    final float y_axis_top_start_pos = 700;
    /**
     * A4 media width less the 50-point margin on both sides, so tables start at x 50 and end 50
     * points from the right edge.
     */
    final float tableWidth = new PDPage(PDRectangle.A4).getMediaBox().getWidth() - 2 * x_axis_margin;
    public float current_y_pos = y_axis_top_start_pos;

    public float getCurrent_y_pos() {
        return current_y_pos;
    }

    public void setCurrent_y_pos(float current_y_pos) {
        this.current_y_pos = current_y_pos;
    }

    public report_functions(content_obj content) {
        this.content = content;
    }

    public void set_type(function_type func_type) {
        this.func_type = func_type;
    }

    public function_type getFunc_type(){return this.func_type;}

    /**
     * A landscape page swaps A4's width and height. Either way the page is appended to the
     * document and becomes report_obj.current_page, so later drawing goes to it, and the caller
     * resets its own y cursor.
     */
    public void create_new_page(boolean horizontal){
        if(horizontal){
            this.report_obj.current_page = new PDPage(new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth()));
        }else {
            this.report_obj.current_page = new PDPage(PDRectangle.A4);
        }
        this.report_obj.current_doc.addPage(this.report_obj.current_page);
    }

    abstract public void run(boolean is_first, report_building_obj report_obj) throws IOException;

}
