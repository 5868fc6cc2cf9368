package UI_Main;

import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.chart.PieChart;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Circle;

/**
 * A pie chart drawn with a hole: a circle in the background colour covers the middle of the pie.
 */
public class DoughnutChart extends PieChart {

	private final Circle hole = new Circle();

	public DoughnutChart(ObservableList<PieChart.Data> pieData) {
		super(pieData);
		hole.getStyleClass().add("doughnut-hole");
		hole.setStyle("-fx-fill: white;");
	}

	/**
	 * Centres the hole on the pie slices at 60% of their radius, once they have been laid out.
	 */
	@Override
	protected void layoutChartChildren(double top, double left, double contentWidth, double contentHeight) {
		super.layoutChartChildren(top, left, contentWidth, contentHeight);
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		Pane pie = null;
		for (PieChart.Data slice : getData()) {
			Node node = slice.getNode();
			if (node == null) {
				continue;
			}
			pie = (Pane) node.getParent();
			Bounds bounds = node.getBoundsInParent();
			minX = Math.min(minX, bounds.getMinX());
			minY = Math.min(minY, bounds.getMinY());
			maxX = Math.max(maxX, bounds.getMaxX());
			maxY = Math.max(maxY, bounds.getMaxY());
		}
		if (pie == null) {
			return;
		}
		if (!pie.getChildren().contains(hole)) {
			pie.getChildren().add(hole);
		}
		hole.setCenterX(minX + (maxX - minX) / 2);
		hole.setCenterY(minY + (maxY - minY) / 2);
		hole.setRadius(Math.min(maxX - minX, maxY - minY) * 0.3);
		hole.toFront();
	}
}
