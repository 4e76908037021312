/*
 * Draws form fields and page furniture onto PDF content streams with the com.lowagie
 * (iText/OpenPDF) API. renderField is the main entry: it decides whether a field prints, takes its
 * text from one of five field types, then lays that text out according to the field's numeric
 * format, using the helpers below for rounding, digit grouping, decimals and parsing position
 * lists out of the field parameters. Two static values are shared by every call: printingEnabled,
 * which context fields switch on and off, and lastX, which format 22 writes and format 23 reads.
 * Fields must therefore be rendered in form order. transform.mode chooses real values (0), test
 * values (1) or field names (2).
 */
package pdf.form;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

/**
 * Every member is static, so there is one printingEnabled and one lastX for the whole program,
 * kept between pages and between documents.
 */
public class PdfFormRenderer {
	// switched by fields whose parameters are "contexton" / "contextoff"
	public static boolean printingEnabled = true;
	// x position of the last amount placed from a position list, reused by format 23
	public static float lastX = 0;

	/**
	 * A null watermark draws nothing. Otherwise the text is drawn in 40-point light gray
	 * Helvetica, centered on (x,y) and turned by rotation degrees.
	 */
	public static void drawWatermark(String watermark,PdfContentByte cb,float x,float y,float rotation){
		if (watermark == null){return;}
		Font font = new Font(Font.HELVETICA,40,Font.NORMAL,Color.lightGray);
		ColumnText.showTextAligned(cb,Element.ALIGN_CENTER,new Phrase(watermark,font),x,y,rotation);	}

	/**
	 * Traces the rectangle with corners (x1,y1) and (x2,y2), then fills it and strokes its edge in
	 * the same color at zero line width. saveState and restoreState keep the color and width from
	 * reaching later drawing.
	 */
	public static void fillRect(PdfContentByte cb,float x1,float y1,float x2,float y2,Color color) {
		cb.saveState();
		cb.setColorStroke(color);
		cb.setLineWidth(0);
		cb.moveTo(x1,y1);
		cb.lineTo(x2,y1);
		cb.lineTo(x2,y2);
		cb.lineTo(x1,y2);
		cb.setColorFill(color);
		cb.closePathFillStroke();
		cb.restoreState();
	}

	/**
	 * Covers the rectangle between the two corners with a white fill and outline, hiding whatever
	 * was drawn beneath it. It uses the same path as fillRect.
	 */
	public static void drawWhiteBox(PdfContentByte cb,float x1,float y1,float x2,float y2) {
		cb.saveState();
		cb.setRGBColorStrokeF(255,255,255);
		cb.setLineWidth(0);
		cb.moveTo(x1,y1);
		cb.lineTo(x2,y1);
		cb.lineTo(x2,y2);
		cb.lineTo(x1,y2);
		cb.setRGBColorFillF(255,255,255);
		cb.closePathFillStroke();
		cb.setColorFill(new Color(0,0,0));
		cb.restoreState();
	}

	/**
	 * Draws a black 0.6-point line between the two points, inside its own graphics state.
	 */
	public static void drawLine(PdfContentByte cb,float x1,float y1,float x2,float y2){
			cb.saveState();
			cb.setLineWidth(0.6f);
			cb.setRGBColorStroke(0, 0, 0);
			cb.moveTo(x1,y1);
			cb.lineTo(x2,y2);
			cb.stroke();
			cb.restoreState();		}

	/**
	 * Draws a filled black dot of radius 2 centered on (x,y).
	 */
	public static void drawDot(PdfContentByte cb,float x,float y){
			cb.saveState();
			cb.setLineWidth(1f);
			cb.setRGBColorStroke(0, 0, 0);
			cb.circle(x,y,2);
			cb.fill();
			cb.stroke();
			cb.restoreState();		}

	/**
	 * Draws a tick as two 1-point strokes: from (x-1,y+2) down to (x+2,y), then up to (x+6,y+6).
	 * The mark is about 7 points wide.
	 */
	public static void drawCheckMark(PdfContentByte cb,float x,float y){
			cb.saveState();
			cb.setLineWidth(1f);
			cb.setRGBColorStroke(0, 0, 0);
			cb.moveTo(x-1, y+2);
			cb.lineTo(x+2, y);
			cb.stroke();
			cb.moveTo(x+2, y);
			cb.lineTo(x+6, y+6);
			cb.stroke();
			cb.restoreState();		}

