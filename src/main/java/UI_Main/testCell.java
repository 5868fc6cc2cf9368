/*
 * Renders each test in the list through one controller-built view per cell. The view is created
 * once and reused, refilled with each item's data on update and removed for empty cells.
 */
package UI_Main;

import javafx.scene.Node;
import javafx.scene.control.ListCell;

/**
 * Allows for formatting of the list cells used by the View Tests list view
 *
 */
class testCell<customListCellElementTest> extends ListCell<customListCellElementTest>{

	private final UI_CListCellTestController	testCellController;
	private final Node view;
	
	 public testCell() {
		testCellController = new UI_CListCellTestController();
		view = testCellController.getView();

     }
	
	
	@Override
	protected void updateItem(customListCellElementTest item, boolean empty) {
		super.updateItem(item, empty);
		setEditable(false);
        if (empty) {
            setGraphic(null);
        } else {
            // The class's type parameter shares the name customListCellElementTest, so the cast
            // uses the package-qualified name to reach the real class.
            testCellController.setListCellData((UI_Main.customListCellElementTest) item);
            super.setWidth(testCellController.getMaxWidth());
            setGraphic(view);
        }
		
	}

}
