/*
 * Builds one editable row of the custom-variables dialog around a single xmlCustomVariables item.
 * The constructor loads the row's FXML layout with itself as controller, fills the labels, and
 * turns the item's type text into a cVarType. setupLayout then shows the widget that fits that
 * type and installs its input rules: a text field for INT and STR, a combo box for CHOICE and
 * BOOL, and a file picker for FILE. The scene controller later calls saveData to copy the edited
 * value back into the item, reads toString for the shown value, or calls resetDefaults to go back
 * to the default.
 */
package FenraVio;

import IO.file_operations;
import IO.xmlCustomVariables;

import com.quarch.qc.logging.QuarchLogger;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.FileChooser;

/**
 * The class is an HBox, but the FXML root is stored in HBOX_cvar and handed out by getView. That
 * loaded box is what callers place on screen.
 */
public class UI_CListCellVariableController extends HBox
{
	private xmlCustomVariables xmlCustomVariable;
	@FXML
	private Label LB_Name;
	@FXML
	private Label LB_item1;
	@FXML
	private Label LB_item2;

	@FXML
	private TextField TF1;
	@FXML
	private HBox HBOX_cvar;
	@FXML
	private ComboBox<String> cb_customChoice;
	@FXML
	private StackPane sp_choiceStack;

	@FXML
	private Button file_select;
	@FXML
	private TextField file_field;
	@FXML
	private HBox hbox_file;
	/**
	 * One chooser serves every click. file_to_read stays null until a file is picked, and
	 * resetDefaults sets it back to null.
	 */
	final FileChooser fileChooser = new FileChooser();
	private File file_to_read = null;

	private cVarType customVariableType;
	public UI_CListCellVariableController(xmlCustomVariables item)
	{
		xmlCustomVariable = item;
		try
		{
			// setController must run before load so the @FXML fields are injected. The label
			// fields stay null until load returns, so the label setup has to follow it.
			FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/UI_CListCellVariable.fxml"));

			loader.setController(this);
			HBOX_cvar = loader.load();
			LB_Name.setText(item.getName());
			LB_Name.setVisible(false);

			// For example, a name of "rate" shows as "RATE:".
			LB_item1.setText(item.getName().toUpperCase() + ":");
			LB_item2.setText(item.getVariableDesc());
			LB_item2.setDisable(true);

			// The match ignores case, so "Int" gives INT. Type text that matches no constant gives
			// null.
			customVariableType = cVarType.getByText(item.getType());

			setupLayout(item);
		}
		catch (IOException e){}
	}

