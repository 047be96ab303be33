/*
 * Maps main/sub effect index pairs to their label string resources. It stores one table of
 * resource ids and offers a single lookup that falls back to the "none" label when an index pair
 * is too large.
 */
package com.ixvalio.android.app;

import com.ixvalio.android.R;

public final class EffectTable {
	
	/**
	 * The outer index is the main effect group. Group 0 has a single two-element row (id and
	 * label). Group 1 rows are {effect id, label string, icon drawable}. Within group 1 the sub
	 * index is the effect id plus one, because id -1 sits at index 0.
	 */
	public static final int [][][] effects = {
		{{0, R.string.top_eft_text_none}, },
		{
			{-1, R.string.top_eft_text_org,	R.drawable.effect_icons_org},
            {0, R.string.top_eft_text_none, R.drawable.effect_icons_none},
			{1, R.string.top_scene_text_eft_bw, R.drawable.effect_icons_bw},
			{2, R.string.top_scene_text_eft_old_yellow,	R.drawable.effect_icons_old_yellow},
			{3, R.string.top_scene_text_eft_old_brown,	R.drawable.effect_icons_old_brown},
			{4, R.string.top_scene_text_eft_old_cyan, R.drawable.effect_icons_old_cyan},
			{5, R.string.top_scene_text_eft_sketch_pencil, R.drawable.effect_icons_sketch_pencil},
			{6, R.string.top_scene_text_eft_sketch_pen,	R.drawable.effect_icons_sketch_pen},
			{7, R.string.top_scene_text_eft_watercolour, R.drawable.effect_icons_watercolour},
			{8, R.string.top_scene_text_eft_oil, R.drawable.effect_icons_oil},
			{9, R.string.top_scene_text_eft_lomo_class,	R.drawable.effect_icons_lomo_class},
			{10, R.string.top_scene_text_eft_lomo_green, R.drawable.effect_icons_lomo_green},
			{11, R.string.top_scene_text_eft_lomo_blue,	R.drawable.effect_icons_lomo_blue},
			{12, R.string.top_scene_text_eft_lomo_yellow, R.drawable.effect_icons_lomo_yellow},
			{13, R.string.top_scene_text_eft_negative, R.drawable.effect_icons_negative},
			{14, R.string.top_scene_text_eft_dim, R.drawable.effect_icons_dim},
			{15, R.string.top_scene_text_eft_ancient, R.drawable.effect_icons_ancient},
			{16, R.string.top_scene_text_eft_cool_blue,	R.drawable.effect_icons_cool_blue},
			{17, R.string.top_scene_text_eft_cool_green, R.drawable.effect_icons_cool_green},
			{18, R.string.top_scene_text_eft_cool_cyan, R.drawable.effect_icons_cool_cyan},
			{19, R.string.top_scene_text_eft_diffuse, R.drawable.effect_icons_diffuse},
			{20, R.string.top_scene_text_eft_colour_enhance, R.drawable.effect_icons_colour_enhance},
		},
	};
	
	/**
	 * Checks only the upper bounds, so a negative index is not caught. For example,
	 * getEffectText(1, 3) returns the old_yellow label (effect id 2), while getEffectText(0, 5)
	 * returns top_eft_text_none.
	 */
	public static int getEffectText(int mainEffect, int subEffect) {
		if (mainEffect >= effects.length || subEffect >= effects[mainEffect].length) {
			return R.string.top_eft_text_none;
		}
		return effects[mainEffect][subEffect][1];
	}
	
	
}
