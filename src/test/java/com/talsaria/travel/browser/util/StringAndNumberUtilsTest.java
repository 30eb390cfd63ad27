/*
 * Fixes the null and whitespace rules of StringUtils and checks that NumberUtils.toInt falls back
 * to zero.
 */
package com.talsaria.travel.browser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 空串、空白串和数字转换的规则.
 */
public class StringAndNumberUtilsTest {

	@Test
	public void emptyAndBlank() {
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(""));
		// Whitespace counts as not empty, while isBlank below also treats spaces, tabs and
		// newlines as blank.
		assertFalse(StringUtils.isEmpty(" "));
		assertFalse(StringUtils.isNotEmpty(null));
		assertTrue(StringUtils.isNotEmpty(" "));
		assertTrue(StringUtils.isBlank(null));
		assertTrue(StringUtils.isBlank(" \t\n"));
		assertFalse(StringUtils.isBlank(" a "));
		assertEquals("", StringUtils.trimToEmpty(null));
		assertEquals("a b", StringUtils.trimToEmpty("  a b \n"));
	}

	@Test
	public void textThatIsNoNumberIsZero() {
		assertEquals(12, NumberUtils.toInt("12"));
		assertEquals(0, NumberUtils.toInt(null));
		assertEquals(0, NumberUtils.toInt(""));
		// A decimal is neither rounded nor truncated: "1.2" gives 0, like any other text that does
		// not parse.
		assertEquals(0, NumberUtils.toInt("1.2"));
		assertEquals(0, NumberUtils.toInt("abc"));
	}
}
