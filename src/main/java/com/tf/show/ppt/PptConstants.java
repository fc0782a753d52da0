/*
 * Holds the integer codes used by the presentation writing code in this package. It is an
 * interface that extends DrawingConstants, so a class that implements it sees both sets of names
 * without qualification. Every field is implicitly public, static and final, so each value is a
 * compile-time constant that Java copies into the classes that use it; changing a value therefore
 * needs those classes recompiled. Most names carry their own value as a suffix, so a value should
 * only change together with its name.
 */
package com.tf.show.ppt;

import com.tf.drawing.DrawingConstants;

public interface PptConstants extends DrawingConstants {
    /**
     * These eight are chained, each one more than the one before, so they run from 0 to 7;
     * changing SLIDE_KIND_0 shifts all of them, unlike the literal constants below. The explicit
     * public static final has the same effect as the implicit modifiers used elsewhere.
     */
    public static final int SLIDE_KIND_0 = 0;
    public static final int SLIDE_KIND_1 = SLIDE_KIND_0 + 1;
    public static final int SLIDE_KIND_2 = SLIDE_KIND_1 + 1;
    public static final int SLIDE_KIND_3 = SLIDE_KIND_2 + 1;
    public static final int SLIDE_KIND_4 = SLIDE_KIND_3 + 1;
    public static final int SLIDE_KIND_5 = SLIDE_KIND_4 + 1;
    public static final int SLIDE_KIND_6 = SLIDE_KIND_5 + 1;
    public static final int SLIDE_KIND_7 = SLIDE_KIND_6 + 1;
    
    /**
     * Layout codes run without a gap from 0 to 18; the blank line before LAYOUT_10 does not mark a
     * break in the values.
     */
    int LAYOUT_0 = 0;
    int LAYOUT_1 = 1;
    int LAYOUT_2 = 2;
    int LAYOUT_3 = 3;
    int LAYOUT_4 = 4;
    int LAYOUT_5 = 5;
    int LAYOUT_6 = 6;
    int LAYOUT_7 = 7;
    int LAYOUT_8 = 8;
    int LAYOUT_9 = 9;
    
    int LAYOUT_10 = 10;
    int LAYOUT_11 = 11;
    int LAYOUT_12 = 12;
    int LAYOUT_13 = 13;
    int LAYOUT_14 = 14;
    int LAYOUT_15 = 15;
    int LAYOUT_16 = 16;
    int LAYOUT_17 = 17;
    int LAYOUT_18 = 18;
    
    /**
     * Slide flags are distinct powers of two, so they can be combined with bitwise OR and tested
     * with AND; for example 1 | 4 = 5 sets the first and the third.
     */
    int SLIDE_FLAG_1 = 1;
    int SLIDE_FLAG_2 = 2;
    int SLIDE_FLAG_4 = 4;
    
    int TEXT_KIND_0 = 0;
    int TEXT_KIND_1 = 1;
    int TEXT_KIND_2 = 2;
    int TEXT_KIND_3 = 3;
    int TEXT_KIND_4 = 4;
    int TEXT_KIND_5 = 5;
    int TEXT_KIND_6 = 6;
    int TEXT_KIND_7 = 7;
    
    /**
     * Placeholder codes jump from 8 to 10, so no constant in this group has the value 9.
     */
    int PLACEHOLDER_0 = 0;
    int PLACEHOLDER_1 = 1;
    int PLACEHOLDER_2 = 2;
    int PLACEHOLDER_3 = 3;
    int PLACEHOLDER_4 = 4;
    int PLACEHOLDER_5 = 5;
    int PLACEHOLDER_6 = 6;
    int PLACEHOLDER_7 = 7;
    int PLACEHOLDER_8 = 8;
    int PLACEHOLDER_10 = 10;
    
    /**
     * Record type codes are not consecutive; for example 1003, 1027 and 1037 to 1039 have no name
     * here. RECORD_TYPE_1000 has the same value as the literal 1000 that PptWriter passes to
     * getChild to find the document container.
     */
    int RECORD_TYPE_1000 = 1000;
    int RECORD_TYPE_1001 = 1001;
    int RECORD_TYPE_1002 = 1002;
    
