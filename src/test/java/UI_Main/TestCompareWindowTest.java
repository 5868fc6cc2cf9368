/*
 * Opens the test-compare window from the main window's MI_LoadTest menu item. Instead of using the
 * two folder pickers, it sets the controller's static item and item2 to test_objects loaded from
 * the same fixture folder and then presses Compare. It checks in turn the overview table, the
 * per-drive doughnut charts of the results view and the statistics bar chart. A renamed second run
 * is expected to be refused with a reason and cleared charts, and a later valid Compare to clear
 * that reason and list subgroups again. front reads which view sits on top of the window's
 * StackPane, and pickGroup selects a group and then clicks the list.
 */
package UI_Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import application.FxTestSupport;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.PieChart;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

import testComparison.test_object;

class TestCompareWindowTest {

	/**
	 * The path is relative to the working directory, so the test expects to run from the project
	 * root.
	 */
	private static final File FIXTURE = new File("src/test/resources/Power vs performance_free_standard");

	@Test
	void comparingTwoRunsShowsTheOverviewDoughnutsAndBarChartsAndADifferentTestItsReason() throws Exception {
		ClientDriver client = ClientDriver.open();
		// The menu item is found by its id across the items of every menu in the menu bar.
		MenuItem compareItem = ((MenuBar) FxTestSupport.lookup(client.stage.getScene(), ".menu-bar")).getMenus().stream()
				.flatMap(menu -> menu.getItems().stream()).filter(item -> "MI_LoadTest".equals(item.getId())).findFirst().get();
		// The item is fired without waiting, and the new window is then polled for by its Compare
		// button.
		Platform.runLater(compareItem::fire);
		FxTestSupport.waitFor("the test compare window", () -> compareWindow() != null);
		Scene window = FxTestSupport.onFx(TestCompareWindowTest::compareWindow);

		// What the two folder pickers load.
		UI_TestCompareController.item = new test_object(FIXTURE);
		UI_TestCompareController.item2 = new test_object(FIXTURE);
		FxTestSupport.click(FxTestSupport.lookup(window, "#btn_compare_tests"), 1);
		assertEquals("overview_scrollpane", FxTestSupport.onFx(() -> front(window)));
		List<String> overview = FxTestSupport.onFx(() -> ((TableView<?>) FxTestSupport.lookup(window, "#overview_table")).getItems().stream()
				.map(row -> {
					// Each row is read as measurement, first run and second run, joined by " | ".
					UI_TestCompareController.table_row r = (UI_TestCompareController.table_row) row;
					return r.getMeasurement() + " | " + r.getTest1() + " | " + r.getTest2();
				}).collect(Collectors.toList()));
		// Both runs come from the same folder, so each measurement shows the same value twice.
		assertTrue(overview.contains("Name | : Power vs performance | : Power vs performance"), overview.toString());
		assertTrue(overview.contains("Idle power | 1.8W | 1.8W"), overview.toString());

		FxTestSupport.click(FxTestSupport.lookup(window, "#results_btn"), 1);
		// Choosing the Workloads group fills one doughnut per drive, titled by drive and with Pass
		// and Fail slices named with their percentages.
		pickGroup(window, "#LV_t_group_results", "Workloads");
		List<String> doughnuts = FxTestSupport.onFx(() -> ((HBox) FxTestSupport.lookup(window, "#h_b_doughnut_charts")).getChildren().stream()
				.map(chart -> ((DoughnutChart) chart).getTitle() + " " + ((PieChart) chart).getData().stream()
						.map(PieChart.Data::getName).collect(Collectors.joining(", ")))
				.collect(Collectors.toList()));
		assertEquals(List.of("Drive1 :  Northwind NV-2 1TB Pass : 100.0%, Fail : 0.0%",
				"Drive2 :  Northwind NV-2 1TB Pass : 100.0%, Fail : 0.0%"), doughnuts);
		assertEquals("Results_scrollpane", FxTestSupport.onFx(() -> front(window)));

		FxTestSupport.click(FxTestSupport.lookup(window, "#stats_btn"), 1);
		pickGroup(window, "#LV_t_group_stats", "Workloads");
		assertEquals("comparison_scrollpane", FxTestSupport.onFx(() -> front(window)));
		List<Node> charts = FxTestSupport.onFx(() -> List.copyOf(((HBox) FxTestSupport.lookup(window, "#h_b_bar_charts")).getChildren()));
		assertEquals(1, charts.size());
		BarChart<?, ?> chart = (BarChart<?, ?>) charts.get(0);
		// Both runs name the same drive, so the second category gets "(2)" appended to keep the
		// two apart.
		assertEquals(List.of(":  Northwind NV-2 1TB", ":  Northwind NV-2 1TB(2)"), ((CategoryAxis) chart.getXAxis()).getCategories());
		assertEquals(12, chart.getData().size());

		// Renaming the second run makes the next Compare refuse the pair. The Tests button first
		// brings the test-selection view back.
		UI_TestCompareController.item2.getIndexFileData().put("Name", ": Link stability");
		FxTestSupport.click(FxTestSupport.lookup(window, "#tests_btn"), 1);
		FxTestSupport.click(FxTestSupport.lookup(window, "#btn_compare_tests"), 1);
		Label reason = (Label) FxTestSupport.lookup(window, "#lb_fail");
		FxTestSupport.waitFor("the reason", () -> !reason.getText().isEmpty());
		assertEquals("Failed to compare : Cannot compare different QCS tests.", FxTestSupport.onFx(reason::getText));
		assertEquals("select_test_scrollpane", FxTestSupport.onFx(() -> front(window)));
		// The refused Compare leaves no bar charts from the earlier comparison.
		assertEquals(0, FxTestSupport.onFx(() -> ((HBox) FxTestSupport.lookup(window, "#h_b_bar_charts")).getChildren().size()));

		// a later Compare that passes shows only its own result
		UI_TestCompareController.item2.getIndexFileData().put("Name", ": Power vs performance");
		FxTestSupport.click(FxTestSupport.lookup(window, "#btn_compare_tests"), 1);
		assertEquals("overview_scrollpane", FxTestSupport.onFx(() -> front(window)));
		assertEquals("", FxTestSupport.onFx(reason::getText));
		// The rebuilt overview has three columns: the measurement and one for each run.
		assertEquals(3, FxTestSupport.onFx(() -> ((TableView<?>) FxTestSupport.lookup(window, "#overview_table")).getColumns().size()));
		// the groups chosen before this Compare, chosen again, list their subgroups
		pickGroup(window, "#LV_t_group_results", "Workloads");
		pickGroup(window, "#LV_t_group_stats", "Workloads");
		// Both subgroup lists are filled again, the results one with exactly the two workloads.
		assertEquals(List.of("Sequential read", "Sequential write"),
				FxTestSupport.onFx(() -> List.copyOf(((ListView<?>) window.lookup("#LV_t_subgroup_results")).getItems())));
		assertFalse(FxTestSupport.onFx(() -> ((ListView<?>) window.lookup("#LV_t_subgroup_stats")).getItems().isEmpty()));
	}

	/**
	 * Returns the scene of the first showing window that contains a Compare button, or null while
	 * none is open.
	 */
	private static Scene compareWindow() {
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && window.getScene().lookup("#btn_compare_tests") != null) {
				return window.getScene();
			}
		}
		return null;
	}

	/**
	 * The id of the view brought to the front of the window's stack.
	 */
	private static String front(Scene window) {
		// The parent of overview_scrollpane is the StackPane holding every view, and its last
		// child is the one drawn on top.
		List<Node> views = ((StackPane) window.lookup("#overview_scrollpane").getParent()).getChildren();
		return views.get(views.size() - 1).getId();
	}

	@SuppressWarnings("unchecked")
	private static void pickGroup(Scene window, String list, String group) throws Exception {
		// The group is selected on the FX thread before the click, so the click lands on a list
		// that already has that group selected.
		ListView<String> groups = (ListView<String>) window.lookup(list);
		FxTestSupport.onFx(() -> {
			groups.getSelectionModel().select(group);
			return null;
		});
		FxTestSupport.click(groups, 1);
	}
}
