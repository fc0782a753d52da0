/*
 * Merges the text formatting of a selection into one state for toolbars and menus. applyRuns loads
 * the first character run and the first paragraph run, then intersects each further run. A field
 * keeps its shared value, usually 1 or 0 for on or off, and becomes -1 once any run differs. Font
 * size also keeps the smallest size seen, and the baseline offset uses 1000 as its mixed value.
 * writeTo then pushes the toggle states, enabled flags and the font name and size texts into a
 * DocumentViewPane.
 */
package com.tf.show.ui;

import com.tf.show.action.ShowActionConstant;
import com.tf.common.i18n.LocaleUtils;
import com.tf.show.common.ShowCommon;
import com.tf.show.text.AttributeSet;
import com.tf.show.text.AttributeUtils;

import java.util.Vector;

public class TextAttributeState
{
	// 공통인 속성이 없으면 -1
	// 전부가 공통이 아닐 수도 있다.
	public int bold;
	public int italic;
	public int underline;

	/**
	 * Face ids read from getAsianFontFace, getFontFace and getAnsiFontFace respectively, each set
	 * to -1 when the runs disagree.
	 */
	public int fontIndexAsia;
	public int fontIndexLatin;
	public int fontIndexCs;

	// 사용자 Locale에 따라 UI에 표시할 폰트를 셋팅할 때를 위해
	private boolean localeFontIndex = false;
	/** fontIndexAsia, fontIndexLatin, fontIndexCs중 사용자 로캘에 맞는 폰트를 페이스를 표시할 FontComboBox에 표시할 폰트 인덱스로 한다.*/
	public void setLocaleFontIndex(boolean bValue) { localeFontIndex = bValue; }
	/**
	 * Face shown in the font combo box. With localeFontIndex set, it comes from the Asian face for
	 * an East Asian format locale and from getFontFace otherwise. Without the flag it always comes
	 * from getFontFace.
	 */
	public int fontIndex;
	public int fontSize;
	/**
	 * Equals fontSize while all runs agree. Once sizes differ it holds the smallest size seen, for
	 * example 18, 12 and 24 give fontSize -1 and displayFontSize 12, shown as "12+".
	 */
	public int displayFontSize;

	public int align;

	// -1이 아니면 다 같이 값이 다음 단계로 갈 수 있기 때문에 사용가능하다는 뜻. 0이면 disable이다.
	public int demote;
	public int promote;
	private boolean autoNumbering = true;
	public void setAutoNumbering (boolean bAutoNumbering) { this.autoNumbering = bAutoNumbering; }
	private boolean bulletEnabled = true;
	public void setBulletEnabled (boolean bulletEnabled) { this.bulletEnabled = bulletEnabled; }

	public int shadow;
	public int emboss;
	public int offsets = 1000; // 1000이 초기값, 런마다 값이 다르면 다시 1000이 된다.
	/**
	 * Sign flags for the baseline offset: runs with offsets 30, 30 and -25 leave both flags -1,
	 * while runs with offsets 30 and 10 keep hasPositiveOffset 1 and hasNegativeOffset 0.
	 */
	public int hasPositiveOffset = -1;
	public int hasNegativeOffset = -1;

	public long fontcolorIndex;
	public int lineSpacing;
	public int spaceAbove;
	public int spaceBelow;

	public int bullet;

	public void print ()
	{
		System.out.println(" bold : " + bold);
		System.out.println(" italic : " + italic);
		System.out.println(" underline : " + underline);

		System.out.println(" fontIndexAsia : " + fontIndexAsia);
		System.out.println(" fontIndexLatin : " + fontIndexLatin);
		System.out.println(" fontIndexCs : " + fontIndexCs);
		System.out.println(" fontIndex : " + fontIndex);
		System.out.println(" fontSize : " + fontSize);
		System.out.println(" displayFontSize : " + displayFontSize);

		System.out.println(" align : " + align);
		System.out.println(" bullet : " + bullet);
		System.out.println(" demote : " + demote);
		System.out.println(" promote : " + promote);

		System.out.println(" shadow : " + shadow);
		System.out.println(" emboss : " + emboss);
		System.out.println(" offsets : " + offsets);

		System.out.println(" fontcolorIndex : " + fontcolorIndex);
		System.out.println(" lineSpacing : " + lineSpacing);
		System.out.println(" spaceAbove : " + spaceAbove);
		System.out.println(" spaceBelow : " + spaceBelow);
	}

