/*
 * Holds one XML attribute as a name and value pair. The setters, the two-argument constructor and
 * the getters call toString, so a null argument or an unset field throws NullPointerException.
 */
package belvinor.bacnet.database;

public class Attr {
	public String name = null;
	public String val = null;

	public Attr(){
	}

	public Attr(String name, String val){
		super();
		this.name = name.toString();
		this.val = val.toString();
	}

	public void set(String name, String val){
		this.name = name.toString();
		this.val = val.toString();
	}

	public void setAttrName(String name){
		this.name = name.toString();
	}

	public void setAttrVal(String val){
		this.val = val.toString();
	}

	public String getAttrName(){
		return name.toString();
	}

	public String getAttrVal(){
		return val.toString();
	}

}
