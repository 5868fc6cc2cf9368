/*
 * Groups report items under one group name.
 */
package report_generation;

import java.util.ArrayList;
import java.util.List;

public class report_group {

    public String group = "User Group";
    public List<report_functions> item_to_execute = new ArrayList<report_functions>();

    /**
     * Starts the group with the given item, and a null name keeps "User Group".
     */
    public report_group(report_functions item_to_add, String user_group){
        this.item_to_execute.add(item_to_add);
        if(user_group != null){
            this.group = user_group;
        }
    }

}
