/*
 * Checks FieldUtils' wrapping, masking and parsing of number lists.
 */
package pdf.form;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class FieldUtilsTest {
	@Test
	void wrapLinesBreaksAtSpacesAndCutsLongWords(){
		// The double space counts as one break, and adding cc would pass five characters.
		assertEquals(List.of("aa bb","cc"),FieldUtils.wrapLines("aa bb  cc",5));
		// The long word is cut at four; its tail ij then shares a line with k.
		assertEquals(List.of("abcd","efgh","ij k"),FieldUtils.wrapLines("abcdefghij k",4));
	}

	@Test
	void maskKeepsShortText(){
		assertEquals("12",FieldUtils.mask("12",3,'*'));
	}

	@Test
	void toFloatArrayIgnoresParenthesesAndSpaces(){
		assertArrayEquals(new float[]{40,3,12.5f},FieldUtils.toFloatArray("(40, 3,12.5)"));
		assertEquals(0,FieldUtils.toFloatArray("").length);
	}
}
