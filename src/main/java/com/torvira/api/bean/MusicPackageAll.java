package com.torvira.api.bean;

import java.io.Serializable;

/**
 * Pairs one MusicPackage with an array of MusicPackageList entries. Both are held by reference
 * exactly as passed to the setters and are null until set.
 */
public class MusicPackageAll implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private MusicPackage musicPackage;
	/**
	 * Array length is not tied to any count field, and entries can be null.
	 */
	private MusicPackageList[] musicPackageLists;
	public MusicPackage getMusicPackage() {
		return musicPackage;
	}
	public MusicPackageList[] getMusicPackageLists() {
		return musicPackageLists;
	}
	public void setMusicPackage(MusicPackage musicPackage) {
		this.musicPackage = musicPackage;
	}
	public void setMusicPackageLists(MusicPackageList[] musicPackageLists) {
		this.musicPackageLists = musicPackageLists;
	}
	
	

}
