package UI_Main;

import javafx.scene.Node;
import javafx.scene.control.ListCell;

/**
 * An extension of javafx list-cell which facilitates the creation of a combo-box
 * with an associated IP address and server name
 * @param <customDropDownElementMDNS> The element which will be added to the combo-box cell
 */
class MDNSCell<customDropDownElementMDNS> extends ListCell<customDropDownElementMDNS> {

    private final UI_MDNSListCell mdnsCellController = new UI_MDNSListCell();
    private final Node view = mdnsCellController.getView();

    /**
     * Sets the item in the cell of the list-view.
     * @param item is the item to be added to the list-cell. In this case this takes an MDNS drop-down element.
     * @param empty is a boolean to check if the item is empty
     */

    @Override
    protected void updateItem(customDropDownElementMDNS item, boolean empty) {
        super.updateItem(item, empty);
        // Editing is switched off again on every update.
        this.setEditable(false);
        if (empty) {
            setGraphic(null);
        } else {
                // Items must be customDropDownElementMDNS; any other type throws
                // ClassCastException.
                mdnsCellController.setListCellData((UI_Main.customDropDownElementMDNS) item);
                setGraphic(view);
        }

    }


    /**
     * Returns an empty string when the controller has no item, otherwise that item's server IP.
     */
    @Override
    public String toString()
    {
        if(mdnsCellController==null || mdnsCellController.getData() == null)
            return "";

        return mdnsCellController.getData().getServerIP();
    }
}
