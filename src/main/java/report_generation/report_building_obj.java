/*
 * Holds the PDF being built, its current page, and the vertical cursor that report items share and
 * move as they draw.
 */
package report_generation;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public class report_building_obj {
    /**
     * Static, so every instance points at the document most recently passed to a constructor.
     */
    public static PDDocument current_doc;
    public PDPage current_page;

     public final float start_y_pos = 700;
     public float current_y_pos = start_y_pos;

    public report_building_obj(PDDocument document) {

        this.current_doc = document;
        this.current_page = new PDPage();
        this.current_doc.addPage(this.current_page);
    }

}