    int RECORD_TYPE_1004 = 1004;
    int RECORD_TYPE_1005 = 1005;
    int RECORD_TYPE_1006 = 1006;
    int RECORD_TYPE_1007 = 1007;
    int RECORD_TYPE_1008 = 1008;
    int RECORD_TYPE_1009 = 1009;
    
    int RECORD_TYPE_1010 = 1010;
    int RECORD_TYPE_1011 = 1011;
    int RECORD_TYPE_1012 = 1012;
    int RECORD_TYPE_1013 = 1013;
    int RECORD_TYPE_1014 = 1014;
    int RECORD_TYPE_1015 = 1015;
    int RECORD_TYPE_1016 = 1016;
    int RECORD_TYPE_1017 = 1017;
    int RECORD_TYPE_1018 = 1018;
    int RECORD_TYPE_1019 = 1019;
    int RECORD_TYPE_1020 = 1020;
    int RECORD_TYPE_1021 = 1021;
    int RECORD_TYPE_1022 = 1022;
    int RECORD_TYPE_1023 = 1023;
    int RECORD_TYPE_1024 = 1024;
    int RECORD_TYPE_1025 = 1025;
    int RECORD_TYPE_1026 = 1026;
    
    int RECORD_TYPE_1028 = 1028;
    int RECORD_TYPE_1029 = 1029;
    int RECORD_TYPE_1030 = 1030;
    int RECORD_TYPE_1031 = 1031;
    int RECORD_TYPE_1032 = 1032;
    int RECORD_TYPE_1033 = 1033;
    int RECORD_TYPE_1034 = 1034;
    int RECORD_TYPE_1035 = 1035;
    int RECORD_TYPE_1036 = 1036;
    
    int RECORD_TYPE_1040 = 1040;
    int RECORD_TYPE_1041 = 1041;
    int RECORD_TYPE_1042 = 1042;
    
    int RECORD_TYPE_2000 = 2000;
    int RECORD_TYPE_2005 = 2005;
    int RECORD_TYPE_2017 = 2017;
    int RECORD_TYPE_2019 = 2019;
    int RECORD_TYPE_2020 = 2020;
    int RECORD_TYPE_2021 = 2021;
    int RECORD_TYPE_2022 = 2022;
    int RECORD_TYPE_2023 = 2023;
    int RECORD_TYPE_2025 = 2025;
    int RECORD_TYPE_2026 = 2026;
    int RECORD_TYPE_2028 = 2028;
    int RECORD_TYPE_2029 = 2029;
    int RECORD_TYPE_2030 = 2030;
    int RECORD_TYPE_2031 = 2031;
    int RECORD_TYPE_2032 = 2032;
    
    int RECORD_TYPE_2040 = 2040;
    int RECORD_TYPE_2041 = 2041;
    
    int RECORD_TYPE_3008 = 3008;
    int RECORD_TYPE_3009 = 3009;
    int RECORD_TYPE_3011 = 3011;
    
    int RECORD_TYPE_3020 = 3020;
    int RECORD_TYPE_3025 = 3025;
    int RECORD_TYPE_3031 = 3031;
    int RECORD_TYPE_3032 = 3032;
    int RECORD_TYPE_3034 = 3034;
    
    int RECORD_TYPE_3998 = 3998;
    int RECORD_TYPE_3999 = 3999;
    
    /**
     * Within the 4000 block some codes are absent, for example 4007, 4011 and 4016 to 4022.
     */
    int RECORD_TYPE_4000 = 4000;
    int RECORD_TYPE_4001 = 4001;
    int RECORD_TYPE_4002 = 4002;
    int RECORD_TYPE_4003 = 4003;
    int RECORD_TYPE_4004 = 4004;
    int RECORD_TYPE_4005 = 4005;
    int RECORD_TYPE_4006 = 4006;
    int RECORD_TYPE_4008 = 4008;
    int RECORD_TYPE_4009 = 4009;
    int RECORD_TYPE_4010 = 4010;
    int RECORD_TYPE_4012 = 4012;
    int RECORD_TYPE_4013 = 4013;
    int RECORD_TYPE_4014 = 4014;
    int RECORD_TYPE_4015 = 4015;
    
