/*
 * Short and full country names, built by NameTable.get.
 */
package pdf.form;

public class NameEntry {
	public String shortName;
	public String name;

	public NameEntry(String shortName,String name){
		this.shortName=shortName;
		this.name=name;
	}
}
