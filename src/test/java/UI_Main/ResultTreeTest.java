/*
 * Feeds log objects into the result tree of one main window shared by all tests. Objects go in
 * either directly through checkRootAndAdd or through the InputProcessorSingleton's visibleObjects
 * list while the FX thread is held. The tests expect dotted ids to nest under their parent ids,
 * and results and errors to raise the static counters in test_controller and mark their ancestor
 * points. They also expect a clear and an end-of-run signal queued between lines to take effect in
 * order, and rows reused after a clear to stay clickable. Each test first empties the tree and
 * resets the counters it reads, because these are static and shared.
 */
package UI_Main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import IO.InputProcessorSingleton;
import IO.test_status;

import Properties.AppGlobals;
import Properties.IconsFX;

import Wrappers.LogDebug;
import Wrappers.LogError;
import Wrappers.LogObject_Base;
import Wrappers.LogTestResult;

import application.FxTestSupport;
import application.test_controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableRow;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ResultTreeTest {

	// one main window, as the program has: the end-of-test listener of a later one would not hear
	// the end (the first resets the flag while the others are told)
	static UI_MainSceneController controller;

	@BeforeAll
	static void open() throws Exception {
		// The icons are stored in AppGlobals before the window is built, and the singleton's test
		// variables are reset so no state carries over from earlier tests.
		FxTestSupport.startFx();
		AppGlobals.applicationIcons = new IconsFX().getAppIcons();
		InputProcessorSingleton.getInstance().resetTestVariables();
		Stage stage = FxTestSupport.newStage();
		// The window is built on the FX thread, and only its controller is kept.
		controller = FxTestSupport.onFx(() -> new UI_MainScene(stage).fxmlLoader.getController());
	}

	@Test
	void dottedIdsNestUnderTheirParentsAndResultsCountAndMarkTheirAncestors() throws Exception {
		// All the lines are added in one FX task, so no other FX work runs between them.
		TreeItem<customTreeItem> root = FxTestSupport.onFx(() -> {
			controller.TreeView_Main.getRoot().getChildren().clear();
			test_controller.passPoints.set(0);
			test_controller.failPoints.set(0);
			test_controller.errorPoints.set(0);
			// Trace: "1" goes to the root; "1.1" and "1.2" go under 1; "1.1.1" goes under 1.1; r1
			// lands under the last point, 1.1.1; "2" goes to the root; r2 and e1 go under 2. The
			// repeated "1.1" adds no new node, since 1 keeps only two children.
			for (LogObject_Base item : List.of(point("1"), point("1.1"), point("1.2"), point("1.1.1"), result("r1", "false"),
					point("2"), result("r2", "true"), error("e1"), point("1.1"))) {
				controller.checkRootAndAdd(controller.TreeView_Main.getRoot(), item);
			}
			AppGlobals.recieveResponseTimeout.terminate();
			return controller.TreeView_Main.getRoot();
		});

		assertEquals(List.of("1", "2"), ids(root));
		TreeItem<customTreeItem> one = root.getChildren().get(0);
		assertEquals(List.of("1.1", "1.2"), ids(one));
		TreeItem<customTreeItem> oneOne = one.getChildren().get(0);
		assertEquals(List.of("1.1.1"), ids(oneOne));
		TreeItem<customTreeItem> oneOneOne = oneOne.getChildren().get(0);
		assertEquals(List.of("r1"), ids(oneOneOne));
		TreeItem<customTreeItem> two = root.getChildren().get(1);
		assertEquals(List.of("r2", "e1"), ids(two));

		// The counts come from r1 (false) counting one fail, r2 (true) one pass and e1 one error,
		// and the current test's status becomes FAIL.
		assertEquals(1, test_controller.failPoints.get());
		assertEquals(1, test_controller.passPoints.get());
		assertEquals(1, test_controller.errorPoints.get());
		assertEquals(test_status.FAIL, InputProcessorSingleton.current_test.getStatus());
		// The failure of r1 is carried up through each ancestor point to 1. Point 2 holds a pass
		// and an error and shows ERROR.
		for (TreeItem<customTreeItem> failed : List.of(oneOneOne, oneOne, one)) {
			assertEquals(enum_test_results.FAILED, failed.getValue().getTreeItemType(), failed.getValue().returnUniqueID());
		}
		assertEquals(enum_test_results.ERROR, two.getValue().getTreeItemType());

		// the run's end (the server's finished_test) passes what is still running, and keeps the
		// last test's error as it keeps a failure
		AppGlobals.start_mode = enum_test_start.START;
		InputProcessorSingleton.getInstance().correctEndOfTest.set(true);
		assertEquals(List.of(enum_test_results.FAILED, enum_test_results.ERROR),
				FxTestSupport.onFx(() -> List.of(one.getValue().getTreeItemType(), two.getValue().getTreeItemType())));
	}

	@Test
	void aClearAndTheEndBetweenLogLinesComeInTurnWhenTheWindowIsBusy() throws Exception {
		FxTestSupport.onFx(() -> {
			controller.TreeView_Main.getRoot().getChildren().clear();
			test_controller.passPoints.set(0);
			test_controller.failPoints.set(0);
			return null;
		});
		// the window is busy while the connection's thread adds two lines, the server's clear,
		// three more and the server's end of the run
		CountDownLatch busy = new CountDownLatch(1);
		// This task keeps the FX thread waiting on the latch, so whatever the following lines
		// queue for the window has to wait until countDown.
		Platform.runLater(() -> {
			try {
				busy.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		// These adds happen on the test thread, as they would on the connection's thread, while
		// the window cannot process them.
		InputProcessorSingleton.getInstance().visibleObjects.add(point("1"));
		InputProcessorSingleton.getInstance().visibleObjects.add(result("r1", "true"));
		// The clear is queued between the two groups of lines, so only "1" with r2, and "2", are
		// expected to survive it.
		InputProcessorSingleton.getInstance().clearLists();
		InputProcessorSingleton.getInstance().visibleObjects.add(point("1"));
		InputProcessorSingleton.getInstance().visibleObjects.add(result("r2", "false"));
		InputProcessorSingleton.getInstance().visibleObjects.add(point("2"));
		AppGlobals.start_mode = enum_test_start.START;
		InputProcessorSingleton.getInstance().correctEndOfTest.set(true);
		// Releasing the latch lets the window work through the backlog.
		busy.countDown();

		TreeItem<customTreeItem> root = FxTestSupport.onFx(() -> {
			AppGlobals.recieveResponseTimeout.terminate();
			return controller.TreeView_Main.getRoot();
		});
		assertEquals(List.of("1", "2"), ids(root));
		assertEquals(List.of("r2"), ids(root.getChildren().get(0)));
		// each result counted once, as when the window keeps up, and the last test passed at the end
		assertEquals(List.of(1, 1), List.of(test_controller.passPoints.get(), test_controller.failPoints.get()));
		// Point 2 was still running at the end signal, and the end is expected to mark it PASSED.
		assertEquals(enum_test_results.PASSED, root.getChildren().get(1).getValue().getTreeItemType());
	}

	@Test
	void aRowThatShowedADebugLineCanBeClickedWhenItShowsAnotherLine() throws Exception {
		FxTestSupport.onFx(() -> {
			controller.TreeView_Main.getRoot().getChildren().clear();
			controller.checkRootAndAdd(controller.TreeView_Main.getRoot(), point("1"));
			// A debug line is added under point 1, so one row cell shows a debug line before the
			// rows are reused.
			controller.checkRootAndAdd(controller.TreeView_Main.getRoot(), new LogDebug("", "", "debug", "raw reply", new ArrayList<>(), new HashMap<>()));
			// Switching to the results tab and calling layout makes the tree create its row cells.
			controller.swapTabs("ResultsTab");
			controller.TreeView_Main.layout();
			// the same rows show the next test's lines
			controller.TreeView_Main.getRoot().getChildren().clear();
			for (String id : List.of("1", "2", "3")) {
				controller.checkRootAndAdd(controller.TreeView_Main.getRoot(), point(id));
			}
			AppGlobals.recieveResponseTimeout.terminate();
			controller.TreeView_Main.layout();
			return null;
		});
		// Only visible rows that hold an item are taken, and " transparent" is added to any that
		// ignore the mouse. Sorting makes the check independent of row order, so the expected list
		// says every row is clickable.
		List<String> shown = FxTestSupport.onFx(() -> controller.TreeView_Main.lookupAll(".tree-table-row-cell").stream()
				.map(row -> (TreeTableRow<?>) row).filter(row -> row.isVisible() && row.getItem() != null)
				.map(row -> ((customTreeItem) row.getItem()).returnUniqueID() + (row.isMouseTransparent() ? " transparent" : ""))
				.sorted().collect(Collectors.toList()));
		assertEquals(List.of("1", "2", "3"), shown);
	}

	private static List<String> ids(TreeItem<customTreeItem> node) {
		return node.getChildren().stream().map(child -> child.getValue().returnUniqueID()).collect(Collectors.toList());
	}

	/**
	 * A plain point of type "comment", with its id as the unique id and the id in its text.
	 */
	private static LogObject_Base point(String id) {
		return new LogObject_Base(id, "", "comment", "step " + id, new ArrayList<>(), new HashMap<>());
	}

	/**
	 * The pass state is given as the string "true" or "false".
	 */
	private static LogObject_Base result(String id, String passed) {
		return new LogTestResult(id, "", "testResult", "check " + id, new ArrayList<>(), new HashMap<>(), passed);
	}

	private static LogObject_Base error(String id) {
		return new LogError(id, "", "error", "broke", new ArrayList<>(), new HashMap<>());
	}
}
