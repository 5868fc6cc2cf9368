/*
 * Wraps a list of inner_list entries as one OuterList root element, with each entry written as an
 * inner_list child; the list constructor keeps the caller's list itself rather than a copy.
 */
package melsario;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "OuterList")
public class JaxbList {
    protected List<inner_list> list = new ArrayList<>();

    public JaxbList() {
    }

    public JaxbList(List<inner_list> list) {
        this.list = list;
    }

    @XmlElement( name = "inner_list")
    public List<inner_list> getList() {
        return list;
    }
}