	/**
	 * If either vector is empty, the method returns and every field keeps its earlier value.
	 * Character runs and paragraph runs are intersected separately, so the two vectors may differ
	 * in length.
	 */
	public void applyRuns (Vector charRuns, Vector paraRuns)
	{
		if(charRuns.size() == 0 || paraRuns.size() == 0)
			return;

		// 중요! 문자단위 속성과 전체 속성을 따로 적용하여 둘중의 하나가 바뀌어도 새로훨 셋팅하도록 한다.
		loadFrom((AttributeSet)charRuns.get(0), (AttributeSet)paraRuns.get(0));

		for(int i = 1; i < charRuns.size(); ++i)
			intersectWith((AttributeSet)charRuns.get(i));
		for(int i = 1; i < paraRuns.size(); ++i)
			intersectParagraph((AttributeSet)paraRuns.get(i));
	}

	public void loadFrom (AttributeSet atts, AttributeSet paraAtts)
	{
		bold = AttributeUtils.isBold(atts) ? 1 :0;
		italic = AttributeUtils.isItalic(atts) ? 1 :0;
		underline = AttributeUtils.isUnderline(atts) ? 1 :0;

		fontIndexAsia = AttributeUtils.getAsianFontFace(atts);
		fontIndexLatin = AttributeUtils.getFontFace(atts);
		fontIndexCs = AttributeUtils.getAnsiFontFace(atts);
		// setLocaleFontIndex must be called before applyRuns, because intersectWith repeats this
		// face choice and both must use the same rule.
		if(localeFontIndex)
		{
			if (LocaleUtils.isEastAsian(ShowCommon.getFormatLocale()))
			{
				fontIndex = fontIndexAsia;
			}
			else
			{
				fontIndex = fontIndexLatin;
			}
		}
		else
		{
			fontIndex = AttributeUtils.getFontFace(atts);
		}
		fontSize = AttributeUtils.getFontSize(atts);
		displayFontSize = fontSize;

		align = AttributeUtils.getAlignment(paraAtts);
		bullet = AttributeUtils.hasBullet(paraAtts) ? 1 :0;

		shadow = AttributeUtils.isShadow(atts) ? 1 :0;
		emboss = AttributeUtils.isEmboss(atts) ? 1 :0;
		offsets = AttributeUtils.getBaselineOffset(atts);
		hasPositiveOffset = offsets > 0 ? 1 : 0;
		hasNegativeOffset = offsets < 0 ? 1 : 0;

		fontcolorIndex = AttributeUtils.getFontColor(atts);
		lineSpacing = AttributeUtils.getLineSpacing(paraAtts);
		spaceAbove = AttributeUtils.getSpaceBefore(paraAtts);
		spaceBelow = AttributeUtils.getSpaceAfter(paraAtts);

		// A text type of -1 marks both actions as -1. Otherwise types 0 and 6 have one level and
		// the rest have five. With five levels, level 0 gives demote 0 and promote 1, level 4
		// gives demote 1 and promote 0, and level 2 gives 1 for both. With one level, both are 0.
		int level = AttributeUtils.getIndentLevel(paraAtts);
		int bodyType = AttributeUtils.getTextType(paraAtts);
		if(bodyType == -1)
		{
			demote = -1;
			promote = -1;
		}
		else
		{
			int levelCount = 5;
			if(bodyType == 0 || bodyType == 6)
				levelCount = 1;

			demote = 0;
			promote = 0;
			if(levelCount > 1)
			{
				demote = level != 0 ? 1 : 0;
				promote = level != levelCount - 1 ? 1 : 0;
			}
		}
	}

	/**
	 * Compares one more character run with the merged state, setting each field that differs to
	 * its mixed value; a field already mixed stays mixed unless the run holds the same value.
	 */
	public void intersectWith(AttributeSet as)
	{
		if(bold != (AttributeUtils.isBold(as) ? 1 : 0))
			bold = -1;
		if(italic != (AttributeUtils.isItalic(as) ? 1 : 0))
			italic = -1;
		if(underline != (AttributeUtils.isUnderline(as) ? 1 : 0))
			underline = -1;
		if(fontIndexAsia != AttributeUtils.getAsianFontFace(as))
			fontIndexAsia = -1;
		if(fontIndexLatin != AttributeUtils.getFontFace(as))
			fontIndexLatin = -1;
		if(fontIndexCs != AttributeUtils.getAnsiFontFace(as))
			fontIndexCs = -1;
		if(fontIndex != ((localeFontIndex && LocaleUtils.isEastAsian(ShowCommon.getFormatLocale()))
				? AttributeUtils.getAsianFontFace(as) : AttributeUtils.getFontFace(as)))
			fontIndex = -1;
		if(shadow != (AttributeUtils.isShadow(as) ? 1 : 0))
			shadow = -1;
		if(emboss != (AttributeUtils.isEmboss(as) ? 1 : 0))
			emboss = -1;

		// Once offsets differ they become 1000; the sign flags are still compared for every run.
		int runOffset = AttributeUtils.getBaselineOffset(as);
		if(offsets != runOffset)
			offsets = 1000;
		int positive = runOffset > 0 ? 1 : 0;
		if(hasPositiveOffset != positive)
			hasPositiveOffset = -1;
		int negative = runOffset < 0 ? 1 : 0;
		if(hasNegativeOffset != negative)
			hasNegativeOffset = -1;
		if(fontcolorIndex != AttributeUtils.getFontColor(as))
			fontcolorIndex = -1;
		// Once fontSize is -1, every later size compares unequal, so the minimum keeps following
		// all remaining runs.
		int size = AttributeUtils.getFontSize(as);
		if(fontSize != size)
		{
			fontSize = -1;
			displayFontSize = Math.min(displayFontSize, size);
		}
	}

