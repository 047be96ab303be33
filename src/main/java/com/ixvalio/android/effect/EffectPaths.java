/*
 * Holds the directory and file names for one effect job, linked back to the EffectParams that
 * created it.
 */
package com.ixvalio.android.effect;

public final class EffectPaths{
	//paths 
	public String saveDir;
	public String fileName;
	public String tempDir;
	public String effectFileName;
	
	public EffectPaths(EffectParams effectParams){
		owner = effectParams;
	}
	final EffectParams owner;
}
