package pdf.form;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

// Province and territory codes (formats 7 and 71), read once from codes.txt.
public class CodeTable {
	/**
	 * Loaded on first use of the class; a missing or unreadable file fails that first use.
	 */
	private static final Map<Integer,String[]> entries=load("codes.txt");

	public static CodeEntry get(int id){
		String[] e=entries.get(id);
		return (e==null)?null:new CodeEntry(e[1],e[2]);
	}

	// Reads a data file beside this class, one entry a line: id,short name,name.
	static Map<Integer,String[]> load(String resource){
		Map<Integer,String[]> map=new HashMap<Integer,String[]>();
		try (BufferedReader in=new BufferedReader(new InputStreamReader(
				CodeTable.class.getResourceAsStream(resource),StandardCharsets.UTF_8))){
			String line;
			while ((line=in.readLine())!=null){
				// A limit of 3 keeps commas inside the name. Shorter lines are skipped, a
				// non-numeric id throws, and a repeated id keeps the last line.
				String[] e=line.split(",",3);
				if (e.length==3){
					e[1]=e[1].trim();
					e[2]=e[2].trim();
					map.put(Integer.parseInt(e[0].trim()),e);
				}
			}
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
		return map;
	}
}