    int RECORD_TYPE_4023 = 4023;
    int RECORD_TYPE_4024 = 4024;
    int RECORD_TYPE_4025 = 4025;
    int RECORD_TYPE_4026 = 4026;
    int RECORD_TYPE_4027 = 4027;
    
    int RECORD_TYPE_4033 = 4033;
    int RECORD_TYPE_4034 = 4034;
    int RECORD_TYPE_4035 = 4035;
    int RECORD_TYPE_4036 = 4036;
    int RECORD_TYPE_4037 = 4037;
    int RECORD_TYPE_4038 = 4038;
    int RECORD_TYPE_4039 = 4039;
    int RECORD_TYPE_4040 = 4040;
    int RECORD_TYPE_4041 = 4041;
    
    int RECORD_TYPE_4044 = 4044;
    int RECORD_TYPE_4045 = 4045;
    int RECORD_TYPE_4046 = 4046;
    int RECORD_TYPE_4047 = 4047;
    int RECORD_TYPE_4048 = 4048;
    
    int RECORD_TYPE_4050 = 4050;
    int RECORD_TYPE_4051 = 4051;
    
    int RECORD_TYPE_4053 = 4053;
    int RECORD_TYPE_4054 = 4054;
    int RECORD_TYPE_4055 = 4055;
    int RECORD_TYPE_4056 = 4056;
    int RECORD_TYPE_4057 = 4057;
    int RECORD_TYPE_4058 = 4058;
    
    int RECORD_TYPE_4062 = 4062;
    int RECORD_TYPE_4063 = 4063;
    int RECORD_TYPE_4064 = 4064;
    int RECORD_TYPE_4065 = 4065;
    int RECORD_TYPE_4066 = 4066;
    int RECORD_TYPE_4067 = 4067;
    int RECORD_TYPE_4068 = 4068;
    int RECORD_TYPE_4069 = 4069;
    int RECORD_TYPE_4070 = 4070;
    int RECORD_TYPE_4071 = 4071;
    
    int RECORD_TYPE_4073 = 4073;
    int RECORD_TYPE_4074 = 4074;
    int RECORD_TYPE_4075 = 4075;
    int RECORD_TYPE_4076 = 4076;
    int RECORD_TYPE_4077 = 4077;
    int RECORD_TYPE_4078 = 4078;
    int RECORD_TYPE_4079 = 4079;
    int RECORD_TYPE_4080 = 4080;
    int RECORD_TYPE_4081 = 4081;
    int RECORD_TYPE_4082 = 4082;
    int RECORD_TYPE_4083 = 4083;
    int RECORD_TYPE_4084 = 4084;
    /**
     * PptWriter creates its timing record from RECORD_TYPE_4085 and the record of its Current User
     * stream from the next code, RECORD_TYPE_4086, both through RecordFactory.
     */
    int RECORD_TYPE_4085 = 4085;
    int RECORD_TYPE_4086 = 4086;
    int RECORD_TYPE_4087 = 4087;
    int RECORD_TYPE_4088 = 4088;
    int RECORD_TYPE_4089 = 4089;
    int RECORD_TYPE_4090 = 4090;
    
    int RECORD_TYPE_4100 = 4100;
    int RECORD_TYPE_4101 = 4101;
    int RECORD_TYPE_4102 = 4102;
    
    int RECORD_TYPE_4103 = 4103;
    
    int RECORD_TYPE_4109 = 4109;
    
    int RECORD_TYPE_4113 = 4113;
    
    int RECORD_TYPE_4116 = 4116;
    
    int RECORD_TYPE_5000 = 5000;
    int RECORD_TYPE_5001 = 5001;
    int RECORD_TYPE_5002 = 5002;
    int RECORD_TYPE_5003 = 5003;
    
    int RECORD_TYPE_6000 = 6000;
    int RECORD_TYPE_6001 = 6001;
    /**
     * PptWriter writes RECORD_TYPE_6002 as the type of the offset list that it appends after the
     * slide and master records.
     */
    int RECORD_TYPE_6002 = 6002;
    
