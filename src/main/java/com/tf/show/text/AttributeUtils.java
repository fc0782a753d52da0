/*
 * Defines the string keys under which slide text attributes are stored in an attribute set, along
 * with static getters and setters that read and write them. Each getter reads through get, which
 * treats a null set as empty. It then falls back to a default when the key is missing or holds a
 * value of the wrong type, so callers can read any set, even null, without checks. Setters store
 * boxed values with addAttribute and need a mutable set. Some getters fall back to another getter:
 * the Asian, ANSI, symbol and bullet faces default to the Latin face, and title detection defaults
 * to the text type.
 */
package com.tf.show.text;

import javax.swing.text.StyleConstants;

/** The keys of the slide text attributes, with typed getters and setters. */
public final class AttributeUtils {
	/**
	 * Private, as the class is only a holder of static keys and helpers.
	 */
	private AttributeUtils() {
	}

	/**
	 * Keys are plain strings, so two sets share an attribute only when both use the same text;
	 * changing a constant's text changes which stored attributes the getters find.
	 */
	public static final String BOLD = "bold", ITALIC = "italic", UNDERLINE = "underline", SHADOW = "shadow",
			EMBOSS = "emboss", STRIKE = "strike", CAPS = "caps", FONT_SIZE = "fontSize", LATIN_FONT = "latinFont",
			ASIAN_FONT = "asianFont", ANSI_FONT = "ansiFont", SYMBOL_FONT = "symbolFont", COLOR = "color",
			OFFSET = "baselineOffset", ALIGNMENT = "alignment", LINE_SPACING = "lineSpacing",
			SPACE_BEFORE = "spaceBefore", SPACE_AFTER = "spaceAfter", INDENT_KEY = "indent",
			LEFT_MARGIN = "leftMargin", TAB_KEY = "tabStops", DEFAULT_TAB = "defaultTab", LEVEL_KEY = "level",
			TYPE = "type", INDENT_LEVEL = "indentLevel", TEXT_TYPE = "textType",
			STYLE_ID = "paragraphStyleId", LIST_PARENT = "listParent", HAS_BULLET = "hasBullet",
			SPECIAL_BULLET = "pictureBullet", BULLET_BLIP = "bulletBlip", AUTO_NUMBERED = "autoNumbered",
			NUMBER_STYLE = "numberStyle", START_NUMBER = "startNumber", BULLET_CHAR = "bulletChar",
			BULLET_FONT = "bulletFont", HAS_BULLET_FONT = "hasBulletFont", BULLET_SIZE = "bulletSize",
			BULLET_COLOR = "bulletColor", HAS_BULLET_COLOR = "hasBulletColor", BULLET_OFFSET = "bulletOffset",
			SOFT_BREAK = "softBreak", TITLE = "title", COLLAPSED = "collapsed", HIGHLIGHTED = "highlighted",
			SELECTED = "selected", MARKER = "marker", SYMBOL = "symbol", SCRIPT = "script", INHERITED = "inherited",
			WORD_WRAP = "wordWrap", TEXT_DIRECTION = "textDirection", FONT_KEY = "fontKey",
			OUTLINE_FLAG = "outlineFlag", BASE_FLAGS = "baseFlags", BUILD = "build", EXTRA_CODE = "extraCode",
			SHADOW_CODE = "shadowCode", DOCUMENT = "document";

	/**
	 * Both names refer to the one StyleConstants.ComposedTextAttribute key, so they read and write
	 * the same entry.
	 */
	public static final Object ATTRIBUTED_STRING = StyleConstants.ComposedTextAttribute;
	public static final Object COMPOSED_TEXT_ATTRIBUTE = StyleConstants.ComposedTextAttribute;
	/**
	 * These two reuse Swing's StyleConstants keys for embedded components and icons as they are.
	 */
	public static final Object COMPONENT_ATTRIBUTE = StyleConstants.ComponentAttribute;
	public static final Object ICON_ATTRIBUTE = StyleConstants.IconAttribute;

	/** Font sizes offered in the size lists, in points. */
	public static final int[] fontSizes = { 8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 32, 36, 40, 44, 48, 54, 60, 66,
			72, 80, 88, 96 };

