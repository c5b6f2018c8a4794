/*
 * A Vector of Attr objects that forms one record, plus a message text and a flag that says whether
 * it is shown. The index-based accessors return false or null for a bad index or a non-Attr
 * element instead of throwing.
 */
package belvinor.bacnet.database;

import java.util.Vector;

public class AttrRecord extends Vector {
	public String msgStr = ""; // 子ノードとして追加するので
	public boolean availableFlag = true; // 有り無しフラグ

	public AttrRecord(){
		msgStr = "";
		availableFlag = true;
	}

	/**
	 * Copies element references only, so the new record shares its Attr objects with the given
	 * Vector.
	 */
	public AttrRecord(Vector Attr_v){
		this();

		// 無駄だけど、渡されたVectorの数を受け取る
		int count = Attr_v.size();

		// 要素数分
		for (int i = 0; i < count; i++) {
			this.addElement( Attr_v.elementAt(i));
		}
	}

	public boolean setAttrName(int index, String name) {
		try{
			Attr attrTmp;
			attrTmp = (Attr)this.elementAt(index);
			attrTmp.setAttrName(name);
			this.setElementAt(attrTmp, index);
		}
		catch(Exception e){
			return false;
		}
		return true;
	}

	public boolean setAttrValue(int index, String value) {
		try{
			Attr attrTmp;
			attrTmp = (Attr)this.elementAt(index);
			attrTmp.setAttrVal(value);
			this.setElementAt(attrTmp, index);
		}
		catch(Exception e){
			return false;
		}
		return true;

	}

	public String getAttrName(int index) {
		try{
			Attr attrTmp = (Attr)this.elementAt(index);
			return attrTmp.getAttrName().toString();
		}
		catch(Exception e){
			return null;
		}
	}

	public String getAttrValue(int index) {
		try{
			Attr attrTmp = (Attr)this.elementAt(index);
			return attrTmp.getAttrVal().toString();
		}
		catch(Exception e){
			return null;
		}
	}
}