    int RECORD_TYPE_10001 = 10001;
    int RECORD_TYPE_10002 = 10002;
    
    int RECORD_TYPE_12000 = 12000;
    int RECORD_TYPE_12001 = 12001;
    
    /**
     * This is the largest record code here, yet it is still below 65536, so it fits the 16-bit
     * type field that PptWriter writes with writeInt16.
     */
    int RECORD_TYPE_61764 = 61764;
    /**
     * SHAPE_KIND_NONE is -1, outside the 0 to 24 range of the shape kinds that follow, so it never
     * equals any of them.
     */
    int SHAPE_KIND_NONE = -1;
    
    int SHAPE_KIND_0 = 0;
    int SHAPE_KIND_1 = 1;
    int SHAPE_KIND_2 = 2;
    int SHAPE_KIND_3 = 3;
    int SHAPE_KIND_4 = 4;
    int SHAPE_KIND_5 = 5;
    int SHAPE_KIND_6 = 6;
    int SHAPE_KIND_7 = 7;
    int SHAPE_KIND_8 = 8;
    int SHAPE_KIND_9 = 9;
    
    int SHAPE_KIND_10 = 10;
    int SHAPE_KIND_11 = 11;
    int SHAPE_KIND_12 = 12;
    int SHAPE_KIND_13 = 13;
    int SHAPE_KIND_14 = 14;
    int SHAPE_KIND_15 = 15;
    int SHAPE_KIND_16 = 16;
    int SHAPE_KIND_17 = 17;
    int SHAPE_KIND_18 = 18;
    int SHAPE_KIND_19 = 19;
    
    int SHAPE_KIND_20 = 20;
    int SHAPE_KIND_21 = 21;
    int SHAPE_KIND_22 = 22;
    int SHAPE_KIND_23 = 23;
    int SHAPE_KIND_24 = 24;
    
    int ORIENTATION_0 = 0;
    int ORIENTATION_1 = 1;
    int ORIENTATION_2 = 2;
    
    int VIEW_MODE_0 = 0;
    int VIEW_MODE_1 = 1;
    int VIEW_MODE_2 = 2;
    int VIEW_MODE_3 = 3;
    int VIEW_MODE_4 = 4;
    int VIEW_MODE_5 = 5;
    
    /**
     * BORDER_4 and BORDER_4_ALT are both 4, so a comparison cannot tell them apart; the same holds
     * for MEDIA_22 and MEDIA_22_ALT.
     */
    int BORDER_1 = 1;
    int BORDER_4 = 4;
    int BORDER_4_ALT = 4;
    
    int SIZE_MODE_0 = 0;
    int SIZE_MODE_1 = 1;
    int SIZE_MODE_2 = 2;
    
    /**
     * Spacing values are listed out of numeric order, 0, 12 and 3; only the suffix, not the
     * position, gives the value.
     */
    int SPACING_0 = 0;
    int SPACING_12 = 12;
    int SPACING_3 = 3;
    
    /**
     * ANCHOR, TITLE_ANCHOR and BODY_ANCHOR each declare the same seven values, 0, 1, 2, 4, 5, 6
     * and 7 with 3 absent, in the same shuffled order, so a member of one group equals the member
     * with the same suffix in the others.
     */
    int ANCHOR_0 = 0;
    int ANCHOR_2 = 2;
    int ANCHOR_1 = 1;
    int ANCHOR_6 = 6;
    int ANCHOR_4 = 4;
    int ANCHOR_7 = 7;
    int ANCHOR_5 = 5;
        
    int VERTICAL_ALIGN_2 = 2;
    
    int BULLET_0 = 0;
    int BULLET_1 = 1;
    
    int FONT_INDEX_11 = 11;
    int FONT_INDEX_1 = 1;
    
    int FILL_0 = 0;
    int FILL_3 = 3;
    
    int LINE_0 = 0;
    int LINE_1 = 1;
    
    /**
     * Colour indexes 12 to 15 are declared in the order 15, 12, 14, 13.
     */
    int COLOR_INDEX_15 = 15;
    
