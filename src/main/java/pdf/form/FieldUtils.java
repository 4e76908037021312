package pdf.form;

import java.util.ArrayList;
import java.util.List;

public class FieldUtils {
	public static boolean isEmpty(String s){
		return s==null||s.length()==0;
	}

	// 0 where s is not a number
	public static int toInt(String s){
		// Null also gives 0, as the exception from trim is caught too.
		try{
			return Integer.parseInt(s.trim());
		}catch(Exception e){
			return 0;
		}
	}

	public static float toFloat(String s){
		try{
			return Float.parseFloat(s.trim());
		}catch(Exception e){
			return 0;
		}
	}

	// the first n characters
	public static String truncate(String s,int n){
		// s must not be null, and a negative n throws.
		return (s.length()>n)?s.substring(0,n):s;
	}

	public static String fitToWidth(String s,int n){
		return truncate(s,n);
	}

	// keeps the last n characters and puts c in place of each one before them
	public static String mask(String s,int n,char c){
		// Where n is at least the length, s comes back unchanged. mask("12345",2,'*') gives
		// "***45".
		StringBuffer result=new StringBuffer();
		int len=s.length();
		for(int i=0;i<len;i++){
			result.append((i<len-n)?c:s.charAt(i));
		}
		return result.toString();
	}

	// "(40, 3,12)" gives {40,3,12}; "" gives an empty array
	public static float[] toFloatArray(String s){
		// Every space is dropped, not only those around commas. An item that is not a number
		// becomes 0.
		String list=s.replace("(","").replace(")","").replace(" ","");
		if (list.length()==0){return new float[0];}
		String[] parts=list.split(",");
		float[] result=new float[parts.length];
		for(int i=0;i<parts.length;i++){
			result[i]=toFloat(parts[i]);
		}
		return result;
	}

	// lines of at most width characters, broken at spaces; a longer word is cut at width
	public static List<String> wrapLines(String s,int width){
		List<String> lines=new ArrayList<String>();
		StringBuffer line=new StringBuffer();
		// Runs of spaces count as one, and blank input gives no lines. With a width of 0 or less,
		// words are never cut and each word goes on its own line.
		for(String word : s.trim().split(" +")){
			// The open line is flushed first, so the cut pieces keep their order.
			while (width>0&&word.length()>width){
				if (line.length()>0){
					lines.add(line.toString());
					line.setLength(0);
				}
				lines.add(word.substring(0,width));
				word=word.substring(width);
			}
			if (line.length()>0&&line.length()+1+word.length()>width){
				lines.add(line.toString());
				line.setLength(0);
			}
			if (line.length()>0){line.append(' ');}
			line.append(word);
		}
		if (line.length()>0){lines.add(line.toString());}
		return lines;
	}
}
