/*
 * Describes a GUI request bound to the gui_request element: title and description text, window
 * type and mode, the modules and drives to show, and a RequestReport of report fields. Each list
 * and the report start non-null, and the setters replace them by reference.
 */
package melsario;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "gui_request")
public class RequestGui {

    private String title = "";
    private String description = "";
    private String windowType = "";
    private String windowMode = "";
    /**
     * Both lists start empty rather than null, so callers can iterate over them or add to them
     * without a null check, unless a setter has stored null.
     */
    private List<RequestModule> quarch_modules = new ArrayList<>();
    private List<RequestDrive> found_drives = new ArrayList<>();

    /**
     * This field is package-private, unlike the others; its public getter and setter are what
     * expose it as a property.
     */
    RequestReport report_items = new RequestReport();

    public RequestReport getReport_items() {
        return report_items;
    }

    public void setReport_items(RequestReport report_items) {
        this.report_items = report_items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWindowType() {
        return windowType;
    }

    public void setWindowType(String windowType) {
        this.windowType = windowType;
    }

    public String getWindowMode() {
        return windowMode;
    }

    public void setWindowMode(String windowMode) {
        this.windowMode = windowMode;
    }

    public List<RequestModule> getQuarch_modules() {
        return quarch_modules;
    }

    public void setQuarch_modules(List<RequestModule> quarch_modules) {
        this.quarch_modules = quarch_modules;
    }

    public List<RequestDrive> getFound_drives() {
        return found_drives;
    }

    public void setFound_drives(List<RequestDrive> found_drives) {
        this.found_drives = found_drives;
    }
}
