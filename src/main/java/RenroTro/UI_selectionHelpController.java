package RenroTro;

import javafx.fxml.FXML;
import javafx.stage.Stage;

/**
 * Controller for the selection help window
 */
public class UI_selectionHelpController {
	
    /**
     * Null until UI_selectionHelp calls initialise.
     */
    Stage stage;
    
    /**
     * Stores the stage of the selection help window
     * @param stage is the selection help window
     */
    @FXML
    public void initialise(Stage stage)
    {
    	this.stage = stage;
    }
}
