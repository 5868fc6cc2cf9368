/*
 * Holds the report_item fields gathered for a report as strings: CPU, operating system, host
 * platform, module and firmware, drive, drive type and path, link speed and lane width. It also
 * holds a list of custom variables. Every string and the list start empty, so nothing is null
 * until a setter stores null.
 */
package melsario;

import IO.xmlCustomVariables;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "report_item")
public class RequestReport {
    /**
     * The string fields are package-private, so other classes in this package can read and write
     * them directly without going through the accessors.
     */
    String cpu = "";
    /**
     * This single string is separate from the customVariables list below; setting one does not
     * change the other.
     */
    String custom_variables = "";
    String operating_system = "";
    String host_platform = "";
    String quarch_module = "";
    String module_firmware = "";
    String drive = "";
    String drive_type = "";
    String drive_path = "";
    String link_speed = "";
    String lane_width = "";

    private List<xmlCustomVariables> customVariables = new ArrayList<>();

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getLink_speed() {
        return link_speed;
    }

    public void setLink_speed(String link_speed) {
        this.link_speed = link_speed;
    }

    public String getLane_width() {
        return lane_width;
    }

    public void setLane_width(String lane_width) {
        this.lane_width = lane_width;
    }

    public String getDrive_type() {
        return drive_type;
    }

    public void setDrive_type(String drive_type) {
        this.drive_type = drive_type;
    }

    public String getCustom_variables() {
        return custom_variables;
    }

    public void setCustom_variables(String custom_variables) {
        this.custom_variables = custom_variables;
    }

    public String getOperating_system() {
        return operating_system;
    }

    public void setOperating_system(String operating_system) {
        this.operating_system = operating_system;
    }

    public String getHost_platform() {
        return host_platform;
    }

    public void setHost_platform(String host_platform) {
        this.host_platform = host_platform;
    }

    public String getQuarch_module() {
        return quarch_module;
    }

    public void setQuarch_module(String quarch_module) {
        this.quarch_module = quarch_module;
    }

    public String getDrive() {
        return drive;
    }

    public void setDrive(String drive) {
        this.drive = drive;
    }

    /**
     * The lower-case accessor names still pair into one property, drive_path, because the getter
     * and setter share the same suffix.
     */
    public String getdrive_path() {
        return drive_path;
    }

    public void setdrive_path(String drive_path) {
        this.drive_path = drive_path;
    }

    public String getmodule_firmware() {
        return  module_firmware;
    }

    public void setmodule_firmware(String module_firmware) {
        this.module_firmware = module_firmware;
    }

    public List<xmlCustomVariables> getCustomVariables() {
        return customVariables;
    }

    /**
     * Stores the given list itself, so later changes made through the caller's reference show up
     * here.
     */
    public void setCustomVariables(List<xmlCustomVariables> customVariables) {
        this.customVariables = customVariables;
    }



}
