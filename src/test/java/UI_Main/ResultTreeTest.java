package UI_Main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import IO.InputProcessorSingleton;
import IO.test_status;

import Properties.AppGlobals;
import Properties.IconsFX;

import Wrappers.LogError;
import Wrappers.LogObject_Base;
import Wrappers.LogTestResult;

import application.FxTestSupport;
import application.test_controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.TreeItem;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class ResultTreeTest {

	@Test
	void dottedIdsNestUnderTheirParentsAndResultsCountAndMarkTheirAncestors() throws Exception {
		FxTestSupport.startFx();
		AppGlobals.applicationIcons = new IconsFX().getAppIcons();
		InputProcessorSingleton.getInstance().resetTestVariables();
		Stage stage = FxTestSupport.newStage();
		UI_MainSceneController controller = FxTestSupport.onFx(() -> new UI_MainScene(stage).fxmlLoader.getController());

		TreeItem<customTreeItem> root = FxTestSupport.onFx(() -> {
			test_controller.passPoints.set(0);
			test_controller.failPoints.set(0);
			test_controller.errorPoints.set(0);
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

		assertEquals(1, test_controller.failPoints.get());
		assertEquals(1, test_controller.passPoints.get());
		assertEquals(1, test_controller.errorPoints.get());
		assertEquals(test_status.FAIL, InputProcessorSingleton.current_test.getStatus());
		for (TreeItem<customTreeItem> failed : List.of(oneOneOne, oneOne, one)) {
			assertEquals(enum_test_results.FAILED, failed.getValue().getTreeItemType(), failed.getValue().returnUniqueID());
		}
		assertEquals(enum_test_results.ERROR, two.getValue().getTreeItemType());
	}

	private static List<String> ids(TreeItem<customTreeItem> node) {
		return node.getChildren().stream().map(child -> child.getValue().returnUniqueID()).collect(Collectors.toList());
	}

	private static LogObject_Base point(String id) {
		return new LogObject_Base(id, "", "comment", "step " + id, new ArrayList<>(), new HashMap<>());
	}

	private static LogObject_Base result(String id, String passed) {
		return new LogTestResult(id, "", "testResult", "check " + id, new ArrayList<>(), new HashMap<>(), passed);
	}

	private static LogObject_Base error(String id) {
		return new LogError(id, "", "error", "broke", new ArrayList<>(), new HashMap<>());
	}
}
