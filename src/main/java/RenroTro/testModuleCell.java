package RenroTro;

import UI_Settings.customTestSelectionWrapper;

import javafx.scene.Node;
import javafx.scene.control.ListCell;

/**
 * A class which extends ListCell, adding the UI_CListCellTestModuleController to the list-cell
 * @param <customListCellElementModuleSelection> This is a test-module-wrapper
 */
class testModuleCell<customListCellElementModuleSelection> extends ListCell<customListCellElementModuleSelection> {
    /**
     * One controller and view per cell, reused for every item the ListView recycles into this
     * cell.
     */
    private final UI_CListCellTestModuleController testCellController = new UI_CListCellTestModuleController();
    private final Node view = testCellController.getView();

    /**
     * Sets the item in the cell of the list-view.
     * @param item is the item to be added to the list-cell. In this case this takes a 'test-module wrapper'.
     * @param empty is a boolean to check if the item is empty
     */
    @Override
    protected void updateItem(customListCellElementModuleSelection item, boolean empty) {
        super.updateItem(item, empty);
        if (empty) {
            // Empty cells drop the graphic so a recycled cell shows no earlier item.
            setGraphic(null);
        } else {
            // The ListView must hold customTestSelectionWrapper items; any other type throws
            // ClassCastException here.
            testCellController.setListCellData((customTestSelectionWrapper) item);
            setGraphic(view);
        }
    }
}
