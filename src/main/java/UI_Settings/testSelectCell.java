/*
 * Shows each non-empty list cell through a single view node owned by its own
 * UI_CListCellTestModuleController. On every update the controller is refilled from the current
 * item. Empty cells show no graphic.
 */
package UI_Settings;

import RenroTro.UI_CListCellTestModuleController;

import javafx.scene.Node;
import javafx.scene.control.ListCell;

class testSelectCell<customListCellElementModuleSelection> extends ListCell<customListCellElementModuleSelection> 
{
	private final UI_CListCellTestModuleController testCellController = new UI_CListCellTestModuleController();
    private final Node view = testCellController.getView();
	@Override
	protected void updateItem(customListCellElementModuleSelection item, boolean empty) {
		super.updateItem(item, empty);

		if (empty) 	{
		    setGraphic(null);
		} else{
			// Items must be customTestSelectionWrapper instances; any other item type throws
			// ClassCastException here.
			testCellController.setListCellData((customTestSelectionWrapper) item);
			setGraphic(view);	
		}
	}
}