	/** Clears the break flags, for text typed after a line break. */
	public static final AttributeSet BASE_ATTRIBUTES;
	static {
		AttrSet base = new AttrSet();
		// Only the soft break flag is set, to false; every other attribute is left to whatever set
		// this one is merged into.
		base.addAttribute(SOFT_BREAK, Boolean.FALSE);
		BASE_ATTRIBUTES = base;
	}

	/**
	 * Null-tolerant lookup: a null set reads as having no attributes, which lets the getters below
	 * accept null.
	 */
	private static Object get(javax.swing.text.AttributeSet a, Object key) {
		return a == null ? null : a.getAttribute(key);
	}

	/**
	 * Any non-Number value yields def, including null for a missing key or a stored Boolean; a
	 * Long or Double is narrowed with intValue, so a stored 3.9 reads as 3.
	 */
	private static int getInt(javax.swing.text.AttributeSet a, Object key, int def) {
		Object v = get(a, key);
		return v instanceof Number ? ((Number) v).intValue() : def;
	}

	/**
	 * Same fallback rule as getInt, but keeps all 64 bits, so colour values wider than an int are
	 * not cut.
	 */
	private static long getLong(javax.swing.text.AttributeSet a, Object key, long def) {
		Object v = get(a, key);
		return v instanceof Number ? ((Number) v).longValue() : def;
	}

	/**
	 * True only for a stored Boolean.TRUE; a missing key, a null set and a string such as "true"
	 * all read false.
	 */
	private static boolean is(javax.swing.text.AttributeSet a, Object key) {
		return Boolean.TRUE.equals(get(a, key));
	}

	/**
	 * Callers pass primitives that are autoboxed (boolean to Boolean, int to Integer, long to
	 * Long), so getInt and getLong see a Number and is sees a Boolean.
	 */
	private static void set(javax.swing.text.MutableAttributeSet a, Object key, Object value) {
		a.addAttribute(key, value);
	}