	private void setupLayout(xmlCustomVariables item) {

		switch (customVariableType) {
			case INT: change_visibility(cVarType.INT);
				// The default is shown first and then replaced by any custom value. The bold font
				// marks a value that differs from the default.
				TF1.setText(item.getDefaultVal());
				if(!item.getCustomVal().isEmpty()) {
					TF1.setText(item.getCustomVal());
					TF1.setFont(Font.font("Verdana", FontWeight.BOLD, 12));
				}
				// Deletions always pass. Text with a leading zero followed by more digits is
				// rejected, while a lone "0" passes. If a maximum is set, the new text must parse
				// to a value from 0 to that maximum: with a maximum of "100", "42" is kept and
				// "150" or "4x" is dropped. With no maximum, every change passes here and the
				// listener below removes the non-digits.
				TF1.setTextFormatter(new TextFormatter<>(change -> {
							if(change.isDeleted()) return change;
							String txt = change.getControlNewText();             // note 09 won't be allowed.
							if (txt.matches("0\\d+")) {
								return null;
							} else if (!item.getNumerical_max().isEmpty()) {
								try {
									int n = Integer.parseInt(txt);
									return 0<=n && n<=Integer.parseInt(item.getNumerical_max()) ? change : null;
								} catch (NumberFormatException e) {
									return null;
								}
							} else {
								return change ;
							}
						}
				));
				// Text with non-digits is rewritten to its digits only, so "12a" becomes "12".
				// Digit-only text, including empty text, turns the field bold. The listener is
				// added after the initial setText, so loading the default does not bold it.
				TF1.textProperty().addListener(new ChangeListener<String>() {
					@Override
					public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
						if (!newValue.matches("\\d*")) {
							TF1.setText(newValue.replaceAll("[^\\d]", ""));
						} else {
							TF1.setFont(Font.font("Verdana", FontWeight.BOLD, 12));
						}
					}
				});
				break;
			case STR: change_visibility(cVarType.STR);
				TF1.setText(item.getDefaultVal());
				if(!item.getCustomVal().isEmpty()) {
					TF1.setText(item.getCustomVal());
					TF1.setFont(Font.font("Verdana", FontWeight.BOLD, 12));
				}
				// For STR, every change is accepted; the formatter filters nothing.
				TF1.setTextFormatter(new TextFormatter<>(change -> {
							if(change.isDeleted()) return change;
							return change ;
						}
				));
				break;
			case CHOICE: case BOOL:
				// BOOL uses the same combo-box layout as CHOICE, so both pass CHOICE here.
				change_visibility(cVarType.CHOICE);
				// A list such as "['a', 'b']" yields "a" and "b": brackets and quotes are removed and
				// the space after each comma is trimmed, so a choice is stored as its option reads.
				String [] choice  = item.getAcceptedVals().split(",");
				for(String choiceItem:choice) {
					cb_customChoice.getItems().add(choiceItem.replace("[","").replace("]","").replace("'","").trim());
				}
				// A stored custom value is preferred; otherwise the default is selected.
				if(!xmlCustomVariable.getCustomVal().isEmpty()) cb_customChoice.setValue(xmlCustomVariable.getCustomVal());
				else cb_customChoice.setValue(xmlCustomVariable.getDefaultVal());
				break;
			case FILE:
				change_visibility(cVarType.FILE);
				// The dialog opens with no owner window. Cancelling returns null, and the early
				// return keeps the earlier file and the path shown in the field.
				file_select.setOnMouseClicked(evt ->
				{
					file_to_read = fileChooser.showOpenDialog(null);
					if (file_to_read == null ) return;

					String file_name = file_to_read.getAbsolutePath();
					file_field.setText(file_name);
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Only visibility is switched here. Whichever widget is shown is the one saveData and toString
	 * read for this row's type.
	 */
	private void change_visibility(cVarType type)
	{
		switch (type) {
			case INT:
				cb_customChoice.setVisible(false);
				hbox_file.setVisible(false);
				TF1.setVisible(true);
				break;
			case STR:
				cb_customChoice.setVisible(false);
				hbox_file.setVisible(false);
				TF1.setVisible(true);
				break;
			case CHOICE:
				cb_customChoice.setVisible(true);
				TF1.setVisible(false);
				hbox_file.setVisible(false);
				break;
			case FILE:
				cb_customChoice.setVisible(false);
				TF1.setVisible(false);
				hbox_file.setVisible(true);
				break;
			default:
				break;
		}
	}

	/**
	 * Only the item reference is replaced. The widgets and customVariableType keep what the
	 * constructor built from the first item.
	 */
	public void setListCellData(xmlCustomVariables item)
	{
		xmlCustomVariable = item;
	}

	/**
	 * An INT or STR row with empty text keeps its earlier custom value. A CHOICE or BOOL row saves
	 * only when something is selected. A FILE row stores the whole file content as the custom
	 * value, plus its absolute path, and only when the read returns non-null. Other types change
	 * nothing but are still logged.
	 */
	public void saveData()
	{

		if(customVariableType == cVarType.INT) {
			if(TF1.getText()!=null && !(TF1.getText().isEmpty())) {
				xmlCustomVariable.setCustomVal(TF1.getText());
			}
		}
		if(customVariableType == cVarType.STR) {
			if(TF1.getText()!=null && !(TF1.getText().isEmpty())) {
				xmlCustomVariable.setCustomVal(TF1.getText());
			}
		}
		if(customVariableType == cVarType.CHOICE || customVariableType == cVarType.BOOL)
		{
			if(!cb_customChoice.getSelectionModel().isEmpty())
			{
				xmlCustomVariable.setCustomVal(cb_customChoice.getSelectionModel().getSelectedItem());
			}

		}
		if(customVariableType == cVarType.FILE ) {
			if(file_to_read != null) {
				String file_contents = null;
				file_contents = file_operations.read_file_to_str(file_to_read);
				if(file_contents!=null)
				{
					xmlCustomVariable.setCustomVal(file_contents);
					xmlCustomVariable.setFile_path(file_to_read.getAbsolutePath());
				}
			}
		}
		QuarchLogger.logMessage(Level.FINER, "Changed custom Value to " + this.xmlCustomVariable.getCustomVal());
	}

	/**
	 * The custom value is cleared at once. Choice types select the entry whose trimmed text equals
	 * the default, ignoring case. A file type forgets the chosen file and its shown path. Other
	 * types show the default in plain font.
	 */
	public void resetDefaults() {
		
		xmlCustomVariable.setCustomVal("");

		if(customVariableType == cVarType.CHOICE || customVariableType == cVarType.BOOL) {

			// The loop does not stop at the first match, so if two entries match, the last one
			// stays selected. A default of "True" selects an entry " true ".
			for(String item : cb_customChoice.getItems()) {

				if (item.trim().equalsIgnoreCase(xmlCustomVariable.getDefaultVal()))
					cb_customChoice.getSelectionModel().select(item);
			}
		} else
		{
			TF1.setText(xmlCustomVariable.getDefaultVal());
			// The prompt text shows the default again once the field is emptied.
			TF1.setPromptText(xmlCustomVariable.getDefaultVal());
			TF1.setFont(Font.getDefault());
			file_to_read = null;
			file_field.clear();
		}
	}

	public xmlCustomVariables getData() {return this.xmlCustomVariable;}

	/**
	 * Returns the loaded FXML root, which the scene controller adds to its boxes.
	 */
	public Node getView()
	{
		return HBOX_cvar;
	}

	/**
	 * This overrides Node.getUserData so the scene controller can match rows to variables by name.
	 */
	@Override
	public xmlCustomVariables getUserData()
	{
		return xmlCustomVariable;
	}

	/**
	 * INT and STR give the field text, and CHOICE gives the selection or else the default. BOOL
	 * reaches the final empty string, and the scene controller skips empty results, so a BOOL
	 * value is stored only through saveData.
	 */
	@Override
	public String toString() {

		if(customVariableType == cVarType.INT) {
			return TF1.getText();
		}

		if(customVariableType == cVarType.STR) {
			return TF1.getText();
		}

		if(customVariableType == cVarType.CHOICE)
		{
			return cb_customChoice.getSelectionModel().getSelectedItem() != null ? cb_customChoice.getSelectionModel().getSelectedItem() : this.xmlCustomVariable.getDefaultVal();
		}

		if(customVariableType == cVarType.FILE)
		{
			return xmlCustomVariable.getCustomVal();
		}

		return "";
	}
	/**
	 * Returns the path saveData stored, so it is empty until a save has read a file.
	 */
	public String get_file_path() {
		if(customVariableType == cVarType.FILE)
		{
			return xmlCustomVariable.getFile_path();
		}
		return "";
	}

}
