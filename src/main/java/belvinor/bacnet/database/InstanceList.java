/*
 * Keeps the instance registries for one XML template path: active and static tables keyed by path,
 * model ID and instance ID, an active table keyed by instance ID alone, and an append-only reserve
 * list. Lookups by the composite key resolve only for the database manager name and return the
 * OpenDuet held in the stored InstanceRecord.
 */
package belvinor.bacnet.database;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import belvinor.bacnet.communication.XmlDeliverer;

/**************************************************************************
 InstanceList class
 
 インスタンスリスト(activeInsList)は常にクライアントの入出力を行う最新の
 モデルインスタンスのリストを保持し続ける. 
 したがってActiveインスタンスを変更する場合、Vectorインスタンスを更新する。
 **************************************************************************/
public class InstanceList extends OpenDuet{
    /**************************************************************************
     Members
     **************************************************************************/
    public Hashtable activeInsList = null;		// Active instances. 現在キャッシュを管理しているインスタンスのリスト
    /**
     * Values here are OpenDuet objects themselves, not the InstanceRecord wrappers stored in the
     * other two tables.
     */
    public Hashtable activeInsIdList = null;	// ネットワーク情報付けIDをキーとしたインスタンスのリスト
    public Hashtable staticInsList = null;		// Static instances リソースもここでのみ管理。
    /**
     * Entries are appended with no duplicate check, and their instanceID need not be set.
     */
    public Vector reserveInsList = null;	// Reserve instances 使い切りで使用するインスタンスのリスト（基本的にリソースモデルのみ）
	public String XmlPath="";					// このXMLのテンプレートが置かれているパス
	
    // 表示用属性名リスト
    public static String[] Property = {"InstanceList"}; // プロパティ名

    // 表示用属性名リスト(日本語用)
    public static String[] PropertyJ = {"インスタンスリスト"}; // プロパティ名

    /**************************************************************************
     Constructor
     **************************************************************************/
    public InstanceList() {
    	TagName="InstanceList";
    
        activeInsList = new Hashtable();
        activeInsIdList = new Hashtable();
        staticInsList = new Hashtable();
        reserveInsList = new Vector();
        XmlPath="";
    }

    //constructor.
    public InstanceList(XmlDeliverer InManager, String InXmlPath) {
    	// Runs the no-argument constructor first so the four collections exist before the manager
    	// and path are assigned.
    	this();
    	Manager=InManager;
    	XmlPath = new String(InXmlPath);				// 該当インスタンスリストのXMLパスを設定

    }

    // 要注意
    public synchronized OpenDuet searchInstance(String InManagerName, String InXmlPath, String ModelID, String InstanceID){
    	// The key joins XmlPath, ModelID, "$" and InstanceID, e.g. "/a/", "M1" and "3" give
    	// "/a/M1$3"; it must match how entries were put into activeInsList.
    	String findString = InXmlPath+ModelID+"$"+InstanceID;
    	InstanceRecord OBj = null;

    	// Any manager name other than ManDATABASE yields null without touching the table; a null
    	// name throws NullPointerException.
    	if (InManagerName.equals(OpenDuet.ManDATABASE)){
    		OBj = (InstanceRecord)activeInsList.get(findString);
    		if (OBj == null) return null;
    		return OBj.ins;
    	}else{
			return null;
    	}
    }

    //ネットワーク補正付のInstanceIDから検索する
    public synchronized OpenDuet searchInstanceFromInstanceID(String InInstanceID){
    	return (OpenDuet)activeInsIdList.get(InInstanceID);
    }    

    // 要注意
    // databese用のデータリストから検索する
    public synchronized OpenDuet searchStaticInstance(String InManagerName, String InXmlPath, String ModelID, String InstanceID){
    	// The key is built the same way as in putStaticInstance.
    	String findString = InXmlPath+ModelID+"$"+InstanceID;
    	InstanceRecord OBj = null;
    	
    	if (InManagerName.equals(OpenDuet.ManDATABASE)){
    		OBj = (InstanceRecord)staticInsList.get(findString);
    		if (OBj == null) return null;
    		return OBj.ins;
    	}else{
			return null;
    	}
    }

    // Active instances のリストを戻す
    public Enumeration InstanceElements(){
    	return (activeInsList.elements());
    }

    // Activeとは関係なく取得したインスタンスリストのリストを戻す
    public Enumeration StaticInstanceElements(){
    	return (staticInsList.elements());
    }

	/**
	 * Returns false without storing when the record or any of its three key parts is null.
	 */
	public boolean putStaticInstance(InstanceRecord InRecord){
		if(InRecord == null) return false;
		if(InRecord.XmlPath == null) return false;
		if(InRecord.modelID == null) return false;
		if(InRecord.instanceID == null) return false;
		
		// A record with the same path, model and instance ID replaces the earlier one in
		// staticInsList.
		String KeyString = InRecord.XmlPath + InRecord.modelID + "$" + InRecord.instanceID;
		staticInsList.put(KeyString,InRecord);
		return true;
	}

	//リソースインスタンスをリザーブリストに登録
	public synchronized boolean putReserveInstance(InstanceRecord InRecord){
		if(InRecord == null) return false;
		if(InRecord.XmlPath == null) return false;
		if(InRecord.modelID == null) return false;
		reserveInsList.addElement(InRecord);
		
		return true;
	}
}