    int COLOR_INDEX_12 = 12;
    int COLOR_INDEX_14 = 14;
    int COLOR_INDEX_13 = 13;
    
    int SCHEME_COLOR_5 = 5;
    int SCHEME_COLOR_14 = 14;
    
    /**
     * Effect codes are 0, 1, 2 and 8 to 11, with 9 declared before 8.
     */
    int EFFECT_0 = 0;
    int EFFECT_1 = 1;
    int EFFECT_2 = 2;
    int EFFECT_9 = 9;
    int EFFECT_8 = 8;
    int EFFECT_10 = 10;
    int EFFECT_11 = 11;
        
    int EFFECT_DIRECTION_8 = 8;
    
    int SOUND_0 = 0;
    int SOUND_1 = 1;
    
    int TRANSITION_28 = 28;
    
    int TRANSITION_13 = 13;
    
    /**
     * Placeholder ids are declared out of order and cover 0 to 7, 9, 10 and 22 to 27; 8 and 11 to
     * 21 have no name.
     */
    int PLACEHOLDER_ID_0 = 0;
    int PLACEHOLDER_ID_1 = 1;
    int PLACEHOLDER_ID_2 = 2;
    int PLACEHOLDER_ID_3 = 3;
    int PLACEHOLDER_ID_22 = 22;
    int PLACEHOLDER_ID_26 = 26;
    int PLACEHOLDER_ID_23 = 23;
    int PLACEHOLDER_ID_25 = 25;
    int PLACEHOLDER_ID_24 = 24;
    int PLACEHOLDER_ID_9 = 9;
    int PLACEHOLDER_ID_4 = 4;
    int PLACEHOLDER_ID_5 = 5;
    int PLACEHOLDER_ID_6 = 6;
    int PLACEHOLDER_ID_7 = 7;
    int PLACEHOLDER_ID_27 = 27;
    int PLACEHOLDER_ID_10 = 10;
        
    /**
     * Master placeholder codes are 0 to 3 and 16 to 21, again declared out of order.
     */
    int MASTER_PLACEHOLDER_0 = 0;
    int MASTER_PLACEHOLDER_1 = 1;
    int MASTER_PLACEHOLDER_2 = 2;
    int MASTER_PLACEHOLDER_3 = 3;
    int MASTER_PLACEHOLDER_16 = 16;
    int MASTER_PLACEHOLDER_20 = 20;
    int MASTER_PLACEHOLDER_17 = 17;
    int MASTER_PLACEHOLDER_18 = 18;
    int MASTER_PLACEHOLDER_21 = 21;
    int MASTER_PLACEHOLDER_19 = 19;
    
    int NOTES_PLACEHOLDER_1 = 1;
    
    int HANDOUT_PLACEHOLDER_0 = 0;
    int HANDOUT_PLACEHOLDER_4 = 4;
    int HANDOUT_PLACEHOLDER_3 = 3;
    
    int TITLE_ANCHOR_0 = 0;
    int TITLE_ANCHOR_2 = 2;
    int TITLE_ANCHOR_1 = 1;
    int TITLE_ANCHOR_6 = 6;
    int TITLE_ANCHOR_4 = 4;
    int TITLE_ANCHOR_7 = 7;
    int TITLE_ANCHOR_5 = 5;
    
    int TEXT_INDENT_0 = 0;
    int ALIGNMENT_0 = 0;
    int ALIGNMENT_1 = 1;
    int ALIGNMENT_2 = 2;
    int ALIGNMENT_6 = 6;
    int ALIGNMENT_7 = 7;
    int ALIGNMENT_3 = 3;
    
    int BODY_ANCHOR_0 = 0;
    int BODY_ANCHOR_2 = 2;
    int BODY_ANCHOR_1 = 1;
    int BODY_ANCHOR_6 = 6;
    int BODY_ANCHOR_4 = 4;
    int BODY_ANCHOR_7 = 7;
    int BODY_ANCHOR_5 = 5;
    
    int OBJECT_TYPE_21 = 21;
    int OBJECT_TYPE_0 = 0;
    int OBJECT_TYPE_1 = 1;
        
