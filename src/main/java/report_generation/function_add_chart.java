package report_generation;

import melsario.inner_list;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Draws the chart that content describes into the report, below what is already on the page or on
 * a new page when it does not fit. Each list_table row is one series, named by series_names, with
 * one value per dataset_labels entry; type "bar" gives a bar chart and any other type a line
 * chart. A value that is not a number is left out.
 */
public class function_add_chart extends report_functions {

    final float chart_height = 300;

    public function_add_chart(content_obj content) {
        super(content);
    }

    public void run(boolean is_first, report_building_obj report_obj) throws IOException {
        this.report_obj = report_obj;

        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        List<inner_list> rows = content.list_table == null ? List.of() : content.list_table.getList();
        for (int series = 0; series < rows.size(); series++) {
            List<String> values = rows.get(series).getStrings();
            String series_name = content.series_names != null && series < content.series_names.size() ? content.series_names.get(series) : "Series " + (series + 1);
            for (int point = 0; point < values.size(); point++) {
                String label = content.dataset_labels != null && point < content.dataset_labels.size() ? content.dataset_labels.get(point) : String.valueOf(point + 1);
                try {
                    dataset.addValue(Double.parseDouble(values.get(point).trim()), series_name, label);
                } catch (NumberFormatException e) {
                    // not a number, so not plotted
                }
            }
        }

        JFreeChart chart = "bar".equalsIgnoreCase(content.type)
                ? ChartFactory.createBarChart(content.group, content.xaxis_name, content.yaxis_name, dataset, PlotOrientation.VERTICAL, true, false, false)
                : ChartFactory.createLineChart(content.group, content.xaxis_name, content.yaxis_name, dataset, PlotOrientation.VERTICAL, true, false, false);
        BufferedImage image = chart.createBufferedImage((int) tableWidth * 2, (int) chart_height * 2);

        if ((this.report_obj.current_y_pos - chart_height) < y_axis_bottomMargin) {
            super.create_new_page(false);
            this.report_obj.current_y_pos = y_axis_top_start_pos;
        }
        this.report_obj.current_y_pos -= chart_height;

        PDImageXObject pdImage = LosslessFactory.createFromImage(report_obj.current_doc, image);
        PDPageContentStream contentStream = new PDPageContentStream(report_obj.current_doc, this.report_obj.current_page, PDPageContentStream.AppendMode.APPEND, false, true);
        contentStream.drawImage(pdImage, x_axis_margin, this.report_obj.current_y_pos, tableWidth, chart_height);
        contentStream.close();
    }
}
