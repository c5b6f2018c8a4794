/*
 * Models one XML element that has its own attributes, a list of records written as same-named
 * child elements, and free text. Records come from newRecord, addRecord or setAttrRecord, and
 * addAttr puts attributes into the last record. constructXML turns the whole table into indented
 * text with CRLF line ends.
 */
package belvinor.bacnet.database;

import java.util.Vector;

public class AttrTable {
	public String tableName = "";
	public AttrRecord listAttr = null;
	public Vector record = null;
	public String recordName = ""; // 子ノードとして追加するので
	public String msgStr = ""; // 子ノードとして追加するので
	public boolean availableFlag = true; // 有り無しフラグ
	private static String JISAGE = "  ";

	public AttrTable(){
		this.init();
	}

	public AttrTable(String name){
		this();

		tableName = name.toString();
	}

	public void setTableName(String name) {
		tableName = name.toString();
	}

	public void setRecordName(String name) {
		recordName = name.toString();
	}

	public void newRecord(){
		AttrRecord rec = new AttrRecord();
		record.addElement(rec);
	}

	public void addRecord(AttrRecord newRec){
		record.addElement(newRec);
	}

	// レコードは用意されているものとして、加えるだけ
	public int addAttr(Attr newAttr) {
		// Needs at least one record: on an empty table getLastRecord returns null and this line
		// throws NullPointerException.
		AttrRecord rec = this.getLastRecord();
		rec.addElement(newAttr);
		return rec.size();
	}

	// 値を返すのみ
	public int getRecordCount(){
		return record.size();
	}

	// 値を返すのみ、ない場合は0が返る
	public int getAttrCount(int index) {
		// Gives 0 instead of throwing for an index outside the records.
		try{
			return ((AttrRecord)record.elementAt(index)).size();
		}
		catch(Exception e){
			return 0;
		}
	}

	public boolean setAttrName(int index, int attrIndex, String name) {
		try{
			Attr aTmp = this.getAttr(index, attrIndex);
			aTmp.setAttrName(name);
		}
		catch(Exception e){
			return false;
		}
		return true;
	}

	public boolean setAttrValue(int index, int attrIndex, String value) {
		try{
			Attr aTmp = this.getAttr(index, attrIndex);
			aTmp.setAttrVal(value);
		}
		catch(Exception e){
			return false;
		}
		return true;

	}

	public String getAttrName(int index, int attrIndex) {
		try{
			Attr aTmp = (Attr)this.getAttr(index, attrIndex);
			return aTmp.name.toString();
		}
		catch(Exception e){
			return null;
		}
	}

	public String getAttrValue(int index, int attrIndex) {
		try{
			Attr aTmp = this.getAttr(index, attrIndex);
			return aTmp.val.toString();
		}
		catch(Exception e){
			return null;
		}
	}

	/**
	 * Stores a copy. An index below the record count replaces that record, an index equal to it
	 * appends, and any larger index returns false; with 2 records, index 2 appends and index 3 is
	 * refused.
	 */
	public boolean setAttrRecord(int index, AttrRecord rec){
		try{
			boolean retBool = false;
			AttrRecord rTmp = new AttrRecord( (Vector)rec);

			if (index < record.size()) {
				record.setElementAt(rTmp, index);
				retBool = true;
			}
			else if(index == record.size()){
				// 新規登録
				// 最後に付け加える
				record.addElement(rTmp);
				retBool = true;
			}

			return retBool;
		}
		catch(Exception e){
			return false;
		}
	}

	/**
	 * Returns a new record that shares the stored Attr objects, or null for a bad index.
	 */
	public AttrRecord getAttrRecord(int index){
		try{
			Vector vTmp = (Vector)record.elementAt(index);
			return new AttrRecord(vTmp);
		}
		catch(Exception e){
			return null;
		}
	}

	public AttrRecord getAttrs(int index){
		return this.getAttrRecord(index);
	}

	public void setListAttr(AttrRecord list) {
		listAttr = new AttrRecord(list);
	}

	public AttrRecord getListAttr() {
		return this.listAttr;
	}


	/////////////////// protected メソッド群 //////////////////////////////////////////////////////
	protected Attr getAttr(int entryIndex, int attrIndex) {

		// Null when either index is out of range, so callers check before use.
		try{
			AttrRecord attrRecTmp = (AttrRecord)record.elementAt(entryIndex);
			Attr retAttr = (Attr)attrRecTmp.elementAt(attrIndex);
			return retAttr;
		}
		catch(Exception e){
			return null;
		}

	}

