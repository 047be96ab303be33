/*
 * Carries one effect job's settings to the capture service: paths, effect category and index,
 * preview or save, source deletion, and defaults for offset, rotation, quality and keepOriginal.
 */
package com.ixvalio.android.effect;

public final class EffectParams {
	//effect parameters:
	
	public String sourcePath;
	public String outputPath;
	public int  effectType;
	public int effectIndex;
	public boolean previewOnly = false;
	public boolean deleteSource;
	public int offset = 0;
	public int rotation = 0;
	public int quality = 90;
	public boolean keepOriginal = false;
	public EffectPaths paths = new EffectPaths(this);
	
}
