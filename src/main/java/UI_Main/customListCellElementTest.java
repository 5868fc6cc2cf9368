/*
 * A list element for a test, built from an xmlHeaderTemplate. Name, description and a time label
 * come from the header, and a boolean property holds the checkbox state. Values are held in JavaFX
 * properties so that anything bound to them sees changes. toString returns the name.
 */
package UI_Main;

import IO.xmlHeaderTemplate;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/********************
 * 
 * List view element for a test, built from its header info, with a checkbox state
 *
 */
public class customListCellElementTest {
    private final StringProperty name = new SimpleStringProperty();
    private final StringProperty time = new SimpleStringProperty();
    private final BooleanProperty on = new SimpleBooleanProperty();
    /**
     * The constructors replace this default with the header they are given.
     */
    private xmlHeaderTemplate headerInfo = new xmlHeaderTemplate();
    private final StringProperty desc = new SimpleStringProperty();
    private boolean is_initiated = false;
    

    /**
     * info and its estimated test time must be non-null, because isEmpty is called on the time.
     */
    public customListCellElementTest(xmlHeaderTemplate info, boolean onState) { 
    	setHeaderInfo(info);
        setOn(onState);
        
        String time =  "";
        		
        // A non-empty time such as "5 min" becomes two tabs followed by "Estimated time : 5 min";
        // an empty time gets a single tab and the fallback contact text instead.
        if(!(info.getEstimatedTestTime().isEmpty())){
        	
        time = "\t\t Estimated time : "+info.getEstimatedTestTime();
        }else{
        	time = "\t Contact Quarch";
        }
        
        setName(info.getTestName());
        setTime(time);
        setDesc(info.getTestDescription());

    }
    
    /**
     * Builds the element exactly as the two-argument constructor does.
     */
    public customListCellElementTest(xmlHeaderTemplate info, boolean onState, String[] licenseLocations) { 
    	setHeaderInfo(info);
        setOn(onState);
        
        String time =  "";
        		
        if(!(info.getEstimatedTestTime().isEmpty())){
        	
        time = "\t\t Estimated time : "+info.getEstimatedTestTime();
        }else{
        	time = "\t Contact Quarch";
        }
        
        setName(info.getTestName());
        setTime(time);
        setDesc(info.getTestDescription());

    }

    public final StringProperty descProperty() {
    	return this.desc;
    }
    
    public final String getDesc() {
        return descProperty().get();
    }
    
    public final void setDesc(final String desc) {
        descProperty().set(desc);
    }
    
    
    public final StringProperty timeProperty() {
    	return this.time;
    }
    
    public final String getTime() {
        return timeProperty().get();
    }
    
    public final void setTime(final String time) {
        timeProperty().set(time);
    }
    
    public final StringProperty nameProperty() {
        return this.name;
    }
    

    public final String getName() {
        return nameProperty().get();
    }
    

    public final void setName(final String name) {
        nameProperty().set(name);
    }

    /**
     * The checkbox state is held as a property so that changes made through setOn are observable.
     */
    public final BooleanProperty onProperty() {
        return this.on;
    }
    

    public final boolean isOn() {
        return onProperty().get();
    }
    

    public final void setOn(final boolean on) {
        onProperty().set(on);
    }

    /**
     * Returns the test name, so anywhere the element is turned into text it shows as that name.
     */
    @Override
    public String toString() {
        return getName();
    }

	public xmlHeaderTemplate getHeaderInfo() {
		return headerInfo;
	}

	public void setHeaderInfo(xmlHeaderTemplate headerInfo) {
		this.headerInfo = headerInfo;
	}

	public boolean isIs_initiated() {
		return is_initiated;
	}

	public void setIs_initiated(boolean is_initiated) {
		this.is_initiated = is_initiated;
	}

    
}