    int MEDIA_23 = 23;
    int MEDIA_22 = 22;
    int MEDIA_22_ALT = 22;
    int MEDIA_3 = 3;
    int MEDIA_0 = 0;
    int MEDIA_2 = 2;
    int MEDIA_1 = 1;
        
    int CHART_27 = 27;
    int CHART_17 = 17;
    int CHART_18 = 18;
    int CHART_19 = 19;
    int CHART_26 = 26;
    
    int BUILD_1 = 1;
    int BUILD_2 = 2;
    int BUILD_3 = 3;
    int BUILD_4 = 4;
    
    /**
     * Build levels are split by a blank line; BUILD_LEVEL_2 belongs with 0, 1 and 8.
     */
    int BUILD_LEVEL_8 = 8;
    int BUILD_LEVEL_0 = 0;
    int BUILD_LEVEL_1 = 1;
        
    int BUILD_LEVEL_2 = 2;
    
    /**
     * SHOW_MODE_NONE is -1, just below the 0 to 6 range of the other show modes.
     */
    int SHOW_MODE_NONE = -1;
    int SHOW_MODE_0 = 0;
    int SHOW_MODE_1 = 1;
    int SHOW_MODE_2 = 2;
    int SHOW_MODE_3 = 3;
    int SHOW_MODE_4 = 4;
    int SHOW_MODE_5 = 5;
    int SHOW_MODE_6 = 6;
        
    /**
     * Each style flag has exactly one bit set: 1, 2, 4, 16, 512, 1024, then bits 16 to 19 and 21
     * to 23, for example 2097152 = 1 << 21 and 8388608 = 1 << 23. Because no two share a bit, any
     * of them can be ORed into one mask without overlap.
     */
    int STYLE_FLAG_1 = 1;
    int STYLE_FLAG_2 = 2;
    int STYLE_FLAG_4 = 4;
    int STYLE_FLAG_16 = 16;
    int STYLE_FLAG_512 = 512;
    int STYLE_FLAG_1024 = 1024;
    int STYLE_FLAG_65536 = 65536;
    int STYLE_FLAG_131072 = 131072;
    int STYLE_FLAG_262144 = 262144;
    int STYLE_FLAG_524288 = 524288;
    int STYLE_FLAG_2097152 = 2097152;
    int STYLE_FLAG_4194304 = 4194304;
    int STYLE_FLAG_8388608 = 8388608;
        
    /**
     * Text masks are single bits from 1 << 0 to 1 << 25, except TEXT_MASK_15 and the absent bit
     * 22, 4194304.
     */
    int TEXT_MASK_1 = 1;
    int TEXT_MASK_2 = 2;
    int TEXT_MASK_4 = 4;
    int TEXT_MASK_8 = 8;
    /**
     * TEXT_MASK_15 is not one bit but 1 | 2 | 4 | 8, the union of the four masks above it, so an
     * AND with it is non-zero when any of those four bits is set.
     */
    int TEXT_MASK_15 = 15;
    int TEXT_MASK_16 = 16;
    int TEXT_MASK_32 = 32;
    int TEXT_MASK_64 = 64;
    int TEXT_MASK_128 = 128;
    int TEXT_MASK_256 = 256;
    int TEXT_MASK_512 = 512;
    int TEXT_MASK_1024 = 1024;
    int TEXT_MASK_2048 = 2048;
    int TEXT_MASK_4096 = 4096;
    int TEXT_MASK_8192 = 8192;
    int TEXT_MASK_16384 = 16384;
        
    int TEXT_MASK_32768 = 32768;
    int TEXT_MASK_65536 = 65536;
    int TEXT_MASK_131072 = 131072;
    int TEXT_MASK_262144 = 262144;
    int TEXT_MASK_524288 = 524288;
    int TEXT_MASK_1048576 = 1048576;
    int TEXT_MASK_2097152 = 2097152;
        
    int TEXT_MASK_8388608 = 8388608;
    int TEXT_MASK_16777216 = 16777216;
    int TEXT_MASK_33554432 = 33554432;
    
