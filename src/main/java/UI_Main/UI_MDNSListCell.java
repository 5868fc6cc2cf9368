package UI_Main;

import java.io.IOException;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.layout.HBox;

/**
 * Class which holds the view of each cell within the combo-box
 */
public class UI_MDNSListCell extends ListCell<customDropDownElementMDNS> {
    private customDropDownElementMDNS listCellData;

    @FXML
    private Label LB_ServerName;

    @FXML
    private Label LB_ServerIP;

    @FXML
    private HBox HBox_Cell;
    public UI_MDNSListCell(){

        try {

            // This instance is set as the controller, so the fxml file must not name a controller
            // of its own.
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/UI_CDropDownElementMDNS.fxml"));
            loader.setController(this);//Controller has to be set before load

            HBox_Cell = loader.load();


            // The background colour is set in code on every cell rather than in the fxml.
            HBox_Cell.setStyle("-fx-background-color: #33bfe6;");


        } catch (IOException exc) {
            // On a load failure HBox_Cell stays null, so getView returns null.
            exc.printStackTrace();
        }
    }

    /**
     * Populates a list-cell with elements
     */
    public void setListCellData(customDropDownElementMDNS item){
        // Stored at once, so getData returns the new item even before the labels change.
        this.listCellData = item;
        //Run on gui thread (can only edit GUI from GUI thread)
        Platform.runLater(new Runnable(){

            @Override
            public void run() {
                //Set server name from data, or "N/A" if not populated
                if(listCellData.getServerName() != null && !listCellData.getServerName().isEmpty())
                    LB_ServerName.setText(item.getServerName());
                else
                    LB_ServerName.setText("N/A");

                //set IP

                LB_ServerIP.setText(item.getServerIP());

            }

        });

    }


    /**
     * Return the Item associated to the cell rather than cell itself
     * @return The item associated to the cell.
     */
    public customDropDownElementMDNS getData(){
        return listCellData;
    }

    /**
     * Getter for the view so it can be added to a cell
     * @return The HBox loaded in from fxml. To be displayed in elements view.
     */
    public Node getView() { return HBox_Cell; }
}
