package RenroTro;

import IO.InputProcessorSingleton;

import UI_Settings.customTestSelectionWrapper;

import com.quarch.qc.logging.QuarchLogger;

import java.io.IOException;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

/**
 * Controller for Test-Module cell in select test-module ListView
 */

public class UI_CListCellTestModuleController {
    private customTestSelectionWrapper listCellData;
    @FXML
    private Label LB_connItem;
    @FXML
    private Label LB_connDesc;
    @FXML
    private CheckBox cb_connSelected;
    @FXML
    private ImageView warningImage;
    @FXML
    private AnchorPane anchorPane;
    /**
     * Each change of updateCheckboxes re-reads the item's on state; runLater keeps the checkbox
     * update on the FX thread. The singleton holds it weakly, so a dropped cell is not kept.
     */
    private final ChangeListener<Number> checkboxUpdate = (obs, oldIndex, newIndex) ->
            Platform.runLater(() -> cb_connSelected.setSelected(listCellData.isOn()));

    /**
     * Initial setup for JavaFX GUI
     */
    public UI_CListCellTestModuleController() {
        try {
            // The fxml file must declare no controller of its own, since this instance is injected
            // as the controller.
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/UI_CListCellModules.fxml"));
            loader.setController(this);//Controller has to be set before load

            // Loading injects the @FXML fields, so warningImage and cb_connSelected can only be
            // used after this line.
            anchorPane = loader.load();

            warningImage.setImage(new Image(this.getClass().getResource("icons/baseline_warning_black_48dp.png").toExternalForm()));
            Tooltip.install(warningImage, new Tooltip("Caution: This may be your System Drive!"));
            warningImage.setVisible(false);
            // A click writes the checkbox state into whatever item the cell currently shows, so
            // setListCellData must run before the cell can be clicked.
            cb_connSelected.setOnMouseClicked(evt -> listCellData.setOn(cb_connSelected.selectedProperty().get()));
            InputProcessorSingleton.getInstance().updateCheckboxes.addListener(new WeakChangeListener<>(checkboxUpdate));
        } catch (IOException exc) {
            // If loading fails, the fields stay unset and getView returns null.
            QuarchLogger.logMessage(Level.SEVERE,"Exception caught during display of tests : " + exc);
        }
    }

    /**
     * Sets the listCellData for the cell.
     * @param item this is a test-module selection associated with the list cell
     */
    public void setListCellData(customTestSelectionWrapper item) {
        listCellData = item;
        LB_connItem.setText(item.getSelectionItem().getValue());
        LB_connDesc.setText(": " + item.getSelectionDescription().getValue());
        cb_connSelected.setVisible(true);
        // Cells are reused for different items, so the selection is cleared before the new item's
        // state is applied.
        cb_connSelected.setSelected(false);
        warningImage.setVisible(item.isSystemDrive());
        if (item.onProperty().get()) {
            cb_connSelected.setSelected(true);
        }
        // Items with a key hide the checkbox, so they cannot be toggled from this cell.
        if (item.getHasKey().get()) {
            cb_connSelected.setVisible(false);
        }
    }

    /**
     * Return the Item associated with the cell rather than cell itself
     * @return The item associated with the cell.
     */
    public customTestSelectionWrapper getData(){
        return listCellData;
    }

    /**
     * Getter for the view so it can be added to a cell.
     * @return The AnchorPane loaded in from fxml. To be displayed in elements view.
     */
    public Node getView() {
        return anchorPane;
    }
}
