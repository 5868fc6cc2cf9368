/*
 * Runs the custom-variables dialog. populate_custom_vars_list stores the variables both in this
 * controller and in the current test's shared list, and initialise must come after it, because
 * initialise builds one row per stored variable and wires the buttons. Save asks each row to save,
 * copies its value into the shared variable with the same name, and closes the window. Reset
 * restores every row to its default.
 */
package FenraVio;

import IO.InputProcessorSingleton;
import IO.xmlCustomVariables;

import com.quarch.qc.logging.QuarchLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class UI_CustomVariablesSceneController
	{
		/**
		 * Holds one row per entry of current_test_custom_vars, in the same order.
		 */
		List<UI_CListCellVariableController> customVarElements = new ArrayList<>();
		/**
		 * Both this list and the shared test list hold the same item objects, so an edit through a
		 * row is visible through both.
		 */
		private List<xmlCustomVariables> current_test_custom_vars = new ArrayList<>();

		@FXML
		private Button btn_saveCustom;
		@FXML
		private Button btn_defaultCVals;

		@FXML
		private VBox VB_customVars;
		@FXML
		private VBox VB_customVars_generic;
		@FXML
		private VBox VB_customVars_code;
		@FXML
		private ScrollPane customizePane;
		@FXML
		private Label LB_savedCVals;

		Stage stage;

		@FXML
		public void initialise(Stage stage) {

			this.stage = stage;
			initBoundsListeners();
			QuarchLogger.logMessage(Level.FINER, "Finsihed initiating widget listeners");
		}

		/**
		 * <p>Builds the custom variable list and wires up the save and reset buttons</p>
		 */
		private void initBoundsListeners() {

			populateCustomVarsList();
			//Custom test variables tooltip

			btn_saveCustom.setTooltip(new Tooltip("Saves custom values for current instance of QCS"));
			btn_defaultCVals.setTooltip(new Tooltip("Resets values of custom variables for test"));

			btn_saveCustom.setOnMouseClicked(evt -> {
				QuarchLogger.logMessage(Level.CONFIG, "Save Custom test Vars Clicked");
				saveCustomValues();
			});

			btn_defaultCVals.setOnMouseClicked(evt -> {
				QuarchLogger.logMessage(Level.CONFIG, "Reset default vars clicked");

				resetCustomVarDefaults();

			});
		}

		/**
		 * Only stores the list; the rows are built later by initialise. Clearing the shared list
		 * first means the current test's variables become exactly this input.
		 */
		public void populate_custom_vars_list(List<xmlCustomVariables> input_list) {

			 VB_customVars.getChildren().clear();
			 VB_customVars_generic.getChildren().clear();
			 VB_customVars_code.getChildren().clear();

			 customVarElements.clear();
			 current_test_custom_vars.clear();
			 InputProcessorSingleton.current_test.current_test_cVariables.clear();


			for (xmlCustomVariables item : input_list) {
				current_test_custom_vars.add(item);
				InputProcessorSingleton.current_test.current_test_cVariables.add(item);
			}

		}

		private void populateCustomVarsList() {
				VB_customVars.getChildren().clear();
				VB_customVars_generic.getChildren().clear();
				VB_customVars_code.getChildren().clear();

				customVarElements.clear();

				// Groups are compared ignoring case. "Generic" goes to the generic box,
				// "customcode" to the code box, and any other group to the main box.
				for (xmlCustomVariables cVariables : current_test_custom_vars) {
					UI_CListCellVariableController element = new UI_CListCellVariableController(cVariables);
					customVarElements.add(element);

					if(cVariables.getGroup().equalsIgnoreCase("generic"))
						VB_customVars_generic.getChildren().add(element.getView());
					else if(cVariables.getGroup().equalsIgnoreCase("customcode"))
						VB_customVars_code.getChildren().add(element.getView());
					else
						VB_customVars.getChildren().add(element.getView());
				}
			}


		/**
		 * Rows are matched to shared variables by name, so a row is saved into every shared
		 * variable with that name. A value is applied only when toString is non-empty. File
		 * variables also take the stored path.
		 */
		private void saveCustomValues() {
			for(UI_CListCellVariableController item : customVarElements)
			{
				for (xmlCustomVariables cVariables : InputProcessorSingleton.current_test.current_test_cVariables)
				{
					if (item.getUserData().getName().equals(cVariables.getName()))
					{
						item.saveData();


						if(!item.toString().isEmpty()) cVariables.setCustomVal(item.toString());
						if(cVariables.getType().equalsIgnoreCase("file"))
							cVariables.setFile_path(item.get_file_path());
					}
				}
			}
			// Closing the stage lets showModal's showAndWait return. The running flag on the scene
			// held by the singleton is also cleared.
			stage.close();
			InputProcessorSingleton.getInstance().custom_variables_Scene.is_running = false;

		}

		/**
		 * The custom values are cleared at once, while each widget reset is queued with
		 * Platform.runLater to run on the FX thread after this handler returns.
		 */
		private void resetCustomVarDefaults()
		{
			for(UI_CListCellVariableController item : customVarElements)
			{
				for(xmlCustomVariables cVariables : current_test_custom_vars)
				{
					if(item.getUserData().getName().equals(cVariables.getName()))
					{
						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								item.resetDefaults();
							}
						});
							cVariables.setCustomVal("");
					}
				}
			}
		}

	}
