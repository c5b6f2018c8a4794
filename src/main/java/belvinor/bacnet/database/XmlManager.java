/*
 * Parses a request packet with SAX into a tree of Element nodes and builds the XML answer. doParse
 * checks for a Packet root and a getRequest or setRequest Command. appendStep then walks down a
 * '$'-joined path, looking each child up as a database manager instance, and appendObject passes a
 * matched element's attributes and child tables to that instance and writes them back. Errors set
 * ErrorFlag, which together with SetFlag picks the answer's Command.
 */
package belvinor.bacnet.database;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import belvinor.bacnet.communication.XmlDeliverer;

/**
 * 要求XMLを解析して各オブジェクトへ振り分け、応答XMLを組み立てる
 */
public class XmlManager {

	private static final String JISAGE = "  ";
	private static final String CRLF = "\r\n";

	private XmlDeliverer Manager = null;
	private String XmlPath = "";

	/**
	 * Answer text, which doParse appends to, so getReturnXML returns an empty string until doParse
	 * has run.
	 */
	private StringBuffer ReturnXML = new StringBuffer("");
	/**
	 * Set in doParse before any object is visited, because appendObject reads it to choose
	 * setRequest or getRequest.
	 */
	private boolean SetFlag = false;
	private boolean ErrorFlag = false;

	/** 要素1つ分（タグ名、属性は記述順、子要素） */
	private static class Element {
		String tag = "";
		AttrRecord attrs = new AttrRecord();
		Vector children = new Vector();
		/**
		 * Collects all direct character data, including whitespace between child tags, which is
		 * why the Command text is trimmed.
		 */
		StringBuffer text = new StringBuffer();
	}

	public XmlManager(XmlDeliverer manager, String xmlPath){
		Manager = manager;
		XmlPath = xmlPath;
	}

	public void doParse(byte[] data){
		doParse(new InputSource(new ByteArrayInputStream(data)));
	}

	public void doParse(String data){
		doParse(new InputSource(new StringReader(data)));
	}

	public String getReturnXML(){
		return ReturnXML.toString();
	}

