/*
 * Renders one field at a time onto an in-memory PDF page and checks the strings drawn, written as
 * text@x,y. render passes shown only the content a single renderField call added, so one test can
 * check several calls in turn. PdfFormRenderer's static printingEnabled and lastX carry over
 * between calls; openPage resets them before each test.
 */
package pdf.form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PdfFormRendererTest {
	PdfContentByte cb;
	BaseFont bf;
	PrintContext context=new PrintContext();
	RenderOptions options=new RenderOptions();

	@BeforeEach
	void openPage() throws Exception {
		Document document=new Document();
		PdfWriter writer=PdfWriter.getInstance(document,new ByteArrayOutputStream());
		document.open();
		cb=writer.getDirectContent();
		bf=BaseFont.createFont(BaseFont.HELVETICA,BaseFont.WINANSI,BaseFont.NOT_EMBEDDED);
		// These are static, so without the reset a context block or column left by one test would
		// reach the next.
		PdfFormRenderer.printingEnabled=true;
		PdfFormRenderer.lastX=0;
	}

	static FieldSpec spec(int format,String params){
		FieldSpec field=new FieldSpec();
		field.visible=true;
		field.format=format;
		field.page=1;
		field.x=100;
		field.y=500;
		field.fontSize=10;
		field.params=params;
		return field;
	}

	String render(FormField formField,int format,String params){
		return render(formField,spec(format,params),1);
	}

	String render(FormField formField,FieldSpec field,int pageId){
		int start=cb.toString().length();
		PdfFormRenderer.renderField(pageId,formField,field,context,cb,bf,options);
		return shown(cb.toString().substring(start));
	}

	// the non-empty strings drawn, each as text@x,y
	static String shown(String content){
		StringBuffer out=new StringBuffer();
		String at="";
		for(String line : content.split("\n")){
			String[] p=line.split(" ");
			// In an a b c d e f Tm line, the fifth and sixth operands are the x and y.
			if (line.endsWith(" Tm")){at=p[4]+","+p[5];}
			// The length check skips the four-character ()Tj; escaped parentheses stay escaped.
			if (line.endsWith(")Tj")&&line.length()>4){out.append(' ').append(line,1,line.length()-3).append('@').append(at);}
		}
		return out.toString().trim();
	}

	@Test
	void textFields(){
		assertEquals("Jane Doe@100,500",render(new TextField("name","Jane Doe"),0,""));
		assertEquals("Jane@100,500",render(new TextField("name","Jane Doe"),0,"4"));
		assertEquals("42@100,500",render(new NumberField("count",42),0,""));
		assertEquals("No@100,500",render(new ChoiceField("answer",new String[]{"Yes","No"},1),0,""));
		// Format 1 draws one character every 10 points, and extraParams 2 leaves only the last two
		// unmasked.
		FieldSpec masked=spec(1,"10");
		masked.extraParams="2";
		assertEquals("*@100,500 *@110,500 *@120,500 4@130,500 5@140,500",render(new TextField("sin","12345"),masked,1));
		options.unmasked=true;
		assertEquals("1@100,500 2@110,500 3@120,500 4@130,500 5@140,500",render(new TextField("sin","12345"),masked,1));
		assertEquals("A@100,500 1@110,500 B@120,500 2@130,500 C@140,500 3@150,500",render(new TextField("postal","A1B 2C3"),5,"10"));
		// Each group goes to an x from params, with the dash before it 5 points to its left.
		assertEquals("613@100,500 -@125,500 555@130,500 -@155,500 1234@160,500",render(new TextField("phone","613-555-1234"),15,"(100,130,160)"));
		// The first line holds at most 20 characters; the rest gives way to a note 12 points
		// lower.
		assertEquals("The quick brown fox@100,500 \\(continue in attached paper\\)@100,488",
			render(new TextField("notes","The quick brown fox jumps over the lazy dog"),100,"(20,2,12)"));
	}

	@Test
	void amounts(){
		// The whole part is right-aligned to x=100 and the cents start at 102; .891 rounds to 89.
		assertEquals("1,234,567@56,500 89@102,500",render(new AmountField("income",1234567.891),2,""));
		// Format 26 scales by 100, so 0.125 shows as 12 and 50, with printsign adding % at 115.
		assertEquals("12@89,500 50@102,500 .@100,500 %@115,500",render(new AmountField("rate",0.125),26,"printsign"));
		assertEquals("1,234@75,500 .@100,500 50@102,500 1,234@275,400 .@300,400 50@302,400",
			render(new AmountField("total",1234.5),25,"(300,400)"));
		FieldSpec spaced=spec(21,"");
		spaced.extraParams="12";
		// At a 12-point pitch the whole part runs right to left from 88, the comma taking a slot.
		assertEquals("4@88,500 3@76,500 2@64,500 ,@52,500 1@40,500 5@102,500 6@114,500",render(new AmountField("total",1234.56),spaced,1));
	}

	@Test
	void emptyAmounts(){
		// An amount never given prints nothing under format 2 unless params carry printzero.
		assertEquals("",render(new AmountField("income"),2,""));
		assertEquals("0@95,500 00@102,500",render(new AmountField("income"),2,"printzero"));
		assertEquals("0@93,500 00@100,500",render(new AmountField("income"),21,""));
		options.hideZeroAmounts=true;
		assertEquals("",render(new AmountField("income"),21,""));
	}

	@Test
	void marks(){
		assertEquals("X@40,630",render(new TableField("resident",true),1,"(1,40,630)(0,80,630)"));
		assertEquals("X@80,630",render(new TableField("resident",false),1,"(1,40,630)(0,80,630)"));
		// Format 33 draws no string but strokes a check from 99,652 through 102,650 to 106,656.
		assertEquals("",render(new TableField("resident",true),33,"(1,100,650)"));
		assertTrue(cb.toString().contains("99 652 m\n102 650 l\nS\n102 650 m\n106 656 l"),cb.toString());
	}

	@Test
	void codedValues(){
		// Format 7 gives a code's short name and 71 its full name, both from codes.txt.
		assertEquals("ON@100,500",render(new ValueField("province",6,null),7,""));
		assertEquals("Ontario@100,500",render(new ValueField("province",6,null),71,""));
		assertEquals("three@100,500",render(new ValueField("kind",3,null),72,"(1,one)(3,three)"));
		assertEquals("United States@100,500",render(new ValueField("country",2,null),75,"0"));
	}

	@Test
	void contextBlocks(){
		FieldSpec on=spec(0,"contexton");
		FieldSpec off=spec(0,"contextoff");
		// A contexton field with empty text stops later fields printing until a contextoff field,
		// which prints.
		assertEquals("",render(new TextField("spouse",""),on,1));
		assertEquals("",render(new TextField("spouse_name","Sam"),0,""));
		assertEquals("",render(new AmountField("spouse_income",10),2,""));
		assertEquals("end@100,500",render(new TextField("after","end"),off,1));
		assertEquals("Sam@100,500",render(new TextField("spouse_name","Sam"),0,""));
	}

	@Test
	void printModesAndOffsets(){
		context.mode=1;
		assertEquals("TTTT@100,500",render(new TextField("name",""),0,""));
		assertEquals("0@95,500 00@102,500",render(new AmountField("income"),2,""));
		// Test print puts a mark at each pair, checked or not.
		assertEquals("X@80,630 X@40,630",render(new TableField("resident",false),1,"(1,40,630)(0,80,630)"));
		context.mode=2;
		assertEquals("name@100,500",render(new TextField("name","Jane"),0,""));
		context.mode=0;
		context.xOffsets=new int[]{5,0};
		context.yOffsets=new int[]{-3,0};
		FieldSpec moved=spec(0,"");
		moved.useXOffset=true;
		moved.useYOffset=true;
		// Offsets are per page, page 1 at index 0: 5 right and 3 down, only for specs that opt in.
		assertEquals("Jane@105,497",render(new TextField("name","Jane"),moved,1));
		assertEquals("Jane@100,500",render(new TextField("name","Jane"),0,""));
		moved.page=2;
		assertEquals("Jane@100,500",render(new TextField("name","Jane"),moved,2));
	}

	@Test
	void pageFurniture(){
		PdfFormRenderer.drawDefaultPageNumber(2,3,cb,bf);
		PdfFormRenderer.drawProtectedBanner(cb,bf,40,760);
		PdfFormRenderer.drawBoxedText(cb,bf,"Part 1",40,700,true);
		assertEquals("Page 2 of 3@540,10 Protected B@40,760 when completed@83,760 Part 1@40,700",shown(cb.toString()));
		assertTrue(cb.toString().contains("38 699 m\n70 699 l\n70 709 l\n38 709 l"));
		PdfFormRenderer.drawWatermark("DRAFT",cb,300,400,45);
		assertTrue(cb.toString().contains("(DRAFT)Tj"));
	}

	@Test
	void formatNumberRoundsAtTwoDecimalsAndKeepsMinus(){
		// Rounding is at the cents: 1.2351 gives 24 and 1.2349 gives 23, while 2.625 rounds up to
		// 63.
		assertEquals("1@95,500 24@102,500",render(new AmountField("a",1.2351),2,""));
		assertEquals("1@95,500 23@102,500",render(new AmountField("a",1.2349),2,""));
		assertEquals("-0@92,500 25@102,500",render(new AmountField("a",-0.25),2,""));
		assertEquals("2@95,500 63@102,500",render(new AmountField("a",2.625),2,""));
		// -0.001 rounds to a plain 0 with no minus, though -0.25 keeps it as -0.
		assertEquals("0@95,500 00@102,500",render(new AmountField("a",-0.001),2,""));
		assertEquals("-0@92,500 .@100,500 0030@102,500",render(new AmountField("a",-0.003),254,""));
		assertEquals("19@89,500 .@100,500 9900@102,500",render(new AmountField("a",19.99),254,""));
	}

	@Test
	void thousandsSeparators(){
		assertEquals("-123,456@100,500",render(new AmountField("a",-123456),6,""));
		assertEquals("-1,234@100,500",render(new AmountField("a",-1234),6,""));
		// 601: x of the first pair multiplies the amount, y is the pitch, drawn right to left
		assertEquals("4@100,500 3@90,500 2@80,500 1@70,500",render(new AmountField("a",12.34),601,"(100,10)"));
		assertEquals("1 2 3 4 , 5 6 7",render(new AmountField("a",1234567),602,"(1,1)").replaceAll("@[^ ]*",""));
	}

	@Test
	void decimalsWithoutPaddingDropTrailingZeros(){
		assertEquals("1@95,500 .@100,500 5@102,500",render(new AmountField("a",1.5),253,""));
		assertEquals("2@95,500",render(new AmountField("a",2),253,""));
		assertEquals("12@89,500 5@102,500 .@100,500",render(new AmountField("a",0.125),263,""));
	}

	@Test
	void positionListPicksColumnAndFormat23FollowsIt(){
		String columns="(0,100,450)(1000,200,450)(10000,300,450)";
		// 5000 falls in the 1000 column, the last not above it, so the cents sit at 200.
		assertEquals("5,000@173,450 00@200,450",render(new AmountField("a",5000),22,columns));
		// Format 23 reuses the column x picked by the previous format 22 field, keeping its own y.
		assertEquals("7@193,500 00@200,500",render(new AmountField("b",7),23,""));
		// -5 is below every column, so the field falls back to its own point at x=100.
		assertEquals("-5@90,500 00@100,500",render(new AmountField("a",-5),22,columns));
		assertEquals("0@193,450 10@200,450",render(new AmountField("a",0.1),22,"(0,100,450)(0.1,200,450)"));
	}

	@Test
	void format2100RepeatsOnlyOnNamedPage(){
		// Of the (x,y,page) triples only the one naming page 2 is drawn.
		assertEquals("1,234@273,280 50@300,280",render(new AmountField("a",1234.5),spec(2100,"(300,280,2)(300,260,1)"),2));
	}

	@Test
	void padDigitsKeepsDigitsAndNeverCuts(){
		// Non-digits are dropped and zeros added on the left up to 10; longer input is kept whole.
		assertEquals("0061355512",PdfFormRenderer.padDigits("(613) 555-12",10));
		assertEquals("12345678901",PdfFormRenderer.padDigits("12345678901",10));
	}

	@Test
	void unknownIdsPrintNothing(){
		assertEquals("",render(new ValueField("province",99,null),7,""));
		assertEquals("",render(new ValueField("country",99,null),75,"0"));
		assertEquals("",render(new ValueField("kind",5,null),72,"(1,one)(3,three)"));
	}
}
