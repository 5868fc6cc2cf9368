/*
 * Holds one selectable row for JavaFX list views: a display string, a description, an on flag and
 * a key flag as observable properties, plus optional drive, module and selection-item details.
 * Callers choose the constructor that matches their source. The drive and module constructors copy
 * fields into a new xmlSelectionItem rather than keeping the source object. The getters that
 * return properties let cells and listeners observe the same values the setters change.
 */
package UI_Settings;

import IO.xmlSelectionItem;

import melsario.RequestDrive;
import melsario.RequestModule;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class customTestSelectionWrapper {
	
	private final StringProperty selectionItem = new SimpleStringProperty();
	private final StringProperty SelectionDescription = new SimpleStringProperty();
	private final BooleanProperty on = new SimpleBooleanProperty();
	private boolean isSystemDrive = false; //If in system drive set this to true
	private RequestDrive foundDrive = null;
	private RequestModule quarchModule = null;
	private xmlSelectionItem selectionItemDetails = null;
	private final BooleanProperty hasKey = new SimpleBooleanProperty();
	
	public customTestSelectionWrapper()
	{}
	
	/**
	 * Sets the key flag and the name, and clears the description and the on flag. This is the form
	 * the upgrade dialog uses.
	 */
	public customTestSelectionWrapper(String selectionObj,boolean ihasKey) 
	{
		setHasKey(ihasKey);
		setSelectionItem(selectionObj);
		setSelectionDescription("");
		setOn(false);
	}
	
	public customTestSelectionWrapper(String selectionObj, String selectionDesc) 
	{
		setSelectionItem(selectionObj);
		setSelectionDescription(selectionDesc);
		setOn(false);
	}	
	
	public customTestSelectionWrapper(String selectionObj, String selectionDesc, boolean isSystemDrive) 
	{
		setSelectionItem(selectionObj);
		setSelectionDescription(selectionDesc);
		setOn(false);
		setSystemDrive(isSystemDrive);
	}
	
	/**
	 * Like the module and drive forms below, this sets only the on flag and the details object.
	 * The name and description properties stay null and the key flag stays false.
	 */
	public customTestSelectionWrapper(xmlSelectionItem selectionObj) 
	{
		setOn(false);
		setXmlSelectionItem(selectionObj);
	}
	
	public customTestSelectionWrapper(RequestModule module) 
	{
		setOn(false);
		setXmlSelectionItem(assign_to_selection_item(module));
	}
	
	public customTestSelectionWrapper(RequestDrive drive) 
	{
		setOn(false);
		setXmlSelectionItem(assign_to_selection_item(drive));
	}
	
	/**
	 * Copies connection type, description, item type, path, name, standard and system command from
	 * the drive. The command is read with getSys_Cmd and stored with setSystem_cmd.
	 */
	private xmlSelectionItem assign_to_selection_item(RequestDrive drive)
	{
		xmlSelectionItem newItem = new xmlSelectionItem();
		newItem.setConnType(drive.getConnType());
		newItem.setDescription(drive.getDescription());
		newItem.setItemType(drive.getItemType());
		newItem.setDrive_Path(drive.getDrive_Path());
		newItem.setName(drive.getName());
		newItem.setStandard(drive.getStandard());
		newItem.setSystem_cmd(drive.getSys_Cmd());
		return newItem;
	}
	
	/**
	 * Copies only connection type, item type, IP address, output mode and the number from the
	 * module. Name, description and path are not set on the new item.
	 */
	private xmlSelectionItem assign_to_selection_item(RequestModule module)
	{
		xmlSelectionItem newItem = new xmlSelectionItem();
		newItem.setConnType(module.getConnType());
		newItem.setItemType(module.getItemType());
		newItem.setIpAddress(module.getIpAddress());
		newItem.setOutputMode(module.getOutputMode());
		newItem.setQtlNum(module.getQtlNum());
		return newItem;
	}
	
	public final StringProperty selectionItemProperty()
	{
		return this.selectionItem;
	}
	
	public final void setSelectionItem(String selectionObj)
	{
		selectionItemProperty().set(selectionObj);
	}
	
	/**
	 * Returns the property object itself, the same one selectionItemProperty gives, not its string
	 * value.
	 */
	public StringProperty getSelectionItem()
	{
		return this.selectionItem;
	}
	
	public final StringProperty selectionDescriptionProperty()
	{
		return this.SelectionDescription;
	}
	
	public final void setSelectionDescription(String selectionDesc)
	{
		selectionDescriptionProperty().set(selectionDesc);
	}
	
	public StringProperty getSelectionDescription()
	{
		return this.SelectionDescription;
	}
	
	public final BooleanProperty onProperty()
	{
		return this.on;
	}
	
	/**
	 * isOn reads the current value. getOn and onProperty both hand out the same property for
	 * listening or binding.
	 */
	public final boolean isOn()
	{
		return this.onProperty().get();
	}
	
	public BooleanProperty getOn()
	{
		return this.on;
	}
	
	public final void setOn(boolean on)
	{
		this.onProperty().set(on);
	}
	
	public final BooleanProperty keyProperty()
	{
		return this.hasKey;
	}
	
	public final boolean isHasKey()
	{
		return this.keyProperty().get();
	}
	
	public BooleanProperty getHasKey() {
		return hasKey;
	}

	public final void setHasKey(boolean key)
	{
		this.keyProperty().set(key);
	}

	public boolean isSystemDrive() {
		return isSystemDrive;
	}

	public void setSystemDrive(boolean isSystemDrive) {
		this.isSystemDrive = isSystemDrive;
	}

	
	/**
	 * This stays null unless one of the details constructors or setXmlSelectionItem supplied a
	 * value.
	 */
	public xmlSelectionItem getSelectionItemDetails() {
		return selectionItemDetails;
	}

	public void setXmlSelectionItem(xmlSelectionItem item) {
		this.selectionItemDetails = item;
	}

	public RequestDrive getFoundDrive() {
		return foundDrive;
	}

	public void setFoundDrive(RequestDrive foundDrive) {
		this.foundDrive = foundDrive;
	}

	public RequestModule getQuarchModule() {
		return quarchModule;
	}

	public void setQuarchModule(RequestModule quarchModule) {
		this.quarchModule = quarchModule;
	}

}
