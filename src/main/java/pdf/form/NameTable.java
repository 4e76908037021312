package pdf.form;

import java.util.Map;

// Country names (formats 74 and 75), read once from names.txt.
public class NameTable {
	/**
	 * Same file layout as CodeTable: id, short name, name on each line.
	 */
	private static final Map<Integer,String[]> entries=CodeTable.load("names.txt");

	public static NameEntry get(int id){
		String[] e=entries.get(id);
		return (e==null)?null:new NameEntry(e[1],e[2]);
	}
}