	/**
	 * Writes "Page n of m" at 8 points, left-aligned at (x,y). It opens its own text block, so the
	 * caller must not be inside one.
	 */
	public static void drawPageNumber(int pageNumber,int totalPages,PdfContentByte cb,BaseFont bf,int x, int y){
		StringBuffer s = new StringBuffer("Page ");
		s.append(pageNumber);
		s.append(" of ");
		s.append(totalPages);
		cb.saveState();
		cb.beginText();
		cb.setFontAndSize(bf,8);
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT,s.toString(), x,y,0);
		cb.endText();
		cb.restoreState();	}

	public static void drawDefaultPageNumber(int pageNumber,int totalPages,PdfContentByte cb,BaseFont bf){
		// Fixed spot for the page number: x 540, y 10.
		drawPageNumber(pageNumber,totalPages,cb,bf,540,10);	} 

	public static void drawBoxedText(PdfContentByte cb, BaseFont bf, String text, float x, float y,boolean boxed){
			// Boxed or plain text at a fixed 8-point size.
			drawHighlightedText(cb,bf,8.0f,text,x,y,boxed);	}  


	/**
	 * When boxed, a black rectangle is drawn first and the text is then filled white on top of it.
	 * The box reaches 2 points left, 1 below and 9 above the baseline, and its width is estimated
	 * at 5 points per character: "ABC" at x=100 gives a box from 98 to 115.
	 */
	public static void drawHighlightedText(PdfContentByte cb, BaseFont bf, float stringSize,String text, float x, float y,boolean boxed){
		if (boxed){fillRect(cb,x-2,y-1,x+5 * text.length(),y+9,new Color(0,0,0));}  
		cb.saveState();
		cb.beginText();
		cb.setFontAndSize(bf,stringSize);
		if (boxed){cb.setColorFill(new Color(255,255,255));}
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT,text,x,y,0);
		cb.endText();
		cb.restoreState();	}  

	/**
	 * Puts each character in its own cell of width space. With bRight the string ends at x,
	 * filling right to left: "123" with space 10 at x=100 puts '3' at 90, '2' at 80 and '1' at 70.
	 * Otherwise characters run rightward from x+startDelta, and at most totalWidth of them are
	 * drawn.
	 */
	public static void  drawSpacedText(PdfContentByte cb,BaseFont bf,float textSize,String text,float x,float y,float space,float startDelta,int totalWidth,boolean bRight){
	 int len = text.length();
	 // Returns before any text block opens, so an empty string leaves the content stream
	 // untouched.
	 if (len <= 0){return;}
	 cb.saveState();
	 cb.beginText();
	 cb.setFontAndSize(bf,textSize);
	 if (bRight){
		 for(int i =0;i < len;i++){
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT,""+text.charAt(len-1-i),(x-(space*(i+1))),y,0);
		 }
	 }else{
		 for(int i =0;i < len && i < totalWidth;i++){
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT,""+text.charAt(i),x+(space*i)+startDelta,y,0);
		 }
	 }
	 cb.endText();
	 cb.restoreState();	}

	/**
	 * Prints "Protected B" at 8 points in fill-and-stroke mode, which makes it look bold, then
	 * "when completed" at 7 points, 43 points further right, in plain fill mode. It opens a text
	 * block of its own, so it cannot be called inside another one.
	 */
	public static void drawProtectedBanner(PdfContentByte cb,BaseFont bf,int x,int y){
			cb.beginText();
			cb.setFontAndSize(bf,8);
			cb.setLineWidth(0.5f);
			cb.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL_STROKE);
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT,"Protected B",x,y,0);
			cb.setFontAndSize(bf,7);
			cb.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL);
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT,"when completed",x+43,y,0);
			cb.endText();		}

	/**
	 * Keeps only the digits of raw and then left-pads them with zeros up to desiredLength. Longer
	 * results are not cut: "(613) 555-1234" gives "6135551234", and "42" with length 5 gives
	 * "00042".
	 */
	public static String padDigits(String raw, int desiredLength) {
		StringBuffer result = new StringBuffer();
		int len = raw.length();
		for (int i = 0; i < len; i++) {
			char c = raw.charAt(i);
			if ((c >= '0') && (c <= '9')) {
				result.append(c);}
		}
		int needed = desiredLength - result.length();
		if (needed > 0) {
			for (int i = 0; i < needed; i++) {
				result.insert(0, '0');
			}
		}
		return result.toString();	}

	/**
	 * Returns 0 on every path. Types 1 (check) and 4 (value) draw everything themselves and return
	 * early. Every other type only produces theString, which the second switch on field.format
	 * then places inside one shared text block.
	 */
	public static int renderField(int pageId,FormField formField,FieldSpec field,PrintContext transform,PdfContentByte cb,BaseFont bf,RenderOptions ro){
		// An invisible field draws nothing and leaves printingEnabled unchanged.
		if (field.visible==false){return 0;}
		String theString="";
		int xAdj=0;
		int yAdj=0;
		double amount=0;
		// The field named fld_eqspouse_baseamount_print skips the context test entirely, so it
		// prints even while printingEnabled is false.
		if (formField.getName().compareTo("fld_eqspouse_baseamount_print")!=0){
			if (field.params.compareToIgnoreCase("contextoff")==0){printingEnabled=true;}
			// Type 6 is plain text. In test mode its text comes from getTestText, so contexton
			// fields also decide by that test text.
			if (formField.type==6){TextField tf=(TextField)formField;
				theString=tf.getText();
				if (transform.mode==1){theString=tf.getTestText(transform.mode,field.format);}
				// A contexton field keeps printing on only when its own text is non-empty. If the
				// text is empty, this field and every later field stay silent until a contextoff
				// field appears.
				if (field.params.compareToIgnoreCase("contexton")==0){printingEnabled=(theString.length()>0);
				}
			}
			if (printingEnabled==false){return 0;}
		}
		// Offsets come from the field's own page. They are applied to every position drawn below
		// except the format 2100 position list.
		xAdj=getXOffset(field,transform);
		yAdj=getYOffset(field,transform);
		switch(formField.type){
			// Type 1 marks a checked or unchecked table cell through renderMarks. The text block
			// is opened here because renderMarks writes text, and the method returns before the
			// shared block.
			case 1:
				cb.setFontAndSize(bf,field.fontSize);
				TableField tbl=(TableField)formField;
				cb.beginText();
				renderBoolMark(tbl,cb,tbl.isChecked(),field,transform);
				cb.endText();
				return 0;
			case 2:
				theString=((ChoiceField)formField).getText(transform.mode);
				break;
			// In real mode with no stored value, a "printzero" parameter still prints the amount.
			// Otherwise hideZeroAmounts suppresses it. Failing both, only formats 21, 22, 23, 25,
			// 26, 27 and 620 print, and every other format returns without drawing.
			case 3:
				AmountField af=(AmountField)formField;
				amount=af.getAmount();
				if (transform.mode==0&&!af.hasValue()){
					if (field.params.compareToIgnoreCase("printzero")==0){
					}else if (ro.hideZeroAmounts){return 0;}
					else if (field.format==21||field.format==22||field.format==23||
						field.format==25||field.format==26||field.format==27||
						field.format==620){
							}
							else{return 0;}
				}
				// The amount becomes a "<whole>.<decimals>" string that the format cases below
				// split apart again at the point.
				theString=formatNumber(amount,field);
				break;
			// Type 4 holds an integer value. Formats 7 and 71 show the short or full code-table
			// text, 72 shows a lookup entry, 73 shows the value plus an offset, and 74 and 75 show
			// a name-table entry. Format 76 shows a padded number. Any other format draws position
			// marks when the field has no text, and its text otherwise.
			case 4:
				cb.setFontAndSize(bf,field.fontSize);
				cb.beginText();
				ValueField vf=(ValueField)formField;
				if (field.format==7){drawLookupText(cb,true,vf.getValue(),field,transform);
				}else if (field.format==71){drawLookupText(cb,false,vf.getValue(),field,transform);
				}else if (field.format==72){
					// Nothing is drawn when find returns null.
					LookupEntry le=LookupEntry.find(vf.getValue(),field.params);
					if (le != null){
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,le.text,field.x+xAdj,field.y+yAdj,0);
					}
				}
				else if (field.format==73){cb.showTextAligned(PdfContentByte.ALIGN_LEFT,
					String.valueOf((vf.getValue()+Integer.parseInt(field.params))),field.x+xAdj,field.y+yAdj,0);}
				else if (field.format==74){drawLookupName(cb,true,vf.getValue(),field,transform);
				}else if (field.format==75){drawLookupName(cb,false,vf.getValue(),field,transform);
				}else if (field.format==76){
drawPaddedNumber(cb,false,vf.getValue(),field,transform);
				}else if (FieldUtils.isEmpty(vf.text)){
					renderMarks(vf,cb,vf.getValue(),field,transform);
				}else{
				drawScaledText(cb, vf.text , field, transform);	
				}
				cb.endText();
				return 0;
			case 5:
				theString=String.valueOf(((NumberField)formField).getNumber());
				break;
		}
		// Name mode lays out the field name at 8 points through the same format branch, so names
		// appear where the values would. Types other than 1 to 5, such as text, arrive here with
		// the string set before the first switch.
		if (transform.mode==2){theString=formField.getName();
			cb.setFontAndSize(bf,8);
		}else{
			cb.setFontAndSize(bf,field.fontSize);
		}
		cb.beginText();
		switch(field.format){
			case 0:{
				String temp=theString;
				// A positive number in params caps the string length through FieldUtils.truncate.
				// Otherwise the whole string prints.
				int maxLength=FieldUtils.toInt(field.params);
				if (maxLength > 0){temp=FieldUtils.truncate(theString,maxLength);}
				cb.showTextAligned(PdfContentByte.ALIGN_LEFT,temp,(field.x+xAdj),field.y+yAdj,0);
				break;
			}
			// These formats print one character per step of the pitch given in params. Formats 10,
			// 11 and 12 drop characters: 10 drops the first four, 11 keeps only the first four,
			// and 12 keeps the first six. The offset counts only printed characters, so what
			// remains packs up with no gaps: format 10 with "123456789" prints "56789" starting at
			// field.x.
			case 1:
			case 5:
			case 10:
			case 11:
			case 12:
			case 16:{
				String fString=theString;
				if (field.format==1){
					// Format 1 masks the string with '*' unless the options ask for unmasked
					// output. The size comes from extraParams, and the mask is applied only when
					// that size is positive.
					if (!ro.isUnmasked()&&(field.extraParams.length()>0)){
						int newSize=FieldUtils.toInt(field.extraParams);
						if (newSize>0){fString=FieldUtils.mask(fString,newSize,'*');
						}
					}
				}else if (field.format==5){
					// Format 5 pads to at least seven characters, then keeps the first three plus
					// the next three, stepping over one space at index 3. "K1A 0B1" becomes
					// "K1A0B1", and "ABCDEFGH" becomes "ABCDEF".
					int len2=fString.length();
					for(int i=0;i < (7-len2);i++){
						fString=fString+" ";
					}
					String temp=fString.substring(0,3);
					int offset=0;
					if (fString.charAt(3)==' '){offset=1;}
					temp=temp+fString.substring(3+offset,6+offset);
					fString=temp;
				}else if (field.format==16){
					// Format 16 reduces the string to its digits, padded to ten. Ten zeros print
					// nothing in real mode but still print in test mode.
					fString=padDigits(fString,10);
				if (transform.mode==0&&fString.equals("0000000000")){
					fString="";
				}				
				}	
				int len=fString.length();
				// params must parse as a float or this throws. The x position is cast to int after
				// the pitch is added, so positions snap to whole points.
				double pitch=Float.parseFloat(field.params);
				int offset=0;
				for(int i=0;i<len;i++){
					if ((field.format==10)&&(i<4)){}
					else if ((field.format==11)&&(i>=4)){}
					else if ((field.format==12)&&(i>=6)){}
					else{
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,""+fString.charAt(i),(int)((field.x+(offset*pitch))+xAdj),field.y+yAdj,0);
						offset=offset+1;
					}
				}
				break;
			}
			// The whole part, with commas, is right-aligned so that it ends at field.x, and the
			// decimals start at field.x+2. Format 263 keeps up to three decimals with trailing
			// zeros dropped; the others always show two. Format 2 prints no separator; 24, 26 and
			// 263 put "." at field.x, and 124 puts "|" there. For example, "1234.50" in format 24
			// prints "1,234", then ".", then "50".
			case 2:
			case 24:
			case 26:
			case 124:
			case 263:{
				String numberToPrint=addThousandsSeparators(theString,field);
				String fract;
				if (field.format != 263){
					fract= extractDecimals(theString,2,true,transform.mode);
				}else{
					fract= extractDecimals(theString,3,false,transform.mode);
				}
				int widthOfMoney=(int)bf.getWidthPoint(numberToPrint,field.fontSize);
				int widthOfFract=(int)bf.getWidthPoint(fract,field.fontSize);
				cb.showTextAligned(PdfContentByte.ALIGN_LEFT,numberToPrint,field.x-widthOfMoney+xAdj,field.y+yAdj,0);
				cb.showTextAligned(PdfContentByte.ALIGN_LEFT,fract,field.x+2+xAdj,field.y+yAdj,0);
				if ((field.format==24)||(field.format==124)||
					(field.format==26)||(field.format==263)){
					if ("".equals(fract)){  }else{
						String decPointChar="."; 
						if (field.format==124){decPointChar="|"; }
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,decPointChar,field.x+xAdj,field.y+yAdj,0);
					}
					// The parameter "printsign" appends "%" 15 points right of field.x and stops
					// there, so no extra copies are drawn.
					if (field.params.compareToIgnoreCase("printsign")==0){
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,"%",field.x+xAdj+15,field.y+yAdj,0);
						break;
					}
					// Every other parameter string is read as "(x,y)" pairs. The same amount is
					// repeated at each pair, aligned the same way as the main copy.
					Vector      v=new Vector();
					Position    pos;
					parsePointPairs(field.params,v);
					for(int i=0;i<v.size();i++){
						pos=(Position)v.elementAt(i);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,numberToPrint,pos.x-widthOfMoney+xAdj,pos.y+yAdj,0);
						if ("".equals(fract)){  }
						else{	cb.showTextAligned(PdfContentByte.ALIGN_LEFT,".",pos.x+xAdj,pos.y+yAdj,0);
								cb.showTextAligned(PdfContentByte.ALIGN_LEFT,fract,pos.x+2+xAdj,pos.y+yAdj,0);
						}
					}
				}
				break;
			}
			// These formats print only the whole part with commas, left-aligned at field.x. Format
			// 61 spaces its characters by the pitch in params. Format 62 also repeats the number
			// at each "(x,y)" pair in params.
			case 6:
			case 61:
			case 62:{
				String numberToPrint=addThousandsSeparators(theString,field);
				if (field.format==6){
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT,numberToPrint,field.x+xAdj,field.y+yAdj,0);
					break;
				}
				if (field.format==61){
					int   len=numberToPrint.length();
					float pitch=Float.parseFloat(field.params);
					for(int i=0;i<len;i++){
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,""+numberToPrint.charAt(i),field.x+(i*pitch)+xAdj,field.y+yAdj,0);
					}
					break;
				}
				if (field.format==62){
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT,numberToPrint,field.x+xAdj,field.y+yAdj,0);
					Vector      v=new Vector();
					Position    pos;
					parsePointPairs(field.params,v);
					for(int i=0;i<v.size();i++){
						pos=(Position)v.elementAt(i);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,numberToPrint,pos.x+xAdj,pos.y+yAdj,0);
					}
				}
				break;
			}
			case 13:
			case 14:{
				// slots listed in the parameters are skipped (format 14 prints a slash there)
				Vector skipSlots=new Vector();
				// parseOffsets returns 0 when params has no "(" or no comma. The spacing is then
				// zero and every character lands on field.x.
				float spacing=parseOffsets(field.params,skipSlots);
				int skipCount=skipSlots.size();
				int len=theString.length();
				int slot=0;
				int charIndex=0;
				// slot advances on every pass, printed or skipped, but charIndex only advances
				// when a character prints. For example, "(10,2,5)" with "12345678" in format 14
				// gives 1 2 / 3 4 / 5 6 7 8. The loop stops when the characters run out, so a
				// skipped slot after the last character draws nothing.
				while (charIndex < len){
					boolean skip=false;
					for(int i=0;i<skipCount;i++){
						if (((Integer)skipSlots.elementAt(i)).intValue()==slot){skip=true;}
					}
					if (skip){
						if (field.format==14){
							cb.showTextAligned(PdfContentByte.ALIGN_LEFT,"/",field.x+slot*spacing+xAdj,field.y+yAdj,0);
						}
					}else{
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,""+theString.charAt(charIndex),field.x+slot*spacing+xAdj,field.y+yAdj,0);
						charIndex++;
					}
					slot++;
				}
				break;
			}
			case 15:{
				// padDigits guarantees at least ten digits, so both substrings exist. "6135551234"
				// splits into 613, 555 and 1234.
				String fString=padDigits(theString,10);
				String areaCode=fString.substring(0,3);
				String localNumber=fString.substring(3,10);
				String exchange;
				String extension="";
				int restLen=localNumber.length();
				if (restLen >= 3){
					exchange=localNumber.substring(0,3);
					if (restLen >= 7){
						extension=localNumber.substring(3,7);
					}else{
						extension=localNumber.substring(3,restLen);
					}
				}else{
					exchange=localNumber.substring(0,restLen);
				}
				Vector xPositions=new Vector();
				// params is read as "(x1,x2,x3)". With three positions each part prints at its x,
				// with a hyphen 5 points left of the exchange and of the extension. A part made
				// only of zeros is hidden except in test mode.
				parseIntList(field.params,xPositions);
				int listSize=xPositions.size();
				if (listSize >= 3){
					int x1=((Integer)xPositions.elementAt(0)).intValue();
					int x2=((Integer)xPositions.elementAt(1)).intValue();
					int x3=((Integer)xPositions.elementAt(2)).intValue();
					if (areaCode.length() > 0 && (!areaCode.equals("000") || transform.mode==1)){
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,areaCode,x1+xAdj,field.y+yAdj,0);
					}
					if (exchange.length() > 0 && (!exchange.equals("000") || transform.mode==1)){
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,"-",x2+xAdj-5,field.y+yAdj,0);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,exchange,x2+xAdj,field.y+yAdj,0);
					}
					if (extension.length() > 0 && (!extension.equals("0000") || transform.mode==1)){
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,"-",x3+xAdj-5,field.y+yAdj,0);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,extension,x3+xAdj,field.y+yAdj,0);
					}
				}else if (listSize >= 2){
					Integer x1=(Integer)xPositions.elementAt(0);
					Integer x2=(Integer)xPositions.elementAt(1);
					if (areaCode.length() > 0){
						if (areaCode.compareToIgnoreCase("000")!=0){  cb.showTextAligned(PdfContentByte.ALIGN_LEFT,areaCode,x1.intValue()+xAdj,field.y+yAdj,0);     }
					}
					if (localNumber.length() > 0){
						if (localNumber.compareToIgnoreCase("0000000")!= 0){cb.showTextAligned(PdfContentByte.ALIGN_LEFT,localNumber,x2.intValue()+xAdj,field.y+yAdj,0);       }
					}
				}else{
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT,theString,field.x+xAdj,field.y+yAdj,0);
				}
				break;
			}
			case 17:{
				// params holds three numbers: the gap between characters, the index where a break
				// starts, and how many characters the break removes. Only strings of 15 or more
				// characters are split.
				float[] offsets=FieldUtils.toFloatArray(field.params);
				double  gap         =offsets[0];
				int     followOnStart=(int)offsets[1];
				int     followOnSteps=(int)offsets[2];
				String  first       =theString;
				String  second      ="";
				if (theString.length() >= 15){
					first=theString.substring(0,followOnStart);
					second=theString.substring(followOnStart+followOnSteps);
				}
				drawSpacedChars(cb,first,gap,field.x+xAdj,field.y+yAdj);
				// The second part begins at the column where its first character would sit in the
				// unbroken string, so every character keeps its cell and the removed ones leave
				// blanks. Params 10, 9 and 1 on a 16-character string draw characters 0 to 8 and
				// 10 to 15, and leave column 9 empty.
				drawSpacedChars(cb,second,gap,field.x+xAdj+(gap*(followOnStart+followOnSteps)),field.y+yAdj);
				break;
			}
			// Drawn only when field.page equals the page being rendered. With empty extraParams,
			// the whole part ends 2 points left of field.x and the decimals start at field.x.
			case 21:
			case 2100:{
				String numberToPrint  =addThousandsSeparators(theString,field);
				String fract          =extractDecimals(theString,2,true,transform.mode);
				int    widthOfMoney   =(int)bf.getWidthPoint(numberToPrint,field.fontSize);
				int    widthOfFract   =(int)bf.getWidthPoint(fract,field.fontSize);
				Vector textFields=new Vector(); 
				splitList(field.extraParams,textFields);
				int  nSize=textFields.size();
				if (field.page==pageId){
					if (nSize <= 0){
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,numberToPrint,field.x-widthOfMoney-2+xAdj,
						field.y+yAdj,0);
					    cb.showTextAligned(PdfContentByte.ALIGN_LEFT,fract,field.x+xAdj,field.y+yAdj,0);
						if (field.format==21){	   
							Vector v=new Vector();
							Position          pos;
							parsePointPairs(field.params,v);
							for(int i=0;i<v.size();i++){
								pos=(Position)v.elementAt(i);
								cb.showTextAligned(PdfContentByte.ALIGN_LEFT,numberToPrint,pos.x-widthOfMoney-2+xAdj,pos.y+yAdj,0);
								cb.showTextAligned(PdfContentByte.ALIGN_LEFT,fract,pos.x+xAdj,pos.y+yAdj,0);
							}
						}
					}else{
						// extraParams reads "cell width, decimal gap, decimal cell count", with
						// defaults of 2 and 6 for the last two. The whole part fills cells
						// leftward from field.x, and the decimals fill cells rightward, shifted by
						// the decimal gap.
						float xPad=FieldUtils.toFloat((String)textFields.get(0));
						float decGap=2.0f;
						if (nSize > 1){decGap=FieldUtils.toFloat((String)textFields.get(1));}
						int maxWidth=6;
						if (nSize > 2){maxWidth=FieldUtils.toInt((String)textFields.get(2));}
						// drawSpacedText opens a text block of its own, and blocks cannot nest
						cb.endText();
						drawSpacedText(cb,bf,field.fontSize,numberToPrint,field.x+xAdj,field.y+yAdj,xPad,0,0,true);
						drawSpacedText(cb,bf,field.fontSize,fract,field.x+xAdj,field.y+yAdj,xPad,decGap,maxWidth,false);
						if (field.format==21){	   
							Vector v=new Vector();
							Position          pos;
							parsePointPairs(field.params,v);
							for(int i=0;i<v.size();i++){
								pos=(Position)v.elementAt(i);
								drawSpacedText(cb,bf,field.fontSize,numberToPrint,pos.x+xAdj,pos.y+yAdj,xPad,0,0,true);
								drawSpacedText(cb,bf,field.fontSize,fract,pos.x+xAdj,pos.y+yAdj,xPad,decGap,maxWidth,false);
							}
						}
						cb.beginText();
					}
				}
				// Format 2100 also prints at each "(x,y,page)" entry whose page is the page being
				// drawn, whatever field.page is. It uses that page's offsets instead of xAdj and
				// yAdj.
				if (field.format==2100){
					Vector v=new Vector();
					Position          pos;
					collectPositions(pageId, field.params, v);
					int initX=computeXOffset(field.useXOffset, pageId, transform);
					int initY=computeYOffset(field.useYOffset, pageId, transform);
					for(int i=0;i<v.size();i++){
						pos=(Position)v.elementAt(i);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,numberToPrint,pos.x-widthOfMoney-2+initX,pos.y+initY,0);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,fract,pos.x+initX,pos.y+initY,0);
					}				
				}	
				break;
			}
			case 22:{
				String numberToPrint  =addThousandsSeparators(theString,field);
				String fract          =extractDecimals(theString,2,true,transform.mode);
				int    widthOfMoney   =(int)bf.getWidthPoint(numberToPrint,field.fontSize);
				PositionList posList=new PositionList();
				posList.parse(field.params);
				// find picks the position listed for this amount. When it returns null, the
				// field's own position is used.
				Position posFound=posList.find(amount); 
				// Test mode draws each listed amount at its position, then 0 at the field's own
				// position. For example, 1500.0 prints "1,500" and "00". lastX therefore ends as
				// field.x.
				if (transform.mode==1){
					int count=posList.count();
					float  x,y;
					for(int i=0;i<=count;i++){
						double wrkAmount=0;
						if (i < count){
							Position curPos=posList.get(i);
							wrkAmount=posList.getAmount(i);
							x=curPos.x;
							y=curPos.y;
						}else{
							x=field.x;
							y=field.y;
						}
						lastX=x;
						String txt=String.valueOf(wrkAmount);
						String out=addThousandsSeparators(txt,field);
						fract= extractDecimals(txt,2,true,transform.mode);
						widthOfMoney=(int)bf.getWidthPoint(out,field.fontSize);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,out,x-widthOfMoney-2+xAdj,y+yAdj,0);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,fract,x+xAdj,y+yAdj,0);
					}
				}else{
					float x,y;
					if (posFound != null){
						x=posFound.x;
						y=posFound.y;
					}else{
						x=field.x;
						y=field.y;
					}
					// Kept for the next format 23 field, which prints at this x.
					lastX=x;
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT,numberToPrint,x-widthOfMoney-2+xAdj,y+yAdj,0);
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT,fract,x+xAdj,y+yAdj,0);
				}
				break;
			}
			// Uses the x stored by the last format 22 field and its own y. A format 22 field must
			// be rendered first, or the stored x is 0 or left over from an earlier field.
			case 23:{				
				String numberToPrint  =addThousandsSeparators(theString,field);
				String fract          =extractDecimals(theString,2,true,transform.mode);
				int    widthOfMoney   =(int)bf.getWidthPoint(numberToPrint,field.fontSize);
				cb.showTextAligned(PdfContentByte.ALIGN_LEFT,numberToPrint,lastX-widthOfMoney-2+xAdj,field.y+yAdj,0);
				cb.showTextAligned(PdfContentByte.ALIGN_LEFT,fract,lastX+xAdj,field.y+yAdj,0);
				break;
			}
			// The whole part ends at field.x and the decimals start at field.x+2, with "." at
			// field.x except for format 251. Format 254 keeps four decimals, 253 keeps up to three
			// with trailing zeros dropped, and the rest keep two.
			case 25:
			case 27:
			case 251:
			case 253:
			case 254:{
				String numberToPrint  =addThousandsSeparators(theString,field);
				String fract;
				if (field.format==254){fract=extractDecimals(theString,4,true,transform.mode);
				}else if (field.format==253){fract=extractDecimals(theString,3,false,transform.mode);
				}else{
					fract= extractDecimals(theString,2,true,transform.mode);
				}
				int numberWidth=(int)bf.getWidthPoint(numberToPrint,field.fontSize);
				int widthOfFract=(int)bf.getWidthPoint(fract,field.fontSize);
				cb.showTextAligned(PdfContentByte.ALIGN_LEFT,
						numberToPrint,(field.x-numberWidth)+xAdj,field.y+yAdj,0);
				boolean hasFract=false;
				if ("".equals(fract)){} 
				else
				{	hasFract=true;
					if (field.format==251){} else{cb.showTextAligned(PdfContentByte.ALIGN_LEFT,".",field.x+xAdj,field.y+yAdj,0);}
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT,fract,field.x+2+xAdj,field.y+yAdj,0); }
				if (field.params.compareToIgnoreCase("printsign")==0){
					// The percent sign goes 15 points right when decimals were printed and 2
					// points right when they were not, so it clears whatever was drawn.
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT,"%",field.x+xAdj+(hasFract?15:2),field.y+yAdj,0);
					break;
				}	   	
				// Without "printsign", params is read as "(x,y)" pairs for repeated copies, each
				// with a "." and the decimals when there are any.
				Vector v=new Vector();
				Position pos;
				parsePointPairs(field.params,v); 
				for(int i=0;i<v.size();i++){
					pos=(Position)v.elementAt(i);
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT,numberToPrint,pos.x-numberWidth+xAdj,pos.y+yAdj,0);
					if ("".equals(fract)){  }
					else{	cb.showTextAligned(PdfContentByte.ALIGN_LEFT,".",pos.x+xAdj,pos.y+yAdj,0);
							cb.showTextAligned(PdfContentByte.ALIGN_LEFT,fract,pos.x+2+xAdj,pos.y+yAdj,0);
					}
				}
				break;
			}
			// Only amounts below 1.0, or any amount in test mode, print their six decimals, one
			// per cell. The pitch comes from params and defaults to 6 when params is empty or
			// below 1. For example, 0.123456 prints 1 2 3 4 5 6.
			case 29:{
				String fract=extractDecimals(theString,6,true,transform.mode);
				AmountField af=(AmountField)formField; 
				if (af != null){
					amount=af.getAmount();
					if ((transform.mode==1)||(amount < 1.0)){ 
						// In test mode six zeros are appended, so there are always at least six
						// digits to draw.
						if (transform.mode==1){fract=fract+"000000";}
						float pitch=6;
						if (!"".equals(field.params)){
							pitch=Float.parseFloat(field.params);
							if (pitch < 1){pitch=6;}
						}
						int len=fract.length();
						for(int offset=0;offset < len && offset < 6;offset++){
							cb.showTextAligned(PdfContentByte.ALIGN_LEFT,	""+fract.charAt(offset),field.x+(offset*pitch)+xAdj,field.y+yAdj,0);
						}
					}
				}
				break;
			}
			case 60:
			case 601:
			case 602:
			case 610:
			case 611:
			case 620:
			case 6200:{
				String numberToPrint=addThousandsSeparators(theString,field);
				int widthOfMoney=(int)bf.getWidthPoint(numberToPrint,field.fontSize);
				// The number is right-aligned to end 12 points past field.x. Formats 60 and 620
				// print there, and 6200 prints there only on its own page.
				float rightX=field.x-widthOfMoney+xAdj+12;
				if (field.format==60||
				field.format==620||
			   (field.format==6200&&field.page==pageId)){cb.showTextAligned(PdfContentByte.ALIGN_LEFT,numberToPrint,rightX,field.y+yAdj,0);
				}
				// Format 601 draws digits from the right, one every pitch points leftward from
				// field.x. The pitch is 14.7 by default, or the y of the first params pair.
				// formatNumber has already multiplied the amount by that pair's x: "(100,10)"
				// turns 12.345 into whole part 1235, so '5' prints at field.x, '3' at field.x-10,
				// and so on.
				if (field.format==601){
					int len2=numberToPrint.length();
					float pitch=14.7f;  
					Vector vAmount=new Vector();
					parsePointPairs(field.params,vAmount);
					if (vAmount.size() >= 1){pitch=((Position)vAmount.elementAt(0)).y;}
					for(int i=0;i<len2;i++){cb.showTextAligned(PdfContentByte.ALIGN_LEFT,""+numberToPrint.charAt((len2-1)-i),field.x-(i*pitch)+xAdj,field.y+yAdj,0);}
					break;
				}
				// Format 602 draws left to right, and its pitch is 14.7 times the first pair's y.
				if (field.format==602){
					int len=numberToPrint.length();
					float pitch=14.7f;  
					Vector vAmount=new Vector();
					parsePointPairs(field.params,vAmount);
					if (vAmount.size() >= 1){
						pitch=pitch*((Position)vAmount.elementAt(0)).y;
					}
					for(int i=0;i<len;i++){
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,""+numberToPrint.charAt(i),field.x+(i*pitch)+xAdj,field.y+yAdj,0);
					}
					break;
				}
				// Formats 620 and 6200 repeat the number at pairs from params or at page-matched
				// triples. Formats 610 and 611 fall through to the right-to-left drawing below.
				if ((field.format!=610)&&(field.format!=611)){
					if (field.format==620){
						Vector v=new Vector();
						Position pos;
						parsePointPairs(field.params,v);
						for(int i=0;i<v.size();i++){
							pos=(Position)v.elementAt(i);
							cb.showTextAligned(PdfContentByte.ALIGN_LEFT,numberToPrint,pos.x-widthOfMoney+xAdj+12,pos.y+yAdj,0);
						}
						break;
					}
					if (field.format==6200){
						Vector v=new Vector();
						Position pos;
						collectPositions(pageId,field.params,v);
						for(int i=0;i<v.size();i++){
							pos=(Position)v.elementAt(i);
							cb.showTextAligned(PdfContentByte.ALIGN_LEFT,numberToPrint,pos.x-widthOfMoney+xAdj+12,pos.y+yAdj,0);
						}
					}
					break;
				}
				int len=numberToPrint.length();
				// Formats 610 and 611 draw digits right to left, stepping by the float in params,
				// then repeat the same at each "(x,y)" pair in extraParams. Format 611 prints no
				// commas.
				float charFeed= Float.parseFloat(field.params);
				for(int i=0;i < len;i++){cb.showTextAligned(PdfContentByte.ALIGN_LEFT,""+numberToPrint.charAt((len-1)-i),(field.x-(i*charFeed))+xAdj,field.y+yAdj,0);
				}
				Vector vAmount=new Vector();
				Position pos;
				parsePointPairs(field.extraParams,vAmount);   
				for(int i=0;i<vAmount.size();i++){
					pos=(Position)vAmount.elementAt(i);
					for(int offset2=0;offset2 < len;offset2++){
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,""+numberToPrint.charAt((len-1)-offset2),pos.x-(offset2*charFeed)+xAdj,pos.y+yAdj,0);
					}
				}
				break;
			}
			// params holds the wrap width, the maximum number of rows and the row spacing. Text
			// that wraps to several lines prints one row per line at the field's font size,
			// stepping down by the spacing. Otherwise the text is fitted to the width and printed
			// at 10 points, 4 points below field.y.
			case 100:{
				String temp=theString.trim();
				if (!"".equals(temp)){
					float[] offsets=FieldUtils.toFloatArray(field.params);
					boolean singleLine=true;
					if (offsets.length >= 1){
						List linesInBox=FieldUtils.wrapLines(temp,(int)offsets[0]);
						int lineSize=linesInBox.size();
						if (linesInBox.size() > 1 && offsets.length >= 3){
							singleLine=false;
							FieldSpec vrtField=new FieldSpec();
							vrtField.visible=true;
							vrtField.page=1;
							vrtField.x=field.x;
							vrtField.format=0;
							int maxLines=(int)offsets[1];
							for(int row=0;row<lineSize && row<maxLines;row++){
								vrtField.y=field.y-(offsets[2]*row);
								// When there are more lines than rows, the last row shows
								// "(continue in attached paper)" instead. Five lines with 3 rows
								// print two lines and the notice, while exactly three lines print
								// all three.
								temp=(row<(maxLines-1)||lineSize==maxLines)?(String)linesInBox.get(row):"(continue in attached paper)";
								cb.showTextAligned(PdfContentByte.ALIGN_LEFT,temp,vrtField.x+xAdj,vrtField.y+yAdj,0);
							}
						}else{
							theString=FieldUtils.fitToWidth(theString,(int)offsets[0]);
						}
					}
					// Without params the untrimmed string prints here at 10 points.
					if (singleLine){
						cb.setFontAndSize(bf,10);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,theString,
						field.x+xAdj,field.y+yAdj-4,0);
					}
				}
				break;
			}
			// Same as format 100, except that extra lines are simply dropped, and single-line text
			// sits on field.y with no 4-point drop.
			case 101:{
				String temp=theString.trim();
				if (!"".equals(temp)){
					float[] offsets=FieldUtils.toFloatArray(field.params);
					boolean singleLine=true;
					if (offsets.length >= 1){
						List linesInBox=FieldUtils.wrapLines(temp,(int)offsets[0]);
						int lineSize=linesInBox.size();
						if (linesInBox.size() > 1 && offsets.length >= 3){
							singleLine=false;
							FieldSpec vrtField=new FieldSpec();
							vrtField.visible=true;
							vrtField.page=1;
							vrtField.x=field.x;
							vrtField.format=0;
							int maxLines=(int)offsets[1];
							for(int row=0;row<lineSize && row<maxLines;row++){
								vrtField.y=field.y-(offsets[2]*row);
								cb.showTextAligned(PdfContentByte.ALIGN_LEFT,(String)linesInBox.get(row),vrtField.x+xAdj,vrtField.y+yAdj,0);
							}
						}else{
							theString=FieldUtils.fitToWidth(theString,(int)offsets[0]);
						}
					}
					if (singleLine){
						cb.setFontAndSize(bf,10);
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,theString,
						field.x+xAdj,field.y+yAdj,0);
					}
				}
				break;
			}
			case 1000:
				// Format 1000 prints the params string itself and ignores the field value.
				cb.showTextAligned(PdfContentByte.ALIGN_LEFT,field.params,field.x+xAdj,field.y+yAdj,0);
				break;
		}
		cb.endText();
		return 0;
	}

	// rounds half up at the last printed decimal, then formats as "<whole>.<decimals>"
	private static String formatNumber(double rawAmount,FieldSpec field){
	 double theAmount=rawAmount;	
	 switch(field.format){
		case 254:
		case 26:
		case 263:
		case 27:
			// Format 254 prints four decimals, and formats 26, 263 and 27 are multiplied by 100
			// below, so rounding at the fourth decimal here lands on the last printed decimal.
			// Each case rounds half up away from zero, then adds just under half a unit so the
			// truncation below keeps the rounded value; a negative that rounds to zero becomes -0.0
			// and takes no sign.
			theAmount=Math.signum(theAmount)*Math.floor(Math.abs(theAmount)*10000+0.5)/10000;
			if (theAmount < 0){theAmount=theAmount-4.9999e-05;
			}else{theAmount=theAmount+4.9999e-05;
			}
			break;
		case 29:
			theAmount=Math.signum(theAmount)*Math.floor(Math.abs(theAmount)*1000000+0.5)/1000000;
			if (theAmount < 0){theAmount=theAmount-4.9999e-07;
			}else{theAmount=theAmount+4.9999e-07;
			}
			break;
		default:
			// Rounds half up at two decimals, so 0.125 becomes 0.13, while 1.005, stored just below
			// its half, stays 1.00.
			theAmount=Math.signum(theAmount)*Math.floor(Math.abs(theAmount)*100+0.5)/100;
			if (theAmount < 0){theAmount=theAmount-0.0049999;
			}else{theAmount=theAmount+0.0049999;
			}
			break;
	 }
	 // Formats 26, 263 and 27 scale the rounded value by 100, after the rounding at four decimals.
	 // Formats 601 and 602 scale it by the x of the first "(x,y)" pair in params.
	 switch(field.format){
		case 26:
		case 263:
		case 27:
			theAmount=theAmount*100;
			break;
		case 601:
		case 602:
			 Vector vMult=new Vector();
			 parsePointPairs(field.params,vMult);   
			 if (vMult.size() >= 1){theAmount=theAmount*((Position)vMult.elementAt(0)).x;}
			break;
	 }
	StringBuffer result= new StringBuffer();
	long fullPart;
	// The cast to long truncates toward zero. A negative value between -1 and 0 has whole part 0,
	// which carries no sign, so "-" is added by hand. For example, -0.25 becomes -0.2549999 after
	// the nudge, and prints "-0.25".
	boolean neg=(theAmount < 0.0);
	fullPart=(long)theAmount;
	if (fullPart==0&&neg){
		result.append("-");} result.append(String.valueOf(fullPart));
		result.append(".");
	double decPart=theAmount-fullPart;
	String decimals;
	// The fraction is made positive, so -3.5 gives "-3." followed by "50".
	if (neg){decPart=-1 * decPart;}
	if (field.format==254){
		decimals=String.valueOf((int)(decPart*10000));
		result.append(zeros(4-decimals.length()));
		result.append(decimals);
	}
	// Format 29 takes six zero-padded digits, and formats other than 29 take two. The int cast
	// truncates, which the nudge added above turns into the rounded value: 0.05 gives "05".
	if (field.format==29){
		decimals=String.valueOf((int)(decPart*1000000));
		result.append(zeros(6-decimals.length()));
		result.append(decimals);
	}else{
		decimals=String.valueOf((int)(decPart*100));
		result.append(zeros(2-decimals.length()));
		result.append(decimals);
	}
	return result.toString();
 }

	/**
	 * A checked cell selects entry 1 and an unchecked cell entry 0 in the field's position list.
	 */
	private static void renderBoolMark(FormField formField,PdfContentByte cb,boolean mark,FieldSpec spec,PrintContext transform){
		int whichFeature=(mark ? 1 : 0);
		renderMarks(formField,cb,whichFeature,spec,transform);
	}
	
	/**
	 * params is a list of "(id,x,y)" entries. In real mode only the entry matching whichFeature is
	 * marked, with a tick for format 33 and "X" otherwise, and no match draws nothing. Test mode
	 * marks every id from 0 to 19 that is present. Name mode writes the field name at the first
	 * one found.
	 */
	private static void renderMarks(FormField formField,PdfContentByte cb,int whichFeature,FieldSpec spec,PrintContext transform){
		int xAdj=getXOffset(spec,transform);
		int yAdj=getYOffset(spec,transform);
		Position pos=new Position();
		if (transform.mode==0){
			if (findPosition(spec.params,whichFeature,pos)){
				if (spec.format== 33){
					drawCheckMark(cb,pos.x+xAdj,pos.y+yAdj);
				}else{
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT,"X",pos.x+xAdj,pos.y+yAdj,0);
				}
			}
		}else if (transform.mode==1){
			int found=0;
			for(int i=0;i<20;i++){
				if (findPosition(spec.params,i,pos)){
					found=found+1;
					if (spec.format== 33){
						drawCheckMark(cb,pos.x+xAdj,pos.y+yAdj);
					}else{
						cb.showTextAligned(PdfContentByte.ALIGN_LEFT,"X",pos.x+xAdj,pos.y+yAdj,0);
					}
				}
			}
			// findPosition writes pos only on a match, so "9999" is drawn at the coordinates of a
			// fresh Position.
			if (found==0){
				cb.showTextAligned(PdfContentByte.ALIGN_LEFT,"9999",pos.x+xAdj,pos.y+yAdj,0);
			}
		}else if (transform.mode==2){
			for(int i=0;i<20;i++){
				if (findPosition(spec.params,i,pos)){
					cb.showTextAligned(PdfContentByte.ALIGN_LEFT,formField.getName(),pos.x+xAdj,pos.y+yAdj,0);
					return;
				}
			}
		}
	}
	
	/**
	 * Draws the characters of t one per gap, rightward from (x,y). Callers must already be inside
	 * a text block.
	 */
	private static void drawSpacedChars(PdfContentByte cb,String t,double gap,double x,double y){
		int len=t.length();
		for(int i=0;i < len;i++){
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT,""+t.charAt(i),(float)(x+(i*gap)),(float)y,0);
		}
	}

	/**
	 * Reads "(spacing,slot,slot,...)". It returns the spacing and adds each slot to offsets,
	 * stopping at ")" or at the end of the string: "(12.5,2,5)" returns 12.5 and adds 2 and 5. A
	 * string with no "(" or no comma returns 0 and adds nothing, and a non-numeric item throws
	 * NumberFormatException.
	 */
	private static float parseOffsets(String steps,Vector offsets){
		int pos=steps.indexOf('(',0);
		if (pos==-1){return 0;}
		pos=pos+1;
		int comma=steps.indexOf(',',pos);
		if (comma==-1){return 0;}
		float offset=Float.parseFloat(steps.substring(pos,comma));
		pos=comma;
		for(;;){
			pos=pos+1;
			comma=steps.indexOf(',',pos);
			if (comma==-1)
			comma=steps.indexOf(')',pos);
			if (comma==-1){return offset;}
			int newPos=Integer.parseInt(steps.substring(pos,comma));
			pos=comma;
			offsets.add(new Integer(newPos));
		}
	}
	
	/**
	 * Splits s at commas and keeps empty pieces: "a,,b" gives "a", "" and "b", and "a," gives "a"
	 * and "". Null or empty input, as judged by FieldUtils.isEmpty, adds nothing.
	 */
	private static void splitList(String s,Vector theList){
		if (!FieldUtils.isEmpty(s)){
			int pos=0;
			boolean done=false;
			do{
				int commaPos=s.indexOf(',',pos);
				if (commaPos==-1){
					commaPos=s.length();
					done=true;
				}
				try{
					theList.add(s.substring(pos,commaPos));
					pos=commaPos+1;
				}catch(Exception e){
					done=true;
				}
			}while(done==false);
		}
	}

	/**
	 * Reads "(n,n,...)" as integers: "(40,90,130)" adds 40, 90 and 130. A value that fails to
	 * parse, or a missing ")", ends the loop quietly through the catch, keeping what was already
	 * added.
	 */
	private static void parseIntList(String s,Vector theList){
		int comma,pos=0;
		boolean done;
		pos=s.indexOf('(',0);
		if (pos==-1){return;}
		pos=pos+1;
		done=false;
		do{
			comma=s.indexOf(',',pos);
			if (comma==-1){
				comma=s.indexOf(')',pos);
				done=true;
			}
			try{
				String num=s.substring(pos,comma);
				theList.add(new Integer(num));
				pos=comma+1;
			}catch(Exception e){done=true;
			}
		}while(done==false);
	}

	/**
	 * Reads "(x,y,page)" triples and keeps only the x and y of those whose page equals targetPage.
	 * For example, "(100,200,1)(100,300,2)" with page 2 adds (100,300). An entry missing a comma
	 * or ")" is skipped, and the search resumes after its "(". Numbers must be integers.
	 */
	private static void collectPositions(int targetPage,String posData,Vector results){
		int pos=0,comma,comma2,close,pageNo;
		for(;;){
			pos=posData.indexOf('(',pos);
			if (pos==-1)return;pos=pos+1;
			comma=posData.indexOf(',',pos);
			if (comma==-1)continue;
			comma2=posData.indexOf(',',comma+1);
			if (comma2==-1)continue;
			close=posData.indexOf(')',comma2+1);
			if (close==-1)continue;
			pageNo=Integer.parseInt(posData.substring(comma2+1,close));
			if (pageNo==targetPage){
				int x1=Integer.parseInt(posData.substring(pos,comma));
				int y1=Integer.parseInt(posData.substring(comma+1,comma2));
				Position pos1=new Position();
				pos1.x=x1;
				pos1.y=y1;
				results.add(pos1);
			}
		}
	}
	
	/**
	 * Reads every "(a,b)" pair as floats into a Position. The same parser serves screen positions
	 * and the (multiplier,pitch) pairs of formats 601 and 602.
	 */
	private static void parsePointPairs(String numberPairs,Vector results){
		int comma,close;
		for(int pos=0;;){
			pos=numberPairs.indexOf('(',pos);
			if (pos==-1){return;}
			pos=pos+1;
			comma=numberPairs.indexOf(',',pos);
			if (comma==-1){continue;
			}
			close=numberPairs.indexOf(')',comma+1);
			if (close==-1){continue;
			}
			float x=Float.parseFloat(numberPairs.substring(pos,comma));
			float y=Float.parseFloat(numberPairs.substring(comma+1,close));
			results.add(new Position(x,y));
		}	
	}
	
	/**
	 * Entries read as (id,x,y); the first entry whose id matches fills result, and a matching
	 * entry with no closing part returns false.
	 */
	private static boolean findPosition(String posData,int featureId,Position result){
		for(int pos=0;;){
			pos=posData.indexOf('(',pos);
			if (pos==-1){return false;
			}
			pos=pos+1;
			int comma=posData.indexOf(',',pos);
			if (comma==-1){
				continue;}
			String num=posData.substring(pos,comma);
			// The id before the first comma must be an integer, or this throws. Entries are
			// checked in order, so the first match wins.
			if (Integer.parseInt(num)==featureId){
				int comma2=posData.indexOf(',',comma+1);
				int close=posData.indexOf(')',comma2+1);
				if (comma2==-1||close==-1){return false;
				}
				result.x=Integer.parseInt(posData.substring(comma+1,comma2));
				result.y=Integer.parseInt(posData.substring(comma2+1,close));
				return true;		   

			}
		}
	}

	/**
	 * Drops everything from the decimal point and groups the whole part in threes from the right.
	 * A lone leading character that is not a digit, such as '-', gets no comma after it:
	 * "-123456.78" gives "-123,456", and "1234567.00" gives "1,234,567". Format 611 returns the
	 * whole part without commas.
	 */
	private static String addThousandsSeparators(String num,FieldSpec field){
		String result=num;
		int    len   =num.length();
		int    pos   =num.indexOf('.');
		if (pos!=-1){
			result=num.substring(0,pos);
		}
		if (field.format==611){return result;
		}
		len=result.length();
		int  longsegs =len/3;
		int  base     =len%3;
		StringBuffer tmp=new StringBuffer(result.substring(0,base));
		boolean addComma=false;
		// For formats 601 and 602 no comma goes between the leading partial group and the next
		// group. Later groups are still separated, since addComma turns true after the first
		// group.
		if ((field.format==601)||(field.format==602)){
		}else if (base > 1){
			addComma=true;
		}else if (base==1){   
			char ch=tmp.charAt(0);
			if (ch >= '0' && ch <= '9'){
				addComma=true;}
		}
		for(int i=0;i<longsegs;i++){
			if (addComma){tmp.append(',');}
			addComma=true;
			pos=base+(i*3);
			tmp.append(result.substring(pos,pos+3));
		}
		return tmp.toString();

	}
	
	/**
	 * Zero or a negative count returns an empty string.
	 */
	private static String zeros(int howMany){
		StringBuffer s= new StringBuffer("");
		for(int x=0;x<howMany;x++){
			s.append("0");
		}
		return s.toString();
	}
	
	/**
	 * Name mode returns a fixed "1234" so the layout can be seen. Without a point, the result is
	 * desiredDigits zeros or an empty string. Extra digits are cut without rounding, because
	 * formatNumber has already rounded.
	 */
	private static String extractDecimals(String theString,int desiredDigits,boolean addZeros,int mode){
		if (mode==2){
			return "1234"; }
		StringBuffer result= new StringBuffer();
			int pos=theString.indexOf('.');
			if (pos==-1){
				if (addZeros){
					return zeros(desiredDigits);
				}
				return result.toString();
			}
		String mantissa=theString.substring(pos+1);  
		int decLen=mantissa.length();
		if (decLen <= desiredDigits){
			if (addZeros){mantissa=mantissa+zeros(desiredDigits-decLen);}
		}else{ 
			mantissa=mantissa.substring(0, desiredDigits);
		}
		// Without zero padding, trailing zeros are trimmed: "2.500" with three digits gives "5",
		// and "2.000" gives an empty string, which callers use to skip the decimal point.
		if (addZeros==false){ 
			int len1=mantissa.length();            
			for(;len1>0;len1--){
				if (mantissa.charAt(len1-1)!='0')
				break;  }    
			mantissa=mantissa.substring(0,len1);
		}
		return mantissa;
	}

	private static void drawScaledText(PdfContentByte cb,String rawText,FieldSpec field,PrintContext transform){
		int xAdj=getXOffset(field,transform);
		int yAdj=getYOffset(field,transform);
		// params must parse as a float. A pitch below 8 prints the whole string at once, and a
		// pitch of 8 or more gives each character its own cell.
		float pitch=Float.parseFloat(field.params);
		if (pitch < 8){
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT,rawText,field.x+xAdj,field.y+yAdj,0);
		}else{
			int len=rawText.length();
			for (int i=0;i < len;i++){
				cb.showTextAligned(PdfContentByte.ALIGN_LEFT,""+rawText.charAt(i),field.x+(i*pitch)+xAdj,field.y+yAdj,0);
			}
		}
	}
	
	private static void drawLookupText(PdfContentByte cb,boolean printShortString,int id,FieldSpec field,PrintContext transform){
		String theString=null;
		// An unknown id or a null name prints an empty string, or "TTTT" in test mode. A params
		// pitch of 0 prints the text as one piece, and any other pitch spaces the characters.
		CodeEntry code=CodeTable.get(id);
	    if (code != null){
	    	theString=(printShortString?code.shortName:code.name);
	    }
		if (theString==null){theString="";}
		if ((transform.mode==1)&&FieldUtils.isEmpty(theString)){
			theString="TTTT";
		}
		int xAdj=getXOffset(field,transform);
		int yAdj=getYOffset(field,transform);
		int pitch=FieldUtils.toInt(field.params);
		if (pitch==0){
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT,theString,field.x+xAdj,field.y+yAdj,0);
		}else{
			int len=theString.length();
			for(int i=0;i < len;i++){
				cb.showTextAligned(PdfContentByte.ALIGN_LEFT,""+theString.charAt(i),field.x+(i*pitch)+xAdj,field.y+yAdj,0);
			}
		}
	}
	
	private static void drawPaddedNumber(PdfContentByte cb,boolean printShortString,int id,FieldSpec field,PrintContext transform){
		// Values of zero or less draw nothing. A single digit is padded to two: 7 prints "07".
		if (id <= 0){return;}
		String theString=String.valueOf(id);
		if (theString.length()<2){theString="0"+theString;}
		drawScaledText(cb,theString,field,transform);
	}

	private static void drawLookupName(PdfContentByte cb,boolean printShortString,int id,FieldSpec field,PrintContext transform){
		String theString=null;
		NameEntry code=NameTable.get(id);
	    if (code != null){
	    	theString=(printShortString?code.shortName:code.name);
	    }
		// An empty or missing name draws nothing, except in test mode, which prints "CA_Test".
		// params must be an integer, because Integer.parseInt throws otherwise.
		if (FieldUtils.isEmpty(theString)){
			if (transform.mode==1){
				theString="CA_Test";
			}else{return;}
		}
		int xAdj=getXOffset(field,transform);
		int yAdj=getYOffset(field,transform);
		int pitch=Integer.parseInt(field.params);
		if (pitch==0){
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT,theString,field.x+xAdj,field.y+yAdj,0);
		}else{
			int len=theString.length();
			for(int i=0;i < len;i++){
				cb.showTextAligned(PdfContentByte.ALIGN_LEFT,""+theString.charAt(i),field.x+(i*pitch)+xAdj,field.y+yAdj,0);
			}
		}
	}
	
	private static int getXOffset(FieldSpec spec,PrintContext transform){
		// Uses the offset of the page the field is defined on.
		return computeXOffset(spec.useXOffset, spec.page, transform);		}
	/**
	 * Page numbers are 1-based indexes into transform.xOffsets. A page out of range, or a field
	 * not set to use offsets, gets 0: page 2 with offsets {5,-3} gives -3.
	 */
	private static int computeXOffset(boolean offsetHere,int pageNumber, PrintContext transform){
			int xAdj=0;
			if ((pageNumber >= 1)&&(pageNumber <= transform.xOffsets.length)){
				xAdj=offsetHere?transform.xOffsets[pageNumber-1]:0;	
			}
			return xAdj;	
	}
	private static int getYOffset(FieldSpec spec,PrintContext transform){
		return computeYOffset(spec.useYOffset, spec.page, transform);		}
	/**
	 * Mirrors computeXOffset, using transform.yOffsets.
	 */
	private static int computeYOffset(boolean offsetHere,int pageNumber,PrintContext transform){
			int yAdj=0;
			if ((pageNumber >= 1)&&(pageNumber <= transform.yOffsets.length)){
				yAdj=offsetHere?transform.yOffsets[pageNumber-1]:0;	
			}
			return yAdj;
	}

}