    /**
     * Apart from 0 and 1, each packed value is a small number shifted left by 16 with 1 in the low
     * half: 196609 = (3 << 16) | 1, 1179649 = (18 << 16) | 1, 458753 = (7 << 16) | 1, 65537 = (1
     * << 16) | 1, 131073 = (2 << 16) | 1 and 1769473 = (27 << 16) | 1. Splitting with value >> 16
     * and value & 0xFFFF gives back both halves.
     */
    int PACKED_VALUE_0 = 0;
    int PACKED_VALUE_196609 = 196609;
    int PACKED_VALUE_1179649 = 1179649;
    int PACKED_VALUE_458753 = 458753;
    int PACKED_VALUE_65537 = 65537;
    int PACKED_VALUE_131073 = 131073;
        
    int PACKED_VALUE_1 = 1;
    int PACKED_VALUE_1769473 = 1769473;
        
    /**
     * Option flags are the thirteen bits 1 << 0 through 1 << 12, so any set of them fits in the
     * low 13 bits; all thirteen together make 8191.
     */
    int OPTION_FLAG_1 = 1;
    int OPTION_FLAG_2 = 2;
    int OPTION_FLAG_4 = 4;
    int OPTION_FLAG_8 = 8;
    int OPTION_FLAG_16 = 16;
    int OPTION_FLAG_32 = 32;
    int OPTION_FLAG_64 = 64;
    int OPTION_FLAG_128 = 128;
    int OPTION_FLAG_256 = 256;
    int OPTION_FLAG_512 = 512;
    int OPTION_FLAG_1024 = 1024;
    int OPTION_FLAG_2048 = 2048;
    int OPTION_FLAG_4096 = 4096;
        
    /**
     * Print modes cover 0 to 3, declared starting with 1.
     */
    int PRINT_MODE_1 = 1;
    int PRINT_MODE_0 = 0;
    int PRINT_MODE_2 = 2;
    int PRINT_MODE_3 = 3;
        
    int PRINT_FLAG_1 = 1;
    int PRINT_FLAG_2 = 2;
    int PRINT_FLAG_4 = 4;
        
    /**
     * Colour slots form the unbroken range 0 to 15, sixteen values, so each one is a valid index
     * into an array of length 16.
     */
    int COLOR_SLOT_0 = 0;
    int COLOR_SLOT_1 = 1;
    int COLOR_SLOT_2 = 2;
    int COLOR_SLOT_3 = 3;
    int COLOR_SLOT_4 = 4;
    int COLOR_SLOT_5 = 5;
    int COLOR_SLOT_6 = 6;
    int COLOR_SLOT_7 = 7;
    int COLOR_SLOT_8 = 8;
    int COLOR_SLOT_9 = 9;
    int COLOR_SLOT_10 = 10;
    int COLOR_SLOT_11 = 11;
    int COLOR_SLOT_12 = 12;
    int COLOR_SLOT_13 = 13;
    int COLOR_SLOT_14 = 14;
    int COLOR_SLOT_15 = 15;
        
    /**
     * Font flags are the six bits 1 << 0 through 1 << 5; all of them together make 63.
     */
    int FONT_FLAG_1 = 1;
    int FONT_FLAG_2 = 2;
    int FONT_FLAG_4 = 4;
    int FONT_FLAG_8 = 8;
    int FONT_FLAG_16 = 16;
    int FONT_FLAG_32 = 32;
        
    int PAGE_SIZE_0 = 0;
    int PAGE_SIZE_1 = 1;
    int PAGE_SIZE_2 = 2;
    int PAGE_SIZE_3 = 3;
    int PAGE_SIZE_4 = 4;
        
    /**
     * Arrow codes run without a gap from 0 to 9, ten values, as page sizes do from 0 to 4.
     */
    int ARROW_0 = 0;
    int ARROW_1 = 1;
    int ARROW_2 = 2;
    int ARROW_3 = 3;
    int ARROW_4 = 4;
    int ARROW_5 = 5;
    int ARROW_6 = 6;
    int ARROW_7 = 7;
    int ARROW_8 = 8;
    int ARROW_9 = 9;
}
