/*
 * Holds one registered instance together with the model ID, instance ID, manager name and XML path
 * that InstanceList joins into lookup keys, plus an optional resource instance number.
 */
package belvinor.bacnet.database;

/**************************************************************************
 Instance Management class
 	
 **************************************************************************/

public class InstanceRecord{
    /**************************************************************************
     Members
     **************************************************************************/
    public OpenDuet ins = null;
    /**
     * Empty-string defaults keep these non-null for records built with the no-argument
     * constructor, so they pass InstanceList's null checks.
     */
    public String modelID = "";
    public String instanceID = "";
    public int ResInstanceID = 0;
    public String ManagerName = "";
    public String XmlPath = "";

    /**************************************************************************
     Constructor
     **************************************************************************/
    public InstanceRecord(){
    }

    /**
     * Each string is copied with new String, so a null argument throws NullPointerException;
     * ResInstanceID stays 0 unless the six-argument form below is used.
     */
    public InstanceRecord(OpenDuet InIns, String InModelID, String InInstanceID, String InManagerName, String InXmlPath){
        ins = InIns;
        modelID = new String(InModelID);
        instanceID = new String(InInstanceID);
        ManagerName = new String(InManagerName);
        XmlPath = new String(InXmlPath);
    }

    public InstanceRecord(OpenDuet InIns, String InModelID, String InInstanceID, String InManagerName, String InXmlPath, int ResInstanceID){
        ins = InIns;
        modelID = new String(InModelID);
        instanceID = new String(InInstanceID);
        ManagerName = new String(InManagerName);
        XmlPath = new String(InXmlPath);
        this.ResInstanceID = ResInstanceID;
    }

}