	private void doParse(InputSource src){
		StringBuffer body = new StringBuffer();
		String command = null;
		Element root = null;
		try{
			root = parse(src);
		}
		catch(Exception e){
			// Malformed XML leaves both root and command null, so only this error is written and
			// the Command is plain Error.
			appendError(body, 1, null, "0999");
		}

		if(root != null && !"Packet".equals(root.tag)){
			appendError(body, 1, root.tag, "0301");
		}
		else if(root != null){
			for(int i = 0; i < root.children.size(); i++){
				Element e = (Element)root.children.elementAt(i);
				if("Command".equals(e.tag)) command = e.text.toString().trim();
			}
			if("getRequest".equals(command) || "setRequest".equals(command)){
				SetFlag = "setRequest".equals(command);
				for(int i = 0; i < root.children.size(); i++){
					Element e = (Element)root.children.elementAt(i);
					if("Command".equals(e.tag)) continue;
					// マネージャはデータベースマネージャのみ
					if(OpenDuet.ManDATABASE.equals(e.tag)) appendStep(body, 1, e, "");
					else appendError(body, 1, e.tag, "0302");
				}
			}
			else{
				// For example, with a Command of deleteRequest this reset makes the answer's
				// Command plain Error rather than getError.
				command = null;
				appendError(body, 1, "Command", "0303");
			}
		}

		String result = "Error";
		// For example, setRequest with one refused object gives setError, and getRequest with no
		// errors gives getResponse.
		if(command != null) result = (SetFlag ? "set" : "get") + (ErrorFlag ? "Error" : "Response");
		ReturnXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + CRLF);
		ReturnXML.append("<Packet>" + CRLF);
		ReturnXML.append(JISAGE + "<Command>" + result + "</Command>" + CRLF);
		ReturnXML.append(body);
		ReturnXML.append("</Packet>" + CRLF);
	}

	// 文書全体を読み込んでから処理する（構文エラー時は何も設定しない）
	private static Element parse(InputSource src) throws Exception {
		// Stack of open elements; the sentinel top at its bottom receives the document root as its
		// child.
		final Vector stack = new Vector();
		final Element top = new Element();
		stack.addElement(top);
		SAXParserFactory.newInstance().newSAXParser().parse(src, new DefaultHandler(){
			public void startElement(String uri, String localName, String qName, Attributes atts){
				Element e = new Element();
				e.tag = qName;
				for(int i = 0; i < atts.getLength(); i++){
					e.attrs.addElement(new Attr(atts.getQName(i), atts.getValue(i)));
				}
				((Element)stack.lastElement()).children.addElement(e);
				stack.addElement(e);
			}
			public void endElement(String uri, String localName, String qName){
				stack.removeElementAt(stack.size() - 1);
			}
			public void characters(char[] ch, int start, int length){
				((Element)stack.lastElement()).text.append(ch, start, length);
			}
		});
		return (Element)top.children.firstElement();
	}

	// パスの一段（オブジェクトでない要素）
	private void appendStep(StringBuffer sb, int level, Element step, String path){
		// Each step adds its tag and '$', so manager tag M with path "" gives "M$", and a step S
		// below it gives "M$S$".
		String below = path + step.tag + "$";
		indent(sb, level).append("<" + step.tag + ">" + CRLF);
		for(int i = 0; i < step.children.size(); i++){
			Element e = (Element)step.children.elementAt(i);
			// The lookup comes first, so a matching element is treated as an object even when it
			// has children, and an unmatched leaf answers error 0001.
			OpenDuet ins = Manager.ListInstanceList.searchStaticInstance(OpenDuet.ManDATABASE, below, e.tag, "");
			if(ins != null) appendObject(sb, level + 1, e, ins);
			else if(e.children.size() > 0) appendStep(sb, level + 1, e, below);
			else appendError(sb, level + 1, e.tag, "0001");
		}
		indent(sb, level).append("</" + step.tag + ">" + CRLF);
	}

	// オブジェクト要素：属性をレコード、子要素をテーブルとして渡す
	private void appendObject(StringBuffer sb, int level, Element obj, OpenDuet ins){
		AttrRecord rec = obj.attrs;
		// rec is written out only after this call, so any values the instance puts into it reach
		// the answer.
		boolean ok = SetFlag ? ins.setRequest(this, rec) : ins.getRequest(this, rec);
		if(!ok) ErrorFlag = true;

		indent(sb, level).append("<" + obj.tag);
		for(int i = 0; i < rec.size(); i++){
			sb.append(" " + rec.getAttrName(i) + "=\"" + rec.getAttrValue(i) + "\"");
		}
		sb.append(">" + CRLF);

		// Each child becomes a table, with its attributes as list attributes and each grandchild
		// as a record; levels deeper than that are not read.
		for(int i = 0; i < obj.children.size(); i++){
			Element e = (Element)obj.children.elementAt(i);
			AttrTable table = new AttrTable(e.tag);
			table.setListAttr(e.attrs);
			for(int j = 0; j < e.children.size(); j++){
				Element r = (Element)e.children.elementAt(j);
				table.setRecordName(r.tag);
				table.addRecord(r.attrs);
			}
			ok = SetFlag ? ins.setRequest(this, table) : ins.getRequest(this, table);
			if(!ok) ErrorFlag = true;
			String xml = table.constructXML(level + 1, table.tableName);
			if(xml.length() > 0) sb.append(xml + CRLF);
		}

		// Instance messages are written one indented line each, with blank lines dropped; \r?\n
		// accepts both line endings.
		String[] lines = rec.msgStr.split("\r?\n");
		for(int i = 0; i < lines.length; i++){
			if(lines[i].length() > 0) indent(sb, level + 1).append(lines[i] + CRLF);
		}
		indent(sb, level).append("</" + obj.tag + ">" + CRLF);
	}

	// 自身が検出したエラー
	private void appendError(StringBuffer sb, int level, String name, String code){
		ErrorFlag = true;
		indent(sb, level).append(OpenDuetError.getErrXmlMsg(name, code) + CRLF);
	}

	private static StringBuffer indent(StringBuffer sb, int level){
		for(int i = 0; i < level; i++) sb.append(JISAGE);
		return sb;
	}
}
