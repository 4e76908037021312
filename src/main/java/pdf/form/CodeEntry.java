/*
 * Short and full names of a code, built by CodeTable.get.
 */
package pdf.form;

public class CodeEntry {
	public String shortName;
	public String name;

	public CodeEntry(String shortName,String name){
		this.shortName=shortName;
		this.name=name;
	}
}