	protected AttrRecord getLastRecord(){
		try{
			return (AttrRecord)this.record.lastElement();
		}
		catch(Exception e){
			return null;
		}
	}

	/**
	 * When availableFlag is true, writes the opening tag with the table attributes, then one
	 * self-closing recordName element per record, then the closing tag. Tags are indented i levels
	 * and records one level deeper. For example, i=1, table "T" and record "R" with a="1" give "
	 * <T>", CRLF, "    <R a="1" />", CRLF, "  </T>", with no CRLF at the end.
	 */
	public String constructXML( int i, String tableName){
		StringBuffer ret = new StringBuffer("");
		if( this.availableFlag == false){
			// 表示しない
		}
		else{
			// データがある
			for(int ii=0; ii< i; ii++){
				ret.append ( JISAGE );
			}
			ret.append ( "<" );
			ret.append ( tableName );
			// アトリビュートをセット
			if(listAttr!=null){
				int axCount = this.listAttr.size();
				for (int jj = 0; jj < axCount; jj++) {

					Attr aTmp =(Attr)listAttr.elementAt(jj);
					if(aTmp != null){
						ret.append ( " " );
						ret.append ( aTmp.name );
						ret.append ( "=\"" );
						ret.append ( aTmp.val );
						ret.append ( "\"" );
					}
				}
			}
			ret.append ( ">" );
			ret.append ( "\r\n" );

			// Prefix shared by every record line: the extra indent level and the opening of the
			// record tag.
			StringBuffer tmpSB = new StringBuffer("");
			tmpSB.append(JISAGE);
			tmpSB.append("<");
			tmpSB.append(this.recordName);

			// 子ノードの数
			int size = this.record.size();
			for (int k = 0; k < size; k++) {
				// ここを出力
				for(int ii=0; ii< i; ii++){
					ret.append ( JISAGE );
				}
				ret.append(tmpSB);

				// アトリビュートをセット
				int axCount = this.getAttrCount(k);
				// Every attribute is followed by a space, so a record with attributes ends in "
				// />" and one without ends in "/>".
				if( axCount > 0){
					ret.append ( " " );
				}
				for (int jj = 0; jj < axCount; jj++) {

					Attr aTmp =(Attr)this.getAttr(k, jj);
					if(aTmp != null){
						ret.append ( aTmp.name);
						ret.append ( "=\"" );
						ret.append ( aTmp.val );
						ret.append ( "\"" );
						ret.append ( " " );
					}
				}
				ret.append ( "/>" );
				ret.append ( "\r\n" );
			}
			for(int ii=0; ii< i; ii++){
				ret.append ( JISAGE );
			}
			ret.append ( "</" );
			ret.append ( tableName );
			ret.append ( ">" );
		}

		// The message text is written even when availableFlag is false. It comes after a CRLF,
		// with trailing CR and LF removed and each line indented i levels. For example, i=1 and
		// "A\r\nB\r\n": end drops from 6 to 4, the loop writes "  A\r\n" and the tail adds "  B".
		if(msgStr.length() > 0){
			// start 0
			int from = 0;
			// テキストデータの最終より一つ後
			int end = msgStr.length();
			// 改行記号を除く(msgStrは改行記号を即されて追加される)
			while(true){
			if(end > 0 && (msgStr.charAt(end-1)=='\r'||msgStr.charAt(end-1)=='\n')){
				end--;
			}else{
				break;
			}
			}
			if(end>0){
				ret.append ( "\r\n" );
				// サブストリングの終点
				int indOf = msgStr.indexOf("\n", from );

				while(indOf < end && indOf >= 0){
					// タグのインデント
					for(int i2=0; i2< i; i2++){
						ret.append ( JISAGE );
					}
					ret.append ( msgStr.substring(from, indOf + 1) );
					// 改行の次をスタートとする
					from = indOf + 1;
					indOf = msgStr.indexOf("\n", from );
				}
				// あとは最後
				// タグのインデント
				for(int i2=0; i2< i; i2++){
					ret.append ( JISAGE );
				}
				ret.append ( msgStr.substring(from, end) );
			}

		}
		return ret.toString();
	}

	public String constructXML(String tableName){
		String strRet = this.constructXML( 0, tableName);
		return strRet;
	}

	/**
	 * Every constructor runs this, so a table starts with an empty record list and an empty
	 * attribute list, never null.
	 */
	private void init(){
		this.record = new Vector();
		this.listAttr = new AttrRecord();
		this.tableName = "";
		this.recordName = "";
		msgStr = "";
		availableFlag = true;
	}

}