	public void intersectParagraph(AttributeSet pas)
	{
		if(bullet != (AttributeUtils.hasBullet(pas) ? 1 : 0))
			bullet = -1;
		if(align != (AttributeUtils.getAlignment(pas)))
			align = -1;
		if(lineSpacing != (AttributeUtils.getLineSpacing(pas)))
			lineSpacing = -1;
		if(spaceAbove != (AttributeUtils.getSpaceBefore(pas)))
			spaceAbove = -1;
		if(spaceBelow != (AttributeUtils.getSpaceAfter(pas)))
			spaceBelow = -1;

		// Unlike loadFrom, a text type of -1 is not treated apart here; it counts as five levels
		// before the comparison.
		int level = AttributeUtils.getIndentLevel(pas);
		int bodyType = AttributeUtils.getTextType(pas);
		int levelCount = 5;
		if(bodyType == 0 || bodyType == 6)
			levelCount = 1;

		int demote = 0;
		int promote = 0;
		if(levelCount > 1)
		{
			demote = level != 0 ? 1 : 0;
			promote = level != levelCount - 1 ? 1 : 0;
		}
		if(demote != this.demote)
			this.demote = -1;
		if(promote != this.promote)
			this.promote = -1;
	}

	/**
	 * Values of -1 turn the matching toggles off, because each one is set only on an exact match.
	 */
	public void writeTo(DocumentViewPane pane) {
		// 세부적 액션은 따로 알아서 설정해 달라.
		pane.setActionState(ShowActionConstant.ACTION_CHAR_BOLD, bold == 1);
		pane.setActionState(ShowActionConstant.ACTION_CHAR_ITALIC, italic == 1);
		pane.setActionState(ShowActionConstant.ACTION_CHAR_UNDERLINE, underline == 1);
		
		// Alignment values 0 to 4 each select one alignment action; a mixed -1 leaves all five
		// off.
		pane.setActionState(ShowActionConstant.ACTION_ALIGN_LEFT, align == 0);
		pane.setActionState(ShowActionConstant.ACTION_ALIGN_CENTER, align == 1);
		pane.setActionState(ShowActionConstant.ACTION_ALIGN_RIGHT, align == 2);
		pane.setActionState(ShowActionConstant.ACTION_ALIGN_JUSTIFY, align == 3);
		pane.setActionState(ShowActionConstant.ACTION_ALIGN_DISTRIBUTED, align == 4);
		
		pane.getShowContext().setActionEnabled(47, bulletEnabled);
		pane.getShowContext().setActionEnabled(82, bulletEnabled);
		if(bulletEnabled)
		{
			pane.setActionState(ShowActionConstant.ACTION_FORMAT_BULLET, bullet == 1);
		}
		
		// With autoNumbering off, both actions are disabled; otherwise each is enabled only when
		// every paragraph agreed on 1.
		pane.getShowContext().setActionEnabled(80, autoNumbering ? demote == 1 : false);
        pane.getShowContext().setActionEnabled(81, autoNumbering ? promote == 1 : false);
		
		String name = "";
		// A mixed face leaves the font name text empty.
		if (fontIndex != -1)
		{
			name = pane.getSelectionModel().getStringById(fontIndex);
		}
		pane.setToolBarText(name);
		
		String fontSizeStr = "";
		// Mixed sizes show the smallest size followed by '+', for example "12+".
		if (this.fontSize == -1)
		{
			fontSizeStr = ("" + displayFontSize + '+');
		}
		else
		{
			fontSizeStr = (this.fontSize + "");
		}

		pane.setToolBarTextSecondary(fontSizeStr);
	}
}
