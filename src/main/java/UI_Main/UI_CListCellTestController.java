package UI_Main;

import IO.InputProcessorSingleton;

import UI_Settings.UI_SettingsScene;

import com.quarch.qc.logging.QuarchLogger;

import java.io.IOException;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.layout.HBox;

/**
 * Although this extends ListCell, its displayed content is the HBox loaded from fxml and obtained
 * through getView.
 */
public class UI_CListCellTestController extends ListCell<customListCellElementTest> {
    private customListCellElementTest listCellData;
    @FXML
    private Button Btn_UpgradeTest;
    @FXML
    private Label  Lb_TestName;
    @FXML
    private Label  LB_ETime;
    @FXML
    private CheckBox cb_TestAvailable;
    private HBox myHContainier;
    private ChangeListener<Number> checkboxUpdate;



    //Asign each graphics element and init the design file
    public UI_CListCellTestController(){
        try{
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/UI_CListCellTests.fxml"));
            loader.setController(this);//Controller has to be set before load

            myHContainier = loader.load();
            cb_TestAvailable.setVisible(true);
            cb_TestAvailable.setDisable(false);
            // The upgrade button starts hidden and is only shown for tests without a key.
            Btn_UpgradeTest.setText("Buy now!");
            Btn_UpgradeTest.setVisible(false);

            // The settings scene is created once, kept on the singleton and reused, then opened on
            // the licensing page.
            Btn_UpgradeTest.setOnMouseClicked(evt->{
                if(InputProcessorSingleton.getInstance().settingsScene==null)
                {
                    InputProcessorSingleton.getInstance().settingsScene = new UI_SettingsScene();
                }
                InputProcessorSingleton.getInstance().settingsScene.showModal("licensing");
            });

            cb_TestAvailable.setOnMouseClicked(evt->listCellData.setOn(cb_TestAvailable.selectedProperty().get()));
            // Any change of updateCheckboxes re-reads the item's on state (a cell given no item
            // yet stays unticked); runLater keeps the checkbox update on the FX thread. The
            // singleton holds the listener weakly, so it goes with this cell.
            checkboxUpdate = (obs, oldIndex, newIndex) ->
                    Platform.runLater(() -> cb_TestAvailable.setSelected(listCellData != null && listCellData.isOn()));
            InputProcessorSingleton.getInstance().updateCheckboxes.addListener(new WeakChangeListener<Number>(checkboxUpdate));

        }
        catch (IOException exc) {
            QuarchLogger.logMessage(Level.SEVERE, "Exception caught during display of tests : " + exc);
        }
    }

    public void setListCellData(customListCellElementTest item){
        //Basic config
        listCellData = item;
        Lb_TestName.setText(item.getName());
        LB_ETime.setText(item.getTime());
        cb_TestAvailable.setVisible(true);
        Btn_UpgradeTest.setVisible(false);
        // Cells are reused, so visibility and selection are reset before the new item's state is
        // applied.
        cb_TestAvailable.setSelected(false);
        myHContainier.requestFocus();

        //If is selected
        if(item.onProperty().get()) {
            cb_TestAvailable.setSelected(true);
        }

        //If key is available. Otherwise we give an link to the recommend way to buy the test
        if(!listCellData.getHeaderInfo().isHasKey()){
            // Without a key the checkbox gives way to the upgrade button, so the test cannot be
            // selected here.
            cb_TestAvailable.setVisible(false);
            Btn_UpgradeTest.setVisible(true);
        }

    }

    //Return the Item associated to the cell rather than cell itself
    public customListCellElementTest getData(){
        return listCellData;
    }

    //Getter for the view so it can be added to a cell
    public Node getView() { return myHContainier; }



}
