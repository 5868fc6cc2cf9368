package application;

import IO.InputProcessorSingleton;

import com.quarch.qc.logging.QuarchLogger;

import java.util.logging.Level;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

/**
 * Keeps the singleton's mDNS list in step with service announcements.
 */
class SampleListener implements ServiceListener {

    public void serviceAdded(ServiceEvent event) {
        QuarchLogger.logMessage(Level.CONFIG,"Mdns service added : "+ event.getInfo());
        // the added event carries no text: ask JmDNS to resolve it, for serviceResolved
        event.getDNS().requestServiceInfo(event.getType(), event.getName());
    }

    public void serviceRemoved(ServiceEvent event) {
        QuarchLogger.logMessage(Level.CONFIG,"Mdns service removed : "+ event.getInfo());
        InputProcessorSingleton.getInstance().mDNSObjects.removeIf(stored -> stored.getName().equalsIgnoreCase(event.getName()));
    }

    public void serviceResolved(ServiceEvent event) {
        // The name match is case-insensitive because of toLowerCase. A resolution whose text has
        // not arrived yet carries no server name, and is skipped until the next one.
        if(event.getName().toLowerCase().contains("quarchcs") && event.getInfo().getNiceTextString().contains("server-name=")){
            // drop any stored entry advertising the same server name before adding the new one
            for(int index =0 ; index<InputProcessorSingleton.getInstance().mDNSObjects.size();index++){

                String storedServerName = InputProcessorSingleton.getInstance().mDNSObjects.get(index).getInfo().getNiceTextString();
                int SplitIndex = storedServerName.indexOf("server-name=");
                storedServerName = storedServerName.substring(SplitIndex+"server-name=".length(),storedServerName.length());

                String newServerName = event.getInfo().getNiceTextString();
                int SplitIndex2 = newServerName.indexOf("server-name=");
                newServerName = newServerName.substring(SplitIndex2+"server-name=".length(),newServerName.length());

                if(newServerName.equalsIgnoreCase(storedServerName.toLowerCase())){
                    InputProcessorSingleton.getInstance().mDNSObjects.remove(index);
                }
            }
            // The new event is always added after the matching entries are removed.
            InputProcessorSingleton.getInstance().mDNSObjects.add(event);
        }
    }


}