	// character attributes
	public static boolean isBold(javax.swing.text.AttributeSet a) { return is(a, BOLD); }
	/**
	 * Setting false stores Boolean.FALSE rather than removing the key: it still reads as not bold,
	 * but the key now counts as defined, so isUnnamed no longer treats the set as empty.
	 */
	public static void setBold(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, BOLD, b); }
	public static boolean isItalic(javax.swing.text.AttributeSet a) { return is(a, ITALIC); }
	public static void setItalic(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, ITALIC, b); }
	public static boolean isUnderline(javax.swing.text.AttributeSet a) { return is(a, UNDERLINE); }
	public static void setUnderline(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, UNDERLINE, b); }
	public static boolean isShadow(javax.swing.text.AttributeSet a) { return is(a, SHADOW); }
	public static void setShadow(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, SHADOW, b); }
	public static boolean isEmboss(javax.swing.text.AttributeSet a) { return is(a, EMBOSS); }
	public static void setEmboss(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, EMBOSS, b); }
	/**
	 * Strike and caps have only getters here; writing them means using the STRIKE and CAPS keys
	 * directly.
	 */
	public static boolean isStrikeSet(javax.swing.text.AttributeSet a) { return is(a, STRIKE); }
	public static boolean isCapsSet(javax.swing.text.AttributeSet a) { return is(a, CAPS); }
	/**
	 * A set without a size reads as 18.
	 */
	public static int getFontSize(javax.swing.text.AttributeSet a) { return getInt(a, FONT_SIZE, 18); }
	public static void setFontSize(javax.swing.text.MutableAttributeSet a, int v) { set(a, FONT_SIZE, v); }
	public static int getFontFace(javax.swing.text.AttributeSet a) { return getInt(a, LATIN_FONT, 0); }
	public static void setFontFace(javax.swing.text.MutableAttributeSet a, int v) { set(a, LATIN_FONT, v); }
	/**
	 * The Asian, ANSI and symbol faces fall back to the Latin face. A set holding only LATIN_FONT
	 * = 5 therefore reads 5 for all four faces, and one with no face at all reads 0.
	 */
	public static int getAsianFontFace(javax.swing.text.AttributeSet a) { return getInt(a, ASIAN_FONT, getFontFace(a)); }
	public static void setAsianFontFace(javax.swing.text.MutableAttributeSet a, int v) { set(a, ASIAN_FONT, v); }
	public static int getAnsiFontFace(javax.swing.text.AttributeSet a) { return getInt(a, ANSI_FONT, getFontFace(a)); }
	public static void setAnsiFontFace(javax.swing.text.MutableAttributeSet a, int v) { set(a, ANSI_FONT, v); }
	public static int getSymbolFontFace(javax.swing.text.AttributeSet a) { return getInt(a, SYMBOL_FONT, getFontFace(a)); }
	public static void setSymbolFontFace(javax.swing.text.MutableAttributeSet a, int v) { set(a, SYMBOL_FONT, v); }
	/** The colour index of the text (an index into the colour scheme, or an RGB value with the top bit set). */
	public static long getFontColor(javax.swing.text.AttributeSet a) { return getLong(a, COLOR, 0); }
	/**
	 * Stored as a Long; an Integer written under COLOR directly is still read, since getLong
	 * accepts any Number.
	 */
	public static void setFontColor(javax.swing.text.MutableAttributeSet a, long v) { set(a, COLOR, v); }
	public static int getBaselineOffset(javax.swing.text.AttributeSet a) { return getInt(a, OFFSET, 0); }
	public static void setBaselineOffset(javax.swing.text.MutableAttributeSet a, int v) { set(a, OFFSET, v); }
	public static int getFontKey(javax.swing.text.AttributeSet a) { return getInt(a, FONT_KEY, 0); }
	public static void setFontKey(javax.swing.text.MutableAttributeSet a, int v) { set(a, FONT_KEY, v); }
	public static void setSymbol(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, SYMBOL, b); }
	public static void setScript(javax.swing.text.MutableAttributeSet a, int v) { set(a, SCRIPT, v); }
	public static boolean isHighlighted(javax.swing.text.AttributeSet a) { return is(a, HIGHLIGHTED); }
	public static void setHighlighted(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, HIGHLIGHTED, b); }
	public static void setSelected(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, SELECTED, b); }
	public static void setMarker(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, MARKER, b); }
	/**
	 * Read-only codes that default to 0; no setters for them are defined here.
	 */
	public static int getExtraCode(javax.swing.text.AttributeSet a) { return getInt(a, EXTRA_CODE, 0); }
	public static int getShadowCode(javax.swing.text.AttributeSet a) { return getInt(a, SHADOW_CODE, 0); }

	/** The style bits of the run: bold 1, italic 2, underline 4, shadow 16, emboss 512. */
	public static int getFontStyle(javax.swing.text.AttributeSet a) {
		// The bits are ORed, so bold, italic and underline give 1|2|4 = 7, and adding emboss gives
		// 519; strike and caps have no bit in this mask.
		return (isBold(a) ? 1 : 0) | (isItalic(a) ? 2 : 0) | (isUnderline(a) ? 4 : 0) | (isShadow(a) ? 16 : 0)
				| (isEmboss(a) ? 512 : 0);
	}

	// paragraph attributes
	/** 0 left, 1 centre, 2 right, 3 justify, 4 distributed. */
	public static int getAlignment(javax.swing.text.AttributeSet a) { return getInt(a, ALIGNMENT, 0); }
	public static void setAlignment(javax.swing.text.MutableAttributeSet a, int v) { set(a, ALIGNMENT, v); }
	/** Positive: percent of the line height; negative: minus the spacing in master units. */
	public static int getLineSpacing(javax.swing.text.AttributeSet a) { return getInt(a, LINE_SPACING, 100); }
	/**
	 * A set without LINE_SPACING reads 100, which by the getter's rule is 100 percent of the line
	 * height.
	 */
	public static void setLineSpacing(javax.swing.text.MutableAttributeSet a, int v) { set(a, LINE_SPACING, v); }
	/**
	 * The spacing, indent and margin getters all default to 0 when the key is missing.
	 */
	public static int getSpaceBefore(javax.swing.text.AttributeSet a) { return getInt(a, SPACE_BEFORE, 0); }
	public static void setSpaceBefore(javax.swing.text.MutableAttributeSet a, int v) { set(a, SPACE_BEFORE, v); }
	public static int getSpaceAfter(javax.swing.text.AttributeSet a) { return getInt(a, SPACE_AFTER, 0); }
	public static void setSpaceAfter(javax.swing.text.MutableAttributeSet a, int v) { set(a, SPACE_AFTER, v); }
	public static int getIndent(javax.swing.text.AttributeSet a) { return getInt(a, INDENT_KEY, 0); }
	public static void setIndent(javax.swing.text.MutableAttributeSet a, int v) { set(a, INDENT_KEY, v); }
	public static int getLeftMargin(javax.swing.text.AttributeSet a) { return getInt(a, LEFT_MARGIN, 0); }
	public static void setLeftMargin(javax.swing.text.MutableAttributeSet a, int v) { set(a, LEFT_MARGIN, v); }
	public static int getTabStops(javax.swing.text.AttributeSet a) { return getInt(a, TAB_KEY, 0); }
	/**
	 * Tab stops have only a getter, defaulting to 0, and a set without its own default tab reads
	 * 576.
	 */
	public static int getDefaultTab(javax.swing.text.AttributeSet a) { return getInt(a, DEFAULT_TAB, 576); }
	/**
	 * Word wrap and text direction have setters only; nothing in this class reads them back.
	 */
	public static void setWordWrap(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, WORD_WRAP, b); }
	public static void setTextDirection(javax.swing.text.MutableAttributeSet a, int v) { set(a, TEXT_DIRECTION, v); }
	public static int getIndentLevel(javax.swing.text.AttributeSet a) { return getInt(a, INDENT_LEVEL, 0); }
	public static void setIndentLevel(javax.swing.text.MutableAttributeSet a, int v) { set(a, INDENT_LEVEL, v); }
	/** The placeholder text type: 0 title, 1 body, 2 notes, 4 other, 5 centred body, 6 centred title. */
	public static int getTextType(javax.swing.text.AttributeSet a) { return getInt(a, TEXT_TYPE, 4); }
	/**
	 * A set without TEXT_TYPE reads 4, which is neither 0 nor 6, so usesSoftBreaks and the
	 * fallback in isTitle are false for it.
	 */
	public static void setTextType(javax.swing.text.MutableAttributeSet a, int v) { set(a, TEXT_TYPE, v); }
	/**
	 * A missing style id reads -1, whereas hasStyleId tests whether the key is defined, so a
	 * stored -1 still counts as having a style id.
	 */
	public static int getStyleId(javax.swing.text.AttributeSet a) { return getInt(a, STYLE_ID, -1); }
	public static void setStyleId(javax.swing.text.MutableAttributeSet a, int v) { set(a, STYLE_ID, v); }
	public static boolean hasStyleId(javax.swing.text.AttributeSet a) { return a != null && a.isDefined(STYLE_ID); }
	/**
	 * Tests for a non-null value, so only a missing key or a null set reads false.
	 */
	public static boolean hasListParent(javax.swing.text.AttributeSet a) { return get(a, LIST_PARENT) != null; }
	public static Object getListParent(javax.swing.text.AttributeSet a) { return get(a, LIST_PARENT); }
	public static void setListParent(javax.swing.text.MutableAttributeSet a, Object v) { set(a, LIST_PARENT, v); }
	public static void setInherited(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, INHERITED, b); }
	public static int getBaseFlags(javax.swing.text.AttributeSet a) { return getInt(a, BASE_FLAGS, 0); }
	/**
	 * Writes the BASE_FLAGS key that getBaseFlags reads.
	 */
	public static void setBaseValue(javax.swing.text.MutableAttributeSet a, int v) { set(a, BASE_FLAGS, v); }

	// bullets
	public static boolean hasBullet(javax.swing.text.AttributeSet a) { return is(a, HAS_BULLET); }
	public static void setBullet(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, HAS_BULLET, b); }
	public static boolean isBulletImageOn(javax.swing.text.AttributeSet a) { return is(a, SPECIAL_BULLET); }
	public static void setPictureBullet(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, SPECIAL_BULLET, b); }
	public static void setBulletBlipRef(javax.swing.text.MutableAttributeSet a, int v) { set(a, BULLET_BLIP, v); }
	public static boolean isBulletNumberOn(javax.swing.text.AttributeSet a) { return is(a, AUTO_NUMBERED); }
	public static void setAutoNumbered(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, AUTO_NUMBERED, b); }
	public static int getBulletNumberKind(javax.swing.text.AttributeSet a) { return getInt(a, NUMBER_STYLE, 0); }
	public static void setNumberStyle(javax.swing.text.MutableAttributeSet a, int v) { set(a, NUMBER_STYLE, v); }
	public static int getStartNumber(javax.swing.text.AttributeSet a) { return getInt(a, START_NUMBER, 1); }
	public static void setStartNumber(javax.swing.text.MutableAttributeSet a, int v) { set(a, START_NUMBER, v); }
	/**
	 * A missing BULLET_CHAR reads 0x2022, the Unicode bullet character.
	 */
	public static int getBulletChar(javax.swing.text.AttributeSet a) { return getInt(a, BULLET_CHAR, 0x2022); }
	public static void setBulletChar(javax.swing.text.MutableAttributeSet a, int v) { set(a, BULLET_CHAR, v); }
	/**
	 * The bullet face falls back to the text's Latin face, so a bullet with no face of its own
	 * follows the run's font.
	 */
	public static int getBulletFont(javax.swing.text.AttributeSet a) { return getInt(a, BULLET_FONT, getFontFace(a)); }
	public static void setBulletFont(javax.swing.text.MutableAttributeSet a, int v) { set(a, BULLET_FONT, v); }
	public static boolean hasBulletFont(javax.swing.text.AttributeSet a) { return is(a, HAS_BULLET_FONT); }
	public static void setBulletFontFlag(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, HAS_BULLET_FONT, b); }
	/** The bullet size in percent of the text size. */
	public static int getBulletSize(javax.swing.text.AttributeSet a) { return getInt(a, BULLET_SIZE, 100); }
	/**
	 * A missing size reads 100, which is the same size as the text.
	 */
	public static void setBulletSize(javax.swing.text.MutableAttributeSet a, int v) { set(a, BULLET_SIZE, v); }
	/**
	 * Falls back to the text colour and then to 0 when neither BULLET_COLOR nor COLOR is set.
	 */
	public static long getBulletColor(javax.swing.text.AttributeSet a) { return getLong(a, BULLET_COLOR, getFontColor(a)); }
	public static void setBulletColor(javax.swing.text.MutableAttributeSet a, long v) { set(a, BULLET_COLOR, v); }
	public static boolean hasBulletColor(javax.swing.text.AttributeSet a) { return is(a, HAS_BULLET_COLOR); }
	public static void setHasBulletColor(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, HAS_BULLET_COLOR, b); }
	/**
	 * A missing bullet offset reads as the paragraph indent, and as 0 when the indent is missing
	 * too.
	 */
	public static int getBulletOffset(javax.swing.text.AttributeSet a) { return getInt(a, BULLET_OFFSET, getIndent(a)); }

	/** 0 none, 1 a bullet character, 2 a picture bullet, 7 an automatic number. */
	public static int getBulletType(javax.swing.text.AttributeSet a) {
		// The checks run in order. Without HAS_BULLET the result is 0 whatever else is set. A
		// picture bullet wins over numbering, so HAS_BULLET, SPECIAL_BULLET and AUTO_NUMBERED all
		// true read 2. Numbering alone reads 7, and a bare bullet reads 1.
		return !hasBullet(a) ? 0 : isBulletImageOn(a) ? 2 : isBulletNumberOn(a) ? 7 : 1;
	}

	/**
	 * A bullet list needs the bullet flag and no numbering, while isNumberedList ignores
	 * HAS_BULLET entirely.
	 */
	public static boolean isBulletList(javax.swing.text.AttributeSet a) { return hasBullet(a) && !isBulletNumberOn(a); }
	/** Of a paragraph style set, which holds the numbering but not the bullet flag of its paragraphs. */
	public static boolean isNumberedList(javax.swing.text.AttributeSet a) { return isBulletNumberOn(a); }

	// outline
	/** In the outline: the index of the slide the paragraph belongs to; in a list style: its level. */
	public static int getLevel(javax.swing.text.AttributeSet a) { return getInt(a, LEVEL_KEY, 0); }
	/**
	 * LEVEL_KEY carries two meanings, slide index in the outline and list level in a list style,
	 * so the caller's context decides how the number is read.
	 */
	public static void setLevel(javax.swing.text.MutableAttributeSet a, int v) { set(a, LEVEL_KEY, v); }
	/** In the outline: the index of the paragraph within its slide. */
	public static int getType(javax.swing.text.AttributeSet a) { return getInt(a, TYPE, 0); }
	public static void setType(javax.swing.text.MutableAttributeSet a, int v) { set(a, TYPE, v); }
	public static void setOutlineFlag(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, OUTLINE_FLAG, b); }
	/** An outline paragraph that starts a slide, or (without the mark) the text of a title placeholder. */
	public static boolean isTitle(javax.swing.text.AttributeSet a) {
		// An explicit TITLE value decides, even when it is FALSE or not a Boolean; only when the
		// key is absent does the text type decide, so a type 0 or 6 set reads as a title unless
		// TITLE is stored.
		Object v = get(a, TITLE);
		return v != null ? Boolean.TRUE.equals(v) : usesSoftBreaks(a);
	}
	public static void setTitle(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, TITLE, b); }
	public static boolean isCollapsed(javax.swing.text.AttributeSet a) { return is(a, COLLAPSED); }
	public static void setCollapsed(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, COLLAPSED, b); }
	/**
	 * Stores the document object itself as an attribute value, so the set keeps a reference to it.
	 */
	public static void setDocument(javax.swing.text.MutableAttributeSet a, StyledTextDocument doc) { set(a, DOCUMENT, doc); }

	// line breaks
	/** Marks a vertical tab as a line break inside the paragraph. */
	public static void setSoftBreak(javax.swing.text.MutableAttributeSet a, boolean b) { set(a, SOFT_BREAK, b); }

	/** Titles break lines with a vertical tab instead of starting a new paragraph. */
	public static boolean usesSoftBreaks(javax.swing.text.AttributeSet a) {
		// Types 0 and 6 are the title kinds listed at getTextType; every other type, including the
		// default 4, starts a new paragraph instead.
		int type = getTextType(a);
		return type == 0 || type == 6;
	}

	// sets
	public static boolean isUnnamed(javax.swing.text.AttributeSet a) {
		// The && binds before ||, so a set is unnamed when it is null, or when it has no
		// attributes and no resolve parent; BASE_ATTRIBUTES, with its one SOFT_BREAK entry, is not
		// unnamed.
		return a == null || a.getAttributeCount() == 0 && a.getResolveParent() == null;
	}

	/**
	 * The attributes every paragraph of a new or copied document is given: none, as a new paragraph
	 * reads level 0 and style id -1 from the getters' defaults, and a copy keeps its own.
	 */
	public static void applyDefaults(AttrSet a, StyledTextDocument doc) {
	}

	/** Resets the animation build step of the text. */
	public static void initAttributes(AttrSet a, int build) {
		set(a, BUILD, build);
	}

	/** Turns the editing marks off, for text drawn outside the editor. */
	public static void setDefaults(AttrSet a, int build) {
		// Stores false rather than removing the marks, so the set still defines HIGHLIGHTED and
		// SELECTED afterwards; MARKER is left as it was.
		setHighlighted(a, false);
		setSelected(a, false);
		set(a, BUILD, build);
	}

	/** The paragraph style of attributes that name no style of their own. */
	public static MutableAttributeSet resolveStyle(AttributeSet a) {
		// Returns a new AttrSet filled from a, or an empty one when a is null, through AttrSet's
		// copying constructor.
		return new AttrSet(a);
	}

	public static AttributeSet copyAttributes(AttributeSet a) {
		// Delegates to the set's own copy, so a null argument throws NullPointerException here.
		return a.copyAttributes();
	}

	public static void mergeAttributes(AttrSet target, AttributeSet source) {
		// Adds every attribute of source to target, overwriting keys both sets define and keeping
		// target's other keys.
		target.addAttributes(source);
	}
}
